// Stand-in for Google Play services' FusedLocationProviderApi: the fixes of Android's LocationManager
// (GPS and network providers).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
	FusedLocationProviderApi() {
	}

	static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager lm = manager(client);
		Location best = null;
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l = lm.getAllProviders().contains(p) ? lm.getLastKnownLocation(p) : null;
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}

	// Updates stop once the client is disconnected.
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		// No connected-client check is made here. Play services throws IllegalStateException when
		// the client is not yet connected.
		final LocationManager lm = manager(client);
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (client.isConnected()) {
					listener.onLocationChanged(location);
				} else {
					lm.removeUpdates(this);
				}
			}
		};
		for (String p : request.providers()) {
			if (lm.getAllProviders().contains(p)) {
				lm.requestLocationUpdates(p, request.interval, 0, forward, Looper.getMainLooper());
			}
		}
	}
}
