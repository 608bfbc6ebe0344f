/*
 * Runs the app's main screen: a FragmentSwitcher with five pages, picked from a bottom navigation
 * bar, plus a side navigation drawer that opens other activities. The first live instance and its
 * switcher, bar and badge views are kept in static fields, so other classes can call the static
 * badge helpers, which read and write unread counts through SharedPreferencesCustom and draw them
 * with QBadgeView. onCreate builds the pages and badges, then runs a launch counter that shows
 * either a rating modal or the FacebookNativeModal ad modal. onDestroy nulls every static
 * reference, so each static helper's null check turns it into a no-op. Server calls run on
 * background threads and hand their results back to the UI thread.
 */
package com.lanrazo.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lanrazo.PagerAdapter.FragmentAdapter;
import com.lanrazo.R;
import com.lanrazo.facebook.FacebookNativeModal;
import com.lanrazo.fragments.MatchFragment;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.helpers.fragment.BottomNavigationActivityHelper;
import com.lanrazo.helpers.fragment.FragmentSwitcher;
import com.lanrazo.interfaces.LikesInterface;
import com.lanrazo.interfaces.MessageInterface;
import com.lanrazo.interfaces.NavigationDrawer;
import com.lanrazo.interfaces.UsersInterface;
import com.lanrazo.interfaces.VisitsInterface;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Likes;
import com.lanrazo.model.Topicos;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.model.Visits;
import com.lanrazo.presenter.PresenterNotification;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;

/**
 * Serves both as the drawer's item listener and as a NavigationDrawer; the two menu-colour
 * callbacks below have empty bodies.
 */
public class MatchActivity  extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, NavigationDrawer {

    private LayoutInflater mLayoutInflater;
    /**
     * The rating modal's builder, view and dialog are held in fields while it is shown, and the
     * dismiss handlers null all three.
     */
    private AlertDialog.Builder mAlertDialog;
    private View mView;
    private AlertDialog mDialog;
    private Users mUser;
    /**
     * Written by the background thread in setEvaluation and read back on the UI thread in the
     * Runnable it posts.
     */
    private JsonResponse mJsonResponse;
    /**
     * Static, so the badge helpers and other classes can reach the switcher without an activity
     * reference; it is null before createFragment and after onDestroy.
     */
    public static FragmentSwitcher fragmentSwitcher;
    /**
     * Mirrors the page shown: 0 likes, 1 visits, 2 users, 3 messages, 4 profile, going by the
     * bottom-bar listener. It starts at 2 to match the page set in createFragment.
     */
    public static int fragmentSwitcherPosition = 2;
    public static BottomNavigationViewEx bottomNavigationView;
    /**
     * Becomes true in onResume and goes back to false only in onDestroy, so it stays true while
     * the activity is paused or stopped.
     */
    public static boolean isOpened;
    public static int mOpenFragmentPosition;
    /**
     * Holds only the first instance created; onCreate sets it only when it is null, and onDestroy
     * clears it.
     */
    public static MatchActivity mMatchActivity;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int RESULT_EVALUATION = 116;
    private final int RESULT_MY_PROFILE = 117;

    private ImageView ivProfile;
    private ActionBarDrawerToggle toggle;
    /**
     * Kept so that a second back press within the window can cancel the exit hint before leaving.
     */
    private Toast toast;


    //Menu Message
    public static Menu mFragmentLikeMenu;
    /**
     * Page menus stored here by other classes; each one is cleared when the bottom bar switches to
     * its page.
     */
    public static Menu mFragmentMessageMenu;
    public static Menu mFragmentVisitMenu;
    public static Menu mFragmentProfileMenu;
    public static Menu mFragmentUserMenu;

    //Setar as interface de menu
    private MessageInterface mMessageInterface;
    /**
     * Page callbacks registered through the setters below; while one is still null, switching to
     * its page skips the reload call.
     */
    private VisitsInterface mVisitsInterface;
    private LikesInterface mLikesInterface;
    private UsersInterface mUsersInterface;

