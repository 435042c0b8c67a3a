/*
 * Handles the back key on the game screen by switching piles according to rightPanel.index, either
 * returning to the previous pile or the main pile or raising an exit confirmation, and reactivates
 * the game screen after every branch.
 */
package game.action;

import app.ui.BitmapFont;
import app.ui.GameCanvas;
import app.event.ImageSet;
import game.org.GameConstants;
import game.org.GameUi;
import game.ui.PokerGameScreen;

public class BackAction implements ImageSet {
   public void perform() {
      // rightPanel.index picks the behaviour: BUTTON_BACK steps back one pile, BUTTON_EXIT asks to
      // exit, any other value returns to the main pile
      if (PokerGameScreen.rightPanel.index == GameUi.BUTTON_BACK) {
         // A pile that is its own parent would switch to itself, so its parent is redirected to
         // mainPile first.
         if (PokerGameScreen.currentPile == PokerGameScreen.currentPile.parent) {
            PokerGameScreen.currentPile.parent = PokerGameScreen.mainPile;
         }

         PokerGameScreen.switchPile(PokerGameScreen.currentPile.parent);
         PokerGameScreen.currentPile = PokerGameScreen.currentPile.parent;
      } else if (PokerGameScreen.rightPanel.index == GameUi.BUTTON_EXIT) {
         GameUi.showMessage(GameUi.textItems[GameUi.TEXT_EXIT], GameUi.MSG_EXIT_CONFIRM, false, new ExitGameAction());
         // Item 1 of leftPile is re-centred horizontally at half the screen width, then the pile
         // is laid out again.
         PokerGameScreen.leftPile.items[1].anchor = 3;
         PokerGameScreen.leftPile.positions[1][0] = BitmapFont.screenWidth >> 1;
         PokerGameScreen.leftPile.layoutVertical(1, 3);
      } else {
         PokerGameScreen.switchPile(PokerGameScreen.mainPile);
         PokerGameScreen.currentPile = PokerGameScreen.mainPile;
      }

      GameCanvas.screens[GameConstants.SCREEN_GAME].activate();
   }
}
