package com.dorvero.event;

import org.json.JSONObject;

/**
 * The tracked user's last position from GetUserLocation, as text; "" when a key is missing.
 */
public class TrackEvent {
	String lat, lng;

	public TrackEvent(JSONObject response) {
		lat = response.optString("lat");
		lng = response.optString("lng");
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
