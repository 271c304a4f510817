// Stand-in for the app's web server, which is not here: serves /ma/getpoint.php, /ma/result.php and
// /ma/ad.php on loopback from a points file (user=points lines) and a results file (name,ank1,total,total2,ank2 lines).
// Run alone: java stubs/server/StubServer.java <port> stubs/points.properties stubs/results.csv
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StubServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2]);
	}

	public static HttpServer start(int port, String pointsFile, String resultsFile) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/ma/getpoint.php", new PointHandler(pointsFile));
		http.createContext("/ma/result.php", new ResultHandler(resultsFile));
		http.createContext("/ma/ad.php", new AdHandler());
		http.start();
		return http;
	}

	static void send(HttpExchange ex, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static class PointHandler implements HttpHandler {
		final String file;
		PointHandler(String file) { this.file = file; }

		public void handle(HttpExchange ex) throws IOException {
			String user = "";
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					if (pair.startsWith("user=")) {
						user = URLDecoder.decode(pair.substring(5), "UTF-8");
					}
				}
			}
			Properties points = new Properties();
			try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
				points.load(in);
			}
			send(ex, "text/plain", points.getProperty(user, "0"));
		}
	}

	static class ResultHandler implements HttpHandler {
		final String file;
		ResultHandler(String file) { this.file = file; }

		public void handle(HttpExchange ex) throws IOException {
			String[] keys = {"name", "ank1", "total", "total2", "ank2"};
			List<String> rows = new ArrayList<>();
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty()) {
					continue;
				}
				String[] cells = line.split(",", -1);
				List<String> fields = new ArrayList<>();
				for (int i = 0; i < keys.length; i++) {
					fields.add(quote(keys[i]) + ":" + quote(i < cells.length ? cells[i].trim() : ""));
				}
				rows.add("{" + String.join(",", fields) + "}");
			}
			send(ex, "application/json", "{\"result\":[" + String.join(",", rows) + "]}");
		}
	}

	static class AdHandler implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			send(ex, "text/html", "<html><body><h3>Play and win</h3></body></html>");
		}
	}
}
