/*
 * Robolectric tests that run the likes, visits, liked-photos and blocked-users screens against the
 * server reached through Host, then check rows, started intents, toasts and the server's
 * collections. Each test creates users and sets their level, seeds likes, visits, blocks or photos
 * through ApiRetrofit calls that sign in the acting user, and signs in the viewer last so the
 * screen runs as that user. Activities are built with `open`, which records their controllers so
 * `close` can tear them down after each test. Waiting happens in `await`, which steps the main
 * looper 50 ms at a time until a condition holds or 8000 ms have passed. Server collections are
 * read inside `synchronized (Host.server())` blocks.
 */
package com.lanrazo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.BlocksActivity;
import com.lanrazo.activity.LikesPhotosActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.RewardedActivity;
import com.lanrazo.activity.SettingsActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Who liked me, visitors, liked photos, blocked users, and the rewarded unlock between them. */
@RunWith(RobolectricTestRunner.class)
public class LikesVisitsJobsTest {

    /**
     * Counter shared by every test in the class and bumped once per created user; together with
     * the time-based suffix it keeps user names distinct between tests.
     */
    private static int seq;
    /**
     * Controllers of every activity built by `open`, in the order they were built; `close` walks
     * this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void home() {
        // The tab statics outlive a test's activity; a fresh start shows the deck page.
        MatchActivity.fragmentSwitcherPosition = 2;
    }

    /**
     * Tears down in reverse order, so screens opened on top of earlier ones go first.
     */
    @After
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            // A controller whose activity has already finished can throw on these lifecycle calls;
            // the exception is swallowed so the remaining controllers still get torn down.
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    // ------------------------------------------------------------------ who liked me

    @Test
    public void hiddenLikerAtLevel1_offersPlans_noVideoLeavesItHidden_aWatchedVideoUnlocksIt() throws Exception {
        // Level 1 is the viewer's level here; at this level the liker row is masked and a tap
        // leads to the rewarded screen.
        Users me = user("Lia", 1);
        Users jo = user("Jo", 1);
        synchronized (Host.server()) {
            // The expected masks elsewhere ("Bia**", "Cai**") keep the first three letters, so a
            // two-letter name checks that the mask still works on a shorter name and gives "Jo**".
            Host.server().users.get(jo.getUserId()).addProperty("user_name", "Jo"); // two letters, as sign-up allows
        }
        like(jo, me);
        // Signing in the viewer must come after `like`, because `like` leaves the liker signed in.
        Host.signIn(me);

        MatchActivity match = open(MatchActivity.class, null);
        RecyclerView rows = tab(match, R.id.action_likes, R.id.rv_likes, 1);
        List<String> texts = Host.texts(row(rows, 0));
        assertTrue(texts.toString(), texts.contains("Jo**"));
        assertTrue(texts.toString(), texts.contains("descubra"));

        // Tapping a masked row opens RewardedActivity for result, and the "likes" type tells that
        // screen which list to unlock.
        row(rows, 0).performClick();
        Intent started = Host.nextStarted(10000);
        assertEquals(RewardedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("likes", started.getStringExtra("type"));

        // Built from the captured intent so the activity sees the same "type" extra.
        RewardedActivity rewarded = open(RewardedActivity.class, started);
        View premium = rewarded.findViewById(R.id.rewarded_button_premium);
        // At level 1 the premium button shows and leads to plans; the level 2 visitor test expects
        // it to be INVISIBLE instead.
        assertEquals(View.VISIBLE, premium.getVisibility());
        premium.performClick();
        assertEquals(PlansActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());

        // The ad stand-in answers no fill: at level 1 the user is told of the daily limit and stays.
        rewarded.findViewById(R.id.rewarded_button_ads).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("limite"));
        // With no video loaded the screen stays open instead of finishing, and the server must
        // hold no unlocked like for this viewer yet.
        assertTrue(!rewarded.isFinishing());
        synchronized (Host.server()) {
            assertTrue(Host.server().likes.stream().noneMatch(k -> k.has("unlocked")
                    && k.get("like_user_id").getAsLong() == me.getUserId()));
        }

        // A watched video unlocks the liker on the server (likes/visible/user) and in the grid.
        watchVideo(rewarded);
        // The result carries `is_visible_user` = 1, the flag the list screen reads when it gets
        // the result back.
        Intent result = shadowOf(rewarded).getResultIntent();
        assertEquals(1, result.getIntExtra("is_visible_user", 0));
        synchronized (Host.server()) {
            // The like is stored with the liker as `like_my_id` and the liked user as
            // `like_user_id`; only that record should gain the unlocked mark.
            assertTrue(Host.server().likes.stream().anyMatch(k -> k.has("unlocked")
                    && k.get("like_my_id").getAsLong() == jo.getUserId() && k.get("like_user_id").getAsLong() == me.getUserId()));
        }
        // Replays the rewarded screen's result into MatchActivity as a reply to the request that
        // started it, the path a real return would take.
        shadowOf(match).receiveResult(started, Activity.RESULT_OK, result);
        // Once unlocked, the row shows the bare name "Jo" instead of the masked "Jo**".
        await(() -> Host.texts(row(rows, 0)).contains("Jo"));
    }

