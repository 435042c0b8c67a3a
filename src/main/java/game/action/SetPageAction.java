/*
 * Switches GameCanvas to the screen index fixed at construction; each perform call repeats the
 * same switch.
 */
package game.action;

import app.ui.GameCanvas;
import app.event.ImageSet;

public class SetPageAction implements ImageSet {
   private int screenIndex;

   public SetPageAction(int screenIndex) {
      this.screenIndex = screenIndex;
   }

   public void perform() {
      GameCanvas.setScreen(this.screenIndex);
   }
}
