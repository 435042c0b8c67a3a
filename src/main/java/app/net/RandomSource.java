/*
 * A 48-bit linear congruential generator with java.util.Random's constants; each call advances the
 * seed under the object's lock and returns its top bits.
 */
package app.net;

public class RandomSource
{
	private long seed;

	private static final long MULTIPLIER = 0x5DEECE66DL;
	private static final long INCREMENT = 0xBL;
	private static final long MASK = (1L << 48) - 1;
	private static final int BYTE_BITS = 8;
	private static final int NIBBLE_BITS = 4;

	public RandomSource()
	{
		this(System.currentTimeMillis());
	}

	public RandomSource(long seed)
	{
		setSeed(seed);
	}

	public synchronized void setSeed(long seed)
	{
		this.seed = (seed ^ MULTIPLIER) & MASK;
	}

	protected synchronized int next(int bits)
	{
		this.seed = (seed * MULTIPLIER + INCREMENT) & MASK;
		return (int)(this.seed >>> (48 - bits));
	}

	public int nextInt()
	{
		return next(32);
	}

	/**
	 * Returns 0 to limit - 1; the top 31 bits scaled by limit, so limit must be positive.
	 */
	public int nextBounded(int limit)
	{
		// next(31) lies in [0, 2^31), so the product shifted right by 31 lands in [0, limit): with
		// limit 10, a draw of 2^30 gives 5.
		return (int)((next(31) * (long)limit) >> 31);
	}

	public long nextLong()
	{
		return ((long)next(32) << 32) + next(32);
	}
}
