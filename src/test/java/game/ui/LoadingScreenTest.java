/*
 * Checks the start-up order: the loading screen shows and animates, stays for its delay, and then
 * the menu screen replaces it and deals its main list in one entry at a time.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.GameCanvas;
import app.ui.MenuEntry;
import game.Phone;
import game.org.GameConstants;

import org.junit.Test;

public class LoadingScreenTest
{
	@Test
	public void splashShowsForItsDelayThenTheMainListDealsIn() throws Exception
	{
		long launched = System.currentTimeMillis();
		Phone.launch();
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				// The splash counts as shown once its progress bar has drawn a frame.
				return GameCanvas.screens != null && GameCanvas.screens[GameConstants.SCREEN_LOADING] instanceof LoadingScreen
						&& GameCanvas.currentScreen == GameConstants.SCREEN_LOADING && LoadingScreen.progressBar.frameCount > 0;
			}
		}, 20000);
		long splash = System.currentTimeMillis();

		Phone.start();
		assertTrue("the splash stays for its delay", System.currentTimeMillis() - splash > 2000);
		assertTrue(System.currentTimeMillis() - launched >= 3000);
		// The loading screen's slot is emptied once the menu takes over.
		assertNull(GameCanvas.screens[GameConstants.SCREEN_LOADING]);

		String[] labels = { "New Game", "Options", "Help", "Play For Cash" };
		assertEquals(labels.length, PokerGameScreen.mainPile.count);
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((MenuEntry) PokerGameScreen.mainPile.items[i]).label);

		assertTrue(PokerGameScreen.dealt);
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				// animCard reaches the entry count once every entry has dealt in.
				return PokerGameScreen.animCard == PokerGameScreen.mainPile.count;
			}
		}, 5000);
	}
}