    @Test
    public void likersAtLevel3_arePagedByTheCursor_andOpenTheLikersProfile() {
        // At level 3 the likers are shown unmasked, so rows hold full names and a tap goes
        // straight to the profile.
        Users me = user("Lia", 3);
        List<String> names = new ArrayList<>();
        Users first = null;
        for (int i = 0; i < 11; i++) {
            // Names run "Lka" to "Lkk", and `user` appends a unique suffix to each.
            Users liker = user("Lk" + (char) ('a' + i), 1);
            like(liker, me);
            // Inserting at the front makes the expected list newest-first: the last liker comes
            // first and the first liker ends up at index 10.
            names.add(0, liker.getUserName());
            // Keeps only the first liker created, the one expected in the last row.
            first = first == null ? liker : first;
        }
        Host.signIn(me);

        MatchActivity match = open(MatchActivity.class, null);
        RecyclerView rows = tab(match, R.id.action_likes, R.id.rv_likes, 10);
        // The first page holds ten; the eleventh comes with the next page when the end is reached.
        await(() -> {
            // Scrolling to the last row on every pass is what makes the list ask for the next
            // page; the wait ends once the eleventh row has arrived.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.getAdapter().getItemCount() >= 11;
        });
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view first so `row` can find a bound view holder for it.
            rows.scrollToPosition(i);
            shown.add(Host.texts(row(rows, i)).get(0));
        }
        assertEquals(names, shown);

