/*
 * Switches the canvas to the screen index fixed when the action was built.
 */
package game.action;

import app.action.Action;
import app.ui.GameCanvas;

public final class ShowScreenAction implements Action
{
	private int screenIndex;
	
	public ShowScreenAction(int screenIndex)
	{
		this.screenIndex = screenIndex;
	}
	
	public final void execute()
	{
		GameCanvas.setScreen(screenIndex);
	}
}
