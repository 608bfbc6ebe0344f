/*
 * Parses the message entry of an incoming Firebase message into a Message, but only when the
 * presenter is bound to a MessagereadActivity. getInstance binds the shared instance to the first
 * context passed and ignores later contexts until clearInstance resets it.
 */
package com.lanrazo.presenter;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.model.Message;

@SuppressWarnings("WeakerAccess")
public class PresenterMessage {

    private static PresenterMessage instance;
    private Message mMessage;
    private Context mContext;

    public PresenterMessage(Context context) {
        this.mContext = context;
    }

    public static PresenterMessage getInstance(Context context) {
        if (instance == null) {
            instance = new PresenterMessage(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /*
     * Atualiza lista do adapter de mensagens
     */
    public void updateListaRecyclerMessage(RemoteMessage remoteMessage) {
        if (mContext != null) {
            if (mContext instanceof MessagereadActivity) {
                // A missing message key gives a null string, which Gson turns into a null
                // mMessage.
                mMessage = new Gson().fromJson((String) remoteMessage.getData().get("message"), Message.class);
            }
        }
    }
}
