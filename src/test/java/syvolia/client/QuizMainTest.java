/*
 * Drives the QuizMain MIDlet end to end. The start method launches quizserver.QuizServer on a free
 * loopback port and loads the bank's right answers. It then boots the MIDlet under MicroEmulator's
 * Headless runner and points its preferences at that server. Helpers poll the display for a screen
 * title (waitFor), pick main menu entries (choose), fire commands through the screen's own
 * listener (press) and read form items, and the tests chain them into games. All tests share one
 * MIDlet, one server and one in-memory record store, so scores, high scores and preferences carry
 * from test to test, and a test that changes preferences puts them back.
 */
package syvolia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** What the MIDlet offers, driven through QuizMain as MicroEmulator runs it, against the quiz server stand-in. */
public class QuizMainTest {
	/**
	 * The single running MIDlet, set by startMidlet; every helper reads and drives its current
	 * display.
	 */
	static QuizMain quiz;
	static HttpServer server;
	static String address;
	/**
	 * Preferences as a new store shows them, read in start before savePreferences overwrites them.
	 */
	static String defaultAddress;
	static int defaultSound;
	/** question text to its right answer, from the stand-in's question bank */
	static Hashtable rightAnswers = new Hashtable();

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed again so the
		// server can bind that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server = quizserver.QuizServer.start(port);
		address = "http://localhost:" + port + "/footyServer/QuizService";
		// Each non-comment row is theme|difficulty|question|answer|answer|right answer, so the map
		// keys column 2 to column 5, the same columns QuizServer serves.
		for (Object line : Files.readAllLines(Paths.get("stubs", "questions.txt"))) {
			String[] row = ((String) line).split("\\|");
			if (!row[0].startsWith("#"))
				rightAnswers.put(row[2], row[5]);
		}
		startMidlet();
		// The Preferences screen of a new store shows the defaults; the tests then use the stand-in.
		choose(3);
		waitFor("Preferences");
		defaultAddress = ((TextField) item("Server address:")).getString();
		defaultSound = ((ChoiceGroup) item("Sounds ")).getSelectedIndex();
		// Points the MIDlet at the local server with sounds on (index 0), which the tone assertion
		// in the game-end test relies on.
		savePreferences(address, 0);
	}

	static void startMidlet() throws Exception {
		// The in-memory record store starts empty on each launch, and the system class loader is
		// the one the cast to QuizMain below is made against.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "syvolia.client.QuizMain" });
		quiz = (QuizMain) MIDletBridge.getCurrentMIDlet();
		waitFor("Main menu");
	}

	static Displayable current() {
		return Display.getDisplay(quiz).getCurrent();
	}

	static Displayable waitFor(String title) throws InterruptedException {
		// Polls 200 times at 25 ms, about five seconds, since screen changes are not immediate;
		// the error names the screen actually shown.
		for (int i = 0; i < 200; i++) {
			Displayable d = current();
			if (d != null && title.equals(d.getTitle()))
				return d;
			Thread.sleep(25);
		}
		throw new AssertionError("no screen '" + title + "', but " + (current() == null ? null : current().getTitle()));
	}

	/** Selects an entry of the main menu, as the phone's select key does. */
	static void choose(int entry) throws InterruptedException {
		// Showing the menu first lets choose work from any screen.
		quiz.showMainMenu();
		List menu = (List) waitFor("Main menu");
		// Selecting and then calling commandAction with SELECT_COMMAND relies on the menu List
		// being its own CommandListener.
		menu.setSelectedIndex(entry, true);
		((CommandListener) menu).commandAction(List.SELECT_COMMAND, menu);
	}

	/** Presses the command with this label on the current screen, through its own listener. */
	static void press(String label) throws Exception {
		Displayable d = current();
		// getCommands and getCommandListener are not public on MicroEmulator's Displayable, hence
		// the reflection; the first command whose label matches is dispatched, so a duplicate
		// label resolves to the earlier command.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object c : (Vector) commands.invoke(d))
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) listener.invoke(d)).commandAction((Command) c, d);
				return;
			}
		throw new AssertionError("no command " + label + " on " + d.getTitle());
	}

	/**
	 * Returns the first item with that label on the current screen, which must be a Form.
	 */
	static Item item(String label) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++)
			if (label.equals(form.get(i).getLabel()))
				return form.get(i);
		throw new AssertionError("no item " + label);
	}

	/**
	 * Renders each StringItem as label:text plus a newline and skips other items; a null label
	 * prints as null, so unlabelled text reads null:You can start...
	 */
	static String text(Displayable d) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < ((Form) d).size(); i++)
			if (((Form) d).get(i) instanceof StringItem) {
				StringItem s = (StringItem) ((Form) d).get(i);
				text.append(s.getLabel()).append(':').append(s.getText()).append('\n');
			}
		return text.toString();
	}

	static void savePreferences(String serverAddress, int sound) throws Exception {
		choose(3);
		waitFor("Preferences");
		((TextField) item("Server address:")).setString(serverAddress);
		((ChoiceGroup) item("Sounds ")).setSelectedIndex(sound, true);
		press("Save");
		waitFor("Main menu");
	}

	/**
	 * Sets name, difficulty and theme directly on QuizMain's fields, then waits for Question 1, so
	 * the chosen game must have at least one question.
	 */
	static Form startGame(String name, int difficulty, int theme) throws Exception {
		choose(0);
		waitFor("Start a new Game");
		quiz.tfName.setString(name);
		quiz.difficulty.setSelectedIndex(difficulty, true);
		quiz.theme.setSelectedIndex(theme, true);
		press("Start Game");
		return (Form) waitFor("Question 1");
	}

	/** Picks the right or a wrong answer of the question on screen, then presses Answer. */
	static String answer(boolean right) throws Exception {
		Form form = (Form) current();
		// Item 0 holds the question text, which is the key into rightAnswers.
		String correct = (String) rightAnswers.get(((StringItem) form.get(0)).getText());
		ChoiceGroup answers = (ChoiceGroup) item("Answers:");
		// With right true only the correct choice is selected; with false each wrong choice is
		// selected in turn, and the label read back is whichever is selected at the end.
		for (int i = 0; i < answers.size(); i++)
			if (answers.getString(i).equals(correct) == right)
				answers.setSelectedIndex(i, true);
		String picked = answers.getString(answers.getSelectedIndex());
		press("Answer");
		return picked;
	}

	/**
	 * Reads a non-public field of the running QuizMain by reflection.
	 */
	static Object field(String name) throws Exception {
		Field f = QuizMain.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(quiz);
	}

	/** Answers each question right, with stdout caught; returns what was printed. */
	static String playToEnd(int questions) throws Exception {
		// The tone player prints its notes to System.out, so output is caught here and restored in
		// finally even when a step fails.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			for (int i = 1; i <= questions; i++) {
				answer(true);
				press("Next");
				// After the last answer the next screen is the score; with 2 questions it waits
				// for Question 2, then Your score.
				waitFor(i < questions ? "Question " + (i + 1) : "Your score");
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void newGameShowsTheChosenQuestionsAndPlaysAnonymous() throws Exception {
		// An empty name must become Anonymous, and the three answers, sorted, must be one of two
		// known sets for difficulty index 2 and theme index 1.
		startGame("", 2, 1);
		ChoiceGroup answers = (ChoiceGroup) item("Answers:");
		String[] shown = { answers.getString(0), answers.getString(1), answers.getString(2) };
		Arrays.sort(shown);
		assertTrue(Arrays.asList(shown).toString(), Arrays.asList(shown).toString().matches("\\[(Argentina, Brazil, Uruguay|Denmark, Germany, Netherlands)\\]"));
		assertEquals("Anonymous", quiz.userName);
	}

	@Test
	public void answerTellsTheResultAndScoresByDifficulty() throws Exception {
		startGame("Ann", 1, 0);
		String picked = answer(true);
		assertTrue(text(current()).endsWith(picked + " is correct!\n"));
		// One right answer at difficulty index 1 scores 20, and the wrong one after it adds
		// nothing.
		assertEquals(20, quiz.score);
		press("Next");
		waitFor("Question 2");
		picked = answer(false);
		assertTrue(text(current()).endsWith(picked + " is not correct\n"));
		assertEquals(20, quiz.score);
	}

	@Test
	public void gameEndShowsScorePlaysToneAndPostsHighscore() throws Exception {
		startGame("Carla", 2, 3);
		// Six right answers at difficulty index 2 give 180, that is 30 each.
		String printed = playToEnd(6);
		assertEquals("Carla:180\n", text(current()));
		// Line separators are normalised so the expected tone lines match on any platform.
		assertTrue(printed, printed.replace(System.lineSeparator(), "\n").contains(
				"tone: note 72 for 12\ntone: rest for 4\ntone: note 72 for 4\ntone: note 79 for 16\n"));
		// The high score list shown after Next includes the score just reached.
		press("Next");
		assertTrue(text(waitFor("Highscores")).contains("Carla 180"));
	}

	@Test
	public void highscoresListsTenNumberedRowsHighestFirst() throws Exception {
		// Eleven direct POSTs with scores 0 to 10, each recorded because a user is given, so the
		// server holds more than ten rows whatever earlier tests posted.
		for (int i = 0; i <= 10; i++) {
			HttpURLConnection post = (HttpURLConnection) new URL(address).openConnection();
			post.setDoOutput(true);
			post.getOutputStream().write(("function=gethighscores&score=" + i + "&user=seed" + i).getBytes());
			post.getInputStream().close();
		}
		choose(1);
		String[] rows = text(waitFor("Highscores")).split("\n");
		// The server answers at most ten rows, so exactly ten show; each is numbered from 1, and
		// scores never rise down the list.
		assertEquals(10, rows.length);
		for (int i = 0; i < rows.length; i++) {
			assertTrue(rows[i], rows[i].startsWith((i + 1) + ":"));
			if (i > 0)
				assertTrue(rows[i - 1] + " above " + rows[i], score(rows[i - 1]) >= score(rows[i]));
		}
	}

	static int score(String row) {
		// Takes the number after the last space, e.g. a row ending in Carla 180 gives 180.
		return Integer.parseInt(row.substring(row.lastIndexOf(' ') + 1));
	}

	@Test
	public void instructionsShowTheFixedTextWithMainMenu() throws Exception {
		choose(2);
		assertTrue(text(waitFor("Game Instructions")).startsWith("null:You can start a new game by selecting"));
		press("Main menu");
		waitFor("Main menu");
	}

	@Test
	public void preferencesDefaultToBuiltInAddressAndSoundOnAndSaveBoth() throws Exception {
		// Compared with the values start captured before its own save.
		assertEquals("http://localhost:8080/footyServer/QuizService", defaultAddress);
		assertEquals(0, defaultSound);
		// Sound index 1 turns tones off; finally restores index 0 so later tests, in whatever
		// order JUnit runs them, still print tones.
		savePreferences(address, 1);
		try {
			choose(3);
			waitFor("Preferences");
			assertEquals(address, ((TextField) item("Server address:")).getString());
			assertEquals(1, ((ChoiceGroup) item("Sounds ")).getSelectedIndex());
			startGame("Dan", 0, 2);
			String printed = playToEnd(2);
			// With sounds off, a whole game prints no tone line.
			assertFalse(printed, printed.contains("tone:"));
		} finally {
			savePreferences(address, 0);
		}
	}

	@Test
	public void continueGameShowsTheQuestionUntilTheGameEnds() throws Exception {
		startGame("Eve", 0, 0);
		answer(true);
		press("Next");
		waitFor("Question 2");
		quiz.showMainMenu();
		// A game in progress adds a fifth menu entry at index 4 that returns to the current
		// question.
		assertEquals("Continue game", ((List) waitFor("Main menu")).getString(4));
		choose(4);
		waitFor("Question 2");
		// A new game replaces the old one; once it is played to the end, the menu drops back to
		// four entries.
		startGame("Eve", 0, 0);
		playToEnd(2);
		quiz.showMainMenu();
		assertEquals(4, ((List) waitFor("Main menu")).size());
	}

	@Test
	public void prepareQuestionsReadsCountAndRowsAndOnlyTheThirdAnswerIsRight() throws Exception {
		// The count comes before the first underscore, then rows ending in _ with fields split on
		// |; in Q1|a|b|c| only c, the third, is right, and Q2|d| leaves answers 1 and 2 null.
		quiz.prepareQuestions("2_Q1|a|b|c|_Q2|d|_");
		assertEquals(Integer.valueOf(2), field("questionAmount"));
		Vector questions = (Vector) field("questions");
		assertEquals(2, questions.size());
		Question first = (Question) questions.elementAt(0);
		assertEquals("Q1 a false b false c true", first.getText() + " " + first.getAnswer(0).getText() + " "
				+ first.getAnswer(0).isCorrect() + " " + first.getAnswer(1).getText() + " " + first.getAnswer(1).isCorrect()
				+ " " + first.getAnswer(2).getText() + " " + first.getAnswer(2).isCorrect());
		Question shortRow = (Question) questions.elementAt(1);
		assertEquals("d", shortRow.getAnswer(0).getText());
		assertNull(shortRow.getAnswer(1));
		assertNull(shortRow.getAnswer(2));
	}

	@Test
	public void readServerResponseWithAndWithoutLengthAndNullOnAnotherStatus() throws Exception {
		// An extra context on the same server replies by query: accepted gets status 202, chunked
		// a length of 0, which HttpServer sends chunked without Content-Length, and anything else
		// 200 with Content-Length 11.
		server.createContext("/reply", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				byte[] body = "1_Q|a|b|c|_".getBytes();
				exchange.sendResponseHeaders(query.equals("accepted") ? 202 : 200, query.equals("chunked") ? 0 : body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		assertEquals("1_Q|a|b|c|_", read("length"));
		assertEquals("1_Q|a|b|c|_", read("chunked"));
		// A 202 status makes readServerResponse return null.
		assertNull(read("accepted"));
	}

	static String read(String query) throws IOException {
		// Swaps the service path for reply? plus the query, e.g. .../reply?chunked, and opens it
		// through the MIDP Connector.
		HttpConnection connection = (HttpConnection) Connector.open(address.replace("footyServer/QuizService", "reply?") + query);
		// getLength is -1 for the chunked reply and otherwise 11, the byte count of 1_Q|a|b|c|_.
		assertEquals(query.equals("chunked") ? -1 : 11, connection.getLength());
		return quiz.readServerResponse(connection, connection.openInputStream());
	}
}
