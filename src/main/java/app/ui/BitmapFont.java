/*
 * Draws text from bitmap font images onto the shared graphics, with each font's metrics kept in
 * static arrays indexed by a font id. Metrics come from a binary settings resource via loadFont.
 * Otherwise initCharMetrics builds them on first use by cutting the image into equal cells, and
 * copyFont lets several ids share one set of tables. Drawing methods first move the anchor point
 * according to Graphics anchor flags, then cut each glyph out of the font image with
 * drawImageClipped, which narrows the clip and restores it afterwards. graphics and the fontImages
 * and charSets arrays must be assigned before any drawing; the class also wraps text to a pixel
 * width and converts between amount strings and integer cents.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont
{

    public static Image bufferImage;

    

	/**
	 * Image of each font, by font id; its height is the line height used by every string-drawing
	 * method.
	 */
	public static Image[] fontImages;

    /**
     * Characters of each font in glyph order; a character's position in this string is its glyph
     * index into the width and offset tables.
     */
    public static String[] charSets;

    /**
     * Optional per-font groups of narrowed characters used by initCharMetrics; when present,
     * drawString also widens each narrowed glyph's source rectangle by one pixel.
     */
    public static String[][] charRows;

    

 

	/**
	 * Stores the image and, unless the id already has a character set, reads the resource as an
	 * int glyph count, an int letter spacing, count chars of glyph characters, then count chars of
	 * widths. Offsets are running sums of the widths, so widths 3, 5, 4 give offsets 0, 3, 8. An
	 * IOException is caught, leaving the tables filled only as far as reading got.
	 */
	public final static void loadFont(final int id, Image image, final String fontSetting) {
		fontImages[id] = image;
		// A set already present means metrics were loaded or copied earlier, so only the image is
		// replaced.
		if(charSets[id] != null)
		{
			return;
		}
		final InputStream is = image.getClass().getResourceAsStream(fontSetting);
		final DataInputStream in = new DataInputStream(is);
		try
		{
			int charCount = in.readInt();
			letterSpacing[id] = (short) in.readInt();
			char[] ca = new char[charCount];
			char[] caW = new char[charCount];
			for(int i = 0; i< ca.length; i++)
			{
				ca[i] = in.readChar();
			}
			for(int i = 0; i< caW.length; i++)
			{
				caW[i] = in.readChar();
			}
			charSets[id] = String.valueOf(ca);
			charWidths[id] = caW;
			int offset = 0;
			charOffsets[id] = new char[ca.length];
			int minWidth = charWidths[id][0];
			for(int i=0; i< ca.length; i++)
			{
				charOffsets[id][i] = (char)offset;
				offset += caW[i];
				minWidth = Math.min(minWidth, caW[i]);
			}
			//space is one pixel wider than the narrowest glyph
			spaceWidth[id] = (char)(minWidth+1);
			in.close();
			is.close();

		} catch (final IOException ex)
		{

		}
	}

	/**
	 * Gives newId its own image but the glyph layout of oldId, so both images must place glyphs at
	 * the same offsets.
	 */
	public final static void shareFont(final int newId, final Image image, final int oldId)
	{
		fontImages[newId] = image;
		copyFont(newId, oldId);
	}

	/**
	 * The width and offset arrays are shared by reference, so a change to one id's arrays shows in
	 * the other; spaceWidth and letterSpacing are copied by value.
	 */
	public final static void copyFont(final int newId, final int oldId)
	{
		charSets[newId] = charSets[oldId];
		charWidths[newId] = charWidths[oldId];
		charOffsets[newId] = charOffsets[oldId];
		spaceWidth[newId] = spaceWidth[oldId];
		letterSpacing[newId] = letterSpacing[oldId];
	}

	/**
	 * Draws one glyph by index, shifting x and y from the anchor: HCENTER subtracts half the glyph
	 * width, RIGHT the whole width, VCENTER half the image height, BOTTOM the whole height.
	 * getGlyphWidth may build cell metrics on this first call.
	 */
	public final static void drawGlyph(int fontId, int charIndex, int x, int y, final int aVerticalAlign) {
		int height = fontImages[fontId].getHeight();
		int width = getGlyphWidth(charIndex, fontId);

		// With HCENTER set, RIGHT is ignored; LEFT or no horizontal flag leaves x as given.
		if ((aVerticalAlign & Graphics.HCENTER) == Graphics.HCENTER) {
			x -= (width >> 1);
		} else if ((aVerticalAlign & Graphics.RIGHT) == Graphics.RIGHT) {
			x -= width;
		}

		if ((aVerticalAlign & Graphics.VCENTER) == Graphics.VCENTER) {
			y -= (height >> 1);
		} else if ((aVerticalAlign & Graphics.BOTTOM) == Graphics.BOTTOM) {
			y -= height;
		}
		
		// A negative index draws nothing, and a glyph lying wholly above or below the clip is
		// skipped before the clip is touched.
		if(-1 < charIndex)
		{
			if(graphics.getClipY() + graphics.getClipHeight() < y)
			{
				return;
			}
			if(y + height < graphics.getClipY())
			{
				return;
			}
			drawImageClipped(fontImages[fontId], charOffsets[fontId][charIndex], 0,
			                 charWidths[fontId][charIndex], height, x, y);
		}
	}




	/**
	 * Treats the image as a vertical stack of equal frames, one per entry of the character set: a
	 * 320-pixel-high image with 8 entries gives 40-pixel frames, and frame 3 starts at source y
	 * 120. The full image width is drawn, with anchors applied as in drawGlyph.
	 */
	public final static void drawFrame(int fontId, int frameIndex, int x, int y, final int aVerticalAlign)
	{
		int width = fontImages[fontId].getWidth();
		int height = fontImages[fontId].getHeight() / charSets[fontId].length();
		final int widthFrame = width;

		if ((aVerticalAlign & Graphics.HCENTER) == Graphics.HCENTER) {
			x -= (widthFrame >> 1);
		} else if ((aVerticalAlign & Graphics.RIGHT) == Graphics.RIGHT) {
			x -= widthFrame;
		}

		if ((aVerticalAlign & Graphics.VCENTER) == Graphics.VCENTER) {
			y -= (height >> 1);
		} else if ((aVerticalAlign & Graphics.BOTTOM) == Graphics.BOTTOM) {
			y -= height;
		}
		if(-1 < frameIndex)
		{
			drawImageClipped(fontImages[fontId], 0, frameIndex * height, width, height, x, y);
		}
	}

	



	/**
	 * Anchors on the whole stringWidth, then draws left to right; a character missing from the set
	 * draws nothing but still advances the pen by the space width.
	 */
	public final static void drawString(int fontId, final String aString, int x, int y, final int aVerticalAlign)
	{
		int height = fontImages[fontId].getHeight();
		int width = stringWidth(aString, fontId);

		if ((aVerticalAlign & Graphics.HCENTER) == Graphics.HCENTER) {
			x -= (width >> 1);
		} else if ((aVerticalAlign & Graphics.RIGHT) == Graphics.RIGHT) {
			x -= width;
		}

		if ((aVerticalAlign & Graphics.VCENTER) == Graphics.VCENTER) {
			y -= (height >> 1);
		} else if ((aVerticalAlign & Graphics.BOTTOM) == Graphics.BOTTOM) {
			y -= height;
		}

		//dont draw anything if the string is outside the clip area
		if(graphics.getClipY() + graphics.getClipHeight() < y)
		{
			return;
		}
		if(y + height < graphics.getClipY())
		{
			return;
		}

		// Draw each character in the string
		final int strLen = aString.length();

		for(int c=0; c< strLen; c++)
		{
        	// Linear search per character; a character listed twice in the set always resolves to
        	// its first position.
        	final int charIndex = charSets[fontId].indexOf(aString.charAt(c));
			final int charWidth = charWidth(aString.charAt(c), fontId);
		    if (charIndex > -1)
			{
				// Clip with image coordinate
				if(charRows[fontId] != null)
				{
					// Cell width is image width / set length; a narrowed glyph, such as width 6 in
					// an 8-pixel cell, draws 7 source columns, while a full-cell glyph draws
					// exactly its width.
					drawImageClipped(fontImages[fontId],
					                 charOffsets[fontId][charIndex],
					                 0,
					                 charWidth + (charWidth != fontImages[fontId].getWidth() / charSets[fontId].length() ? 1 : 0),
					                 height,
					                 x,
					                 y);
				} else
				{
					drawImageClipped(fontImages[fontId],
					                 charOffsets[fontId][charIndex],
					                 0,
					                 charWidth,
					                 height,
					                 x,
					                 y);
				}
			}
			// The pen moves by the same amounts stringWidth sums, so the drawn text fills the
			// width used for anchoring.
			x += charWidth + letterSpacing[fontId];
		}
	}
	

	/**
	 * Each line is anchored on its own, and y advances by one image height per line with no extra
	 * spacing, so a vertical anchor applies per line rather than to the block.
	 */
	public final static void drawStringLines(int fontId, final String[] aStrings, int x, int y, final int aVerticalAlign, final int aBgColor)
	{
		int height = fontImages[fontId].getHeight();
		for (int i = 0, l = aStrings.length; i < l; i++)
		{
			drawStringWithBackground(fontId, aStrings[i], x, y, aVerticalAlign, aBgColor);
			y += height;
		}
	}

	/**
	 * Anchoring happens once here, and drawString is then called with TOP | LEFT so the offset is
	 * not applied twice; the previous color is restored after the fill.
	 */
	public final static void drawStringWithBackground(int fontId, final String aString, int x, int y, final int aVerticalAlign, final int aBgColor)
	{
		int height = fontImages[fontId].getHeight();
		int width = stringWidth(aString, fontId);

		if ((aVerticalAlign & Graphics.HCENTER) == Graphics.HCENTER) {
			x -= (width >> 1);
		} else if ((aVerticalAlign & Graphics.RIGHT) == Graphics.RIGHT) {
			x -= width;
		}

		if ((aVerticalAlign & Graphics.VCENTER) == Graphics.VCENTER) {
			y -= (height >> 1);
		} else if ((aVerticalAlign & Graphics.BOTTOM) == Graphics.BOTTOM) {
			y -= height;
		}

		final int c = graphics.getColor();
        graphics.setColor(aBgColor);
        graphics.fillRect(x, y, width, height);
		graphics.setColor(c);
		drawString(fontId, aString, x, y, Graphics.TOP | Graphics.LEFT);
	}
	


	/**
	 * Characters outside the set, such as a space that has no glyph, measure as the font's
	 * spaceWidth.
	 */
	public final static int charWidth(final char aChar, int fontId)
	{
        int w = 0;
        final int charIndex = charSets[fontId].indexOf(aChar);
        if (charIndex > -1)
		{
			w = getGlyphWidth(charIndex, fontId);
		}else
		{
			w = spaceWidth[fontId];
		}
		return w;
	}


	/**
	 * Width of the glyph at the given index. The metrics are computed on first use.
	 *
	 * @param charIndex the index to get the width for
	 * @param fontId the font to use
	 */
	public final static int getGlyphWidth(int charIndex, int fontId)
	{
		int w = 0;
		// Null offsets mean neither loadFont nor copyFont set up this id, so cell metrics are
		// built from the image.
		if(charOffsets[fontId] == null)
		{
			initCharMetrics(fontId);
		}

		if(charWidths[fontId] != null)
		{
			// A negative index, from a character not found, yields width 0.
			if(charIndex > -1)
			{
				w = charWidths[fontId][charIndex];
			}
		} else
		{
			// Fallback of one fixed cell, image width divided by set length.
			w = (fontImages[fontId].getWidth() / charSets[fontId].length());
		}
		return w;
	}


	/**
	 * Computes the offset and width of each glyph of a fixed-cell font image.
	 *
	 * @param id the font to compute the metrics for
	 */
	private static void initCharMetrics(int id)
	{
		int offset = 0;
		// Integer division: a 100-pixel image with 12 characters gives 8-pixel cells, and the 4
		// leftover columns belong to no glyph.
		int glyphWidth = fontImages[id].getWidth() / charSets[id].length();
        int minCharWidth = glyphWidth;

		charOffsets[id] = new char[charSets[id].length()];
		charWidths[id] = new char[charSets[id].length()];

		for(int c=0; c< charSets[id].length(); c++)
		{
			//advance straight across the width of the image
			offset = (c * glyphWidth);
            charOffsets[id][c] = (char)offset;
            charWidths[id][c] = (char)glyphWidth;
			//glyphs listed in row i of charRows are i + 1 pixels narrower than the cell
			if(charRows[id] != null)
			{
				for(int i=0; i< charRows[id].length; i++)
				{
					if(charRows[id][i].indexOf(charSets[id].charAt(c)) > -1)
					{
						// Only the first matching row counts, so a character listed in rows 0 and
						// 2 ends up 1 pixel narrower.
						charWidths[id][c] = (char)(glyphWidth - i - 1);
						//keep track of the narrowest glyph for the space width
                        minCharWidth = Math.min(minCharWidth, charWidths[id][c]);
						break;
					}
				}
			}
		}

        // With no narrowed glyphs minCharWidth stays the cell width, so an 8-pixel cell gives a
        // 9-pixel space.
        spaceWidth[id] = (char)(minCharWidth + 1);
	}

	// This is the table used to store the offsets of the glyphs into the big font image
	private static char[][] charOffsets = new char[60][];

	// This is the table used to store the widths of all the individual glyphs in the font image
	private static char[][] charWidths = new char[60][];

	/**
	 * Advance in pixels, per font id, for characters absent from that font's set.
	 */
	public static char[] spaceWidth = new char[60];

	/**
	 * Signed pixels added between adjacent characters, per font id, taken from the settings
	 * resource or copied from another id.
	 */
	public static short[] letterSpacing = new short[60];



	/**
	 * Sums character widths and adds letterSpacing once per gap, n - 1 gaps for n characters:
	 * widths 4, 5, 4 with spacing 1 give 13 + 2 = 15. An empty string gives 0.
	 */
	public final static int stringWidth(String aString, int fontId)
	{
		int totalWidth = 0;
		for(int c=0; c< aString.length(); c++)
		{
			totalWidth += charWidth(aString.charAt(c), fontId);
		}
		int spacingWidth = 0;
        if(aString.length() > 0)
        {
            spacingWidth = (aString.length() - 1) * letterSpacing[fontId];
        }
		return totalWidth + spacingWidth;
	}
	

    /**
     * Splits on newlines, then grows a window over each trimmed paragraph one character at a time
     * until the trimmed window is wider than maxWidth. It breaks at the last space in the window,
     * or before the overflowing character when there is none. Blank paragraphs become empty lines,
     * and null is returned only when no line was collected.
     */
    public final static String[] wrapText(int id, String text, int maxWidth)
    {
        String[] wrapped = null;

        Vector wrappedLines = new Vector();
        //possible to already have new lines, split along newlines first.
        Vector newLines = splitText(text, "\n");
        for(int l=0; l< newLines.size(); l++)
        {
            String holder = ((String)newLines.elementAt(l)).trim();
            int holdingLineStart = 0;
            int holdingLineEnd = 0;
            
            //if there is just a newline here, just add it to the wrapped lines
            if(holder.length() == 0)
            {
                wrappedLines.addElement("");
            }else
            {
                while(holdingLineEnd < holder.length())
                {
                    // The paragraph is trimmed, so this skip always stops at a non-space before
                    // its end.
                    while(holder.charAt(holdingLineStart) == ' ')
                    {
                        //move the start past any spaces
                        holdingLineStart++;
                        holdingLineEnd = holdingLineStart;
                    }
                    holdingLineEnd++;
                    String subHolder = holder.substring(holdingLineStart, holdingLineEnd).trim();

                    // With maxWidth 20, if "ab cd" measures 22, "ab" is emitted and the next
                    // window starts at "c".
                    if(stringWidth(subHolder, id) > maxWidth)
                    {
                        int lastSpacePosition = subHolder.lastIndexOf(' ');
                        if(lastSpacePosition > -1)
                        {
                            wrappedLines.addElement(subHolder.substring(0, lastSpacePosition).trim());
                            // The window began at a non-space, so trimming removed nothing at its
                            // front and the space position lines up with holder.
                            holdingLineStart += (lastSpacePosition + 1);
                            holdingLineEnd = holdingLineStart;
                        }
                        else
                        {
                            // A glyph wider than the line stands on a line of its own.
                            if(holdingLineEnd - 1 == holdingLineStart) holdingLineEnd++;
                            wrappedLines.addElement(holder.substring(holdingLineStart, holdingLineEnd - 1).trim());
                            // Stepping the end back makes the overflowing character start the next
                            // window; for a lone wide glyph, the end was bumped first so the glyph
                            // is emitted and the next window starts after it.
                            holdingLineStart = --holdingLineEnd;
                        }
                    }else
                    {
                        // Emits the remainder once the window reaches the paragraph end without
                        // overflowing; the outer loop then stops, since the end equals the length.
                        if(holdingLineEnd == holder.length() && holdingLineStart < holdingLineEnd)
                        {
                            wrappedLines.addElement(holder.substring(holdingLineStart, holdingLineEnd).trim());
                        }
                    }
                }
            }
        }
        if(!wrappedLines.isEmpty())
        {
            wrapped = new String[wrappedLines.size()];
            for(int l=0; l< wrapped.length; l++)
            {
                wrapped[l] = (String)wrappedLines.elementAt(l);
            }
        }
        return wrapped;
    }


    /**
     * Returns the pieces between delimiters and always the text after the last one, so "a\n\nb"
     * gives "a", "", "b", and text without the delimiter gives a single element.
     */
    public final static Vector splitText(String text, String delimiter)
    {
        Vector splitStrings = new Vector();
        int di = text.indexOf(delimiter);
        while(di >= 0)
        {
            splitStrings.addElement(text.substring(0, di));
            text = text.substring(di + delimiter.length());
            di = text.indexOf(delimiter);
        }
        splitStrings.addElement(text);
        return splitStrings;
    }

	/**
	 * Block height is lines times lineHeight plus lineSpacing between lines: 3 lines of 10 with
	 * spacing 2 give 34, so VCENTER moves y up 17 and BOTTOM up 34. After the swap to TOP,
	 * drawString applies only the horizontal anchor to each line.
	 */
	public final static void drawLinesSpaced(int fontId, String[] lines, int x, int y, int lineSpacing, int align)
	{
		int lineHeight = fontImages[fontId].getHeight();

		if((align & Graphics.VCENTER) == Graphics.VCENTER)
		{
			y -= (((lines.length * lineHeight) + (lineSpacing * (lines.length - 1))) >> 1);
			//once we calc where to start drawing, convert to top for other calculations
			align = ((align ^ Graphics.VCENTER) | Graphics.TOP);
		}else if((align & Graphics.BOTTOM) == Graphics.BOTTOM)
		{
			y -= ((lines.length * lineHeight) + (lineSpacing * (lines.length - 1)));
			//once we calc where to start drawing, convert to top for other calculations
			align = ((align ^ Graphics.BOTTOM) | Graphics.TOP);
		}

		for(int i=0; i< lines.length; i++)
		{
			drawString(fontId, lines[i], x, y, align);
			y += (lineHeight + lineSpacing);
		}
	}

    /**
     * Converts a decimal string to cents, keeping at most two fraction digits without rounding:
     * "12.5" gives 1250 and "12.345" gives 1234. Null gives 0, as does an unparsable number with
     * no dot; with a dot, a bad whole or fraction part throws NumberFormatException.
     */
    public static int parseCents(String amount)
        throws NumberFormatException
    {
        if(amount == null)
        {
            return 0;
        }
        int cents = 0;
        int dot = amount.indexOf('.');
        if(dot == -1)
        {
            try
            {
                cents = Integer.parseInt(amount) * 100;
            }
            catch(Exception e)
            {}
            return cents;
        }
        cents = Integer.parseInt(amount.substring(0, dot)) * 100;
        // The fraction takes the amount's sign: "-1.50" gives -150 and "-0.50" gives -50.
        int sign = amount.startsWith("-") ? -1 : 1;
        amount = amount.substring(dot + 1);
        int numCents = amount.length();
        if(numCents > 2)
        {
            amount = amount.substring(0, 2);
            numCents = 2;
        }
        // A trailing dot, as in "7.", leaves an empty fraction and gives 700.
        if(numCents != 0)
        {
            int centValue = Integer.parseInt(amount);
            if(numCents == 2)
            {
                cents += sign * centValue;
            } else
            if(numCents == 1)
            {
                cents += sign * (centValue * 10);
            }
        }
        return cents;
    }

    /**
     * Zero gives an empty string, and a zero fraction is dropped: 1200 gives "12", while 1205
     * gives "12.05".
     */
    public static String formatAmountCompact(long cents)
    {
        if(cents == 0L)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // The sign is written apart, so an amount above -1.00 keeps it: -50 gives "-0.50".
        sb.append(cents < 0L ? "-" : "").append(Math.abs(cents / 100L));
        long fraction = Math.abs(cents) % 100L;
        if(fraction == 0L)
        {
            return sb.toString();
        }
        sb.append('.');
        if(fraction < 10L)
        {
            sb.append('0');
        }
        sb.append(fraction);
        return sb.toString();
    }

    /**
     * Like formatAmountCompact, but zero and whole amounts keep two decimals: 0 gives "0.00", 1200
     * gives "12.00", and -5 gives "-0.05".
     */
    public static String formatAmount(long amount)
    {
        if(amount == 0L)
        {
            return "0.00";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(amount < 0L ? "-" : "").append(Math.abs(amount / 100L));
        long fraction = Math.abs(amount) % 100L;
        if(fraction == 0L)
        {
            return (new StringBuffer()).append(sb.toString()).append(".00").toString();
        }
        sb.append('.');
        if(fraction < 10L)
        {
            sb.append('0');
        }
        sb.append(fraction);
        return sb.toString();
    }

    /**
     * Appends ".00" only when there is no dot, so "3.5" is returned unchanged and "3" becomes
     * "3.00"; an empty string gives "0.00".
     */
    public static String normalizeAmount(String amount)
    {
        if(amount.length() == 0)
        {
            return "0.00";
        }
        if(amount.indexOf(".") > -1)
        {
            return amount;
        } else
        {
            return (new StringBuffer()).append(amount).append(".00").toString();
        }
    }

    /**
     * Zero gives an empty string instead of "0.00"; any other value is widened to long and
     * formatted by formatAmount.
     */
    public static String formatAmountOrEmpty(int amount)
    {
        if(amount == 0)
        {
            return "";
        } else
        {
            return formatAmount(amount);
        }
    }

    /**
     * Draws the iw by ih region at (ix, iy) of img with its top-left at (x, y): the image is drawn
     * shifted back by the region's origin, so a glyph at offset 24 drawn at x 100 places the image
     * at 76, and the narrowed clip hides everything outside the region.
     */
    public static void drawImageClipped(Image img, int ix, int iy, int iw, int ih, int x, int y)
    {
        //save the current clip so it can be restored after drawing
        int cx = graphics.getClipX();
        int cy = graphics.getClipY();
        int cw = graphics.getClipWidth();
        int ch = graphics.getClipHeight();
        
        graphics.clipRect(x, y, iw, ih);
        graphics.drawImage(img, x - ix, y - iy, Graphics.TOP | Graphics.LEFT);
        // Without this restore, every later drawing call would stay confined to the last glyph's
        // box.
        graphics.setClip(cx, cy, cw, ch);
    }
    public static int screenWidth;
    public static int screenHeight;
    
	private static final String SPACE = " ";
	private static final char LESS_THAN = '<';
	public static boolean repaintNeeded = false;
	/**
	 * Target of every drawing call here; drawImageClipped and drawStringWithBackground restore the
	 * clip and color they change.
	 */
	public static Graphics graphics;
}
