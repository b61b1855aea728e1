package com.dorvero.fragment;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.dorvero.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * One-shot read of the device's position: the newest last-known fix of the GPS, network and
 * passive providers.
 */
public class GPS {

	private final Context context;
	private Location location;
	public boolean isLocationAvailable = false;

	public GPS(Context context) {
		this.context = context;
	}

	/** The newest known fix, or null when there is none. */
	public Location getLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		location = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER }) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime()))
					location = l;
			} catch (Exception e) {
				Log.d("GPS", provider + " unavailable " + e);
			}
		}
		isLocationAvailable = location != null;
		return location;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	/** The street address of the fix, its lines joined by ", "; "" when unknown. */
	public String getLocationAddress() {
		if (location == null)
			return "";
		try {
			List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (list == null || list.isEmpty())
				return "";
			Address a = list.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(a.getAddressLine(i));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.d("GPS", "no address " + e);
			return "";
		}
	}
}
