package game.ui;

import app.image.ImageSet;
import app.ui.GameCanvas;
import game.org.GameConstants;

class NavigateListener implements ImageSet {
    NavigateListener() {
    }

    /**
     * Releases the card images before switching to the return screen.
     */
    public void execute() {
        PokerGameScreen.cardImages.release();
        GameCanvas.setScreen(GameConstants.returnScreen);
    }
}
