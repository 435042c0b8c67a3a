package game.action;

import app.action.Action;
import app.ui.GameCanvas;
import app.ui.ItemGroup;
import game.a.PokerScreen;
import game.org.GameSetup;

public final class ShowMenuAction implements Action
{
	private ItemGroup menuItem;
	
	public ShowMenuAction(ItemGroup menuItem)
	{
		this.menuItem = menuItem;
	}
	
	public final void execute()
	{
		if (menuItem == PokerScreen.mainGrid)
			PokerScreen.suspended = true;
		else
			PokerScreen.suspended = false;
		show(menuItem);
	}
	
	public static final void show(ItemGroup menuItem)
	{
		PokerScreen.showGrid(menuItem);
		if (menuItem != PokerScreen.mainGrid)
			menuItem.parent = PokerScreen.currentGrid;
		PokerScreen.currentGrid = menuItem;
		GameCanvas.screens[GameSetup.stateTwo].reset();
	}
}
