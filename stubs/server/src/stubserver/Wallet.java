// Stand-in backend: the wallet payment service (IsAPaytmUser, CheckBalance, GenerateOTP, ValidateOTP, GetShowPin,
// ValidateWithdrawal, ResendOTP, GetPaymentLabel, /pcmw/InitiateTransfer). It links wallets by an OTP sent to the
// number and asks riders for the fares of their stopped rides, but it moves no money: every balance is zero, so no
// payment is ever made.
package stubserver;

import static stubserver.Main.obj;
import static stubserver.Main.routes;

import com.dorvero.util.Params;

import java.util.UUID;

import stubserver.Main.Req;
import stubserver.Store.Rec;

final class Wallet {

	/**
	 * The fare the rider owes for a stopped ride (a booking PathForBooking priced), with a state naming the payment;
	 * the first time it is asked for, the PIN goes to the rider's wallet number. Never paid: balances are zero.
	 */
	static Rec due(String pcid) {
		for (Rec b : Store.bookings.values()) {
			boolean fromGives = "0".equals(b.s("type"));
			if (pcid == null || !pcid.equals(b.s(fromGives ? "topcid" : "frompcid")) || !(b.get("amount") instanceof Number)
					|| ((Number) b.get("amount")).doubleValue() <= 0)
				continue;
			if (b.get("paystate") == null) {
				b.put("paystate", UUID.randomUUID().toString());
				Rec w = Store.wallets.get(pcid);
				if (w != null && w.get("mwnumber") != null)
					Store.newCode(w.s("mwnumber"));
			}
			Rec giver = Store.users.get(b.s(fromGives ? "frompcid" : "topcid")), trip = Store.trips.get(b.s("fromtripid"));
			Rec d = new Rec();
			d.putAll(obj("state", b.get("paystate"), "bookingid", b.get("bookingid"), "name", giver == null ? "" : giver.get("name"),
					"time", b.s("time"), "source", trip == null ? "" : trip.get("source"), "destination",
					trip == null ? "" : trip.get("destination"), "amount", b.s("amount"), "distance", b.s("distance")));
			return d;
		}
		return null;
	}

	static void register() {
		routes.put("IsAPaytmUser", r -> {
			Rec u = Users.user(r), w = linked(r);
			String email = u == null ? null : u.s("email");
			return obj("status", u == null ? "error" : "success", "message", w == null ? "No wallet linked" : "Wallet linked",
					"mwnumber", w == null ? "" : w.s("mwnumber"), "mwemail", w == null ? "" : w.s("mwemail"),
					"email", email == null ? "null" : email, "number", u == null || u.s("mobile") == null ? "" : u.s("mobile"));
		});
		routes.put("CheckBalance", r -> linked(r) == null ? obj("status", "token expired") : obj("status", "success", "balance", "0"));
		routes.put("GenerateOTP", Wallet::generateOtp);
		routes.put("ValidateOTP", Wallet::validateOtp);
		routes.put("GetShowPin", r -> {
			Rec d = due(r.p(Params.PCID));
			return d == null ? obj("state", "") : d;
		});
		routes.put("ValidateWithdrawal", Wallet::withdraw);
		routes.put("ResendOTP", r -> {
			Rec w = linked(r), d = due(r.p(Params.PCID));
			if (w == null)
				return obj("status", "token expired", "statusMessage", "Wallet not linked");
			if (d == null || !d.s("state").equals(r.p(Params.STATE)))
				return obj("status", "error", "statusMessage", "No payment is pending");
			Store.newCode(w.s("mwnumber"));
			return obj("status", "success", "statusMessage", "OTP sent");
		});
		routes.put("GetPaymentLabel", r -> obj("text", "Pay your Ride Giver's fuel share from your PayTM wallet"));
		// Whether the payee has a wallet to receive into; the transfer itself is left to the wallet service.
		routes.put("InitiateTransfer", r -> {
			Rec w = Store.wallets.get(r.p(Params.TOPCID));
			return w == null || w.get("mwnumber") == null ? obj("isDetailsPresent", false)
					: obj("isDetailsPresent", true, "email", w.s("mwemail"), "mobile", w.s("mwnumber"));
		});
	}

	/** The user's linked wallet, or null. */
	private static Rec linked(Req r) {
		String pcid = r.p(Params.PCID);
		Rec w = pcid == null ? null : Store.wallets.get(pcid);
		return w != null && w.get("mwnumber") != null ? w : null;
	}

	/** Sends a link OTP to the number; the state names this attempt. */
	private static Object generateOtp(Req r) {
		String pcid = r.p(Params.PCID), email = r.p(Params.EMAIL, "").trim(), number = r.p(Params.NUMBER, "").trim();
		if (Store.users.get(pcid) == null)
			return obj("status", "FAILURE", "message", "No such user");
		if (!number.matches("\\d{10}"))
			return obj("status", "FAILURE", "message", "Please enter a valid 10 digit mobile number");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return obj("status", "FAILURE", "message", "Please enter a valid email address");
		if (linked(r) != null && number.equals(linked(r).s("mwnumber")) && !"true".equals(r.p("tokenExpired")))
			return obj("status", "error", "statusdescription", "Your PayTM wallet is already linked");
		Rec other = Store.find(Store.wallets, "mwnumber", number);
		if (other != null && !pcid.equals(other.s("pcid")))
			return obj("status", "FAILURE", "message", "This PayTM wallet is linked to another account");
		Rec w = Store.wallets.computeIfAbsent(pcid, k -> new Rec());
		w.put("pcid", pcid);
		w.put("state", UUID.randomUUID().toString());
		w.put("email", email);
		w.put("number", number);
		Store.newCode(number);
		return obj("status", "success", "state", w.get("state"), "message", "OTP sent to " + number);
	}

	private static Object validateOtp(Req r) {
		Rec w = Store.wallets.get(r.p(Params.PCID));
		if (w == null || !String.valueOf(w.get("state")).equals(r.p(Params.STATE)) || !w.s("number").equals(r.p(Params.NUMBER)))
			return obj("status", "FAILURE", "message", "Please request a new OTP");
		String code = Store.codes.get(w.s("number"));
		if (code == null || !code.equals(r.p("otp")))
			return obj("status", "FAILURE", "message", "Invalid OTP");
		Store.codes.remove(w.s("number"));
		w.remove("state");
		w.put("mwnumber", w.remove("number"));
		w.put("mwemail", w.remove("email"));
		return obj("status", "success", "message", "Wallet linked");
	}

	/** Pays a due fare with the PIN sent to the wallet: the balance is always zero, so it never goes through. */
	private static Object withdraw(Req r) {
		Rec w = linked(r), d = due(r.p(Params.PCID));
		if (w == null)
			return obj("status", "token expired", "statusMessage", "Wallet not linked");
		if (d == null || !d.s("state").equals(r.p(Params.STATE)))
			return obj("status", "FAILURE", "statusMessage", "No payment is pending");
		String code = Store.codes.get(w.s("mwnumber"));
		if (code == null || !code.equals(r.p("otp")))
			return obj("status", "FAILURE", "statusMessage", "Invalid PIN");
		return obj("status", "FAILURE", "statusMessage", "Insufficient balance in your PayTM wallet (Rs 0)");
	}
}
