/*
 * Pairs an MwUser with a details-present flag; getDetailsPresent returns the user object, while
 * isDetailsPresent returns the flag.
 */
package com.dorvero.event;

import com.dorvero.object.MwUser;

public class MwUserInfoFetched {
    MwUser mw;
    boolean isDetailsPresent;

    public MwUserInfoFetched(MwUser mw,boolean isDetailsPresent) {
        this.mw=mw;
        this.isDetailsPresent=isDetailsPresent;
    }

    public  boolean isDetailsPresent(){
        return isDetailsPresent;
    }

    public MwUser getDetailsPresent(){
        return mw;
    }
}
