/*
 * Checks that nextBounded stays in range and spreads its picks over every value.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The picks that the table's deck takes its cards by.
 */
public class RandomSourceTest
{
	@Test
	public void boundedPicksStayBelowTheLimitAndReachEveryValue()
	{
		// A fixed seed makes each run draw the same picks.
		RandomSource random = new RandomSource(7);
		int[] seen = new int[52];
		for (int i = 0; i < 20000; i++)
		{
			assertEquals(0, random.nextBounded(1));
			int pick = random.nextBounded(52);
			assertTrue("pick " + pick, pick >= 0 && pick < 52);
			seen[pick]++;
		}
		// 20000 picks over 52 values average about 385 each, so 250 is a loose floor.
		for (int card = 0; card < 52; card++)
			assertTrue("index " + card + " is picked", seen[card] > 250);
	}
}
