package app.ui;

import javax.microedition.lcdui.Image;

/**
 * 
 * A text item which is an extension of component.  The lineSpacing gives the pixels
 * between each line of text if the text is split into several lines.  If a glyph
 * image should be drawn then the frame index of the glyph is retrieved, otherwise
 * if a generic image is used, then the image is used.  Otherwise
 * if lines are supplied, this means that the text is to be drawn.
 *
 */
public class TextItem
		extends Component
{
	/**
	 * Only one of lines, a glyph/frame index or image is in use at a time; each setter clears the
	 * other two.
	 */
	private String[] lines = null;
	private int fontIndex;
	private Image image = null;
	protected int lineSpacing = 0;

	/**
	 * create a TextItem
	 * 
	 * @param text
	 *            text string
	 * @param width
	 *            width of text object
	 * @param fontIndex
	 *            index to font table BitmapFont.fontImages
	 */
	public TextItem(String text, int width, int fontIndex)
	{
		setText(fontIndex, text, width);
	}

	/**
	 * create a text item with the given line spacing
	 * 
	 * @param text
	 *            text string
	 * @param width
	 *            width of text object
	 * @param fontIndex
	 *            index to font table BitmapFont.fontImages
	 * @param ls
	 *            line spacing
	 */
	public TextItem(String text, int width, int fontIndex, int ls)
	{
		this.lineSpacing = ls;
		setText(fontIndex, text, width);
	}

	/**
	 * create a glyph item

	 * @param glyphIndex
	 *            index of glyph
	 * @param fontIndex
	 *            index to font table BitmapFont.fontImages
	 */
	public TextItem(int glyphIndex, int fontIndex)
	{
		setGlyph(glyphIndex, fontIndex);
	}

	/**
	 * create an image item

	 * @param image
	 *            image object
	 */
	public TextItem(Image image)
	{
		setImage(image);
	}

	/**
	 * set the text of a text item, passing in the font to use, the text to 
	 * display and the maximum width of the text item
	 * @param fontIndex
	 *            index to font table BitmapFont.fontImages
	 * @param text
	 *            text string
	 * @param width
	 *            width of text object
	 */
	public void setText(int fontIndex, String text, int width)
	{
		this.fontIndex = fontIndex;
		this.lines = BitmapFont.wrapText(fontIndex, text, width);
		this.index = -1;
		this.image = null;

		/* find lines and width */
		int h = 1;

		if (lines != null)
		{
			h = lines.length;

			/* the width only grows to fit the widest line */
			for (int i = 0; i < lines.length; i++)
			{
				int temp = BitmapFont.stringWidth(lines[i], fontIndex);

				// Width only grows, starting from the current width, so setting shorter text keeps
				// an earlier wider value. The width argument is applied only when wrapText returns
				// null.
				if (temp > this.width)
					this.width = temp;
			}
		}
		else
		{
			this.width = width;
		}
		// For example, 3 lines in a font 10 pixels high with lineSpacing 2 give 3*10 + 2*2 = 34.
		// With no lines, the height is one font line.
		this.height = h * BitmapFont.fontImages[fontIndex].getHeight() + (h - 1)
				* lineSpacing;
	}

	/**
	 * set the glyph to display for the item
	 * 
	 * @param glyphIndex
	 *            index of glyph
	 * @param fontIndex
	 *            index to font table BitmapFont.fontImages
	 */
	public void setGlyph(int glyphIndex, int fontIndex)
	{
		this.fontIndex = fontIndex;
		this.index = glyphIndex;
		this.lines = null;
		this.image = null;

		// Indices below 1000 are glyphs. From 1000 up they are frames stacked vertically, one per
		// charSets character: a 100-pixel-high image with 10 characters gives frames 10 pixels
		// high.
		if (glyphIndex < 1000)
		{
			this.width = BitmapFont.getGlyphWidth(glyphIndex, fontIndex);
			this.height = BitmapFont.fontImages[fontIndex].getHeight();
		}
		else
		{
			this.width = BitmapFont.fontImages[fontIndex].getWidth();
			this.height = BitmapFont.fontImages[fontIndex].getHeight()
					/ BitmapFont.charSets[fontIndex].length();
		}
	}

	/**
	 * set the image to display for the item.  The width and height are the
	 * image dimensions
	 * 
	 * @param image
	 *            image object
	 */
	public void setImage(Image image)
	{
		this.image = image;
		this.lines = null;
		this.index = -1;
		// image must not be null; the item takes the image's size.
		width = image.getWidth();
		height = image.getHeight();
	}

	/**
	 * set line spacing of text
	 * 
	 * @param ls
	 *            pixels between lines for multiline text objects
	 */
	public void setLineSpacing(int ls)
	{
		lineSpacing = ls;
		// This reads lines, so it is only valid on a text item; it uses the same height formula as
		// setText.
		height = lines.length * BitmapFont.fontImages[fontIndex].getHeight()
				+ (lines.length - 1) * lineSpacing;
	}

	/**
	 * get line spacing of text
	 * @return pixels between lines for multiline text objects
	 */
	public int getLineSpacing()
	{
		return lineSpacing;
	}

	/**
	 * render the text item taking into account the anchor
	 * 
	 */
	public void paint()
	{
		// Everything is drawn at 0,0 with this item's anchor; the caller positions it by
		// translating BitmapFont.graphics.
		if (lines != null)
		{			
			BitmapFont.drawLinesSpaced(fontIndex, lines, 0, 0, lineSpacing, anchor);
		}

		// Frame indices are stored offset by 1000, so index 1003 draws frame 3.
		if (index > 999)
		{
			BitmapFont.drawFrame(fontIndex, index - 1000, 0, 0, anchor);
		}
		else if (index > -1)
		{
			/* glyph drawing */
			BitmapFont.drawGlyph(fontIndex, index, 0, 0, anchor);
		}

		if (image != null)
		{
			/* image drawing */
			BitmapFont.graphics.drawImage(image, 0, 0, anchor);
		}
	}
}
