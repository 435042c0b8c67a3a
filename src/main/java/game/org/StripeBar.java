/*
 * Draws lineCount horizontal stripes with one empty pixel row between them, in a bar 7/10 of the
 * panel width; nothing is drawn when the width is 0.
 */
package game.org;

import app.ui.Component;
import app.ui.Item;
import app.ui.Surface;
import game.GameAssets;

public final class StripeBar extends Component
{
	private int lineCount = 2;

	public StripeBar()
	{
		width = GameAssets.panelWidth * 7/10;
		height = 3;
	}

	public final void paint()
	{
		if (width == 0)
			return;
		drawBackground();
		Surface.graphics.setColor(Item.stripeColor);
		// This centres the stripes vertically. Two lines span 3 rows, so with height 3 the offset
		// is 0 and the lines fall on rows 0 and 2.
		int offset = (height - ((lineCount << 1) - 1)) >> 1;
		for (int i=0; i<lineCount; i++)
			Surface.graphics.drawLine(0, offset + (i << 1), width - 1, offset + (i << 1));
	}
}
