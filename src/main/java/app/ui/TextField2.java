/*
 * Implements a keypad text entry box drawn with BitmapFont. beginEdit starts editing or moves the
 * caret, handleMultiTap and insertChar add characters, deleteChar removes them, and paint draws
 * the box, indicator, text and caret. In letter modes a tap inserts a pending character at
 * caretPos and sets overwriting. Further taps of the same key within multiTapTimeout cycle that
 * character. It is committed by a different key or by paint once the timeout passes. selectCharSet
 * runs before each character is handled, deriving inputMode from multiTap and shift and choosing
 * the static currentTable that every instance shares.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TextField2
		extends Component
{
	/**
	 * Recomputed by selectCharSet from multiTap and shift, so a value set directly is replaced
	 * when the next key is handled.
	 */
	public int inputMode = MODE_NUMERIC;
	public static int caretWidth = 1;
	public int caretPos = 0;
	public StringBuffer text = null;
	public int maxLength = 4;
	public static int defaultPadding = 3;
	public int padding = defaultPadding;
	public boolean password = false;
	/**
	 * Static, so the case applies to every field; it picks index 0 (upper) or 1 (lower) of the tap
	 * tables.
	 */
	public static boolean upperCase = false;
	public boolean multiTap = true;
	public boolean shift = false;
	public boolean decimal = false;
	public int multiTapTimeout = 1200;
	public int initialMaxLength = -1;

	public static final long CARET_BLINK_MS = 600;
	/**
	 * True when editing starts on empty text, when deleteChar empties it, or when the case changes
	 * in a letter mode; paint then colours the indicator red.
	 */
	private boolean empty;

	private boolean editing = false;
	private long lastKeyTime = 0;
	private long caretTimer = 0;
	private int lastKey = 0;
	/**
	 * Position of the most recent character, the only one password masking leaves visible, and
	 * only within multiTapTimeout of caretTimer.
	 */
	private int anchorPos = 0;
	private int tapIndex = 0;
	public boolean overwriting = false;
	public boolean pendingCommit = false;
	/**
	 * Starts at 2, so until a letter mode is painted the indicator draws glyph 2, and the first
	 * letter-mode paint sees a case change.
	 */
	private int lastUpperCase = 2;

	/* input modes */
	private static final int MODE_NUMERIC = 0;
	private static final int MODE_MIXED = 1;
	private static final int MODE_UPPER = 2;
	private static final int MODE_LOWER = 3;

	public static int fontIndex;

	/**
	 * Indexed by inputMode to validate insertChar; the entry at index 3 is the entries of
	 * ACCENTED_TABLES[0] joined, and lower-case forms are also accepted.
	 */
	public static final String CHARSETS[] =
	        { "0123456789",
	          "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ",
	          "ABCDEFGHIJKLMNOPQRSTUVWXYZ ",
	          ".,?!1@'-_():;&/%*#+<=>\"\u0024\u00a3\u00a7\u00a5\u00a4\u00a1\u00bfABC2\u00c4\u00c6\u00c5\u00c0\u00c1\u00c2\u00c3\u00c7DEF3\u00c8\u00c9\u00ca\u00cb\u00d0GHI4\u00cc\u00cd\u00ce\u00cfJKL5MNO6\u00d6\u00d8\u00d2\u00d3\u00d4\u00d5\u00d1PQRS7\u00dfTUV8\u00d9\u00da\u00db\u00dcWXYZ9\u00dd 0" };

	private static final String MULTITAP_TABLES[][] =
	        { { "1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9", " 0" },
	          { "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9", " 0" } };

	private static final String ACCENTED_TABLES[][] =
	        { { ".,?!1@'-_():;&/%*#+<=>\"\u0024\u00a3\u00a7\u00a5\u00a4\u00a1\u00bf", "ABC2\u00c4\u00c6\u00c5\u00c0\u00c1\u00c2\u00c3\u00c7",
	                "DEF3\u00c8\u00c9\u00ca\u00cb\u00d0", "GHI4\u00cc\u00cd\u00ce\u00cf", "JKL5", "MNO6\u00d6\u00d8\u00d2\u00d3\u00d4\u00d5\u00d1",
	                "PQRS7\u00df", "TUV8\u00d9\u00da\u00db\u00dc", "WXYZ9\u00dd", " 0" },
	          { ".,?!1@'-_():;&/%*#+<=>\"\u0024\u00a3\u00a7\u00a5\u00a4\u00a1\u00bf", "abc2\u00e4\u00e6\u00e5\u00e0\u00e1\u00e2\u00e3\u00e7",
	                  "def3\u00e8\u00e9\u00ea\u00eb\u00f0", "ghi4\u00ec\u00ed\u00ee\u00ef", "jkl5", "mno6\u00f6\u00f8\u00f2\u00f3\u00f4\u00f5\u00f1",
	                  "pqrs7\u00df", "tuv8\u00f9\u00fa\u00fb\u00fc", "wxyz9\u00fd", " 0" } };

	private static String currentTable[] = MULTITAP_TABLES[0];

	/**
	 * Order 1 to 9 then 0 matches the table columns, so KEY_NUM1 selects column 0 and KEY_NUM0
	 * column 9.
	 */
	private static final int DIGIT_CODES[] =
	        { Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM7,
	          Canvas.KEY_NUM8, Canvas.KEY_NUM9, Canvas.KEY_NUM0 };
	
	public static int indicatorIndex = -1;

	int scrollOffset = 0;

	//############################################################################		
	public TextField2()
	{
		/* single backing StringBuffer that can grow as required */
		text = new StringBuffer("");

		/**
		 * items are by default anchored TOP and LEFT so readjust as necessary
		 * after constructing
		 */
		active = true;
		visible = true;
		width = 61;
		height = 21;

		padding = defaultPadding;
	}

	//############################################################################		
	/**
	 * start editing
	 * 
	 * @param key
	 *            start key direction
	 */
	public boolean beginEdit(int key)
	{
		boolean processKeys = false;
		overwriting = false;

		/* set up defaults */
		if (!editing)
		{
			editing = true;
			empty = text.length() == 0;
			// Entering with LEFT puts the caret after the last character, any other key at the
			// start, and the key is reported as handled.
			if (key == Canvas.LEFT)
				caretPos = text.length();
			else
				caretPos = 0;
			processKeys = true;
			anchorPos = caretPos;
		}
		/* otherwise just change caret position */
		else
		{
			int lastCaretPos = caretPos;
			// When already editing, the key counts as handled only if the caret moved, so at
			// either end the caller gets false.
			if (moveCaret(key))
			{
				anchorPos = lastCaretPos;
				processKeys = true;
			}
		}
		// Zero makes the next tap start a new character instead of cycling the previous one.
		lastKeyTime = 0;
		return processKeys;
	}

	//############################################################################		
	/**
	 * called to stop editing
	 */
	public void endEdit()
	{
		editing = false;
		overwriting = false;
	}

	//############################################################################		
	/**
	 * move caret in the given direction
	 * 
	 * @param key
	 *            direction key
	 */
	boolean moveCaret(int key)
	{
		boolean moved = false;
		overwriting = false;
		if (key == Canvas.LEFT)
		{
			if (caretPos > 0)
			{
				caretPos--;
				moved = true;
			}
		}
		else if (key == Canvas.RIGHT)
		{
			// RIGHT stops at the end of the text and never passes maxLength.
			if (caretPos < text.length() && caretPos < maxLength)
			{
				caretPos++;
				moved = true;
			}
		}
		// A zero caretTimer lies far in the past, so paint masks every password character after a
		// caret move.
		if (moved)
			caretTimer = 0;
		return moved;
	}

	//############################################################################		
	/**
	 * select a mode/character set and set up the current table of characters
	 */
	public void selectCharSet()
	{
		/* select mode */
		if (multiTap)
		{
			if (shift)
				inputMode = MODE_MIXED;
			else
				inputMode = MODE_NUMERIC;
		}
		else
		{
			if (shift)
			{
				inputMode = MODE_UPPER;
			}
			else
			{
				inputMode = MODE_LOWER;
			}
		}
		/* set character set */
		switch (inputMode)
		{
			// Switching between table families resets tapIndex, since an index into "ABC2" plus
			// its accented letters can exceed the plain "ABC2" entry.
			case MODE_LOWER:
				if (currentTable == MULTITAP_TABLES[0] || currentTable == MULTITAP_TABLES[1])
					tapIndex = 0;
				currentTable = upperCase ? ACCENTED_TABLES[0] : ACCENTED_TABLES[1];
				break;
			default:
				if (currentTable == ACCENTED_TABLES[0] || currentTable == ACCENTED_TABLES[1])
					tapIndex = 0;
				currentTable = upperCase ? MULTITAP_TABLES[0] : MULTITAP_TABLES[1];
				break;
		}
	}

	//############################################################################		
	/**
	 * handle a multi tap keypress
	 * 
	 * @param key
	 *            keypress
	 * @return whether or not the keypress is valid
	 */
	public boolean handleMultiTap(char key)
	{
		selectCharSet();

		if (inputMode == MODE_NUMERIC)
		{
			return insertChar(key);
		}
		// KEY_NUM codes equal the digit characters, so the char key compares directly with
		// DIGIT_CODES.
		int index = -1;
		for (int i = 0; i < DIGIT_CODES.length; i++)
		{
			if (DIGIT_CODES[i] == key)
			{
				index = i;
				break;
			}
		}
		int trimChars = 0;
		if (inputMode == MODE_UPPER)
		{
			// Upper mode drops each entry's last character from the cycle, and a one-character
			// entry such as "1" gives nothing.
			trimChars = 1;
			if (currentTable[index].length() == 1)
				return false;
		}
		// A different key, or the same key after the timeout, starts a new character; a pending
		// one is first committed by stepping the caret past it.
		if (lastKey != key || System.currentTimeMillis() - lastKeyTime >= multiTapTimeout)
		{
			if (text.length() >= maxLength)
				return false;
			if (overwriting && caretPos < text.length() && caretPos < maxLength)
				caretPos++;
			tapIndex = 0;
			if (caretPos < text.length())
			{
				text.insert(caretPos, currentTable[index].charAt(tapIndex));
				empty = false;
			}
			else if (caretPos < maxLength)
			{
				text.append(currentTable[index].charAt(tapIndex));
				empty = false;
			}
		}
		else
		{
			// With "ABC2" in mixed mode, taps give A, B, C, 2, then wrap to A; in upper mode
			// trimChars limits the cycle to A, B, C.
			tapIndex++;
			if (tapIndex >= currentTable[index].length() - trimChars)
				tapIndex = 0;
			text.setCharAt(caretPos, currentTable[index].charAt(tapIndex));
		}
		lastKeyTime = System.currentTimeMillis();
		lastKey = DIGIT_CODES[index];
		// The caret stays on the new character, which remains pending; this method always returns
		// false.
		overwriting = true;
		anchorPos = caretPos;
		caretTimer = System.currentTimeMillis();
		return false;
	}

	//############################################################################		
	/**
	 * insert a character into the text buffer
	 * 
	 * @param key
	 *            keypress
	 * @return flag to indicate whether the text is now full
	 */
	public boolean insertChar(char key)
	{
		selectCharSet();

		if (inputMode == MODE_NUMERIC)
		{
			// A point needs a digit before it and may leave at most two digits after it: in
			// "12345" it is refused at caret 1 and allowed at caret 3, giving "123.45".
			if (decimal && key == '.')
			{
				if (caretPos == 0)
					return false;
				int pos = text.toString().indexOf(".");
				if (pos > -1)
				{
					if (pos != caretPos)
						return false;
				}
				if (caretPos < text.length() - 3)
					return false;
			}
			else if (key < '0' || key > '9')
				return false;
			else if (decimal)
			{
				int pos = text.toString().indexOf(".");
				if (pos > -1)
				{
					// In "1.2" a digit is accepted at caret 3 but refused at caret 4, keeping two
					// decimals at most.
					if (caretPos > pos + 2)
						return false;
				}
			}
		}
		// A point that reaches here in numeric mode passed the decimal checks above.
		boolean found = inputMode == MODE_NUMERIC && key == '.';
		if (CHARSETS[inputMode].indexOf(key) > -1)
			found = true;
		if (CHARSETS[inputMode].toLowerCase().indexOf(key) > -1)
			found = true;
		if (!found)
		{
			return false;
		}
		if (text.length() >= maxLength)
			return false;

		anchorPos = caretPos;
		caretTimer = System.currentTimeMillis();
		if (caretPos < text.length())
		{
			text.insert(caretPos, key);
			empty = false;
		}
		else if (caretPos < maxLength)
		{
			text.append(key);
			empty = false;
		}

		// Returns true once the caret reaches maxLength, signalling that the field is full.
		caretPos++;
		if (caretPos < maxLength)
			return false;
		return true;
	}

	//############################################################################		
	/**
	 * delete a character at index
	 */
	public void deleteChar()
	{
		if (!overwriting)
		{
			if (caretPos > 0)
			{
				// Without a pending character this is a backspace, but in decimal mode the digit
				// before a point at index 1 is kept.
				if (decimal && caretPos == 1 && text.length() > 1 && text.charAt(1) == '.')
					return;
				caretPos--;
				text.deleteCharAt(caretPos);
			}
		}
		else
		{
			// A pending character is removed in place, leaving the caret where it is.
			if (text.length() > caretPos)
				text.deleteCharAt(caretPos);
		}
		overwriting = false;
		caretTimer = 0;
		lastKeyTime = 0;
		if (text.length() == 0)
			empty = true;
	}

	//############################################################################		
	public void paint()
	{
		// Requests another frame on every paint, which keeps the caret blinking and lets the
		// timeout check below run.
		BitmapFont.repaintNeeded = true;

		/* set the user settings if not done already */
		if (initialMaxLength < 0)
			initialMaxLength = maxLength;
		applyAnchor();

		/* draw the background */
		if (focused)
		{
			BitmapFont.graphics.setColor(0xff0000);
			// The two overlapping rectangles leave the corner pixels unpainted, giving a rounded
			// red border.
			BitmapFont.graphics.fillRect(1, 0, width - 2, height);
			BitmapFont.graphics.fillRect(0, 1, width, height - 2);
			BitmapFont.graphics.setColor(0xffffff);
		}
		else
		{
			BitmapFont.graphics.setColor(0xf7eed2);

		}
		BitmapFont.graphics.fillRect(2, 2, width - 4, height - 4);

		/* draw the edges */
		BitmapFont.graphics.setColor(0x16120A);
		// Dark top and left edges with lighter bottom and right edges give an inset look.
		BitmapFont.graphics.drawLine(2, 1, width - 3, 1);
		BitmapFont.graphics.drawLine(1, 2, 1, height - 3);
		BitmapFont.graphics.setColor(0xA49268);
		BitmapFont.graphics.drawLine(2, height - 2, width - 3, height - 2);
		BitmapFont.graphics.drawLine(width - 2, 2, width - 2, height - 3);

		/* show the indicator */
		if (editing && indicatorIndex > -1 && active)
		{
			selectCharSet();

			if (inputMode != MODE_NUMERIC)
			{
				int upper = upperCase ? 1 : 0;
				if (lastUpperCase != upper)
				{
					empty = true;
				}
				lastUpperCase = upper;
			}
			if (empty)
				BitmapFont.graphics.setColor(0xFF0000);
			else
				BitmapFont.graphics.setColor(0xcccccc);
			// The background takes glyph 0's width, and glyph lastUpperCase (0 lower, 1 upper) is
			// drawn right-aligned over it.
			BitmapFont.graphics.fillRect(width - BitmapFont.getGlyphWidth(0, indicatorIndex) - 2, 2, BitmapFont.getGlyphWidth(0, indicatorIndex),
			        BitmapFont.fontImages[indicatorIndex].getHeight());
			BitmapFont.drawGlyph(indicatorIndex, lastUpperCase, width - 2, 2, Graphics.RIGHT | Graphics.TOP);
		}

		// mask the text for password fields, except the last typed character
		StringBuffer maskedText = new StringBuffer(text.toString());
		if (password)
		{
			for (int i = 0; i < maskedText.length(); i++)
				if (i != anchorPos || System.currentTimeMillis() - caretTimer >= multiTapTimeout)
					maskedText.setCharAt(i, '*');
		}

		/* draw the text and caret if edit mode enabled */
		int caretX = BitmapFont.stringWidth(maskedText.toString().substring(0, overwriting ? caretPos + 1 : caretPos), fontIndex);
		if (editing)
		{
			// caretX is the text width up to the caret, including the pending character while
			// overwriting. With width 61 and padding 3, the view scrolls right 15 pixels once the
			// caret passes 51, and back 15 once it falls below 30, never below 0.
			if (caretX - scrollOffset > width - 4 - (padding << 1))
			{
				scrollOffset += width >> 2;
			}
			if (caretX - scrollOffset < width >> 1)
			{
				scrollOffset -= width >> 2;
				if (scrollOffset < 0)
					scrollOffset = 0;
			}
		}
		else
		{
			scrollOffset = 0;
		}
		// scroll preserving the original clip
		int cx = BitmapFont.graphics.getClipX();
		int cy = BitmapFont.graphics.getClipY();
		int ch = BitmapFont.graphics.getClipHeight();
		int cw = BitmapFont.graphics.getClipWidth();
		int clipLeft = 0;
		// Once scrolled, a bar and a left-pointing triangle mark hidden text, and the text clip
		// starts at padding + 8 so it leaves them uncovered.
		if (scrollOffset > 0)
		{
			clipLeft = padding + 8;
			BitmapFont.graphics.setColor(0x666666);
			BitmapFont.graphics.fillRect(padding + 5, padding, 1, height - (padding << 1));
			for (int i = 0; i < 3; i++)
			{
				BitmapFont.graphics.drawLine(padding + i + 2, (height >> 1) - i, padding + i + 2, (height >> 1) + i);
			}
		}
		// clipRect intersects the saved clip, which setClip restores after the text is drawn.
		BitmapFont.graphics.clipRect(clipLeft, 2, width - 4 - clipLeft, height - 4);

		BitmapFont.drawString(fontIndex, maskedText.toString(), padding - scrollOffset + 2, height >> 1, Graphics.LEFT | Graphics.VCENTER);
		BitmapFont.graphics.setClip(cx, cy, cw, ch);

		// The caret shows while the time modulo 600 exceeds 200, about 400 ms of every 600, and
		// stays hidden while a character is pending.
		if (editing && !overwriting && active && System.currentTimeMillis() % CARET_BLINK_MS > 200)
		{
			BitmapFont.graphics.setColor(0x000000);
			// At caret 0 it is drawn one pixel left so it sits before the first glyph.
			BitmapFont.graphics.fillRect(((caretX == 0) ? -1 : caretX) + padding - scrollOffset + 2,
			        padding + 2, caretWidth, height - 4 - (padding << 1));
		}

		/* some handling for overwriting mode - check the timeout */
		if (inputMode != MODE_NUMERIC && overwriting && System.currentTimeMillis() - lastKeyTime > multiTapTimeout)
		{
			// In letter modes, once multiTapTimeout has passed since the last tap, the pending
			// character is committed here by advancing the caret, which happens only when paint
			// runs.
			overwriting = false;
			if (caretPos < text.length() && caretPos < maxLength)
				caretPos++;
		}
	}

	//############################################################################		
	public void keyReleased(int key)
	{
	}
	
}
