// Stand-in backend: chat, notifications, ratings, user search and trip messages (GetChats, GetUserNotification, ...).
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.result;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Social {

	/** Notification type of a chat; type "5" opens the booking, any other the trip named by tripid ("-1" none). */
	static final String CHAT = "2";

	/** Messages about a pair of trips (MessageActivity), apart from chats. */
	private static final Map<String, Rec> tripMessages = new LinkedHashMap<>();

	static void register() {
		routes.put("AddChat", Social::addChat);
		routes.put("GetChats", Social::chats);
		routes.put("UpdateChatStatus", r -> {
			for (Rec m : Store.chats.values())
				if (m.s("senderid").equals(r.p(Params.FROMPCID)) && m.s("receiverid").equals(r.p(Params.TOPCID)))
					m.put("sentstatus", 1);
			return result("success", "Updated");
		});
		routes.put("GetChatListForUser", Social::chatList);
		routes.put("GetUserNotification", r -> {
			List<Object> l = new ArrayList<>();
			for (Rec n : Store.notifications.values())
				if (n.s("pcid").equals(r.p(Params.PCID))) {
					Rec o = new Rec();
					o.putAll(n);
					o.remove("pcid");
					l.add(o);
				}
			return l;
		});
		routes.put("UpdateUserNotification", r -> {
			Rec n = Store.notifications.get(r.p(Params.NOTIFICATIONID, ""));
			if (n == null || !n.s("pcid").equals(r.p(Params.PCID)))
				return result("error", "No such notification");
			n.put("status", 1);
			return result("success", "Updated");
		});
		routes.put("SearchUser", Social::searchUser);
		routes.put("AddUserRating", Social::addRating);
		routes.put("GetUserRatings", r -> obj("irated", ratings(r.p(Params.PCID), "pcid", "torateid"), "ratedme",
				ratings(r.p(Params.PCID), "torateid", "pcid")));
		routes.put("SendTripPersonalMessage", Social::sendTripMessage);
		routes.put("GetTripPersonalMessages", r -> obj("from", messages(r, false), "to", messages(r, true)));
	}

	/** A notification for the user, newest unread until UpdateUserNotification; others' endpoints call this. */
	static void notify(String pcid, String type, String text, String tripid, String bookingid) {
		Rec n = new Rec();
		n.put("notificationid", Store.id("notification"));
		n.put("pcid", pcid);
		n.put("time", System.currentTimeMillis());
		n.put("notification", text);
		n.put("status", 0);
		n.put("tripid", tripid == null ? "-1" : tripid);
		n.put("type", type);
		if (bookingid != null)
			n.put("bookingid", bookingid);
		Store.notifications.put(n.s("notificationid"), n);
	}

	/** The name others see: the profile name, else the email or mobile. */
	static String name(Rec u) {
		return u.get("name") != null ? u.s("name") : u.get("email") != null ? u.s("email") : u.s("mobile");
	}

	private static Object addChat(Req r) {
		Rec from = Store.users.get(r.p(Params.FROMPCID, "")), to = Store.users.get(r.p(Params.TOPCID, ""));
		String text = r.p(Params.MESSAGE, "").trim();
		if (from == null || to == null || text.isEmpty())
			return result("error", "Message not sent");
		Rec m = new Rec();
		m.put("senderid", from.s("pcid"));
		m.put("receiverid", to.s("pcid"));
		m.put("text", text);
		m.put("time", System.currentTimeMillis());
		// Without the app on a device the message goes by SMS (status 2); else unread (0) until read (1).
		m.put("sentstatus", Store.find(Store.devices, "pcid", to.s("pcid")) == null ? 2 : 0);
		Store.chats.put(Store.id("chat"), m);
		notify(to.s("pcid"), CHAT, "New message from " + name(from), null, null);
		return result("success", "Message sent");
	}

	private static boolean between(Rec m, String a, String b) {
		return m.s("senderid").equals(a) && m.s("receiverid").equals(b)
				|| m.s("senderid").equals(b) && m.s("receiverid").equals(a);
	}

	private static Object chats(Req r) {
		List<Object> l = new ArrayList<>();
		for (Rec m : Store.chats.values())
			if (between(m, r.p(Params.FROMPCID), r.p(Params.TOPCID)))
				l.add(m);
		return l;
	}

	/** One row per person talked with, oldest conversation first (the app reverses it); name is the last message. */
	private static Object chatList(Req r) {
		String me = r.p(Params.PCID, "");
		Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
		for (Rec m : Store.chats.values()) {
			boolean sent = m.s("senderid").equals(me);
			if (!sent && !m.s("receiverid").equals(me))
				continue;
			Rec other = Store.users.get(m.s(sent ? "receiverid" : "senderid"));
			Map<String, Object> row = rows.remove(other.s("pcid"));
			boolean unread = row != null && row.get("status").equals(0) || !sent && !m.get("sentstatus").equals(1);
			rows.put(other.s("pcid"), obj("time", m.get("time"), "name", m.get("text"), "members",
					List.of(obj("name", name(other), "image_url", other.get("picture") == null ? "" : other.get("picture"),
							"pcid", other.get("pcid"))),
					"status", unread ? 0 : 1));
		}
		return new ArrayList<>(rows.values());
	}

	/** Other users whose name, email or mobile holds the text (3 or more characters). */
	private static Object searchUser(Req r) {
		String q = r.p("searchString", "").trim().toLowerCase();
		List<Object> l = new ArrayList<>();
		for (Rec u : Store.users.values()) {
			String all = "";
			for (String k : new String[] { "name", "email", "mobile" })
				if (u.get(k) != null)
					all += u.s(k).toLowerCase() + "\n";
			if (q.length() < 3 || u.s("pcid").equals(r.p(Params.PCID)) || !all.contains(q))
				continue;
			Map<String, Object> o = obj("pcid", u.get("pcid"), "name", name(u));
			if (u.get("email") != null)
				o.put("email", u.get("email"));
			if (u.get("mobile") != null)
				o.put("number", u.get("mobile"));
			l.add(o);
		}
		return l;
	}

	/** One rating per rater and rated user; rating again replaces it. */
	private static Object addRating(Req r) {
		Rec to = Store.users.get(r.p("torateid", ""));
		String me = r.p(Params.PCID, "");
		int stars;
		try {
			stars = Integer.parseInt(r.p("numberofstars", ""));
		} catch (NumberFormatException e) {
			stars = 0;
		}
		if (Store.users.get(me) == null || to == null || to.s("pcid").equals(me) || stars < 1 || stars > 5)
			return result("error", "Rating not saved");
		Rec g = new Rec();
		g.put("pcid", me);
		g.put("torateid", to.s("pcid"));
		g.put("numberofstars", String.valueOf(stars));
		Store.ratings.put(me + ">" + to.s("pcid"), g);
		return result("success", "Rating saved");
	}

	/** Ratings whose field mine is the user, each with the other side's name and email. */
	private static List<Object> ratings(String pcid, String mine, String theirs) {
		List<Object> l = new ArrayList<>();
		for (Rec g : Store.ratings.values())
			if (g.s(mine).equals(pcid)) {
				Rec u = Store.users.get(g.s(theirs));
				l.add(obj("name", name(u), "email", u.get("email") == null ? "" : u.get("email"), "numberofstars",
						g.get("numberofstars")));
			}
		return l;
	}

	private static Object sendTripMessage(Req r) {
		Rec from = Store.users.get(r.p(Params.FROMPCID, "")), to = Store.users.get(r.p(Params.TOPCID, ""));
		String text = r.p(Params.MESSAGE, "").trim();
		if (from == null || to == null || text.isEmpty())
			return result("error", "Message not sent");
		Rec m = new Rec();
		m.put("frompcid", from.s("pcid"));
		m.put("topcid", to.s("pcid"));
		m.put("fromtripid", r.p(Params.FROMTRIPID));
		m.put("totripid", r.p(Params.TOTRIPID));
		m.put("time", System.currentTimeMillis() / 1000);
		m.put("text", text);
		tripMessages.put(Store.id("tripmessage"), m);
		return result("success", "Message sent");
	}

	/** Messages on this pair of trips, keyed by their time in seconds: sent by the caller, or to the caller. */
	private static Map<String, Object> messages(Req r, boolean sent) {
		String[] k = sent ? new String[] { Params.FROMPCID, Params.TOPCID, Params.FROMTRIPID, Params.TOTRIPID }
				: new String[] { Params.TOPCID, Params.FROMPCID, Params.TOTRIPID, Params.FROMTRIPID };
		Map<String, Object> o = obj();
		for (Rec m : tripMessages.values())
			if (String.valueOf(r.p(k[0])).equals(m.s("frompcid"))
					&& String.valueOf(r.p(k[1])).equals(m.s("topcid"))
					&& String.valueOf(r.p(k[2])).equals(m.s("fromtripid"))
					&& String.valueOf(r.p(k[3])).equals(m.s("totripid")))
				o.put(m.s("time"), m.s("frompcid") + ":" + m.s("text"));
		return o;
	}
}
