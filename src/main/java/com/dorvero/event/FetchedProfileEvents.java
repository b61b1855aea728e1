/*
 * Wraps a single Profile object so it can travel as one value, returned unchanged by getProfile.
 */
package com.dorvero.event;

import com.dorvero.object.Profile;

public class FetchedProfileEvents {
    Profile profileObj;

    public FetchedProfileEvents(Profile profileObj) {

        this.profileObj = profileObj;
    }
    public Profile getProfile(){
        return profileObj;
    }
}
