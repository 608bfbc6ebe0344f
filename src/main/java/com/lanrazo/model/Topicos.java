/*
 * Wraps Firebase Cloud Messaging topic subscription in static helpers, one per fixed topic name,
 * so callers never spell topic strings themselves. Each call starts an asynchronous request and
 * ignores the returned Task, so a failed subscription is not reported to the caller. The per-user
 * topic name is built from the user id kept in the app's preferences.
 */
package com.lanrazo.model;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrazo.helpers.SharedPreferencesCustom;

/**
 * Extends Users but uses no instance state; every member is static.
 */
public class Topicos extends Users {

    public static final String TOPICOS_KEY = "topicos_mk";

    public static final String TOPICO_NOT_LOGIN = "mequeres_topico_not_login";
    public static final String TOPICO_ALL = "mequeres_topico_all";
    public static final String TOPICO_USER = "mequeres_topico_user";
    public static final String TOPICO_HOMENS = "mequeres_topico_homens";
    public static final String TOPICO_MULHERES = "mequeres_topico_mulheres";


    /** Set Subscribe to Topic */
    public static void setSubscribeToTopicAll() {
        FirebaseMessaging.getInstance().subscribeToTopic(TOPICO_ALL);
    }

    public static void setSubscribeToTopicNotLogin() {
        FirebaseMessaging.getInstance().subscribeToTopic(TOPICO_NOT_LOGIN);
    }

    public static void setSubscribeToTopicHomens() {
        FirebaseMessaging.getInstance().subscribeToTopic(TOPICO_HOMENS);
    }

    public static void setSubscribeToTopicMulheres() {
        FirebaseMessaging.getInstance().subscribeToTopic(TOPICO_MULHERES);
    }
    /** Set Unsubscribe to Topic */
    public static void setUnsubscribeToTopicAll() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPICO_ALL);
    }

    public static void setUnsubscribeFromTopicNotLogin() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPICO_NOT_LOGIN);
    }

    public static void setUnsubscribeFromTopicHomens() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPICO_HOMENS);
    }

    public static void setUnsubscribeFromTopicMulheres() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPICO_MULHERES);
    }

    public static void setUnsubscribeFromTopicUser(Context ctx) {
        // Joins the prefix, an underscore and the stored id; a stored id of 42 gives
        // mequeres_topico_user_42. The id must keep to the characters FCM accepts in topic names.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPICO_USER+"_"+SharedPreferencesCustom.getPreferenceUserId(ctx));
    }

}
