/*
 * Carries a list of pre-login objects and a type string; getCount reports the list size and logs
 * it, and the list accessor returns the same reference it was given.
 */
package com.dorvero.event;

import com.dorvero.object.PreLoginObject;
import com.dorvero.util.Log;

import java.util.ArrayList;

public class FetchedPreLoginMatchEvents {
    private final ArrayList<PreLoginObject> preLoginArray;
    private String type;

    public FetchedPreLoginMatchEvents(ArrayList<PreLoginObject> pre_login_objects, String type) {
        preLoginArray = pre_login_objects;
        this.type = type;
    }

    public int getCount()
    {
        // A null list yields 0 instead of throwing; for example null gives 0 and a three-item list
        // gives 3.
        int count = preLoginArray != null ? preLoginArray.size() : 0;
        Log.d("",""+count);
        return count;
    }

    public ArrayList<PreLoginObject> preLoginArray()
    {
        return preLoginArray;
    }
}
