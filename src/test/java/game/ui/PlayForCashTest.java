/*
 * Checks the Play For Cash entry: it shows a legal-age notice, Back returns to the main list, and
 * OK opens the JAD's pfrURL and ends the game.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.GameCanvas;
import game.Phone;
import game.action.OpenPfrLinkAction;
import game.org.GameUi;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class PlayForCashTest
{
	@Test
	public void legalAgeMessageThenOkOpensTheCasinoPageAndExits() throws Exception
	{
		Phone.start();
		final Vector messages = new Vector();
		// The headless host reports the opened page through its Message listeners, so collecting
		// their texts shows which URL was opened.
		Message.addListener(new MessageListener()
		{
			public void showMessage(int level, String title, String text, Throwable throwable)
			{
				messages.addElement(text);
			}
		});

		// Key 4 is the fourth main entry, Play For Cash.
		Phone.digit(4);
		assertSame(PokerGameScreen.leftPile, PokerGameScreen.currentPile);
		assertEquals(GameUi.textItems[GameUi.TEXT_PLAY_FOR_CASH], Phone.text(PokerGameScreen.leftPile.items[0]));
		assertTrue(Phone.text(PokerGameScreen.leftPile.items[1]).startsWith("You must be of legal age"));
		assertTrue(PokerGameScreen.leftPanel.action instanceof OpenPfrLinkAction);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame("Back returns to the game", PokerGameScreen.mainPile, PokerGameScreen.currentPile);

		Phone.digit(4);
		// Left soft performs the notice's OpenPfrLinkAction.
		Phone.key(Phone.LEFT_SOFT);
		final String pfrUrl = GameCanvas.midlet.getAppProperty("pfrURL");
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return messages.toString().indexOf(pfrUrl) > -1;
			}
		}, 5000);
		assertEquals("the game exits", -1, GameCanvas.idleTimeout);
	}
}
