/*
 * Acts on the current grid's selected item only if it is enabled; other items are ignored.
 */
package game.action;

import app.action.Action;
import app.ui.Button;
import game.a.PokerScreen;

public final class GameStepAction implements Action
{
	public final void execute()
	{		
		Button button;
		if (PokerScreen.currentGrid.items[PokerScreen.currentGrid.selectedIndex].enabled)
		{
			button = ((Button)PokerScreen.currentGrid.items[PokerScreen.currentGrid.selectedIndex]);
			// An unlocked mode-0 button just moves the selection to its targetIndex; any other
			// enabled button is pressed.
			if (button.mode == 0 && !button.locked)
			{
				PokerScreen.currentGrid.select(button.targetIndex);
			}
			else
				button.press();
		}
	}
}
