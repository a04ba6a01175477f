/*
 * Stand-in for the more-apps server that the More button asks (the real one can't be had). Run:
 *   java stubs/moreapps/MoreAppsServer.java <port> <list file>
 * The list file holds one entry a line: link button type, sound name, link sound type, separated
 * by commas. A POST with app_name=SelfAndroidSoundboardMoreApps gets the entries as
 * {"Result": {"app_lnk_bntype": "...", "sound_name": "...", "app_lnk_snd_type": "..."}}, each
 * value the column's entries joined by commas; any other request gets an error status.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MoreAppsServer {
	public static void main(String[] args) throws IOException {
		List<String[]> entries = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				entries.add(line.split(",", 3));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> answer(exchange, entries));
		server.start();
	}

	private static void answer(HttpExchange exchange, List<String[]> entries) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (!exchange.getRequestMethod().equals("POST") || !formValue(body, "app_name").equals("SelfAndroidSoundboardMoreApps")) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		String json = "{\"Result\": {\"app_lnk_bntype\": " + column(entries, 0) + ", \"sound_name\": " + column(entries, 1)
				+ ", \"app_lnk_snd_type\": " + column(entries, 2) + "}}";
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String formValue(String form, String name) {
		for (String pair : form.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
				return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** The column's entries joined by commas, as a JSON string. */
	private static String column(List<String[]> entries, int index) {
		List<String> values = new ArrayList<>();
		for (String[] entry : entries) {
			values.add(index < entry.length ? entry[index].trim() : "");
		}
		String joined = String.join(",", values);
		return "\"" + joined.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
