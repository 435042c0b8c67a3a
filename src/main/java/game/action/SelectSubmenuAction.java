/*
 * Works like SelectMenuItemAction, except that it copies the selected entry's subTarget instead of
 * its target before running the key handler.
 */
package game.action;

import app.action.Action;
import app.ui.Item;
import app.ui.ItemGroup;
import game.a.PokerScreen;

public final class SelectSubmenuAction implements Action
{
	private ItemGroup menu;
	private Item item;

	public SelectSubmenuAction(ItemGroup menu, Item item)
	{
		this.menu = menu;
		this.item = item;
	}

	public final void execute()
	{
		menu.setOpen(true);
		item.subTarget = ((Item)menu.items[menu.selectedIndex]).subTarget;
		PokerScreen.keyHandler.execute();
	}
}
