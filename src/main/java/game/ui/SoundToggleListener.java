package game.ui;

import app.image.ImageSet;
import game.org.GameConstants;

class SoundToggleListener implements ImageSet {	// sound button handler
    /**
     * Flips playback from the player's current state and sets the label to match.
     */
    public void execute() {
        if (GameConstants.soundPlayer.isPlaying()) {
            GameConstants.soundPlayer.stop();
            PokerGameScreen.soundButton.label = "0FF";
        } else {
            GameConstants.soundPlayer.play(GameConstants.backgroundMusic);
            PokerGameScreen.soundButton.label = "0N";
        }
    }
}
