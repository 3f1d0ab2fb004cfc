// Stand-in for the Google Fonts service: /css2?family=NAME answers CSS whose url(...) points at a
// TrueType file of a local folder with that family name; an unknown family gets 400.
package standin.fonts;

import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class GoogleFontsServer {
	private final Map<String, Path> families = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final HttpServer server;

	public GoogleFontsServer(Path folder, int port) throws IOException {
		try (Stream<Path> files = Files.walk(folder)) {
			for (Path file : files.filter(path -> path.toString().toLowerCase().endsWith(".ttf")).sorted().toList()) {
				try {
					Font font = Font.createFont(Font.TRUETYPE_FONT, file.toFile());
					// The plain style of a family wins over its bold or italic files.
					if (font.getFontName().equals(font.getFamily()) || !this.families.containsKey(font.getFamily())) {
						this.families.put(font.getFamily(), file);
					}
				} catch (java.awt.FontFormatException exception) {
					System.err.println("Skipping " + file + ": " + exception.getMessage());
				}
			}
		}
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.server.createContext("/css2", this::css);
		this.server.createContext("/s/", this::file);
		this.server.start();
	}

	public int port() {
		return this.server.getAddress().getPort();
	}

	public void stop() {
		this.server.stop(0);
	}

	private void css(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String family = null;
		for (String part : query == null ? new String[0] : query.split("&")) {
			if (part.startsWith("family=")) {
				// Only the last family parameter counts and anything after its colon, such as
				// weights, is dropped; the real service answers a face for each family and weight
				// asked for.
				family = URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8).split(":")[0];
			}
		}
		if (family == null || !this.families.containsKey(family)) {
			send(exchange, 400, "text/html", "<p>400. That's an error.</p>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		// Always TrueType from this server; the real service serves files from another host and
		// picks the format from the User-Agent.
		String css = "@font-face {\n  font-family: '" + family + "';\n  font-style: normal;\n  font-weight: 400;\n  src: url(" + host + "/s/"
			+ family.replace(' ', '_') + ".ttf) format('truetype');\n}\n";
		send(exchange, 200, "text/css; charset=utf-8", css.getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(3).replace('_', ' ');
		Path file = name.endsWith(".ttf") ? this.families.get(name.substring(0, name.length() - 4)) : null;
		if (file == null) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "font/ttf", Files.readAllBytes(file));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		GoogleFontsServer server = new GoogleFontsServer(Path.of(args.length > 0 ? args[0] : "/usr/share/fonts/truetype"), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("Google Fonts stand-in on http://127.0.0.1:" + server.port() + " with " + server.families.keySet());
	}
}
