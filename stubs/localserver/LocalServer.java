/* Stand-in for the app's servers, which can't be had here: the cloud directory (setting
 * CloudDirectory: Feeds/weather.xml, Feeds/Feedinator/..., Updates/, Ads/, Skins/, Images/, Config/),
 * the ticker RSS (TickerUrl), the feeds of table Feeds, HTML pages, the web-sync service (settings
 * WebSyncLoginUrl and WebSyncUrl: current_user.xml, {users|facebook_users}/<id>.xml and
 * .../<id>/votes.xml, each with ?key=) and the feedback form (FeedbackFormUrl). One small HTTP server
 * on the JDK's com.sun.net.httpserver: a GET serves the folder's files as they lie; a POST or PUT is
 * kept in memory, and a later GET of that path returns it (a POST outside the web-sync paths adds a
 * line, e.g. one per feedback form). The web-sync calls need the key, and the login the user's
 * password, from the folder's websync.properties (not served); a wrong one is refused with 403 or 401.
 * Start alone: java -cp target/classes localserver.LocalServer [port [folder]] (8089, this folder's files). */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServer {

	public static final int DEFAULT_PORT = 8089;
	public static final String DEFAULT_FOLDER = "stubs/localserver/files";
	private static final String WEB_SYNC_FILE = "websync.properties";

	private final HttpServer server;
	private final File folder;
	private final Properties webSync = new Properties();
	private final Map<String, byte[]> kept = new ConcurrentHashMap<String, byte[]>();
	private boolean verbose;

	private LocalServer(int port, File folder) throws IOException {
		this.folder = folder.getCanonicalFile();
		File webSyncFile = new File(this.folder, WEB_SYNC_FILE);
		if (webSyncFile.exists()) {
			InputStream in = new FileInputStream(webSyncFile);
			try {
				webSync.load(in);
			} finally {
				in.close();
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (RuntimeException e) {
					send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
				} finally {
					exchange.close();
				}
			}
		});
	}

	/**
	 * Starts a server on port (0: a free one) that serves folder.
	 */
	public static LocalServer start(int port, File folder) throws IOException {
		LocalServer localServer = new LocalServer(port, folder);
		localServer.server.start();
		return localServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Arguments: port (8089), folder (stubs/localserver/files). Logs each request until stopped.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		LocalServer localServer = start(port, new File(args.length > 1 ? args[1] : DEFAULT_FOLDER));
		localServer.verbose = true;
		System.out.println("Serving " + localServer.folder + " at http://localhost:" + localServer.getPort() + "/");
	}

	private void answer(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
		boolean webSyncPath = path.equals("current_user.xml") || path.startsWith("users/")
				|| path.startsWith("facebook_users/");
		int status;
		byte[] body;
		if (webSyncPath && !webSync.getProperty("key", "").equals(getQueryValue(exchange, "key"))) {
			status = 403;
			body = "Wrong key".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("current_user.xml")) {
			String[] user = getUser(exchange);
			status = user == null ? 401 : 200;
			body = (user == null ? "Wrong user name or password" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<user><id>" + user[1] + "</id><login>" + user[0] + "</login></user>\n").getBytes(StandardCharsets.UTF_8);
			if (user == null) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"web-sync\"");
			}
		} else if (method.equals("POST") || method.equals("PUT")) {
			byte[] posted = readAll(exchange.getRequestBody());
			byte[] before = kept.get(path);
			if (method.equals("POST") && !webSyncPath && before != null) {
				ByteArrayOutputStream both = new ByteArrayOutputStream();
				both.write(before);
				both.write('\n');
				both.write(posted);
				posted = both.toByteArray();
			}
			kept.put(path, posted);
			status = 200;
			body = posted;
		} else if (kept.containsKey(path)) {
			status = 200;
			body = kept.get(path);
		} else {
			File file = new File(folder, path).getCanonicalFile();
			boolean inFolder = file.getPath().startsWith(folder.getPath() + File.separator);
			status = inFolder && file.isFile() && !file.getName().equals(WEB_SYNC_FILE) ? 200 : 404;
			body = status == 200 ? Files.readAllBytes(file.toPath()) : "Not found".getBytes(StandardCharsets.UTF_8);
		}
		if (verbose) {
			System.out.println(method + " " + exchange.getRequestURI() + " " + status);
		}
		String type = status == 200 ? URLConnection.guessContentTypeFromName(path) : null;
		send(exchange, status, body, type == null ? "text/plain" : type);
	}

	/**
	 * The basic-auth user as { name, id } when the password matches "user.<name>=<password>,<id>".
	 */
	private String[] getUser(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = credentials.indexOf(':');
		String entry = colon == -1 ? null : webSync.getProperty("user." + credentials.substring(0, colon));
		if (entry == null || entry.indexOf(',') == -1
				|| !entry.substring(0, entry.lastIndexOf(',')).equals(credentials.substring(colon + 1))) {
			return null;
		}
		return new String[] { credentials.substring(0, colon), entry.substring(entry.lastIndexOf(',') + 1).trim() };
	}

	private static String getQueryValue(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("xml")
				? type + "; charset=utf-8" : type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
