// Stand-in backend: bookings (GetBookedRides1, BookRide, SetupRide, CancelBooking, PathForBooking, ...).
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Rec;

final class Bookings {

	static void register() {
		routes.put("GetBookedRides1", r -> {
			String pcid = r.p(Params.PCID, "");
			if (Users.user(r) == null)
				return new Main.Reply(404, Main.JSON, Main.json(Main.result("error", "No such user")));
			List<Object> upcoming = new ArrayList<>();
			for (Rec b : Store.bookings.values())
				if ((pcid.equals(b.s("frompcid")) || pcid.equals(b.s("topcid")))
						&& !"completed".equals(b.s("status")) && !"cancelled".equals(b.s("status")))
					upcoming.add(b);
			return obj("upcoming", upcoming);
		});
	}
}
