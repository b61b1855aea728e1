// Stand-in backend: matches (GetMatches, GetUserMatchesCount, GetMatchedUserInfo, ...) and the trip records they
// are computed from (publish: the work of AddTrip).
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.result;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Matches {

	/** How far (km) a shared stretch may lie from the other route, and times (s) may differ. */
	private static final double NEAR_KM = 2;
	private static final long NEAR_S = 3600;

	static void register() {
		routes.put("GetMatches", r -> {
			Rec mine = Store.trips.get(r.p(Params.TRIPID));
			List<Object> out = new ArrayList<>();
			if (mine != null)
				for (Rec t : matches(mine, i(r.p(Params.TRIPTYPE, "0"))))
					out.add(match(mine, t));
			return out;
		});
		// Given the trip's own type (0, 1, 2): counted as the matches screen lists them.
		routes.put("GetUserMatchesCount", r -> {
			Rec mine = Store.trips.get(r.p(Params.TRIPID));
			int role = "1".equals(r.p(Params.TRIPTYPE)) ? 1 : 0;
			return obj("matchcount", mine == null ? "0" : String.valueOf(matches(mine, role).size()));
		});
		routes.put("GetMatchedUserInfo", Matches::userInfo);
		routes.put("GetCorporateEmail", r -> {
			Rec u = Users.user(r);
			return obj("status", "success", "corporateEmail",
					u != null && "2".equals(u.s("corporatemailStatus")) ? u.get("corporatemail") : null);
		});
		routes.put("GetRouteMap", r -> {
			Rec t = Store.trips.get(r.p(Params.TRIPID));
			return new Main.Reply(200, "text/html; charset=utf-8", "<html><body>" + (t == null ? "No such trip"
					: "<p>" + t.s("source") + " &rarr; " + t.s("destination") + "</p><p>" + String.format("%.1f", km(t)) + " Km</p>")
					+ "</body></html>");
		});
		routes.put("GetRidesFromUserLocation", Matches::around);
		routes.put("AddUserEngagement", r -> result("success", "Recorded"));
		// Stand-in's own, for tests: publishes a trip as AddTrip does.
		routes.put("stub/trip", r -> trip(publish(r)));
	}

	/** A trip from AddTrip's parameters (latlng "srcLat,srcLng,dstLat,dstLng"), kept as active. */
	static Rec publish(Req r) {
		Rec t = new Rec();
		t.put("tripid", Store.id("trip"));
		t.put("pcid", r.p(Params.PCID));
		t.put("source", r.p(Params.SOURCE));
		t.put("destination", r.p(Params.DESTINATION));
		String[] ll = r.p(Params.LATLNG, "").split(",");
		String[] keys = { "srclat", "srclng", "dstlat", "dstlng" };
		for (int k = 0; k < 4 && ll.length == 4; k++)
			t.put(keys[k], Double.valueOf(ll[k]));
		t.put("time", Long.valueOf(r.p(Params.TIME, "0")));
		t.put("type", i(r.p(Params.TRIPTYPE, "0")));
		t.put("category", i(r.p(Params.CATEGORY, "1")));
		t.put("status", 1);
		t.put("scheduledays", r.p(Params.SCHEDULEDAYS, ""));
		t.put("fuelshare", r.p(Params.FUELSHARE, "0"));
		t.put("vehicletype", i(r.p(Params.VEHICLETYPE, "0")));
		t.put("via", r.p(Params.VIA));
		t.put("distance", km(t));
		Store.trips.put(t.s("tripid"), t);
		return t;
	}

	/** A trip as GetActiveTrips answers it (TripObject). */
	static Map<String, Object> trip(Rec t) {
		return obj("tripid", t.s("tripid"), "from", t.get("source"), "to", t.get("destination"), "via", t.get("via"),
				"daysOfSchedule", t.get("scheduledays"), "fuelshare", t.get("fuelshare"), "type", t.get("type"),
				"category", t.get("category"), "status", t.get("status"), "vehicleType", t.get("vehicletype"),
				"time", t.get("time"), "distance", t.get("distance"));
	}

	static int i(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Other users' active trips along mine at about my time: for role 1 (I take a ride) those who give one, for role 0
	 * those who take one; type 2 does both. Intercity trips match intercity trips only.
	 */
	static List<Rec> matches(Rec mine, int role) {
		List<Rec> l = new ArrayList<>();
		for (Rec t : Store.trips.values()) {
			if (t.s("pcid").equals(mine.s("pcid")) || !"1".equals(t.s("status")) || i(t.s("type")) == role
					|| ("2".equals(t.s("category")) != "2".equals(mine.s("category"))))
				continue;
			long d = Math.abs((Long) t.get("time") - (Long) mine.get("time"));
			if ("0".equals(t.s("category")) || "0".equals(mine.s("category")))
				d = Math.min(d % 86400, 86400 - d % 86400);
			float[] mp = overlap(mine, t);
			if (d <= NEAR_S && mp[0] > 0 && mp[1] > 0)
				l.add(t);
		}
		return l;
	}

	/** One row of GetMatches (TripMatchObject), with the state of the latest booking between the two trips. */
	private static Map<String, Object> match(Rec mine, Rec t) {
		Rec u = Store.users.get(t.s("pcid"));
		float[] mp = overlap(mine, t);
		Map<String, Object> m = obj("mp1", mp[0], "mp2", mp[1], "rpcid", t.s("pcid"), "name", u.get("name"), "from",
				t.get("source"), "to", t.get("destination"), "time", t.get("time"), "rtype", t.get("type"), "category",
				t.get("category"), "tripid", i(t.s("tripid")), "trustscore", Users.trust(u), "fuelShare",
				Bookings.rate(t), "vehicleType", t.get("vehicletype"), "idType", i(u.s("idType")), "idStatus",
				i(u.s("isStatus")), "photoid", u.get("photoid"), "mobile", u.get("mobile"), "via", t.get("via"));
		for (Rec b : Store.bookings.values())
			if (Bookings.between(b, mine, t)) {
				m.put("fromstatus", b.s("fromstatus"));
				m.put("tostatus", b.s("tostatus"));
			}
		return m;
	}

	/** Days of "last active" by the filter's choice ("1" week .. "4" any time). */
	private static final int[] ACTIVE_DAYS = { 7, 30, 91, 0 };

	/**
	 * Active trips of others starting within radius (miles) of lat/lng between startTime and endTime (a schedule at its
	 * next time of day), narrowed by the map filter: last active, verified corporate mail ("1"), women only, photo.
	 */
	private static Object around(Req r) {
		double lat = Double.parseDouble(r.p(Params.LAT, "0")), lng = Double.parseDouble(r.p(Params.LNG, "0"));
		double km = Double.parseDouble(r.p("radius", "1.86411")) * 1.609344;
		long from = Long.parseLong(r.p("startTime", "0")), to = Long.parseLong(r.p("endTime", "0"));
		int days = ACTIVE_DAYS[Math.max(0, Math.min(3, i(r.p("lastactive", "4")) - 1))];
		List<Object> l = new ArrayList<>();
		for (Rec t : Store.trips.values()) {
			Rec u = Store.users.get(t.s("pcid"));
			long time = (Long) t.get("time");
			if ("0".equals(t.s("category")))
				time = from + Math.floorMod(time - from, 86400L);
			Object active = u.get("lastactive") != null ? u.get("lastactive") : u.get("membersince");
			if (t.get("srclat") == null || t.s("pcid").equals(r.p(Params.PCID)) || !"1".equals(t.s("status"))
					|| time < from || time > to
					|| Bookings.haversine(lat, lng, (Double) t.get("srclat"), (Double) t.get("srclng")) > km
					|| days > 0 && (Long) active < System.currentTimeMillis() - days * 86400000L
					|| "1".equals(r.p("corpmail")) && !"2".equals(u.s("corporatemailStatus"))
					|| "female".equals(r.p(Params.GENDER)) && !"female".equalsIgnoreCase(u.s("gender"))
					|| "true".equals(r.p("isPhoto")) && u.get("picture") == null)
				continue;
			l.add(obj("source", t.get("source"), "destination", t.get("destination"), "lat", t.s("srclat"), "lng",
					t.s("srclng"), "trip_type", t.s("type"), "pcid", t.s("pcid"), "category", t.s("category"),
					"schedule_days", t.get("scheduledays"), "fuelshare", t.s("fuelshare"), "tripid", t.s("tripid"),
					"time", t.get("time"), "vehicleType", t.get("vehicletype")));
		}
		return l;
	}

	/** The profile another user sees (GetMatchedUserInfo). */
	private static Object userInfo(Req r) {
		Rec u = Users.user(r);
		if (u == null)
			return result("error", "No such user");
		Map<String, Object> m = obj("trustscore", String.valueOf(Users.trust(u)), "idtype", i(u.s("idType")),
				"idstatus", i(u.s("isStatus")));
		for (String k : new String[] { "picture", "name", "email", "mobile", "gender", "carmodel", "carnumber",
				"carpicture", "countrycode", "currency", "fuelshare", "corporatemailStatus", "corporateMailCount",
				"phoneVerified", "membersince", "lastactive", "distancein", "photoidmandate", "photoid" })
			if (u.get(k) != null)
				m.put(k, u.get(k));
		if ("2".equals(u.s("corporatemailStatus")))
			m.put("corporatemail", u.get("corporatemail"));
		// Ratings received (AddUserRating); the profiles show "totalStars /5.0 (averageStars Received)".
		int n = 0, stars = 0;
		for (Rec g : Store.ratings.values())
			if (u.s("pcid").equals(g.s("torateid"))) {
				n++;
				stars += i(g.s("numberofstars"));
			}
		if (n > 0) {
			m.put("averageStars", n);
			m.put("totalStars", Math.round((double) stars / n));
		}
		return m;
	}

	static double km(Rec t) {
		if (t.get("srclat") == null)
			return 0;
		double[] a = xy(t, "src", (Double) t.get("srclat")), b = xy(t, "dst", (Double) t.get("srclat"));
		return Math.hypot(b[0] - a[0], b[1] - a[1]);
	}

	/** A trip end on a plane in km (fine for city distances). */
	private static double[] xy(Rec t, String end, double lat0) {
		return new double[] { (Double) t.get(end + "lng") * 111.32 * Math.cos(Math.toRadians(lat0)),
				(Double) t.get(end + "lat") * 110.57 };
	}

	/**
	 * Route overlap in %, routes taken as straight: the stretch of a between b's ends projected on it, when that stretch
	 * runs a's way and lies near b; {share of a, share of b}.
	 */
	static float[] overlap(Rec a, Rec b) {
		float[] none = { 0, 0 };
		if (a.get("srclat") == null || b.get("srclat") == null)
			return none;
		double lat0 = (Double) a.get("srclat");
		double[] as = xy(a, "src", lat0), ad = xy(a, "dst", lat0), bs = xy(b, "src", lat0), bd = xy(b, "dst", lat0);
		double len = Math.hypot(ad[0] - as[0], ad[1] - as[1]), blen = Math.hypot(bd[0] - bs[0], bd[1] - bs[1]);
		if (len == 0 || blen == 0)
			return none;
		double t1 = along(as, ad, bs), t2 = along(as, ad, bd);
		if (t2 <= t1)
			return none;
		double[] p1 = at(as, ad, t1), p2 = at(as, ad, t2);
		if (off(bs, bd, p1) > NEAR_KM || off(bs, bd, p2) > NEAR_KM)
			return none;
		return new float[] { (float) (100 * (t2 - t1)), (float) Math.min(100, 100 * (t2 - t1) * len / blen) };
	}

	/** Where p falls along a-b, 0..1. */
	private static double along(double[] a, double[] b, double[] p) {
		double dx = b[0] - a[0], dy = b[1] - a[1];
		return Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / (dx * dx + dy * dy)));
	}

	private static double[] at(double[] a, double[] b, double t) {
		return new double[] { a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]) };
	}

	/** Distance of p from segment a-b. */
	private static double off(double[] a, double[] b, double[] p) {
		double[] q = at(a, b, along(a, b, p));
		return Math.hypot(p[0] - q[0], p[1] - q[1]);
	}
}
