// Stand-in for Facebook SDK 3.x GraphUser: a Graph API user; absent fields read as null.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return json.optString("id", null);
	}

	public String getName() {
		return json.optString("name", null);
	}

	public String getUsername() {
		return json.optString("username", null);
	}
}
