/*
 * Carries the JSON object passed in at construction, returning that same reference from
 * getResponse.
 */
package com.dorvero.event;

import org.json.JSONObject;

public class LinkedInAuthEvent {
    JSONObject response;
    public LinkedInAuthEvent(JSONObject response)
    {
        this.response=response;
    }

    public JSONObject getResponse()
    {
        return response;
    }
}
