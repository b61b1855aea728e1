// Stand-in backend: home screen's own test endpoint (push registrations the backend would send to).
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.result;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import stubserver.Store.Rec;

final class Home {

	static void register() {
		// Stand-in's own: the device registration a push to this user would go to.
		routes.put("stub/push", r -> {
			for (Rec d : Store.devices.values())
				if (r.p(Params.PCID, "").equals(d.s("pcid")))
					return obj("pcid", d.get("pcid"), "regid", d.get("regid"));
			return result("error", "No device registered for this user");
		});
	}
}
