/*
 * Starts the MIDlet through QuizMainTest's helpers without that class's setup, so no server runs
 * and the store holds no saved preferences. It checks the four-entry menu and points the address
 * at a closed port. It then expects Highscores to report a connection error on the form titled
 * Start a new Game, and finally exits.
 */
package syvolia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * A fresh MIDlet in its own JVM: the start, a failed connection as the first use of the shared
 * form, and Exit.
 */
public class StartTest {

	@Test
	public void startMenuThenUnreachableServerAsFirstChoiceThenExit() throws Exception {
		QuizMainTest.startMidlet();
		List menu = (List) QuizMainTest.current();
		assertEquals("[New game, Highscores, Instructions, Preferences]", "[" + menu.getString(0) + ", " + menu.getString(1)
				+ ", " + menu.getString(2) + ", " + menu.getString(3) + "]");
		assertEquals(4, menu.size());

		// Closing the socket frees its port, so nothing listens there when the MIDlet connects.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		QuizMainTest.savePreferences("http://localhost:" + closed.getLocalPort() + "/footyServer/QuizService", 0);
		QuizMainTest.choose(1);
		QuizMainTest.waitFor("Start a new Game");
		// The error text arrives after the screen itself, so this polls up to 200 times at 25 ms.
		for (int i = 0; i < 200 && !QuizMainTest.text(QuizMainTest.current()).contains("Error has occurred"); i++)
			Thread.sleep(25);
		assertTrue(QuizMainTest.text(QuizMainTest.current()).contains("Error has occurred while connecting to the server."));
		QuizMainTest.press("Main menu");
		QuizMainTest.waitFor("Main menu");

		QuizMainTest.press("Exit");
		// Exit ends the MIDlet, so the bridge no longer returns it.
		assertNotSame(QuizMainTest.quiz, MIDletBridge.getCurrentMIDlet());
		// getNumRecords on the closed store must throw RecordStoreNotOpenException; reaching fail
		// means the store stayed open.
		try {
			((RecordStore) QuizMainTest.field("rs")).getNumRecords();
			fail("the record store is still open");
		} catch (RecordStoreNotOpenException closedStore) {
		}
	}
}
