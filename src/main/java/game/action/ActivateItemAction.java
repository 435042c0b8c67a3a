package game.action;

import app.ui.TextField2;
import app.event.ImageSet;
import game.ui.PokerGameScreen;

public class ActivateItemAction implements ImageSet {
   public void perform() {
      // only active items are handled; the focused item must then be a TextField2 or the cast
      // fails
      if (PokerGameScreen.currentPile.items[PokerGameScreen.currentPile.focusIndex].active) {
         TextField2 form = (TextField2)PokerGameScreen.currentPile.items[PokerGameScreen.currentPile.focusIndex];
         // with the caret at the start and not overwriting, focus moves by the field's leftStep
         // instead of deleting
         if (form.caretPos == 0 && !form.overwriting) {
            PokerGameScreen.currentPile.moveFocus(form.leftStep);
         } else {
            form.deleteChar();
         }
      }
   }
}
