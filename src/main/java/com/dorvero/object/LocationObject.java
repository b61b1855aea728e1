/*
 * Holds a location name and its tag.
 */
package com.dorvero.object;

public class LocationObject {

    /**
     * Private, so getInstance is the only way to create one, and each call returns a new object.
     */
    private LocationObject() {
    }

    public static synchronized LocationObject getInstance() {
        return new LocationObject();
    }

    String location_name;
    String tag_name;

    public void setLocation(String location) {
        this.location_name = location;
    }

    public void setTag(String tag) {
        this.tag_name = tag;
    }

    public String getLocation() {
        return this.location_name;
    }

    public String getTag() {
        return this.tag_name;
    }
}
