/*
 * Keeps the same fused-location connection cycle as LocationHelper without geocoding: onConnected
 * hands the last known Location straight to the hosting Context. Calls go createLocation, then
 * connectLocation, then disconnectLocation. Updates about once a second refresh the static
 * locationVal, which getLocation returns.
 */
package com.dorvero.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dorvero.R;
import com.dorvero.util.Log;

public class LocationHelper1 implements
		LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private LocationRequest mLocationRequest;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Separate from LocationHelper.locationVal, so each class caches its own fix.
	 */
	public static Location locationVal;
	private final Context mContext;
	/**
	 * The Context must implement this class's own OnLocationObtainedListener, which takes a
	 * Location, or the constructor throws ClassCastException.
	 */
	private OnLocationObtainedListener mPaerntCallBack;
	private TextView textViewToLoad;

	/**
	 * Returns a LocationHelper made with its two-argument constructor, so callers get the
	 * geocoding helper.
	 */
	public static synchronized LocationHelper getInstance(Context c,
			TextView textView) {
		return new LocationHelper(c, textView);
	}

	public LocationHelper1(Context c) {
		mPaerntCallBack = (OnLocationObtainedListener) c;
		mContext = c;
	}

	public void createLocation() {
		mLocationRequest = LocationRequest.create();

		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

	}

	public void disconnectLocation(){
		mGoogleApiClient.disconnect();
	}
	
	public void connectLocation() {
		mGoogleApiClient.connect();
		System.out.println("connection location");
	}

	@Override
	public void onConnected(Bundle arg0) {
		
		 mLocationRequest = LocationRequest.create();

		    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		    mLocationRequest.setInterval(1000);

		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
    	        mLocationRequest, this);
		
		
		Location loc = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		
		System.out.println("location is location"+loc);
		
		if (loc != null) {
			locationVal = loc;
			System.out.println("location is locationval"+locationVal);
			// The listener fires only for a non-null last known location on connect, and the
			// Location it returns is ignored; later updates change only locationVal.
			mPaerntCallBack.onLocationObtained(loc);
		}
		
	}

	@Override
	public void onConnectionSuspended(int i) {
		System.out.println("connection suspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onLocationChanged(Location location) {

		locationVal = location;
	}

	public Location getLocation() {
		Location location = null;
		// Gives null when Play services is unavailable, even if a fix is cached.
		if (servicesConnected()) {
			System.out.println("location is locationval service connected "+locationVal);
			location = locationVal;
		}
		return location;
	}

	public interface OnLocationObtainedListener {
		public Location onLocationObtained(Location location);
	}

	private boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);
		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) {
			// Log the status
			Log.d("LocationSample",
					mContext.getString(R.string.play_services_available));
			return true;
			// Google Play services was not available for some reason
		} else {
			// Log the error
			Log.d("LocationSample",
					mContext.getString(R.string.play_services_not_available));

			return false;
		}
	}

	
}
