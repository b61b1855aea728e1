// Stand-in backend: bookings (GetBookedRides1, BookRide, SetupRide, CancelBooking, PathForBooking, ...).
// A booking's sides: from (who booked) and to (whose trip); each side's status is "0" asked, "1" accepted,
// "2" cancelled, "3" ride started, "4" ride done.
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Bookings {

	/** Rs per km by vehicle type (0 car, 1 bike) when the giver's trip names no fuel share (as RideShareFares). */
	private static final int[] FARE = { 6, 2 };

	/** A ride may be started this long (s) after its time; later it is archived. */
	private static final long LATE_S = 6 * 3600;

	static void register() {
		routes.put("GetBookedRides1", r -> Users.user(r) == null
				? new Main.Reply(404, Main.JSON, Main.json(Main.result("error", "No such user")))
				: obj("upcoming", list(r, false)));
		routes.put("GetBookedRides", r -> obj("completed", list(r, true)));
		routes.put("BookRide", r -> {
			Object b = book(r.p(Params.FROMPCID), Store.trips.get(r.p(Params.FROMTRIPID)), i(r.p(Params.FROMTRIPTYPE)),
					Store.trips.get(r.p(Params.TOTRIPID)), Long.parseLong(r.p(Params.TRIPTIME, "0")));
			if (!(b instanceof Rec))
				return obj("status", "error", "message", b);
			Rec k = (Rec) b;
			Social.notify(k.s("topcid"), "5", Social.name(Store.users.get(k.s("frompcid"))) + " has asked to share your ride",
					k.s("totripid"), k.s("bookingid"));
			return obj("status", "success", "message", "Booking sent");
		});
		routes.put("AddTripAndBookRide", r -> {
			Rec to = Store.trips.get(r.p(Params.TOTRIPID));
			if (to == null)
				return obj("status", "error", "message", "This ride is no longer available");
			Rec mine = Matches.publish(r);
			for (String k : new String[] { "srclat", "srclng", "dstlat", "dstlng" })
				mine.put(k, to.get(k));
			mine.put("distance", Matches.km(mine));
			mine.put("pcid", r.p(Params.FROMPCID));
			mine.put("type", i(r.p(Params.FROMTRIPTYPE)));
			mine.put("category", i(r.p(Params.FROMTRIPCATEGORY)));
			mine.put("time", Long.valueOf(r.p(Params.TRIPTIME, "0")));
			Object b = book(mine.s("pcid"), mine, i(r.p(Params.FROMTRIPTYPE)), to, (Long) mine.get("time"));
			if (!(b instanceof Rec)) {
				Store.trips.remove(mine.s("tripid"));
				return obj("status", "error", "message", b);
			}
			return obj("status", "success", "message", "Booking sent", "bookingid", ((Rec) b).s("bookingid"));
		});
		routes.put("SetupRide", Bookings::setup);
		routes.put("CancelBooking", r -> {
			Rec b = Store.bookings.get(r.p(Params.BOOKINGID));
			String side = b == null ? null : side(b, r.p(Params.PCID));
			if (side == null || b.s("fromstatus").compareTo("3") >= 0)
				return obj("status", "error", "message", "This booking can't be cancelled");
			b.put(side + "status", "2");
			return obj("status", "success", "message", "Booking cancelled");
		});
		routes.put("PathForBooking", Bookings::path);
	}

	static int i(String s) {
		return s == null ? 0 : Matches.i(s);
	}

	/** Books the to-trip for the from-user's trip: the booking, or the reason it can't be. */
	private static Object book(String pcid, Rec from, int type, Rec to, long time) {
		if (from == null || to == null || !from.s("pcid").equals(pcid))
			return "This ride is no longer available";
		if (pcid.equals(to.s("pcid")))
			return "You can't book your own ride";
		if (time * 1000 < System.currentTimeMillis())
			return "Your time should be greater than the current time";
		for (Rec b : Store.bookings.values())
			if (between(b, from, to) && Math.abs((Long) b.get("time") - time) < 3600 && !b.s("fromstatus").equals("2")
					&& !b.s("tostatus").equals("2"))
				return "You have already booked this ride";
		Rec b = new Rec();
		b.put("bookingid", Store.id("booking"));
		b.put("frompcid", pcid);
		b.put("fromtripid", from.s("tripid"));
		b.put("type", type);
		b.put("topcid", to.s("pcid"));
		b.put("totripid", to.s("tripid"));
		b.put("totriptype", to.s("type"));
		b.put("time", time);
		b.put("fromstatus", "0");
		b.put("tostatus", "0");
		Store.bookings.put(b.s("bookingid"), b);
		return b;
	}

	/** Whether booking b joins these two trips (either way). */
	static boolean between(Rec b, Rec t1, Rec t2) {
		String f = b.s("fromtripid"), t = b.s("totripid");
		return f.equals(t1.s("tripid")) && t.equals(t2.s("tripid")) || f.equals(t2.s("tripid")) && t.equals(t1.s("tripid"));
	}

	/** "from" or "to": the side of the booking pcid is on. */
	private static String side(Rec b, String pcid) {
		return pcid == null ? null : pcid.equals(b.s("frompcid")) ? "from" : pcid.equals(b.s("topcid")) ? "to" : null;
	}

	private static boolean done(Rec b) {
		return "4".equals(b.s("fromstatus")) || !"3".equals(b.s("fromstatus"))
				&& (Long) b.get("time") + LATE_S < System.currentTimeMillis() / 1000;
	}

	/**
	 * The user's bookings, upcoming or archived, as BookedRide (Gson) and BookRidesCompleted read them; an archived one
	 * shows the user's own trip (its places and type).
	 */
	private static List<Object> list(Req r, boolean archived) {
		String pcid = r.p(Params.PCID, "");
		List<Object> l = new ArrayList<>();
		for (Rec b : Store.bookings.values()) {
			if (side(b, pcid) == null || done(b) != archived)
				continue;
			Rec from = Store.trips.get(b.s("fromtripid")), to = Store.trips.get(b.s("totripid")),
					fu = Store.users.get(b.s("frompcid")), tu = Store.users.get(b.s("topcid"));
			Rec giver = i(b.s("type")) == 0 ? from : to, mine = archived && side(b, pcid).equals("to") ? to : from;
			Map<String, Object> one = obj("topcid", tu.s("pcid"), "toname", tu.get("name"), "fromstatus",
					b.get("fromstatus"), "tostatus", b.get("tostatus"), "mobile", tu.get("mobile"), "frommobile",
					fu.get("mobile"), "triptime", b.s("time"), "totriptype", b.s("totriptype"), "totripcategory",
					to.get("category"), "toripid", to.s("tripid"), "tophotoid", tu.get("photoid"), "toidType",
					i(tu.s("idType")), "toidStatus", i(tu.s("isStatus")));
			if (side(b, pcid).equals("to"))
				one.put("showaccept", "true");
			l.add(obj("bookingid", b.s("bookingid"), "type", mine == from ? b.get("type") : to.get("type"),
					"fromtripcategory", from.get("category"), "source", mine.get("source"), "destination",
					mine.get("destination"), "name", fu.get("name"), "via", from.get("via"), "frompcid", fu.s("pcid"),
					"fromtripid", from.s("tripid"), "tripid", from.s("tripid"),
					"fuelshare", rate(giver), "vehicleType", giver.get("vehicletype"), "fromidType", i(fu.s("idType")),
					"fromidStatus", i(fu.s("isStatus")), "fromphotoid", fu.get("photoid"), "rtdstlat", from.get("dstlat"),
					"rtdstlng", from.get("dstlng"), "time", b.get("time"), "bookings", List.of(one)));
		}
		return l;
	}

	/** Rs per km of the giver's trip (intercity: per seat). */
	static int rate(Rec giver) {
		int f = i(giver.s("fuelshare"));
		return f > 0 ? f : FARE[i(giver.s("vehicletype")) == 1 ? 1 : 0];
	}

	/** accept / cancel (decline) by the booked user; start / stop of a confirmed ride by either. */
	private static Object setup(Req r) {
		Rec b = Store.bookings.get(r.p(Params.BOOKINGID));
		String side = b == null ? null : side(b, r.p(Params.FROMPCID)), status = r.p(Params.STATUS, "");
		String now = b == null ? "" : b.s("fromstatus") + b.s("tostatus");
		String to = null;
		if (side != null)
			switch (status) {
			case "accept":
			case "cancel":
				if (side.equals("to") && now.equals("00"))
					b.put("tostatus", to = status.equals("accept") ? "1" : "2");
				break;
			case "start":
				if (now.equals("01") || now.equals("10"))
					to = "3";
				break;
			case "stop":
				if (now.equals("33"))
					to = "4";
				break;
			}
		if (to == null)
			return obj("status", "error", "message", "This booking can't be changed to " + status);
		if (status.equals("start") || status.equals("stop")) {
			b.put("fromstatus", to);
			b.put("tostatus", to);
		}
		return obj("status", "success", "message", "Ride " + status + (status.endsWith("t") ? "ed" : "ped"));
	}

	/**
	 * The stopped ride's route: the distance the app summed, else start to stop point; the fare from the giver's trip
	 * (intercity: its fuel share per seat).
	 */
	private static Object path(Req r) {
		Rec b = Store.bookings.get(r.p(Params.BOOKINGID));
		if (b == null || side(b, r.p(Params.FROMPCID)) == null || !"4".equals(b.s("fromstatus")))
			return obj("status", "error", "message", "Stop the ride first");
		double km = 0;
		if (r.p(Params.DISTANCE) != null)
			km = Double.parseDouble(r.p(Params.DISTANCE));
		else {
			Map<?, ?> body = (Map<?, ?>) Main.parse(r.p(Params.BODY, "{}"));
			if (body.get("start") instanceof List && body.get("stop") instanceof List) {
				Map<?, ?> s = (Map<?, ?>) ((List<?>) body.get("start")).get(0), e = (Map<?, ?>) ((List<?>) body.get("stop")).get(0);
				km = haversine(d(s.get("lat")), d(s.get("lng")), d(e.get("lat")), d(e.get("lng")));
			}
		}
		km = Math.round(km * 10) / 10.0;
		Rec from = Store.trips.get(b.s("fromtripid")), giver = i(b.s("type")) == 0 ? from : Store.trips.get(b.s("totripid"));
		long amount = km == 0 ? 0 : "2".equals(giver.s("category")) ? rate(giver) : Math.round(km * rate(giver));
		b.put("distance", km);
		b.put("amount", amount);
		Rec other = Store.users.get(side(b, r.p(Params.FROMPCID)).equals("from") ? b.s("topcid") : b.s("frompcid"));
		return obj("status", "success", "message", "Ride completed", "distance", String.valueOf(km), "amount",
				String.valueOf(amount), "name", other.get("name"), "source", from.get("source"), "destination",
				from.get("destination"), "time", b.s("time"));
	}

	private static double d(Object o) {
		return ((Number) o).doubleValue();
	}

	static double haversine(double lat1, double lng1, double lat2, double lng2) {
		double p = Math.toRadians(lat2 - lat1), q = Math.toRadians(lng2 - lng1);
		double h = Math.sin(p / 2) * Math.sin(p / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(q / 2) * Math.sin(q / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}
}
