package game.org;

import app.event.ImageSet;
import game.action.NavigateMenuAction;
import game.ui.PokerGameScreen;

/**
 * Moves from the current pile to the next one in GameConstants.paytableMenus;
 * from PokerGameScreen.bottomPile it goes to the first pile of the sequence.
 */
class SequenceAction implements ImageSet {

    public static ImageSet instance = null;

    /**
     * Created on the first call and shared afterwards.
     */
    public static ImageSet getInstance() {
        if (instance == null) {
            instance = new SequenceAction();
        }
        return instance;
    }

    public void perform() {
        GameConstants.createPaytableMenus();

        if (PokerGameScreen.currentPile != PokerGameScreen.bottomPile) {
            // Stops before the last entry, so the last pile, or one outside the sequence, leaves
            // navigation unchanged.
            for (int i = 0; i < GameConstants.paytableMenus.length - 1; i++) {
                if (PokerGameScreen.currentPile == GameConstants.paytableMenus[i]) {
                    NavigateMenuAction.navigateTo(GameConstants.paytableMenus[i + 1]);
                    return;
                }
            }
            return;
        }

        NavigateMenuAction.navigateTo(GameConstants.paytableMenus[0]);
    }
}
