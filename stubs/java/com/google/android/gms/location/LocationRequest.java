// Stand-in for Google Play services' LocationRequest: the priority and interval the fused location uses.
package com.google.android.gms.location;

import android.location.LocationManager;

public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	int priority = 102;
	long interval = 3600000;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	// High accuracy uses GPS as well as the network provider.
	String[] providers() {
		return priority == PRIORITY_HIGH_ACCURACY
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER };
	}
}
