/*
 * Draws a row of square cells that grows by one cell every 200 ms. The count wraps back to empty
 * once the cells would exceed the bar width.
 */
package game.org;

import app.ui.Component;
import app.ui.Surface;

public final class AnimatedBar extends Component
{
	public int fillColor;
	public int cellSize;
	public int cellGap;
	private int frameIntervalMs = 200;
	private long lastTickTime = 0;
	public int filledCells = 0;

	public final void paint()
	{
		drawBackground();
		long current = System.currentTimeMillis();

		if (current > lastTickTime + frameIntervalMs)
		{
			filledCells++;
			lastTickTime = current;
		}
		// For example, with width 120, cellSize 6 and gap 6, eleven cells need 132 pixels, so the
		// count drops back to 0.
		if (filledCells * (cellSize + cellGap) > width)
			filledCells = 0;
		Surface.graphics.setColor(fillColor);
		for (int i=0; i<filledCells; i++)
			Surface.graphics.fillRect(i * (cellSize + cellGap), 0, cellSize, cellSize);
		Surface.dirty = true;
	}
}
