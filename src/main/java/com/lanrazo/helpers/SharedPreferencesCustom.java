/*
 * Keeps the app's small persistent settings as key-value pairs in two private preference files and
 * exposes one static getter and setter for each key. One file holds per-user values such as search
 * filters, profile fields, notification counts and the API token, and clearSharedPreferences can
 * wipe it as a whole. The other file holds values that nothing in this class ever clears, such as
 * the notification token, the random UUID, prompt and ad counters, and stored purchase details.
 * Every accessor first checks the Context, then reloads the matching preference object into a
 * static field, then reads or writes one key. There is no setup call to make first, and a null
 * Context turns each call into a no-op or a default value.
 */
package com.lanrazo.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no instance state and only static members, so callers use it straight through the class
 * name; the two static fields are its only shared state.
 */
public class SharedPreferencesCustom {

    /**
     * Null until the first call that passes a non-null Context, and reassigned on every such call;
     * clearSharedPreferences and clearOneSharedePreference act only on this file.
     */
    private static SharedPreferences mSharedPreferences;//salva informaçoes de usuario
    /**
     * Filled the same way as the field above but from a different file name, and no method here
     * removes keys from it, so its values survive clearSharedPreferences.
     */
    private static SharedPreferences mSharedPreferencesAppNoClear;//salva informaçoes sobre o app

    /**
     * Reloads the user-file handle before each access rather than caching a Context; the platform
     * keeps one instance per file name in a process, so repeated lookups return the same object.
     */
    private static void getSharedPreferencesAll(Context context){

        // Without this check the field keeps whatever handle a previous call stored, which may be
        // null if no earlier call had a Context.
        if (context != null){

            // MODE_PRIVATE keeps the file readable only by this app; renaming the file string
            // would make every user value read back as its default.
            mSharedPreferences = context.getSharedPreferences("user_logado", Context.MODE_PRIVATE);
        }
    }

    /**
     * Works like getSharedPreferencesAll but for the file whose keys nothing in this class
     * removes.
     */
    private static void getSharedPreferencesAppNoClear(Context context){

        if (context != null){

            // This file name has to stay fixed, because the token, UUID and purchase values
            // written under it are expected to outlive a user clear.
            mSharedPreferencesAppNoClear = context.getSharedPreferences("user_app_no_clear", Context.MODE_PRIVATE);
        }
    }

    /**
     * Empties the user file in one step, which drops the user id, email, name, API token, search
     * filters and notification counters together; values in the other file stay.
     */
    public static void clearSharedPreferences(Context context) {

        if (context != null) {

            getSharedPreferencesAll(context);
            // Uses commit, which writes to disk synchronously before returning, so the clear is on
            // disk before the caller goes on; the boolean result is ignored, and the in-memory map
            // is already empty for any later getter.
            mSharedPreferences.edit().clear().commit();
        }

    }

    /**
     * Removes one key from the user file only, so passing a key that belongs to the other file
     * changes nothing; a key that is not present is simply ignored.
     */
    public static void clearOneSharedePreference(Context context, String name){

        if (context != null) {

		    getSharedPreferencesAll(context);
    		// Also uses a synchronous commit, unlike the setters below, which use apply.
    		mSharedPreferences.edit().remove(name).commit();
        }

    }

