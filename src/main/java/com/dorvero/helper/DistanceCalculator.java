package com.dorvero.helper;

/**
 * Great-circle (haversine) distance between two coordinates.
 */
public class DistanceCalculator {

	private static final double EARTH_RADIUS_KM = 6371.0;

	/** unit "K" kilometres, "N" nautical miles, anything else statute miles. */
	public static double distance(double lat1, double lng1, double lat2, double lng2, String unit) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double km = EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		if ("K".equals(unit))
			return km;
		if ("N".equals(unit))
			return km / 1.852;
		return km / 1.609344;
	}
}
