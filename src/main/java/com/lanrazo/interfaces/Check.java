/*
 * Groups app-wide constants in an interface, so every field is implicitly public, static and
 * final, and any class can read it without implementing the interface. Most of the fields are
 * string keys for stored preference entries. The rest are an int mode, a permission request code,
 * two base addresses, a tag and a header string. All of them are compile-time constants, so Java
 * inlines their values into the classes that use them, and a changed value only takes effect once
 * those classes are recompiled.
 */
package com.lanrazo.interfaces;

public interface Check {

    /**
     * Holds 0, the same value as Android's Context.MODE_PRIVATE, so passing it to
     * getSharedPreferences opens a file private to the app.
     */
    int SHARED_PREFERENCES_MODE = 0;
    /**
     * Each key string below must stay unique, because two constants with the same value would read
     * and write one stored entry. Changing a value leaves data saved earlier under the old key
     * unread.
     */
    String SHARED_PREFERENCES_NAME = "userName";
    String SHARED_PREFERENCES_EMAIL = "userEmail";
    String SHARED_PREFERENCES_ID = "userId";
    String SHARED_PREFERENCES_GENRE = "userGenre";
    String SHARED_PREFERENCES_LEVEL = "userLevel";
    String SHARED_PREFERENCES_CHANGE_NAME_DAY = "changeNameDay";
    String SHARED_PREFERENCES_API_TOKEN = "apitoken";
    String SHARED_PREFERENCES_RANDOM_UUID = "randomUUID";
    String SHARED_PREFERENCES_IS_AVALIE = "isAvaliePlayStore";
    String SHARED_PREFERENCES_AVALIE_PLAY_STORE = "avaliePlayStore";
    String SHARED_PREFERENCES_AVALIE_PLAY_STORE_SIMPLE = "avaliePlayStoreSimple";
    String SHARED_PREFERENCES_LOGIN = "user_logado";
    String SHARED_PREFERENCES_APP_NO_CLEAR = "user_app_no_clear";
    String SHARED_PREFERENCES_FANCY_SHOW_CASE_VIEW_MAIN = "FancyShowCaseView_main";
    String SHARED_PREFERENCES_FANCY_SHOW_CASE_VIEW_PROFILE_LIKE = "FancyShowCaseView_profile_like_message";
    String SHARED_PREFERENCES_FANCY_SHOW_CASE_VIEW_GALLERY = "FancyShowCaseView_gallery";
    String SHARED_PREFERENCES_FANCY_SHOW_CASE_VIEW_SOLICITATION = "FancyShowCaseView_solicitation";
    String SHARED_PREFERENCES_MODAL_TERMS_NUDEZ_MAIN = "modalTermsNudezMain";
    String SHARED_PREFERENCES_MODAL_TERMS_NUDEZ = "modalTermsNudez";
    String SHARED_PREFERENCES_MODAL_EDIT_PROFILE = "modalEditProfile";
    String SHARED_PREFERENCES_MODAL_AGE_LOGIN_FACEBOOK = "ModalAgeLoginFacebook";
    String SHARED_PREFERENCES_MODAL_MATCH_ISLIKE_NOLIKE = "modalMatchIsLike";
    String SHARED_PREFERENCES_MODAL_ADS_OPEN_SOLICITATION = "modalSolicitationOpenAds";
    String SHARED_PREFERENCES_USERAPPTIMEANDROID = "userAppTimeAndroid";
    String SHARED_PREFERENCES_SIGNATURE = "signaturePreference";
    String SHARED_PREFERENCES_AGE_CAL = "userAgeCal";
    String SHARED_PREFERENCES_SAVE_DEVICE_USER = "saveDeviceUser";
    String SHARED_PREFERENCES_DEVICE_TIME_ZONE = "deviceTimeZone";
    String SHARED_PREFERENCES_FACEBOOK_ADS_INTERSTITIAL = "facebookAdsInterstitial";
    String SHARED_PREFERENCES_ADS_SHOW_MAIN = "adsShowMain";
    String SHARED_PREFERENCES_ADS_SHOW_USERS = "adsShowUsers";
    String SHARED_PREFERENCES_ADS_SHOW_MESSAGES = "adsShowMessages";
    String SHARED_PREFERENCES_ADS_SHOW_MESSAGES_READ = "adsShowMessagesRead";
    String SHARED_PREFERENCES_ADS_SHOW_LIKES = "adsShowLikes";
    String SHARED_PREFERENCES_ADS_SHOW_VISITS = "adsShowVisits";
    String SHARED_PREFERENCES_ADS_SHOW_PROFILE = "adsShowProfile";
    String SHARED_PREFERENCES_ADS_MODAL_MAIN = "adsModalMain";
    String SHARED_PREFERENCES_ADS_VERIFY_DATABASE = "adsVerifyDatabase";
    String SHARED_PREFERENCES_ADS_DELETE_ACCOUNT = "adsDeleteAccount";
    String SHARED_PREFERENCES_USER_AGE_DE = "preferenceAgeDe";
    String SHARED_PREFERENCES_USER_AGE_ATE = "preferenceAgeAte";
    String SHARED_PREFERENCES_TOKEN_NOTIFICATION_FIREBASE = "tokenNotificationFirebase";
    String SHARED_PREFERENCES_NOTIFICATION_SOUND = "notificationSound";
    String SHARED_PREFERENCES_NOTIFICATION_VISITS = "notificationVisist";
    String SHARED_PREFERENCES_NOTIFICATION_LIKES = "notificationLikes";
    String SHARED_PREFERENCES_NOTIFICATION_MESSAGES = "notificationMessages";
    String SHARED_PREFERENCES_COUNT_NOTIFICATION_VISITS = "countNotificationVisist";
    String SHARED_PREFERENCES_COUNT_NOTIFICATION_LIKES = "countNotificationLikes";
    String SHARED_PREFERENCES_COUNT_NOTIFICATION_MESSAGES = "countNotificationMessages";
    String SHARED_PREFERENCES_COUNT_NOTIFICATION_CONTACTS = "countNotificationContact";
    String SHARED_PREFERENCES_PLACE_CITY = "preferencePlaceCity";
    String SHARED_PREFERENCES_PLACE_STATE = "preferencePlaceState";
    String SHARED_PREFERENCES_PLACE_COUNTRY = "preferencePlaceCountry";
    String SHARED_PREFERENCES_PLACE_LONGITUDE = "preferencePlaceLongitude";
    String SHARED_PREFERENCES_PLACE_LATITUDE = "preferencePlaceLatitude";
    String SHARED_PREFERENCES_PLACE_KILOMETERS = "preferencePlaceKilometers";
    String SHARED_PREFERENCES_PLACE_KILOMETERS_STRING = "preferencePlaceKilometersString";
    String SHARED_PREFERENCES_USER_GENRE = "preferenceGenre";

