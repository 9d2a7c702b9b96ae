// Stand-in for the game's gift-code server, which cannot be had here. It listens on this machine and
// answers car/redeem's two requests by the protocol the game parses: GET /nexchg?...&cd=CODE gives the
// code's reward list such as [{1001:500},{1012:2}], or "-2" for an unknown code, "-3" for a used one and
// "-4" for an expired one; GET /nhasUse?...&cd=CODE marks the code used. The codes come from a small
// data file (codes.txt beside this file); used marks are kept for the life of the server.
// Start it with start(port, file) or `java redeemserver.RedeemServer [port] [file]`, and point the game
// at it with the system property redeem.server (default http://127.0.0.1:8642).
package redeemserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class RedeemServer {

	public static final int DEFAULT_PORT = 8642;

	private final Map<String, String> rewards = new HashMap<String, String>();
	private final Map<String, String> lastDays = new HashMap<String, String>();
	private final Set<String> used = new HashSet<String>();
	private final HttpServer server;

	private RedeemServer(int port, File codes) throws IOException {
		load(codes);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/nexchg", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, exchange(code(exchange)));
			}
		});
		server.createContext("/nhasUse", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, markUsed(code(exchange)));
			}
		});
		server.start();
	}

	/** Starts a server on the loopback address; port 0 picks a free port. */
	public static RedeemServer start(int port, File codes) throws IOException {
		return new RedeemServer(port, codes);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void load(File codes) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(codes), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split("\\s+");
				rewards.put(fields[0], fields[1]);
				if (fields.length > 2) {
					lastDays.put(fields[0], fields[2]);
				}
			}
		} finally {
			in.close();
		}
	}

	private synchronized String exchange(String code) {
		if (code == null || !rewards.containsKey(code)) {
			return "-2";
		}
		if (used.contains(code)) {
			return "-3";
		}
		String lastDay = lastDays.get(code);
		if (lastDay != null && new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo(lastDay) > 0) {
			return "-4";
		}
		return rewards.get(code);
	}

	private synchronized String markUsed(String code) {
		if (code == null || !rewards.containsKey(code)) {
			return "-2";
		}
		used.add(code);
		return "0";
	}

	private static String code(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals("cd")) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File codes = new File(args.length > 1 ? args[1] : "stubs/redeemserver/codes.txt");
		RedeemServer server = start(port, codes);
		System.out.println("redeem server on http://127.0.0.1:" + server.getPort());
	}
}
