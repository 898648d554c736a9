// Stand-in for the app's own server on this machine: BonaFspNet transactions (phone authorisation,
// which always refuses, and the terminal certificate lookup), receipt upload and images, the bill
// page and the store's version page.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class AppServer {
	static HttpServer server;
	/** Where uploaded receipt images are kept. */
	static final File UPLOADS = new File("target/stub-uploads");

	public static synchronized void start() throws IOException {
		if (server != null) return;
		URI uri = URI.create(StubServers.setting("dionysos_server"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext("/spay", AppServer::transaction);
		server.createContext("/X-internet/xpt/fileUpload_xms.jsp", AppServer::upload);
		server.createContext("/upload/invoice/", AppServer::image);
		server.createContext("/bill", AppServer::bill);
		server.createContext("/store/apps/details", AppServer::store);
		server.start();
	}

	static void transaction(HttpExchange ex) throws IOException {
		Map<String, String> form = StubServers.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
		JSONObject header = new JSONObject();
		JSONArray rows = new JSONArray();
		JSONObject req;
		try {
			req = (JSONObject) ((JSONObject) new JSONParser().parse(form.get("DATA"))).get("request");
		} catch (Exception e) {
			req = null;
		}
		String service = String.valueOf(form.get("SERVICE"));
		if (req == null) {
			reply(header, "9000", "요청 형식 오류");
		} else if (service.equals("da550t0_s01")) {
			// The phone authorisation is an expiry check kept in force: this stand-in refuses it.
			reply(header, "9100", "인증서버에 등록되지 않은 휴대폰입니다.");
		} else if (service.equals("da550t0_s02")) {
			certificates(req, header, rows);
		} else {
			reply(header, "9001", "없는 서비스입니다: " + service);
		}
		JSONObject dataSet = new JSONObject();
		dataSet.put("rows", rows);
		JSONObject root = new JSONObject();
		root.put("response", header);
		root.put("data-set", dataSet);
		StubServers.send(ex, 200, "application/json; charset=UTF-8", root.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** The rows of stubs/data/terminals.txt for the business number and terminal serial asked. */
	static void certificates(JSONObject req, JSONObject header, JSONArray rows) throws IOException {
		String bizNo = String.valueOf(req.get("BUSINESS_NO"));
		String termSn = String.valueOf(req.get("TERM_SN"));
		boolean knownBiz = false;
		for (Map<String, String> row : StubServers.table("terminals.txt")) {
			if (!row.get("BUSINESS_NO").equals(bizNo)) continue;
			knownBiz = true;
			if (row.get("TERM_SN").equals(termSn)) rows.add(new JSONObject(row));
		}
		if (!knownBiz) reply(header, "2001", "등록되지 않은 사업자번호입니다.");
		else if (rows.isEmpty()) reply(header, "2002", "등록되지 않은 단말기입니다.");
		else reply(header, "0000", "정상");
	}

	static void reply(JSONObject header, String code, String msg) {
		header.put("ERR_CD", code);
		header.put("ERR_MSG", msg);
	}

	/** multipart/form-data with one file part "uploadedfile", as BonaCommUtil sends it. */
	static void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int name = text.indexOf("filename=\"");
		int start = text.indexOf("\r\n\r\n", name) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		if (name < 0 || start < 4 || end < 0) {
			StubServers.send(ex, 400, "text/plain", "bad upload".getBytes());
			return;
		}
		String fileName = new File(text.substring(name + 10, text.indexOf('"', name + 10))).getName();
		UPLOADS.mkdirs();
		Files.write(new File(UPLOADS, fileName).toPath(), java.util.Arrays.copyOfRange(body, start, end));
		StubServers.send(ex, 200, "text/plain", "OK".getBytes());
	}

	/** The app links a receipt as upload/invoice/<date>/<rest>.png; it was uploaded as <date>_<rest>.png. */
	static void image(HttpExchange ex) throws IOException {
		File f = new File(UPLOADS, ex.getRequestURI().getPath().substring("/upload/invoice/".length()).replaceFirst("/", "_"));
		if (!f.getCanonicalPath().startsWith(UPLOADS.getCanonicalPath()) || !f.isFile()) {
			StubServers.send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		StubServers.send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
	}

	/** The bill link of the SMS: the receipts uploaded so far. */
	static void bill(HttpExchange ex) throws IOException {
		StringBuilder sb = new StringBuilder("<html><body><h1>결제내역조회</h1><ul>");
		String[] files = UPLOADS.list();
		if (files != null) {
			java.util.Arrays.sort(files);
			for (String f : files) sb.append("<li><a href=\"upload/invoice/").append(f).append("\">").append(f).append("</a></li>");
		}
		StubServers.send(ex, 200, "text/html; charset=UTF-8", sb.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The store's page of a package, with the version from stubs/data/store.txt (or -Dstubs.store). */
	static void store(HttpExchange ex) throws IOException {
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String pkg = query.startsWith("id=") ? query.substring(3) : "";
		String version = null;
		File file = new File(System.getProperty("stubs.store", StubServers.DATA + "/store.txt"));
		for (String line : Files.readAllLines(file.toPath())) {
			if (line.startsWith(pkg + "=")) version = line.substring(pkg.length() + 1).trim();
		}
		if (version == null) {
			StubServers.send(ex, 404, "text/html", "<html><body>not found</body></html>".getBytes());
			return;
		}
		StubServers.send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h1>" + pkg + "</h1><div itemprop=\"softwareVersion\"> "
				+ version + " </div></body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
