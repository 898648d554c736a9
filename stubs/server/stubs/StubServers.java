// Starts the stand-in servers of stubs/ on 127.0.0.1 at the addresses of the app's settings file
// (src/main/resources/mpsx.properties), with the helpers they share.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StubServers {
	/** The data files of the stand-ins; -Dstubs.data points elsewhere. */
	public static final String DATA = System.getProperty("stubs.data", "stubs/data");

	public static void start() throws IOException {
		AppServer.start();
		KcpServer.start();
		BonaPgServer.start();
		VanServer.start();
	}

	public static String setting(String key) throws IOException {
		Properties prop = new Properties();
		try (InputStream in = StubServers.class.getClassLoader().getResourceAsStream("mpsx.properties")) {
			prop.load(in);
		}
		return prop.getProperty(key);
	}

	/** An application/x-www-form-urlencoded body as a map. */
	public static Map<String, String> form(String body, String charset) throws IOException {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
		}
		return map;
	}

	/** A data file of stubs/data: '#' lines are comments, the first other line names the '|' columns. */
	public static List<Map<String, String>> table(String file) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		String[] columns = null;
		for (String line : Files.readAllLines(Paths.get(DATA, file), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) continue;
			String[] cells = line.split("\\|", -1);
			if (columns == null) {
				columns = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < columns.length; i++) row.put(columns[i], i < cells.length ? cells[i] : "");
			rows.add(row);
		}
		return rows;
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
