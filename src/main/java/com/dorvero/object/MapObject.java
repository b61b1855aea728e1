package com.dorvero.object;

/**
 * Reply type of MapsAPI and PreLoginMapsAPI (GetRidesFromUserLocation); no caller reads a field yet.
 */
public class MapObject {
}