    /**
     * Called by the page that handles messages, so that selecting the messages tab can ask it to
     * reload.
     */
    public void setmMessageInterface(MessageInterface mMessageInterface) {
        this.mMessageInterface = mMessageInterface;
    }
    public void setmVisitsInterface(VisitsInterface mVisitsInterface) {
        this.mVisitsInterface = mVisitsInterface;
    }
    public void setmLikesInterface(LikesInterface mLikesInterface) {
        this.mLikesInterface = mLikesInterface;
    }
    public void setmUsersInterface(UsersInterface mUsersInterface) {
        this.mUsersInterface = mUsersInterface;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because createFragment looks up fragment_switcher and
        // navigation_view in it.
        setContentView(R.layout.activity_match);

        // Starts the ads SDK; the completion callback does nothing with the status.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //instanciando o objeto
        mUser = new Users();

        // mMatchActivity must be set before createFragment, because notificationBadgeBottom and
        // instanciaQBadgeView return early while it is null, and no badges would be created.
        if(mMatchActivity == null){
            mMatchActivity = this;
        }

        this.createFragment();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Runs on every creation, so each launch moves the rating counter forward.
        this.setAvaliacaoPlayStore();
        // Shows the age modal once at most, and only when the launching intent asked for it.
        this.setUserAgeFacebook();
    }


    private void createFragment(){

        // Both views are stored in statics; the rest of this method and the badge helpers rely on
        // them being non-null.
        fragmentSwitcher = findViewById(R.id.fragment_switcher);
        bottomNavigationView = findViewById(R.id.navigation_view);
        bottomNavigationView.setTextSize(10f);
        BottomNavigationActivityHelper.setupBottomNavigationActivityHelper(bottomNavigationView);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The adapter is also registered as the selection listener, so it hears every page change
        // made through setCurrentFragment.
        fragmentSwitcher.setAdapter(fragmentAdapter);
        fragmentSwitcher.addOnFragmentSelectedListener(fragmentAdapter);
        // Opens on the users page (2), which matches the initial value of
        // fragmentSwitcherPosition.
        fragmentSwitcher.setCurrentFragment(2);

        // This must follow the assignment of bottomNavigationView, because the badges bind to its
        // item views.
        notificationBadgeBottom();

        // Routes each tab to a page index. For messages, visits and likes, it first checks that
        // the page is not already shown, so reselecting the current tab does not reload it. Users
        // and profile have no such check and are set again on every tap.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //abrir fragment mensages
                if (menuItem.getItemId() == R.id.action_message){
                    // Switching to messages asks the page to reload through its interface, with
                    // both flags false, and clears that page's stored menu.
                    if(fragmentSwitcher != null && fragmentSwitcherPosition != 3){
                        fragmentSwitcher.setCurrentFragment(3);
                        fragmentSwitcherPosition = 3;
                        if(mMessageInterface != null) {
                            mMessageInterface.onGetMessageService(false, false);
                        }

                        if(mFragmentMessageMenu != null){
                            mFragmentMessageMenu.clear();
                        }

                    }
                }
                //abrir o fragment visits e carregar os dados
                else if (menuItem.getItemId() == R.id.action_visits) {
                    // Same pattern for visits, at page index 1.
                    if(fragmentSwitcher != null && fragmentSwitcherPosition != 1){
                        fragmentSwitcher.setCurrentFragment(1);
                        fragmentSwitcherPosition = 1;
                        if(mVisitsInterface != null) {
                            mVisitsInterface.onGetVisitService(false, false);
                        }
                        if(mFragmentVisitMenu != null){
                            mFragmentVisitMenu.clear();
                        }

                    }

                } //abrir o fragment likes e carregar os dados
                else if (menuItem.getItemId() == R.id.action_likes) {
                    // Same pattern for likes, at page index 0.
                    if(fragmentSwitcher != null && fragmentSwitcherPosition != 0){
                        fragmentSwitcher.setCurrentFragment(0);
                        fragmentSwitcherPosition = 0;

                        if(mLikesInterface != null) {
                            mLikesInterface.onGetLikesService(false, false);
                        }
                        if(mFragmentLikeMenu != null){
                            mFragmentLikeMenu.clear();
                        }

                    }

                } //abrir o fragment usuários
                else if (menuItem.getItemId() == R.id.action_users) {
                    // The users page needs no reload call or menu clear; only the index is
                    // updated.
                    if(fragmentSwitcher != null){
                        fragmentSwitcher.setCurrentFragment(2);
                        fragmentSwitcherPosition = 2;
                    }

                }

                else if (menuItem.getItemId() == R.id.action_profile){
                    // Profile clears its stored menu but asks for no reload.
                    if(fragmentSwitcher != null){
                        fragmentSwitcher.setCurrentFragment(4);
                        fragmentSwitcherPosition = 4;

                        if(mFragmentProfileMenu != null){
                            mFragmentProfileMenu.clear();
                        }
                    }
                }


                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
    }

