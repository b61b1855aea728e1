/*
 * Robolectric shadow of Geocoder that answers both lookups from a CSV of places, reread on every
 * call. Latitude and longitude sit in the first two fields and the full place text in the fourth.
 * Each lookup returns the first matching line as one Address, or an empty list.
 */
package com.dorvero.trips;

import android.location.Address;
import android.location.Geocoder;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder for every test (robolectric.properties): answers from the stand-in's places (stubs/server/places.csv). */
@Implements(Geocoder.class)
public class PlacesGeocoder {

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) throws Exception {
		// Only the text before the first comma counts, lowercased. So "Koraman" and "Koramangala,
		// Bengaluru" both match a line whose place contains koramangala.
		String q = name.split(",")[0].trim().toLowerCase();
		// An empty query matches nothing, and the first match in file order wins.
		for (String[] p : places())
			if (!q.isEmpty() && p[3].toLowerCase().contains(q))
				return Arrays.asList(address(p));
		return new ArrayList<>();
	}

	/** The place within 2 km of the point. */
	@Implementation
	protected List<Address> getFromLocation(double lat, double lng, int max) throws Exception {
		for (String[] p : places())
			if (Math.hypot(Double.parseDouble(p[0]) - lat, Double.parseDouble(p[1]) - lng) < 0.02)
				return Arrays.asList(address(p));
		return new ArrayList<>();
	}

	private static List<String[]> places() throws Exception {
		List<String[]> l = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/places.csv")))
			if (!line.startsWith("#"))
				l.add(line.split(",", 4));
		return l;
	}

	private static Address address(String[] p) {
		String[] parts = p[3].split(", ");
		Address a = new Address(Locale.getDefault());
		a.setAddressLine(0, parts[0]);
		a.setAddressLine(1, String.join(", ", Arrays.copyOfRange(parts, 1, parts.length - 1)));
		a.setLocality(parts[Math.max(0, parts.length - 3)]);
		a.setCountryName(parts[parts.length - 1]);
		a.setLatitude(Double.parseDouble(p[0]));
		a.setLongitude(Double.parseDouble(p[1]));
		return a;
	}
}
