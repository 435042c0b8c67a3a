package game.ui;

import app.event.ImageSet;
import app.ui.GameCanvas;
import game.org.GameConstants;

class NavigateListener implements ImageSet {
    NavigateListener() {
    }

    /**
     * Releases the card images before switching to the return screen.
     */
    public void perform() {
        PokerGameScreen.cardImages.perform();
        GameCanvas.setScreen(GameConstants.SCREEN_GAME);
    }
}
