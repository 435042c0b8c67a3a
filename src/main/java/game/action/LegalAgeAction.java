/*
 * Shows a legal-age notice titled with upper-case label 11; confirming it runs OpenPfrUrlAction.
 */
package game.action;

import app.action.Action;
import game.org.GameUi;

public final class LegalAgeAction implements Action
{
	public final void execute()
	{
		GameUi.showDialog(GameUi.upperCaseLabels[11],
				"You must be of legal age to continue.\n\nClick OK to open the Casino download page and play for real money.\nClick Back to return to the game.", new OpenPfrUrlAction());
	}
}
