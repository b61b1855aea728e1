/*
 * Finds the device's position through the fused location provider, turns it into an address string
 * in a task, saves address, latitude and longitude through LocalPreferenceManager and passes them
 * to the hosting Context's OnLocationObtainedListener. It also fills an AutoCompleteTextView with
 * place suggestions, either from the Places autocomplete web service or from the app's own server.
 * The calls must run in order: createLocation builds the client, connectLocation starts the
 * connection that ends in onConnected, and disconnectLocation stops it. The static locationVal
 * holds the latest fix for every instance.
 */
package com.dorvero.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dorvero.R;
import com.dorvero.adapters.PlacePredictionAdapter;
import com.dorvero.event.LocationUnavailable;
import com.dorvero.object.PlacePredictionObject;
import com.dorvero.server.Communicator;
import com.dorvero.task.SimpleBackgroundTask;
import com.dorvero.util.JsonParser;
import com.dorvero.util.LocalConstants;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper implements
		LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private LocationRequest mLocationRequest;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Static, so every instance reads and writes the same fix; it is null until onConnected or
	 * onLocationChanged stores one.
	 */
	public static Location locationVal;
	private final Context mContext;
	/**
	 * The cast means the Context must implement OnLocationObtainedListener, or either constructor
	 * throws ClassCastException.
	 */
	private OnLocationObtainedListener mPaerntCallBack;
	/**
	 * Stays null with the one-argument constructor, in which case updateLocations does nothing and
	 * the hint updates in getAddress are skipped.
	 */
	private TextView textViewToLoad;

	public LocationHelper(Context c, TextView textView) {
		mPaerntCallBack = (OnLocationObtainedListener) c;
		mContext = c;
		textViewToLoad = textView;
	}

	/**
	 * Builds a new helper on every call; the synchronized keyword only serialises construction.
	 */
	public static synchronized LocationHelper getInstance(Context c,
			TextView textView) {
		return new LocationHelper(c, textView);
	}

	public LocationHelper(Context c) {
		mPaerntCallBack = (OnLocationObtainedListener) c;
		mContext = c;
	}

	/**
	 * Must run before connectLocation or disconnectLocation, which dereference mGoogleApiClient
	 * and would throw NullPointerException if it were still null.
	 */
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
	
	/**
	 * The connection completes later: success arrives in onConnected and failure in
	 * onConnectionFailed.
	 */
	public void connectLocation() {
		mGoogleApiClient.connect();
		System.out.println("connection location");
	}

	@Override
	public void onConnected(Bundle arg0) {
		
		 // A fresh request is built on every connection: high accuracy with a 1000 ms interval, so
		 // onLocationChanged may fire about once a second.
		 mLocationRequest = LocationRequest.create();

		    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		    mLocationRequest.setInterval(1000);

		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
    	        mLocationRequest, this);
		
		
		// The last known location can be null right after connecting; then nothing is geocoded
		// here, and later updates only refresh locationVal without calling getAddress.
		Location loc = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		
		System.out.println("location is location"+loc);
		
		if (loc != null) {
			getAddress(loc);
			locationVal = loc;
			System.out.println("location is locationval"+locationVal);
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

		// Only caches the fix; no geocoding or listener call happens for these updates.
		locationVal = location;
	}

	/**
	 * Returns the cached static fix without waiting for a new one, and returns null when Play
	 * services is unavailable even if a fix is cached.
	 */
	public Location getLocation() {
		Location location = null;
		if (servicesConnected()) {
			System.out.println("location is locationval service connected "+locationVal);
			location = locationVal;
		}
		return location;
	}

	public interface OnLocationObtainedListener {
		public void onLocationObtained(String address, String lat, String lng);
	}

	/**
	 * When no fix is cached, posts LocationUnavailable on the default EventBus so other components
	 * can react, and shows a failure hint.
	 */
	public void updateLocations() {
		if (textViewToLoad != null) {
			textViewToLoad.setHint("Loading your location...");
			Location loc = getLocation();
			Log.d("Location", "Fetch location for 2nd time");
			if (loc == null) {
				Log.d("Location", "Fetch location for 2nd time");
				loc = getLocation();
			}
			if (loc != null) {
				Log.d("Location", "Fetch address for location ");
				getAddress(loc);
			} else {
				Log.d("Location", "Unable to fetch location");
				EventBus.getDefault().post(new LocationUnavailable());
				if (textViewToLoad != null) {
					textViewToLoad.setHint("Sorry can't find your location");
				}
			}
		}
	}

	/**
	 * Checks only that Google Play services is installed and usable on the device, not that
	 * mGoogleApiClient is connected.
	 */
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

	/**
	 * The cast requires mContext to be an Activity. onRun builds the address string and onSuccess
	 * receives it to save it and notify the listener.
	 */
	public void getAddress(final Location loc) {

		new SimpleBackgroundTask<String>((Activity) mContext) {
			// Remains null if the geocoder throws, which leaves the returned address empty.
			List<Address> addresses = null;

			@Override
			protected String onRun() {
				String address = "";
				// Asks for at most one result in the device's default locale.
				Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
				try {
					addresses = geocoder.getFromLocation(loc.getLatitude(),
							loc.getLongitude(), 1);
					System.out.println("current addresses is:"+loc.getLatitude()+"latitude"+loc.getLongitude()+"longitude adress "+addresses);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (addresses != null && addresses.size() > 0) {
					Address address2 = addresses.get(0);
					ArrayList<String> addressFragments = new ArrayList<String>();
					 System.out.println("the address is "+addresses);
					 System.out.println("the address length is "+address2.getMaxAddressLineIndex());
					for (int i = 0; i < address2.getMaxAddressLineIndex(); i++) {
						addressFragments.add(address2.getAddressLine(i));
					}

					address = String.format("%s, %s, %s",
							address2.getMaxAddressLineIndex() >= 0 ? address2
									.getAddressLine(0) : "",
							address2.getMaxAddressLineIndex() >= 1 ? address2
									.getAddressLine(1) : "",
							address2.getLocality(), address2.getCountryName());

					// The locality is stored even when it is null.
					LocalPreferenceManager.INSTANCE.putString("key_mycity",
							address2.getLocality());
				}
				return address;
			}

			@Override
			protected void onSuccess(String address) {
				Log.d("Address of the loc ", address);

				// An empty string means geocoding failed or found nothing; the user then only sees
				// a changed hint.
				if (address != null && !address.isEmpty()) {
					LocalPreferenceManager.INSTANCE.putString("key_mylocation",
							address);
					System.out.println("address is"+address);
					LocalPreferenceManager.INSTANCE.putString("key_mylat",
							Double.toString(loc.getLatitude()));
					LocalPreferenceManager.INSTANCE.putString("key_mylng",
							Double.toString(loc.getLongitude()));
					System.out.println("address is"+address);
				} else {
					if (textViewToLoad != null) {
						textViewToLoad.setHint("Getting help from nasa satellites");
					}
					Log.d("", "Going for Plan B ");
				}
				
				// These writes run whether or not the address is empty, so the saved coordinates
				// always match loc and the listener always fires, with 12.5 becoming "12.5".
				LocalPreferenceManager.INSTANCE.putString("key_mylocation",
						address);
				LocalPreferenceManager.INSTANCE.putString("key_mylat",
						Double.toString(loc.getLatitude()));
				LocalPreferenceManager.INSTANCE.putString("key_mylng",
						Double.toString(loc.getLongitude()));
				mPaerntCallBack.onLocationObtained(address,
						Double.toString(loc.getLatitude()),
						Double.toString(loc.getLongitude()));

			}
		}.execute();
	}

	/**
	 * Looks up suggestions for the field's current text; IsCity adds the (cities) type filter to
	 * the request.
	 */
	public void getPlaces(final AutoCompleteTextView autoCompleteTextView,
			final boolean IsCity) {
		
		// Clears the set flag for this field (from when its id is R.id.from, otherwise to) so the
		// dropdown can appear when the results come back.
		if(autoCompleteTextView.getId() == com.dorvero.R.id.from){
			LocalConstants.from_set = false;
		}
		else{
			LocalConstants.to_set = false;
		}
		
		final String place_name = autoCompleteTextView.getText().toString();
		Log.d("The place name ::: ", place_name);
		new SimpleBackgroundTask<ArrayList<PlacePredictionObject>>(
				(Activity) mContext) {
			@Override
			protected ArrayList<PlacePredictionObject> onRun() {
				ArrayList<PlacePredictionObject> predictions = new ArrayList<PlacePredictionObject>();
				try {
					// Form-encodes the text for the query string, so "New York" becomes
					// "New+York".
					String encodedPlace = URLEncoder.encode(place_name,
							"UTF-8");
					String placesUrl = "";
					if (IsCity) {
						placesUrl = "https://maps.googleapis.com/maps/api/place/autocomplete/json?sensor=false&types=(cities)&key=YOUR_API_KEY&input="
								+ encodedPlace  + "&type=cities";
					} else {
						placesUrl = "https://maps.googleapis.com/maps/api/place/autocomplete/json?sensor=false&key=YOUR_API_KEY&input="
								+ encodedPlace;
					}

					// The API key is masked before logging
					Log.d("The places url ::: ", placesUrl.replaceAll("key=[^&]*", "key=***"));
					JSONObject jsonObj = JsonParser
							.getJSONfromURL(placesUrl);
					Log.d("The jsonObj response ::: ", jsonObj.toString());
					if (jsonObj != null) {
						JSONArray ja = new JSONArray(
								jsonObj.getString("predictions"));
						// Each prediction's id, reference and description feed one
						// PlacePredictionObject; a missing key throws JSONException, stops the
						// loop and keeps the entries already added.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = (JSONObject) ja.get(i);
							predictions.add(new PlacePredictionObject(jo
									.getString("id"), jo
									.getString("reference"), jo
									.getString("description")));
						}
					}
				} catch (JSONException e) {
					// Each failure is only printed; the predictions collected so far are returned,
					// possibly empty.
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return predictions;
			}

			@Override
			protected void onSuccess(ArrayList<PlacePredictionObject> predictions) {
				Log.d("predictions ::", predictions.toString());

				if(autoCompleteTextView.getId() == com.dorvero.R.id.from){
					// Shows results only if nothing set the flag back to true while the request
					// ran; otherwise the stale suggestions are dropped.
					if(!LocalConstants.from_set){
						PlacePredictionAdapter place_prediction_adapter = new PlacePredictionAdapter(
								mContext, predictions);
						place_prediction_adapter.setNotifyOnChange(true);
						// A new adapter replaces the old one on every response instead of updating
						// it.
						autoCompleteTextView.setAdapter(place_prediction_adapter);
						place_prediction_adapter.notifyDataSetChanged();
						autoCompleteTextView.showDropDown();
					}
				}
				else{
					if(!LocalConstants.to_set){
						PlacePredictionAdapter place_prediction_adapter = new PlacePredictionAdapter(
								mContext, predictions);
						place_prediction_adapter.setNotifyOnChange(true);
						autoCompleteTextView.setAdapter(place_prediction_adapter);
						place_prediction_adapter.notifyDataSetChanged();
						autoCompleteTextView.showDropDown();
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Same flow as getPlaces, but asks the app's own server and sends the third flag along with
	 * the keyword.
	 */
	public void getPlacestata(final AutoCompleteTextView autoCompleteTextView,
			final boolean IsCity, final boolean tatasteel) {
		if(autoCompleteTextView.getId() == com.dorvero.R.id.from){
			LocalConstants.from_set = false;
		}
		else{
			LocalConstants.to_set = false;
		}
		final String place_name = autoCompleteTextView.getText().toString();
		Log.d("The place name ::: ", place_name);
		new SimpleBackgroundTask<ArrayList<PlacePredictionObject>>(
				(Activity) mContext) {
			@Override
			protected ArrayList<PlacePredictionObject> onRun() {
				ArrayList<PlacePredictionObject> predictions = new ArrayList<PlacePredictionObject>();
				try {
					String encodedPlace = URLEncoder.encode(place_name,
							"UTF-8");
					// The boolean is appended as "true" or "false" to the form-encoded POST body.
					String params = "keyword=" + encodedPlace + "&isTataSteel=" + tatasteel;
					String stringResponse = Communicator
							.getInstance().RequestServer(
									"/v2/application/GetPlacesSuggestion", params, "POST");

					Log.d("The places response ::: ", stringResponse);
					if (stringResponse != null) {
						// The server replies with a top-level JSON array, not an object holding
						// predictions.
						JSONArray ja = new JSONArray(
								stringResponse);
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = (JSONObject) ja.get(i);
							String reference = "";
							// The reference is optional here and defaults to an empty string,
							// unlike getPlaces where a missing key ends the loop.
							if(jo.has("reference"))
								reference = jo
								.getString("reference");
							
							predictions.add(new PlacePredictionObject(jo
									.getString("tatasteellocation"), reference, jo
									.getString("description")));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return predictions;
			}

			@Override
			protected void onSuccess(ArrayList<PlacePredictionObject> predictions) {
				Log.d("predictions ::", predictions.toString());

				if(autoCompleteTextView.getId() == com.dorvero.R.id.from){
					if(!LocalConstants.from_set){
						PlacePredictionAdapter place_prediction_adapter = new PlacePredictionAdapter(
								mContext, predictions);
						place_prediction_adapter.setNotifyOnChange(true);
						autoCompleteTextView.setAdapter(place_prediction_adapter);
						place_prediction_adapter.notifyDataSetChanged();
						autoCompleteTextView.showDropDown();
					}
				}
				else{
					if(!LocalConstants.to_set){
						PlacePredictionAdapter place_prediction_adapter = new PlacePredictionAdapter(
								mContext, predictions);
						place_prediction_adapter.setNotifyOnChange(true);
						autoCompleteTextView.setAdapter(place_prediction_adapter);
						place_prediction_adapter.notifyDataSetChanged();
						autoCompleteTextView.showDropDown();
					}
				}
			}
		}.execute();
	}
}
