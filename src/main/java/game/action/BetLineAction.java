/*
 * Opens the help dialog for the given row of helpTexts, or an empty dialog when built with -1, and
 * then sets the left panel's status to 1.
 */
package game.action;

import app.action.Action;
import game.a.PokerScreen;
import game.org.GameSetup;
import game.org.GameUi;

public final class BetLineAction implements Action
{
	private int helpIndex = -1;

	public BetLineAction(int helpIndex)
	{
		this.helpIndex = helpIndex;
	}

	public final void execute()
	{
		if (helpIndex != -1)
			GameUi.showDialog(GameSetup.helpTexts[helpIndex][0], GameSetup.helpTexts[helpIndex][1], null);
		else
			GameUi.showDialog(null, null, null);
		PokerScreen.leftPanel.status = 1;
	}
}
