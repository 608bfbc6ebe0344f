// Stands in for the Facebook SDK's GraphRequest: "me" answers the token's account with the asked fields (id; "photos"; any other field from the system property signin.facebook.<field>); "me/photos" and the photos field answer the URLs in the system property signin.facebook.photos (comma-separated).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The answer is built from the token and system properties and posted to the main looper with
     * no network call, unlike the Facebook SDK, which sends the request to the Graph API.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        if (accessToken == null) {
            return null;
        }
        try {
            if ("me/photos".equals(graphPath)) {
                return photos();
            }
            if (!"me".equals(graphPath)) {
                return null;
            }
            JSONObject object = new JSONObject().put("id", accessToken.getUserId());
            // Commas inside a field's {sub-fields} don't separate fields.
            for (String field : parameters.getString("fields", "").split(",(?![^{]*\\})")) {
                String name = field.split("\\{")[0].trim();
                if (name.equals("photos")) {
                    object.put("photos", photos());
                } else if (!name.isEmpty() && !name.equals("id")) {
                    object.putOpt(name, System.getProperty("signin.facebook." + name));
                }
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject photos() throws JSONException {
        JSONArray data = new JSONArray();
        for (String url : System.getProperty("signin.facebook.photos", "").split(",")) {
            if (!url.trim().isEmpty()) {
                data.put(new JSONObject().put("id", accessToken.getUserId() + "_" + (data.length() + 1))
                        .put("images", new JSONArray().put(new JSONObject().put("source", url.trim()))));
            }
        }
        return new JSONObject().put("data", data);
    }
}
