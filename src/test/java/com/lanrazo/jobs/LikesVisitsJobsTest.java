package com.lanrazo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.RewardedActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J15–J19: who liked me, visitors, liked photos, blocked users, and the rewarded unlock between them. */
@RunWith(RobolectricTestRunner.class)
public class LikesVisitsJobsTest {

    private static int seq;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void home() {
        // The tab statics outlive a test's activity; a fresh start shows the deck page.
        MatchActivity.fragmentSwitcherPosition = 2;
    }

    @After
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    // ------------------------------------------------------------------ J15 who liked me

    @Test
    public void j15_hiddenLikerAtLevel1_showsMaskedRow_offersPlans_andNoVideoLeavesItHidden() {
        Users me = user("Lia", 1);
        Users ana = user("Ana", 1);
        like(ana, me);
        Host.signIn(me);

        MatchActivity match = open(MatchActivity.class, null);
        RecyclerView rows = tab(match, R.id.action_likes, R.id.rv_likes, 1);
        List<String> texts = Host.texts(row(rows, 0));
        assertTrue(texts.toString(), texts.contains("Ana**"));
        assertTrue(texts.toString(), texts.contains("descubra"));

        row(rows, 0).performClick();
        Intent started = Host.nextStarted(2000);
        assertEquals(RewardedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("likes", started.getStringExtra("type"));

        RewardedActivity rewarded = open(RewardedActivity.class, started);
        View premium = rewarded.findViewById(R.id.rewarded_button_premium);
        assertEquals(View.VISIBLE, premium.getVisibility());
        premium.performClick();
        assertEquals(PlansActivity.class.getName(), Host.nextStarted(2000).getComponent().getClassName());

        // The ad stand-in answers no fill: at level 1 the user is told of the daily limit and stays.
        rewarded.findViewById(R.id.rewarded_button_ads).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("limite"));
        assertTrue(!rewarded.isFinishing());
        synchronized (Host.server()) {
            assertTrue(Host.server().likes.stream().noneMatch(k -> k.has("unlocked")
                    && k.get("like_user_id").getAsLong() == me.getUserId()));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Signs up a user with a unique name at the given level (the level is the server's record of plans). */
    private static Users user(String first, int level) {
        Users u = Host.signUp(first + " I" + (++seq) + Long.toString(System.nanoTime() % 46656, 36), 2, 1, 30);
        StubServer server = Host.server();
        synchronized (server) {
            server.users.get(u.getUserId()).addProperty("user_level", level);
        }
        u.setUserLevel(level);
        return u;
    }

    private static ApiRetrofit api() {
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
        try {
            api().getRetrofit().setProfileLike(map).execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Taps a bottom tab and waits until the page's list shows at least count rows. */
    private static RecyclerView tab(MatchActivity match, int item, int list, int count) {
        match.findViewById(item).performClick();
        RecyclerView[] rv = new RecyclerView[1];
        await(() -> (rv[0] = match.findViewById(list)) != null && rv[0].getAdapter() != null
                && rv[0].getAdapter().getItemCount() >= count);
        return rv[0];
    }

    private static View row(RecyclerView rows, int position) {
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Idles the main looper (its clock moving on, for the screens' delayed posts) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        assertTrue("timed out", Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, 8000));
    }
}
