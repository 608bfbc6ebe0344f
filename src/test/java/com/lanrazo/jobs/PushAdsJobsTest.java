/*
 * Robolectric tests that deliver push messages straight to MyFirebaseMessagingService, drive the
 * start, login, home, profile, chat and gallery screens, and check what follows: posted
 * notifications, bottom-bar badges, stored preferences, subscribed topics, and the records the
 * stub server keeps. Before each test, freshDevice clears the notification singletons,
 * MatchActivity's and MessagereadActivity's static fields and every subscribed topic. This makes
 * one test's home screen, chat screen or topics invisible to the next. Every screen goes through
 * open, which records its controller in opened so closeScreens can tear it down after the test.
 * Helpers read the stub server's users and advert events under the server's own lock.
 */
package com.lanrazo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.GalleryActivity;
import com.lanrazo.activity.LoginActivity;
import com.lanrazo.activity.MainActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.activity.SplashActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.firebase.CreditsNotificationFirebase;
import com.lanrazo.firebase.LikesNotificationFirebase;
import com.lanrazo.firebase.MessageNotificationFirebase;
import com.lanrazo.firebase.MyFirebaseMessagingService;
import com.lanrazo.firebase.SolicitationNotificationFirebase;
import com.lanrazo.firebase.TopicosFirebase;
import com.lanrazo.firebase.VisitsNotificationFirebase;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Photos;
import com.lanrazo.model.Users;
import com.lanrazo.presenter.PresenterNotification;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;
import stubserver.StubServer;

