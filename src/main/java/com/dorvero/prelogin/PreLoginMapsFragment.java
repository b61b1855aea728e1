package com.dorvero.prelogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvero.R;
import com.dorvero.adapters.PreLoginAdapter;
import com.dorvero.event.FetchedPreLoginMatchEvents;
import com.dorvero.fragment.MapsFragment;
import com.dorvero.job.FetchPreLoginMatchsJob;
import com.dorvero.location.LocationHelper;
import com.dorvero.object.PreLoginObject;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.LocalPreferenceManager;

import de.greenrobot.event.EventBus;

/**
 * Rides around the user's location for a logged-out user, as pins and as a list, narrowed by the
 * pre-login filter's time window and radius.
 */
public class PreLoginMapsFragment extends Fragment {

	private GoogleMap map;
	private MapFragment mapFragment;
	private ListView rides;
	private LocationHelper locationHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pre_login_maps, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rides = (ListView) getView().findViewById(R.id.prelogin_rides);
		mapFragment = new MapFragment();
		getActivity().getFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
		getActivity().getFragmentManager().executePendingTransactions();
		map = mapFragment.getMap();
		EventBus.getDefault().register(this);
		// The fix reaches RouteSearch.onLocationObtained, which calls
		// populateMyLocationFromLocalMemory again.
		locationHelper = new LocationHelper(getActivity());
		locationHelper.createLocation();
		locationHelper.connectLocation();
		populateMyLocationFromLocalMemory();
	}

	@Override
	public void onDestroyView() {
		locationHelper.disconnectLocation();
		EventBus.getDefault().unregister(this);
		getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
		super.onDestroyView();
	}

	/**
	 * Centres the map on the stored location and loads the rides around it with the saved
	 * filter. Nothing happens before a location is stored.
	 */
	public void populateMyLocationFromLocalMemory() {
		String mylat = LocalPreferenceManager.INSTANCE.getString("key_mylat", "");
		String mylng = LocalPreferenceManager.INSTANCE.getString("key_mylng", "");
		if (mylat.equals("") || mylng.equals("")) {
			return;
		}
		LatLng me = new LatLng(Double.parseDouble(mylat), Double.parseDouble(mylng));
		map.clear();
		map.addMarker(new MarkerOptions().position(me).title("MyLocation"));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 13));
		String params = "lat=" + mylat + "&lng=" + mylng
				+ "&startTime=" + MapsFragment.filterTime(LocalPreferenceManager.INSTANCE.getInt("start_filter", 0))
				+ "&endTime=" + MapsFragment.filterTime(LocalPreferenceManager.INSTANCE.getInt("end_filter", 24))
				+ "&radius=" + LocalPreferenceManager.INSTANCE.getString("radius_filter", "1.86411");
		DorveRoApplication.getInstance().getJobManager().addJobInBackground(
				new FetchPreLoginMatchsJob("/v2/application/GetRidesFromUserLocation", params, "prelogin"));
	}

	public void onEventMainThread(FetchedPreLoginMatchEvents instance) {
		for (PreLoginObject ride : instance.preLoginArray()) {
			map.addMarker(new MarkerOptions().position(ride.getPosition())
					.title(ride.getSource() + " - " + ride.getDest()));
		}
		rides.setAdapter(new PreLoginAdapter(getActivity(), instance.preLoginArray()));
	}
}
