// Stand-in for the app's two web services, http://install.example:8091/Service/Install (install statistics)
// and http://feedback.example:8091/Service/Feedback (user feedback). stubs/hosts maps both names to 127.0.0.1.
// Built on the JDK's com.sun.net.httpserver. Run: java -Dstandin.log=/tmp/standin.log stubs/server/StandInServer.java
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers "1" to a well-formed GET and "0" to any other request, as the app's callbacks read it:
 * <ul>
 * <li>/Service/Install needs g (gender), b (birth date millis), al (SDK level) and av (version code) as whole
 * numbers, and la, lo (latitude, longitude) as numbers or "null".</li>
 * <li>/Service/Feedback needs al and av as whole numbers and a non-blank text t.</li>
 * </ul>
 * Every request is appended to the file named by the system property standin.log (if set) and kept in memory:
 * the last {@value #KEPT} are given by {@link #requests()}.
 */
public class StandInServer {

	public static final int PORT = 8091;
	static final int KEPT = 100;

	/** One request as received, with its decoded query and the answer given. */
	public static class Request {
		public final String method;
		public final String path;
		public final String query;
		public final Map<String, String> params;
		public final String answer;

		Request(String method, String path, String query, Map<String, String> params, String answer) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.params = params;
			this.answer = answer;
		}

		@Override
		public String toString() {
			return method + " " + path + (query == null ? "" : "?" + query) + " -> " + answer;
		}
	}

	private static final List<Request> received = new ArrayList<Request>();
	private static final Object logLock = new Object();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in server on port " + PORT + " (/Service/Install, /Service/Feedback)");
	}

	/** Starts listening on port 8091 (all addresses) with no requests recorded; does nothing if already started. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		synchronized (received) {
			received.clear();
		}
		server = HttpServer.create(new InetSocketAddress(PORT), 0);
		server.createContext("/Service/Install", new Handler());
		server.createContext("/Service/Feedback", new Handler());
		server.start();
	}

	/** Stops listening; what was received stays readable until the next start. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The requests received since start, oldest first (the last 100). */
	public static List<Request> requests() {
		synchronized (received) {
			return new ArrayList<Request>(received);
		}
	}

	private static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			Map<String, String> params = parse(query);
			String answer = params != null && "GET".equals(method) && wellFormed(path, params) ? "1" : "0";
			record(new Request(method, path, query, params, answer));

			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** The decoded query parameters, or null when the query is not valid URL encoding. */
	static Map<String, String> parse(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null || query.isEmpty())
			return params;
		try {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				params.put(name, value);
			}
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return null;
		}
		return params;
	}

	static boolean wellFormed(String path, Map<String, String> params) {
		if (path.equals("/Service/Install"))
			return isWhole(params.get("g")) && isWhole(params.get("b")) && isWhole(params.get("al"))
					&& isWhole(params.get("av")) && isNumberOrNull(params.get("la")) && isNumberOrNull(params.get("lo"));
		if (path.equals("/Service/Feedback"))
			return isWhole(params.get("al")) && isWhole(params.get("av"))
					&& params.get("t") != null && !params.get("t").trim().isEmpty();
		return false;
	}

	private static boolean isWhole(String value) {
		return value != null && value.matches("-?\\d+");
	}

	private static boolean isNumberOrNull(String value) {
		return value != null && (value.equals("null") || value.matches("-?\\d+(\\.\\d+)?"));
	}

	private static void record(Request request) {
		synchronized (received) {
			received.add(request);
			if (received.size() > KEPT)
				received.remove(0);
		}
		String log = System.getProperty("standin.log");
		if (log != null) {
			synchronized (logLock) {
				try (Writer writer = new FileWriter(log, StandardCharsets.UTF_8, true)) {
					writer.write(System.currentTimeMillis() + " " + request + (request.params == null ? "" : " " + request.params) + "\n");
				} catch (IOException e) {
					System.err.println("stand-in server: cannot write " + log + ": " + e);
				}
			}
		}
	}
}
