/*
 * Drives the video poker table through simulated key presses and taps on the Phone harness, then
 * checks the static state that VideoPokerScreen exposes. The tests run in name order and share
 * that state, so each starts from the phase the one before left. a_ sets the bet, b_ deals, c_ and
 * d_ play that same hand, and later tests expect to begin in the lobby. Where a result must be
 * fixed, win() and e_ hand ready-made replies to onSuccess, as the loader would, instead of
 * relying on random cards. Helpers pack a rank and a suit into one int so that hand and deck cards
 * can be compared.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.GameCanvas;
import game.Phone;
import game.org.GameConstants;
import game.org.GameUi;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The table's jobs, played through the keys. Where a job needs chosen cards, the reply that the
 * table would get is handed to it as the loader does.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableTest
{
	/**
	 * These are the phase numbers the tests wait for, matched against VideoPokerScreen.getPhase().
	 */
	private static final int LOBBY = 0, DEALT = 2, WON = 3, DOUBLING = 4;

	/**
	 * The harness is started once for the whole class, so every test runs against the same table,
	 * and the fixed method order is what keeps that shared state predictable.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	/**
	 * Fetches the table from the static screen array, so calls made through it reach the same
	 * instance the key presses act on.
	 */
	static VideoPokerScreen table()
	{
		return (VideoPokerScreen) GameCanvas.screens[GameConstants.SCREEN_TABLE];
	}

	/**
	 * Polls getPhase until it equals the wanted phase, with a limit of 5000, then calls Phone.idle
	 * so the checks that follow see the screen after it has handled the change.
	 */
	static void waitForPhase(final int phase) throws Exception
	{
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return VideoPokerScreen.getPhase() == phase;
			}
		}, 5000);
		Phone.idle();
	}

	/** rank 0 is the ace, 1 the two ... 12 the king; suits are 1 to 4 */
	static int card(int rank, int suit)
	{
		// Gives each card a number from 0 to 51, for example card(10, 1) = 10, card(1, 3) = 27 and
		// card(12, 4) = 51.
		return (suit - 1) * 13 + rank;
	}

	/**
	 * Reads the rank and suit shown in a hand slot and packs them with the same formula, so the
	 * result matches numbers built by card(rank, suit).
	 */
	static int card(int slot)
	{
		SlotAnimator s = VideoPokerScreen.getHands()[slot];
		return card(SlotAnimator.getRank(s), SlotAnimator.getSuit(s));
	}

	static boolean held(int slot)
	{
		return SlotAnimator.isHeld(VideoPokerScreen.getHands()[slot]);
	}

	static boolean faceUp(int slot) throws Exception
	{
		// Whether a card is face up is read from SlotAnimator's private visible field through
		// reflection.
		java.lang.reflect.Field visible = SlotAnimator.class.getDeclaredField("visible");
		visible.setAccessible(true);
		return visible.getBoolean(VideoPokerScreen.getHands()[slot]);
	}

	/**
	 * Puts '~' before each number, so {10, 23} gives "~10~23" and the list can be appended
	 * straight after the other reply fields.
	 */
	static String cards(int[] cards)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < cards.length; i++)
			text.append('~').append(cards[i]);
		return text.toString();
	}

	/** a dealt hand of jacks or better, drawn to a win */
	static void win() throws Exception
	{
		// Deals for real first, so the table is waiting for a draw reply when the one below is
		// handed to it.
		Phone.digit(1);
		waitForPhase(DEALT);
		// These are a jack of suit 1, a jack of suit 2, a two, a five and a nine, which packs to
		// 10, 23, 27, 43 and 8: one pair of jacks.
		int[] jacks = { card(10, 1), card(10, 2), card(1, 3), card(4, 4), card(8, 1) };
		// The reply carries the table's current credits, so only the hand decides the outcome; e_
		// expects this hand to pay 150.
		table().onSuccess("draw-ok~" + VideoPokerScreen.creditsDisplay + "~0" + cards(jacks) + "~9");
		waitForPhase(WON);
	}

	@Test
	public void a_newGameShowsTheCreditsAndTheBetChosenInOptions() throws Exception
	{
		Phone.digit(2);
		Phone.digit(2);
		Phone.digit(3);
		Phone.digit(3);
		Phone.digit(2);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.digit(1);
		waitForPhase(LOBBY);
		assertEquals(GameConstants.SCREEN_TABLE, GameCanvas.currentScreen);
		assertEquals(Integer.parseInt(GameConstants.startingCredits), VideoPokerScreen.creditsDisplay);
		assertEquals("1.50", VideoPokerScreen.betText);
		// after a bet change the key help box shows; a key closes it
		Phone.digit(0);
		// The bet of 1.50 chosen here is what b_ and win() take 150 credits for.
		assertFalse(GameUi.isPaused);
	}

	@Test
	public void b_dealTakesTheBetAndDealsFiveCards() throws Exception
	{
		int credits = VideoPokerScreen.creditsDisplay;
		// three cards are left in the deck when the hand is dealt
		java.lang.reflect.Field deckCount = VideoPokerScreen.class.getDeclaredField("deckCount");
		deckCount.setAccessible(true);
		// With deckCount cut to 3, only the first three deck entries are checked below, and each
		// must differ from all five dealt cards.
		deckCount.setInt(null, 3);
		Phone.digit(1);
		waitForPhase(DEALT);
		// The 1.50 bet costs 150 credits, so credits are counted in hundredths.
		assertEquals(credits - 150, VideoPokerScreen.creditsDisplay);
		java.lang.reflect.Field deck = VideoPokerScreen.class.getDeclaredField("deck");
		deck.setAccessible(true);
		for (int i = 0; i < deckCount.getInt(null); i++)
			for (int slot = 0; slot < 5; slot++)
				assertTrue("the draw cannot bring a card of the hand", ((int[]) deck.get(null))[i] != card(slot));
		int heldCards = 0;
		for (int i = 0; i < 5; i++)
		{
			assertTrue(faceUp(i));
			for (int j = 0; j < i; j++)
				assertTrue(card(i) != card(j));
			heldCards += held(i) ? 1 : 0;
		}
		// Both sides must be true or both false: a paying deal holds at least one card, and a deal
		// that pays nothing holds none.
		assertEquals("a paying hand starts held", VideoPokerScreen.winnings > 0, heldCards > 0);
		assertFalse("the bet entries are hidden while a hand is in play", GameConstants.coinsBetEntry.visible);
		assertFalse(GameConstants.coinValueEntry.visible);
	}

	@Test
	public void c_leftAndRightMoveOverTheCardsFireAndNumbersToggleTheHold() throws Exception
	{
		boolean[] before = new boolean[5];
		for (int i = 0; i < 5; i++)
			before[i] = held(i);
		// The cursor starts on the first card, so two RIGHT presses land on slot 2.
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		assertEquals(!before[2], held(2));
		Phone.key(Phone.LEFT);
		Phone.key(Phone.LEFT);
		Phone.key(Phone.LEFT);
		Phone.key(Phone.FIRE);
		assertEquals("the cursor wraps round to the last card", !before[4], held(4));
		Phone.digit(4);
		assertEquals(!before[0], held(0));
		Phone.digit(8);
		assertEquals(before[4], held(4));
		assertEquals(before[1], held(1));
		assertEquals(before[3], held(3));
		// a tap on the lower right of the second card toggles that card's hold alone
		Phone.tap(49, 92);
		assertEquals(!before[1], held(1));
		assertEquals(!before[0], held(0));
		assertEquals(!before[2], held(2));
		assertEquals(before[3], held(3));
		assertEquals(before[4], held(4));
	}

	@Test
	public void d_drawReplacesTheCardsNotHeldAndPays() throws Exception
	{
		int[] dealt = new int[5];
		boolean[] kept = new boolean[5];
		for (int i = 0; i < 5; i++)
		{
			dealt[i] = card(i);
			kept[i] = held(i);
		}
		int credits = VideoPokerScreen.creditsDisplay;
		Phone.key(Phone.LEFT_SOFT);
		// The draw ends either in the lobby, after a losing hand, or in WON, after a paying one,
		// and the branch below checks each case.
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return VideoPokerScreen.getPhase() == LOBBY || VideoPokerScreen.getPhase() == WON;
			}
		}, 5000);
		for (int i = 0; i < 5; i++)
		{
			if (kept[i])
				assertEquals(dealt[i], card(i));
			else
				for (int j = 0; j < 5; j++)
					assertTrue("a new card from the deck", card(i) != dealt[j]);
		}
		if (VideoPokerScreen.getPhase() == LOBBY)
		{
			assertEquals(0, VideoPokerScreen.winnings);
			assertEquals(credits, VideoPokerScreen.creditsDisplay);
			assertTrue("back to dealing", VideoPokerScreen.mainButtons.items[0].visible);
		}
		else
		{
			assertTrue(VideoPokerScreen.winnings > 0);
			assertEquals(credits + VideoPokerScreen.winnings, VideoPokerScreen.creditsDisplay);
			// Collecting here brings the table back to the lobby, which the tests that follow
			// begin from.
			Phone.digit(3);
			waitForPhase(LOBBY);
		}
	}

	@Test
	public void e_doubleUpHigherDoublesEqualKeepsLowerLoses() throws Exception
	{
		win();
		// This is the balance before the 150 win, so each round's expected credits are this value
		// plus that round's winnings.
		int credits = VideoPokerScreen.creditsDisplay - 150;
		assertEquals(150, VideoPokerScreen.winnings);

		// the dealer's card face up, four cards face down; the pick is the first hidden card
		int[][] rounds = { { card(4, 1), card(8, 2), 300 }, { card(8, 3), card(8, 4), 300 },
				{ card(12, 1), card(0, 2), 600 }, { card(12, 2), card(1, 3), 0 } };
		for (int r = 0; r < rounds.length; r++)
		{
			Phone.digit(2);
			waitForPhase(DOUBLING);
			assertTrue(faceUp(0));
			for (int i = 1; i < 5; i++)
				assertFalse(faceUp(i));
			int[] hidden = { rounds[r][1], card(2, 1), card(3, 2), card(5, 3) };
			// The pick goes first in the hidden list, so the FIRE press below turns over the first
			// face-down card.
			table().onSuccess("double-ok~" + credits + "~0~" + rounds[r][0] + cards(hidden));
			waitForPhase(DOUBLING);
			Phone.digit(4);
			assertEquals("the dealer's card is no pick", DOUBLING, VideoPokerScreen.getPhase());
			Phone.key(Phone.FIRE);
			assertEquals(rounds[r][2], VideoPokerScreen.winnings);
			assertEquals(credits + rounds[r][2], VideoPokerScreen.creditsDisplay);
			waitForPhase(rounds[r][2] == 0 ? LOBBY : WON);
		}
	}

	@Test
	public void f_collectKeepsTheWin() throws Exception
	{
		win();
		int credits = VideoPokerScreen.creditsDisplay;
		Phone.digit(3);
		waitForPhase(LOBBY);
		assertEquals(credits, VideoPokerScreen.creditsDisplay);
		assertTrue(VideoPokerScreen.mainButtons.items[0].visible);
		assertTrue("the bet entries are back", GameConstants.coinsBetEntry.visible);
	}

	@Test
	public void g_betPlusAndMinusStepTheCoinValueWhileNoHandIsInPlay() throws Exception
	{
		Phone.digit(2);
		// Stepping the coin value up from 0.50 to 1.00 changes the bet from 1.50 to 3.00, so three
		// coins are bet.
		assertEquals("1.00", GameConstants.coinValueEntry.hint);
		assertEquals("3.00", VideoPokerScreen.betText);
		Phone.digit(3);
		Phone.digit(3);
		assertEquals("0.25", GameConstants.coinValueEntry.hint);
		assertEquals("0.75", VideoPokerScreen.betText);
		// mainButtons item 2 is the step-down button, which hides once 0.25 is reached.
		assertFalse("no smaller coin value", VideoPokerScreen.mainButtons.items[2].visible);
		Phone.digit(2);

		Phone.digit(1);
		waitForPhase(DEALT);
		// Once a hand is dealt, the step-up key leaves the bet at 1.50.
		Phone.digit(2);
		assertEquals("1.50", VideoPokerScreen.betText);
		Phone.key(Phone.LEFT_SOFT);
		Phone.waitFor(new Phone.Condition()
		{
			public boolean holds()
			{
				return VideoPokerScreen.getPhase() == LOBBY || VideoPokerScreen.getPhase() == WON;
			}
		}, 5000);
		if (VideoPokerScreen.getPhase() == WON)
			Phone.digit(3);
		waitForPhase(LOBBY);
	}

	@Test
	public void h_betOverTheCreditsAndNoCreditsMessages() throws Exception
	{
		// 100 credits can't cover a bet of 150, so dealing opens a message screen instead of a
		// hand, and leaving it drops the bet to the smallest, 0.25.
		VideoPokerScreen.creditsDisplay = 100;
		Phone.digit(1);
		assertEquals(GameConstants.SCREEN_GAME, GameCanvas.currentScreen);
		assertEquals(GameUi.MSG_BET_EXCEEDS, Phone.text(PokerGameScreen.leftPile.items[0]));
		assertEquals(GameUi.MSG_BET_TOO_HIGH.replace('\n', ' '), Phone.text(PokerGameScreen.leftPile.items[1]));
		Phone.key(Phone.LEFT_SOFT);
		assertEquals(GameConstants.SCREEN_TABLE, GameCanvas.currentScreen);
		assertEquals("the smallest bet", "0.25", VideoPokerScreen.betText);
		assertEquals(100, VideoPokerScreen.creditsDisplay);

		// 10 credits can't cover even the smallest bet of 25, so leaving this message starts a new
		// game with the starting credits.
		VideoPokerScreen.creditsDisplay = 10;
		Phone.digit(1);
		assertEquals(GameConstants.SCREEN_GAME, GameCanvas.currentScreen);
		assertEquals(GameUi.MSG_CREDITS_EXCEED, Phone.text(PokerGameScreen.leftPile.items[0]));
		Phone.key(Phone.LEFT_SOFT);
		assertEquals(GameConstants.SCREEN_TABLE, GameCanvas.currentScreen);
		assertEquals("a new game", Integer.parseInt(GameConstants.startingCredits), VideoPokerScreen.creditsDisplay);
	}

	@Test
	public void i_menuSoftKeyReturnsToTheMenus() throws Exception
	{
		// Only the right soft key is pressed here, and the test checks nothing more than that the
		// screen becomes SCREEN_GAME.
		Phone.key(Phone.RIGHT_SOFT);
		assertEquals(GameConstants.SCREEN_GAME, GameCanvas.currentScreen);
	}
}
