/*
 * Draws a bevelled button cell with a centred glyph from BitmapFont font labelIndex, at the
 * graphics origin, so the current translation decides where it appears. initStyle copies the
 * static defaults into per-cell fields, so the defaults must be set before a cell is built, and
 * later changes to them do not reach existing cells. paint draws a raised frame, or a sunken one
 * with the glyph moved one pixel when pressed, then red outlines and an arrow for highlight and
 * focus.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class FramedCell extends Component
{
	public static int defaultWidth;
	public static int defaultHeight;
	public static int defaultLightColor;
	public static int defaultShadowColor;
	public static int defaultFaceColor;
	public static int defaultHighlightColor;
	public static int defaultDarkColor;
	public static int defaultBackColor;
	public static int defaultFocusColor;
	public static int defaultAccentColor;
	public static int defaultLabelIndex;
	public static int defaultTextOffset = -11;
	public static int bottomGap = 2;

	public int topLeftColor;
	public int bottomRightColor;
	public int faceColor;
	public int topColor;
	public int bottomColor;
	public int pressedFaceColor;
	public int pressedBottomColor;
	public int pressedTopColor;
	public int labelIndex;

	public int state = 0; // when focused: 0 draws the frame only, 1 the arrow only, other values both
	public int textOffset;

	public boolean highlighted = false;

	public String label;

	/**
	 * index is the glyph to draw; the int label is stored as its decimal text.
	 */
	public FramedCell(int index, int label)
	{
		this.index = index;
		this.label = String.valueOf(label);
		initStyle();
	}

	/**
	 * The string is looked up in the character set of font labelIndex to choose the glyph, and the
	 * int becomes the label text; initStyle must run first because it sets labelIndex. A string
	 * that is not found leaves index unchanged.
	 */
	public FramedCell(String label, int index)
	{
		this.label = String.valueOf(index);
		initStyle();
		int labelIndex = BitmapFont.charSets[this.labelIndex].indexOf(label);

		if (labelIndex > -1)
		{
			this.index = labelIndex;
		}
	}

	private void initStyle()
	{
		visible = true;
		width = defaultWidth;
		height = defaultHeight;
		topLeftColor = defaultLightColor;
		bottomRightColor = defaultShadowColor;
		faceColor = defaultFaceColor;
		topColor = defaultHighlightColor;
		bottomColor = defaultDarkColor;
		pressedFaceColor = defaultBackColor;
		pressedBottomColor = defaultFocusColor;
		pressedTopColor = defaultAccentColor;
		labelIndex = defaultLabelIndex;
		textOffset = defaultTextOffset;
	}

	public void paint()
	{
		if (!pressed)
		{
			BitmapFont.graphics.setColor(faceColor);
			BitmapFont.graphics.fillRect(0, 0, width, height);

			BitmapFont.graphics.setColor(topLeftColor);
			BitmapFont.graphics.drawLine(0, 0, 0, height - 1);
			BitmapFont.graphics.drawLine(0, 0, width - 1, 0);

			BitmapFont.graphics.setColor(topColor);
			BitmapFont.graphics.drawLine(1, 1, 1, height - 3);
			BitmapFont.graphics.drawLine(1, 1, width - 3, 1);

			BitmapFont.graphics.setColor(bottomRightColor);
			BitmapFont.graphics.drawLine(1, height - 1, width - 1, height - 1);
			BitmapFont.graphics.drawLine(width - 1, 1, width - 1, height - 1);

			BitmapFont.graphics.setColor(bottomColor);
			BitmapFont.graphics.drawLine(2, height - 2, width - 2, height - 2);
			BitmapFont.graphics.drawLine(width - 2, 2, width - 2, height - 2);
		}
		else
		{
			BitmapFont.graphics.setColor(pressedFaceColor);
			BitmapFont.graphics.fillRect(0, 0, width, height);

			// The outer edges swap colours with the raised frame, top-left taking bottomRightColor
			// and bottom-right taking topLeftColor, so the cell looks sunken.
			BitmapFont.graphics.setColor(bottomRightColor);
			BitmapFont.graphics.drawLine(0, 0, 0, height - 2);
			BitmapFont.graphics.drawLine(0, 0, width - 2, 0);

			BitmapFont.graphics.setColor(pressedTopColor);
			BitmapFont.graphics.drawLine(1, 1, 1, height - 3);
			BitmapFont.graphics.drawLine(1, 1, width - 3, 1);

			BitmapFont.graphics.setColor(topLeftColor);
			BitmapFont.graphics.drawLine(0, height - 1, width - 1, height - 1);
			BitmapFont.graphics.drawLine(width - 1, 0, width - 1, height - 1);

			BitmapFont.graphics.setColor(pressedBottomColor);
			BitmapFont.graphics.drawLine(1, height - 2, width - 2, height - 2);
			BitmapFont.graphics.drawLine(width - 2, 1, width - 2, height - 2);
		}
		// Addition binds before the shift, so y is (height + bottomGap) / 2: a height of 20 gives
		// 11, or 12 when pressed.
		BitmapFont.drawGlyph(labelIndex, index, (width >> 1) + (pressed ? 1 : 0), (height + bottomGap >> 1) + (pressed ? 1 : 0), Graphics.HCENTER | Graphics.VCENTER);

		if(highlighted)
		{
			BitmapFont.graphics.setColor(0xFF0000);
			// drawRect covers width + 2 by height + 2 pixels from (-1, -1), one pixel outside the
			// cell on every side.
			BitmapFont.graphics.drawRect(-1, -1, width + 1, height + 1);
		}

		if (focused)
		{
			if (state != 1)
			{
				BitmapFont.graphics.setColor(0xFF0000);
				BitmapFont.graphics.drawRect(-1, -1, width + 1, height + 1);
			}

			if (state != 0)
			{
				// textOffset -11 on a width of 40 puts the arrow at x 29.
				BitmapFont.graphics.drawImage(MenuEntry.arrowImage, width + textOffset, 4, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
