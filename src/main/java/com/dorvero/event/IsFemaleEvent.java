/*
 * Wraps one boolean flag that is set at construction and can be changed later through setFemale.
 */
package com.dorvero.event;

public class IsFemaleEvent {

    boolean isFemale = false;

    public IsFemaleEvent(boolean isFemale) {

        this.isFemale = isFemale;
    }

    public boolean isFemale() {
        return isFemale;
    }

    public void setFemale(boolean female) {
        isFemale = female;
    }
}
