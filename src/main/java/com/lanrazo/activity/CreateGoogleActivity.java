/*
 * Collects the age and gender choices needed to finish creating an account from a Google sign-in,
 * then sends them with device data to the server. The Users object arrives as the "user" extra,
 * the screen closes if it is missing, and the same object is then filled in by the date picker and
 * radio-group listeners. There are two panels, age then gender, and mStage and the progress bar
 * track which one is shown. The gender button triggers setCreateService, whose Retrofit callback
 * stores the returned profile, notification settings and API token in SharedPreferencesCustom
 * before opening MatchActivity.
 */
package com.lanrazo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Notification;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterDeviceUser;
import com.lanrazo.service.ApiRetrofit;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one user being completed across two panels; every listener reads and writes the shared
 * mUser field, so all of them assume onCreate found a non-null user.
 */
public class CreateGoogleActivity extends AppCompatActivity {

    /**
     * The user passed in by the intent; it is replaced by the server's copy after a successful
     * create.
     */
    private Users mUser;
    /**
     * Panel counter used only by onBackPressed: it stays 0 until the age button sets it to 2, and
     * a back press at 1 or below leaves the screen.
     */
    private int mStage = 0;
    private RelativeLayout mLinearLayoutAge;
    private RelativeLayout mLinearLayoutGenre;
    private DatePicker mAge;
    private RadioGroup mGenre;
    private RadioGroup mGenreSearch;
    private Button mButtonAge;
    private Button mButtonGenre;
    private ProgressBar mProgressBar;
    private AlertDialog.Builder mAlertDialog;
    /**
     * Last parsed server reply, written in the Retrofit callback.
     */
    private JsonResponse mJsonResponse;
    private Notification mNotification;


    private Toolbar toolbar;

