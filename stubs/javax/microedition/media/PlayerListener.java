/*
 * Stand-in for the JSR-135 PlayerListener interface. The emulator's media API lacks
 * STOPPED_AT_TIME, which app.util.SoundPlayer compares events against, and no artifact with the
 * full API is served; this file carries the members the program uses. The event strings are the
 * ones the emulator's players send.
 */
package javax.microedition.media;

public interface PlayerListener
{
	String STOPPED = "stopped";
	String END_OF_MEDIA = "endOfMedia";
	String STOPPED_AT_TIME = "stoppedAtTime";

	void playerUpdate(Player player, String event, Object eventData);
}
