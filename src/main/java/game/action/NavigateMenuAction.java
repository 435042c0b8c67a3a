/*
 * Opens a target pile on the game screen; perform also sets PokerGameScreen.dealt, which is true
 * only when the target is mainPile.
 */
package game.action;

import app.ui.GameCanvas;
import app.ui.ScrollList;
import app.event.ImageSet;
import game.org.GameConstants;
import game.ui.PokerGameScreen;

public class NavigateMenuAction implements ImageSet {
   protected ScrollList menu;

   public NavigateMenuAction(ScrollList menu) {
      this.menu = menu;
   }

   public void perform() {
      PokerGameScreen.dealt = (this.menu == PokerGameScreen.mainPile);
      navigateTo(this.menu);
   }

   public static final void navigateTo(ScrollList target) {
      PokerGameScreen.switchPile(target);
      // Recording currentPile as the parent before it is replaced lets the back path return here;
      // mainPile keeps its own parent.
      if (target != PokerGameScreen.mainPile) {
         target.parent = PokerGameScreen.currentPile;
      }

      PokerGameScreen.currentPile = target;
      GameCanvas.screens[GameConstants.SCREEN_GAME].activate();
   }
}
