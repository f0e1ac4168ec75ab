/*
 * Stand-in for the quiz server (a game's server, not rebuilt here): a plain HTTP server on loopback
 * that answers the MIDlet's POSTs. getquestions answers the questions of stubs/questions.txt for
 * the chosen theme and difficulty; gethighscores records the user's score, when a user is given,
 * and answers the best ten, kept in memory only.
 * Start it from the project root: java -cp target/classes quizserver.QuizServer [port]
 */
package quizserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class QuizServer {

	/** Rows of the bank: theme|difficulty|question|answer|answer|right answer */
	private final List<String[]> bank = new ArrayList<String[]>();
	/** Name and score pairs, highest score first */
	private final List<Object[]> highscores = new ArrayList<Object[]>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("Quiz server stand-in on http://localhost:" + port + "/footyServer/QuizService");
	}

	public static HttpServer start(int port) throws IOException {
		final QuizServer quiz = new QuizServer();
		for (String line : Files.readAllLines(Paths.get("stubs", "questions.txt"), StandardCharsets.UTF_8))
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				quiz.bank.add(line.split("\\|"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/footyServer/QuizService", exchange -> quiz.handle(exchange));
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(readAll(exchange.getRequestBody()));
		String function = String.valueOf(params.get("function"));
		String reply;
		int status = 200;
		if (function.equals("getquestions"))
			reply = questions(params.get("theme"), params.get("difficulty"));
		else if (function.equals("gethighscores"))
			reply = highscores(params.get("user"), params.get("score"));
		else {
			reply = "unknown function";
			status = 400;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		// -1 sends Content-Length 0; 0 would mean a chunked body with no length
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** N_ then N rows question|answer|answer|right answer|_ ; theme 3 means every theme */
	private String questions(String theme, String difficulty) {
		StringBuilder rows = new StringBuilder();
		int count = 0;
		for (String[] q : bank) {
			if ((q[0].equals(theme) || "3".equals(theme)) && q[1].equals(difficulty)) {
				rows.append(q[2]).append('|').append(q[3]).append('|').append(q[4]).append('|').append(q[5]).append("|_");
				count++;
			}
		}
		return count + "_" + rows;
	}

	/** Records the user's score when a user is given, then the best ten rows name|score|_ */
	private synchronized String highscores(String user, String score) {
		if (user != null) {
			int points = Integer.parseInt(score);
			int at = 0;
			while (at < highscores.size() && (Integer) highscores.get(at)[1] >= points)
				at++;
			highscores.add(at, new Object[] { user, points });
		}
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < highscores.size() && i < 10; i++)
			rows.append(highscores.get(i)[0]).append('|').append(highscores.get(i)[1]).append("|_");
		return rows.toString();
	}

	private static Map<String, String> parse(String body) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
