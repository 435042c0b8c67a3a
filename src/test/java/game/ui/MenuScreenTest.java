/*
 * Drives the menu screen through the emulator's keys and taps, covering the options lists, the
 * help and pay-table pages, number keys, pointer taps, the table, painting and exit. The tests
 * share one running MIDlet and each starts from the main list, so they run in name order and the
 * last one ends the MIDlet.
 */
package game.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.BitmapFont;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import app.ui.ScrollList;
import game.Phone;
import game.action.ExitGameAction;
import game.org.GameConstants;
import game.org.GameUi;
import game.org.SP_MIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order runs a_ to f_ and then z_, whose exit ends the MIDlet that every other test needs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuScreenTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	private static MenuEntry entry(ScrollList pile, int index)
	{
		return (MenuEntry) pile.items[index];
	}

	@Test
	public void a_pressHighlightsAndReleasePerformsTheFocusedEntry() throws Exception
	{
		// Calling the canvas directly keeps the press and the release apart, so the state between
		// them can be checked.
		GameCanvas.instance.keyPressed(Phone.DOWN);
		GameCanvas.instance.keyReleased(Phone.DOWN);
		assertEquals(1, PokerGameScreen.mainPile.focusIndex);
		assertTrue(PokerGameScreen.mainPile.items[1].focused);
		assertFalse(PokerGameScreen.mainPile.items[0].focused);

		// The canvas drops a press that comes within 50 ms of the last release, so this pause lets
		// FIRE count.
		Thread.sleep(60);
		GameCanvas.instance.keyPressed(Phone.FIRE);
		// A press only marks the entry as pressed; the release performs it, which here opens the
		// options list.
		assertTrue(PokerGameScreen.mainPile.items[1].pressed);
		assertSame(PokerGameScreen.mainPile, PokerGameScreen.currentPile);
		GameCanvas.instance.keyReleased(Phone.FIRE);
		assertFalse(PokerGameScreen.mainPile.items[1].pressed);
		assertSame(PokerGameScreen.rightPile, PokerGameScreen.currentPile);

		Phone.key(Phone.RIGHT_SOFT);
		assertSame(PokerGameScreen.mainPile, PokerGameScreen.currentPile);
	}

	@Test
	public void b_optionsSoundCoinsAndCoinValue() throws Exception
	{
		// A number key picks the entry of that number counted from 1, so key 2 opens Options.
		Phone.digit(2);
		assertSame(PokerGameScreen.rightPile, PokerGameScreen.currentPile);
		MenuEntry sound = PokerGameScreen.soundButton;
		assertEquals("Sound", sound.label);
		assertEquals("0N", sound.hint);
		// The sound player is loaded while the hint reads 0N and unloaded while it reads 0FF.
		assertTrue(GameConstants.soundPlayer.isLoaded());
		Phone.digit(1);
		assertEquals("0FF", sound.hint);
		assertFalse(GameConstants.soundPlayer.isLoaded());
		Phone.digit(1);
		assertEquals("0N", sound.hint);
		assertTrue(GameConstants.soundPlayer.isLoaded());

		Phone.digit(2);
		ScrollList coins = GameConstants.coinsBetMenu;
		assertSame(coins, PokerGameScreen.currentPile);
		String[] names = { "One Coin", "Two Coins", "Three Coins", "Four Coins", "Five Coins" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], entry(coins, i + 1).label);
		// Key 4 picks item 4, Four Coins, which sets the hint to 4.
		Phone.digit(4);
		assertSame("a choice goes back to the options", PokerGameScreen.rightPile, PokerGameScreen.currentPile);
		assertEquals("4", GameConstants.coinsBetEntry.hint);

		Phone.digit(3);
		ScrollList values = GameConstants.coinValueMenu;
		assertSame(values, PokerGameScreen.currentPile);
		String[] amounts = { "0.25", "0.50", "1.00", "2.00", "5.00" };
		for (int i = 0; i < amounts.length; i++)
			assertEquals(amounts[i], entry(values, i + 1).hint);
		// One step down from where the list opens, then FIRE, picks 2.00.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertEquals("2.00", GameConstants.coinValueEntry.hint);

		// Key 2 reopens the coin list, and Back leaves it without making a choice.
		Phone.digit(2);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame("Back returns one list up", PokerGameScreen.rightPile, PokerGameScreen.currentPile);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(PokerGameScreen.mainPile, PokerGameScreen.currentPile);
	}

	@Test
	public void c_helpPaytablePagesAndMessages() throws Exception
	{
		Phone.digit(3);
		assertSame(PokerGameScreen.bottomPile, PokerGameScreen.currentPile);

		Phone.digit(1);
		assertSame(GameConstants.paytableMenus[0], PokerGameScreen.currentPile);
		// Item 2 of a pay-table page is a panel whose child shows the page number; on the first
		// page the left soft key reads Next.
		assertEquals("1/2", Phone.text(((app.ui.OffsetPanel) PokerGameScreen.currentPile.items[2]).child));
		assertEquals("Next", app.ui.StatusLabel.labels[PokerGameScreen.leftPanel.index]);
		Phone.key(Phone.LEFT_SOFT);
		assertSame(GameConstants.paytableMenus[1], PokerGameScreen.currentPile);
		assertEquals("2/2", Phone.text(((app.ui.OffsetPanel) PokerGameScreen.currentPile.items[2]).child));
		assertEquals("the second page lays out as the first", GameConstants.paytableMenus[0].positions[1][1],
				GameConstants.paytableMenus[1].positions[1][1]);
		// Two Backs lead from the second page to the help list.
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(PokerGameScreen.bottomPile, PokerGameScreen.currentPile);

		for (int page = 0; page < 2; page++)
		{
			// Keys 2 and 3 open the two help pages in leftPile.
			Phone.digit(page + 2);
			assertSame(PokerGameScreen.leftPile, PokerGameScreen.currentPile);
			assertEquals(GameConstants.HELP_PAGES[page][0], Phone.text(PokerGameScreen.leftPile.items[0]));
			// Only the first 20 characters of the body are compared, because the item holds it
			// wrapped and Phone.text rejoins the lines with single spaces.
			assertTrue(Phone.text(PokerGameScreen.leftPile.items[1]).startsWith(GameConstants.HELP_PAGES[page][1].substring(0, 20)));
			Phone.key(Phone.RIGHT_SOFT);
			assertSame(PokerGameScreen.bottomPile, PokerGameScreen.currentPile);
		}
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(PokerGameScreen.mainPile, PokerGameScreen.currentPile);
	}

	@Test
	public void d_numberKeysAndPointerTaps() throws Exception
	{
		Phone.digit(3);
		assertSame(PokerGameScreen.bottomPile, PokerGameScreen.currentPile);
		Phone.digit(9);
		assertSame("no entry has that number", PokerGameScreen.bottomPile, PokerGameScreen.currentPile);

		// the right panel at the foot of the screen is Back
		Phone.tap(GameUi.columnOffsets[3], 120);
		assertSame(PokerGameScreen.mainPile, PokerGameScreen.currentPile);

		ScrollList main = PokerGameScreen.mainPile;
		// positions holds each entry's x and y; the small offsets keep the tap inside entry 2.
		Phone.tap(main.positions[2][0] + 10, main.positions[2][1] + 3);
		assertSame("a tap on Help opens it", PokerGameScreen.bottomPile, PokerGameScreen.currentPile);

		// Focus moves to entry 2, the first help page, so that the left panel performs it.
		while (PokerGameScreen.bottomPile.focusIndex != 2)
			Phone.key(Phone.DOWN);
		// the left panel performs the focused entry
		Phone.tap(GameUi.columnOffsets[0], 120);
		assertSame(PokerGameScreen.leftPile, PokerGameScreen.currentPile);
		assertEquals(GameConstants.HELP_PAGES[0][0], Phone.text(PokerGameScreen.leftPile.items[0]));
		// Back from the page reaches the help list, and a second Back reaches the main list.
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(PokerGameScreen.mainPile, PokerGameScreen.currentPile);
	}

	@Test
	public void e_newGameOpensTheTable() throws Exception
	{
		// Key 1 is New Game, which swaps the menu screen for the table screen.
		Phone.digit(1);
		assertEquals(GameConstants.SCREEN_TABLE, GameCanvas.currentScreen);
		assertTrue(GameCanvas.screens[GameCanvas.currentScreen] instanceof VideoPokerScreen);
		// the bet changed above, so the key help shows first; a key closes it
		Phone.digit(0);
		Phone.key(Phone.RIGHT_SOFT);
		assertEquals(GameConstants.SCREEN_GAME, GameCanvas.currentScreen);
	}

	@Test
	public void f_aListWithNoViewportHeightIsPaintedWhole() throws Exception
	{
		final int w = BitmapFont.screenWidth, h = BitmapFont.screenHeight;
		final int[][] frames = new int[2][w * h];
		// Painting runs on the event thread, with BitmapFont.graphics pointed at offscreen images
		// and then put back.
		Phone.onEventThread(new Runnable()
		{
			public void run()
			{
				ScrollList pile = PokerGameScreen.mainPile;
				Graphics screen = BitmapFont.graphics;
				int height = pile.viewport[3];
				for (int i = 0; i < 2; i++)
				{
					Image frame = Image.createImage(w, h);
					BitmapFont.graphics = frame.getGraphics();
					// viewport[3] is the list's height; the second frame paints with it set to 0.
					pile.viewport[3] = i == 0 ? height : 0;
					pile.paint();
					frame.getRGB(frames[i], 0, w, 0, 0, w, h);
				}
				pile.viewport[3] = height;
				BitmapFont.graphics = screen;
			}
		});
		assertArrayEquals("the main list fits the screen, so both paint alike", frames[0], frames[1]);
	}

	@Test
	public void z_rightSoftKeyAsksToExitAndOkEndsTheMidlet() throws Exception
	{
		// Right soft on the main list asks to exit, and Back in that prompt returns to the list.
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(PokerGameScreen.leftPile, PokerGameScreen.currentPile);
		assertEquals("EXIT THE GAME", Phone.text(PokerGameScreen.leftPile.items[0]));
		assertTrue(PokerGameScreen.leftPanel.action instanceof ExitGameAction);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(PokerGameScreen.mainPile, PokerGameScreen.currentPile);

		Phone.key(Phone.RIGHT_SOFT);
		// Left soft confirms: the MIDlet stops and idleTimeout falls to -1, after which Phone.key
		// no longer waits on the event thread.
		Phone.key(Phone.LEFT_SOFT);
		assertFalse(SP_MIDlet.started);
		assertEquals(-1, GameCanvas.idleTimeout);
	}
}
