// Stand-in for Google Play services' SettingsApi: checks the LocationManager providers a request needs;
// when they are off, the resolution opens the system location settings.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
	SettingsApi() {
	}

	public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
			LocationSettingsRequest request) {
		LocationManager lm = FusedLocationProviderApi.manager(client);
		boolean satisfied = true;
		for (LocationRequest r : request.requests) {
			satisfied &= lm.isProviderEnabled(r.providers()[0]);
		}
		Status status = satisfied ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
				: new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
						new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		return new PendingResult<>(new LocationSettingsResult(status));
	}
}
