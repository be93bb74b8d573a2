/*
 * Stand-in for the Facebook SDK's GraphResponse: the JSON object a stand-in GraphRequest answered
 * with (null when there was none).
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
