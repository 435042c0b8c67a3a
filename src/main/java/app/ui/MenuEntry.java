/*
 * Draws one menu row from left to right: an optional number, an optional icon glyph, a label and a
 * hint. The label comes from the static labels table when index is 0 to 999, or from a fixed
 * string when index is -1. Indexes from 1000 up draw frame index - 1000 of badgeFont instead.
 * layout computes the x positions, and paint refreshes the label and redraws, calling layout again
 * only when needsLayout is set.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuEntry extends Component
{
	private boolean indented = false;
	public String indexText;
	public int iconIndex = -1;
	public String label = null;
	public String hint;

	public static Image arrowImage;
	public static Image indentImage;
	public static String[] labels;

	public static int defaultX;
	public static int defaultTextX;
	public static int defaultIconX;
	public static int defaultLabelX;
	public static int defaultHintX;
	public static int defaultY;
	public static int SPACING = 2;
	public static int PADDING = 5;

	public static int backgroundColor;
	public static int defaultWidth;
	public static int defaultHeight;

	public int x;
	public int textX;
	public int iconX;
	public int labelX;
	public int hintX;
	public int y;
	public int padding;

	public boolean needsLayout = false;

	public static int numberColor;
	public static int disabledNumberColor;
	public static int labelColor;
	public static int disabledLabelColor;
	public static int hintColor;
	public static int longHintColor;
	public static int iconFont;
	public static int badgeFont;
	public static Image badgeImage;

	/**
	 * Copies the static defaults, so they must be set before any entry is built; positions keep
	 * these values until layout runs.
	 */
	private MenuEntry()
	{
		x = defaultX;
		textX = defaultTextX;
		iconX = defaultIconX;
		labelX = defaultLabelX;
		hintX = defaultHintX;
		y = defaultY;
		width = defaultWidth;
		height = defaultHeight;
		padding = PADDING;
		anchor = Graphics.LEFT | Graphics.TOP;
	}

	public MenuEntry(int index, int indexValue, String hint)
	{
		this();
		this.index = index;
		if (this.index > -1 && this.index < 1000)
		{
			label = labels[this.index];
		}
		// A negative indexValue makes text starting with "-", which hides the number and its
		// column.
		indexText = Integer.toString(indexValue);
		this.hint = hint;
	}

	public MenuEntry(String label, int indexValue, String hint)
	{
		this();
		index = -1;
		indexText = Integer.toString(indexValue);
		this.hint = hint;
		this.label = label;
	}

	public MenuEntry(int index, int indexValue, String hint, boolean indented)
	{
		this(index, indexValue, hint);
		this.indented = indented;
	}

	public MenuEntry(String label, int indexValue, String hint, boolean indented)
	{
		this(label, indexValue, hint);
		this.indented = indented;
	}

	public void layout()
	{
		x = padding;
		textX = padding;
		iconX = padding;
		if (indented)
		{
			// x equals padding here, so with padding 5 and an 8-pixel indent image the number
			// starts at 18.
			textX += x + indentImage.getWidth();
			iconX = textX;
		}

		if (!indexText.startsWith("-"))
		{
			iconX = textX + BitmapFont.charWidth('4', numberColor) + padding;
		}

		labelX = iconX;

		if (iconIndex > -1)
		{
			// A glyph's width is the font strip's width divided by its character count.
			labelX += BitmapFont.fontImages[iconFont].getWidth() / BitmapFont.charSets[iconFont].length() + padding;
		}

		hintX = labelX;
		if (label != null && BitmapFont.stringWidth(label, labelColor) > 0)
		{
			hintX += BitmapFont.stringWidth(label, labelColor) + padding;
		}
		if (index > 999)
		{
			hintX += BitmapFont.fontImages[badgeFont].getWidth() + padding;
		}

		y = width - padding;
	}

	public void paint()
	{
		applyAnchor();

		// Compares references, so the label is re-read whenever the table entry is a different
		// object, and the row is laid out again only if needsLayout is set, since the label width
		// may change.
		if (index > -1 && index < 1000 && label != labels[index])
		{
			label = labels[index];
			if (needsLayout)
			{
				layout();
			}
		}

		if (focused)
		{
			BitmapFont.graphics.setColor(backgroundColor);
			BitmapFont.graphics.fillRect(0, 0, width, height);
		}
		if (selected)
		{
			BitmapFont.graphics.drawImage(indentImage, x, 1, Graphics.TOP | Graphics.LEFT);
		}

		if (!indexText.startsWith("-"))
		{
			// visible acts as enabled here: a hidden entry is still drawn, in the disabled
			// colours.
			BitmapFont.drawString(visible ? numberColor : disabledNumberColor, indexText, textX, 1, Graphics.TOP | Graphics.LEFT);
		}

		if (iconIndex > -1)
		{
			BitmapFont.drawGlyph(iconFont, iconIndex, iconX, 1, Graphics.TOP | Graphics.LEFT);
		}

		if (label != null)
		{
			BitmapFont.drawString(visible ? labelColor : disabledLabelColor, label, labelX, 1, Graphics.TOP | Graphics.LEFT);
		}

		if (index > 999)
		{
			BitmapFont.drawFrame(badgeFont, index - 1000, labelX, 1, Graphics.TOP | Graphics.LEFT);
			if (!visible)
			{
				BitmapFont.graphics.drawImage(badgeImage, labelX, 1, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (hint != null)
		{
			if (selected || label != null || index > 999)
			{
				BitmapFont.drawString(hintColor, hint, hintX, 1, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				// Once layout has run, hintX equals labelX in this case, so the two branches
				// differ only in colour.
				if (hint.length() > 10)
				{
					BitmapFont.drawString(longHintColor, hint, labelX, 1, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					BitmapFont.drawString(labelColor, hint, hintX, 1, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}
}
