/*
 * Turns a channel id into a ready notification channel. Callers pass the id and a display name to
 * getChannelId before building a notification and get the same id back. deleteChannelId removes a
 * channel.
 */
package com.lanrazo.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtils {

    public static final String CHANNEL_ID_MESSAGES = "com.mequeres.channel.messages";
    public static final String CHANNEL_ID_VISITS = "com.mequeres.channel.visits";
    public static final String CHANNEL_ID_LIKES = "com.mequeres.channel.likes";


    public static String getChannelId(Context context, String channelID, String channelName) {
        // Channels do not exist before Android O, so the id is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelID;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel(channelID);
        // The channel is created only when missing, so a later call with a new name keeps the
        // first name and settings. It is created without sound, and from O on the channel's sound,
        // not the builder's, is what plays.
        if (channel == null) {
            channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        return channelID;
    }

    public static void deleteChannelId(final Context context, final String channelId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.deleteNotificationChannel(channelId);
        }
    }
}
