/*
 * Clears the MIDlet's started flag before exiting through the canvas.
 */
package game.action;

import app.action.Action;
import app.ui.GameCanvas;
import game.org.SP_MIDlet;

public final class ExitConfirmAction implements Action
{
	public final void execute()
	{
		// exit the game.
		SP_MIDlet.started = false;
		GameCanvas.exit();
	}
}
