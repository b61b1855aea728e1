/*
 * Wraps a raw JSON string and a list position. For urltype 0 or 1 it also sets initiateoraccept
 * and copies the rideid field out of the JSON; any other urltype leaves the flag false and rideid
 * empty. urltype itself is not stored.
 */
package com.dorvero.event;

import org.json.JSONException;
import org.json.JSONObject;

public class CarPoolSetUpEvents {

	String poolSetUp = "";
	boolean initiateoraccept;
	int urltype;
	String rideid = "";
	int position;

	public CarPoolSetUpEvents(String poolSetUp, int urltype, int position) {
		this.poolSetUp = poolSetUp;
		this.position = position;
		if(urltype == 1 || urltype == 0)
		{
			initiateoraccept = true;
			// Malformed JSON or a missing rideid key throws JSONException, which is printed, and
			// rideid stays an empty string.
			try {
				JSONObject res = new JSONObject(this.poolSetUp);
				if(res.getString("rideid")!=null|| !res.getString("rideid").equalsIgnoreCase("")){
					rideid = res.getString("rideid");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public int getPosition(){
		return position;
	}
	public boolean isInitiateorAccept()
	{
		return initiateoraccept;
	}
	public String getCarPool(){
		return poolSetUp;
	}
	public String getRideid() {
		return rideid;
	}

}
