/*
 * Shows the legal-age message under the play-for-cash title, passing an OpenPfrLinkAction along
 * with it.
 */
package game.action;

import app.event.ImageSet;
import game.org.GameUi;

public class CasinoAgeWarningAction implements ImageSet {
   public void perform() {
      GameUi.showMessage(GameUi.textItems[GameUi.TEXT_PLAY_FOR_CASH], GameUi.MSG_LEGAL_AGE, false, new OpenPfrLinkAction());
   }
}
