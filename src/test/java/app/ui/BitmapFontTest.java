/*
 * Checks how BitmapFont reads amounts into cents, writes cents back with two decimals, and wraps
 * text.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import game.Phone;

import org.junit.Test;

/**
 * The amounts that the bet and the credits are read from and written as.
 */
public class BitmapFontTest
{
	@Test
	public void amountsParseToCents()
	{
		assertEquals(25, BitmapFont.parseCents("0.25"));
		assertEquals(1250, BitmapFont.parseCents("12.5"));
		// Digits past the second decimal are dropped, not rounded: 12.345 gives 1234.
		assertEquals(1234, BitmapFont.parseCents("12.345"));
		assertEquals(300, BitmapFont.parseCents("3"));
		// No text reads as zero cents.
		assertEquals(0, BitmapFont.parseCents(null));
		assertEquals(-150, BitmapFont.parseCents("-1.50"));
		// The sign holds even when the whole part is zero.
		assertEquals(-50, BitmapFont.parseCents("-0.5"));
	}

	@Test
	public void centsFormatWithTwoDecimals()
	{
		assertEquals("0.00", BitmapFont.formatAmount(0));
		assertEquals("0.05", BitmapFont.formatAmount(5));
		assertEquals("12.00", BitmapFont.formatAmount(1200));
		assertEquals("1000.50", BitmapFont.formatAmount(100050));
		assertEquals("12.00", BitmapFont.normalizeAmount("12"));
		assertEquals("0.25", BitmapFont.normalizeAmount("0.25"));
		assertEquals("-0.50", BitmapFont.formatAmount(-50));
		assertEquals("-12.05", BitmapFont.formatAmount(-1205));
		assertEquals("-0.05", BitmapFont.formatAmountCompact(-5));
	}

	@Test(timeout = 20000)
	public void aGlyphWiderThanTheLineStandsOnALineOfItsOwn() throws Exception
	{
		Phone.start();
		// Five characters give four lines here, so the space takes no line of its own; the first
		// and last lines hold one glyph each.
		String[] lines = BitmapFont.wrapText(11, "Hi ab", 1);
		assertEquals(4, lines.length);
		assertEquals("H", lines[0]);
		assertEquals("b", lines[3]);
	}
}
