package game.ui;

import app.image.ImageSet;
import app.ui.GameCanvas;
import game.org.GameUi;

class ScreenOpenListener implements ImageSet {
    ScreenOpenListener() {
    }

    /**
     * Reads GameUi.screenMode each time it runs, not when the listener is built.
     */
    public void execute() {
        GameCanvas.setScreen(GameUi.screenMode);
    }
}
