// Stand-in for the app's remote service: an HTTP server on loopback, reached as the JVM's HTTP proxy.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP calls arrive as POSTs with absolute URLs (the app keeps its hosts); they are dispatched on the
 * service path's last segment and the body element's name. GETs serve stored files (any host) and simple
 * pages for the WebViews.
 */
public class StandInServer {
	private final Calls calls;
	private final HttpServer http;
	private final ExecutorService pool;
	private final int port;

	/** Starts with the seed data of the classpath resource standin/seed.json. */
	public static StandInServer start() throws IOException {
		return start(StandInServer.class.getResourceAsStream("/standin/seed.json"));
	}

	/** Starts with the given seed data and points the JVM's HTTP proxy at the server. */
	public static StandInServer start(InputStream seed) throws IOException {
		StandInServer s;
		try {
			s = new StandInServer(new Calls(seed));
		} finally {
			seed.close();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.clearProperty("http.nonProxyHosts");
		Store.log("listening on 127.0.0.1:%d (JVM HTTP proxy)", s.port());
		return s;
	}

	private StandInServer(Calls calls) throws IOException {
		this.calls = calls;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					reply(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					ex.close();
				}
			}
		});
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.start();
		port = http.getAddress().getPort();
	}

	public int port() {
		return port;
	}

	/** The verification code of the last SMS the server "sent" (registration, password reset). */
	public String lastSmsCode() {
		return calls.lastSmsCode;
	}

	/** Stops the server and clears the proxy setting that points at it. */
	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Command line: [seed.json]; runs until killed. */
	public static void main(String[] args) throws Exception {
		StandInServer s = args.length > 0 ? start(new FileInputStream(args[0])) : start();
		System.out.println("Stand-in server on 127.0.0.1:" + s.port() + " (use it as HTTP proxy)");
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws Exception {
		URI uri = ex.getRequestURI();
		String path = uri.getPath().replaceAll("/+", "/");
		if ("POST".equals(ex.getRequestMethod())) {
			soap(ex, path, IOUtils.toByteArray(ex.getRequestBody()));
			return;
		}
		byte[] file = calls.files.get(path);
		if (file != null) {
			sendFile(ex, path, file);
		} else if (path.endsWith(".html") || path.endsWith(".jsp")) {
			Map<String, String> query = new LinkedHashMap<String, String>();
			for (String kv : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
				String[] p = kv.split("=", 2);
				query.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
			}
			String page;
			synchronized (calls) {
				page = calls.page(path, query);
			}
			reply(ex, 200, "text/html;charset=utf-8", page.getBytes("UTF-8"));
		} else {
			Store.log("GET %s: not found", uri);
			reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	private void soap(HttpExchange ex, String path, byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element op = child(child(f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement(),
				"Body"), null);
		String service = path.substring(path.lastIndexOf('/') + 1);
		Element json = child(op, "json");
		JsonNode params = Store.M.readTree(json == null ? "{}" : json.getTextContent());
		String result = calls.call(path, service, op.getLocalName(), params);
		String shown = params.has("file") ? "(file upload)"
				: params.toString().replaceAll("(\"(password|oldPassword)\":)\"[^\"]*\"", "$1\"***\"");
		Store.log("%s.%s %s -> %s", service, op.getLocalName(), shown,
				result == null || result.length() < 300 ? result : result.substring(0, 300) + "...");
		String xml;
		if (result == null) {
			xml = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>no call " + service + "."
					+ op.getLocalName() + "</faultstring></soapenv:Fault>";
		} else {
			xml = "<ns:" + op.getLocalName() + "Response xmlns:ns=\"" + escape(String.valueOf(op.getNamespaceURI())) + "\"><return>"
					+ escape(result) + "</return></ns:" + op.getLocalName() + "Response>";
		}
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + xml + "</soapenv:Body></soapenv:Envelope>";
		reply(ex, result == null ? 500 : 200, "text/xml;charset=utf-8", xml.getBytes("UTF-8"));
	}

	/** A stored file, with single byte ranges for the multi-threaded voice download. */
	private static void sendFile(HttpExchange ex, String path, byte[] file) throws IOException {
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
			String[] r = range.substring(6).split("-", 2);
			int from = r[0].isEmpty() ? file.length - Integer.parseInt(r[1]) : Integer.parseInt(r[0]);
			int to = r[0].isEmpty() || r[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(r[1]), file.length - 1);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
			byte[] part = new byte[Math.max(0, to - from + 1)];
			System.arraycopy(file, from, part, 0, part.length);
			reply(ex, 206, type, part);
		} else {
			reply(ex, 200, type, file);
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Element child(Element e, String localName) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
