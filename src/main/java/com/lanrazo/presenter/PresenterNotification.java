/*
 * Forwards Firebase notification payloads to the bottom-bar setters of MatchActivity. A shared
 * instance is created on the first getInstance call and keeps that first context until
 * clearInstance runs, so a later getInstance with another context still returns the old binding.
 * Each method does nothing unless the bound context is a MatchActivity. The payload variants parse
 * one data entry with Gson into Contacts, Visits or Likes before forwarding it.
 */
package com.lanrazo.presenter;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.Likes;
import com.lanrazo.model.Visits;

@SuppressWarnings("ALL")
public class PresenterNotification {

    private static PresenterNotification instance;
    private Context mContext;

    private Contacts mMessage;
    private Likes mLikes;
    private Visits mVisits;

    public PresenterNotification(Context context) {
        this.mContext = context;
    }

    public static PresenterNotification getInstance(Context context) {
        if (instance == null) {
            instance = new PresenterNotification(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Reads the contact entry; a missing key makes Gson return null, and MatchActivity then
     * receives null.
     */
    public void getNotificationBottomBarFirebaseMessage(RemoteMessage remoteMessage) {
        if (mContext != null) {
            if (mContext instanceof MatchActivity) {
                mMessage = new Gson().fromJson((String) remoteMessage.getData().get("contact"), Contacts.class);
                ((MatchActivity) mContext).setNotificationBottomBarFirebaseMessage(mMessage);
            }
        }
    }

    /**
     * Without a payload, an empty Contacts is forwarded instead of a parsed one.
     */
    public void getNotificationBottomBarFirebaseMessage() {
        if (mContext != null) {
            if (mContext instanceof MatchActivity) {
                Contacts contacts = new Contacts();
                ((MatchActivity) mContext).setNotificationBottomBarFirebaseMessage(contacts);
            }
        }
    }

    /**
     * Solicitations carry no data, so only the bottom-bar setter is triggered.
     */
    public void getNotificationBottomBarFirebaseSolicitation() {
        if (mContext != null) {
            if (mContext instanceof MatchActivity) {
                ((MatchActivity) mContext).setNotificationBottomBarFirebaseSolicitation();
            }
        }
    }

    /**
     * Same flow as the contact variant, but reading the visits entry.
     */
    public void getNotificationBottomBarFirebaseVisits(RemoteMessage remoteMessage) {
        if (mContext != null) {
            if (mContext instanceof MatchActivity) {
                mVisits = new Gson().fromJson((String) remoteMessage.getData().get("visits"), Visits.class);
                ((MatchActivity) mContext).setNotificationBottomBarFirebaseVisits(mVisits);
            }
        }
    }

    /**
     * Same flow again, reading the likes entry.
     */
    public void getNotificationBottomBarFirebaseLikes(RemoteMessage remoteMessage) {
        if (mContext != null) {
            if (mContext instanceof MatchActivity) {
                mLikes = new Gson().fromJson((String) remoteMessage.getData().get("likes"), Likes.class);
                ((MatchActivity) mContext).setNotificationBottomBarFirebaseLikes(mLikes);
            }
        }
    }
}
