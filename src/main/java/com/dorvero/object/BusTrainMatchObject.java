/*
 * Wraps a list of BusTrainObject entries; the list is null until it is set, and the getter returns
 * the stored list itself.
 */
package com.dorvero.object;

import java.util.ArrayList;

public class BusTrainMatchObject {
    ArrayList<BusTrainObject> bustrainobject;

    public ArrayList<BusTrainObject> getBustrainobject() {
        return bustrainobject;
    }

    public void setBustrainobject(ArrayList<BusTrainObject> bustrainobject) {
        this.bustrainobject = bustrainobject;
    }
}