    /**
     * The four badge views are recreated by instanciaQBadgeView each time notificationBadgeBottom
     * runs, and onDestroy nulls them.
     */
    private static QBadgeView mQBadgeViewMessage;
    private static QBadgeView mQBadgeViewVisit;
    private static QBadgeView mQBadgeViewLike;
    private static QBadgeView mQBadgeViewContacts;

    /**
     * Redraws badges from the stored counts. A badge is bound only when its count is at least 1,
     * on item 3 for messages, 1 for visits and 0 for likes. For example, stored counts of 2, 0 and
     * 5 give badges on items 3 and 0 only. The contacts badge is created but not bound here. It
     * expects bottomNavigationView to be set, as createFragment does before calling it.
     */
    public static void notificationBadgeBottom(){

        if(mMatchActivity != null){
            Context context = mMatchActivity.getApplicationContext();
            // Fresh badge objects replace the ones held in the statics before any of them is
            // bound.
            instanciaQBadgeView();

            if(SharedPreferencesCustom.getCountNotificationMessages(context) >= 1){
                mQBadgeViewMessage.bindTarget(bottomNavigationView.getBottomNavigationItemView(3))
                        .setBadgeNumber(SharedPreferencesCustom.getCountNotificationMessages(context));
            }

            if(SharedPreferencesCustom.getCountNotificationVisits(context) >= 1){
                mQBadgeViewVisit.bindTarget(bottomNavigationView.getBottomNavigationItemView(1))
                        .setBadgeNumber(SharedPreferencesCustom.getCountNotificationVisits(context));
            }

            if(SharedPreferencesCustom.getCountNotificationLikes(context) >= 1){
                mQBadgeViewLike.bindTarget(bottomNavigationView.getBottomNavigationItemView(0))
                        .setBadgeNumber(SharedPreferencesCustom.getCountNotificationLikes(context));
            }
        }
    }

    /**
     * All four badges share one text size and gravity offset, so they look the same on every tab.
     */
    private static void instanciaQBadgeView(){

        if(mMatchActivity != null){

            Context context = mMatchActivity.getApplicationContext();

            mQBadgeViewContacts = (QBadgeView) new QBadgeView(context)
                    .setBadgeTextSize(15, true)
                    .setGravityOffset(12, 2, true);

            mQBadgeViewMessage = (QBadgeView) new QBadgeView(context)
                    .setBadgeTextSize(15, true)
                    .setGravityOffset(12, 2, true);

            mQBadgeViewVisit = (QBadgeView) new QBadgeView(context)
                    .setBadgeTextSize(15, true)
                    .setGravityOffset(12, 2, true);

            mQBadgeViewLike = (QBadgeView) new QBadgeView(context)
                    .setBadgeTextSize(15, true)
                    .setGravityOffset(12, 2, true);


        }
    }

