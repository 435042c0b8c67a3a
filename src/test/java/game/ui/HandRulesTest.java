/*
 * Checks the pay table and the holds a new deal starts with, by handing the table screen deal and
 * draw replies that carry chosen cards. Each check sets its own hand, so all of them need only the
 * table that dealAHand opens.
 */
package game.ui;

import static game.ui.TableTest.card;
import static game.ui.TableTest.cards;
import static game.ui.TableTest.held;
import static org.junit.Assert.assertEquals;

import game.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hand rules, fed through the table's reply handling with chosen cards.
 */
public class HandRulesTest
{
	/**
	 * Rank numbers start with the ace at 0, so 9 is the rank just below J.
	 */
	private static final int A = 0, J = 10, Q = 11, K = 12;

	@BeforeClass
	public static void dealAHand() throws Exception
	{
		// Key 1 on the menu opens the table, and once phase 0 is reached, key 1 again leads to
		// phase 2.
		Phone.start();
		Phone.digit(1);
		TableTest.waitForPhase(0);
		Phone.digit(1);
		TableTest.waitForPhase(2);
	}

	private static int[] hand(int[] ranks, int[] suits)
	{
		int[] hand = new int[5];
		for (int i = 0; i < 5; i++)
			hand[i] = card(ranks[i], suits[i]);
		return hand;
	}

	/**
	 * MIXED repeats suit 1, so it never makes a flush; SPADES gives all five cards one suit.
	 */
	private static final int[] MIXED = { 1, 2, 3, 4, 1 };
	private static final int[] SPADES = { 4, 4, 4, 4, 4 };

	private static void deal(int[] hand) throws Exception
	{
		TableTest.table().onSuccess("deal-ok~100000" + cards(hand) + "~-1");
	}

	/** the pay for the hand after a draw, in bets */
	private static int pay(int[] hand) throws Exception
	{
		deal(hand);
		// The draw reply repeats the dealt cards, so the win is paid for exactly this hand.
		TableTest.table().onSuccess("draw-ok~100000~0" + cards(hand) + "~9");
		// Dividing by the bet gives the pay in bets whatever coin value and coin count are set;
		// for example, winnings of 6250 over a bet of 25 times 1 give 250.
		return VideoPokerScreen.winnings / (VideoPokerScreen.betAmount * VideoPokerScreen.multiplier);
	}

	@Test
	public void eachHandIsPaidByThePayTable() throws Exception
	{
		assertEquals("royal flush", 250, pay(hand(new int[] { K, 9, A, Q, J }, SPADES)));
		assertEquals("straight flush", 50, pay(hand(new int[] { 8, 4, 5, 6, 7 }, SPADES)));
		assertEquals("four of a kind", 25, pay(hand(new int[] { 6, 6, 2, 6, 6 }, MIXED)));
		assertEquals("full house", 9, pay(hand(new int[] { 3, 7, 3, 7, 3 }, MIXED)));
		assertEquals("flush", 6, pay(hand(new int[] { 1, 5, 9, J, 3 }, SPADES)));
		assertEquals("straight", 4, pay(hand(new int[] { 5, 3, 6, 4, 7 }, MIXED)));
		// The ace counts low here, with ranks 0 to 4, and high in the next check, with ranks 9 to
		// K.
		assertEquals("ace-low straight", 4, pay(hand(new int[] { 3, A, 2, 4, 1 }, MIXED)));
		assertEquals("ace-high straight", 4, pay(hand(new int[] { Q, A, 9, K, J }, MIXED)));
		assertEquals("three of a kind", 3, pay(hand(new int[] { 8, 2, 8, K, 8 }, MIXED)));
		assertEquals("two pair", 2, pay(hand(new int[] { 4, 9, 4, 9, K }, MIXED)));
		assertEquals("jacks or better", 1, pay(hand(new int[] { J, 3, 7, J, 5 }, MIXED)));
		assertEquals("a pair of aces", 1, pay(hand(new int[] { 4, A, 9, 2, A }, MIXED)));
		assertEquals("a low pair", 0, pay(hand(new int[] { 9, 3, 9, K, 5 }, MIXED)));
		assertEquals("nothing", 0, pay(hand(new int[] { 1, 4, 7, J, K }, MIXED)));
	}

	private static String holds(int[] hand) throws Exception
	{
		deal(hand);
		StringBuffer holds = new StringBuffer();
		for (int i = 0; i < 5; i++)
			holds.append(held(i) ? 'H' : '-');
		return holds.toString();
	}

	@Test
	public void theCardsOfAPayingHandStartHeld() throws Exception
	{
		assertEquals("-H-H-", holds(hand(new int[] { 2, Q, 7, Q, 5 }, MIXED)));
		assertEquals("HHHH-", holds(hand(new int[] { 4, 9, 4, 9, K }, MIXED)));
		assertEquals("H-H-H", holds(hand(new int[] { 8, 2, 8, K, 8 }, MIXED)));
		assertEquals("HHHHH", holds(hand(new int[] { 1, 5, 9, J, 3 }, SPADES)));
		assertEquals("a low pair", "-----", holds(hand(new int[] { 9, 3, 9, K, 5 }, MIXED)));
	}
}
