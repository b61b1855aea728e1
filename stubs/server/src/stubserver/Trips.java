// Stand-in backend: trips and schedules (AddTrip, GetActiveTrips, ModifyUserSchedule, ModifyTripTime, DeleteTrip, ...).
// Every trip and schedule is one record in Store.trips, keyed by tripid (a schedule's sid is its tripid): pcid, source,
// destination, srclat/srclng/dstlat/dstlng, time (s), type (0 giver, 1 taker, 2 both), category (0 schedule, 1 one time,
// 2 intercity), status (1 active, 2 paused), scheduledays, fuelshare, vehicletype, via, distance (km), freeride.
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.result;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Trips {

	/** Fares per km (car, bike), the standard ride fee. */
	static final int CAR = 6, BIKE = 2;
	/** At most this many schedules (a commute and its return) per user. */
	static final int SCHEDULES = 2;

	static void register() throws Exception {
		List<Object> gates = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/gates.csv")))
			if (!line.startsWith("#"))
				gates.add(obj("description", line));
		List<String[]> places = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/places.csv")))
			if (!line.startsWith("#"))
				places.add(line.split(",", 4));
		routes.put("GetTataSteelGates", r -> gates);
		routes.put("AddTrip", Trips::add);
		routes.put("GetActiveTrips", r -> {
			String tripid = r.p(Params.TRIPID), pcid = r.p(Params.PCID);
			long now = System.currentTimeMillis() / 1000;
			List<Rec> l = new ArrayList<>();
			for (Rec t : Store.trips.values())
				if (tripid != null ? tripid.equals(t.s("tripid"))
						: t.s("pcid").equals(pcid) && (n(t, "category") == 0 || n(t, "time") > now - 3600))
					l.add(t);
			l.sort(Comparator.comparingLong(t -> n(t, "time")));
			List<Object> out = new ArrayList<>();
			for (Rec t : l)
				out.add(obj("tripid", t.s("tripid"), "from", t.get("source"), "to", t.get("destination"), "via", t.get("via"),
						"daysOfSchedule", t.get("scheduledays"), "fuelshare", t.get("fuelshare"), "type", t.get("type"),
						"category", t.get("category"), "status", t.get("status"), "vehicleType", t.get("vehicletype"),
						"time", t.get("time"), "distance", t.get("distance")));
			return out;
		});
		routes.put("GetActiveScheduleCount", r -> obj("count", String.valueOf(schedules(r.p(Params.PCID)))));
		routes.put("RideShareFares", r -> obj("carpoolshare", String.valueOf(CAR), "bikepoolshare", String.valueOf(BIKE)));
		routes.put("GetDistanceAndFuelShare", r -> {
			double[] a = Google.locate(r.p(Params.SOURCE, "")), b = Google.locate(r.p(Params.DESTINATION, ""));
			if (a == null || b == null)
				return result("error", "Place not found");
			long m = Math.round(Google.metres(a, b)), fare = Math.round(m / 1000.0 * CAR);
			return obj("distance", String.valueOf(m), "fuelShare", fare, "maxCeiling", 2 * fare);
		});
		routes.put("ModifyUserSchedule", r -> {
			Rec t = Store.trips.get(r.p(Params.SID, ""));
			boolean pause = "pause".equals(r.p("task"));
			if (t == null || n(t, "category") != 0 || !pause && !"run".equals(r.p("task")))
				return obj("status", "error", "message", "No such schedule");
			if (n(t, "status") == (pause ? 2 : 1))
				return obj("status", "error", "message", pause ? "Schedule is already paused" : "Schedule is already running");
			t.put("status", pause ? 2 : 1);
			return obj("status", "success", "message", pause ? "Schedule paused" : "Schedule resumed");
		});
		routes.put("ModifyTripType", r -> modify(r, "type", Integer.valueOf(r.p(Params.TYPE, "0"))));
		routes.put("ModifyTripTime", r -> {
			long time = Long.parseLong(r.p(Params.TIME, "0"));
			return time < System.currentTimeMillis() / 1000 ? obj("status", "error", "message", "Please enter a time greater than current time")
					: modify(r, "time", time);
		});
		routes.put("DeleteTrip", r -> delete(r.p(Params.TRIPID), r.p(Params.PCID)));
		routes.put("DeleteSchedules", r -> delete(r.p(Params.SID), null));
		routes.put("GetPlacesSuggestion", r -> {
			String q = r.p("keyword", "").toLowerCase();
			List<Object> l = new ArrayList<>();
			for (int i = 0; i < places.size(); i++) {
				String[] p = places.get(i);
				if (!q.isEmpty() && p[3].toLowerCase().contains(q))
					l.add(obj("tatasteellocation", String.valueOf("2".equals(p[2]) && "true".equals(r.p("isTataSteel"))),
							"description", p[3], "reference", "place" + i));
			}
			return l;
		});
	}

	static long n(Rec t, String k) {
		return ((Number) t.get(k)).longValue();
	}

	static int schedules(String pcid) {
		int n = 0;
		for (Rec t : Store.trips.values())
			if (t.s("pcid").equals(pcid) && n(t, "category") == 0)
				n++;
		return n;
	}

	private static Object add(Req r) {
		Rec u = Users.user(r);
		String from = r.p(Params.SOURCE, "").trim(), to = r.p(Params.DESTINATION, "").trim();
		int category = Integer.parseInt(r.p(Params.CATEGORY, "0"));
		boolean back = "1".equals(r.p(Params.RETURNTRIP));
		long time = Long.parseLong(r.p(Params.TIME, "0")), end = Long.parseLong(r.p(Params.ENDTIME, "0"));
		String days = r.p(Params.SCHEDULEDAYS, "");
		if (u == null)
			return result("error", "No such user");
		if (from.isEmpty() || to.isEmpty())
			return result("error", "Please enter valid source and destination");
		if (category == 0 && days.isEmpty())
			return result("error", "Please select atleast 1 day");
		if (category == 0 && schedules(u.s("pcid")) + (back ? 2 : 1) > SCHEDULES)
			return result("error", "You can Choose Only One Schedule");
		if (category != 0 && time < System.currentTimeMillis() / 1000 - 60)
			return result("error", "Please enter a time greater than current time");
		if (back && category != 0 && end <= time)
			return result("error", "Please enter end time greater than start time");
		String[] ll = r.p(Params.LATLNG, "").split(",");
		Rec t = trip(r, u, category, from, to, time, ll.length == 4 ? ll : null, 0);
		if (back)
			trip(r, u, category, to, from, end, ll.length == 4 ? ll : null, 2);
		// The owners of the trips it matches hear of it, as on the real backend.
		for (Rec m : Matches.matches(t, n(t, "type") == 1 ? 1 : 0))
			Social.notify(m.s("pcid"), "1", "Carpool found: " + from + " to " + to, m.s("tripid"), null);
		return obj("result", "success", "message", "Your ride is published", "tripid", t.s("tripid"));
	}

	/** One leg; at = 0 keeps the coordinates' order, 2 swaps source and destination. */
	private static Rec trip(Req r, Rec u, int category, String from, String to, long time, String[] ll, int at) {
		Rec t = new Rec();
		t.put("tripid", Store.id("trip"));
		t.put("pcid", u.s("pcid"));
		t.put("source", from);
		t.put("destination", to);
		if (ll != null)
			for (int i = 0; i < 4; i++)
				t.put(new String[] { "srclat", "srclng", "dstlat", "dstlng" }[i], Double.valueOf(ll[(i + at) % 4]));
		t.put("time", time);
		t.put("type", Integer.parseInt(r.p(Params.TRIPTYPE, "0")));
		t.put("category", category);
		t.put("status", 1);
		t.put("scheduledays", category == 0 ? r.p(Params.SCHEDULEDAYS) : "");
		t.put("fuelshare", r.p(Params.FUELSHARE, "0"));
		t.put("vehicletype", Integer.parseInt(r.p(Params.VEHICLETYPE, "0")));
		t.put("via", r.p(Params.VIA, ""));
		t.put("distance", Long.parseLong(r.p(Params.DISTANCE, "0")) / 1000.0);
		t.put("freeride", "true".equals(r.p(Params.FREERIDE)));
		Store.trips.put(t.s("tripid"), t);
		return t;
	}

	private static Object modify(Req r, String k, Object v) {
		Rec t = Store.trips.get(r.p(Params.TRIPID, ""));
		if (t == null)
			return obj("status", "error", "message", "No such trip");
		t.put(k, v);
		return obj("status", "success", "message", "Trip modified");
	}

	/** Removes the trip (the owner's only, when pcid is given) and cancels its bookings not yet started. */
	private static Object delete(String tripid, String pcid) {
		Rec t = tripid == null ? null : Store.trips.get(tripid);
		if (t == null || pcid != null && !pcid.equals(t.s("pcid")))
			return obj("status", "error", "message", "No such trip");
		Store.trips.remove(tripid);
		for (Rec b : Store.bookings.values())
			for (String side : new String[] { "from", "to" })
				if (tripid.equals(b.s(side + "tripid")) && String.valueOf(b.s("fromstatus")).compareTo("3") < 0)
					b.put(side + "status", "2");
		return obj("status", "success", "message", "Deleted");
	}
}
