/*
 * Handles back navigation according to the right panel's status. Status 1 returns to the current
 * grid's parent, 7 asks for confirmation before exiting, and any other value returns to the main
 * grid. The menu screen is reset afterwards in every case.
 */
package game.action;

import app.action.Action;
import app.ui.GameCanvas;
import app.ui.Surface;
import game.a.PokerScreen;
import game.org.GameSetup;
import game.org.GameUi;

public final class NavigateBackAction implements Action
{
	public final void execute()
	{
		if (PokerScreen.rightPanel.status == 1)
		{
			// A grid that is its own parent would leave navigation stuck, so its parent is set to
			// the main grid first.
			if (PokerScreen.currentGrid == PokerScreen.currentGrid.parent)
				PokerScreen.currentGrid.parent = PokerScreen.mainGrid;
			PokerScreen.showGrid(PokerScreen.currentGrid.parent);
			PokerScreen.currentGrid = PokerScreen.currentGrid.parent;
		}
		else if (PokerScreen.rightPanel.status == 7)
		{
			GameUi.showDialog(GameUi.upperCaseLabels[9], "\n\nPress OK to exit the game", new ExitConfirmAction());
			// alert the user that we're going to exit
			// ask if the player is sure they want to exit
			PokerScreen.drawGrid.items[1].align = 3;
			// While the exit dialog is shown, item 1 of drawGrid is centred horizontally.
			PokerScreen.drawGrid.positions[1][0] = (Surface.width >> 1);
			PokerScreen.drawGrid.setAnchor(37, 3);
		}
		else
		{
			PokerScreen.showGrid(PokerScreen.mainGrid);
			PokerScreen.currentGrid = PokerScreen.mainGrid;
		}
		GameCanvas.screens[GameSetup.menuScreen].reset();
	}
}
