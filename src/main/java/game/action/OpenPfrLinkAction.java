/*
 * Opens the URL from the pfrURL application property, and skips it when the property is missing or
 * at most two characters long.
 */
package game.action;

import app.ui.GameCanvas;
import app.event.ImageSet;
import game.BrowserLauncher;

public class OpenPfrLinkAction implements ImageSet {
   public void perform() {
      String value = GameCanvas.midlet.getAppProperty("pfrURL");
      if (value != null && value.length() > 2) {
         BrowserLauncher.openUrl(value);
      }
   }
}