    /**
     * Setter pattern used for every key: check the Context, reload the handle, then put and apply.
     * apply updates the in-memory map at once, so a getter called right after sees the new value
     * even before the disk write finishes. A null string removes the key.
     */
    public static void setPreferenceSearchCity(Context context, String city){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("preferencePlaceCity", city).apply();
        }

    }

    /**
     * Getter pattern: returns the stored string, or null both when the key is missing and when the
     * Context is null, so a caller cannot tell those two cases apart.
     */
    public static String getPreferenceSearchCity(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getString("preferencePlaceCity", null);
        }

        return null;
    }

    /**
     * State is stored under its own key and is not tied to the city, so setting one leaves the
     * other unchanged.
     */
    public static void setPreferenceSearchState(Context context, String state){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("preferencePlaceState", state).apply();
        }

    }

    public static String getPreferenceSearchState(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getString("preferencePlaceState", null);
        }

        return null;
    }

    /**
     * Country is held alongside city and state as an independent string, read back as null until
     * it is set.
     */
    public static void setPreferenceSearchCountry(Context context, String country){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("preferencePlaceCountry", country).apply();
        }

    }

    public static String getPreferenceSearchCountry(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getString("preferencePlaceCountry", null);
        }

        return null;
    }

    /**
     * Latitude is kept as a float, so a double passed in loses precision once it is narrowed to
     * float before the call.
     */
    public static void setPreferenceSearchLatitude(Context context, float lat){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putFloat("preferencePlaceLatitude", lat).apply();
        }

    }

    /**
     * Returns 0 when nothing is stored, which is also a valid latitude; callers that need to know
     * whether a place was chosen have to check that another way, such as a non-null city.
     */
    public static float getPreferenceSearchLatitude(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getFloat("preferencePlaceLatitude", 0);
        }

        return 0;
    }

    /**
     * Writes the key preferencePlaceLongitude, the same key getPreferenceSearchLongitude reads, so
     * the setter and getter match even though their names are spelled differently.
     */
    public static void setPreferenceSearchLogintude(Context context, float longit){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putFloat("preferencePlaceLongitude", longit).apply();
        }

    }

    /**
     * Same default as latitude: an unset longitude and a stored 0 both read back as 0.
     */
    public static float getPreferenceSearchLongitude(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getFloat("preferencePlaceLongitude", 0);
        }

        return 0;
    }

    /**
     * Stored as an int code; this class does not check the value, and 0 is also what comes back
     * when nothing has been set.
     */
    public static void setPreferenceSearchGenre(Context context, int genre){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("preferenceGenre", genre).apply();
        }

    }

    public static int getPreferenceSearchGenre(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("preferenceGenre", 0);
        }

        return 0;
    }

    /**
     * Stored separately from the value under preferenceAgeAte; nothing here checks how the two
     * values relate, so any pair of ints can be saved.
     */
    public static void setPreferenceSearchAgeDe(Context context, int ageDE){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("preferenceAgeDe", ageDE).apply();
        }

    }

    public static int getPreferenceSearchAgeDe(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("preferenceAgeDe", 0);
        }

        return 0;
    }

    /**
     * Defaults to 0 when unset, the same default as the other age key.
     */
    public static void setPreferenceSearchAgeAte(Context context, int ageATE){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("preferenceAgeAte", ageATE).apply();
        }

    }

    public static int getPreferenceSearchAgeAte(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("preferenceAgeAte", 0);
        }

        return 0;
    }

    /**
     * The distance filter is stored as a whole number; a caller that passes 0 cannot tell it apart
     * from an unset filter when reading it back.
     */
    public static void setPreferenceSearchkilometers(Context context, int kilometers){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("preferencePlaceKilometers", kilometers).apply();
        }

    }

    public static int getPreferenceSearchkilometers(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("preferencePlaceKilometers", 0);
        }

        return 0;
    }

    /**
     * Saved with putLong, so the key must always be written and read as a long; getInt on this key
     * would throw a ClassCastException.
     */
    public static void setPreferenceUserId(Context context, long id){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putLong("userId", id).apply();
        }

    }

    /**
     * Starts from 0 and only overwrites it when a Context is present, so both a null Context and a
     * missing id give 0.
     */
    public static long getPreferenceUserId(Context context){

        long id = 0;

        if (context != null){

            getSharedPreferencesAll(context);
            id = mSharedPreferences.getLong("userId", 0);
        }

        return id;
    }

    /**
     * The email is saved under userEmail in the user file, so clearSharedPreferences removes it
     * along with the id.
     */
    public static void setPreferenceUserEmail(Context context, String email){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("userEmail", email).apply();
        }

    }

    public static String getPreferenceUserEmail(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getString("userEmail", null);
        }

         return null;
    }

    /**
     * The display name is kept as a plain string; passing null removes the key, after which the
     * getter returns null.
     */
    public static void setPreferenceUserName(Context context, String name){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("userName", name).apply();
        }

    }

    public static String getPreferenceUserName(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getString("userName", null);
        }

        return null;
    }

    /**
     * The level is stored as an int with no range check; the getter returns 0 when nothing is
     * stored.
     */
    public static void setPreferenceUserLevel(Context context, int levelUser){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("userLevel", levelUser).apply();
        }

    }

    public static int getPreferenceUserLevel(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("userLevel", 0);
        }

        return 0;
    }

    /**
     * Kept under userGenre, a different key from preferenceGenre, so the user's own value and the
     * search filter value are stored apart.
     */
    public static void setPreferenceUserGenre(Context context, int genre){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("userGenre", genre).apply();
        }

    }

    public static int getPreferenceUserGenre(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("userGenre", 0);
        }

        return 0;
    }

    /**
     * The int is stored under the key userAgeCal; the getter must read that same string, or it
     * will always return 0.
     */
    public static void setPreferenceUserAge(Context context, int age){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("userAgeCal", age).apply();
        }

    }

    public static int getPreferenceUserAge(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("userAgeCal", 0);
        }

        return 0;
    }

    /**
     * Stored as text exactly as given; nothing here parses or checks its format.
     */
    public static void setPreferenceUserAppTimeAndroid(Context context, String userAppTimeAndroid){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("userAppTimeAndroid", userAppTimeAndroid).apply();
        }

    }

    public static String getPreferenceUserAppTimeAndroid(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getString("userAppTimeAndroid", null);
        }

        return null;
    }

    /**
     * Goes into the file that clearSharedPreferences leaves alone, so the token is kept across a
     * user clear.
     */
    public static void setTokenFirebaseNotification(Context context, String tokenId){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("tokenNotificationFirebase", tokenId).apply();
        }

    }

    /**
     * Returns null until setTokenFirebaseNotification has stored a value.
     */
    public static String getPreferenceTokenFirebaseNotification(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("tokenNotificationFirebase", null);
        }

        return null;
    }

    /**
     * A plain int flag or setting; these notification values live in the user file and are reset
     * to 0 by a full clear.
     */
    public static void setNotificationMessages(Context context, int messages){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("notificationMessages", messages).apply();
        }

    }

    public static int getNotificationMessages(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("notificationMessages", 0);
        }

        return 0;
    }

    /**
     * The key literal is notificationVisist; it must match the getter below exactly, and changing
     * it would make values already stored read back as 0.
     */
    public static void setNotificationVisits(Context context, int visits){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("notificationVisist", visits).apply();
        }

    }

    public static int getNotificationVisits(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("notificationVisist", 0);
        }

        return 0;
    }

    /**
     * Same pattern as the other notification values, stored under notificationLikes.
     */
    public static void setNotificationLikes(Context context, int likes){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("notificationLikes", likes).apply();
        }

    }

    public static int getNotificationLikes(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("notificationLikes", 0);
        }

        return 0;
    }

    /**
     * Stored as an int, not a boolean, so callers compare the read value against their own codes,
     * with 0 when unset.
     */
    public static void setNotificationSound(Context context, int sound){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("notificationSound", sound).apply();
        }

    }

    public static int getNotificationSound(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("notificationSound", 0);
        }

        return 0;
    }

    /**
     * Kept in the user file, so a full clear resets it to 0.
     */
    public static void setFacebookAdsInterstitial(Context context, int interstitial){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("facebookAdsInterstitial", interstitial).apply();
        }

    }

    public static int getFacebookAdsInterstitial(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("facebookAdsInterstitial", 0);
        }

        return 0;
    }

    /**
     * Stores an absolute count, not an increment; a caller that wants to add one must read, add
     * and write back, and two callers doing that at once can lose an update.
     */
    public static void setCountNotificationMessages(Context context, int countNotificationMessages){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("countNotificationMessages", countNotificationMessages).apply();
        }

    }

    /**
     * Reads 0 after a full clear or before any count is stored.
     */
    public static int getCountNotificationMessages(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("countNotificationMessages", 0);
        }

        return 0;
    }

    /**
     * Uses the key countNotificationVisist, which is separate from notificationVisist, so the
     * count and the setting do not overwrite each other.
     */
    public static void setCountNotificationVisits(Context context, int countNotificationVisits){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("countNotificationVisist", countNotificationVisits).apply();
        }

    }

    public static int getCountNotificationVisits(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("countNotificationVisist", 0);
        }

        return 0;
    }

    /**
     * Same read-then-write rule as the other counters: this class only replaces the stored number.
     */
    public static void setCountNotificationLikes(Context context, int countNotificationLikes){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("countNotificationLikes", countNotificationLikes).apply();
        }

    }

    public static int getCountNotificationLikes(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("countNotificationLikes", 0);
        }

        return 0;
    }

    /**
     * The key is countNotificationContact, singular, while the method names are plural; the getter
     * uses the same literal.
     */
    public static void setCountNotificationContacts(Context context, int countNotificationContact){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("countNotificationContact", countNotificationContact).apply();
        }

    }

    public static int getCountNotificationContacts(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return  mSharedPreferences.getInt("countNotificationContact", 0);
        }

        return 0;
    }

    /**
     * This class only stores the string it is given and does not generate one; the value sits in
     * the file that no method here clears, so it survives a user clear.
     */
    public static void setPreferenceRandomUUID(Context context, String randomUUID){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("randomUUID", randomUUID).apply();
        }

    }

    /**
     * Null until a value has been set once; a caller that creates the value on null gets the same
     * value on later reads.
     */
    public static String getPreferenceRandomUUID(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("randomUUID", null);
        }

        return null;
    }

    /**
     * Takes an int the parameter calls a number of days; the value is stored as given with no date
     * arithmetic here.
     */
    public static void setPreferenceAvaliePlayStore(Context context, int qtdDays){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("avaliePlayStore", qtdDays).apply();
        }

    }

    public static int getPreferenceAvaliePlayStore(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("avaliePlayStore", 0);
        }

        return 0;
    }

    /**
     * Kept under a key separate from avaliePlayStore, so the two counters can be updated
     * independently.
     */
    public static void setPreferenceAvaliePlayStoreSimple(Context context, int qtdDays){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("avaliePlayStoreSimple", qtdDays).apply();
        }

    }

    public static int getPreferenceAvaliePlayStoreSimple(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("avaliePlayStoreSimple", 0);
        }

        return 0;
    }

    /**
     * Held as an int in the file that is never cleared, so it persists after a user clear.
     */
    public static void setPreferenceIsAvalie(Context context, int isAvalie){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("isAvaliePlayStore", isAvalie).apply();
        }

    }

    public static int getPreferenceIsAvalie(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("isAvaliePlayStore", 0);
        }

        return 0;
    }

    /**
     * The int is kept in the no-clear file, so it is not reset when the user file is cleared.
     */
    public static void setPreferenceModalAgeLoginFacebook(Context context, int time){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("ModalAgeLoginFacebook", time).apply();
        }

    }

    public static int getPreferenceModalAgeLoginFacebook(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("ModalAgeLoginFacebook", 0);
        }

        return 0;
    }

    /**
     * The adsShow counters each have their own key in the no-clear file, and each getter returns 0
     * until its setter has run.
     */
    public static void setPreferenceAdsShowMain(Context context, int adsShowMain){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsShowMain", adsShowMain).apply();
        }

    }

    public static int getPreferenceAdsShowMain(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsShowMain", 0);
        }

        return 0;
    }

    /**
     * Stores the value as given; any counting or limit logic belongs to the caller.
     */
    public static void setPreferenceAdsShowVisits(Context context, int adsShowVisits){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsShowVisits", adsShowVisits).apply();
        }

    }

    public static int getPreferenceAdsShowVisits(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsShowVisits", 0);
        }

        return 0;
    }

    /**
     * Same pattern under the key adsShowLikes.
     */
    public static void setPreferenceAdsShowLikes(Context context, int adsShowLikes){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsShowLikes", adsShowLikes).apply();
        }

    }

    public static int getPreferenceAdsShowLikes(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsShowLikes", 0);
        }

        return 0;
    }

    /**
     * Uses the key adsShowMessages, which differs from adsShowMessagesRead below.
     */
    public static void setPreferenceAdsShowMessages(Context context, int adsShowMessages){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsShowMessages", adsShowMessages).apply();
        }

    }

    public static int getPreferenceAdsShowMessages(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsShowMessages", 0);
        }

        return 0;
    }

    public static void setPreferenceAdsShowProfile(Context context, int adsShowProfile){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsShowProfile", adsShowProfile).apply();
        }

    }

    public static int getPreferenceAdsShowProfile(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsShowProfile", 0);
        }

        return 0;
    }

    /**
     * Separate from adsShowMessages, so changing one leaves the other unchanged.
     */
    public static void setPreferenceAdsShowMessagesRead(Context context, int adsShowMessagesRead){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsShowMessagesRead", adsShowMessagesRead).apply();
        }

    }

    public static int getPreferenceAdsShowMessagesRead(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsShowMessagesRead", 0);
        }

        return 0;
    }

    /**
     * Last of the adsShow counters, stored under adsShowUsers.
     */
    public static void setPreferenceAdsShowUsers(Context context, int adsShowUsers){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsShowUsers", adsShowUsers).apply();
        }

    }

    public static int getPreferenceAdsShowUsers(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsShowUsers", 0);
        }

        return 0;
    }

    /**
     * Here the getter comes before its setter, which makes no difference to behaviour; both use
     * the key adsModalMain.
     */
    public static int getPreferenceAdsModalMain(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsModalMain", 0);
        }

        return 0;
    }

    public static void setPreferenceAdsModalMain(Context context, int adsModalMain){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsModalMain", adsModalMain).apply();
        }

    }

    /**
     * The purchase details use numbered keys in the no-clear file: 1 product id, 2 package name, 3
     * order id, 4 purchase token, 5 purchase state, 6 coin, 7 purchase time, 8 auto-renewing, 9
     * acknowledged, 10 JSON string. Getters and setters must use the same number and type.
     */
    public static String getPreferencePlansProductId(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("delete_my_account1", null);
        }

        return null;
    }

    public static void setPreferencePlansProductId(Context context, String productId){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("delete_my_account1", productId).apply();
        }

    }

    /**
     * Reads key number 2 of the purchase group; null until a package name is stored.
     */
    public static String getPreferencePlansPackageName(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("delete_my_account2", null);
        }

        return null;
    }

    public static void setPreferencePlansPackageName(Context context, String packageName){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("delete_my_account2", packageName).apply();
        }

    }

    /**
     * Reads key number 3; an order id written by the setter below comes back unchanged.
     */
    public static String getPreferencePlansOrderId(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("delete_my_account3", null);
        }

        return null;
    }

    public static void setPreferencePlansOrderId(Context context, String orderId){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("delete_my_account3", orderId).apply();
        }

    }

    /**
     * Reads key number 4, the purchase token, which stays in place through a user clear.
     */
    public static String getPreferencePlansPurchaseToken(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("delete_my_account4", null);
        }

        return null;
    }

    public static void setPreferencePlansPurchaseToken(Context context, String purchaseToken){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("delete_my_account4", purchaseToken).apply();
        }

    }

    /**
     * Key number 5 holds an int, unlike the string keys around it, and reads 0 when nothing is
     * stored.
     */
    public static int getPreferencePlansPurchaseState(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("delete_my_account5", 0);
        }

        return 0;
    }

    public static void setPreferencePlansPurchaseState(Context context, int purchaseState){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("delete_my_account5", purchaseState).apply();
        }

    }

    /**
     * Key number 6 holds the coin value as a string.
     */
    public static String getPreferencePlansCoin(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("delete_my_account6", null);
        }

        return null;
    }

    public static void setPreferencePlansCoin(Context context, String coin){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("delete_my_account6", coin).apply();
        }

    }

    /**
     * Key number 7 is a long; like getPreferenceUserId it starts from 0 and returns 0 for a null
     * Context or a missing value.
     */
    public static long getPreferencePlansPurchaseTime(Context context){

        long purchaseTime = 0;

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            purchaseTime = mSharedPreferencesAppNoClear.getLong("delete_my_account7", 0);
        }

        return purchaseTime;
    }

    /**
     * Must be written with putLong; storing this key with another type would make the getter above
     * throw a ClassCastException.
     */
    public static void setPreferencePlansPurchaseTime(Context context, long purchaseTime){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putLong("delete_my_account7", purchaseTime).apply();
        }

    }

    /**
     * Key number 8 is a boolean and reads false when unset, which is the same as a stored false.
     */
    public static boolean getPreferencePlansAutoRenewing(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getBoolean("delete_my_account8", false);
        }

        return false;
    }

    public static void setPreferencePlansAutoRenewing(Context context, boolean autoRenewing){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putBoolean("delete_my_account8", autoRenewing).apply();
        }

    }

    /**
     * Key number 9 is a boolean with the same false default as key 8.
     */
    public static boolean getPreferencePlansAcknowledged(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getBoolean("delete_my_account9", false);
        }

        return false;
    }

    public static void setPreferencePlansAcknowledged(Context context, boolean acknowledged){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putBoolean("delete_my_account9", acknowledged).apply();
        }

    }

    /**
     * Key number 10 holds the JSON text as a raw string; no parsing or checking happens here.
     */
    public static String getPreferencePlansStringJson(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("delete_my_account10", null);
        }

        return null;
    }

    public static void setPreferencePlansStringJson(Context context, String stringJson){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("delete_my_account10", stringJson).apply();
        }

    }

    /**
     * A flag kept as an int in the no-clear file, with 0 when unset.
     */
    public static int getPreferenceModalTermsNudez(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("modalTermsNudez", 0);
        }

        return 0;
    }

    public static void setPreferenceModalTermsNudez(Context context, int modalTerms){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("modalTermsNudez", modalTerms).apply();
        }

    }

    /**
     * Uses its own key, so this flag is tracked separately from modalTermsNudez.
     */
    public static int getPreferenceModalTermsNudezMain(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("modalTermsNudezMain", 0);
        }

        return 0;
    }

    public static void setPreferenceModalTermsNudezMain(Context context, int modalTerms){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("modalTermsNudezMain", modalTerms).apply();
        }

    }

    /**
     * Stored in the no-clear file and defaults to 0.
     */
    public static int getPreferenceModalEditProfile(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("modalEditProfile", 0);
        }

        return 0;
    }

    public static void setPreferenceModalEditProfile(Context context, int modalEditProfile){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("modalEditProfile", modalEditProfile).apply();
        }

    }

    /**
     * Reads modalMatchIsLike, the same key that setPreferenceModalMatchNoLike writes, so those two
     * methods form the pair for this value.
     */
    public static int getPreferenceModalMatchIsLike(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("modalMatchIsLike", 0);
        }

        return 0;
    }

    /**
     * Despite the different name, it writes modalMatchIsLike, the key read by
     * getPreferenceModalMatchIsLike.
     */
    public static void setPreferenceModalMatchNoLike(Context context, int modalMatchIsLike){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("modalMatchIsLike", modalMatchIsLike).apply();
        }

    }

    /**
     * The API token lives in the user file, so it returns null after clearSharedPreferences, as
     * well as before any token is stored.
     */
    public static String getPreferenceApiToken(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getString("apitoken", null);
        }

        return null;
    }

    /**
     * Kept in the user file next to the user id and email, so all of them are dropped together by
     * a full clear.
     */
    public static void setPreferenceApiToken(Context context, String apitoken){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("apitoken", apitoken).apply();
        }

    }

    /**
     * Reads the key modalSolicitationOpenAds from the user file, unlike most other modal flags,
     * which live in the no-clear file, so this one is reset by a full clear.
     */
    public static int getPreferenceOpenNativeModalAds(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("modalSolicitationOpenAds", 0);
        }

        return 0;
    }

    public static void setPreferenceOpenNativeModalAds(Context context, int modalAds){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("modalSolicitationOpenAds", modalAds).apply();
        }

    }

    /**
     * The showcase flags are ints in the no-clear file and read 0 until set.
     */
    public static int getPreferenceFancyShowCaseViewProfileLike(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("FancyShowCaseView_profile_like_message", 0);
        }

        return 0;
    }

    public static void setPreferenceFancyShowCaseViewProfileLike(Context context, int modalAds){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("FancyShowCaseView_profile_like_message", modalAds).apply();
        }

    }

    /**
     * Its own key, FancyShowCaseView_main, separate from the profile key above.
     */
    public static int getPreferenceFancyShowCaseViewMain(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("FancyShowCaseView_main", 0);
        }

        return 0;
    }

    public static void setPreferenceFancyShowCaseViewMain(Context context, int modalAds){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("FancyShowCaseView_main", modalAds).apply();
        }

    }

    /**
     * Stored under FancyShowCaseView_gallery in the no-clear file.
     */
    public static int getPreferenceFancyShowCaseViewGallery(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("FancyShowCaseView_gallery", 0);
        }

        return 0;
    }

    public static void setPreferenceFancyShowCaseViewGallery(Context context, int modalAds){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("FancyShowCaseView_gallery", modalAds).apply();
        }

    }

    /**
     * Last of the showcase flags, with the same default of 0.
     */
    public static int getPreferenceFancyShowCaseViewSolicitation(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("FancyShowCaseView_solicitation", 0);
        }

        return 0;
    }

    public static void setPreferenceFancyShowCaseViewSolicitation(Context context, int modalAds){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("FancyShowCaseView_solicitation", modalAds).apply();
        }

    }

    /**
     * Stored in the no-clear file, so a full clear does not reset it.
     */
    public static int getPreferenceAdsDeleteAccount(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getInt("adsDeleteAccount", 0);
        }

        return 0;
    }

    public static void setPreferenceAdsDeleteAccount(Context context, int adsDeleteAccount){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putInt("adsDeleteAccount", adsDeleteAccount).apply();
        }

    }

    /**
     * Kept in the user file and reset to 0 by a full clear; the int is stored as given.
     */
    public static int getPreferencePermissionLocation(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("permissionLocation", 0);
        }

        return 0;
    }

    public static void setPreferencePermissionLocation(Context context, int permissionLocation){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("permissionLocation", permissionLocation).apply();
        }

    }

    /**
     * A separate key from permissionLocation, so the two values are stored and cleared
     * independently.
     */
    public static int getPreferencePermissionLocation2(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("permissionLocation2", 0);
        }

        return 0;
    }

    public static void setPreferencePermissionLocation2(Context context, int permissionLocation){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("permissionLocation2", permissionLocation).apply();
        }

    }

    /**
     * Unlike the other string getters, this one defaults to an empty string, so it returns a
     * non-null value when the key is missing or the Context is null.
     */
    public static String getPreferenceChangeNameDay(Context context){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            return mSharedPreferencesAppNoClear.getString("changeNameDay", "");
        }

        return "";
    }

    /**
     * Passing null removes the key, after which the getter above returns an empty string rather
     * than null.
     */
    public static void setPreferenceChangeNameDay(Context context, String change){

        if (context != null){

            getSharedPreferencesAppNoClear(context);
            mSharedPreferencesAppNoClear.edit().putString("changeNameDay", change).apply();
        }

    }

    /**
     * Kept in the user file as an int and reset to 0 by a full clear.
     */
    public static void setPreferenceSaveDeviceUser(Context context, int saveDeviceUer){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("saveDeviceUser", saveDeviceUer).apply();
        }

    }

    public static int getPreferenceSaveDeviceUser(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("saveDeviceUser", 0);
        }

        return 0;
    }

    /**
     * Stores the time zone text as given in the user file; the getter returns null until it is set
     * or after a full clear.
     */
    public static void setPreferenceSaveDeviceTimeZone(Context context, String deviceTimeZone){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putString("deviceTimeZone", deviceTimeZone).apply();
        }

    }

    public static String getPreferenceSaveDeviceTimeZone(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getString("deviceTimeZone", null);
        }

        return null;
    }

    /**
     * Kept in the user file, unlike the other ads counters, so clearSharedPreferences resets it to
     * 0.
     */
    public static int getPreferenceAdsVerifyDatabase(Context context){

        if (context != null){

            getSharedPreferencesAll(context);
            return mSharedPreferences.getInt("adsVerifyDatabase", 0);
        }

        return 0;
    }

    /**
     * Writes with apply like the other setters, so the new value is visible to the getter right
     * away.
     */
    public static void setPreferenceAdsVerifyDatabase(Context context, int adsVerifyDatabase){

        if (context != null){

            getSharedPreferencesAll(context);
            mSharedPreferences.edit().putInt("adsVerifyDatabase", adsVerifyDatabase).apply();
        }

    }

}
