/*
 * Paints its child at a fixed offset from the screen origin, ignoring the caller's translation and
 * clip, then restores both.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class OffsetPanel extends Component
{
	public Component child;
	public int offsetX;
	public int offsetY;

	public OffsetPanel(Component child, int x, int y)
	{
		this.child = child;
		offsetX = x;
		offsetY = y;
		width = 0;
		height = 0;
	}

	public void paint()
	{
		if(null != child)
		{
			Graphics g = BitmapFont.graphics;

			final int translateX = g.getTranslateX();
			final int translateY = g.getTranslateY();

			g.translate(-translateX, -translateY);

			// The clip is saved and later restored while the translation is zero, so both
			// operations are in screen coordinates.
			final int clipX = g.getClipX();
			final int clipY = g.getClipY();
			final int clipWidth = g.getClipWidth();
			final int clipHeight = g.getClipHeight();

			g.setClip(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);
			g.translate(offsetX, offsetY);
			child.paint();
			// Resets to zero rather than undoing the offset, in case the child left the
			// translation changed.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			g.translate(translateX, translateY);
		}
	}
}
