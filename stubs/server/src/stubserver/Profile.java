// Stand-in backend: pictures, Facebook/LinkedIn/corporate-mail proofs, trust ranking, communities (apartment pools),
// ICE contacts, women counts.
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.result;
import static stubserver.Main.routes;
import static stubserver.Users.user;

import com.dorvero.util.Params;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubserver.Main.Reply;
import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Profile {

	/** Community code to {kind (email: work mail of domain; approval: admin approves; open), domain}. */
	private static final Map<String, String[]> kinds = new HashMap<>();

	/** The Facebook user the stand-in SDK signs in (same file). */
	private static final Properties fb = new Properties();

	static void register() throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/server/communities.csv")))
			if (!line.startsWith("#"))
				kinds.put(line.split(",")[0].toUpperCase(), line.split(","));
		try (Reader in = new InputStreamReader(new FileInputStream("stubs/facebook-user.properties"), StandardCharsets.UTF_8)) {
			fb.load(in);
		}
		routes.put("UploadImage", Profile::upload);
		routes.put("DownloadImage", r -> {
			String data = Store.images.containsKey(key(r)) ? Store.images.get(key(r)).s("data") : null;
			return data == null ? new Reply(404, "text/plain", "") : data;
		});
		routes.put("AddUserLIToken", r -> {
			Rec u = user(r);
			if (u == null || !Google.liTokens.contains(r.p(Params.LITOKEN, "")))
				return result("error", "Invalid LinkedIn token");
			u.put("li_username", Google.member.getProperty("firstName") + " " + Google.member.getProperty("lastName"));
			return result("success", "LinkedIn account added");
		});
		routes.put("GetUsersCountForTS", r -> {
			Rec u = user(r);
			int mine = u == null ? 0 : Users.trust(u), less = 0;
			for (Rec o : Store.users.values())
				if (Users.trust(o) < mine)
					less++;
			return obj("moretsusers", String.valueOf(less), "totalusers", String.valueOf(Store.users.size()));
		});
		// The stand-in LinkedIn member has no connections.
		routes.put("GetLIConnections", r -> List.of(obj("F", "0")));
		routes.put("GetFemaleCount", r -> {
			int women = 0;
			for (Rec o : Store.users.values())
				if ("female".equalsIgnoreCase(o.s("gender")))
					women++;
			return obj("femaleusers", String.valueOf(women), "totalusers", String.valueOf(Store.users.size()));
		});
		routes.put("IsFemaleChoosen", r -> {
			Rec u = user(r);
			return obj("isFemale", u != null && "female".equalsIgnoreCase(u.s("gender")));
		});
		routes.put("GetICEDetails", r -> {
			Rec u = user(r);
			Map<String, Object> m = obj();
			if (u != null)
				for (String k : new String[] { Params.NAME1, Params.NUMBER1, Params.NAME2, Params.NUMBER2 })
					if (u.get(k) != null)
						m.put(k, u.get(k));
			return m;
		});
		routes.put("UpdateICEDetails", r -> {
			Rec u = user(r);
			if (u == null)
				return result("error", "No such user");
			for (String k : new String[] { Params.NAME1, Params.NUMBER1, Params.NAME2, Params.NUMBER2 })
				u.put(k, r.p(k));
			return result("success", "ICE details saved");
		});
		// The alert the real backend texts to the contacts: kept on the user, with where and when.
		routes.put("SendICEMessage", r -> {
			Rec u = user(r);
			if (u == null || u.get(Params.NUMBER1) == null)
				return result("error", "No ICE contacts");
			Rec a = new Rec();
			for (String k : new String[] { Params.LAT, Params.LNG, Params.TIME, Params.NUMBER2 })
				a.put(k, r.p(k));
			a.put("to", List.of(u.get(Params.NUMBER1), String.valueOf(u.get(Params.NUMBER2))));
			u.put("icealert", a);
			return result("success", "ICE alert sent");
		});
		routes.put("AddUserCommunityProfile", Profile::join);
		routes.put("CheckUserCommunityList", Profile::checkMail);
		routes.put("GetUserCommunityProfiles", r -> {
			Rec m = member(r, null);
			if (m == null)
				return List.of();
			Map<String, Object> out = obj("status", m.s("status"), "name", m.s("name"), "tpid", m.s("tpid"));
			if (m.get("email") != null)
				out.put("email", m.s("email"));
			return List.of(out);
		});
		routes.put("DeleteUserCommunityProfile", r -> {
			Rec m = member(r, r.p(Params.COMMUNITY));
			if (m == null)
				return result("error", "You are not part of this community");
			Store.communities.remove(m.s("tpid"));
			return result("success", "Removed from community");
		});
		routes.put("ApplyELCIAPreference", r -> {
			Rec m = member(r, r.p(Params.COMMUNITY));
			if (m == null)
				return result("error", "You are not part of a community");
			m.put("selectid", r.p(Params.PREFERENCE));
			return result("success", "Preference applied");
		});
		routes.put("GetELCIAPreference", r -> {
			Rec m = member(r, r.p(Params.COMMUNITY));
			return m == null ? result("error", "You are not part of this community")
					: obj("isCharity", String.valueOf(m.is("charity")), "selectid", m.s("selectid"));
		});
		routes.put("UpdateCharityWallet", r -> {
			Rec m = member(r, r.p(Params.COMMUNITY));
			if (m == null)
				return result("error", "You are not part of this community");
			m.put("charity", "true".equals(r.p(Params.CHARITYWALLET)));
			return result("success", "Wallet updated");
		});
		// Stand-in's own: the community admin's approval (or the member's mail confirmation): status 0 ok, 2 rejected.
		routes.put("stub/community", r -> {
			Rec m = member(r, null);
			if (m == null)
				return result("error", "Not in a community");
			m.put("status", r.p(Params.STATUS));
			return result("success", "Status set");
		});
	}

	private static String key(Req r) {
		return r.p(Params.PCID) + "/" + r.p(Params.USAGE, "profile");
	}

	/** Form fields as ImageUploadJob sends them; a multipart file part (ImageUpload) becomes the data. */
	private static Object upload(Req r) {
		String type = String.valueOf(r.header("Content-Type"));
		if (type.startsWith("multipart/")) {
			String body = new String(r.body, StandardCharsets.ISO_8859_1);
			for (String part : body.split("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
				int end = part.indexOf("\r\n\r\n");
				if (end < 0)
					continue;
				String head = part.substring(0, end), value = part.substring(end + 4).replaceAll("\r\n$", "");
				if (head.contains("filename="))
					r.p.put("data", Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.ISO_8859_1)));
				else
					r.p.putIfAbsent(head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1"), value);
			}
		}
		Rec u = user(r);
		String usage = r.p(Params.USAGE, "profile"), data = r.p("data");
		if (u == null || data == null || Base64.getMimeDecoder().decode(data.replace('-', '+')).length == 0)
			return result("error", "No image");
		Rec img = new Rec();
		img.put("data", data);
		Store.images.put(key(r), img);
		String file = u.s("pcid") + "_" + usage + ".jpg";
		if (usage.equals("car"))
			u.put("carpicture", file);
		else if (usage.equals("photoid")) {
			u.put("photoid", file);
			u.put("idType", Integer.parseInt(r.p(Params.TYPE, "1")));
			u.put("isStatus", 1);
		} else
			u.put("picture", file);
		return result("success", "Image uploaded");
	}

	/** The user's membership: of the given community if named, else the latest. */
	private static Rec member(Req r, String code) {
		Rec found = null;
		for (Rec m : Store.communities.values())
			if (m.s("pcid").equals(r.p(Params.PCID)) && (code == null || code.isEmpty() || code.equalsIgnoreCase(m.s("name"))))
				found = m;
		return found;
	}

	private static Object join(Req r) {
		String code = r.p(Params.COMMUNITY, "").trim().toUpperCase();
		String[] k = kinds.get(code);
		if (user(r) == null || k == null)
			return result("error", "Invalid community code");
		if (member(r, null) != null)
			return result("error", "You are already part of a community");
		Rec m = new Rec();
		m.put("tpid", Store.id("community"));
		m.put("pcid", r.p(Params.PCID));
		m.put("name", code);
		m.put("status", k[1].equals("open") ? "0" : "1");
		Store.communities.put(m.s("tpid"), m);
		Map<String, Object> out = result("success", "Joined " + code);
		out.put("showemail", k[1].equals("email"));
		out.put("showoption", k[1].equals("approval"));
		return out;
	}

	/** Status "0" when the address is the user's verified mail, else "1" till confirmed. */
	private static Object checkMail(Req r) {
		Rec m = member(r, r.p(Params.COMMUNITY)), u = user(r);
		String email = r.p(Params.EMAIL, "").trim();
		if (m == null)
			return result("error", "Join the community first");
		String[] k = kinds.get(m.s("name"));
		if (k.length > 2 && !email.toLowerCase().endsWith("@" + k[2]))
			return result("error", "Please enter your " + m.s("name") + " email id (@" + k[2] + ")");
		boolean known = email.equalsIgnoreCase(u.s("email")) && u.is("confirmed")
				|| email.equalsIgnoreCase(u.s("corporatemail")) && "2".equals(u.s("corporatemailStatus"));
		m.put("email", email);
		m.put("status", known ? "0" : "1");
		Map<String, Object> out = result("success", known ? "Email verified" : "Verification email sent");
		out.put("status", m.s("status"));
		return out;
	}
}
