/*
 * Holds one Profile passed to the constructor and returns that same reference from
 * getProfileObject, with no checks or copying.
 */
package com.dorvero.event;

import com.dorvero.object.Profile;

public class FetchedProfileMatches
{
    Profile profileObj;

    public FetchedProfileMatches(Profile profileObj) {
        this.profileObj = profileObj;
    }

    public Profile getProfileObject()
    {
        return  profileObj;
    }
}
