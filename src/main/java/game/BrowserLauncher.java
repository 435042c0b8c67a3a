/*
 * Asks the platform to open a URL and then exits the game; if the request throws, a connection
 * error message is shown instead.
 */
package game;

import app.ui.GameCanvas;
import app.ui.ScrollList;
import game.org.GameUi;
import game.ui.PokerGameScreen;

public class BrowserLauncher {
    public static final void openUrl(String urlValue) {
        try {
            GameCanvas.midlet.platformRequest(urlValue);
            GameCanvas.exit();
        } catch (Exception e) {
            // leftPile.parent is saved here and put back after the message, so it holds the same
            // list afterwards as before.
            ScrollList list = PokerGameScreen.leftPile.parent;
            GameUi.showMessage(GameUi.textItems[GameUi.TEXT_CONNECTION_ERROR], GameUi.MSG_BROWSER_ERROR, true, null);
            PokerGameScreen.leftPile.parent = list;
        }
    }
}