    /**
     * Leaves the activity when there are no extras or no user, and otherwise builds the toolbar,
     * binds the views and wires both panels in that order, because the event setters use views
     * that findView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_google);

        Bundle mBundle = getIntent().getExtras();
        if(mBundle != null){
            mUser = (Users) mBundle.getSerializable("user");
            if (mUser != null) {
                // A user without a Google id still asks the activity to finish, but the setup
                // calls below run anyway before it closes.
                if(mUser.getUserIdGoogle() == null){
                    finish();
                }
                toolbar();
                findView();
                setAgeEvent();
                setGenreEvent();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    //adicionando o Toolbar que criamos a nossa activity
    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.tb_create_google);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    private void findView() {
        mProgressBar = findViewById(R.id.create_progress_bar);

        mLinearLayoutAge = findViewById(R.id.edit_create_ll_age);
        mLinearLayoutGenre = findViewById(R.id.edit_create_ll_genre);

        mAge = findViewById(R.id.edit_age);
        mGenre = findViewById(R.id.edit_genre);
        mGenreSearch = findViewById(R.id.edit_genre_search);

        mButtonAge = findViewById(R.id.button_create_age);
        mButtonGenre = findViewById(R.id.button_create_genre);
    }

    /**
     * Shows the age panel at 50% progress and limits the picker to dates from 90 years ago up to
     * one month ahead.
     */
    private void setAgeEvent() {

        setmProgressBar(50);

        mLinearLayoutAge.setVisibility(View.VISIBLE);
        mLinearLayoutGenre.setVisibility(View.GONE);

        Calendar dt = Calendar.getInstance();
        dt.add(Calendar.YEAR, -90);
        long minDate = dt.getTimeInMillis();
        mAge.setMinDate(minDate);

        Calendar dt2 = Calendar.getInstance();
        dt2.add(Calendar.MONTH, 1);
        long maxDate = dt2.getTimeInMillis();
        mAge.setMaxDate(maxDate);

        // The picker starts on today, so the change listener fires only after the user moves it;
        // until then the user's age is whatever the intent supplied.
        Calendar today = Calendar.getInstance();
        mAge.init(
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year,
                                              int month, int day) {

                        // DatePicker months are zero-based, so 1 is added: picking 5 March 2000
                        // gives year 2000, month 2 and day 5, which becomes "2000-3-5" for
                        // Utils.getAge.
                        int mAgeValue = Utils.getAge(year + "-" + (month + 1) + "-" + day);

                        mUser.setUserAge(mAgeValue);

                        // At 18 or over, the birth date is stored zero-padded, for example
                        // "2000-03-05", and the button shows the age; under 18, the date is
                        // cleared and the button shows the age error text.
                        if (mUser.getUserAge() >= 18) {
                            String d = String.format(Locale.US, "%02d", day);
                            String m = String.format(Locale.US, "%02d", month + 1);
                            mUser.setUserBirthDate(year + "-" + m + "-" + d);

                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                            mButtonAge.setText(mAgeValue + " " + getString(R.string.years));
                        } else {
                            mUser.setUserBirthDate(null);
                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                            mButtonAge.setText(getString(R.string.create_title_error_age));
                        }


                        // Repeats the same age test to switch the button's enabled state, so an
                        // under-18 date cannot advance the panel.
                        if (mUser.getUserAge() >= 18) {
                            String d = String.format(Locale.US, "%02d", day);
                            String m = String.format(Locale.US, "%02d", month + 1);
                            mUser.setUserBirthDate(year + "-" + m + "-" + d);

                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                            mButtonAge.setEnabled(true);
                        } else {
                            mUser.setUserBirthDate(null);
                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                            mButtonAge.setEnabled(false);
                        }
                    }
                });


        // Moves to the gender panel at 95% progress and records stage 2 so that back returns to
        // the age panel.
        mButtonAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An age of 0 means no usable date has been set yet, so the click is ignored.
                if (mUser.getUserAge() == 0) {
                    return;
                }

                // A second guard; the button is already disabled below 18 whenever the picker has
                // been changed.
                if (mUser.getUserAge() < 17) {
                    Toast.makeText(getApplicationContext(), "age size 17", Toast.LENGTH_LONG).show();
                    return;
                }

                mLinearLayoutAge.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.VISIBLE);

                setmProgressBar(95);

                mStage = 2;
            }
        });


    }

    /**
     * Wires the two gender radio groups so that the create button is enabled only when both
     * choices are non-zero.
     */
    private void setGenreEvent() {

        // Starts disabled because neither choice has been made.
        mButtonGenre.setEnabled(false);

        mGenre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Each of the two options stores 2 or 4; any other id leaves the earlier value
                // unchanged.
                switch (id) {
                    case R.id.create_genre_m: {
                        mUser.setUserGenre(2);
                        Log.d("TAGTAGTAG", "radio m: " + id);

                        break;
                    }
                    case R.id.create_genre_h: {
                        mUser.setUserGenre(4);
                        Log.d("TAGTAGTAG", "radio h: " + id);

                        break;
                    }

                }

                // Both groups run this same check after every change, so the button state follows
                // whichever group changed last.
                if (mUser.getUserGenre() != 0 && mUser.getUserGenreSearch() != 0) {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                    mButtonGenre.setEnabled(true);
                } else {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                    mButtonGenre.setEnabled(false);
                }
            }
        });

        mGenreSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.create_genre_search_m: {
                        mUser.setUserGenreSearch(2);
                        Log.d("TAGTAGTAG", "radio search m: " + i);

                        break;
                    }

                    case R.id.create_genre_search_h: {
                        mUser.setUserGenreSearch(4);
                        Log.d("TAGTAGTAG", "radio search h: " + i);

                        break;
                    }
                }

                if (mUser.getUserGenre() != 0 && mUser.getUserGenreSearch() != 0) {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                    mButtonGenre.setEnabled(true);
                } else {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                    mButtonGenre.setEnabled(false);
                }
            }
        });


        // Checks both choices again, then calls Utils.setmAlertDialogOpen and starts the request.
        mButtonGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mUser.getUserGenre() == 0 || mUser.getUserGenreSearch() == 0) {
                    return;
                }

                Utils.setmAlertDialogOpen(CreateGoogleActivity.this, false);
                setCreateService();
            }
        });


    }


    /**
     * Animates the progress change on Android N and later, where the two-argument setProgress
     * exists, and sets it directly on older versions.
     */
    private void setmProgressBar(int value) {
        final int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.N) {
            mProgressBar.setProgress(value, true);
        } else {
            mProgressBar.setProgress(value);
        }
    }

    /**
     * Builds the form fields from mUser and device information, posts them through Retrofit and
     * handles the reply on the callback.
     */
    private void setCreateService() {

        // Disabled while the request is in flight so that a second tap cannot send a duplicate
        // create; each response path either re-enables it or leaves the screen.
        mButtonGenre.setEnabled(false);
        Utils.setmAlertDialogOpen(CreateGoogleActivity.this, false);

        ApiRetrofit mApiRetrofit = new ApiRetrofit(this);


        // A fresh Users object is used only as a key/value container for the request body,
        // separate from mUser.
        final Users mGoogleUser = new Users();
        mGoogleUser.setAddDataRequest("user_id_google", mUser.getUserIdGoogle());
        mGoogleUser.setAddDataRequest("user_name", mUser.getUserName());
        mGoogleUser.setAddDataRequest("user_lastname", mUser.getUserLastName());
        mGoogleUser.setAddDataRequest("user_email", mUser.getUserEmail());
        mGoogleUser.setAddDataRequest("user_thumb", mUser.getUserThumb());
        mGoogleUser.setAddDataRequest("user_genre", mUser.getUserGenre());
        mGoogleUser.setAddDataRequest("user_genre_search", mUser.getUserGenreSearch());
        mGoogleUser.setAddDataRequest("user_birth_date", mUser.getUserBirthDate());
        mGoogleUser.setAddDataRequest("user_age", mUser.getUserAge());
        mGoogleUser.setAddDataRequest("user_language", Locale.getDefault().getLanguage());
        // The time zone field is added only when a default zone with an id is available.
        if (TimeZone.getDefault() != null && TimeZone.getDefault().getID() != null)
            mGoogleUser.setAddDataRequest("user_time_zone", TimeZone.getDefault().getID());


        // Adds the stored Firebase notification token and a JSON string describing the device from
        // PresenterDeviceUser.
        String token = SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(this);
        mGoogleUser.setAddDataRequest("fb_token", token);
        PresenterDeviceUser mPresenterDeviceUser = new PresenterDeviceUser(this);
        mGoogleUser.setAddDataRequest("device_user", mPresenterDeviceUser.getmDeviceUserJsonString());

        mApiRetrofit.getRetrofit().getLoginGoogleUserCreate(mGoogleUser.getAddDataRequest()).enqueue(new Callback<JsonResponse>() {
            @Override
            public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response) {
                // Any status outside 200 to 202 shows the server error dialog, which also closes
                // the Utils dialog and re-enables the button.
                if (response.code() < 200 || response.code() > 202) {
                    errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
                }
                // For 200, 201 and 202 the body is parsed; a null body skips straight to closing
                // the dialog and re-enabling the button.
                if (response.code() == 200 || response.code() == 201 || response.code() == 202) {
                    mJsonResponse = response.body();

                    if (mJsonResponse != null) {
                        if (mJsonResponse.getStatus().equals("success")) {

                            //success
                            if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {

                                Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                            }

                            // Stores the returned profile fields in preferences, replacing the
                            // intent's user with the server's copy.
                            mUser = mJsonResponse.getSuccess_data().getUser();
                            SharedPreferencesCustom.setPreferenceUserId(getApplicationContext(), mUser.getUserId());
                            SharedPreferencesCustom.setPreferenceUserEmail(getApplicationContext(), mUser.getUserEmail());
                            SharedPreferencesCustom.setPreferenceUserName(getApplicationContext(), mUser.getUserName());
                            SharedPreferencesCustom.setPreferenceUserGenre(getApplicationContext(), mUser.getUserGenre());
                            SharedPreferencesCustom.setPreferenceUserAge(getApplicationContext(), mUser.getUserAge());
                            SharedPreferencesCustom.setPreferenceUserLevel(getApplicationContext(), mUser.getUserLevel());

                            //notification
                            mNotification = mJsonResponse.getSuccess_data().getNotification();
                            // Stores the four notification switches and the unread message count
                            // from the reply.
                            SharedPreferencesCustom.setNotificationMessages(getApplicationContext(), mNotification.getNotification_messages());
                            SharedPreferencesCustom.setNotificationVisits(getApplicationContext(), mNotification.getNotification_visits());
                            SharedPreferencesCustom.setNotificationLikes(getApplicationContext(), mNotification.getNotification_likes());
                            SharedPreferencesCustom.setNotificationSound(getApplicationContext(), mNotification.getNotification_sound());
                            SharedPreferencesCustom.setCountNotificationMessages(getApplicationContext(), mNotification.getCountNotificationMessage());

                            //token api
                            SharedPreferencesCustom.setPreferenceApiToken(getApplicationContext(), mUser.getApiToken());

                            // Opens the match screen and finishes this one, so back does not
                            // return to the signup form.
                            CreateGoogleActivity mContext = CreateGoogleActivity.this;
                            Intent intent = new Intent(mContext, MatchActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        // Separately from the status, the server can ask for this screen to close
                        // by sending a finish_activity flag of 1.
                        if (mJsonResponse.getFinish_activity() == 1) {
                            finish();
                        }

                        // An error status shows the server's error text as a toast, if it has one,
                        // and leaves the form open for another try.
                        if (mJsonResponse.getStatus().equals("error")) {
                            //error
                            if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }


                    // Runs for every parsed 2xx reply, whatever its status, which releases the
                    // dialog and the button.
                    Utils.setmAlertDialogClose();
                    mButtonGenre.setEnabled(true);

                }
            }

            @Override
            public void onFailure(Call<JsonResponse> call, Throwable t) {
                errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
            }
        });
    }

    /**
     * Closes the Utils dialog, re-enables the create button and shows a non-cancelable dialog
     * whose OK button only dismisses it.
     */
    private void errorServer(String title, String text) {
        Utils.setmAlertDialogClose();
        mButtonGenre.setEnabled(true);

        try {
            // Building and showing is wrapped so that a failure, for example while the activity is
            // closing, is logged instead of thrown.
            mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);

            mAlertDialog.setCancelable(false);
            mAlertDialog.setTitle(title);
            mAlertDialog.setMessage(text);
            mAlertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // close alert

                }
            });
            mAlertDialog.show();
            // The builder is dropped once shown; the dialog itself stays on screen.
            mAlertDialog = null;
        } catch (Exception e) {
            Log.d("TAGTAGTAG", "Error server: " + e.getMessage());
        }
    }

    /**
     * Steps back one panel: from stage 2 it goes to stage 1 and shows the age panel at 50%; at
     * stage 1 or below it leaves the screen.
     */
    @Override
    public void onBackPressed() {

        //back
        if (mStage <= 1) {
            super.onBackPressed();
            return;
        }
        mStage = mStage - 1;


        if (mStage == 1) {

            // age
            mLinearLayoutAge.setVisibility(View.VISIBLE);
            mLinearLayoutGenre.setVisibility(View.GONE);
            setmProgressBar(50);


        } else if (mStage == 2) {

            //genre
            mLinearLayoutAge.setVisibility(View.GONE);
            mLinearLayoutGenre.setVisibility(View.VISIBLE);
            setmProgressBar(95);


        }
    }


    /**
     * These lifecycle overrides only call their superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
