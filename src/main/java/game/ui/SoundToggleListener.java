/*
 * Toggles sound from a button. If soundPlayer reports it is loaded, it is released and the hint
 * becomes "0FF"; otherwise SOUND_FILES are loaded and the hint becomes "0N".
 */
package game.ui;

import app.event.ImageSet;
import game.org.GameConstants;

class SoundToggleListener implements ImageSet {	// sound button handler
    public void perform() {
        if (GameConstants.soundPlayer.isLoaded()) {
            GameConstants.soundPlayer.release();
            PokerGameScreen.soundButton.hint = "0FF";
        } else {
            GameConstants.soundPlayer.load(GameConstants.SOUND_FILES);
            PokerGameScreen.soundButton.hint = "0N";
        }
    }
}
