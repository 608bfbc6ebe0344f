/*
 * Drives the app's messaging screens under Robolectric, starting from a signed-in state. Each test
 * creates two fresh users on the stub server and seeds messages, likes or a block through post().
 * It then works the inbox, the match contact list or the chat screen, and checks both the views
 * and the server's stored messages and contacts. Asynchronous results are awaited with until(),
 * which idles through Host until a condition holds or 10 seconds pass. The server's shared lists
 * are read only inside synchronized(server). In the live-chat test, a Paho client on the broker
 * acts as the other user's app, trading typing flags and messages on topics built from the run's
 * prefix and both user ids.
 */
package com.lanrazo.jobs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessageActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.activity.PickerGalleryMessageActivity;
import com.lanrazo.activity.ProfilePhotoshowActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.model.Users;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Messaging jobs from a signed-in start against the backend stand-in; live chat over the local Mosquitto
 * broker (127.0.0.1:1883), where a plain Paho client plays the other user's app.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

    /**
     * The Robolectric application, used for strings, system services and shadow checks of started
     * activities and granted permissions.
     */
    private Application app;
    /**
     * Shared with the app's network calls, so its mqttPrefix, messages and contacts are read and
     * written under its own lock.
     */
    private StubServer server;
    /**
     * The signed-in user whose screens are driven.
     */
    private Users me;
    /**
     * The conversation partner; it acts only through post() with its own token, never through the
     * UI.
     */
    private Users other;
    /**
     * Created only by liveChatOverTheBroker and left null elsewhere, which is why tearDown checks
     * it before disconnecting.
     */
    private MqttClient peer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Host.server();
        // Eight characters of a random UUID make both user names and the topic prefix unique per
        // run, so text-based row lookups find exactly this run's rows.
        String n = UUID.randomUUID().toString().substring(0, 8);
        me = Host.signUp("Ana" + n, 2, 1, 25);
        other = Host.signUp("Bruno" + n, 1, 2, 27);
        synchronized (server) {
            // A topic prefix of this run's own, so chats of other runs on the same broker never cross.
            server.mqttPrefix = "lanrazo" + n;
        }
        // The prefix is set before sign-in, so it is already in place when the app starts.
        Host.signIn(me);
        // The host's part: Robolectric binds Paho's service only when its binder is registered.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        // The binder from the real service's onBind is registered for this component, so the app's
        // bindService call connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    @After
    public void tearDown() throws Exception {
        // isConnected also covers a client whose connect failed or whose connection already
        // dropped.
        if (peer != null && peer.isConnected()) {
            peer.disconnect();
        }
    }

    // ------------------------------------------------------------------ inbox

    @Test
    public void inboxListsTheContactAndTheMatchStripAndOpensTheConversationAndTheProfile() throws Exception {
        // A message from the other user to me, which creates the contact row the inbox lists.
        post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                "box_text", "Oi, tudo bem?");
        // A match without messages, expected in the match strip rather than as a conversation row.
        Users match = matchWithMe("Carla");

        Activity home = inbox();
        View row = waitForRow(home, other.getUserName());
        RecyclerView rows = home.findViewById(R.id.rv_message_inbox);
        assertTrue(Host.texts(row).contains("Oi, tudo bem?"));
        assertTrue(until(() -> Host.texts(rows).contains(match.getUserName())));

        row.performClick();
        // Waits up to 10 seconds for the next activity the app starts.
        Intent chat = Host.nextStarted(10000);
        assertEquals(MessagereadActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getUserName(), chat.getStringExtra("userName"));
        // otherOf requires me on one side of the chat extras and returns the other side.
        assertEquals(other.getUserId(), otherOf(chat));

        // The row is looked up again because the earlier view may be bound to something else after
        // the list refreshes.
        waitForRow(home, other.getUserName()).findViewById(R.id.ms_inbox_image).performClick();
        Intent profile = Host.nextStarted(10000);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.getUserId(), profile.getLongExtra("userId", 0));
    }

    @Test
    public void longPressOnAConversationDeletesItOnTheServer() throws Exception {
        post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                "box_text", "Apaga isso");
        Activity home = inbox();
        waitForRow(home, other.getUserName());
        RecyclerView rows = home.findViewById(R.id.rv_message_inbox);
        // The match strip's empty answer takes its placeholder row out: press once the list has settled.
        assertTrue(until(() -> rows.getAdapter().getItemCount() == 1));
        // Looked up again after the count settles, since removing the placeholder can rebind rows.
        View row = waitForRow(home, other.getUserName());

        longPress(rows, row);
        // The home screen's own modals may open on top meanwhile: the confirmation itself is answered.
        AlertDialog[] confirm = new AlertDialog[1];
        // The one-element array lets the lambda store the found dialog, since lambdas capture only
        // effectively final locals.
        assertTrue(until(() -> (confirm[0] = dialogWith(app.getString(R.string.message_modal_delete_message))) != null));
        confirm[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The row must leave the screen first; then the server must have marked the contact hidden
        // for me rather than kept it plain.
        assertTrue(until(() -> !Host.texts(rows).contains(other.getUserName())));
        assertTrue(until(() -> hiddenForMe(contactWithOther())));
    }

    @Test
    public void anInboxWithoutConversationsOrMatchesShowsTheEmptyPanel() {
        Activity home = inbox();
        // The null check covers the layout not being inflated until the Messages tab is shown.
        assertTrue(until(() -> home.findViewById(R.id.message_relativelayoutempty) != null
                && home.findViewById(R.id.message_relativelayoutempty).isShown()));
        assertTrue(Host.texts(home.getWindow().getDecorView()).contains("Você ainda não tem conversas."));
    }

    // ------------------------------------------------------------------ match contacts

    @Test
    public void messageActivityListsMatchContactsOpensTheChatAndDeletes() throws Exception {
        Users match = matchWithMe("Dora");
        // Launched directly, not through the home screen, to test this screen's own list.
        Activity activity = Host.launch(new Intent(app, MessageActivity.class));
        View row = waitForRow(activity, match.getUserName());

        row.performClick();
        Intent chat = Host.nextStarted(10000);
        assertEquals(MessagereadActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(match.getUserId(), otherOf(chat));
        // The contact id must travel with the chat so the chat screen can act on the contact.
        assertNotNull(chat.getStringExtra("contactId"));

        RecyclerView rows = activity.findViewById(R.id.rv_message_inbox);
        longPress(rows, waitForRow(activity, match.getUserName()));
        // Confirms the deletion dialog opened by the long press.
        positive();
        assertTrue(until(() -> childWith(rows, match.getUserName()) == null));
        // No wait is needed here, because the row disappears only after the server has answered.
        assertTrue(hiddenForMe(contactWith(match)));
    }

    // ------------------------------------------------------------------ chat

    @Test
    public void chatShowsHistoryAndSendsAText() throws Exception {
        post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                "box_text", "Primeira mensagem");
        MessagereadActivity chat = openChat();
        // History comes from the server after the chat opens, so it is awaited.
        assertTrue(until(() -> Host.texts(chat.findViewById(R.id.messagesList)).contains("Primeira mensagem")));

        type(chat, "Resposta minha");
        // The send goes to the server; the next wait succeeds only once the stored copy exists.
        chat.findViewById(R.id.chat_input_send).performClick();

        assertTrue(until(() -> sentByMe("Resposta minha") != null));
        JsonObject stored = sentByMe("Resposta minha");
        // The stored message must be addressed to the other user.
        assertEquals(other.getUserId(), stored.get("box_para").getAsLong());
        assertTrue(Host.texts(chat.findViewById(R.id.messagesList)).contains("Resposta minha"));
    }

    @Test
    public void olderMessagesLoadOnScrollingUp() throws Exception {
        // Twelve messages from the other user. The test expects msg 12 without scrolling and msg 1
        // only after scrolling.
        for (int i = 1; i <= 12; i++) {
            post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                    "box_text", "msg " + i);
        }
        MessagereadActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.messagesList);
        assertTrue(until(() -> Host.texts(list).contains("msg 12")));

        // The oldest page is asked for when the top of the list comes into view.
        assertTrue(until(() -> {
            // The last adapter position is the top of this list. It is recomputed each round
            // because every older page that loads raises the count.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(list).contains("msg 1");
        }));
        // Once the oldest message is on screen, its neighbour must be too.
        assertTrue(Host.texts(list).contains("msg 2"));
    }

    @Test
    public void imageChosenInThePickerIsSentAndOpensAtTheServersUrl() throws Exception {
        post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                "box_text", "Manda uma foto");
        // The photo is registered before the chat opens, so the picker's gallery query finds it.
        File photo = photoInGallery();
        MessagereadActivity chat = openChat();
        assertTrue(until(() -> Host.texts(chat.findViewById(R.id.messagesList)).contains("Manda uma foto")));

        chat.findViewById(R.id.chat_input_attachment).performClick();
        Intent pick = Host.nextStarted(10000);
        assertEquals(PickerGalleryMessageActivity.class.getName(), pick.getComponent().getClassName());
        // Granted before the picker launches, so it can read the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity picker = Host.launch(pick);
        RecyclerView grid = picker.findViewById(R.id.rv_list_picker_gallery);
        // Child 1 is the photo, as the asserted result path shows.
        assertTrue(until(() -> grid.getChildCount() >= 2));
        grid.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // The picker returns the file's URI string under the "path" extra.
        assertEquals(Uri.fromFile(photo).toString(), shadowOf(picker).getResultIntent().getStringExtra("path"));
        // Feeds the picker's result back to the chat, as the system would on return.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue(until(() -> sentImage() != null));
        String url = sentImage().get("media").getAsString();
        // The stored media must point at the stub server's uploads, not the local file.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/uploads/"));

        // The bubble shows the local file until the app has handled the server's reply; then it opens the server's url.
        RecyclerView list = chat.findViewById(R.id.messagesList);
        // The bubble is clicked every round. Early clicks open the local file, so the loop keeps
        // going until a started intent carries the server's url.
        Intent[] shown = new Intent[1];
        assertTrue(until(() -> {
            View bubble = imageBubble(list);
            if (bubble != null) {
                bubble.performClick();
                // Null when the click started nothing, in which case the loop tries again.
                shown[0] = shadowOf(app).getNextStartedActivity();
            }
            return shown[0] != null && url.equals(shown[0].getStringExtra("photoImage"));
        }));
        // The server's url must open in the photo viewer.
        assertEquals(ProfilePhotoshowActivity.class.getName(), shown[0].getComponent().getClassName());
    }

    @Test
    public void chatCopiesAMessageOpensTheProfileAndDeletesTheConversation() throws Exception {
        post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                "box_text", "Copia isto");
        MessagereadActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.messagesList);
        assertTrue(until(() -> Host.texts(list).contains("Copia isto")));

        // The long click opens the message's action menu, in which Copy is then chosen.
        bubbleWith(list, "Copia isto").performLongClick();
        shadowOf(chat).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the bubble's text.
        assertEquals("Copia isto", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(chat).clickMenuItem(R.id.item_message_read_profile);
        Intent profile = Host.nextStarted(10000);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.getUserId(), profile.getLongExtra("userId", 0));

        shadowOf(chat).clickMenuItem(R.id.item_message_read_delete);
        positive();
        // The screen finishes after the server confirms deletion, with is_delete_message set to 1
        // for its caller.
        assertTrue(until(chat::isFinishing));
        assertEquals(1, shadowOf(chat).getResultIntent().getIntExtra("is_delete_message", 0));
        assertTrue(hiddenForMe(contactWithOther()));
    }

    @Test
    public void aSendThatFailsOrIsRefusedRemovesTheOptimisticBubble() throws Exception {
        post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                "box_text", "Vou te bloquear");
        MessagereadActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.messagesList);
        assertTrue(until(() -> Host.texts(list).contains("Vou te bloquear")));
        // Baseline count: every failed send below must return the list to exactly this size.
        int shown = list.getAdapter().getItemCount();

        // The next send is made while Host.offline holds the chat's client offline.
        Host.offline(chat::getApiRetorift);
        type(chat, "Sem rede");
        chat.findViewById(R.id.chat_input_send).performClick();
        // The bubble appears at once on click, before any answer.
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        // After the failure the bubble is removed and a server-error toast is shown.
        assertTrue(until(() -> list.getAdapter().getItemCount() == shown));
        assertFalse(Host.texts(list).contains("Sem rede"));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.splash_modal_server_error_message)));
        chat.getApiRetorift();

        // The other user blocks me; the server then refuses my sends.
        post(other, "users/profile/block", "user_id", me.getUserId(), "my_user_id", other.getUserId());
        type(chat, "Ainda aqui?");
        chat.findViewById(R.id.chat_input_send).performClick();
        // The refused send also shows its bubble at once.
        assertEquals(shown + 1, list.getAdapter().getItemCount());

        assertTrue(until(() -> list.getAdapter().getItemCount() == shown));
        assertFalse(Host.texts(list).contains("Ainda aqui?"));
        // The refused text must never have been stored.
        assertEquals(null, sentByMe("Ainda aqui?"));
    }

    // ------------------------------------------------------------------ live chat

    @Test
    public void liveChatOverTheBroker() throws Exception {
        // History for the live test: one message from the other user and two of mine.
        post(other, "messages/send", "user_id", other.getUserId(), "box_de", other.getUserId(), "box_para", me.getUserId(),
                "box_text", "Oi");
        for (String mine : new String[] {"Minha primeira", "Minha segunda"}) {
            post(me, "messages/send", "user_id", me.getUserId(), "box_de", me.getUserId(), "box_para", other.getUserId(),
                    "box_text", mine);
        }
        String prefix;
        synchronized (server) {
            // Read under the server's lock, because setUp writes it the same way.
            prefix = server.mqttPrefix;
        }
        long a = me.getUserId();
        long b = other.getUserId();
        // Paho calls the subscription callbacks on its own thread, so thread-safe queues carry
        // payloads to the test thread.
        BlockingQueue<String> fromMe = new LinkedBlockingQueue<>();
        BlockingQueue<String> typingFromMe = new LinkedBlockingQueue<>();
        peer = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
        peer.connect();
        // Chat topics are chat/<receiver>/<sender>, so my messages to the other user arrive on
        // chat/b/a.
        peer.subscribe(prefix + "/chat/" + b + "/" + a, 0, (t, m) -> fromMe.add(new String(m.getPayload(), UTF_8)));
        // Typing topics are chat/typing/<sender>/<receiver>, so my typing flag arrives on
        // typing/a/b.
        peer.subscribe(prefix + "/chat/typing/" + a + "/" + b, 0, (t, m) -> typingFromMe.add(new String(m.getPayload(), UTF_8)));
        // The other side is typing when the chat opens: kept by the broker until the app subscribes.
        peer.publish(prefix + "/chat/typing/" + b + "/" + a, "1".getBytes(UTF_8), 0, true);

        MessagereadActivity chat = openChat();
        TextView typing = chat.findViewById(R.id.typing_message);
        try {
            assertTrue(until(() -> typing.isShown()));
        } finally {
            // An empty retained publish clears the retained flag. It sits in finally so the flag
            // is cleared even when the assertion fails.
            peer.publish(prefix + "/chat/typing/" + b + "/" + a, new byte[0], 0, true);
        }
        assertTrue(typing.getText().toString().contains(chat.getString(R.string.message_read_typing_message)));

        // Own typing goes out while the text changes, and stops after a pause.
        type(chat, "Chegou?");
        // poll waits up to 10 seconds; the flag must be "1" while text changes.
        assertEquals("1", poll(typingFromMe));
        // Moves the main looper clock 2 seconds forward, so the pause timer runs and "0" goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", poll(typingFromMe));

        // Own message: stored by the server, then published to the other side.
        chat.findViewById(R.id.chat_input_send).performClick();
        // The message the app publishes is JSON whose message_text holds the typed text.
        String published = poll(fromMe);
        assertEquals("Chegou?", new JsonParser().parse(published).getAsJsonObject().get("message_text").getAsString());
        // The server copy exists by the time the publish arrives, so no wait is used.
        assertNotNull(sentByMe("Chegou?"));

        // The other's message: stored through the server and published, as the other app does; it arrives live,
        // marks own bubbles read and sends the read receipt.
        post(other, "messages/send", "user_id", b, "box_de", b, "box_para", a, "box_text", "Chegou sim");
        JsonObject live = new JsonObject();
        live.addProperty("message_text", "Chegou sim");
        // Not retained: a live message is meant only for current subscribers.
        peer.publish(prefix + "/chat/" + a + "/" + b, live.toString().getBytes(UTF_8), 0, false);

        RecyclerView list = chat.findViewById(R.id.messagesList);
        assertTrue(until(() -> Host.texts(list).contains("Chegou sim")));
        // An arriving message hides the typing indicator.
        assertFalse(typing.isShown());
        assertTrue(Host.texts(bubbleWith(list, "Chegou?")).contains(chat.getString(R.string.chat_read_read)));
        // Each unread bubble of the history is marked read in its own place.
        List<String> shown = new ArrayList<>(Host.texts(list));
        assertTrue(until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Host.texts(list).contains("Oi");
        }));
        shown.addAll(Host.texts(list));
        // The history bubbles must show, whether seen before or after the scroll.
        assertTrue(shown.toString(), shown.containsAll(List.of("Oi", "Minha primeira", "Minha segunda")));
        assertTrue(Host.texts(bubbleWith(list, "Minha primeira")).contains(chat.getString(R.string.chat_read_read)));
        assertTrue(until(() -> {
            synchronized (server) {
                for (JsonObject x : server.messages) {
                    if ("Chegou sim".equals(str(x, "box_text"))) {
                        // The read receipt must set this message's stored box_read to 2.
                        return x.get("box_read").getAsInt() == 2;
                    }
                }
            }
            return false;
        }));

        Host.destroy(chat);
        // Destroying the chat clears the static open flag.
        assertFalse(MessagereadActivity.isOpened);
    }

    // ------------------------------------------------------------------ helpers

    /** The app's start, signed in: SplashActivity, then MatchActivity, then its Messages tab. */
    private Activity inbox() {
        // Each test is a new process: the tab position starts at its first value again.
        MatchActivity.fragmentSwitcherPosition = 2;
        // The package's launch intent, which Host.launch starts as the splash screen.
        Activity splash = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash gets up to 5 seconds to start the next screen; null fails the next assertion
        // with the splash's class name.
        Intent next = Host.nextStarted(5000);
        assertNotNull(splash.getClass().getSimpleName() + " started nothing", next);
        Activity home = Host.launch(next);
        ((BottomNavigationView) home.findViewById(R.id.navigation_view)).setSelectedItemId(R.id.action_message);
        // Selecting the tab by item id runs the same path as a tap on it.
        return home;
    }

    /** The conversation with the other user, opened from the inbox row. */
    private MessagereadActivity openChat() {
        // The inbox must be on the Messages tab, with the other user's row listed.
        Activity home = inbox();
        waitForRow(home, other.getUserName()).performClick();
        Intent intent = Host.nextStarted(10000);
        assertNotNull(intent);
        MessagereadActivity chat = (MessagereadActivity) Host.launch(intent);
        // The input field shows only once the chat has loaded, so callers can type right away.
        assertTrue(until(() -> chat.findViewById(R.id.input).isShown()));
        return chat;
    }

    /** A user who liked me and whom I liked back, through the like route: a match contact without messages. */
    private Users matchWithMe(String name) throws IOException {
        // The match is signed up with a random suffix, like the two users in setUp.
        Users match = Host.signUp(name + UUID.randomUUID().toString().substring(0, 8), 1, 2, 30);
        post(me, "likes/like", "user_id", match.getUserId(), "my_user_id", me.getUserId(), "like_type", 1, "like_is_back", 0);
        post(match, "likes/like", "user_id", me.getUserId(), "my_user_id", match.getUserId(), "like_type", 1, "like_is_back", 0);
        return match;
    }

    /** A route called as the given user, as that user's app would call it. */
    private JsonObject post(Users as, String route, Object... keysAndValues) throws IOException {
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // keysAndValues[i + 1].
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The same token:id Authorization form the app sends for that user.
        c.setRequestProperty("Authorization", as.getApiToken() + ":" + as.getUserId());
        // The body is written before the response is read; Gson writes long ids as JSON numbers.
        c.getOutputStream().write(new Gson().toJson(map).getBytes(UTF_8));
        // HttpURLConnection throws IOException here for HTTP error statuses, so a rejected route
        // fails the test before parsing.
        try (Reader r = new InputStreamReader(c.getInputStream(), UTF_8)) {
            JsonObject answer = new JsonParser().parse(r).getAsJsonObject();
            // The route and the whole answer go into the failure message.
            assertEquals(route + " " + answer, "success", answer.get("status").getAsString());
            return answer;
        }
    }

    /** A JPEG in the device's gallery (the MediaStore the picker queries). */
    private File photoInGallery() throws IOException {
        // Random name in the app's files dir, so repeated calls never collide.
        File file = new File(app.getFilesDir(), "foto" + UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 40 by 30 bitmap, compressed as JPEG at quality 90, is enough for the picker
            // to list.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers the file with the device's media store through Host.
        Host.imageOnDevice(file);
        return file;
    }


    /**
     * setText fires the field's text watchers, as typing would; the live test relies on that for
     * the typing flag.
     */
    private void type(MessagereadActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_input_text)).setText(text);
    }

    /** The row of the screen's contact list that names the user, once listed. */
    private View waitForRow(Activity screen, String name) {
        // Array slot filled inside the lambda, as in dialogWith's callers.
        View[] row = new View[1];
        // On timeout the message lists every text on screen to show what was listed instead.
        assertTrue(name + " not listed: " + Host.texts(screen.getWindow().getDecorView()),
                until(() -> screen.findViewById(R.id.rv_message_inbox) != null
                        && (row[0] = childWith(screen.findViewById(R.id.rv_message_inbox), name)) != null));
        return row[0];
    }

    /** The showing dialog whose texts include the given one. */
    private static AlertDialog dialogWith(String text) {
        // ShadowDialog keeps dismissed dialogs too, so isShowing filters them; only androidx
        // AlertDialogs are considered.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Only attached children are scanned, so a row scrolled off screen is not found; the first
     * match wins.
     */
    private static View childWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View bubbleWith(RecyclerView list, String text) {
        View item = childWith(list, text);
        // Null when no attached row contains the text.
        return item == null ? null : item.findViewById(R.id.chat_bubble);
    }

    private static View imageBubble(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first attached row that has an image view is taken as the image message.
            if (list.getChildAt(i).findViewById(R.id.chat_message_image) != null) {
                return list.getChildAt(i).findViewById(R.id.chat_bubble);
            }
        }
        return null;
    }

    /** A long press as the finger gives it: down, held past the long-press time, up. */
    private static void longPress(RecyclerView list, View child) {
        // Center of the child in the list's coordinates, since getLeft and getTop are relative to
        // the parent.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 100 ms past the long-press timeout lets the long-press callback run before the
        // up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The same down time ties the up event to the earlier down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Answers the open confirmation dialog with its positive button. */
    private static void positive() {
        // Waits for the latest dialog to be showing, then answers it.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Handles both androidx and framework AlertDialogs; BUTTON_POSITIVE is the same constant
        // for both.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    private long otherOf(Intent chat) {
        long de = chat.getLongExtra("messageDe", 0);
        long para = chat.getLongExtra("messagePara", 0);
        assertTrue(de == me.getUserId() || para == me.getUserId());
        // For example, de = my id and para = the other's id returns para; when para is my id, de
        // is returned.
        return para != me.getUserId() ? para : de;
    }

    private JsonObject contactWithOther() {
        return contactWith(other);
    }

    /**
     * The pair is checked without order, since either user can be stored as contact_user1.
     */
    private JsonObject contactWith(Users other) {
        synchronized (server) {
            for (JsonObject c : server.contacts) {
                List<Long> pair = new ArrayList<>();
                pair.add(c.get("contact_user1").getAsLong());
                pair.add(c.get("contact_user2").getAsLong());
                if (pair.contains(me.getUserId()) && pair.contains(other.getUserId())) {
                    return c;
                }
            }
        }
        return null;
    }

    private boolean hiddenForMe(JsonObject x) {
        synchronized (server) {
            // Null or a missing hidden_for counts as not hidden. Otherwise it matches when
            // hidden_for's JSON text contains my id's digits.
            return x != null && x.has("hidden_for") && x.get("hidden_for").toString().contains(String.valueOf(me.getUserId()));
        }
    }

    private JsonObject sentByMe(String text) {
        synchronized (server) {
            for (JsonObject x : server.messages) {
                // The first stored message with exactly this text and me as sender.
                if (text.equals(str(x, "box_text")) && x.get("box_de").getAsLong() == me.getUserId()) {
                    return x;
                }
            }
        }
        return null;
    }

    private JsonObject sentImage() {
        synchronized (server) {
            for (JsonObject x : server.messages) {
                // The first stored message from me with a non-null media field.
                if (x.get("box_de").getAsLong() == me.getUserId() && str(x, "media") != null) {
                    return x;
                }
            }
        }
        return null;
    }

    private static String str(JsonObject x, String key) {
        // Missing keys and JSON nulls both give null, so callers can compare with equals or test
        // for null.
        return x.has(key) && !x.get(key).isJsonNull() ? x.get(key).getAsString() : null;
    }

    private static String poll(BlockingQueue<String> queue) throws InterruptedException {
        // 10-second deadline; returns null on timeout, which then fails the caller's assertEquals.
        long end = System.currentTimeMillis() + 10000;
        String s;
        while ((s = queue.poll()) == null && System.currentTimeMillis() < end) {
            // The main looper is idled each round, so work the app queued there keeps running
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return s;
    }

    private static boolean until(BooleanSupplier condition) {
        // All waits in these tests share a 10-second limit.
        return Host.idleUntil(condition, 10000);
    }
}
