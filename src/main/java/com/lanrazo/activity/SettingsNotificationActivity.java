/*
 * Lets the user switch message, visit, like and sound notifications on or off, keeping each as a
 * 0/1 int in SharedPreferencesCustom and mirroring it to the server. On create it fetches the
 * server's settings on a worker thread, copies them into the preferences on the UI thread, and
 * only then binds the switches. So the switches show the server values when the fetch succeeds and
 * the stored local values when it does not. Each switch listener writes its preference at once and
 * flips a dirty flag. Leaving through the toolbar home button or the back key uploads all four
 * values if any flag is set.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Notification;
import com.lanrazo.model.Users;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

public class SettingsNotificationActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    private ProgressBar mProgressBar;
    private RelativeLayout mRelativeLayoutProgressBar;

    /**
     * One flag per switch (messages, visits, likes, sound), toggled on every change rather than
     * set, so it is true only after an odd number of changes. Turning a switch on and then off
     * again leaves its flag false, and if the others are false too, no upload happens on exit.
     */
    private boolean returnSaveServices1 = false, returnSaveServices2 = false, returnSaveServices3 = false, returnSaveServices4 = false;
    private SwitchCompat mMessageSwitch;
    private SwitchCompat mVisitsSwitch;
    private SwitchCompat mLikesSwitch;
    private SwitchCompat mSoundSwitch;
    private TextView mSoundText;

    /**
     * Written by the worker thread in getNotification and read by the UI-thread runnable that the
     * thread posts afterwards.
     */
    private JsonResponse mJsonResponse;
    private Notification mNotification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification);

        mRelativeLayoutProgressBar = (RelativeLayout) findViewById(R.id.pb_notification_relative);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_notification);
        mSoundSwitch = (SwitchCompat) findViewById(R.id.settings_notification_sound);
        mSoundText = (TextView) findViewById(R.id.settings_notification_sound_intent);
        // From Android O the sound is governed by the system's notification settings, so the
        // switch is hidden and a tappable text is shown instead; setValuesShwitch repeats this and
        // attaches the click handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSoundSwitch.setVisibility(View.GONE);
            mSoundText.setVisibility(View.VISIBLE);
        }
        toolbar();
        // The switches are not bound here; getNotification calls findViews once the server reply,
        // or its failure, has been handled.
        getNotification();
    }

    private void toolbar() {
        mToolbar = (Toolbar) findViewById(R.id.tb_settings_notification);
        mToolbar.setTitle(getString(R.string.config_notification));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Same exit path as onBackPressed: upload only when some flag is set. The upload runs
            // on its own thread without being waited for, so the success toast appears before, and
            // regardless of, the server's answer.
            if (returnSaveServices1 || returnSaveServices2 || returnSaveServices3 || returnSaveServices4) {
                setNotificationServices();
                Toast.makeText(getApplicationContext(), getString(R.string.notification_title_success), Toast.LENGTH_SHORT).show();

            }
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (returnSaveServices1 || returnSaveServices2 || returnSaveServices3 || returnSaveServices4) {

            setNotificationServices();
            Toast.makeText(getApplicationContext(), getString(R.string.notification_title_success), Toast.LENGTH_SHORT).show();
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Must run after the preferences are refreshed from the server. getValuesShwitch must run
     * before setValuesShwitch: setting checked states before any listener exists keeps the initial
     * values from flipping the dirty flags or rewriting the preferences.
     */
    private void findViews() {
        mMessageSwitch = (SwitchCompat) findViewById(R.id.settings_notification_message);
        mVisitsSwitch = (SwitchCompat) findViewById(R.id.settings_notification_visits);
        mLikesSwitch = (SwitchCompat) findViewById(R.id.settings_notification_likes);
        getValuesShwitch();
        setValuesShwitch();
    }

    private void getValuesShwitch() {

        // Any nonzero stored value counts as on, e.g. 1 or 2 both check the switch; only 0 leaves
        // it off. The sound switch is set even on Android O and later, where it is hidden.
        if (SharedPreferencesCustom.getNotificationMessages(this) != 0) mMessageSwitch.setChecked(true);
        else mMessageSwitch.setChecked(false);

        if (SharedPreferencesCustom.getNotificationVisits(this) != 0) mVisitsSwitch.setChecked(true);
        else mVisitsSwitch.setChecked(false);

        if (SharedPreferencesCustom.getNotificationLikes(this) != 0) mLikesSwitch.setChecked(true);
        else mLikesSwitch.setChecked(false);

        if (SharedPreferencesCustom.getNotificationSound(this) != 0) mSoundSwitch.setChecked(true);
        else mSoundSwitch.setChecked(false);

    }

    private void setValuesShwitch() {

        mMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!returnSaveServices1) returnSaveServices1 = true;
                else if (returnSaveServices1) returnSaveServices1 = false;

                // Stores 1 or 0 at once, so the preferences always hold the latest switch state
                // and setNotificationServices can read all four values from there.
                if (isChecked) SharedPreferencesCustom.setNotificationMessages(getApplicationContext(), 1);
                else SharedPreferencesCustom.setNotificationMessages(getApplicationContext(), 0);

            }
        });

        mVisitsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!returnSaveServices2) returnSaveServices2 = true;
                else if (returnSaveServices2) returnSaveServices2 = false;

                if (isChecked) SharedPreferencesCustom.setNotificationVisits(getApplicationContext(), 1);
                else SharedPreferencesCustom.setNotificationVisits(getApplicationContext(), 0);

            }
        });

        mLikesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!returnSaveServices3) returnSaveServices3 = true;
                else if (returnSaveServices3) returnSaveServices3 = false;

                if (isChecked) SharedPreferencesCustom.setNotificationLikes(getApplicationContext(), 1);
                else SharedPreferencesCustom.setNotificationLikes(getApplicationContext(), 0);

            }
        });

        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!returnSaveServices4) returnSaveServices4 = true;
                else if (returnSaveServices4) returnSaveServices4 = false;

                if (isChecked) SharedPreferencesCustom.setNotificationSound(getApplicationContext(), 1);
                else SharedPreferencesCustom.setNotificationSound(getApplicationContext(), 0);

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mSoundSwitch.setVisibility(View.GONE);
            mSoundText.setVisibility(View.VISIBLE);
            // Opens the system settings screen for this package's notifications; changes made
            // there are not written to the preferences or the server by this class.
            mSoundText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Links to this app's notification settings
                    Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Sends the user id and the four stored values in one request. The call is built on the
     * calling thread but executed on a new thread whose reply body is discarded. An IOException is
     * only printed, so a failed upload leaves the local and server values differing.
     */
    private void setNotificationServices() {

        ApiRetrofit mApiRetrofit = new ApiRetrofit(this);
        final Call<JsonResponse> callUser;
        Users mUsers = new Users();
        mUsers.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));
        mUsers.setAddDataRequest("notification_messages", SharedPreferencesCustom.getNotificationMessages(getApplicationContext()));
        mUsers.setAddDataRequest("notification_visits", SharedPreferencesCustom.getNotificationVisits(getApplicationContext()));
        mUsers.setAddDataRequest("notification_likes", SharedPreferencesCustom.getNotificationLikes(getApplicationContext()));
        mUsers.setAddDataRequest("notification_sound", SharedPreferencesCustom.getNotificationSound(getApplicationContext()));
        callUser = mApiRetrofit.getRetrofit().setSettingsNotifications(mUsers.getAddDataRequest());
        Thread mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        mThread.start();
    }

    private void getNotification() {

        ApiRetrofit mApiRetrofit = new ApiRetrofit(this);
        final Call<JsonResponse> callUser;
        long user_id = SharedPreferencesCustom.getPreferenceUserId(getApplicationContext());
        callUser = mApiRetrofit.getRetrofit().getNotificationApp(user_id);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Everything after the network call touches views and preferences, so it is posted
                // to the UI thread. It runs whether the call succeeded, returned a null body, or
                // threw.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Hides the loading overlay 500 ms later; the null check covers the case
                        // where these views were not found in the layout.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mRelativeLayoutProgressBar != null && mProgressBar != null) {
                                    mRelativeLayoutProgressBar.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }, 500);

                        if (mJsonResponse != null) {
                            if (mJsonResponse.getStatus().equals("success")) {
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null)
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();

                                // Server values overwrite the local preferences only on a
                                // "success" status that carries notification data. Otherwise the
                                // previously stored values stay, and those are what the switches
                                // show.
                                mNotification = mJsonResponse.getSuccess_data() != null ? mJsonResponse.getSuccess_data().getNotification() : null;
                                if (mNotification != null) {
                                    SharedPreferencesCustom.setNotificationMessages(getApplicationContext(), mNotification.getNotification_messages());
                                    SharedPreferencesCustom.setNotificationVisits(getApplicationContext(), mNotification.getNotification_visits());
                                    SharedPreferencesCustom.setNotificationLikes(getApplicationContext(), mNotification.getNotification_likes());
                                    SharedPreferencesCustom.setNotificationSound(getApplicationContext(), mNotification.getNotification_sound());
                                }
                            }
                            // The logout and finish flags are checked independently of the status.
                            // findViews below still runs after finish() or logout, binding the
                            // switches on a closing activity.
                            if (mJsonResponse.getDeslogar() == 1) PresenterSettings.logout(getApplicationContext(), SettingsNotificationActivity.this, false);
                            if (mJsonResponse.getFinish_activity() == 1) finish();
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null)
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs on every outcome, including a null response, so the switches are
                        // always bound and usable.
                        findViews();

                    }
                });
            }
        }.start();
    }

    /**
     * The lifecycle overrides below only delegate to the superclass; no state is saved or restored
     * in them.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
