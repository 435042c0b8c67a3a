/*
 * Switches the poker screen to a grid; dealt becomes true only when the target is the main grid.
 */
package game.action;

import app.action.Action;
import app.ui.GameCanvas;
import app.ui.ItemGroup;
import game.a.PokerScreen;
import game.org.GameSetup;

public final class ShowMenuAction implements Action
{
	private ItemGroup menu;
	
	public ShowMenuAction(ItemGroup menu)
	{
		this.menu = menu;
	}
	
	public final void execute()
	{
		if (menu == PokerScreen.mainGrid)
			PokerScreen.dealt = true;
		else
			PokerScreen.dealt = false;
		show(menu);
	}
	
	/**
	 * The parent is taken from currentGrid before currentGrid is replaced, so back navigation
	 * returns there. The main grid's parent is left unchanged.
	 */
	public static final void show(ItemGroup target)
	{
		PokerScreen.showGrid(target);
		if (target != PokerScreen.mainGrid)
			target.parent = PokerScreen.currentGrid;
		PokerScreen.currentGrid = target;
		GameCanvas.screens[GameSetup.menuScreen].reset();
	}
}
