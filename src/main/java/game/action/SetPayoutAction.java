package game.action;

import app.ui.MenuEntry;
import app.ui.ScrollList;
import app.event.ImageSet;
import game.org.GameUi;
import game.ui.PokerGameScreen;

public class SetPayoutAction implements ImageSet {
   private ScrollList screen;
   private MenuEntry item;

   public SetPayoutAction(ScrollList screen, MenuEntry form) {
      this.screen = screen;
      this.item = form;
   }

   public void perform() {
      this.screen.setHighlighted(true);
      // unlike PlaceBetAction this copies indexText rather than hint; the focused item must be a
      // MenuEntry or the cast fails
      this.item.hint = ((MenuEntry)this.screen.items[this.screen.focusIndex]).indexText;
      GameUi.isPaused = true;
      PokerGameScreen.cardImages.perform();
   }
}
