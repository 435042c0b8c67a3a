package app.util;

public final class LcgRandom {
	// MIDP-friendly randomness helper using the java.util.Random constants

	/** The internal state associated with this pseudorandom number generator */
	private long seed;

	/** Creates a new instance of LcgRandom with seed set to the current system time */
	public LcgRandom() {
		this(System.currentTimeMillis());
	}

	/**
	 * Creates a new pseudorandom number generator whose sequence is initialized using the seed
	 * parameter.
	 * 
	 * @param seed the initial seed
	 */
	private LcgRandom(long seed) {
		setSeed(seed);
	}

	/**
	 * Sets the internal seed of this pseudorandom number generator to be the integer specified by
	 * the seed parameter.
	 * 
	 * @param seed the desired internal seed
	 */
	private synchronized void setSeed(long seed) {
		this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
	}

	private synchronized int next() {
		long nextSeed = (seed * 0x5DEECE66DL + 0xB) & ((1L << 48) - 1);
		seed = nextSeed;
		return (int) (nextSeed >>> 16);
	}

	/**
	 * Returns a (semi)randomly generated integer selected with approximately uniform distribution
	 * over the range of integers [0..range). Range must be positive.
	 */
	public final int nextInt(int range) {
		return (int) (((next() >>> 1) * (long) range) >> 31);
	}
}
