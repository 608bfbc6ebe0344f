/*
 * Turns a credits payload into a system notification. The messaging service gets the shared
 * instance through getInstance, and getMessageNotification stores the payload and builds the
 * notification at once, so the payload field only matters during that call. A tap opens the match
 * screen if it is open, or the splash screen if not, on top of the match screen's declared
 * parents. The large icon is fetched synchronously from the payload's icon.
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
import com.lanrazo.model.Credits;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class CreditsNotificationFirebase {

    private static CreditsNotificationFirebase instance;
    private Context mContext;
    private Credits mCredits;

    public CreditsNotificationFirebase(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates one instance and keeps the context from the first call. Later calls ignore
     * their context until clearInstance resets the field.
     */
    public static CreditsNotificationFirebase getInstance(Context context) {
        if (instance == null) {
            instance = new CreditsNotificationFirebase(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void getMessageNotification(Credits credits) {
        this.mCredits = credits;
        showNotification();
    }

    private void showNotification() {
        Intent intentNotification;

        if (MatchActivity.isOpened) {
            intentNotification = new Intent(mContext, MatchActivity.class);
        } else {
            intentNotification = new Intent(mContext, SplashActivity.class);
        }

        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        // The parent chain declared for MatchActivity goes beneath the target, so Back from the
        // target walks through those parents.
        builder.addParentStack(MatchActivity.class);
        builder.addNextIntent(intentNotification);
        Random ran = new Random();

        // Request codes range only from 0 to 9, so two notifications can share one PendingIntent.
        // FLAG_UPDATE_CURRENT then updates the existing one in place instead of creating another.
        PendingIntent pending = builder.getPendingIntent(ran.nextInt(10), PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = null;
        try {
            // Picasso's get blocks until the image loads, so this must run off the main thread, as
            // it does inside a messaging service callback. Any failure leaves bitmap null, and the
            // notification then shows no large icon.
            bitmap = Picasso.with(mContext).load(mCredits.getIcon()).get();
        } catch (Exception ignored) {
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, NotificationUtils.getChannelId(mContext, "default", "default"));
        notification.setTicker(mCredits.getTitle());
        notification.setAutoCancel(true);
        notification.setContentTitle(mCredits.getTitle());
        notification.setContentText(mCredits.getMessage());
        notification.setSmallIcon(R.mipmap.icon_transparent);
        notification.setLargeIcon(bitmap);
        notification.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        notification.setContentIntent(pending);
        // Each notification counts as one pending item on the badge.
        notification.setNumber(1);

        // Sound plays whenever the preference is nonzero, even while the match screen is open. No
        // vibration is set for credits.
        if (SharedPreferencesCustom.getNotificationSound(mContext) != 0){
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.setSound(sound);
        }

        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from the current time, independent of the request code, so each message
        // gets its own notification.
        nm.notify((int) System.currentTimeMillis(), notification.build());
    }
}
