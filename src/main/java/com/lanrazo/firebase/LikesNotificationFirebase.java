/*
 * Shows a system notification for a likes payload on its own likes channel, whose visible name
 * comes from a string resource. getInstance gives one shared object, and getMessageNotification
 * stores the payload and builds the notification right away. A tap opens the match screen when it
 * is open, or the splash screen if not, with the match screen's parents below it. Sound and
 * vibration apply only while the match screen is closed and the sound preference is on.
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
import com.lanrazo.model.Likes;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class LikesNotificationFirebase {

    private static LikesNotificationFirebase instance;
    private Context mContext;
    private Likes mLikes;

    public LikesNotificationFirebase(Context context) {
        this.mContext = context;
    }

    public static LikesNotificationFirebase getInstance(Context context) {
        if (instance == null) {
            instance = new LikesNotificationFirebase(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void getMessageNotification(Likes likes) {
        this.mLikes = likes;
        showNotification();
    }

    private void showNotification() {
        Intent intentNotification;

        if(MatchActivity.isOpened){
            intentNotification = new Intent(mContext, MatchActivity.class);
        }else{
            intentNotification = new Intent(mContext, SplashActivity.class);
        }

        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        builder.addParentStack(MatchActivity.class);
        builder.addNextIntent(intentNotification);
        Random ran = new Random();

        // The request code is 0 to 9, so likes notifications may share a PendingIntent, which
        // FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pending = builder.getPendingIntent(ran.nextInt(10), PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = null;
        try {
            // Blocks until Picasso loads the icon. Any exception leaves bitmap null, so the
            // notification just has no large icon.
            bitmap = Picasso.with(mContext).load(mLikes.getIcon()).get();
        } catch (Exception ignored) {
        }

        String channelName = mContext.getString(R.string.notification_channel_likes_name);

        NotificationCompat.Builder notification;

        // On Android O and later, getChannelId creates the likes channel on first use. A channel
        // that already exists keeps its first name and settings.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NotificationUtils.getChannelId(mContext, NotificationUtils.CHANNEL_ID_LIKES, channelName));
        notification = mBuilder;
        notification.setTicker(mLikes.getTitle());
        notification.setAutoCancel(true);
        notification.setContentTitle(mLikes.getTitle());
        notification.setContentText(mLikes.getMessage());
        notification.setSmallIcon(R.mipmap.icon_transparent);
        notification.setLargeIcon(bitmap);
        notification.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        notification.setContentIntent(pending);

        // The badge count is fixed at 1 on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.setNumber(1);
        }else{
            notification.setNumber(1);
        }

        // Stays silent while the match screen is open, where the messaging service also updates
        // the in-app bottom bar.
        if (!MatchActivity.isOpened) {
            if (SharedPreferencesCustom.getNotificationSound(mContext) != 0){
                // The pattern is in milliseconds: wait 0, vibrate 300, pause 200, vibrate 300.
                notification.setVibrate(new long[] { 0, 300, 200, 300 });
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notification.setSound(sound);
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // The id is a random int over the full range, so each like gets its own notification.
            mNotificationManager.notify(ran.nextInt(), notification.build());
        }
    }
}
