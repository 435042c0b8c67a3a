/*
 * Shows a help message either from a HELP_PAGES row chosen by index or from a title and text given
 * directly.
 */
package game.action;

import app.ui.ScrollList;
import app.event.ImageSet;
import game.org.GameConstants;
import game.org.GameUi;
import game.ui.PokerGameScreen;

public class ShowHelpAction implements ImageSet {
   /**
    * A value of -1 marks the title-and-text form; the index constructor replaces it with a row
    * number, where column 0 is the title and column 1 the text.
    */
   int helpIndex = -1;
   private String helpTitle;
   private String helpText;

   public ShowHelpAction(ScrollList screen, int index) {
      this.helpIndex = index;
   }

   public ShowHelpAction(ScrollList screen, String title, String text) {
      this.helpTitle = title;
      this.helpText = text;
   }

   public void perform() {
      if (this.helpIndex != -1) {
         GameUi.showMessage(GameConstants.HELP_PAGES[this.helpIndex][0], GameConstants.HELP_PAGES[this.helpIndex][1], false, null);
      } else {
         GameUi.showMessage(this.helpTitle, this.helpText, false, null);
      }

      // both branches leave leftPanel.index at 1 after the message is shown
      PokerGameScreen.leftPanel.index = 1;
   }
}
