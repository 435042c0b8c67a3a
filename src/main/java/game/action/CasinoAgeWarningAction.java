package game.action;

import app.event.ImageSet;
import game.org.GameUi;

public class CasinoAgeWarningAction implements ImageSet {
   public void perform() {
      // the OpenPfrLinkAction passed here is what opens the download page this message refers to
      GameUi.showMessage(GameUi.textItems[11], "You must be of legal age to continue.\n\nClick OK to open the Casino download page and play for real money.\nClick Back to return to the game.", false, new OpenPfrLinkAction());
   }
}
