/*
 * Parses a JSON array response according to urltype and mode, with mode compared
 * case-insensitively. Urltype 0 with "count" puts the first element's count field into fbcount;
 * urltype 1 with "count" or "list" puts the first element's F field into licount. Urltype 0 with
 * "list" builds one FriendListObject per element from its name, id and status. A JSON error is
 * printed and stops parsing, keeping whatever was set before it.
 */
package com.dorvero.event;

import com.dorvero.object.FriendListObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBCountEvent {
	public String fbcount = "", licount = "";
	public String mode = "";
	public int urltype;
	ArrayList<FriendListObject> fos;

	public FBCountEvent(String response, int urltype, String mode) {

		this.urltype = urltype;
		this.mode = mode;
		fos = new ArrayList<FriendListObject>();
		try {
			JSONArray jsonArrayResponse = new JSONArray(response);
			// Any other urltype matches no branch, so both counts stay empty and the list stays
			// empty.
			if (urltype == 0 && mode.equalsIgnoreCase("count")) {
				fbcount = jsonArrayResponse.getJSONObject(0).getString(
						"count");
			} else if (urltype == 1 && mode.equalsIgnoreCase("count")) {
				licount = jsonArrayResponse.getJSONObject(0).getString(
						"F");

			} else if (urltype == 0 && mode.equalsIgnoreCase("list")) {

				for (int i = 0; i < jsonArrayResponse.length(); i++) {

					JSONObject jsonObject = (JSONObject) jsonArrayResponse
							.get(i);
					FriendListObject fo = FriendListObject.getInstance();
					fo.setName(jsonObject.getString("name"));
					fo.setFbid(fbcount = jsonObject.getString("id"));
					// status arrives as a string; a non-numeric value throws
					// NumberFormatException, which the JSONException catch does not handle.
					fo.setStatus(Integer.parseInt(jsonObject.getString("status")));

					fos.add(fo);
				}
			} else if (urltype == 1 && mode.equalsIgnoreCase("list")) {
				licount = jsonArrayResponse.getJSONObject(0).getString(
						"F");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<FriendListObject> getFriendList() {
		return fos;
	}

	public String getFBCount() {
		return fbcount;
	}

	public String getLICount() {
		return licount;
	}
}
