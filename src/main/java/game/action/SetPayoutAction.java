/*
 * Highlights menu, copies the indexText of its focused entry into item's hint, sets
 * GameUi.isPaused and runs PokerGameScreen.backAction; createMenus shares one instance across the
 * coin-count rows.
 */
package game.action;

import app.ui.MenuEntry;
import app.ui.ScrollList;
import app.event.ImageSet;
import game.org.GameUi;
import game.ui.PokerGameScreen;

public class SetPayoutAction implements ImageSet {
   private ScrollList menu;
   private MenuEntry item;

   public SetPayoutAction(ScrollList menu, MenuEntry item) {
      this.menu = menu;
      this.item = item;
   }

   public void perform() {
      this.menu.setHighlighted(true);
      this.item.hint = ((MenuEntry)this.menu.items[this.menu.focusIndex]).indexText;
      GameUi.isPaused = true;
      PokerGameScreen.backAction.perform();
   }
}