        // Row 10 is the oldest like, so the profile opened must be the first liker's.
        row(rows, 10).performClick();
        Intent profile = Host.nextStarted(10000);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(first.getUserId(), profile.getLongExtra("userId", 0));
    }

    // ------------------------------------------------------------------ visitors

    @Test
    public void hiddenVisitor_aWatchedVideoUnlocksItThroughVisitsVisibleUser() throws Exception {
        Users me = user("Vic", 1);
        Users bia = user("Bia", 1);
        // `visit` fetches Lia's profile signed in as Bia, which is what puts the visit on the
        // server.
        visit(bia, me);
        Host.signIn(me);

        MatchActivity match = open(MatchActivity.class, null);
        RecyclerView rows = tab(match, R.id.action_visits, R.id.rv_visits, 1);
        assertTrue(Host.texts(row(rows, 0)).contains("Bia**"));
        row(rows, 0).performClick();
        Intent started = Host.nextStarted(10000);
        // Visits use the same rewarded screen as likes, told apart by the "visits" type.
        assertEquals("visits", started.getStringExtra("type"));

        RewardedActivity rewarded = open(RewardedActivity.class, started);
        watchVideo(rewarded);
        assertEquals(Activity.RESULT_OK, shadowOf(rewarded).getResultCode());
        Intent result = shadowOf(rewarded).getResultIntent();
        assertEquals(1, result.getIntExtra("is_visible_user", 0));
        synchronized (Host.server()) {
            assertTrue(Host.server().visits.stream().anyMatch(v -> v.has("unlocked")
                    && v.get("visits_my_id").getAsLong() == bia.getUserId() && v.get("visits_user_id").getAsLong() == me.getUserId()));
        }

        shadowOf(match).receiveResult(started, Activity.RESULT_OK, result);
        await(() -> Host.texts(row(rows, 0)).contains(bia.getUserName()));
        // The congratulation toast comes after the unlocked row is rebuilt, so it is checked after
        // the name shows.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PARABÉNS"));
    }

    @Test
    public void hiddenVisitorAtLevel2_noVideo_isShownFree_andOpensTheProfile() {
        // Level 2 changes the rewarded screen: no premium offer, and the ads button unlocks with
        // no video.
        Users me = user("Val", 2);
        Users caio = user("Caio", 1);
        visit(caio, me);
        Host.signIn(me);

        MatchActivity match = open(MatchActivity.class, null);
        RecyclerView rows = tab(match, R.id.action_visits, R.id.rv_visits, 1);
        // "Caio" masked to its first three letters gives "Cai**".
        assertTrue(Host.texts(row(rows, 0)).contains("Cai**"));
        row(rows, 0).performClick();
        Intent started = Host.nextStarted(10000);

        RewardedActivity rewarded = open(RewardedActivity.class, started);
        assertEquals(View.INVISIBLE, rewarded.findViewById(R.id.rewarded_button_premium).getVisibility());
        rewarded.findViewById(R.id.rewarded_button_ads).performClick();
        // No video is set up here, yet the screen finishes on its own once the ads button is
        // tapped.
        await(rewarded::isFinishing);
        Intent result = shadowOf(rewarded).getResultIntent();
        assertEquals(1, result.getIntExtra("is_visible_user", 0));

        shadowOf(match).receiveResult(started, Activity.RESULT_OK, result);
        await(() -> Host.texts(row(rows, 0)).contains(caio.getUserName()));
        // After the unlock the same row opens the visitor's profile instead of the rewarded
        // screen.
        row(rows, 0).performClick();
        Intent profile = Host.nextStarted(10000);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(caio.getUserId(), profile.getLongExtra("userId", 0));
    }

    // ------------------------------------------------------------------ liked photos

    @Test
    public void likedPhotos_listsAnotherUsersPhoto_andStoresTheLike() {
        Users me = user("Leo", 1);
        Users duda = user("Duda", 1);
        // Duda's photo is the only one uploaded in this test, and Leo views the album signed in as
        // himself.
        upload(duda);
        Host.signIn(me);

        LikesPhotosActivity album = open(LikesPhotosActivity.class, null);
        RecyclerView rows = album.findViewById(R.id.rv_likes_photos);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        View photo = row(rows, 0);
        assertTrue(Host.texts(photo).contains(duda.getUserName()));

        // The like button inside the row stores a photo like and confirms it with a toast naming
        // the photo's owner.
        photo.findViewById(R.id.lp_button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(duda.getUserName()));
        synchronized (Host.server()) {
            assertTrue(Host.server().photoLikes.stream().anyMatch(x -> x.get("myUserId").getAsLong() == me.getUserId()
                    && x.get("userId").getAsLong() == duda.getUserId() && x.get("likePhotoType").getAsInt() == 1));
        }

        // A tap on the row itself, outside the like button, opens the owner's profile.
        photo.performClick();
        Intent profile = Host.nextStarted(10000);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(duda.getUserId(), profile.getLongExtra("userId", 0));
    }

    // ------------------------------------------------------------------ blocked users

    @Test
    public void blockedUser_fromSettings_unblockedOnTheProfile_leavesTheList() {
        Users me = user("Rui", 1);
        Users eva = user("Eva", 1);
        // `block` leaves Rui signed in, so no further sign-in is needed before opening settings.
        block(me, eva);

        SettingsActivity settings = open(SettingsActivity.class, null);
        RecyclerView settingRows = settings.findViewById(R.id.rv_settings);
        // Row 1 of the settings list is the entry expected to open BlocksActivity.
        row(settingRows, 1).performClick();
        Intent blocksIntent = Host.nextStarted(10000);
        assertEquals(BlocksActivity.class.getName(), blocksIntent.getComponent().getClassName());

        BlocksActivity blocks = open(BlocksActivity.class, blocksIntent);
        RecyclerView rows = blocks.findViewById(R.id.rv_blocks);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(Host.texts(row(rows, 0)).contains(eva.getUserName()));
        row(rows, 0).performClick();
        Intent started = Host.nextStarted(10000);
        assertEquals(eva.getUserId(), started.getLongExtra("userId", 0));

        UsersProfileActivity profile = open(UsersProfileActivity.class, started);
        // The profile screen sets this static once it has loaded the block state; the menu item is
        // used only after that, so it acts as an unblock.
        await(() -> UsersProfileActivity.isStatusBlock == 1);
        shadowOf(profile).clickMenuItem(R.id.item_users_bloquear);
        // The unblock asks for confirmation, and its positive button carries the `yes` string.
        yes(R.string.yes);
        await(profile::isFinishing);
        synchronized (Host.server()) {
            // After the unblock, the server holds no block made by Rui.
            assertTrue(Host.server().blocks.stream().noneMatch(b -> b.get("block_my_id").getAsLong() == me.getUserId()));
        }

        // Passes the profile's result back to BlocksActivity, which then drops the unblocked user
        // from its list.
        shadowOf(blocks).receiveResult(started, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        await(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void blocksArePagedByTheCursor() {
        Users me = user("Ivo", 1);
        List<Long> blocked = new ArrayList<>();
        // 21 blocks are one more than the 20-row first page, so the last one can only arrive with
        // a second page.
        for (int i = 0; i < 21; i++) {
            Users other = user("Bk" + (char) ('a' + i), 1);
            block(me, other);
            // Newest-first expected order, as the list shows blocks; ids are compared because each
            // row is read through the profile intent it starts.
            blocked.add(0, other.getUserId());
        }

        BlocksActivity blocks = open(BlocksActivity.class, null);
        RecyclerView rows = blocks.findViewById(R.id.rv_blocks);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        await(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.getAdapter().getItemCount() >= 21;
        });
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            // Each tap starts one profile intent and `Host.nextStarted` takes it, so the ids are
            // read in row order.
            row(rows, i).performClick();
            shown.add(Host.nextStarted(10000).getLongExtra("userId", 0));
        }
        assertEquals(blocked, shown);
    }

    // ------------------------------------------------------------------ empty lists

    @Test
    public void emptyLikesVisitsAndBlocks_showTheirEmptyPanels() {
        Users me = user("Noa", 1);
        Host.signIn(me);

        MatchActivity match = open(MatchActivity.class, null);
        match.findViewById(R.id.action_likes).performClick();
        // The tab's page may not be inflated yet, so the empty panel's view is checked for null
        // before `isShown`.
        await(() -> match.findViewById(R.id.likes_relativelayoutempty) != null
                && match.findViewById(R.id.likes_relativelayoutempty).isShown());
        match.findViewById(R.id.action_visits).performClick();
        await(() -> match.findViewById(R.id.visits_relativelayoutempty) != null
                && match.findViewById(R.id.visits_relativelayoutempty).isShown());

        BlocksActivity blocks = open(BlocksActivity.class, null);
        // Noa has no blocks, so this screen should reach its empty panel as well.
        await(() -> blocks.findViewById(R.id.blocks_relativelayoutempty).isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs up a user with a unique name at the given level (the level is the server's record of plans). */
    private static Users user(String first, int level) {
        // The suffix is `nanoTime` modulo 46656 written in base 36, which is at most three
        // characters; for example seq 1 and a remainder of 35 give "Lia I1z".
        Users u = Host.signUp(first + " I" + (++seq) + Long.toString(System.nanoTime() % 46656, 36), 2, 1, 30);
        StubServer server = Host.server();
        synchronized (server) {
            // The level is written to the server's user record and to the local copy, so the
            // screens and the test agree on it.
            server.users.get(u.getUserId()).addProperty("user_level", level);
        }
        u.setUserLevel(level);
        return u;
    }

    private static ApiRetrofit api() {
        // A new client is built for each call on the application context, so it picks up whoever
        // is signed in at that moment.
        return new ApiRetrofit(RuntimeEnvironment.getApplication());
    }

    /** The liker signs in and likes the other's profile as UsersProfileActivity sends it. */
    private static void like(Users from, Users to) {
        Host.signIn(from);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", to.getUserId());
        map.put("my_user_id", from.getUserId());
        map.put("like_type", 1);
        map.put("like_is_back", 0);
        // Runs at once on the test thread through `call`, so the like exists before any screen
        // opens.
        call(api().getRetrofit().setProfileLike(map));
    }

    /** The visitor signs in and opens the other's profile as UsersProfileActivity asks for it. */
    private static void visit(Users from, Users to) {
        Host.signIn(from);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", to.getUserId());
        map.put("my_user_id", from.getUserId());
        // No separate visit request is made; the visit record that the visitor tests find in the
        // server comes from this profile fetch.
        call(api().getRetrofit().getProfile(map));
    }

    /** The user signs in and blocks the other on the profile, as UsersProfileActivity sends it; stays signed in. */
    private static void block(Users me, Users other) {
        Host.signIn(me);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", other.getUserId());
        map.put("my_user_id", me.getUserId());
        // The blocker stays signed in afterwards, which the blocked-user tests rely on.
        call(api().getRetrofit().setProfileBloquear(map));
    }

    /** The user signs in and adds a photo (not the main one) as PhotosActivity sends it. */
    private static void upload(Users u) {
        Host.signIn(u);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", u.getUserId());
        // A few bytes, Base64-encoded with DEFAULT flags, are enough for the server to list the
        // photo.
        map.put("image", android.util.Base64.encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}, android.util.Base64.DEFAULT));
        // `main` 0 makes this an extra photo rather than the main one.
        map.put("main", 0);
        call(api().getRetrofit().setPhotoUpload(map));
    }

    private static void call(retrofit2.Call<?> call) {
        try {
            // Executes synchronously; an IOException becomes unchecked so the seeding helpers need
            // no `throws` clause.
            call.execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the question whose positive button reads answer, and answers it. */
    private static void yes(int answer) {
        // The string is resolved once, then compared with `contentEquals` because `getText`
        // returns a CharSequence.
        String text = RuntimeEnvironment.getApplication().getString(answer);
        // Waits for a showing AlertDialog whose positive button has exactly this text, so an older
        // or different dialog is never answered.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.contentEquals(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Had a video loaded (the ad stand-in answers no fill): puts what the load callback keeps, taps the ads
     * button, answers the "watch" question, and the video is watched to the end.
     */
    private static void watchVideo(RewardedActivity rewarded) throws ReflectiveOperationException {
        set(rewarded, "mRewardedAd", new RewardedAd() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                // `show` reports the reward at once, as if the video had been watched to the end.
                listener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
        set(rewarded, "isLoadRewardedVideoAd", true);
        // The ads button shows the "watch" question only because the loaded flag and ad were set
        // just above.
        rewarded.findViewById(R.id.rewarded_button_ads).performClick();
        yes(R.string.watch_the_video);
        // The rewarded screen finishes after granting the reward, and its result is read from the
        // shadow afterwards.
        await(rewarded::isFinishing);
    }

    private static void set(Object target, String field, Object value) throws ReflectiveOperationException {
        // `getDeclaredField` only searches the object's own class, so the field must be declared
        // on RewardedActivity itself; a missing name throws NoSuchFieldException.
        java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` takes the activity through create, start and resume and makes it visible; a
        // null intent leaves Robolectric to build a default one.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so `close` tears it down even if the test fails partway through.
        opened.add(controller);
        return controller.get();
    }

    /** Taps a bottom tab and waits until the page's list shows at least count rows. */
    private static RecyclerView tab(MatchActivity match, int item, int list, int count) {
        match.findViewById(item).performClick();
        // A one-element array lets the lambda hand back the list it found, because a lambda cannot
        // assign a local variable.
        RecyclerView[] rv = new RecyclerView[1];
        // The page's RecyclerView and its adapter may appear only after the tab switch settles, so
        // both are checked for null before counting rows.
        await(() -> (rv[0] = match.findViewById(list)) != null && rv[0].getAdapter() != null
                && rv[0].getAdapter().getItemCount() >= count);
        return rv[0];
    }

    private static View row(RecyclerView rows, int position) {
        // Only rows on screen have view holders, so callers scroll to a position before asking for
        // it.
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Idles the main looper (its clock moving on, for the screens' delayed posts) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        assertTrue("timed out", Host.idleUntil(() -> {
            // Moving the clock 50 ms on each check lets delayed posts and pending callbacks run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is evaluated only after the looper step, so each check sees that
            // step's effects.
            return condition.getAsBoolean();
        }, 8000));
    }
}
