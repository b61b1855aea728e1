/*
 * Shows a map and places a marker at each position that arrives as a TrackEvent on the EventBus.
 * It registers in onCreate and unregisters in onDestroy.
 */
package com.dorvero;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvero.event.TrackEvent;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

public class TrackActivity extends FragmentActivity {
	private GoogleMap map;
	private Marker my_loc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		showMapToFullView();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Both coordinates are strings. A non-numeric value makes parseDouble throw
	 * NumberFormatException, and a null value throws NullPointerException.
	 */
	public void onEventMainThread(TrackEvent instance) {
		String lat = instance.getLat();
		String lng = instance.getLng();
		Log.d("Lat and Long", lat + " " + lng);
		setMyLocationMarker(new LatLng(Double.parseDouble(lat), Double
				.parseDouble(lng)));

	}
	/**
	 * Does nothing while the map is null. Each call adds a new marker, and my_loc keeps only the
	 * latest. The camera jumps to zoom 15 on the point, then animates out to zoom 10 over 2000 ms.
	 */
	private void setMyLocationMarker(LatLng myLatLng) {
		if (map != null) {
		my_loc = map
				.addMarker(new MarkerOptions().position(myLatLng).title(
						"MyLocation"));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 15));
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
		}
	}
	/**
	 * getMap can return null when the map isn't ready, and markers are then skipped.
	 */
	private void showMapToFullView() {
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();
	}
}
