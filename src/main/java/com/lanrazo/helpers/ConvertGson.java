/*
 * Unwraps a JSON object by its wrapping key: a known key is looked for in a fixed order and its
 * value is parsed into the matching model class. When no known key is present, the whole object is
 * parsed into the class given at construction. Each parse uses a new default Gson, so this
 * deserializer is not applied again to the inner value.
 */
package com.lanrazo.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lanrazo.model.Blocks;
import com.lanrazo.model.Contact;
import com.lanrazo.model.Credits;
import com.lanrazo.model.Likes;
import com.lanrazo.model.LikesPhotos;
import com.lanrazo.model.Message;
import com.lanrazo.model.Payment;
import com.lanrazo.model.Photos;
import com.lanrazo.model.PreferencesUser;
import com.lanrazo.model.ProfileUser;
import com.lanrazo.model.Settings;
import com.lanrazo.model.Users;
import com.lanrazo.model.Visits;

import java.lang.reflect.Type;

public class ConvertGson<ClassGenericas> implements JsonDeserializer<Object> {
    /**
     * Fallback target, cast to Class at the end of deserialize, so it must be a Class object such
     * as Users.class or that cast throws ClassCastException.
     */
    private ClassGenericas mClassGenericas;

    public ConvertGson(ClassGenericas mClass) {
        mClassGenericas = mClass;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException for arrays and primitives, so only objects
        // are accepted; typeOfT and context are not used.
        JsonObject obj = json.getAsJsonObject();

        // The first key found wins: {"User":{...},"Profile":{...}} yields a Users. A key whose
        // value is JSON null still takes its branch, since get returns JsonNull rather than null.
        if (json.getAsJsonObject().get("User") != null) {
            JsonElement json2 = json.getAsJsonObject().get("User");
            return new Gson().fromJson(json2, Users.class);
        } else if (json.getAsJsonObject().get("Profile") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Profile");
            return new Gson().fromJson(json2, ProfileUser.class);
        } else if (json.getAsJsonObject().get("Message") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Message");
            return new Gson().fromJson(json2, Message.class);
        } else if (json.getAsJsonObject().get("Photo") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Photo");
            return new Gson().fromJson(json2, Photos.class);
        } else if (json.getAsJsonObject().get("Preference") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Preference");
            return new Gson().fromJson(json2, PreferencesUser.class);
        } else if (json.getAsJsonObject().get("Settings") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Settings");
            return new Gson().fromJson(json2, Settings.class);
        } else if (json.getAsJsonObject().get("Plans") != null) {
            // Key names need not match class names: "Plans" maps to Payment and "Preference" to
            // PreferencesUser.
            JsonElement json2 = json.getAsJsonObject().get("Plans");
            return new Gson().fromJson(json2, Payment.class);
        } else if (json.getAsJsonObject().get("Visits") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Visits");
            return new Gson().fromJson(json2, Visits.class);
        } else if (json.getAsJsonObject().get("Likes") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Likes");
            return new Gson().fromJson(json2, Likes.class);
        } else if (json.getAsJsonObject().get("Blocks") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Blocks");
            return new Gson().fromJson(json2, Blocks.class);
        } else if (json.getAsJsonObject().get("LikesPhotos") != null) {
            JsonElement json2 = json.getAsJsonObject().get("LikesPhotos");
            return new Gson().fromJson(json2, LikesPhotos.class);
        } else if (json.getAsJsonObject().get("Credits") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Credits");
            return new Gson().fromJson(json2, Credits.class);
        } else if (json.getAsJsonObject().get("Contact") != null) {
            JsonElement json2 = json.getAsJsonObject().get("Contact");
            return new Gson().fromJson(json2, Contact.class);
        }

        // No wrapper key matched, so the object itself is parsed into the fallback class.
        return new Gson().fromJson(obj, (Class) mClassGenericas);
    }
}
