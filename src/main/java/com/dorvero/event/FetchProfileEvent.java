/*
 * Wraps one Profile object and returns the same reference from getProfile.
 */
package com.dorvero.event;

import com.dorvero.object.Profile;

public class FetchProfileEvent {


    Profile profileObj;

    public FetchProfileEvent(Profile profileObj){

        this.profileObj = profileObj;
    }


    public Profile getProfile(){
        return profileObj;
    }

}
