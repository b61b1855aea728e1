/*
 * onActivityCreated embeds a framework MapFragment, wires marker taps and calls
 * populateMyLocationFromLocalMemory. That method clears the map and pins, marks the stored
 * position and asks MapsAPI through Retrofit for rides within the saved filters. Each ride in the
 * reply becomes a marker whose MapObject is kept in pins, which a tap uses to open ProfileForMap
 * with that ride's details. The callbacks check isAdded because the reply can arrive after the
 * fragment has left its activity.
 */
package com.dorvero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvero.ProfileForMap;
import com.dorvero.R;
import com.dorvero.object.MapObject;
import com.dorvero.retro.MapsAPI;
import com.dorvero.server.Communicator;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.LocalPreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Map of the rides around the user's stored location, narrowed by the saved filter. Tapping a
 * pin opens that user's profile, where the ride can be booked.
 */
public class MapsFragment extends Fragment {

	/**
	 * Taken from the embedded MapFragment in onActivityCreated.
	 */
	private GoogleMap map;
	private MapFragment mapFragment;
	/**
	 * Maps each ride marker to its ride; it is cleared together with the map, so old markers are
	 * never looked up.
	 */
	private final HashMap<Marker, MapObject> pins = new HashMap<>();
	Tracker t;

	/**
	 * A filter bound as epoch seconds: now plus the given hours, on the hour except at 0 and 24,
	 * as the filter dialogs show it.
	 */
	public static long filterTime(int hours) {
		Calendar cal = Calendar.getInstance();
		// For example, 3 hours at 14:25:40 gives 17:00:40, since only the minutes are zeroed. With
		// 0 the result is now, and with 24 it is the same time tomorrow.
		cal.add(Calendar.HOUR, hours);
		if (hours != 0 && hours != 24) {
			cal.set(Calendar.MINUTE, 0);
		}
		// Milliseconds are divided down to epoch seconds, dropping the remainder.
		return cal.getTimeInMillis() / 1000;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called for a fragment.
		setHasOptionsMenu(true);
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
				DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Maps fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.maps_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// MapFragment is a framework fragment, so it goes through the activity's own manager.
		mapFragment = new MapFragment();
		getActivity().getFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
		// Runs the commit now, so mapFragment is attached before getMap is called on the next
		// line.
		getActivity().getFragmentManager().executePendingTransactions();
		map = mapFragment.getMap();
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				MapObject ride = pins.get(marker);
				if (ride != null) {
					showProfile(ride);
				}
				// Returning true consumes the tap, so the map's default info window and camera
				// move do not happen.
				return true;
			}
		});
		populateMyLocationFromLocalMemory();
	}

	@Override
	public void onDestroyView() {
		// Removed here because it lives in the activity's framework manager, not in this fragment;
		// commitAllowingStateLoss lets the removal go through even after the state has been saved.
		getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The pre_login menu supplies the action_filter item handled below.
		inflater.inflate(R.menu.pre_login, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_filter) {
			return super.onOptionsItemSelected(item);
		}
		// Without a photo the user is first asked for one; that dialog opens the filter after
		// the upload.
		DialogFragment dialog = LocalPreferenceManager.INSTANCE.getBoolean("is_photo", false)
				? FilterDialogFragment.newInstance() : PictureNotSetupFragmentFilter.newInstance();
		dialog.show(getActivity().getSupportFragmentManager(), "Filter");
		return true;
	}

	/**
	 * Centres the map on the location LocationHelper stored and loads the rides around it with
	 * the saved filter. Nothing happens before a location is stored.
	 */
	public void populateMyLocationFromLocalMemory() {
		String mylat = LocalPreferenceManager.INSTANCE.getString("key_mylat", "");
		String mylng = LocalPreferenceManager.INSTANCE.getString("key_mylng", "");
		// An empty stored coordinate means no position has been saved, so the map is left as it
		// is.
		if (mylat.equals("") || mylng.equals("")) {
			return;
		}
		LatLng me = new LatLng(Double.parseDouble(mylat), Double.parseDouble(mylng));
		map.clear();
		pins.clear();
		map.addMarker(new MarkerOptions().position(me).title("MyLocation"));
		// Zoom level 13, centred on the stored position.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 13));

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://www.rideshare.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		// With the default start_filter of 0 and end_filter of 24, the time window runs from now
		// to 24 hours ahead. The other filter values are passed as the stored strings, or as these
		// defaults when they are unset.
		Call<ArrayList<MapObject>> call = retrofit.create(MapsAPI.class).getDetails(Communicator.getPCID(),
				me.latitude, me.longitude,
				filterTime(LocalPreferenceManager.INSTANCE.getInt("start_filter", 0)),
				filterTime(LocalPreferenceManager.INSTANCE.getInt("end_filter", 24)),
				LocalPreferenceManager.INSTANCE.getString("radius_filter", "1.86411"),
				LocalPreferenceManager.INSTANCE.getString("last_active", "3"),
				LocalPreferenceManager.INSTANCE.getString("corporate_mail", "3"),
				LocalPreferenceManager.INSTANCE.getString("gender_filter", "both"),
				LocalPreferenceManager.INSTANCE.getBoolean("photo_filter", false));
		call.enqueue(new Callback<ArrayList<MapObject>>() {
			@Override
			public void onResponse(Response<ArrayList<MapObject>> response, Retrofit retrofit) {
				// When the fragment is detached, getActivity() is null, so the reply is dropped.
				if (!isAdded()) {
					return;
				}
				ArrayList<MapObject> rides = response.body();
				// A null body and an empty list both end in the same toast, and no ride markers
				// are added.
				if (rides == null || rides.isEmpty()) {
					Toast.makeText(getActivity(), "No rides found for this filter", Toast.LENGTH_SHORT).show();
					return;
				}
				for (MapObject ride : rides) {
					// Coordinates arrive as strings and are parsed here; the MapObject is stored
					// under the marker that addMarker returns.
					pins.put(map.addMarker(new MarkerOptions()
							.position(new LatLng(Double.parseDouble(ride.getLat()), Double.parseDouble(ride.getLng())))
							.title(ride.getSource() + " - " + ride.getDestination())), ride);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.map_no_internet, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showProfile(MapObject ride) {
		Intent profile = new Intent(getActivity(), ProfileForMap.class);
		profile.putExtra("pcid", ride.getPcid());
		profile.putExtra("trip_type", ride.getTrip_type());
		profile.putExtra("source", ride.getSource());
		profile.putExtra("dest", ride.getDestination());
		// ProfileForMap reads the time in ms; the server sends seconds.
		profile.putExtra("time", String.valueOf(ride.getTime() * 1000));
		profile.putExtra("tripid", ride.getTripid());
		profile.putExtra("category", ride.getCategory());
		profile.putExtra("daysofschedule", ride.getSchedule_days());
		profile.putExtra("pp_fuelshare", ride.getFuelshare());
		profile.putExtra("lat", ride.getLat());
		profile.putExtra("lng", ride.getLng());
		profile.putExtra("vehicletype", ride.getVehicleType());
		startActivity(profile);
	}
}
