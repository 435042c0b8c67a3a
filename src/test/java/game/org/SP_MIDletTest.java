/*
 * Checks saving and loading records in the emulator's in-memory record stores, and the file name
 * taken from a URL.
 */
package game.org;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.Phone;

import org.junit.Test;

public class SP_MIDletTest
{
	@Test
	public void aSavedRecordLoadsBackAndAStoreNeverSavedGivesNull() throws Exception
	{
		Phone.start();
		// A save reports success as true.
		assertTrue(SP_MIDlet.saveRecord("table", new byte[] { 3, 1, 4 }));
		assertArrayEquals(new byte[] { 3, 1, 4 }, SP_MIDlet.loadRecord("table"));
		assertTrue(SP_MIDlet.saveRecord("table", new byte[] { 9 }));
		assertArrayEquals("a save replaces the record", new byte[] { 9 }, SP_MIDlet.loadRecord("table"));
		assertNull(SP_MIDlet.loadRecord("never"));
		assertFalse(SP_MIDlet.saveRecord("broken", null));
		assertNull("a failed save leaves no store", SP_MIDlet.loadRecord("broken"));
	}

	@Test
	public void fileNameKeepsTheLastPathPart()
	{
		// The name keeps the last slash and drops the query; a name with no slash comes back
		// whole.
		assertEquals("/b.png", SP_MIDlet.fileName("http://host/a/b.png?x=1"));
		assertEquals("c.png", SP_MIDlet.fileName("c.png"));
	}
}
