/*
 * Loads a set of sound resources into MIDP media Players and plays one at a time by index,
 * stopping the previous sound first. load builds one realized Player per path, choosing its MIME
 * type from the file extension. It leaves a null slot for any resource that fails, and release
 * closes every Player. The object listens to its own Players and rewinds each one when it stops or
 * ends, so the next play starts from the beginning.
 */
package app.util;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements PlayerListener {

	private Player[] players = null;
	private String[] sourcePaths;
	private Player current = null;
	private int currentIndex = -1;

	private static final String[][] MIME_TYPES = {
			{ ".mid", "audio/midi" },
			{ ".mp3", "audio/mpeg" },
			{ ".wav", "audio/x-wav" },
			{ ".xwav", "audio/wav" },
			{ ".au", "audio/basic" },
			{ ".ton", "audio/x-tone-seq" }
	};

	public SoundPlayer() {
		current = null;
		players = null;
	}

	public final boolean isLoaded() {
		if (players == null)
			return false;
		return true;
	}

	/**
	 * Players from an earlier load are not closed here, so call release before loading again. A
	 * failed path leaves players[i] null, and play then starts nothing for that index.
	 */
	public final void load(String[] pathArray) {

		sourcePaths = pathArray;
		players = new Player[sourcePaths.length];

		for (int i = 0; i < pathArray.length; i++) {

			try {

				players[i] = Manager.createPlayer(this.getClass().getResourceAsStream(sourcePaths[i]),
						getMimeType(sourcePaths[i]));
				players[i].addPlayerListener(this);

				players[i].realize();
			}
			catch (Exception e) {
				System.out.println("MediaException: " + e.toString());
				players[i] = null;
			}
		}
	}

	public final void release() {
		if (players == null)
			return;

		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].removePlayerListener(this);
				players[i].close();
				players[i] = null;
			}
		}
		players = null;
	}

	// loopCount is not used; every sound plays once
	public final void play(int index, int loopCount) throws MediaException {

		if (players == null)
			return;

		synchronized (this) {

			// stop whatever is playing
			if (current != null)
				stop();

			synchronized (this) {
				// index must lie within the loaded array, or an ArrayIndexOutOfBoundsException is
				// thrown.
				current = players[index];

				if (current != null) {
					currentIndex = 1;
					current.setLoopCount(1);
					current.start();
				}
			}
		}
	}

	private final void stop() throws MediaException {
		if (current != null) {
			synchronized (this) {
				current.stop();
				current = null;
				currentIndex = -1;
			}
		}
	}

	public final void playerUpdate(Player player, String evt, Object eventData) {
		synchronized (this) {
			// Event names are compared by reference against the PlayerListener constants. At
			// END_OF_MEDIA, the current-sound fields are cleared only while a sound is marked as
			// playing.
			if (evt == PlayerListener.END_OF_MEDIA) {
				if (currentIndex != -1) {
					current = null;
					currentIndex = -1;

					try {
						player.setMediaTime(0);
					}
					catch (Exception e) {}
				}
			}
			else if (evt == PlayerListener.STOPPED || evt == PlayerListener.STOPPED_AT_TIME) {
				// rewind stopped players
				try {
					player.setMediaTime(0);
				}
				catch (Exception e) {}
			}
		}
	}

	/**
	 * Matches suffixes in table order and falls back to the first entry, audio/midi. For example,
	 * "beep.xyz" gets audio/midi.
	 */
	private static String getMimeType(String filename) {
		for (int i = 0; i < MIME_TYPES.length; i++) {
			if (filename.endsWith(MIME_TYPES[i][0]))
				return MIME_TYPES[i][1];
		}
		return MIME_TYPES[0][1];
	}
}
