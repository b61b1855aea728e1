/*
 * Pairs a JSON response with the urltype of the request that produced it. The no-argument
 * constructor leaves the response null and the type 0.
 */
package com.dorvero.event;

import org.json.JSONObject;

public class CircleEvent {

    JSONObject response;
    int urltype;

    public CircleEvent(JSONObject response,int urltype) {

        this.response = response;
        this.urltype = urltype;
    }

    public CircleEvent() {

    }

    public JSONObject getJsonResponse() {
        return response;
    }

    public int getUrlType()
    {
        return urltype;
    }
}
