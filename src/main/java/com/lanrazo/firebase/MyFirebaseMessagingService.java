/*
 * Receives push messages and routes each data key either to in-app updates or to system
 * notifications. onNewToken saves the push token in preferences. onMessageReceived tests each key
 * (contact, solicitation, visits, likes, credits, topicos_mk) in its own if, so one payload with
 * several keys triggers several paths. The static MatchActivity.isOpened flag chooses between the
 * in-app bottom bar through PresenterNotification and the notification singletons, and preference
 * values gate some of the system notifications.
 */
package com.lanrazo.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.Credits;
import com.lanrazo.model.Likes;
import com.lanrazo.model.Topicos;
import com.lanrazo.model.Visits;
import com.lanrazo.presenter.PresenterNotification;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private Contacts mMessage;
    private Visits mVisits;
    private Likes mLikes;
    private Credits mCredits;
    private Topicos mTopicos;
    private Gson mGson;

    @Override
    public void onNewToken(String token){
        super.onNewToken(token);
        SharedPreferencesCustom.setTokenFirebaseNotification(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message){
        super.onMessageReceived(message);

        // Creates a new Gson for each message. The parsed model fields are overwritten on every
        // message and are only read within this call.
        mGson = new Gson();

        if(message.getData().size() > 0 && message.getData().containsKey("contact")) {
            mMessage = mGson.fromJson(message.getData().get("contact"), Contacts.class);
            if (MatchActivity.isOpened){
                // The bar is skipped only when the open chat belongs to the same sender, that is,
                // when isOpened_id_user equals getMessageDe.
                if (!MessagereadActivity.isOpened
                        || MessagereadActivity.isOpened && MessagereadActivity.isOpened_id_user
                        != mMessage.getMessageDe()){
                    PresenterNotification.getInstance(this).getNotificationBottomBarFirebaseMessage(message);
                }
            }
            // The system notification needs the messages preference to be nonzero and the match
            // screen to be closed, so with the match screen open only the bar is shown.
            if (SharedPreferencesCustom.getNotificationMessages(getApplicationContext()) != 0) {
                if (!MatchActivity.isOpened) {
                    MessageNotificationFirebase.getInstance(this).getMessageNotification(mMessage);
                }
            }
        }

        if(message.getData().size() > 0 && message.getData().containsKey(Contacts.CONTACT_SOLICITATION_KEY)) {
            // Requests go to exactly one place: the bar when the match screen is open, otherwise a
            // notification, with no preference check.
            if (MatchActivity.isOpened) {
                PresenterNotification.getInstance(this).getNotificationBottomBarFirebaseSolicitation();
            } else {
                SolicitationNotificationFirebase.getInstance(this).getMessageNotification(mGson.fromJson(message.getData().get(Contacts.CONTACT_SOLICITATION_KEY), Contacts.class));
            }
        }

        if(message.getData().size() > 0 && message.getData().containsKey("visits")) {
            if (MatchActivity.isOpened) {
                PresenterNotification.getInstance(this).getNotificationBottomBarFirebaseVisits(message);
            }
            // Unlike messages, visits and likes raise a system notification whenever their
            // preference is nonzero, in addition to the bar when the match screen is open.
            if (SharedPreferencesCustom.getNotificationVisits(getApplicationContext()) != 0) {
                mVisits = mGson.fromJson(message.getData().get("visits"), Visits.class);
                VisitsNotificationFirebase.getInstance(this).getMessageNotification(mVisits);
            }
        }

        if(message.getData().size() > 0 && message.getData().containsKey("likes")) {
            if (MatchActivity.isOpened) {
                PresenterNotification.getInstance(this).getNotificationBottomBarFirebaseLikes(message);
            }
            if (SharedPreferencesCustom.getNotificationLikes(getApplicationContext()) != 0) {
                mLikes = mGson.fromJson(message.getData().get("likes"), Likes.class);
                LikesNotificationFirebase.getInstance(this).getMessageNotification(mLikes);
            }
        }

        // Credits always produce a notification, with no preference check and no screen check.
        if(message.getData().size() > 0 && message.getData().containsKey("credits")) {
            mCredits = mGson.fromJson(message.getData().get("credits"), Credits.class);
            CreditsNotificationFirebase.getInstance(this).getMessageNotification(mCredits);
        }

        if (!MatchActivity.isOpened) {
            if(message.getData().size() > 0 && message.getData().containsKey("topicos_mk")) {
                // getFrom holds the topic the message came through, and matching is by substring.
                // The not-logged-in topic only notifies when the stored user id is 0.
                if (message.getFrom().contains("mequeres_topico_not_login")) {
                    if (SharedPreferencesCustom.getPreferenceUserId(this) == 0) {
                        mTopicos = mGson.fromJson(message.getData().get("topicos_mk"), Topicos.class);
                        TopicosFirebase.getInstance(this).getMessageNotification(mTopicos);
                    }
                } else if(message.getFrom().contains("mequeres_topico_mulheres") || message.getFrom().contains("mequeres_topico_homens")){
                    mTopicos = mGson.fromJson(message.getData().get("topicos_mk"), Topicos.class);
                    TopicosFirebase.getInstance(this).getMessageNotification(mTopicos);
                }
            }
        }

        // The all-users topic is checked outside the isOpened test, so it notifies whether or not
        // the match screen is open.
        if(message.getData().size() > 0 && message.getData().containsKey("topicos_mk")) {
            if (message.getFrom().contains("mequeres_topico_all")) {
                mTopicos = mGson.fromJson(message.getData().get("topicos_mk"), Topicos.class);
                TopicosFirebase.getInstance(this).getMessageNotification(mTopicos);
            }
        }
    }
}
