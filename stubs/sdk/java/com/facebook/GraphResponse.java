// Stands in for the Facebook SDK's GraphResponse: the answer's JSON object.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject object;

    public GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }
}
