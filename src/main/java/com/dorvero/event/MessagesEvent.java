/*
 * Carries a JSON response object and an integer url type code, both stored as given and returned
 * by getters.
 */
package com.dorvero.event;

import org.json.JSONObject;

public class MessagesEvent {
    JSONObject response;
    int urltype;

    public MessagesEvent(JSONObject response, int urltype) {
        this.response = response;
        this.urltype = urltype;
    }

    public JSONObject getJsonResponse() {
        return response;
    }

    public int getUrlType() {
        return urltype;
    }
}
