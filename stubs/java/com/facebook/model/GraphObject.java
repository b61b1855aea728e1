// Stand-in for Facebook SDK 3.x GraphObject: a Graph API JSON object.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