    //Badge NotificaitonBadge botton bar Contacts
    public static void clearNotificationBottomContacts(final int value){

        // The badge is zeroed and hidden whatever value is passed, while value is still stored as
        // the new contacts count.
        if(mMatchActivity != null){
            final Context context = mMatchActivity.getApplicationContext();
            mQBadgeViewContacts.setBadgeNumber(0);
            mQBadgeViewContacts.hide(true);

            //diminuir acontador Shared
            SharedPreferencesCustom.setCountNotificationContacts(context, value);
        }

    }

    //Badge NotificaitonBadge botton bar message
    public static void clearNotificationBottomMessage(final int value){

        // Unlike the other clear helpers, this one shows value itself and hides the badge only at
        // 0 or below. For example, value 2 leaves a badge reading 2 and stores 2.
        if(mMatchActivity != null){

            final Context context = mMatchActivity.getApplicationContext();

            mQBadgeViewMessage.setBadgeNumber(value);
            if(value <= 0){
                mQBadgeViewMessage.hide(true);
            }

            //diminuir acontador Shared
            SharedPreferencesCustom.setCountNotificationMessages(context, value);
        }
    }

    //Badge NotificaitonBadge botton bar Visiws
    public static void clearNotificationBottomVisits(final int value){

        // Hides the visits badge right away but stores value. A nonzero value such as 3 is
        // therefore shown again the next time notificationBadgeBottom redraws.
        if (mMatchActivity != null){

            final Context context = mMatchActivity.getApplicationContext();

            mQBadgeViewVisit.setBadgeNumber(0);
            mQBadgeViewVisit.hide(true);
            //diminuir acontador Shared
            SharedPreferencesCustom.setCountNotificationVisits(context, value);

        }

    }

    /**
     * Badge NotificaitonBadge botton bar Likes
     */
    public static void clearNotificationBottomLikes(final int value){
        // Same as the visits helper: the likes badge is hidden now and value is kept as the stored
        // count.
        if (mMatchActivity != null){

            final Context context = mMatchActivity.getApplicationContext();

            mQBadgeViewLike.setBadgeNumber(0);
            mQBadgeViewLike.hide(true);
            //diminuir acontador Shared
            SharedPreferencesCustom.setCountNotificationLikes(context, value);
        }

    }


    @Override
    public void changeMenuColorWhile(){
    }
    @Override
    public void changeMenuColorBlack() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Failures from the topic call are caught and logged, so onResume goes on to the genre
        // subscriptions.
        try {
            //cancelar inscrição ao topico quando o usuário estiver logado
            Topicos.setUnsubscribeFromTopicUser(getApplicationContext());
        }catch (Exception e){
            Log.d("TAGTAGTAG", e.getMessage());
        }

        // A stored genre of 4 moves the subscription from the Mulheres topic to the Homens topic,
        // and 2 does the reverse. Any other value leaves both topics as they are.
        if(SharedPreferencesCustom.getPreferenceUserGenre(getApplicationContext()) == 4){

            Topicos.setUnsubscribeFromTopicMulheres();
            Topicos.setSubscribeToTopicHomens();

        }else if(SharedPreferencesCustom.getPreferenceUserGenre(getApplicationContext()) == 2){

            Topicos.setUnsubscribeFromTopicHomens();
            Topicos.setSubscribeToTopicMulheres();
        }

        //observador de usuário e verificar status do usuário
        PresenterNotification.getInstance(this);
        // Set after the presenter is obtained, so isOpened reads true for the rest of the
        // activity's life.
        this.isOpened = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears every static reference, so static callers that check mMatchActivity or
        // bottomNavigationView do nothing after the activity ends.
        PresenterNotification.clearInstance();
        isOpened = false;
        fragmentSwitcher = null;
        bottomNavigationView = null;
        mMatchActivity = null;
        mQBadgeViewMessage = null;
        mQBadgeViewVisit = null;
        mQBadgeViewLike = null;
        mQBadgeViewContacts = null;

