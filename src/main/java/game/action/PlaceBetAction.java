package game.action;

import app.ui.MenuEntry;
import app.ui.ScrollList;
import app.event.ImageSet;
import game.org.GameUi;
import game.ui.PokerGameScreen;

public class PlaceBetAction implements ImageSet {
   private ScrollList screen;
   private MenuEntry item;

   public PlaceBetAction(ScrollList screen, MenuEntry form) {
      this.screen = screen;
      this.item = form;
   }

   public void perform() {
      this.screen.setHighlighted(true);
      // copies the focused entry's hint into the linked entry; the focused item must be a
      // MenuEntry or the cast fails
      this.item.hint = ((MenuEntry)this.screen.items[this.screen.focusIndex]).hint;
      // the pause flag is set before the refresh so the redraw sees it
      GameUi.isPaused = true;
      PokerGameScreen.cardImages.perform();
   }
}
