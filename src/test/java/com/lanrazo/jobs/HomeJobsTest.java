/*
 * Robolectric tests that drive the app's home screen, card deck, users grid, search filters and
 * location flow against a stub server reached through Host. Each test signs up users whose names
 * carry a per-instance tag, and usually gives them a country of their own so the deck and grid
 * hold only those users. It then opens screens through launch, which records every controller for
 * teardown. It acts on views, and polls either the views or the server's stored likes, contacts,
 * users and preferences with settle or Host.idleUntil. freshProcess resets shared statics before
 * each test, and closeActivities destroys the launched activities after it. The helpers read
 * server state only while holding the server's lock.
 */
package com.lanrazo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.ContactActivity;
import com.lanrazo.activity.InviteActivity;
import com.lanrazo.activity.ItsMatchActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.activity.MyProfileActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.SearchActivity;
import com.lanrazo.activity.SettingsActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.facebook.FacebookNativeModal;
import com.lanrazo.fragments.MatchFragment;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.library.match.SwipeFlingAdapterView;
import com.lanrazo.model.Users;
import com.lanrazo.presenter.PresenterNotification;
import com.lanrazo.service.ApiRetrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import q.rorbin.badgeview.QBadgeView;
import stubserver.StubServer;

/** Home and discovery jobs: the home shell, the card deck, the users grid, the search filters, the location. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Base-36 text of System.nanoTime, unique to each test instance; it goes on every user's name
     * and also serves as the country in ownCountry, so users left by other tests in the same JVM
     * never show up in assertions on names or deck counts.
     */
    private final String tag = "h" + Long.toString(System.nanoTime(), 36);
    /**
     * Every activity opened through launch, in launch order; closeActivities walks it from the end
     * so screens opened on top of the home go down before it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // The statics a fresh app process starts with; activities of earlier tests in this JVM may have set them.
        MatchActivity.mMatchActivity = null;
        MatchActivity.fragmentSwitcherPosition = 2;
        MatchFragment.mItsMatchContact = null;
        MatchFragment.mPresenterLocation = null;
        ItsMatchActivity.isOpenItsMatchActivity = false;
        FacebookNativeModal.mFacebookNativeModalIsOpen = false;
        PresenterNotification.clearInstance();
    }

    @After
    public void closeActivities() {
        // Reverse order: the last launched activity is paused, stopped and destroyed first.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            // A controller whose activity already finished or was destroyed can throw here;
            // catching it lets the remaining controllers still be closed.
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
    }

    // ------------------------------------------------------------------ home shell

    @Test
    public void homeShell_fromTheStart_showsCountersAsBadges_switchesTabs_andOpensDrawerItems() {
        // Genre 4 is a man and 2 a woman, as the search test's "men" choice saving 4 and Dan's
        // comment show; the third argument is the one searched for, so Caio searches women and Bia
        // men.
        Users me = user("Caio", 4, 2, 30);
        Users bia = user("Bia", 2, 4, 27);
        // Bia's like, made before Caio signs in, is the one like the likes badge is expected to
        // count.
        likeAs(bia, me);
        Host.signIn(me);
        SharedPreferencesCustom.setPreferencePermissionLocation(app, 1);

        // Launches whatever activity the package declares for launch; with a signed-in user it
        // must start MatchActivity, which Host.nextStarted returns within 5000 ms.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = Host.nextStarted(5000);
        assertEquals(MatchActivity.class.getName(), next.getComponent().getClassName());
        MatchActivity home = launch(next);

        // The likes counter the server reported is drawn on the likes tab.
        assertEquals(1, badgeOn(MatchActivity.bottomNavigationView.getBottomNavigationItemView(0)));
        // Tab 3 has no badge child, so badgeOn reports 0.
        assertEquals(0, badgeOn(MatchActivity.bottomNavigationView.getBottomNavigationItemView(3)));

        // A tab switches the page: the likes page replaces the card deck.
        MatchActivity.bottomNavigationView.getBottomNavigationItemView(0).performClick();
        // Waits up to 10 s for the likes page title to be drawn anywhere in the window.
        assertTrue(Host.idleUntil(() -> Host.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.likes_toolbar_title)), 10000));
        // R.id.frame is the card deck, so hiding it shows that the likes page took its place.
        assertFalse(home.findViewById(R.id.frame).isShown());

        // Each drawer item opens its screen.
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The map gives no fixed order; each item is checked on its own, since each
        // Host.nextStarted call consumes the intent that item started.
        Map<Integer, Class<?>> items = new HashMap<>();
        items.put(R.id.nav_settings, SettingsActivity.class);
        items.put(R.id.nav_user, MyProfileActivity.class);
        items.put(R.id.nav_helper, ContactActivity.class);
        items.put(R.id.nav_share, InviteActivity.class);
        items.put(R.id.nav_filter, SearchActivity.class);
        items.put(R.id.nav_premium, PlansActivity.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            assertTrue(drawer.getMenu().performIdentifierAction(item.getKey(), 0));
            Intent opened = Host.nextStarted(10000);
            // The simple name is the failure message, so a missing screen names the drawer item
            // that failed.
            assertNotNull(item.getValue().getSimpleName(), opened);
            assertEquals(item.getValue().getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void ratingPrompt_atTheSeventhStart_fiveStarsOpenTheStore_andTheReturnStoresTheEvaluation() {
        // Caio is signed in and marked as already asked for location, so no location prompt
        // competes with the rating dialog.
        Users me = user("Rui", 4, 2, 33);
        Host.signIn(me);
        SharedPreferencesCustom.setPreferencePermissionLocation(app, 1);
        // A stored count of 6 makes this launch the seventh start, at which the rating dialog is
        // expected to show.
        SharedPreferencesCustom.setPreferenceAvaliePlayStore(app, 6);

        MatchActivity home = launch(new Intent(app, MatchActivity.class));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        View rate = prompt.findViewById(R.id.modal_av_button);
        // The rate button stays hidden until a rating is set; five stars make it visible.
        assertFalse(rate.isShown());
        ((RatingBar) prompt.findViewById(R.id.modal_av_ratingbar)).setRating(5);
        assertTrue(rate.isShown());
        rate.performClick();

        // The store is opened for a result, with a market URI built from the app's own package
        // name.
        ShadowActivity.IntentForResult store = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.intent.getDataString());
        // Nothing is stored on the server before the store screen returns.
        assertFalse(evaluated(me));
        // The store answers RESULT_CANCELED, and the evaluation is still expected to be stored, so
        // the result code does not decide it.
        shadowOf(home).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Host.idleUntil(() -> evaluated(me), 5000));
        // From 6 before the launch, the stored count is expected to read 8 once the store has
        // returned.
        assertEquals(8, SharedPreferencesCustom.getPreferenceAvaliePlayStore(app));
    }

    @Test
    public void facebookAgePrompt_opensOnce_andSendsTheChosenAge() {
        Users me = user("Gil", 4, 2, 40);
        Host.signIn(me);
        SharedPreferencesCustom.setPreferencePermissionLocation(app, 1);

        // The getUserAge extra is what asks the app for the age dialog.
        launch(new Intent(app, MatchActivity.class).putExtra("getUserAge", true));
        AlertDialog ages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ages.isShowing());
        ListView list = ages.getListView();
        // Clicking position 7 of the age list, then OK, is expected to store age 25 on the server.
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
        ages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> serverInt(me, "user_age") == 25, 5000));

        // The prompt is used up: a later start with the same extra asks nothing.
        ShadowDialog.reset();
        launch(new Intent(app, MatchActivity.class).putExtra("getUserAge", true));
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ card deck

    @Test
    public void cardDeck_dislikeByButton_likeBySwipe_aMutualLikeOpensItsAMatch_thenTheChat() {
        Users me = user("Caio", 4, 2, 30);
        // Bia's like for Caio, made before the deck loads, turns his later like for her into a
        // match.
        Users bia = user("Bia", 2, 4, 27);
        likeAs(bia, me);
        Users clara = user("Clara", 2, 4, 29);
        Users dan = user("Dan", 4, 2, 31); // a man: not in a deck that searches women
        // Only these four share the tagged country; Caio himself and Dan (a man) are expected to
        // stay out of his deck, leaving 2 cards.
        ownCountry(me, bia, clara, dan);
        MatchActivity home = home(me);

        settle(() -> topCard(home) != null);
        assertEquals(2, deck(home).getAdapter().getCount());
        // Clara signed up after Bia and is on top: the deck lists newer sign-ups first, which the
        // paging test also shows.
        assertEquals("Clara " + tag + ", 29", topCard(home));

        // The reject button stores like_type 2 for Caio to Clara, then Bia's card moves to the
        // top.
        topView(home).findViewById(R.id.item_match_button_reject).performClick();
        settle(() -> Integer.valueOf(2).equals(likeType(me, clara)));
        settle(() -> ("Bia " + tag + ", 27").equals(topCard(home)));

        // A right drag counts as a like (like_type 1); since Bia already liked Caio, it starts
        // ItsMatchActivity and empties the deck.
        swipeRight(topView(home));
        settle(() -> Integer.valueOf(1).equals(likeType(me, bia)));
        Intent itsMatch = Host.nextStarted(5000);
        assertEquals(ItsMatchActivity.class.getName(), itsMatch.getComponent().getClassName());
        assertEquals(0, deck(home).getAdapter().getCount());

        ItsMatchActivity match = launch(itsMatch);
        assertTrue(Host.texts(match.getWindow().getDecorView()).toString().contains("Bia " + tag));
        // The match button starts the chat with Bia as messagePara, Caio as messageDe and the
        // stored match contact's id as a string, and finishes the match screen.
        match.findViewById(R.id.modal_match_button).performClick();
        Intent chat = Host.nextStarted(10000);
        assertEquals(MessagereadActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bia.getUserId(), chat.getLongExtra("messagePara", 0));
        assertEquals(me.getUserId(), chat.getLongExtra("messageDe", 0));
        assertEquals(String.valueOf(matchContactId(me, bia)), chat.getStringExtra("contactId"));
        assertTrue(match.isFinishing());
    }

    @Test
    public void itsAMatch_aMatchMadeWhileItIsOpenWaits_andClosingShowsItNext() {
        Users me = user("Caio", 4, 2, 30);
        Users bia = user("Bia", 2, 4, 27);
        Users clara = user("Clara", 2, 4, 29);
        // Both women like Caio first, so each of his likes makes a match.
        likeAs(bia, me);
        likeAs(clara, me);
        ownCountry(me, bia, clara);
        MatchActivity home = home(me);
        settle(() -> ("Clara " + tag + ", 29").equals(topCard(home)));

        // Liking Clara, the top card, starts the first match screen, which is then opened.
        topView(home).findViewById(R.id.item_match_button_accept).performClick();
        Intent first = Host.nextStarted(5000);
        assertEquals(ItsMatchActivity.class.getName(), first.getComponent().getClassName());
        ItsMatchActivity open = launch(first);
        assertTrue(Host.texts(open.getWindow().getDecorView()).toString().contains("Clara " + tag));

        // A second match made while the first screen is open starts nothing; it waits in
        // MatchFragment.mItsMatchContact.
        topView(home).findViewById(R.id.item_match_button_accept).performClick();
        settle(() -> MatchFragment.mItsMatchContact != null && !MatchFragment.mItsMatchContact.isEmpty());
        assertEquals(Integer.valueOf(1), likeType(me, bia));
        // No activity is started for Bia's match while Clara's screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Closing the open match screen finishes it and starts the next one, for the waiting match
        // with Bia.
        open.findViewById(R.id.modal_match_button_close).performClick();
        Intent next = Host.nextStarted(10000);
        assertEquals(ItsMatchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(open.isFinishing());
        ItsMatchActivity second = launch(next);
        assertTrue(Host.texts(second.getWindow().getDecorView()).toString().contains("Bia " + tag));
    }

    @Test
    public void cardTap_opensTheProfile_andALikeMadeThereSwipesTheCardWithoutASecondLike() {
        Users me = user("Caio", 4, 2, 30);
        Users bia = user("Bia", 2, 4, 27);
        Users clara = user("Clara", 2, 4, 29);
        ownCountry(me, bia, clara);
        MatchActivity home = home(me);
        settle(() -> topCard(home) != null);
        assertEquals("Clara " + tag + ", 29", topCard(home));

        // A short touch with no movement opens Clara's profile with her id as the userId extra.
        tap(topView(home));
        Intent profile = Host.nextStarted(10000);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(clara.getUserId(), profile.getLongExtra("userId", 0));

        // The profile screen is never launched here; only its result, is_status_like 1, comes
        // back, and the deck is expected to drop Clara's card on it.
        shadowOf(home).receiveResult(profile, Activity.RESULT_OK, new Intent().putExtra("is_status_like", 1));
        settle(() -> ("Bia " + tag + ", 27").equals(topCard(home)));

        // The next swipe is sent again; the card liked on the profile was not sent a second time.
        topView(home).findViewById(R.id.item_match_button_accept).performClick();
        settle(() -> Integer.valueOf(1).equals(likeType(me, bia)));
        // No like for Clara reaches the server, so the deck did not send one of its own for the
        // card the profile result removed.
        assertNull(likeType(me, clara));
    }

    @Test
    public void undo_sendsFreeUsersToPlans_andBringsTheLastCardBackForPremiumUsers() {
        Users me = user("Caio", 4, 2, 30);
        Users bia = user("Bia", 2, 4, 27);
        Users clara = user("Clara", 2, 4, 29);
        // Duda is the newest sign-up, so she starts on top of the deck.
        Users duda = user("Duda", 2, 4, 24);
        ownCountry(me, bia, clara, duda);

        // Level 1: undo opens the plans and leaves the deck as it is.
        MatchActivity free = home(me);
        settle(() -> ("Duda " + tag + ", 24").equals(topCard(free)));
        topView(free).findViewById(R.id.item_match_button_reject).performClick();
        settle(() -> ("Clara " + tag + ", 29").equals(topCard(free)));
        // At the starting level the back button opens the plans screen and leaves Clara on top.
        topView(free).findViewById(R.id.item_match_button_back).performClick();
        Intent plans = Host.nextStarted(10000);
        assertEquals(PlansActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("Clara " + tag + ", 29", topCard(free));
        // The only launched activity is this first home, destroyed and dropped by hand;
        // freshProcess then resets the statics it may have set, as before a new test.
        controllers.get(0).pause().stop().destroy();
        controllers.clear();
        freshProcess();

        // Level 3 (as the server reports it with the deck): the card swiped last comes back on top.
        synchronized (Host.server()) {
            // The level is written straight into the server's stored user, under its lock, before
            // the next home loads the deck.
            Host.server().users.get(me.getUserId()).addProperty("user_level", 3);
        }
        MatchActivity premium = home(me);
        // Duda was rejected on the server during the free part, so the new deck starts with Clara
        // and Bia.
        settle(() -> ("Clara " + tag + ", 29").equals(topCard(premium)));
        topView(premium).findViewById(R.id.item_match_button_reject).performClick();
        settle(() -> likeType(me, clara) != null && ("Bia " + tag + ", 27").equals(topCard(premium)));
        // At level 3 the back button returns the last swiped card, Clara, to the top.
        topView(premium).findViewById(R.id.item_match_button_back).performClick();
        settle(() -> ("Clara " + tag + ", 29").equals(topCard(premium)));
        // No screen is started, so undo did not go to the plans this time, and both cards are in
        // the deck again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, deck(premium).getAdapter().getCount());

        // Liking the returned card changes Caio's stored like for Clara from 2 to 1.
        topView(premium).findViewById(R.id.item_match_button_accept).performClick();
        settle(() -> Integer.valueOf(1).equals(likeType(me, clara)));
    }

    @Test
    public void deck_loadsThePageAfterTheFirstWhenThreeCardsAreLeft() {
        Users me = user("Caio", 4, 2, 30);
        List<Users> women = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Twelve women named Mulhera to Mulherl, aged 20 to 31, signed up in that order.
            women.add(user("Mulher" + (char) ('a' + i), 2, 4, 20 + i));
        }
        List<Users> all = new ArrayList<>(women);
        all.add(me);
        ownCountry(all.toArray(new Users[0]));
        MatchActivity home = home(me);
        settle(() -> topCard(home) != null);
        // The first page holds 10 cards, the ten newest; the two oldest, women 0 and 1, are not in
        // it.
        assertEquals(10, deck(home).getAdapter().getCount());
        assertFalse(inDeck(home, women.get(0)));

        // Seven rejects leave 10 - 7 = 3 cards, the point at which the next page is expected to
        // load.
        for (int swiped = 0; swiped < 7; swiped++) {
            String shown = topCard(home);
            topView(home).findViewById(R.id.item_match_button_reject).performClick();
            // Each reject waits until a different name is on top before the next one.
            settle(() -> topCard(home) != null && !topCard(home).equals(shown));
        }
        // The oldest two, past the first page, are added behind the three left.
        settle(() -> deck(home).getAdapter().getCount() == 5);
        assertTrue(inDeck(home, women.get(0)));
        assertTrue(inDeck(home, women.get(1)));
    }

    // ------------------------------------------------------------------ users grid

    @Test
    public void usersGrid_theHomeButtonOpensIt_andARowOpensTheProfile() {
        Users me = user("Caio", 4, 2, 30);
        Users bia = user("Bia", 2, 4, 27);
        Users clara = user("Clara", 2, 4, 29);
        ownCountry(me, bia, clara);
        MatchActivity home = home(me);
        settle(() -> topCard(home) != null);

        // The toolbar's navigation button switches the home from the deck to the users grid.
        homeButton(home.findViewById(R.id.tb_match)).performClick();
        RecyclerView grid = home.findViewById(R.id.rv_list);
        // Both the adapter count and the laid-out children must reach 2, so the rows exist as
        // views before they are read and clicked.
        settle(() -> grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertFalse(home.findViewById(R.id.frame).isShown());
        List<String> names = Host.texts(grid);
        assertTrue(names.toString(), names.contains("Bia " + tag) && names.contains("Clara " + tag));
        View toolbar = home.findViewById(R.id.tb_users);
        // The grid's toolbar sits at the very top of its parent, and the grid starts below the
        // toolbar's bottom edge.
        assertEquals("the grid's toolbar is at the top", 0, toolbar.getTop());
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        assertTrue(toolbar.getHeight() > 0 && at[1] >= toolbar.getBottom());

        // Row 0 is Clara, the newer sign-up; clicking it opens her profile.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = Host.nextStarted(10000);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(clara.getUserId(), profile.getLongExtra("userId", 0));
    }

    @Test
    public void usersGrid_scrollingToTheEndLoadsTheNextPage() {
        Users me = user("Caio", 4, 2, 30);
        List<Users> all = new ArrayList<>();
        // 22 women, more than the grid's first page of 20.
        for (int i = 0; i < 22; i++) {
            all.add(user("Mulher" + (char) ('a' + i), 2, 4, 20 + i));
        }
        all.add(me);
        ownCountry(all.toArray(new Users[0]));
        MatchActivity home = home(me);
        settle(() -> topCard(home) != null);
        homeButton(home.findViewById(R.id.tb_match)).performClick();
        RecyclerView grid = home.findViewById(R.id.rv_list);
        settle(() -> grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);

        // Bringing the last row of the first page, position 19, into view loads the remaining 2,
        // for 22 in all.
        grid.scrollToPosition(19);
        settle(() -> grid.getAdapter().getItemCount() == 22);
    }

    // ------------------------------------------------------------------ search filters

    @Test
    public void searchFilters_areLoadedEditedAndSaved_andTheDeckReloadsOnReturn() {
        Users me = user("Caio", 4, 2, 30);
        Users bia = user("Bia", 2, 4, 27);
        Users dan = user("Dan", 4, 2, 31);
        // Caio, a man searching women, sees only Bia; Dan is left out until the filters change.
        ownCountry(me, bia, dan);
        MatchActivity home = home(me);
        settle(() -> ("Bia " + tag + ", 27").equals(topCard(home)));
        assertEquals(1, deck(home).getAdapter().getCount());

        // The tune menu item on the deck opens the search screen.
        shadowOf(home).clickMenuItem(R.id.item_tune_match);
        Intent open = Host.nextStarted(10000);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = launch(open);
        TextView genre = search.findViewById(R.id.search_genre);
        settle(() -> genre.getText().toString().equals(search.getString(R.string.search_title_women)));
        // Before any edit the search screen shows the women genre and the full 18 to 99 age range.
        assertEquals("18 a 99 " + search.getString(R.string.search_title_years),
                ((TextView) search.findViewById(R.id.search_age)).getText().toString());

        genre.performClick();
        // Item 0 of the genre list is men, which is saved as genre 4.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // men
        assertEquals(search.getString(R.string.search_title_men), genre.getText().toString());

        search.findViewById(R.id.search_kilometer).performClick();
        // Item 3 of the distance list is saved as 250 km.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // up to 250 km

        search.findViewById(R.id.search_location).performClick();
        AlertDialog city = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) city.findViewById(R.id.modal_settings_edit_email)).setText("curitiba");
        city.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a new dialog, other than the city one, that has a list of found places.
        settle(() -> ShadowDialog.getLatestDialog() != city && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView places = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, places.getAdapter().getCount());
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Choosing the single place writes city, state and country into the location field.
        assertEquals("Curitiba Paraná Brasil", ((TextView) search.findViewById(R.id.search_location)).getText().toString());

        search.findViewById(R.id.search_button_save).performClick();
        // Save writes the preferences to the server and finishes the search screen.
        settle(search::isFinishing);
        JsonObject saved = preferencesOf(me);
        assertEquals(4, saved.get("preferences_genre").getAsInt());
        assertEquals(250, saved.get("preferences_kilometers").getAsInt());
        assertEquals("Curitiba", saved.get("preferences_city").getAsString());
        assertEquals(-25.4284, saved.get("preferences_latitude").getAsDouble(), 1e-6);
        // The result carries is_update_list 1, which tells the home to reload its deck.
        assertEquals(1, shadowOf(search).getResultIntent().getIntExtra("is_update_list", 0));

        // Back on the deck, the list reloads with the new filters.
        shadowOf(home).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // With men now searched, Dan is the only card.
        settle(() -> ("Dan " + tag + ", 31").equals(topCard(home)));
        assertEquals(1, deck(home).getAdapter().getCount());
    }

    // ------------------------------------------------------------------ location

    @Test
    @Config(shadows = HomeJobsTest.DeviceGeocoder.class)
    public void location_afterThePermissionIsGranted_theDeviceFixIsNamedAndSaved() {
        // Lia is never marked as asked for location, so the home asks for it.
        Users me = user("Lia", 2, 4, 26);
        Host.signIn(me);
        MatchActivity home = launch(new Intent(app, MatchActivity.class));

        // The device: a network fix and the geocoder's name for it.
        LocationManager device = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // A network provider that is on and holds a recent location at Rio de Janeiro's
        // coordinates, for the app to read after the grant.
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-22.9068);
        fix.setLongitude(-43.1729);
        fix.setTime(System.currentTimeMillis());
        shadowOf(device).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address place = new Address(new Locale("pt", "BR"));
        place.setLocality("Rio de Janeiro");
        place.setAdminArea("Rio de Janeiro");
        place.setCountryName("Brasil");
        place.setCountryCode("BR");
        // The shadowed geocoder names any coordinates with this one address.
        DeviceGeocoder.answer = Collections.singletonList(place);

        // One second after the deck loads, the app asks once: its own explanation, then the system's.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // By the time the app's own dialog shows, it has stored 1 as the asked-for-location value.
        assertEquals(1, SharedPreferencesCustom.getPreferencePermissionLocation(app));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the app's explanation leads to the system request for ACCESS_FINE_LOCATION.
        assertTrue(Host.idleUntil(() -> shadowOf(home).getLastRequestedPermission() != null, 10000));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Nothing about the city is on the server before the user answers.
        assertNull(serverString(me, "user_city"));

        // The user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // After the grant, the geocoder's locality, country code and the location's latitude are
        // stored on the user on the server.
        settle(() -> "Rio de Janeiro".equals(serverString(me, "user_city")));
        assertEquals("BR", serverString(me, "user_country_code"));
        assertEquals(-22.9068, Double.parseDouble(serverString(me, "user_latitude")), 1e-6);
    }

    /** The device's geocoder (the host's part): it names a fix with the address the test gives. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Shared by all tests in the JVM; empty means no address is found, and the location test
         * sets it before the app reads the location.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns at most maxResults addresses, in a new list so the caller cannot change
            // answer; with one address and maxResults 5 it returns that one.
            return new ArrayList<>(answer.subList(0, Math.min(maxResults, answer.size())));
        }
    }

    // ------------------------------------------------------------------ helpers

    private Users user(String name, int genre, int genreSearch, int age) {
        // The tag ends every name, so a test's names and assertions never match users from other
        // tests.
        return Host.signUp(name + " " + tag, genre, genreSearch, age);
    }

    /** Puts the users in a country of their own and has each search its own country, so other tests' users stay out. */
    private void ownCountry(Users... users) {
        // Writes directly into the server's stored maps while holding its lock; every user passed
        // must already be in both maps, since a missing one makes get return null and addProperty
        // fail.
        StubServer server = Host.server();
        synchronized (server) {
            for (Users u : users) {
                server.users.get(u.getUserId()).addProperty("user_country", tag);
                server.preferences.get(u.getUserId()).addProperty("preferences_my_country", 1);
            }
        }
    }

    /** The other user likes through the app's own route, in their own session. */
    private void likeAs(Users from, Users to) {
        // Signs in as the liker, which leaves that user signed in; callers sign their own user in
        // again, as home does.
        Host.signIn(from);
        Map<String, Object> like = new HashMap<>();
        like.put("user_id", to.getUserId());
        like.put("my_user_id", from.getUserId());
        like.put("like_type", 1);
        like.put("like_is_back", 0);
        try {
            // Sent synchronously through the app's own Retrofit service; a network failure ends
            // the test with an IllegalStateException.
            new ApiRetrofit(app).getRetrofit().setProfileLike(like).execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home screen of a signed-in user whose location was asked for before. */
    private MatchActivity home(Users me) {
        Host.signIn(me);
        // Marking location as already asked keeps the location prompt, seen in the location test,
        // off the screen.
        SharedPreferencesCustom.setPreferencePermissionLocation(app, 1);
        return launch(new Intent(app, MatchActivity.class));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T launch(Intent intent) {
        try {
            // The class comes from the intent's component name; the unchecked cast relies on the
            // caller expecting that activity type.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume and makes it visible;
            // keeping the controller lets closeActivities destroy it later.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper, letting animations and delayed posts run, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        // Each poll advances the main looper 100 ms of virtual time before checking, so delayed
        // posts run; a post delayed one second runs after about ten polls, well within the 8000 ms
        // Host.idleUntil limit.
        assertTrue(Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 8000));
    }

    private static SwipeFlingAdapterView deck(Activity home) {
        return home.findViewById(R.id.frame);
    }

    private static View topView(Activity home) {
        // The selected view of the deck is its top card; it is null once the deck is empty.
        return deck(home).getSelectedView();
    }

    private static String topCard(Activity home) {
        View card = topView(home);
        // The card's name field, such as "Clara <tag>, 29"; null when there is no card, which lets
        // settle conditions wait for the deck to fill.
        return card == null ? null : ((TextView) card.findViewById(R.id.item_match_name)).getText().toString();
    }

    private static boolean inDeck(Activity home, Users user) {
        // Compares user ids of the adapter's items, which must be Users objects.
        for (int i = 0; i < deck(home).getAdapter().getCount(); i++) {
            if (((Users) deck(home).getAdapter().getItem(i)).getUserId() == user.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /** A finger drag across the card to the right. */
    private static void swipeRight(View card) {
        // The touch goes down at the card's horizontal middle and a third of its height, moves
        // right by a half and then a whole width, and lifts there; for a 400 px card it starts at
        // 200 and ends at 600, past the right edge.
        float x = card.getWidth() / 2f;
        float y = card.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + card.getWidth() / 2f, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x + card.getWidth(), y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x + card.getWidth(), y, 0));
    }

    private static void tap(View card) {
        // Down and up at the same point 50 ms apart, with no movement, so the deck reads a tap
        // rather than a drag.
        float x = card.getWidth() / 2f;
        float y = card.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The toolbar's home (navigation) button, as drawn. */
    private static View homeButton(Toolbar toolbar) {
        // Returns the first visible ImageButton child, the navigation button as the toolbar draws
        // it; with none the test fails.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton && toolbar.getChildAt(i).isShown()) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no home button on the toolbar");
    }

    /** The number the badge bound to a bottom tab shows, 0 for none. */
    private static int badgeOn(View tab) {
        // The tab view is treated as a ViewGroup; its first QBadgeView child gives the number, and
        // a tab without one counts as 0.
        ViewGroup host = (ViewGroup) tab;
        for (int i = 0; i < host.getChildCount(); i++) {
            if (host.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) host.getChildAt(i)).getBadgeNumber();
            }
        }
        return 0;
    }

    /**
     * Returns the type of the first stored like from my to user (1 for a like, 2 for a reject in
     * these tests), or null when there is none; it is read under the server's lock.
     */
    private static Integer likeType(Users my, Users user) {
        StubServer server = Host.server();
        synchronized (server) {
            for (JsonObject like : server.likes) {
                if (like.get("like_my_id").getAsLong() == my.getUserId() && like.get("like_user_id").getAsLong() == user.getUserId()) {
                    return like.get("like_type").getAsInt();
                }
            }
        }
        return null;
    }

    /**
     * Matches the pair in either order and only a contact whose source is "match"; with none the
     * test fails.
     */
    private static long matchContactId(Users a, Users b) {
        StubServer server = Host.server();
        synchronized (server) {
            for (JsonObject c : server.contacts) {
                long u1 = c.get("contact_user1").getAsLong();
                long u2 = c.get("contact_user2").getAsLong();
                if ((u1 == a.getUserId() && u2 == b.getUserId() || u1 == b.getUserId() && u2 == a.getUserId())
                        && "match".equals(c.get("contact_source").getAsString())) {
                    return c.get("contact_id").getAsLong();
                }
            }
        }
        throw new AssertionError("no match contact");
    }

    private static JsonObject preferencesOf(Users user) {
        StubServer server = Host.server();
        synchronized (server) {
            // A deep copy, so the returned preferences stay fixed after the lock is released.
            return server.preferences.get(user.getUserId()).deepCopy();
        }
    }

    private static boolean evaluated(Users user) {
        // True only when the server stores user_evaluation as 1; a missing value counts as 0.
        return serverInt(user, "user_evaluation") == 1;
    }

    private static int serverInt(Users user, String key) {
        String value = serverString(user, key);
        // A missing or JSON-null value reads as 0; text that is not an integer throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static String serverString(Users user, String key) {
        StubServer server = Host.server();
        synchronized (server) {
            JsonObject u = server.users.get(user.getUserId());
            // A missing key or a JSON null gives null; a number comes back as its text, so a
            // stored latitude of -22.9068 reads as "-22.9068". The user must exist in the server's
            // map.
            return u.has(key) && !u.get(key).isJsonNull() ? u.get(key).getAsString() : null;
        }
    }
}