    /**
     * These two keys differ only by a trailing digit, so they name separate entries and must not
     * be swapped.
     */
    String SHARED_PREFERENCES_PERMISSION_LOCATION = "permissionLocation";
    String SHARED_PREFERENCES_PERMISSION_LOCATION2 = "permissionLocation2";
    /**
     * Android returns the request code unchanged in the permission result callback. It must
     * therefore differ from other request codes handled by the same component, or the results
     * cannot be told apart.
     */
    int REQUEST_PERMISSIONS_CODE_LOCATION = 499;

    /**
     * These ten keys share one prefix and differ only by a numeric suffix from 1 to 10, so only
     * the constant name shows which purchase field each entry holds.
     */
    String SHARED_PREFERENCES_PLANS_PRODUCT_ID = "delete_my_account1";
    String SHARED_PREFERENCES_PLANS_PACKAGE_NAME = "delete_my_account2";
    String SHARED_PREFERENCES_PLANS_ORDER_ID = "delete_my_account3";
    String SHARED_PREFERENCES_PLANS_PURCHASE_TOKEN = "delete_my_account4";
    String SHARED_PREFERENCES_PLANS_PURCHASE_STATE = "delete_my_account5";
    String SHARED_PREFERENCES_PLANS_COIN = "delete_my_account6";
    String SHARED_PREFERENCES_PLANS_PURCHASE_TIME = "delete_my_account7";
    String SHARED_PREFERENCES_PLANS_AUTO_RENEWING = "delete_my_account8";
    String SHARED_PREFERENCES_PLANS_ACKNOWLEDGED = "delete_my_account9";
    String SHARED_PREFERENCES_PLANS_STRING_JSON = "delete_my_account10";

    String TAG = "TAGTAGTAG";
    /**
     * Retrofit requires a base URL to end with a slash, which both values do. The two strings are
     * identical, so either one yields the same endpoint.
     */
    String API = "https://api.app.example/api/v2/";
    String API_DEBUG = "https://api.app.example/api/v2/";//debug

    String RETROFIT_METHOD_HEADER = "minhaHeader";
}