/** Push notifications, the push token and topics, and the ad slots. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsJobsTest {

    /**
     * The Robolectric application of the current test, used as the context for intents,
     * preferences, the notification manager and service binding.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshDevice() {
        // The singletons keep the first context they get; a new test runs on a new application.
        PresenterNotification.clearInstance();
        MessageNotificationFirebase.clearInstance();
        VisitsNotificationFirebase.clearInstance();
        LikesNotificationFirebase.clearInstance();
        CreditsNotificationFirebase.clearInstance();
        TopicosFirebase.clearInstance();
        SolicitationNotificationFirebase.clearInstance();
        // As in a new process, whatever screens earlier tests left behind.
        MatchActivity.isOpened = false;
        MatchActivity.mMatchActivity = null;
        MessagereadActivity.isOpened = false;
        // Without this, a topic subscribed in an earlier test would decide the contains and
        // notContains checks on getTopics regardless of what this test's screens subscribe.
        for (String topic : FirebaseMessaging.getTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    @After
    public void closeScreens() {
        // Each controller is paused, stopped and destroyed in that order, the lifecycle an
        // activity sees when it leaves; the activities go down in the order they were opened.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    // ------------------------------------------------------------------ push notifications

    @Test
    public void likesPushWhileHomeIsOpenRaisesLikesBadge() {
        // Genre 2 here; none of the assertions below depend on the gender topic.
        signedIn("Lia Push", 2);
        MatchActivity home = open(MatchActivity.class, new Intent(app, MatchActivity.class));

        // The data key names the kind of push; a like carries no sender, so its box_de is 0.
        push(null, "likes", payload("Nova curtida", "Alguém curtiu você", 0));
        // The badge can change after push returns, so the test waits up to 10000 for it. Item 0
        // must then read 1 while item 1 stays at 0, which shows the like went to one bar item
        // only.
        Host.idleUntil(() -> badge(home, 0) == 1, 10000);

        assertEquals(1, badge(home, 0));
        assertEquals(0, badge(home, 1));
        // Likes also post on their own channel while home is open.
        Notification n = onlyNotification();
        assertEquals("com.mequeres.channel.likes", n.getChannelId());

        // A second like must move the same badge from 1 to 2, counting up rather than resetting.
        push(null, "likes", payload("Nova curtida", "Outra curtida", 0));
        Host.idleUntil(() -> badge(home, 0) == 2, 10000);
        assertEquals(2, badge(home, 0));
    }

    @Test
    public void messagePushWhileHomeIsClosedPostsNotificationThatOpensTheApp() throws Exception {
        signedIn("Rui Push", 4);
        // A second account is needed so the payload can carry a real sender id, both in box_de and
        // in contact_user1.
        Users sender = Host.signUp("Bia Sender", 2, 4, 27);

        JsonObject contact = payload("Bia Sender", "Oi, tudo bem?", sender.getUserId());
        contact.addProperty("contact_user1", sender.getUserId());
        // No home screen is open in this test, so the push takes the home-closed path and a system
        // notification is expected instead of a badge.
        push(null, "contact", contact);

        Notification n = onlyNotification();
        assertEquals("Oi, tudo bem?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Bia Sender", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("com.mequeres.channel.messages", n.getChannelId());

        // A tap opens the app at its start.
        n.contentIntent.send();
        Intent started = Host.nextStarted(10000);
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void creditsPushPostsOnTheDefaultChannel() {
        signedIn("Caio Credits", 4);

        // Home is closed here as well, so the credits push must appear as a system notification.
        push(null, "credits", payload("Créditos", "Você ganhou 5 créditos", 0));

        Notification n = onlyNotification();
        assertEquals("default", n.getChannelId());
        assertNotNull("the default channel exists, so Android 8+ shows it",
                notifications().getNotificationChannel("default"));
        assertEquals("Você ganhou 5 créditos", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messagePushFollowsOpenChatAndMessagesSetting() {
        signedIn("Edu Chat", 4);
        Users sender = Host.signUp("Ana Chat", 2, 4, 30);
        Users other = Host.signUp("Ivo Chat", 4, 2, 31);
        // Home is opened before any push, so each message below should update bar item 3 instead
        // of posting a notification.
        MatchActivity home = open(MatchActivity.class, new Intent(app, MatchActivity.class));
        JsonObject fromSender = payload("Ana Chat", "Olá", sender.getUserId());
        fromSender.addProperty("contact_user1", sender.getUserId());

        // Home open: the in-app bar only, no system notification.
        push(null, "contact", fromSender);
        Host.idleUntil(() -> badge(home, 3) == 1, 10000);
        assertEquals(1, badge(home, 3));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // The chat with that sender is open (from the sender's profile): nothing is raised.
        UsersProfileActivity profile = open(UsersProfileActivity.class, profileIntent(sender));
        // The chat is reached as a user would reach it: the profile's message button gets its
        // listener only after the profile loads, so the test waits up to 5000 for it before
        // clicking.
        View write = profile.findViewById(R.id.pf_button_message);
        assertTrue(Host.idleUntil(write::hasOnClickListeners, 5000));
        write.performClick();
        // The binding must be registered before MessagereadActivity is built, so the chat screen's
        // bind to MqttService receives a binder during setup.
        bindChatService();
        open(MessagereadActivity.class, Host.nextStarted(10000));
        push(null, "contact", fromSender);
        // A condition that never holds just lets pending work run for 200. A late badge update
        // from the push would then show in the check below.
        Host.idleUntil(() -> false, 200);
        // Still 1: a message from the sender whose chat is open raises nothing.
        assertEquals(1, badge(home, 3));
        // Another sender's message still raises the bar.
        push(null, "contact", payload("Ivo Chat", "E aí?", other.getUserId()));
        Host.idleUntil(() -> badge(home, 3) == 2, 10000);
        assertEquals(2, badge(home, 3));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // Home closed and messages switched off in the settings: no notification.
        closeScreens();
        opened.clear();
        // signedIn stored 1 for messages; switching it to 0 is the only change from the
        // home-closed case that posted a notification in the previous test.
        SharedPreferencesCustom.setNotificationMessages(app, 0);
        push(null, "contact", fromSender);
        // Checked without waiting, since a notification in the home-closed case is posted before
        // push returns, as the earlier tests show.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void topicPushesFollowLoginAndHome() {
        // Topic pushes use sender id 0. The topic path goes in the RemoteMessage's from, and the
        // data key is topicos_mk.
        JsonObject news = payload("Novidades", "Veja o que mudou", 0);

        // Logged out: the not_login topic shows.
        push("/topics/mequeres_topico_not_login", "topicos_mk", news);
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("default", onlyNotification().getChannelId());
        // Clears the shadow's list so the next size check counts only notifications from the next
        // pushes.
        notifications().cancelAll();

        // Logged in: not_login is not shown, the gender topic is, while home is closed.
        signedIn("Gil Topics", 4);
        push("/topics/mequeres_topico_not_login", "topicos_mk", news);
        assertEquals(0, shadowOf(notifications()).size());
        push("/topics/mequeres_topico_homens", "topicos_mk", news);
        assertEquals(1, shadowOf(notifications()).size());
        notifications().cancelAll();

        // Home open: only the "all" topic shows.
        open(MatchActivity.class, new Intent(app, MatchActivity.class));
        push("/topics/mequeres_topico_homens", "topicos_mk", news);
        assertEquals(0, shadowOf(notifications()).size());
        push("/topics/mequeres_topico_all", "topicos_mk", news);
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void solicitationPushRaisesContactsBadgeOrPostsOnTheDefaultChannel() {
        signedIn("Lara Request", 2);
        Users from = Host.signUp("Tom Request", 4, 2, 33);
        JsonObject request = payload("Tom Request", "Quer conversar com você", from.getUserId());
        request.addProperty("user_id", from.getUserId());

        // Home closed: the request is posted on the default channel with the payload's message as
        // its text.
        push(null, "solicitation", request);
        Notification n = onlyNotification();
        assertEquals("default", n.getChannelId());
        assertEquals("Quer conversar com você", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notifications().cancelAll();

        // With home open, the same request only raises the contacts counter kept in preferences,
        // from 0 to 1, and posts nothing.
        open(MatchActivity.class, new Intent(app, MatchActivity.class));
        push(null, "solicitation", request);
        Host.idleUntil(() -> SharedPreferencesCustom.getCountNotificationContacts(app) == 1, 10000);
        assertEquals(1, SharedPreferencesCustom.getCountNotificationContacts(app));
        assertEquals(0, shadowOf(notifications()).size());
    }

    // ------------------------------------------------------------------ push token and topics

    @Test
    public void welcomeLoginAndHomeSendTokenAndSubscribeTopics() {
        Host.server();
        Users me = Host.signUp("Leo Token", 4, 2, 29);

        // Logged out, the start leads to the welcome screen, which subscribes all and not_login.
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        Intent next = Host.nextStarted(5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = open(MainActivity.class, next);
        // Both topics must be subscribed by the time MainActivity's setup returns.
        assertTrue(FirebaseMessaging.getTopics().contains("mequeres_topico_all"));
        assertTrue(FirebaseMessaging.getTopics().contains("mequeres_topico_not_login"));

        main.findViewById(R.id.main_buttonlogin).performClick();
        Activity login = open(LoginActivity.class, Host.nextStarted(10000));
        ((EditText) login.findViewById(R.id.edit_login_email)).setText("leo.token@example.com");
        ((EditText) login.findViewById(R.id.edit_login_senha)).setText("secret1");
        // Reaching MatchActivity confirms the typed credentials were accepted for the account just
        // signed up.
        login.findViewById(R.id.btn_logar).performClick();
        Intent home = Host.nextStarted(5000);
        assertEquals(MatchActivity.class.getName(), home.getComponent().getClassName());

        // The same instance-id token must appear in two places: the stored preference, and the
        // fb_token field of the user's record on the stub server.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(app));
        assertEquals(token, serverUser(me).get("fb_token").getAsString());

        // Home subscribes the topic of the user's gender (4 = men).
        open(MatchActivity.class, home);
        assertTrue(FirebaseMessaging.getTopics().contains("mequeres_topico_homens"));
        assertFalse(FirebaseMessaging.getTopics().contains("mequeres_topico_mulheres"));
    }

    @Test
    public void splashSendsTheStoredTokenForASignedInUser() {
        Users me = signedIn("Nina Splash", 2);
        // Before any start, the server record has no token at all, so the later check proves a
        // start sent it.
        assertFalse(serverUser(me).has("fb_token"));

        // The first start stores the instance-id token; its request was built before the token came.
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Signed in, so the start goes straight to home.
        assertEquals(MatchActivity.class.getName(), Host.nextStarted(5000).getComponent().getClassName());
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(app));

        // The next start sends it.
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        Intent home = Host.nextStarted(5000);
        assertEquals(MatchActivity.class.getName(), home.getComponent().getClassName());
        // The second start sends the token stored by the first.
        assertEquals(token, serverUser(me).get("fb_token").getAsString());
        open(MatchActivity.class, home);
        // Genre 2 here, so the gender topic is mulheres and homens stays unsubscribed.
        assertTrue(FirebaseMessaging.getTopics().contains("mequeres_topico_mulheres"));
        assertFalse(FirebaseMessaging.getTopics().contains("mequeres_topico_homens"));
    }

    // ------------------------------------------------------------------ ad slots

    @Test
    public void profileShowsServerAdvertAndServerCountsViewAndClick() {
        Users me = signedIn("Ada Advert", 2);
        Users seen = Host.signUp("Max Advert", 4, 2, 35);

        UsersProfileActivity profile = open(UsersProfileActivity.class, profileIntent(seen));
        ViewGroup container = profile.findViewById(R.id.native_ad_container);
        // Waits until both the ad view is filled in and the server holds at least one view event,
        // since either can finish first.
        assertTrue(Host.idleUntil(() -> container.getChildCount() > 0 && events(me, "advert_visualization") > 0, 5000));

        assertEquals(View.VISIBLE, container.getVisibility());
        List<String> texts = Host.texts(container);
        assertTrue(texts.toString(), texts.contains("Lanrazo Premium"));
        assertTrue(texts.toString(), texts.contains("Saiba mais"));
        // Exactly one view event, not one per layout pass or per wait.
        assertEquals(1, events(me, "advert_visualization"));

        // The call-to-action starts an ACTION_VIEW intent with the advert's address, and the
        // server must then record one click event for this user.
        container.findViewById(R.id.native_ad_call_to_action).performClick();
        Intent web = Host.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.datingapp.example/premium", web.getDataString());
        assertTrue(Host.idleUntil(() -> events(me, "advert_user_click") == 1, 3000));
    }

    @Test
    public void withoutAnAdvertTheProfileFallsBackToAdMobWhichGetsNoFill() {
        Users me = signedIn("Bea NoAdvert", 2);
        Users seen = Host.signUp("Zeca NoAdvert", 4, 2, 36);
        StubServer server = Host.server();
        List<JsonElement> saved = new ArrayList<>();
        // The server's list is emptied under its own lock, the same monitor serverUser and events
        // use, so no request can read it half-emptied.
        synchronized (server) {
            server.adverts.forEach(saved::add);
            // Removes from the front until empty. saved keeps the originals in order so the
            // finally block can restore them for later tests.
            while (server.adverts.size() > 0) {
                server.adverts.remove(0);
            }
        }
        try {
            UsersProfileActivity profile = open(UsersProfileActivity.class, profileIntent(seen));
            // The test waits for this preference to read 1, then 300 more, so any fallback load
            // has finished before the slot is checked.
            assertTrue(Host.idleUntil(() -> SharedPreferencesCustom.getPreferenceAdsVerifyDatabase(profile) == 1, 5000));
            Host.idleUntil(() -> false, 300);
            ViewGroup container = profile.findViewById(R.id.native_ad_container);
            // With no fill the slot stays empty and hidden, and the server records no view event
            // for this user.
            assertEquals(0, container.getChildCount());
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(0, events(me, "advert_visualization"));
        } finally {
            synchronized (server) {
                saved.forEach(server.adverts::add);
            }
        }
    }

    @Test
    public void premiumUserGetsNoAdvertAndNoBanner() {
        Users me = signedIn("Ivo Premium", 4);
        // Set after signedIn, so it overrides whatever level the sign-in stored.
        SharedPreferencesCustom.setPreferenceUserLevel(app, 3);
        Users seen = Host.signUp("Rita Premium", 2, 4, 37);

        UsersProfileActivity profile = open(UsersProfileActivity.class, profileIntent(seen));
        // Only time passes here; no positive condition marks the end of ad loading.
        Host.idleUntil(() -> false, 500);
        assertEquals(0, ((ViewGroup) profile.findViewById(R.id.native_ad_container)).getChildCount());
        // A null flag counts every advert event of this user, so nothing of any kind may be
        // recorded.
        assertEquals(0, events(me, null));

        GalleryActivity gallery = open(GalleryActivity.class, galleryIntent());
        // The gallery banner slot is hidden entirely for this level.
        assertEquals(View.GONE, gallery.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void galleryBannerSlotHoldsAnEmptyAdViewOnNoFill() {
        signedIn("Ugo Banner", 4);
        GalleryActivity gallery = open(GalleryActivity.class, galleryIntent());
        ViewGroup banner = gallery.findViewById(R.id.banner_container);
        // For a regular user the slot holds exactly one AdView, and with no fill that view has no
        // children.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs up and in (genre 4 man, 2 woman) with the server's notification settings, as the login stores them. */
    private Users signedIn(String name, int genre) {
        // The second argument is the other genre: 4 gives 2, and 2 gives 4.
        Users user = Host.signUp(name, genre, genre == 4 ? 2 : 4, 28);
        Host.signIn(user);
        // Messages, visits and likes are all set to 1. Tests that expect suppression switch one
        // off themselves.
        SharedPreferencesCustom.setNotificationMessages(app, 1);
        SharedPreferencesCustom.setNotificationVisits(app, 1);
        SharedPreferencesCustom.setNotificationLikes(app, 1);
        return user;
    }

    /** Binds Paho's MqttService for the chat screen, as the system would. */
    private void bindChatService() {
        // Robolectric creates the service, and the shadow maps its component to the service's
        // binder. A bindService for MqttService then connects to it.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned. The
        // controller is kept so the activity can be torn down later.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Delivers a push as the push service does. */
    private void push(String from, String key, JsonObject value) {
        // One entry only: the data key names the kind of push, and its value is the payload
        // serialized as a JSON string.
        Map<String, String> data = new HashMap<>();
        data.put(key, value.toString());
        // A fresh service instance handles each push, and onMessageReceived is called directly.
        // Everything done synchronously inside it has happened by the time push returns.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(from, data));
    }

    /**
     * box_de is the sender's user id, or 0 for pushes without a sender.
     */
    private static JsonObject payload(String title, String message, long from) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("message", message);
        o.addProperty("box_de", from);
        return o;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification onlyNotification() {
        // Fails unless exactly one notification is posted, so an extra or a missing notification
        // shows up as a count mismatch.
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The count the badge on the bottom bar's item shows, 0 when none. */
    private static int badge(MatchActivity home, int item) {
        // The bar is read from MatchActivity's static field. The first QBadgeView child of the
        // item gives the count.
        ViewGroup itemView = MatchActivity.bottomNavigationView.getBottomNavigationItemView(item);
        for (int i = 0; i < itemView.getChildCount(); i++) {
            if (itemView.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) itemView.getChildAt(i)).getBadgeNumber();
            }
        }
        return 0;
    }

    private static JsonObject serverUser(Users user) {
        StubServer server = Host.server();
        synchronized (server) {
            // deepCopy is taken under the lock, so callers read a snapshot that later server
            // updates cannot change.
            return server.users.get(user.getUserId()).deepCopy();
        }
    }

    /** Advert events the server stored for the user, with the given flag (any when null). */
    private static int events(Users user, String flag) {
        StubServer server = Host.server();
        synchronized (server) {
            int n = 0;
            for (JsonObject e : server.advertEvents) {
                // Only events of this user count. A flag matches when the event has that property,
                // whatever its value.
                if (e.get("user_id").getAsLong() == user.getUserId() && (flag == null || e.has(flag))) {
                    n++;
                }
            }
            return n;
        }
    }

    private Intent profileIntent(Users user) {
        // The profile screen takes the user's id and name as extras.
        return new Intent(app, UsersProfileActivity.class).putExtra("userId", user.getUserId())
                .putExtra("userName", user.getUserName());
    }

    private Intent galleryIntent() {
        // An empty photo list at position 0 is enough to build the gallery and its banner slot.
        return new Intent(app, GalleryActivity.class).putExtra("photos_List", new ArrayList<Photos>()).putExtra("position", 0);
    }
}
