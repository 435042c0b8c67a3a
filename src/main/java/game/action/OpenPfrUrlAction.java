/*
 * Opens the pfrURL app property in the browser, but only when it is set and longer than two
 * characters.
 */
package game.action;

import app.action.Action;
import app.ui.GameCanvas;
import game.BrowserLauncher;

public final class OpenPfrUrlAction implements Action
{
	public final void execute()
	{
		String url = null;
		if ((url = GameCanvas.midlet.getAppProperty("pfrURL")) != null && url.length() > 2)
			BrowserLauncher.openUrl(url);
	}
}
