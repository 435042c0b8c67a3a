package game.ui;

import app.event.ImageSet;
import game.org.GameConstants;

class SoundToggleListener implements ImageSet {	// sound button handler
    /**
     * Flips playback from the player's current state and sets the label to match.
     */
    public void perform() {
        if (GameConstants.connectionHandler.isLoaded()) {
            GameConstants.connectionHandler.release();
            PokerGameScreen.soundButton.hint = "0FF";
        } else {
            GameConstants.connectionHandler.load(GameConstants.SOUND_FILES);
            PokerGameScreen.soundButton.hint = "0N";
        }
    }
}
