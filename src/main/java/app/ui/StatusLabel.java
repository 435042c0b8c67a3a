/*
 * Draws a label over a background glyph whose frame in font iconIndex shows the state: pressed
 * takes precedence over focused, focused over normal, and frame 3 is drawn whenever visible is
 * false.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class StatusLabel extends Component
{
	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_FOCUSED = 1;
	public static final int STYLE_PRESSED = 2;
	public static final int STYLE_DISABLED = 3;

	public int iconIndex;

	public static int defaultIcon;
	public static int focusedColor;
	public static int normalColor;
	public static int disabledColor;
	/**
	 * labels[index] is the text drawn in every state, so index must lie within this table.
	 */
	public static String[] labels;
	public static int yOffset = 1;

	public StatusLabel(int index, int icon)
	{
		iconIndex = icon;
		this.index = index;
		// The width is one glyph cell: a 200-pixel strip holding 4 characters gives 50.
		width = BitmapFont.fontImages[iconIndex].getWidth() / BitmapFont.charSets[iconIndex].length();
		height = BitmapFont.fontImages[iconIndex].getHeight();
		anchor = Graphics.HCENTER | Graphics.VCENTER;
	}

	public StatusLabel(int index)
	{
		this(index, defaultIcon);
	}

	public void paint()
	{
		if(visible)
		{
			if(pressed)
			{
				BitmapFont.drawGlyph(iconIndex, STYLE_PRESSED, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
				// Pressed text is drawn one pixel right of and below its usual place.
				BitmapFont.drawString(focusedColor, labels[index], 1, yOffset + 1, Graphics.HCENTER | Graphics.VCENTER);
			}
			else if(focused)
			{
				BitmapFont.drawGlyph(iconIndex, STYLE_FOCUSED, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
				BitmapFont.drawString(focusedColor, labels[index], 0, yOffset, Graphics.HCENTER | Graphics.VCENTER);
			}
			else
			{
				BitmapFont.drawGlyph(iconIndex, STYLE_NORMAL, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
				BitmapFont.drawString(normalColor, labels[index], 0, yOffset, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		else
		{
			BitmapFont.drawGlyph(iconIndex, STYLE_DISABLED, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
			BitmapFont.drawString(disabledColor, labels[index], 0, yOffset, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
