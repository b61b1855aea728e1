// Stand-in for the app's backend (hosts under .example) and the outside web APIs it calls (Google maps and
// OAuth, LinkedIn): one JDK HttpServer on 127.0.0.1:80 and HttpsServer on :443, routing by the last path segment.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** Last path segment ("UserLogin"; "distancematrix" for ".../distancematrix/json"; "stub/code") to handler. */
	static final Map<String, Handler> routes = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Users.register();
		Trips.register();
		Matches.register();
		Bookings.register();
		Social.register();
		Wallet.register();
		Profile.register();
		Invites.register();
		Google.register();
		Home.register();
		routes.put("stub/ping", r -> "stubserver");
		System.setProperty("sun.net.httpserver.nodelay", "true");
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
		} catch (BindException e) {
			try (var in = new URL("http://127.0.0.1/stub/ping").openStream()) {
				if (new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("stubserver")) {
					System.out.println("stubserver already running");
					return;
				}
			}
			throw e;
		}
		// Serves the certificate from the local key store target/stubs.jks, not the real services'
		// certificates, so a client connects only if it trusts that certificate.
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (var in = new FileInputStream("target/stubs.jks")) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// One thread for both servers, so handlers never run at the same time and Store needs no locks.
		ExecutorService one = Executors.newSingleThreadExecutor();
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", Main::serve);
			s.setExecutor(one);
			s.start();
		}
		System.out.println("stubserver listening on 127.0.0.1:80 and :443");
	}

	/** One request: query string and form body merged into p (names as in Params). */
	static final class Req {
		final String path;
		final Map<String, String> p = new HashMap<>();
		final HttpExchange x;
		final byte[] body;

		Req(HttpExchange x) throws IOException {
			this.x = x;
			path = x.getRequestURI().getRawPath();
			form(x.getRequestURI().getRawQuery());
			String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			body = x.getRequestBody().readAllBytes();
			if (!type.startsWith("multipart/"))
				form(new String(body, StandardCharsets.UTF_8));
		}

		private void form(String s) {
			if (s == null || s.isEmpty())
				return;
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					p.putIfAbsent(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
			}
		}

		static String dec(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		/** The value, or null when absent or "null" (the app's builders send null as "null"). */
		String p(String name) {
			String v = p.get(name);
			return "null".equals(v) ? null : v;
		}

		String p(String name, String def) {
			String v = p(name);
			return v == null || v.isEmpty() ? def : v;
		}

		String header(String name) {
			return x.getRequestHeaders().getFirst(name);
		}
	}

	/** A reply other than JSON with status 200. */
	static final class Reply {
		final int code;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new HashMap<>();

		Reply(int code, String type, String body) {
			this.code = code;
			this.type = type;
			this.body = body.getBytes(StandardCharsets.UTF_8);
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> result(String result, String message) {
		return obj("result", result, "message", message);
	}

	private static void serve(HttpExchange x) throws IOException {
		Reply out;
		try {
			Req r = new Req(x);
			String[] seg = r.path.split("/");
			int n = seg.length - 1;
			// Host and earlier segments are ignored, so the backend and the outside APIs share one
			// table; e.g. "/maps/api/distancematrix/json" gives "distancematrix", and "/stub/ping"
			// gives "ping", which the next step turns into "stub/ping".
			String key = n > 0 && seg[n].equals("json") ? seg[n - 1] : n >= 0 ? seg[n] : "";
			if (r.path.startsWith("/stub/"))
				key = "stub/" + key;
			Handler h = routes.get(key);
			Object o = h == null ? new Reply(404, JSON, json(result("error", "No such endpoint: " + r.path))) : h.handle(r);
			out = o instanceof Reply ? (Reply) o
					: o instanceof String ? new Reply(200, "text/plain; charset=utf-8", (String) o) : new Reply(200, JSON, json(o));
		} catch (Exception e) {
			e.printStackTrace();
			out = new Reply(500, JSON, json(result("error", String.valueOf(e))));
		}
		System.out.println(x.getRequestMethod() + " " + x.getRequestURI().getPath() + " -> " + out.code);
		x.getResponseHeaders().set("Content-Type", out.type);
		out.headers.forEach(x.getResponseHeaders()::set);
		x.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(out.body);
		}
	}

	static final String JSON = "application/json; charset=utf-8";

	/** JSON on one line (some callers read only the first line). */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object e : (Collection<?>) o) {
				b.append(sep);
				write(b, e);
				sep = ",";
			}
			b.append(']');
		} else if (o == null || o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
			b.append('"');
		}
	}

	/** Reads JSON text: objects as Map, arrays as List, numbers as Long or Double. */
	static Object parse(String s) {
		return new Object() {
			int i;

			Object val() {
				ws();
				char c = s.charAt(i);
				if (c == '{') {
					Map<String, Object> m = new LinkedHashMap<>();
					i++;
					ws();
					if (s.charAt(i) == '}') {
						i++;
						return m;
					}
					do {
						String k = (String) val();
						ws();
						i++;
						m.put(k, val());
						ws();
					} while (s.charAt(i++) == ',');
					return m;
				}
				if (c == '[') {
					List<Object> l = new ArrayList<>();
					i++;
					ws();
					if (s.charAt(i) == ']') {
						i++;
						return l;
					}
					do {
						l.add(val());
						ws();
					} while (s.charAt(i++) == ',');
					return l;
				}
				if (c == '"') {
					StringBuilder b = new StringBuilder();
					while ((c = s.charAt(++i)) != '"') {
						if (c == '\\') {
							c = s.charAt(++i);
							int k = "bfnrt".indexOf(c);
							if (c == 'u') {
								b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
								i += 4;
							} else
								b.append(k >= 0 ? "\b\f\n\r\t".charAt(k) : c);
						} else
							b.append(c);
					}
					i++;
					return b.toString();
				}
				int start = i;
				while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
					i++;
				String t = s.substring(start, i);
				return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t)
						: t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
			}

			void ws() {
				while (i < s.length() && Character.isWhitespace(s.charAt(i)))
					i++;
			}
		}.val();
	}
}
