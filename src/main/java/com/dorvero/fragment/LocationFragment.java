/*
 * onActivityCreated registers, hides the list behind its progress indicator and queues
 * FetchLocationJob. Each FetchedLocationEvents both rebuilds the static map and sets a fresh
 * LocationAdapter. Because the map is static, it outlives this fragment and keeps the last list
 * after the fragment is gone.
 */
package com.dorvero.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.dorvero.adapters.LocationAdapter;
import com.dorvero.event.FetchedLocationEvents;
import com.dorvero.job.FetchLocationJob;
import com.dorvero.object.LocationObject;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The user's saved location tags. Each list received also refills the shared map of lower-cased
 * location to tag that the trip form reads.
 */
public class LocationFragment extends ListFragment {

	/**
	 * Keys are lower-cased so lookups can ignore case; of two locations that differ only in case,
	 * the later tag wins.
	 */
	private static final HashMap<String, String> locationTagMap = new HashMap<>();

	public static HashMap<String, String> getLocationTagMap() {
		// Returns the live map, not a copy, so later events change what callers hold.
		return locationTagMap;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);
		setListShown(false);
		DorveRoApplication.getInstance().getJobManager().addJobInBackground(new FetchLocationJob());
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public void onEventMainThread(FetchedLocationEvents instance) {
		// Cleared first so that locations missing from the new list drop out.
		locationTagMap.clear();
		for (LocationObject location : instance.getLocations()) {
			locationTagMap.put(location.getLocation().toLowerCase(), location.getTag());
		}
		setListAdapter(new LocationAdapter(getActivity(), instance.getLocations()));
		setListShown(true);
	}
}
