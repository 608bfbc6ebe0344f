/*
 * Shows a system notification for a broadcast topic payload on the default channel. The messaging
 * service decides which topics reach it, and getMessageNotification stores the payload and builds
 * the notification at once. A tap opens only the splash screen, with no parent stack, and sound
 * follows the payload's own flag rather than the user's preference.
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
import com.lanrazo.activity.SplashActivity;
import com.lanrazo.model.Topicos;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class TopicosFirebase {

    private static TopicosFirebase instance;
    private Context mContext;
    private Topicos mTopicos;

    public TopicosFirebase(Context context) {
        this.mContext = context;
    }

    public static TopicosFirebase getInstance(Context context) {
        if (instance == null) {
            instance = new TopicosFirebase(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void getMessageNotification(Topicos topicos) {
        this.mTopicos = topicos;
        showNotification();
    }

    public void showNotification() {
        Intent intentNotification = new Intent(mContext, SplashActivity.class);

        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        builder.addNextIntent(intentNotification);
        Random ran = new Random();

        // The request code is only 0 to 9, so notifications may share a PendingIntent, which
        // FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pending = builder.getPendingIntent(ran.nextInt(10), PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = null;
        try {
            // Blocks until the icon loads. On failure bitmap stays null and no large icon is
            // shown.
            bitmap = Picasso.with(mContext).load(mTopicos.getIcon()).get();
        } catch (Exception ignored) {
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, NotificationUtils.getChannelId(mContext, "default", "default"));
        notification.setTicker(mTopicos.getTitle());
        notification.setAutoCancel(true);
        notification.setContentTitle(mTopicos.getTitle());
        notification.setContentText(mTopicos.getMessage());
        notification.setSmallIcon(R.mipmap.icon_transparent);
        notification.setLargeIcon(bitmap);
        notification.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        notification.setContentIntent(pending);
        notification.setNumber(1);

        // getSound comes from the payload, so the sender decides whether it plays. No vibration is
        // set.
        if (mTopicos.getSound()) {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.setSound(sound);
        }

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 1, so each new topic notification replaces the previous one if it is
        // still showing.
        mNotificationManager.notify(1, notification.build());
    }
}
