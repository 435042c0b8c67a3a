package game.ui;

import app.event.ImageSet;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import game.org.GameConstants;

/**
 * OK on the bet-too-high message: the bet goes down to one coin of the smallest coin value and the
 * table is shown again.
 */
final class BetExceededAction implements ImageSet {
    public final void perform() {
        GameConstants.coinsBetMenu.setFocus(1, true);
        GameConstants.coinsBetMenu.setHighlighted(true);
        GameConstants.coinsBetEntry.hint = ((MenuEntry) GameConstants.coinsBetMenu.items[1]).indexText;
        GameConstants.coinValueMenu.setFocus(1, true);
        GameConstants.coinValueMenu.setHighlighted(true);
        GameConstants.coinValueEntry.hint = ((MenuEntry) GameConstants.coinValueMenu.items[1]).hint;
        PokerGameScreen.backAction.perform();
        GameCanvas.setScreen(GameConstants.SCREEN_TABLE);
    }
}
