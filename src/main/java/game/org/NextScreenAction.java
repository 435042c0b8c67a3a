/*
 * Steps forward through the help menus, which it rebuilds each time. From the table grid it shows
 * the first menu group, otherwise the group after the current one. On the last group or any other
 * grid, no grid is shown. One shared instance is created lazily.
 */
package game.org;

import app.action.Action;
import game.a.PokerScreen;
import game.action.ShowMenuAction;

final class NextScreenAction implements Action
{
	private static Action instance = null;

	public static Action getInstance()
	{
		if (instance == null)
			instance = new NextScreenAction();
		return instance;
	}

	public final void execute()
	{
		GameSetup.buildHelpMenus();
		if (PokerScreen.currentGrid == PokerScreen.tableGrid)
			ShowMenuAction.show(GameSetup.menuGroups[0]);
		else
			for (int index=0; index<GameSetup.menuGroups.length-1; index++)
				if (PokerScreen.currentGrid == GameSetup.menuGroups[index])
				{
					ShowMenuAction.show(GameSetup.menuGroups[index+1]);
					break;
				}
	}
}
