/*
 * Parses a login or sign-up server response into flags, and writes session state to preferences as
 * a side effect of construction. The constructor reads the result field, stores the email flag and
 * any permission switches in LocalPreferenceManager, then branches: an error result is handled
 * first, otherwise the login type picks the branch, with 1 for login statuses, 0 for registration,
 * 2 and 6 only setting the success flag, and any other type setting a sent message. On success it
 * stores the pcid and login flags and passes the pcid to Communicator. The getters only read
 * fields the constructor set, so building the event is the one step that changes stored state.
 */
package com.dorvero.event;

import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEvent
{
    public String community;
    Boolean isEmailConfirmed = false;

    public static boolean communityis = false;
    private final int login_type;
    boolean isEmail, isCorporate;
    private final String result;
    private String status, pcid;
    boolean isExisting;
    private int pcid_int;
    private boolean login_sucess, confirmed, isUpdated, signup_sucess;

    /**
     * Throws JSONException if result is missing, or if a branch reads a status or pcid that is
     * absent; preference writes made before the throw stay in place.
     */
    public LoginEvent(JSONObject response, int mlogin_type, boolean isEmail) throws JSONException
    {
        Log.d("", "login response::::::: " + response);
        this.login_type = mlogin_type;
        this.isEmail = isEmail;
        this.result = response.getString("result");

        // isemail is rewritten on every construction, including error responses, because it
        // happens before the result is examined.
        if (isEmail) {
            LocalPreferenceManager.INSTANCE.putBoolean("isemail" , true);
        }
        else {
            LocalPreferenceManager.INSTANCE.putBoolean("isemail" , false);
        }
        // Each permission key absent from the object falls back to a default: true for payments,
        // community, marketplace and tsflow, false for fuelshare. With no permissions object at
        // all, none of these preferences is touched and earlier values stay.
        if (response.has("permissions")) {
            JSONObject permission = response.getJSONObject("permissions");
            if (permission.has("payments")) {

                boolean payments = permission.getBoolean("payments");
                LocalPreferenceManager.INSTANCE.putBoolean("paymenttab" , payments);
            }
            else {
                LocalPreferenceManager.INSTANCE.putBoolean("paymenttab" , true);
            }

            if (permission.has("community")) {
                boolean community = permission.getBoolean("community");
                LocalPreferenceManager.INSTANCE.putBoolean("communityinvite" , community);
                System.out.println("the community is--" + community);
            }
            else {
                LocalPreferenceManager.INSTANCE.putBoolean("communityinvite" , true);
            }
            if (permission.has("marketplace")) {
                boolean marketpalce = permission.getBoolean("marketplace");
                LocalPreferenceManager.INSTANCE.putBoolean("marketplace" , marketpalce);
            }
            else {
                LocalPreferenceManager.INSTANCE.putBoolean("marketplace" , true);
            }
            if (permission.has("tsflow")) {
                boolean tsflow = permission.getBoolean("tsflow");
                // The tsflow permission is stored under the profileflow key, not under its own
                // name.
                LocalPreferenceManager.INSTANCE.putBoolean("profileflow" , tsflow);
            }
            else {
                LocalPreferenceManager.INSTANCE.putBoolean("profileflow" , true);
            }
            if (permission.has("fuelshare")) {
                boolean payments = permission.getBoolean("fuelshare");
                LocalPreferenceManager.INSTANCE.putBoolean("fuelshare" , payments);
            }
            else {
                LocalPreferenceManager.INSTANCE.putBoolean("fuelshare" , false);
            }

        }
        // An error result skips every type-specific branch below, so no login flags are written
        // for it.
        if (result.equalsIgnoreCase("error")) {
            status = response.getString("message");
            // Only a sign-up (type 0) getting this exact message, compared ignoring case, reads
            // pcid and marks the account as existing; pcid must then be present or the constructor
            // throws.
            if (login_type == 0 && status.equalsIgnoreCase("Mobile number is already registered")) {
                Log.d("Mobile Reg" , "isExisting" + isExisting());
                pcid = response.getString("pcid");

                isExisting = true;
            }
        }
        else if (login_type == 1) {
            status = response.getString("status");
            pcid = response.getString("pcid");
            // pcid arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException, which is not a JSONException.
            pcid_int = Integer.parseInt(pcid);
            if (response.has("isCorporate")) {
                isCorporate = response.getBoolean("isCorporate");
                LocalPreferenceManager.INSTANCE.putBoolean("iscorporate" , isCorporate);
            }

            // isEmailConfirmed stays false unless the response carries showEmailConfirm.
            if (response.has("showEmailConfirm")) {

                isEmailConfirmed = response.getBoolean("showEmailConfirm");

            }
            // Statuses are compared ignoring case; a success with any other status sets no flags
            // and writes nothing beyond the earlier preferences.
            if (result.equalsIgnoreCase("success") && status.equalsIgnoreCase("confirmed")) {
                login_sucess = true;
                confirmed = true;
                isUpdated = true;
                // Only a positive pcid is stored here; for example pcid "0" leaves login_sucess
                // true but writes no key_pcid or logged_in flag.
                if (pcid_int > 0) {
                    LocalPreferenceManager.INSTANCE.putString("key_pcid" , pcid);
                    LocalPreferenceManager.INSTANCE.putBoolean("logged_in" , true);
                    LocalPreferenceManager.INSTANCE.putBoolean("profile_updated" , true);
                    LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed" , true);
                    LocalPreferenceManager.INSTANCE.putBoolean("login" , true);
                    Communicator.setPcid(pcid);
                }
            }
            else if (result.equalsIgnoreCase("success") && status.equalsIgnoreCase("unconfirmed")) {

                Log.d("Loginevent" , "unconf");

                // Unconfirmed stores pcid without the positivity check and never sets
                // profile_updated.
                login_sucess = true;
                confirmed = false;
                LocalPreferenceManager.INSTANCE.putBoolean("logged_in" , true);
                LocalPreferenceManager.INSTANCE.putString("key_pcid" , pcid);
                LocalPreferenceManager.INSTANCE.putBoolean("login" , true);
                Communicator.setPcid(pcid);
            }
            else if (result.equalsIgnoreCase("success") && status.equalsIgnoreCase("profile incomplete")) {
                Log.d("Loginevent" , "incomplete");

                login_sucess = true;
                confirmed = true;
                isUpdated = false;
                LocalPreferenceManager.INSTANCE.putBoolean("logged_in" , true);
                LocalPreferenceManager.INSTANCE.putString("key_pcid" , pcid);
                LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed" , true);
                LocalPreferenceManager.INSTANCE.putBoolean("profile_updated" , false);
                LocalPreferenceManager.INSTANCE.putBoolean("login" , true);
                Communicator.setPcid(pcid);
            }
        }
        else if (login_type == 0) {
            // Sign-up success sets a fixed status message and needs a numeric pcid; signup_sucess
            // is set even when pcid is not positive, but login_sucess and the stored session
            // follow only a positive pcid, with email_confirmed written as false.
            if (result.equalsIgnoreCase("success")) {

                signup_sucess = true;
                status = "Successfully Registered please check your mailbox";
                pcid = response.getString("pcid");
                pcid_int = Integer.parseInt(pcid);
                if (response.has("isCorporate")) {
                    isCorporate = response.getBoolean("isCorporate");
                    LocalPreferenceManager.INSTANCE.putBoolean("iscorporate" , isCorporate);
                    System.out.println("the corporate is-- " + isCorporate);
                }
                if (pcid_int > 0) {

                    login_sucess = true;
                    LocalPreferenceManager.INSTANCE.putBoolean("logged_in" , true);
                    LocalPreferenceManager.INSTANCE.putString("key_pcid" , pcid);
                    LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed" , false);
                    LocalPreferenceManager.INSTANCE.putBoolean("login" , true);
                    Communicator.setPcid(pcid);
                }
            }
        }
        else if (login_type == 2) {
            if (result.equalsIgnoreCase("success")) {
                login_sucess = true;
            }
        }
        else if (login_type == 6) {
            if (result.equalsIgnoreCase("success")) {
                login_sucess = true;
            }
        }
        else {
            // Any type other than 0, 1, 2 or 6 with a non-error result gets this fixed message
            // whatever the result value is.
            status = "Successfully Sent";
        }

    }

    public boolean canLogin() {
        return login_sucess;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public boolean isSignUpSuccess() {
        return signup_sucess;
    }

    public boolean isEmail() {
        return isEmail;
    }

    public boolean isCorporate() {
        return isCorporate;
    }

    public Boolean getIsEmailConfirmed() {
        return isEmailConfirmed;
    }

    public String getPcid() {
        return pcid;
    }

    public int getLoginType() {
        return login_type;
    }

    public String getLoginResponse() {
        // Checks pcid sentinels before status: -1 gives Server error, -2 gives Account not
        // confirmed, anything else returns status. pcid_int stays 0 unless parsed, so for types 2
        // and 6 this returns status, which is null.
        return (pcid_int == -1) ? "Server error" : (pcid_int == -2) ? "Account not confirmed" : status;
    }

    public boolean isExisting() {
        return isExisting;
    }

}
