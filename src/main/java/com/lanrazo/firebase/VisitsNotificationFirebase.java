/*
 * Shows a system notification for one visit. The caller gets the shared instance, then passes a
 * Visits to getMessageNotification, which stores it and builds the notification. The tap target
 * depends on whether MatchActivity is open. The large icon is loaded while the notification is
 * being built, and each notification is posted under a random id.
 */
package com.lanrazo.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.SplashActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Visits;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class VisitsNotificationFirebase {

    /**
     * Holds the shared instance; clearInstance empties it so the next getInstance builds a new one
     * with the context it is given.
     */
    private static VisitsNotificationFirebase instance = null;

    private Context mContext;
    private Visits mVisits;

    public VisitsNotificationFirebase(Context context) {
        this.mContext = context;
    }

    /**
     * Once the instance exists, the context passed here is ignored and the first one is kept.
     */
    public static VisitsNotificationFirebase getInstance(Context context) {
        if (instance == null) {
            instance = new VisitsNotificationFirebase(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The visit is kept in a field because showNotification reads it instead of taking a
     * parameter.
     */
    public void getMessageNotification(Visits visits) {
        mVisits = visits;
        showNotification();
    }

    private void showNotification() {

        Intent intent;
        // A tap returns to MatchActivity while it is open; otherwise the app starts from
        // SplashActivity.
        if (MatchActivity.isOpened) {
            intent = new Intent(mContext, MatchActivity.class);
        } else {
            intent = new Intent(mContext, SplashActivity.class);
        }

        // The stack builder object will contain an artificial back
        // stack for the started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Adds the back stack for the Intent
        // (but not the Intent itself)
        stackBuilder.addParentStack(MatchActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(intent);

        Random random = new Random();
        // The request code is drawn from 0 to 9, so two visits that draw the same code, say 4,
        // share one PendingIntent, and FLAG_UPDATE_CURRENT updates it with the later intent.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(random.nextInt(10), PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = null;
        try {
            // get() loads synchronously, so this blocks until the image arrives or fails.
            largeIcon = Picasso.with(mContext).load(mVisits.getIcon()).get();
        } catch (Exception e) {
            // The large icon is optional; show the notification without it
        }

        String channelName = mContext.getString(R.string.notification_channel_visits_name);
        NotificationCompat.Builder messageChannel = new NotificationCompat.Builder(mContext, NotificationUtils.getChannelId(mContext, "com.mequeres.channel.visits", channelName));
        messageChannel.setTicker(mVisits.getTitle());
        messageChannel.setAutoCancel(true);
        messageChannel.setContentTitle(mVisits.getTitle());
        messageChannel.setContentText(mVisits.getMessage());

        messageChannel.setSmallIcon(R.mipmap.icon_transparent);
        messageChannel.setLargeIcon(largeIcon);
        messageChannel.setColor(mContext.getResources().getColor(R.color.colorPrimary));

        messageChannel.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The badge number is 1 on every SDK level.
            messageChannel.setNumber(1);
        } else {
            messageChannel.setNumber(1);
        }

        // Sound and vibration are added only when MatchActivity is closed and the stored sound
        // setting is non-zero; the pattern waits 0 ms, vibrates 300, pauses 200, vibrates 300.
        if (!MatchActivity.isOpened) {
            if (SharedPreferencesCustom.getNotificationSound(mContext) != 0) {
                messageChannel.setVibrate(new long[]{0, 300, 200, 300});
                messageChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The id is a random int over the full range, so each visit gets its own notification.
            notificationManager.notify(random.nextInt(), messageChannel.build());
        }

    }
}
