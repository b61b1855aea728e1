// Stand-in for the outside web APIs the app calls: Google distance matrix, directions, places, geocoding and
// OAuth2 userinfo, and LinkedIn OAuth and profile. Distances from coordinates; places from places.csv.
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.routes;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import stubserver.Main.Reply;
import stubserver.Main.Req;

final class Google {

	/** lat, lng, city flag, description; the id of a place is "place" + its index. */
	private static final List<String[]> places = new ArrayList<>();
	static final Properties member = new Properties();
	static final Set<String> liCodes = new HashSet<>(), liTokens = new HashSet<>();

	static void register() throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/server/places.csv")))
			if (!line.startsWith("#"))
				places.add(line.split(",", 4));
		try (FileReader in = new FileReader("stubs/server/linkedin.properties")) {
			member.load(in);
		}
		routes.put("distancematrix", Google::distanceMatrix);
		routes.put("directions", Google::directions);
		// Unlike the real Places API, predictions are only places.csv rows whose description
		// contains the input, in file order.
		routes.put("autocomplete", r -> {
			String input = r.p("input", "").toLowerCase();
			boolean cities = "(cities)".equals(r.p("types"));
			List<Object> l = new ArrayList<>();
			for (int i = 0; i < places.size(); i++)
				if (!input.isEmpty() && places.get(i)[3].toLowerCase().contains(input) && (!cities || places.get(i)[2].equals("1")))
					l.add(obj("description", places.get(i)[3], "id", "place" + i, "place_id", "place" + i, "reference", "place" + i));
			return obj("predictions", l, "status", l.isEmpty() ? "ZERO_RESULTS" : "OK");
		});
		routes.put("details", r -> {
			String ref = r.p("reference", r.p("placeid", ""));
			int i = ref.startsWith("place") ? Integer.parseInt(ref.substring(5)) : -1;
			return i < 0 || i >= places.size() ? obj("status", "NOT_FOUND") : obj("result", result(i), "status", "OK");
		});
		// Only the address's first comma-separated part is matched, as a substring; the real
		// Geocoding API parses the whole address.
		routes.put("geocode", r -> {
			int i = find(r.p("address", ""));
			return obj("results", i < 0 ? List.of() : List.of(result(i)), "status", i < 0 ? "ZERO_RESULTS" : "OK");
		});
		routes.put("userinfo", Google::userinfo);
		// Redirects at once with a new code, skipping LinkedIn's sign-in and consent page and any
		// client_id check.
		routes.put("authorization", r -> {
			String code = "licode" + Store.id("licode");
			liCodes.add(code);
			Reply out = new Reply(302, "text/plain", "");
			out.headers.put("Location", r.p("redirect_uri") + "?code=" + code + "&state=" + r.p("state", ""));
			return out;
		});
		routes.put("accessToken", r -> {
			// Only the code is checked, once; LinkedIn also requires client_id, client_secret and
			// the same redirect_uri.
			if (!liCodes.remove(r.p("code", "")))
				return new Reply(400, Main.JSON, Main.json(obj("error", "invalid_grant", "error_description", "Unknown code")));
			String token = "litoken" + Store.id("litoken");
			liTokens.add(token);
			return obj("access_token", token, "expires_in", 5184000);
		});
		routes.put("~", r -> {
			if (!liTokens.contains(r.p("oauth2_access_token", "")))
				return new Reply(401, Main.JSON, Main.json(obj("errorCode", 0, "message", "Invalid access token", "status", 401)));
			String id = member.getProperty("id");
			return obj("firstName", member.getProperty("firstName"), "lastName", member.getProperty("lastName"), "id", id,
					"siteStandardProfileRequest", obj("url", "https://www.linkedin.com/profile/view?id=" + id + "&authType=name&authToken=" + r.p("oauth2_access_token")));
		});
	}

	private static Map<String, Object> result(int i) {
		String[] p = places.get(i);
		return obj("formatted_address", p[3], "name", p[3].split(",")[0], "place_id", "place" + i, "geometry",
				obj("location", latLng(new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) })));
	}

	/** Decimal lat and lng (the app casts them to Double). */
	private static Map<String, Object> latLng(double[] p) {
		return obj("lat", p[0], "lng", p[1]);
	}

	/** Index of the place whose description holds the text's first part, or -1. */
	private static int find(String text) {
		String q = text.split(",")[0].trim().toLowerCase();
		for (int i = 0; !q.isEmpty() && i < places.size(); i++)
			if (places.get(i)[3].toLowerCase().contains(q))
				return i;
		return -1;
	}

	private static final String COORDS = "\\s*-?[\\d.]+\\s*,\\s*-?[\\d.]+\\s*";

	/** "lat,lng", or a place name; null if neither. */
	static double[] locate(String s) {
		if (s.matches(COORDS)) {
			String[] p = s.split(",");
			return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
		}
		int i = find(s);
		return i < 0 ? null : new double[] { Double.parseDouble(places.get(i)[0]), Double.parseDouble(places.get(i)[1]) };
	}

	/** The place's description, or the text as given. */
	private static String address(String s) {
		int i = s.matches(COORDS) ? -1 : find(s);
		return i < 0 ? s : places.get(i)[3];
	}

	static double metres(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** distance and duration (driving at 30 km/h on average). */
	private static Map<String, Object> leg(double[] a, double[] b) {
		// Straight-line distance, not Google's road distance; duration is 0.12 s per metre (30
		// km/h), so 5000 m gives 600 s, shown as 10 mins.
		long m = Math.round(metres(a, b)), s = Math.round(m * 0.12), min = Math.max(1, Math.round(s / 60.0));
		return obj("distance", obj("text", m < 1000 ? m + " m" : String.format("%.1f km", m / 1000.0), "value", m),
				"duration", obj("text", (min >= 60 ? min / 60 + " hours " : "") + min % 60 + " mins", "value", s));
	}

	private static Object distanceMatrix(Req r) {
		String[] from = r.p("origins", "").split("\\|"), to = r.p("destinations", "").split("\\|");
		List<Object> rows = new ArrayList<>(), fromAddr = new ArrayList<>(), toAddr = new ArrayList<>();
		for (String o : from) {
			List<Object> elements = new ArrayList<>();
			for (String d : to) {
				double[] a = locate(o), b = locate(d);
				Map<String, Object> e = a == null || b == null ? obj() : leg(a, b);
				e.put("status", a == null || b == null ? "NOT_FOUND" : "OK");
				elements.add(e);
			}
			rows.add(obj("elements", elements));
			fromAddr.add(address(o));
		}
		for (String d : to)
			toAddr.add(address(d));
		boolean ok = r.p("origins") != null && r.p("destinations") != null;
		return obj("destination_addresses", toAddr, "origin_addresses", fromAddr, "rows", ok ? rows : List.of(), "status",
				ok ? "OK" : "INVALID_REQUEST");
	}

	/** One straight leg from origin to destination. */
	private static Object directions(Req r) {
		double[] a = locate(r.p("origin", "")), b = locate(r.p("destination", ""));
		if (a == null || b == null)
			return obj("routes", List.of(), "status", "NOT_FOUND");
		// One straight step, unlike the road-following steps Google returns.
		String line = polyline(a, b);
		Map<String, Object> step = leg(a, b);
		step.putAll(obj("start_location", latLng(a), "end_location", latLng(b), "polyline", obj("points", line), "travel_mode", "DRIVING"));
		Map<String, Object> leg = leg(a, b);
		leg.putAll(obj("start_address", address(r.p("origin")), "end_address", address(r.p("destination")),
				"start_location", latLng(a), "end_location", latLng(b), "steps", List.of(step)));
		return obj("routes", List.of(obj("legs", List.of(leg), "overview_polyline", obj("points", line), "summary", "")), "status", "OK");
	}

	/** Google's encoded polyline format. */
	static String polyline(double[]... points) {
		StringBuilder b = new StringBuilder();
		long lat = 0, lng = 0;
		for (double[] p : points) {
			long la = Math.round(p[0] * 1e5), ln = Math.round(p[1] * 1e5);
			for (long v : new long[] { la - lat, ln - lng }) {
				v = v < 0 ? ~(v << 1) : v << 1;
				for (; v >= 0x20; v >>= 5)
					b.append((char) ((0x20 | (v & 0x1f)) + 63));
				b.append((char) (v + 63));
			}
			lat = la;
			lng = ln;
		}
		return b.toString();
	}

	private static Object userinfo(Req r) {
		String auth = r.header("Authorization");
		String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : r.p("access_token", "");
		// Unlike Google, which checks the token with its servers, any URL-safe Base64 email passes
		// here.
		String email = emailOf(token);
		if (email == null)
			return new Reply(401, Main.JSON, Main.json(obj("error", obj("code", 401, "message", "Invalid Credentials"))));
		String name = email.substring(0, email.indexOf('@'));
		return obj("id", String.valueOf(Math.abs((long) email.hashCode())), "email", email, "verified_email", true, "name", name, "given_name", name);
	}

	/** The stand-in GoogleAuthUtil's token is the account name in URL-safe Base64. */
	private static String emailOf(String token) {
		try {
			String email = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
			return email.matches("[^@\\s]+@[^@\\s]+") ? email : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
