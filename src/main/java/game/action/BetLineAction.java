package game.action;

import app.action.Action;
import game.a.PokerScreen;
import game.org.GameSetup;
import game.org.GameUi;

public final class BetLineAction implements Action
{
	private int lineIndex = -1;

	public BetLineAction(int lineIndex)
	{
		this.lineIndex = lineIndex;
	}

	public final void execute()
	{
		if (lineIndex != -1)
			GameUi.showDialog(GameSetup.helpTexts[lineIndex][0], GameSetup.helpTexts[lineIndex][1], null);
		else
			GameUi.showDialog(null, null, null);
		PokerScreen.collectButton.status = 1;
	}
}
