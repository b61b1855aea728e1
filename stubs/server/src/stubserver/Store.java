// Stand-in backend's data (stands in for the real backend's database): kept in memory while the server runs.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class Store {

	/** A record; keys that are app fields keep the app's names, so a record can be answered as it is. */
	static final class Rec extends LinkedHashMap<String, Object> {
		String s(String k) {
			Object v = get(k);
			return v == null ? null : v.toString();
		}

		boolean is(String k) {
			return Boolean.TRUE.equals(get(k));
		}
	}

	/** Each keyed by its id. */
	static final Map<String, Rec> users = new LinkedHashMap<>(), trips = new LinkedHashMap<>(),
			schedules = new LinkedHashMap<>(), bookings = new LinkedHashMap<>(), rides = new LinkedHashMap<>(),
			chats = new LinkedHashMap<>(), ratings = new LinkedHashMap<>(), invites = new LinkedHashMap<>(),
			notifications = new LinkedHashMap<>(), wallets = new LinkedHashMap<>(),
			communities = new LinkedHashMap<>(), images = new LinkedHashMap<>();

	/** Mobile number to the code last sent to it (stand-in for the SMS). */
	static final Map<String, String> codes = new HashMap<>();

	/** Device uuid to its push registration (regid, pcid). */
	static final Map<String, Rec> devices = new HashMap<>();

	private static final Map<String, Integer> seq = new HashMap<>();
	private static final Random random = new Random();

	/** Next id of a kind: "1", "2", ... */
	static String id(String kind) {
		return String.valueOf(seq.merge(kind, 1, Integer::sum));
	}

	/** A new 4-digit code kept for the number. */
	static String newCode(String number) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(number, code);
		return code;
	}

	/** First record whose field k equals v, case ignored. */
	static Rec find(Map<String, Rec> m, String k, String v) {
		if (v != null)
			for (Rec r : m.values())
				if (v.equalsIgnoreCase(r.s(k)))
					return r;
		return null;
	}
}
