/*
 * Toggles playback of GameSetup.soundFiles and sets the sound button's text to match the new
 * state.
 */
package game.a;

import app.action.Action;
import game.org.GameSetup;

final class SoundToggleAction implements Action {public final void execute(){if (GameSetup.scorer.isPlaying()){GameSetup.scorer.stop();PokerScreen.soundButton.text="0FF";return;}GameSetup.scorer.start(GameSetup.soundFiles);PokerScreen.soundButton.text="0N";}}
