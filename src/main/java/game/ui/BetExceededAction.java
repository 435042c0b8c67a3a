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
        GameConstants.mainMenu.setFocus(1, true);
        GameConstants.mainMenu.setHighlighted(true);
        GameConstants.betEntry.hint = ((MenuEntry) GameConstants.mainMenu.items[1]).indexText;
        GameConstants.betMenu.setFocus(1, true);
        GameConstants.betMenu.setHighlighted(true);
        GameConstants.payoutEntry.hint = ((MenuEntry) GameConstants.betMenu.items[1]).hint;
        PokerGameScreen.cardImages.perform();
        GameCanvas.setScreen(GameConstants.SCREEN_OPTIONS);
    }
}
