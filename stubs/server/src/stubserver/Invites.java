// Stand-in backend: invites, referral and promo codes, Facebook friends, and the user's circle (GetInviteCode,
// SendEmailInvite, GetFBFriends, GetEmailInvites, ConfirmUserCode, GetUserCircle, UpdateUserCircle, AddUserFBToken,
// UpdateUserPreferenceCriteria, ...). Facebook friends are those the Facebook stand-in's settings file lists.
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.result;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Invites {

	/** The Facebook user of the stand-in SDK; "friends" lists id:name pairs, comma separated. */
	private static final Properties fb = new Properties();

	static void register() throws Exception {
		try (FileReader in = new FileReader("stubs/facebook-user.properties")) {
			fb.load(in);
		}
		routes.put("GetInviteCode", r -> {
			Rec u = Users.user(r);
			return u == null ? result("error", "No such user") : obj("invitecode", code(u));
		});
		routes.put("GetInviteLabel", r -> {
			Rec u = Users.user(r);
			int n = 0;
			if (u != null)
				for (Rec o : Store.users.values())
					if (code(u).equalsIgnoreCase(o.s("referredby")))
						n++;
			return obj("text", "Your friends get their first ride free. Friends joined with your code: " + n);
		});
		routes.put("SendFBInvite", r -> invite(r, "fb", Params.FBUSERID, r.p(Params.INVITECODE, null)));
		routes.put("SendEmailInvite", r -> invite(r, "email", Params.EMAIL, null));
		routes.put("SendAddressBookInvite", r -> invite(r, "contact", Params.NUMBER, r.p(Params.INVITECODE, null)));
		routes.put("GetInvitesCount", r -> counts(r, null));
		routes.put("GetEmailInvites", r -> counts(r, "email"));
		routes.put("GetAddressBookInvites", r -> counts(r, "contact"));
		routes.put("GetFBFriends", Invites::friends);
		routes.put("ConfirmUserCode", Invites::confirmCode);
		routes.put("GetUserCircle", Invites::circle);
		routes.put("UpdateUserCircle", Invites::updateCircle);
		routes.put("AddUserFBToken", r -> {
			Rec u = Users.user(r);
			return u != null && linkFb(u, r.p(Params.FBUSERID), r.p(Params.FBTOKEN)) ? result("success", "Facebook linked")
					: result("error", "Invalid Facebook token");
		});
		routes.put("UpdateUserPreferenceCriteria", Invites::corporateEmail);
	}

	/** The user's referral code, made once from the name (or "RIDE") and the pcid. */
	static String code(Rec u) {
		if (u.get("invitecode") == null) {
			String n = u.s("name") == null ? "" : u.s("name").replaceAll("[^A-Za-z]", "");
			u.put("invitecode", (n.length() >= 4 ? n.substring(0, 4) : "RIDE").toUpperCase() + u.s("pcid"));
		}
		return u.s("invitecode");
	}

	private static Object invite(Req r, String channel, String to, String code) {
		Rec u = Users.user(r);
		if (u == null || r.p(to, "").isBlank())
			return result("error", "Nothing to invite");
		Rec i = new Rec();
		i.put("from", u.s("pcid"));
		i.put("channel", channel);
		i.put("to", r.p(to).trim());
		i.put("email", r.p(Params.EMAIL));
		i.put("name", r.p(Params.NAME));
		i.put("code", code == null ? code(u) : code);
		Store.invites.put(Store.id("invite"), i);
		return result("success", "Invitation sent");
	}

	/** Whether the invited person now has an account. */
	private static boolean accepted(Rec i) {
		String to = i.s("to");
		switch (i.s("channel")) {
		case "fb":
			return Store.find(Store.users, "fb_userid", to) != null;
		case "email":
			return Store.find(Store.users, "email", to) != null;
		default:
			return Store.find(Store.users, "mobile", to.replaceAll("[^0-9]", "")) != null
					|| Store.find(Store.users, "email", i.s("email")) != null;
		}
	}

	/** Invites of one channel (or all): sent, accepted; totalscore counts accepted invites of every channel. */
	private static Object counts(Req r, String channel) {
		int sent = 0, acc = 0, all = 0;
		for (Rec i : Store.invites.values())
			if (i.s("from").equals(r.p(Params.PCID))) {
				boolean a = accepted(i);
				if (a)
					all++;
				if (channel == null || channel.equals(i.s("channel"))) {
					sent++;
					if (a)
						acc++;
				}
			}
		return obj("invitessent", String.valueOf(sent), "invitesaccepted", String.valueOf(acc), "totalscore", String.valueOf(all));
	}

	/** Facebook friends of a user who linked Facebook (only as the stand-in's user); status "0" once invited. */
	private static Object friends(Req r) {
		Rec u = Users.user(r);
		List<Object> l = new ArrayList<>();
		if (u != null && u.get("fb_accesstoken") != null)
			for (String f : fb.getProperty("friends", "").split(",")) {
				String[] p = f.trim().split(":", 2);
				if (p.length < 2)
					continue;
				boolean sent = false;
				for (Rec i : Store.invites.values())
					sent |= i.s("from").equals(u.s("pcid")) && "fb".equals(i.s("channel")) && p[0].equals(i.s("to"));
				l.add(obj("name", p[1], "id", p[0], "status", sent ? "0" : "-1"));
			}
		return "count".equalsIgnoreCase(r.p(Params.MODE)) ? List.of(obj("count", String.valueOf(l.size()))) : l;
	}

	/** A referral code or an invite's code; an invite's code is used once. */
	private static Object confirmCode(Req r) {
		String code = r.p(Params.CODE, "").trim();
		Rec u = Users.user(r), owner = null, invite = null;
		for (Rec o : Store.users.values())
			if (code.equalsIgnoreCase(o.s("invitecode")))
				owner = o;
		for (Rec i : Store.invites.values())
			if (code.equals(i.s("code")) && !"email".equals(i.s("channel")))
				invite = i;
		if (owner == null && invite == null || u != null && u == owner)
			return result("error", "Invalid Code");
		if (invite != null && invite.is("used") || u != null && u.get("promocode") != null)
			return result("error", "Code already used");
		if (invite != null)
			invite.put("used", true);
		if (u != null)
			u.put("promocode", code);
		return obj("result", "success", "message", "Promo code applied", "alert", "Your first ride is free");
	}

	/** Facebook answers only for the stand-in SDK's user. */
	private static boolean linkFb(Rec u, String id, String token) {
		// Only the id is compared with the settings file; the token string is stored as sent and
		// is never checked with Facebook.
		if (id == null || token == null || !id.equals(fb.getProperty("id")))
			return false;
		u.put("fb_userid", id);
		u.put("fb_accesstoken", token);
		u.put("fb_username", fb.getProperty("name"));
		return true;
	}

	/** Users who share the corporate mail's domain, the user left out. */
	private static int colleagues(Rec u) {
		String mail = u.s("corporatemail");
		int n = 0;
		if (mail != null)
			for (Rec o : Store.users.values())
				if (o != u && o.s("corporatemail") != null && domain(o.s("corporatemail")).equalsIgnoreCase(domain(mail)))
					n++;
		return n;
	}

	private static String domain(String mail) {
		return mail.substring(mail.indexOf('@') + 1);
	}

	private static Object circle(Req r) {
		Rec u = Users.user(r);
		if (u == null)
			return result("error", "No such user");
		Map<String, Object> m = obj("preference", u.get("preference") == null ? "-1" : u.get("preference"), "rideWith",
				u.get("rideWith") == null ? "0:0" : u.get("rideWith"));
		String[][] fields = { { "gender", "gender" }, { "fb_userid", "fb_userid" }, { "fb_username", "fb_username" },
				{ "fb_accesstoken", "fb_accesstoken" }, { "officeMail", "corporatemail" }, { "li_username", "li_username" },
				{ "li_accesstoken", "li_accesstoken" } };
		for (String[] f : fields)
			if (u.get(f[1]) != null)
				m.put(f[0], u.get(f[1]));
		if (u.get("fb_accesstoken") != null)
			m.put("friendscount", String.valueOf(((List<?>) friends(r)).size()));
		if (u.get("corporatemail") != null)
			m.put("corporateMailCount", String.valueOf(colleagues(u)));
		return m;
	}

	/** preference: comma-separated circle codes; male/female: whom to ride with (1 = only). */
	private static Object updateCircle(Req r) {
		Rec u = Users.user(r);
		if (u == null)
			return result("error", "No such user");
		u.put("preference", r.p(Params.PREFERENCE, "-1"));
		u.put("rideWith", r.p(Params.MALE, "0") + ":" + r.p(Params.FEMALE, "0"));
		linkFb(u, r.p(Params.FBUSERID), r.p(Params.FBTOKEN));
		if (r.p(Params.LITOKEN) != null && !r.p(Params.LITOKEN).isEmpty())
			u.put("li_accesstoken", r.p(Params.LITOKEN));
		return result("success", "Circle updated");
	}

	/** A corporate email for the circle: pending until confirmed from its mailbox. */
	private static Object corporateEmail(Req r) {
		Rec u = Users.user(r);
		String email = r.p(Params.EMAIL, "").trim();
		if (u == null)
			return result("error", "No such user");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return result("error", "Please enter a valid email id");
		if (email.toLowerCase().matches(".*@(gmail|yahoo|hotmail)\\.(com|co\\.in)"))
			return result("error", "Please enter your corporate email id");
		if (email.equalsIgnoreCase(u.s("corporatemail")) && "2".equals(u.s("corporatemailStatus")))
			return result("success", "verified"); // the messages SocialProfile compares
		// No confirmation mail is sent here; the address is stored with status "1" and the reply
		// says "not verified".
		u.put("corporatemail", email);
		u.put("corporatemailStatus", "1");
		return result("success", "not verified");
	}
}
