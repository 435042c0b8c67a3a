/*
 * Highlights menu, copies the hint of its focused entry into item, sets GameUi.isPaused and runs
 * PokerGameScreen.backAction; createMenus shares one instance across all the coin-value rows.
 */
package game.action;

import app.ui.MenuEntry;
import app.ui.ScrollList;
import app.event.ImageSet;
import game.org.GameUi;
import game.ui.PokerGameScreen;

public class PlaceBetAction implements ImageSet {
   private ScrollList menu;
   private MenuEntry item;

   public PlaceBetAction(ScrollList menu, MenuEntry item) {
      this.menu = menu;
      this.item = item;
   }

   public void perform() {
      this.menu.setHighlighted(true);
      this.item.hint = ((MenuEntry)this.menu.items[this.menu.focusIndex]).hint;
      GameUi.isPaused = true;
      PokerGameScreen.backAction.perform();
   }
}
