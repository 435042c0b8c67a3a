/*
 * Clears SP_MIDlet.started, so a later startApp would run its full setup again, then exits through
 * GameCanvas.
 */
package game.action;

import app.ui.GameCanvas;
import app.event.ImageSet;
import game.org.SP_MIDlet;

public class ExitGameAction implements ImageSet {
   public void perform() {
      SP_MIDlet.started = false;
      GameCanvas.exit();
   }
}
