// Stand-in backend: sign-up, sign-in, confirmation, password reset, phone codes, countries, profile, circle and
// image endpoints.
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.result;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Users {

	/** name, code (dialling), currency per line. */
	private static final List<String[]> countries = new ArrayList<>();

	/** User fields GetProfileDetails answers with, when set. */
	private static final String[] PROFILE = { "name", "email", "mobile", "gender", "picture", "carmodel", "carnumber",
			"carpicture", "corporatemail", "corporatemailStatus", "fb_username", "fb_accesstoken", "li_username",
			"countrycode", "country", "currency", "fuelshare", "distancein", "FCount", "SCount", "friendscount",
			"corporateMailCount", "phoneVerified", "photoidmandate", "idType", "isStatus", "photoid" };

	private static final String[] WEBMAIL = { "@gmail.com", "@yahoo.com", "@gmail.co.in", "@yahoo.co.in",
			"@hotmail.com" };

	static void register() throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/server/countries.csv")))
			if (!line.startsWith("#"))
				countries.add(line.split(","));
		routes.put("PCUserSignUp", Users::signUp);
		routes.put("UserLogin", Users::login);
		routes.put("LoginGoogleUser", Users::loginGoogle);
		routes.put("ResendConfirmationEmail", Users::resendEmail);
		routes.put("CheckUserConfirmation", Users::checkConfirmation);
		routes.put("UserPasswordReset", Users::passwordReset);
		routes.put("ValidateCodeForResetPassword", Users::validateResetCode);
		routes.put("ResetUserPassword", Users::resetPassword);
		routes.put("ResendPhoneNumberCode", Users::sendPhoneCode);
		routes.put("VerifyPhoneCode", Users::verifyPhoneCode);
		routes.put("DeactivateOlderAccount", Users::deactivateOlder);
		routes.put("VerifyDeactivateCode", Users::verifyDeactivate);
		routes.put("GetCoutries", r -> {
			List<Object> l = new ArrayList<>();
			for (String[] c : countries)
				l.add(obj("name", c[0], "code", c[1], "currency", c[2]));
			return l;
		});
		routes.put("GetCountryCode", r -> {
			Rec u = user(r);
			return u == null ? result("error", "No such user") : obj("country_code", u.get("countrycode"));
		});
		routes.put("GetProfileDetails", Users::profile);
		routes.put("UpdateProfileDetails", Users::updateProfile);
		routes.put("RecordAppUsage", r -> {
			Rec u = user(r);
			if (u != null)
				u.put("lastactive", System.currentTimeMillis());
			return result("success", "Recorded");
		});
		routes.put("AddToNotification", r -> {
			Rec d = new Rec();
			d.put("regid", r.p(Params.REGID));
			d.put("pcid", r.p(Params.PCID));
			Store.devices.put(r.p(Params.UUID), d);
			return result("success", "Registered");
		});
		// Stand-in's own: what the real backend would send by mail or SMS.
		routes.put("stub/confirm", r -> {
			Rec u = Store.find(Store.users, "email", r.p(Params.EMAIL));
			Rec corp = Store.find(Store.users, "corporatemail", r.p(Params.EMAIL));
			if (u == null && corp != null) {
				corp.put("corporatemailStatus", "2");
				return result("success", "Corporate email confirmed");
			}
			if (u == null)
				return result("error", "No account with this email");
			u.put("confirmed", true);
			if (u.get("corporatemail") != null)
				u.put("corporatemailStatus", "2");
			return result("success", "Email confirmed");
		});
		routes.put("stub/user", Users::user);
		routes.put("stub/code", r -> {
			String code = Store.codes.get(r.p(Params.NUMBER));
			return code == null ? result("error", "No code sent to this number") : obj("number", r.p(Params.NUMBER), "code", code);
		});
	}

	/** The user named by the pcid param. */
	static Rec user(Req r) {
		String pcid = r.p(Params.PCID);
		return pcid == null ? null : Store.users.get(pcid);
	}

	/** The account signed in as username (an email or a mobile number). */
	private static Rec account(String username) {
		Rec u = Store.find(Store.users, "email", username);
		return u != null ? u : Store.find(Store.users, "mobile", username);
	}

	/** 50 points per proof: email, phone, picture, corporate mail, Facebook, LinkedIn, photo id. */
	static int trust(Rec u) {
		int n = 0;
		for (boolean b : new boolean[] { u.is("confirmed") && u.get("email") != null, u.is("phoneVerified"),
				u.get("picture") != null, "2".equals(u.s("corporatemailStatus")), u.get("fb_username") != null,
				u.get("li_username") != null, "2".equals(u.s("isStatus")) })
			if (b)
				n += 50;
		return n;
	}

	/** The country param: Register sends it already URL-encoded once more. */
	private static String[] country(Req r) {
		return country(Req.dec(r.p(Params.COUNTRY, "India")));
	}

	private static String[] country(String name) {
		for (String[] c : countries)
			if (c[0].equalsIgnoreCase(name))
				return c;
		return new String[] { name, null, null };
	}

	private static Rec newUser(Req r, String username, boolean email) {
		Rec u = new Rec();
		String[] c = country(r);
		u.put(email ? "email" : "mobile", username);
		u.put("password", r.p(Params.PASSWORD));
		u.put("country", c[0]);
		u.put("countrycode", c[1]);
		u.put("currency", c[2]);
		u.put("city", r.p(Params.CITY));
		u.put("referredby", r.p(Params.INVITECODE));
		u.put("phoneVerified", false);
		u.put("photoidmandate", !email); // a mobile account is asked for a photo ID or corporate email
		u.put("membersince", System.currentTimeMillis());
		if (email && !isWebmail(username)) {
			u.put("corporatemail", username);
			u.put("corporatemailStatus", "1");
		}
		return u;
	}

	private static boolean isWebmail(String email) {
		for (String w : WEBMAIL)
			if (email.toLowerCase().endsWith(w))
				return true;
		return false;
	}

	private static Map<String, Object> signedIn(Rec u) {
		return obj("result", "success", "pcid", u.get("pcid"), "isCorporate", u.get("corporatemail") != null,
				"permissions", obj("payments", true, "community", true, "marketplace", true, "tsflow", true, "fuelshare", true));
	}

	private static Object signUp(Req r) {
		String username = r.p(Params.USERNAME, "").trim();
		boolean email = "true".equals(r.p(Params.ISEMAIL));
		if (email ? !username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !username.matches("\\d{6,15}"))
			return result("error", email ? "Invalid email address" : "Invalid mobile number");
		if (r.p(Params.PASSWORD) == null)
			return result("error", "Password required");
		Rec old = account(username);
		if (old != null && email)
			return result("error", "Email is already registered");
		Rec u = newUser(r, username, email);
		if (old != null) {
			old.put("pending", u);
			Map<String, Object> m = result("error", "Mobile number is already registered");
			m.put("pcid", old.get("pcid"));
			return m;
		}
		u.put("pcid", Store.id("user"));
		Store.users.put(u.s("pcid"), u);
		if (!email)
			Store.newCode(username);
		return signedIn(u);
	}

	private static Object login(Req r) {
		Rec u = account(r.p(Params.USERNAME, "").trim());
		if (u == null || !String.valueOf(u.get("password")).equals(r.p(Params.PASSWORD)))
			return result("error", "Invalid username or password");
		boolean byEmail = r.p(Params.USERNAME).trim().equalsIgnoreCase(u.s("email"));
		Map<String, Object> m = signedIn(u);
		m.put("status", !(byEmail ? u.is("confirmed") : u.is("phoneVerified")) ? "unconfirmed"
				: u.is("profileComplete") ? "confirmed" : "profile incomplete");
		return m;
	}

	/** Google has verified the address, so an account made here is confirmed. */
	private static Object loginGoogle(Req r) {
		String gmail = r.p("gmailid", "");
		if (!gmail.contains("@"))
			return result("error", "Invalid Google account");
		Rec u = Store.find(Store.users, "email", gmail);
		if (u == null) {
			u = newUser(r, gmail, true);
			u.put("pcid", Store.id("user"));
			Store.users.put(u.s("pcid"), u);
		}
		u.put("confirmed", true);
		return obj("result", "success", "pcid", u.get("pcid"), "status",
				u.is("profileComplete") ? "confirmed" : "profile incomplete");
	}

	private static Rec byEmail(Req r) {
		Rec u = Store.find(Store.users, "email", r.p(Params.EMAIL, r.p(Params.USERNAME)));
		return u != null ? u : user(r);
	}

	private static Object resendEmail(Req r) {
		Rec u = byEmail(r);
		if (u == null || u.get("email") == null)
			return result("error", "No account with this email");
		return u.is("confirmed") ? result("error", "Email is already confirmed") : result("success", "Confirmation email sent");
	}

	private static Object checkConfirmation(Req r) {
		Rec u = byEmail(r), corp = Store.find(Store.users, "corporatemail", r.p(Params.EMAIL));
		if (corp != null && Store.find(Store.users, "email", r.p(Params.EMAIL)) == null) // a work mail: its own status
			return obj("result", "success", "status", "2".equals(corp.s("corporatemailStatus")) ? "confirmed" : "unconfirmed");
		return u == null ? result("error", "No account with this email")
				: obj("result", "success", "status", u.is("confirmed") ? "confirmed" : "unconfirmed");
	}

	private static Object passwordReset(Req r) {
		String username = r.p(Params.USERNAME, "").trim();
		Rec u = account(username);
		if (u == null)
			return result("error", "No account found for " + username);
		if (!username.contains("@"))
			Store.newCode(username);
		return result("success", username.contains("@") ? "Instructions sent" : "Code sent successfuly");
	}

	private static boolean codeOk(Req r) {
		String code = Store.codes.get(r.p(Params.NUMBER));
		if (code == null || !code.equals(r.p(Params.CODE)))
			return false;
		Store.codes.remove(r.p(Params.NUMBER));
		return true;
	}

	private static Object validateResetCode(Req r) {
		Rec u = Store.find(Store.users, "mobile", r.p(Params.NUMBER));
		if (u == null || !codeOk(r))
			return result("error", "Not a valid code");
		u.put("resetAllowed", true);
		return result("success", "Code verified");
	}

	private static Object resetPassword(Req r) {
		Rec u = Store.find(Store.users, "mobile", r.p(Params.NUMBER));
		if (u == null || !u.is("resetAllowed") || r.p(Params.PASSWORD) == null)
			return result("error", "Verify the code first");
		u.remove("resetAllowed");
		u.put("password", r.p(Params.PASSWORD));
		return result("success", "Password has been reset");
	}

	/** The user the number belongs to: the pcid's if given, else the account with that mobile. */
	private static Rec owner(Req r) {
		Rec u = user(r);
		return u != null ? u : Store.find(Store.users, "mobile", r.p(Params.NUMBER));
	}

	private static Object sendPhoneCode(Req r) {
		String number = r.p(Params.NUMBER, "");
		if (!number.matches("\\d{6,15}"))
			return result("error", "Invalid mobile number");
		Rec u = owner(r);
		if (u != null && number.equals(u.s("mobile")) && u.is("phoneVerified"))
			return result("success", "Mobile number already verified");
		Store.newCode(number);
		return result("success", "Code sent successfuly");
	}

	private static Object verifyPhoneCode(Req r) {
		if (!codeOk(r))
			return result("error", "Invalid code");
		Rec u = owner(r);
		if (u != null) {
			u.put("mobile", r.p(Params.NUMBER));
			u.put("phoneVerified", true);
		}
		return result("success", "Mobile number verified");
	}

	private static Object deactivateOlder(Req r) {
		Rec u = user(r);
		if (u == null || !r.p(Params.NUMBER, "").equals(u.s("mobile")))
			return result("error", "No account with this number");
		Store.newCode(r.p(Params.NUMBER));
		return result("success", "Code sent successfuly");
	}

	/** The older account is closed: its pcid now holds the new registration, number verified. */
	private static Object verifyDeactivate(Req r) {
		Rec u = user(r);
		if (u == null || !r.p(Params.NUMBER, "").equals(u.s("mobile")) || !codeOk(r))
			return result("error", "Not a valid code");
		Object fresh = u.remove("pending");
		String pcid = u.s("pcid");
		u.clear();
		u.putAll(fresh != null ? (Rec) fresh : newUser(r, r.p(Params.NUMBER), false));
		u.put("pcid", pcid);
		u.put("phoneVerified", true);
		return result("success", "Account deactivated");
	}

	private static Object profile(Req r) {
		Rec u = user(r);
		if (u == null)
			return result("error", "No such user");
		Map<String, Object> m = obj("trustscore", String.valueOf(trust(u)));
		for (String k : PROFILE)
			if (u.get(k) != null)
				m.put(k, u.get(k));
		return m;
	}

	/** Empty values leave a field as it is (BasicDetails sends "" for the car). */
	private static Object updateProfile(Req r) {
		Rec u = user(r);
		if (u == null)
			return obj("status", "error", "message", "No such user");
		String email = r.p(Params.EMAIL, "");
		Rec other = Store.find(Store.users, "email", email);
		if (other != null && other != u)
			return obj("status", "error", "message", "Email is already registered");
		String[][] fields = { { Params.PICTURE, "picture" }, { Params.NAME, "name" }, { Params.EMAIL, "email" },
				{ Params.GENDER, "gender" }, { Params.MOBILE, "mobile" }, { Params.CARMODEL, "carmodel" },
				{ Params.CARNUMBER, "carnumber" }, { Params.COUNTRY, "country" }, { Params.COUNTRYCODE, "countrycode" },
				{ Params.DISTANCEIN, "distancein" } };
		for (String[] f : fields) {
			String v = r.p(f[0], "").trim();
			if (v.isEmpty() || v.equals(u.s(f[1])))
				continue;
			if (f[1].equals("mobile"))
				u.put("phoneVerified", false);
			if (f[1].equals("country"))
				u.put("currency", country(v)[2]);
			u.put(f[1], v);
		}
		if (u.get("name") != null)
			u.put("profileComplete", true);
		return obj("status", "success", "message", "Profile updated");
	}
}
