/*
 * Shows a system notification for a contact request while the match screen is closed; when it is
 * open, the messaging service sends requests to the in-app bar instead. getMessageNotification
 * stores the payload and builds the notification at once on the default channel. The tap target is
 * the splash screen above the match screen's parents. The id comes from the payload's user id, so
 * repeat requests from one user replace each other.
 */
package com.lanrazo.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.SplashActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Contacts;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class SolicitationNotificationFirebase {

    private static SolicitationNotificationFirebase instance;
    private Context mContext;
    private Contacts mMessage;

    public SolicitationNotificationFirebase(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates one instance and keeps the context from the first call until clearInstance.
     */
    public static SolicitationNotificationFirebase getInstance(Context context) {
        if (instance == null) {
            instance = new SolicitationNotificationFirebase(context);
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

        // Both branches pick the splash screen, so the tap target is the same either way.
        if (MatchActivity.isOpened) {
            intentNotification = new Intent(mContext, SplashActivity.class);
        } else {
            intentNotification = new Intent(mContext, SplashActivity.class);
        }

        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        builder.addParentStack(MatchActivity.class);
        builder.addNextIntent(intentNotification);
        Random ran = new Random();

        // The request code is only 0 to 9, so notifications may share a PendingIntent, which
        // FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pending = builder.getPendingIntent(ran.nextInt(10), PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = null;
        try {
            // Blocks until the icon loads. Any failure leaves bitmap null, so no large icon is
            // shown.
            bitmap = Picasso.with(mContext).load(mMessage.getIcon()).get();
        } catch (Exception ignored) {
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, NotificationUtils.getChannelId(mContext, "default", "default"));
        notification.setTicker(mMessage.getTitle());
        notification.setAutoCancel(true);
        notification.setContentTitle(mMessage.getTitle());
        notification.setContentText(mMessage.getMessage());
        notification.setSmallIcon(R.mipmap.icon_transparent);
        notification.setLargeIcon(bitmap);
        notification.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        notification.setContentIntent(pending);
        // Each notification counts as one pending item on the badge.
        notification.setNumber(1);

        if (!MatchActivity.isOpened) {
            if(SharedPreferencesCustom.getNotificationSound(mContext) != 0) {
                notification.setVibrate(new long[] { 0, 300, 200, 300 });
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notification.setSound(sound);
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is getUserId cast to int, so a later request carrying the same user id replaces
        // the earlier notification.
        mNotificationManager.notify((int) mMessage.getUserId(), notification.build());
    }
}
