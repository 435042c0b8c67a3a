package game.ui;

import app.event.ImageSet;
import app.ui.GameCanvas;
import game.org.GameConstants;

class NavigateListener implements ImageSet {
    NavigateListener() {
    }

    /**
     * Performs the back action (a step back), then switches to the game screen.
     */
    public void perform() {
        PokerGameScreen.backAction.perform();
        GameCanvas.setScreen(GameConstants.SCREEN_GAME);
    }
}
