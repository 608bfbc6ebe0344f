/*
 * Shows a blurred photo of a user who visited or liked the current user, and offers two ways to
 * reveal them: the plans screen or a rewarded video ad. getBundle reads the extras, fills the
 * texts, builds the request data in mUser and starts loading the ad. The ads button opens a
 * waiting dialog and polls every 300 ms until the load callback stores mRewardedAd or flags an
 * error. A loaded ad opens a modal whose button plays it. Earning the reward posts mUser's data on
 * a background thread, and the reply, handled on the UI thread, can finish the screen with a
 * visibility result.
 */
package com.lanrazo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lanrazo.R;
import com.lanrazo.admob.GoogleAdmobRewardedVideoAd;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.helpers.internal.bitmapTransform.BlurTransformation;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Likes;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.model.Visits;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RewardedActivity extends AppCompatActivity {
    
    // Components
    private Visits mVisits;
    /**
     * Holds the like passed in when type is "likes". A success reply later overwrites both this
     * and mVisits, possibly with null.
     */
    private Likes mLikes;
    /**
     * Used here only to carry the key-value pairs sent with the reward request; getBundle fills
     * them before any ad can play.
     */
    private Users mUser;
    private Toolbar mToolbar;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mSubTitle;
    private Button mButtonPremium;
    private Button mButtonAds;
    /**
     * Either "visits" or "likes" from the intent extra. It picks which model and keys are used,
     * and is also sent as the second argument of setVisibleUser.
     */
    private String type;
    private final String TAG = "TAG_RewardedVideoAd";

    private AlertDialog.Builder mAlertDialog;
    /**
     * The poll checks this so it does not open a second modal while one is already showing.
     */
    private AlertDialog mDialog;

    /**
     * Written by the request thread, then read and reset to null on the UI thread after each
     * reply.
     */
    private JsonResponse mJsonResponse;
    private List<Object> mListObject = new ArrayList<>();

    /**
     * Set only by onAdFailedToLoad. The poll acts on it only when no video has loaded.
     */
    private boolean isLoadRewardedVideoAdError = false;
    /**
     * Set with mRewardedAd by onAdLoaded. The poll clears it once it acts, so later polls rely on
     * mRewardedAd being non-null.
     */
    private boolean isLoadRewardedVideoAd = false;
    /**
     * Non-null once a video has loaded. The modal that calls openRewardedVideoAd is opened only
     * after this is set.
     */
    private RewardedAd mRewardedAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded);

        mImage = (ImageView) findViewById(R.id.rewarded_image);
        mTitle = (TextView) findViewById(R.id.rewarded_title);
        mSubTitle = (TextView) findViewById(R.id.rewarded_subtitle);
        mButtonPremium = (Button) findViewById(R.id.rewarded_button_premium);
        mButtonAds = (Button) findViewById(R.id.rewarded_button_ads);

        // The views must be bound before getBundle, which writes into them and wires the buttons.
        toolbar();
        getBundle();
    }

    /**
     * Every item is reported as handled, but only the home arrow does anything: it closes the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            finish();
        }

        return true;
    }

    /**
     * Takes the same path for either type, going straight to openAdsVideos.
     */
    private void startAdsVideo(){
        if(type.equals("visits")) {
        } else {
        }
        openAdsVideos();
    }

    /**
     * Installs the toolbar as the action bar with an up arrow. Elevation is set only from Lollipop
     * on, where the call exists.
     */
    private void toolbar(){
        mToolbar = (Toolbar) findViewById(R.id.tb_rewarded);
        mToolbar.setTitle("");

        // ease os botoes para voltar
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mToolbar.setElevation(6);
        }
        setSupportActionBar(mToolbar);
        // This is non-null here because setSupportActionBar ran just before it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Without extras nothing is filled and no ad is loaded, so the screen keeps its layout
     * defaults.
     */
    private void getBundle(){
        Bundle mIntent = getIntent().getExtras();
        if (mIntent != null){
            mUser = new Users();
            // One blur transformation is built and shared by both branches to hide the other
            // user's thumbnail.
            MultiTransformation multi = new MultiTransformation(new BlurTransformation(getApplicationContext(), 25));

            // The "type" extra must be present, because the branches below call equals on it.
            type = mIntent.getString("type");
            if(type.equals("visits")){

                mVisits = (Visits) mIntent.getSerializable("visits");
                Glide.with(getApplicationContext())
                        .load(mVisits.getUserThumb())
                        .apply(RequestOptions.bitmapTransform(multi))
                        .into(mImage);

                // mName stays empty when the visit carries no user name.
                String mName = "";
                if(mVisits.getUserName() != null){
                    mName = mVisits.getUserName().toUpperCase();
                }

                // The uppercased name, or nothing at all, comes before the fixed text, so a
                // missing name leaves the title starting with a space.
                mTitle.setText(mName+" VISITOU SEU PERFIL");

                // Level 1 or lower gets the VIP offer and a working plans button. Higher levels
                // see only the video path.
                if(SharedPreferencesCustom.getPreferenceUserLevel(getApplicationContext()) <= 1){
                    mButtonPremium.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(RewardedActivity.this, PlansActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    mSubTitle.setText("Torne-se VIP para ver o perfil de "+mName+" e enviar uma mensagem ou assista o vídeo até o final para ver gratuitamente");
                } else {
                    // INVISIBLE, not GONE, so the hidden button still keeps its space in the
                    // layout.
                    mButtonPremium.setVisibility(View.INVISIBLE);
                    mSubTitle.setText("Assista o vídeo até o final para ver o perfil de "+mName+" e enviar uma mensagem");
                }

                // These pairs become the request body in setLikeService. The likes branch sends
                // the same kind of data under like_ keys.
                mUser.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));
                mUser.setAddDataRequest("visits_my_id", mVisits.getVisitsMyId());
                mUser.setAddDataRequest("visits_user_id", mVisits.getVisits_user_id());
                mUser.setAddDataRequest("visits_id", mVisits.getVisitsId());
                mUser.setAddDataRequest("visits_startview", mVisits.getVisits_startview());
                mUser.setAddDataRequest("visits_visible", mVisits.getVisitsVisible());

            } else if(type.equals("likes")){
                // Mirrors the visits branch field for field, using the like data and like_ request
                // keys.
                mLikes = (Likes) mIntent.getSerializable("likes");
                Glide.with(getApplicationContext())
                        .load(mLikes.getUserThumb())
                        .apply(RequestOptions.bitmapTransform(multi))
                        .into(mImage);

                String mName = "";
                if(mLikes.getUserName() != null){
                    mName = mLikes.getUserName().toUpperCase();
                }

                mTitle.setText(mName+" GOSTOU DE VOCÊ");

                if(SharedPreferencesCustom.getPreferenceUserLevel(getApplicationContext()) <= 1){
                    mButtonPremium.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(RewardedActivity.this, PlansActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    mSubTitle.setText("Torne-se VIP para ver o perfil de "+mName+" e enviar uma mensagem ou assista o vídeo até o final para ver gratuitamente");
                } else {
                    mButtonPremium.setVisibility(View.INVISIBLE);
                    mSubTitle.setText("Assista o vídeo até o final para ver o perfil de "+mName+" e enviar uma mensagem");
                }

                mUser.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));
                mUser.setAddDataRequest("like_my_id", mLikes.getLikeMyId());
                mUser.setAddDataRequest("like_user_id", mLikes.getLike_user_id());
                mUser.setAddDataRequest("like_id", mLikes.getLikeId());
                mUser.setAddDataRequest("like_registration", mLikes.getLike_registration());
                mUser.setAddDataRequest("like_visible", mLikes.getLikeVisible());
            }

            // Runs for both types, so the ad starts loading as soon as the screen opens, before
            // the ads button is tapped.
            startAdsVideo();

        }
    }

    /**
     * Polls every 300 ms and re-posts itself until one flag is true or a video is held. A loaded video takes
     * precedence over an error.
     */
    private void timeModalHandler(){
        // The no-argument Handler binds to the calling thread's looper. Here that is the main
        // thread, so each poll and its dialog calls run on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.i(TAG, "This'll run 300 milliseconds later");

                if(isLoadRewardedVideoAd || mRewardedAd != null){
                    // Cleared before the modal opens; a later poll finds the loaded video and
                    // only opens the modal when none is showing.
                    isLoadRewardedVideoAd = false;

                    Utils.setmAlertDialogClose();
                    if(mDialog == null || !mDialog.isShowing()){
                        openModalFreeAds();
                    }
                } else if(isLoadRewardedVideoAdError) {

                    // On error, level 1 or lower gets only a daily-limit toast and stays on the
                    // screen. Higher levels leave through returnIntent with is_visible_user 1.
                    if(SharedPreferencesCustom.getPreferenceUserLevel(getApplicationContext()) <= 1){
                        Toast.makeText(getApplicationContext(), "Você atingiu seu limite diário de ver vídeos por hoje, Torne-se VIP ou espere até amanhã.", Toast.LENGTH_LONG).show();
                    } else {
                        returnIntent(1);
                    }
                    Utils.setmAlertDialogClose();
                } else {
                    // Neither outcome has arrived yet, so another check is scheduled 300 ms later.
                    // Polling continues until a flag or a video appears.
                    timeModalHandler();
                }
            }
        }, 300);
    }

    /**
     * setLikeService is called only from the earned-reward callback, so a video closed before the
     * reward is granted sends nothing.
     */
    public void openRewardedVideoAd() {
        mRewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                setLikeService(type);
            }
        });
    }

    private void openAdsVideos(){

        if(!isLoadRewardedVideoAd || !isLoadRewardedVideoAdError){
            // A tap opens the waiting dialog and starts polling. The ad may still be loading at
            // that moment.
            mButtonAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.setmAlertDialogClose();
                    Utils.setmAlertDialogOpen(RewardedActivity.this, true);
                    timeModalHandler();
                }
            });
        }

        if(type.equals("visits")) {
        } else {
        }
        // The ad is loaded once per screen. The callbacks only record the outcome, and the poll
        // acts on it.
        new GoogleAdmobRewardedVideoAd(getApplicationContext(), this).loadRewardedVideoAd(new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                isLoadRewardedVideoAd = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadRewardedVideoAdError = true;
            }
        });
    }

    /**
     * Builds a fresh dialog on each call and keeps it in mDialog for the poll's isShowing check.
     */
    private void openModalFreeAds(){

        mAlertDialog = new AlertDialog.Builder(RewardedActivity.this, R.style.MyDialogThemeLight);
        mAlertDialog.setTitle("Assista o vídeo");

        // Stays null when the name is missing, and string concatenation then prints "null" in the
        // message.
        String mName = null;
        if(type.equals("visits")){
            if(mVisits.getUserName() != null){
                mName = mVisits.getUserName();
            }
        } else {
            if(mLikes.getUserName() != null){
                mName = mLikes.getUserName();
            }
        }
        mAlertDialog.setMessage("Assista o vídeo até o final para ver o perfil de "+mName);

        // The dialog can be dismissed, which skips the video and sends nothing.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setPositiveButton(
                getString(R.string.watch_the_video),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        openRewardedVideoAd();
                    }
                });

        mDialog = mAlertDialog.create();
        mDialog.show();
    }


    /**
     * The parameter receives the screen's type and is passed to setVisibleUser along with the
     * request pairs.
     */
    private void setLikeService(String delete_method){
        ApiRetrofit mApiRetrofit = new ApiRetrofit(getApplicationContext());
        final Call<JsonResponse> jsonResponseCall  = mApiRetrofit.getRetrofit().setVisibleUser(
                mUser.getAddDataRequest(),
                delete_method);
        // execute blocks, so the call runs on a new thread and the result goes to the UI thread
        // for toasts and navigation.
        Thread mThread = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = jsonResponseCall.execute().body();
                }catch (IOException e){
                    // After an IOException mJsonResponse stays null, so the UI step below only
                    // resets it.
                    e.printStackTrace();
                }

                RewardedActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null) {

                            // On success, a returned like or visit ends the screen through
                            // returnIntent with that item's visibility value.
                            if(mJsonResponse.getStatus().equals("success")){
                                if(mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null){
                                    Toast.makeText(RewardedActivity.this, mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_SHORT).show();
                                }

                                mLikes = mJsonResponse.getSuccess_data() != null ? mJsonResponse.getSuccess_data().getLike() : null;
                                if(mLikes != null){
                                    returnIntent(mLikes.getLikeVisible());
                                }
                                mVisits = mJsonResponse.getSuccess_data() != null ? mJsonResponse.getSuccess_data().getVisit() : null;
                                if(mVisits != null){
                                    returnIntent(mVisits.getVisitsVisible());
                                }
                            }

                            if(mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null){
                                Toast.makeText(RewardedActivity.this, mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }

                            // The remaining flags are checked independently, so one reply can
                            // finish the screen, open plans and log out together.
                            if(mJsonResponse.getFinish_activity() != 0){
                                finish();
                            }

                            if(mJsonResponse.getOpen_activity_plans() != null){
                                Intent mIntent = new Intent(RewardedActivity.this, PlansActivity.class);
                                startActivity(mIntent);
                            }

                            if(mJsonResponse.getDeslogar() != 0){
                                PresenterSettings.logout(RewardedActivity.this, RewardedActivity.this, false);
                            }
                        }
                        // Reset so the next reply is read fresh.
                        mJsonResponse = null;
                    }
                });
            }
        };
        mThread.start();
    }

    /**
     * Returns RESULT_OK with the value under "is_visible_user" and closes; for example,
     * returnIntent(1) gives the caller is_visible_user = 1.
     */
    private void returnIntent(int visible){
        Intent mReturnIntent = new Intent();
        mReturnIntent.putExtra("is_visible_user", visible);
        setResult(Activity.RESULT_OK, mReturnIntent);

        finish();
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Returns true without inflating a menu resource, so the toolbar shows no extra items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