        // The location presenter held by MatchFragment is dropped as well, so permission results
        // are no longer forwarded to it.
        if(MatchFragment.mPresenterLocation != null){
            MatchFragment.mPresenterLocation = null;
        }

    }

    /**
     * Notifications firebase SetNotificationBarFirebase
     * - seta a notification
     */
    public void setNotificationBottomBarFirebaseMessage(Contacts mContacts) {
        // Runs on the UI thread because it can be called off the main thread and touches views. A
        // stored count of 1 or more goes up by one (3 becomes 4), and anything lower restarts at
        // 1. The badge is redrawn on item 3 only while the badges and the bar still exist.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SharedPreferencesCustom.getCountNotificationMessages(MatchActivity.this) >= 1){
                    SharedPreferencesCustom.setCountNotificationMessages(MatchActivity.this,
                            SharedPreferencesCustom.getCountNotificationMessages(MatchActivity.this) + 1);
                }else{
                    SharedPreferencesCustom.setCountNotificationMessages(MatchActivity.this, 1);
                }

                if(mQBadgeViewMessage != null){
                    if(bottomNavigationView == null) return;
                    mQBadgeViewMessage.bindTarget(bottomNavigationView.getBottomNavigationItemView(3))
                            .setBadgeNumber(SharedPreferencesCustom.getCountNotificationMessages(MatchActivity.this));
                }
            }
        });
    }


    /**
     * Same counting rule for the contacts count, with the contacts badge bound to bar item 0.
     */
    public void setNotificationBottomBarFirebaseSolicitation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SharedPreferencesCustom.getCountNotificationContacts(MatchActivity.this) >= 1){
                    SharedPreferencesCustom.setCountNotificationContacts(MatchActivity.this,
                            SharedPreferencesCustom.getCountNotificationContacts(MatchActivity.this) + 1);
                }else{
                    SharedPreferencesCustom.setCountNotificationContacts(MatchActivity.this, 1);
                }

                if(mQBadgeViewContacts != null){
                    if(bottomNavigationView == null) return;
                    mQBadgeViewContacts.bindTarget(bottomNavigationView.getBottomNavigationItemView(0))
                            .setBadgeNumber(SharedPreferencesCustom.getCountNotificationContacts(MatchActivity.this));
                }


            }
        });
    }

    /**
     * Notifications firebase SetNotificationBarFirebaseVisits
     * - seta a notification
     */
    public void setNotificationBottomBarFirebaseVisits(Visits mContacts) {
        // Same counting rule for visits, redrawn on bar item 1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SharedPreferencesCustom.getCountNotificationVisits(MatchActivity.this) >= 1){
                    SharedPreferencesCustom.setCountNotificationVisits(MatchActivity.this,
                            SharedPreferencesCustom.getCountNotificationVisits(MatchActivity.this) + 1);
                }else{
                    SharedPreferencesCustom.setCountNotificationVisits(MatchActivity.this, 1);
                }
                if(mQBadgeViewVisit != null){
                    if(bottomNavigationView == null) return;
                    mQBadgeViewVisit.bindTarget(bottomNavigationView.getBottomNavigationItemView(1))
                            .setBadgeNumber(SharedPreferencesCustom.getCountNotificationVisits(MatchActivity.this));
                }
            }
        });
    }

    /**
     * Notifications firebase SetNotificationBarFirebaseLikes
     * - seta a notification
     */
    public void setNotificationBottomBarFirebaseLikes(Likes mContacts) {

        // Same counting rule for likes, redrawn on bar item 0.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SharedPreferencesCustom.getCountNotificationLikes(MatchActivity.this) >= 1){
                    SharedPreferencesCustom.setCountNotificationLikes(MatchActivity.this,
                            SharedPreferencesCustom.getCountNotificationLikes(MatchActivity.this) + 1);
                }else{
                    SharedPreferencesCustom.setCountNotificationLikes(MatchActivity.this, 1);
                }
                if(mQBadgeViewLike != null){
                    if(bottomNavigationView == null) return;
                    mQBadgeViewLike.bindTarget(bottomNavigationView.getBottomNavigationItemView(0))
                            .setBadgeNumber(SharedPreferencesCustom.getCountNotificationLikes(MatchActivity.this));
                }
            }
        });
    }


    private void getFragmentProfileUser() {
        Intent intent = new Intent(MatchActivity.this, MyProfileActivity.class);
        // Started for a result so onActivityResult can update the profile thumbnail from the
        // returned extra.
        startActivityForResult(intent, RESULT_MY_PROFILE);
    }



    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {

        // Only the users page exits, and only on a second press within 2000 ms. For example, a
        // hint at 10000 followed by a press at 11500 exits, because 10000 is not below 9500; a
        // press at 12500 shows the hint again. Any other page goes back to page 2 instead.
        if(fragmentSwitcherPosition == 2){
            if (lastBackPressTime < System.currentTimeMillis() - 2000) {
                toast = Toast.makeText(this, getString(R.string.logout_in_app), Toast.LENGTH_SHORT);
                toast.show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                if (toast != null) {
                    toast.cancel();
                }
                super.onBackPressed();
            }
        }else{
            if(fragmentSwitcher != null){
                fragmentSwitcher.setCurrentFragment(2);
                fragmentSwitcherPosition = 2;
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer entry opens its own activity; ids not listed are ignored, and true is still
        // returned.
        int id = item.getItemId();

        if (id == R.id.nav_settings) {
            startActivity(new Intent(MatchActivity.this, SettingsActivity.class));

        } else if (id == R.id.nav_user) {
            getFragmentProfileUser();

        } else if (id == R.id.nav_helper) {
            startActivity(new Intent(MatchActivity.this, ContactActivity.class));

        }else if (id == R.id.nav_share) {
            startActivity(new Intent(MatchActivity.this, InviteActivity.class));

        } else if (id == R.id.nav_filter) {
            startActivity(new Intent(MatchActivity.this, SearchActivity.class));

        }  else if (id == R.id.nav_premium) {
            startActivity(new Intent(getApplicationContext(), PlansActivity.class));

        }

        return true;
    }


    /**
     * Seta uma notifição no icone do app
     */
    public static void setBadgesIconApp(final Context context, final int count){
        // Launchers that do not support icon badges throw, and the exception is ignored, so the
        // call simply has no effect there.
        try {
            Badges.setBadge(context, count);
        }catch (BadgesNotSupportedException mException){
        }
    }

    /**
     * Seta um lista de shared para bager desenho
     */
    public static void setBadgesIconAppSharedAll(final Context context){
        // The icon count is the sum of the likes, messages and visits counts, for example 2 + 1 +
        // 0 = 3; the contacts count is not included.
        int countLike = SharedPreferencesCustom.getCountNotificationLikes(context);
        int countMessage = SharedPreferencesCustom.getCountNotificationMessages(context);
        int countVisits = SharedPreferencesCustom.getCountNotificationVisits(context);

        MatchActivity.setBadgesIconApp(context, (countLike + countMessage + countVisits));

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Modal avaliação play play store
     */
    private void setAvaliacaoPlayStore(){

        // Launch counter capped at 7. On the launch where it reaches 7, the rating modal opens if
        // the IsAvalie preference is 0; otherwise the ad modal opens. After a rating the counter
        // is set to 8, so it never equals 7 again. The close button resets it to 0, so the rating
        // modal returns on the seventh launch after that.
        if(SharedPreferencesCustom.getPreferenceAvaliePlayStore(MatchActivity.this) < 7){
            SharedPreferencesCustom.setPreferenceAvaliePlayStore(MatchActivity.this,
                    SharedPreferencesCustom.getPreferenceAvaliePlayStore(MatchActivity.this) + 1);
        }

        ///valida para mostrar
        if(SharedPreferencesCustom.getPreferenceAvaliePlayStore(MatchActivity.this) == 7 ){
            if(SharedPreferencesCustom.getPreferenceIsAvalie(MatchActivity.this) == 0){
                this.avaliacaoPlayStore();
            }else{
                new FacebookNativeModal().modalNativeAds(this);
            }
        }else{
            new FacebookNativeModal().modalNativeAds(this);
        }
    }

    //abre uma vez o modal de idade quando a activity foi aberta com "getUserAge"
    private void setUserAgeFacebook(){

        // The once-only flag is set before the extras are read, so only the first launch that gets
        // here can open the modal, whether or not it carried getUserAge.
        if(SharedPreferencesCustom.getPreferenceModalAgeLoginFacebook(this) != 1){
            SharedPreferencesCustom.setPreferenceModalAgeLoginFacebook(this, 1);

            Bundle mBundle = getIntent().getExtras();
            if(mBundle != null){
                if(mBundle.getBoolean("getUserAge")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure while opening the age modal is logged, and the activity
                            // carries on.
                            try{
                                Utils.setOpenModalUserAgefacebook(MatchActivity.this);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.d("CREATE_LOGIN_FACEBOOK", "Error modal age: " + e.getMessage());
                            }
                        }
                    });
                }
            }

        }

    }

    /**
     * Ages under 18 send nothing. Otherwise the user id and age are sent with a synchronous
     * Retrofit call on a new thread, because execute blocks. The response body is discarded, and
     * only an IOException is reported, through a toast posted to the main looper.
     */
    public static void setModalLoginFacebookUserAge(final Context context, int age){

        if(age >= 18){

            final ApiRetrofit mService = new ApiRetrofit(context);
            final Users mUsers = new Users();
            mUsers.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(context));
            mUsers.setAddDataRequest("user_age", age);
            final Call<JsonResponse> callUser = mService.getRetrofitProfile().setEditAge(mUsers.getAddDataRequest());

            //processo da requisição do retrofit
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        callUser.execute().body();
                    } catch (IOException e) {
                        e.printStackTrace();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context.getApplicationContext(), context.getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            };
            mThread.start();
        }
    }


    private void avaliacaoPlayStore(){

        // The view is inflated with no parent because the dialog built at the end of this method
        // hosts it.
        mView = LayoutInflater.from(this).inflate(R.layout.modal_evaluation, null);
        TextView mTitle = mView.findViewById(R.id.modal_av_title);
        TextView mSubTitle = mView.findViewById(R.id.modal_av_subtitle);
        Button mButton = mView.findViewById(R.id.modal_av_button);
        ImageView ivClose = mView.findViewById(R.id.modal_av_button_close);
        RatingBar mRatingBar = mView.findViewById(R.id.modal_av_ratingbar);

        /**SETAR ALGUNS DADOS**/
        mButton.setVisibility(View.GONE);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mSubTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        /*******************/
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(ratingBar.getRating() >= 1){

                    mTitle.setVisibility(View.GONE);
                    mSubTitle.setVisibility(View.GONE);
                    mButton.setVisibility(View.VISIBLE);

                }else{
                    mTitle.setVisibility(View.VISIBLE);
                    mSubTitle.setVisibility(View.VISIBLE);
                    mButton.setVisibility(View.GONE);
                }

            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog and its references are released before the rating is acted on, so
                // re-opening the modal starts from a fresh build.
                mDialog.dismiss();
                mAlertDialog = null;
                mDialog = null;
                mView = null;

                // A rating of exactly 1, 2, 3 or 4 only shows a thank-you toast. Any other nonzero
                // rating, such as 5, opens the store listing. Either way the counter is then set
                // to 8, so the modal is not offered again.
                if(mRatingBar.getRating() == 0){
                    Toast.makeText(getApplicationContext(), getString(R.string.modal_evaluation_error), Toast.LENGTH_LONG).show();
                    avaliacaoPlayStore();
                }else{

                    if(mRatingBar.getRating() == 1 ||
                            mRatingBar.getRating() == 2 ||
                            mRatingBar.getRating() == 3 ||
                            mRatingBar.getRating() == 4){

                        Toast.makeText(getApplicationContext(), getString(R.string.thank_you)+" :)", Toast.LENGTH_LONG).show();

                    }else{
                        final String appPackageName = getPackageName();
                        //play store
                        try {
                            // The market scheme opens the store app; if no app handles it, the
                            // https listing opens instead. Both use RESULT_EVALUATION, so
                            // returning triggers setEvaluation.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), RESULT_EVALUATION);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)), RESULT_EVALUATION);
                        }
                    }

                    //SETAR COM QUE O USUÁRIO JA AVALIOU O APP
                    SharedPreferencesCustom.setPreferenceAvaliePlayStore(MatchActivity.this, 8);

                }
            }
        });


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without rating resets the launch counter to 0, so the modal is offered
                // again seven launches later.
                SharedPreferencesCustom.setPreferenceAvaliePlayStore(MatchActivity.this, 0);
                mDialog.dismiss();
                mAlertDialog = null;
                mDialog = null;
                mView = null;

            }
        });


        mAlertDialog = new AlertDialog.Builder(this, R.style.ModalThemeDialogPlansCredit);
        mAlertDialog.setView(mView);
        // Not cancelable, so only the submit and close buttons can dismiss it, and both of them
        // clear the held references.
        mAlertDialog.setCancelable(false);
        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 0){

        }else if(requestCode == RESULT_EVALUATION){
            // The result code is not checked, so any return from the store listing sends the
            // evaluation request.
            setEvaluation();

        }else if(requestCode == RESULT_MY_PROFILE){
            // When the profile screen returns data with a userThumb URL, Glide loads it. With no
            // data, the default thumb drawable is shown.
            if(data != null){
                String mThumb = data.getStringExtra("userThumb");
                if(mThumb != null && ivProfile != null){
                    Glide.with(getApplicationContext())
                            .load(mThumb)
                            .into(ivProfile);
                }

            }else{
                if(ivProfile != null){
                    ivProfile.setImageResource(R.drawable.thumb);
                }
            }

        }

    }

    /**
     * Registered in a field initializer because registerForActivityResult has to be called before
     * the activity is started; a RESULT_OK return runs setEvaluation.
     */
    private ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        setEvaluation();
                    }
                }
            });


    /**
     * Evento de retorno da dermissão, se foi dada ou rejeitada
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to the location presenter held by MatchFragment before the
        // default handling.
        if(MatchFragment.mPresenterLocation != null){
            MatchFragment.mPresenterLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Requisição de avaliação
     */
    private void setEvaluation(){
        /**INTERNET**/
        //instancia dados para acessar o serviço de internet
        final ApiRetrofit mService = new ApiRetrofit(this);
        // The request body carries only the stored user id.
        final Users mUsers = new Users();
        mUsers.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this));
        final Call<JsonResponse> callUser = mService.getRetrofit().setEvaluation(mUsers.getAddDataRequest());

        //processo da requisição do retrofit
        Thread mThread = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // The body is kept in the shared field; after an IOException the field keeps
                    // whatever it held before.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Views and toasts have to be touched on the UI thread, so the response is handled
                // in a Runnable posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //mostrar na tela o que encontrou
                        if (mJsonResponse != null){
                            //text de sucesso
                            if(mJsonResponse.getStatus().equals("success")){
                                if(mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null){
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }

                            }
                            //finalizar activity
                            if(mJsonResponse.getFinish_activity() == 1){
                                // The success, finish, logout and error checks are independent, so
                                // one response can trigger several of them, for example a success
                                // toast followed by finishing the activity.
                                finish();
                            }
                            //deslogar uduário
                            if(mJsonResponse.getDeslogar() == 1){
                                PresenterSettings.logout(getApplicationContext(), MatchActivity.this, false);
                            }
                            //text de erro
                            if(mJsonResponse.getStatus().equals("error")){
                                if(mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null){
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }
                            }

                        }

                    }
                });

            }
        };
        mThread.start();
    }


}
