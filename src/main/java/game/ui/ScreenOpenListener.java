/*
 * A button action that switches the canvas to the screen index currently held in
 * GameUi.screenMode.
 */
package game.ui;

import app.event.ImageSet;
import app.ui.GameCanvas;
import game.org.GameUi;

class ScreenOpenListener implements ImageSet {
    ScreenOpenListener() {
    }

    public void perform() {
        GameCanvas.setScreen(GameUi.screenMode);
    }
}
