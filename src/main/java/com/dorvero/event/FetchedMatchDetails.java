/*
 * Wraps one Profile supplied at construction and returns that same reference; a null profile is
 * stored and returned as null.
 */
package com.dorvero.event;

import com.dorvero.object.Profile;

public class FetchedMatchDetails {

    Profile profileObj;

    public FetchedMatchDetails(Profile profileObj) {
        this.profileObj = profileObj;
    }

    public Profile getProfileObject(){

        return  profileObj;
    }
}
