/*
 * Builds the system notification for a chat message payload on the messages channel. The messaging
 * service calls it only when the match screen is closed and message alerts are on.
 * getMessageNotification stores the contact payload and builds the notification at once. Every tap
 * opens the splash screen above the match screen's parents, and the notification id comes from
 * getContact_user1, so each contact keeps one notification that newer messages replace.
 */
package com.lanrazo.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.SplashActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Contacts;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class MessageNotificationFirebase {

    private static MessageNotificationFirebase instance;
    private Context mContext;
    private Contacts mMessage;

    public MessageNotificationFirebase(Context context) {
        this.mContext = context;
    }

    public static MessageNotificationFirebase getInstance(Context context) {
        if (instance == null) {
            instance = new MessageNotificationFirebase(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void getMessageNotification(Contacts message) {
        this.mMessage = message;
        showNotification();
    }

    private void showNotification() {
        Intent intentNotification;

        // Both branches pick the splash screen, so the match screen state does not change the tap
        // target.
        if (MatchActivity.isOpened) {
            intentNotification = new Intent(mContext, SplashActivity.class);
        } else {
            intentNotification = new Intent(mContext, SplashActivity.class);
        }

        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        builder.addParentStack(MatchActivity.class);
        builder.addNextIntent(intentNotification);
        Random ran = new Random();

        // The request code is only 0 to 9, so message notifications may share a PendingIntent,
        // which FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pending = builder.getPendingIntent(ran.nextInt(10), PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = null;
        try {
            // Loads synchronously on the calling thread. On any failure bitmap stays null and no
            // large icon is shown.
            bitmap = Picasso.with(mContext).load(mMessage.getIcon()).get();
        } catch (Exception ignored) {
        }

        String channelName = mContext.getString(R.string.notification_channel_message_name);

        NotificationCompat.Builder notification;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NotificationUtils.getChannelId(mContext, NotificationUtils.CHANNEL_ID_MESSAGES, channelName));
        notification = mBuilder;
        notification.setTicker(mMessage.getTitle());
        notification.setAutoCancel(true);
        notification.setContentTitle(mMessage.getTitle());
        notification.setContentText(mMessage.getMessage());
        notification.setSmallIcon(R.mipmap.icon_transparent);
        notification.setLargeIcon(bitmap);
        notification.setContentIntent(pending);
        notification.setColor(mContext.getResources().getColor(R.color.colorPrimary));

        // The badge count is fixed at 1 on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.setNumber(1);
        }else{
            notification.setNumber(1);
        }

        // The service only calls in while the match screen is closed, so in practice this test
        // passes. Sound and the 0, 300, 200, 300 ms vibration still need the sound preference to
        // be nonzero.
        if (!MatchActivity.isOpened) {
            if (SharedPreferencesCustom.getNotificationSound(mContext) != 0) {
                notification.setVibrate(new long[] { 0, 300, 200, 300 });
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notification.setSound(sound);
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification id: the first 9 digits of the contact's user id, so it fits in an int
        String messagestring = Long.toString(mMessage.getContact_user1());
        // For example, 12345678901 gives "123456789" and id 123456789, while 42 stays 42. Nine
        // digits stay below Integer.MAX_VALUE (2147483647), so parseInt cannot overflow. A
        // negative id keeps its minus sign within the nine characters, so "-12345678901" gives
        // -12345678. The same contact always gets the same id, so a newer message replaces the
        // older notification.
        int value = Integer.parseInt(messagestring.length() > 9 ? messagestring.substring(0, 9) : messagestring.substring(0, messagestring.length()));

        if (mNotificationManager != null) {
            mNotificationManager.notify(value, notification.build());
        }
    }
}
