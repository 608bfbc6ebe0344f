/*
 * Collects the birth date, the user's own gender and the gender they look for from someone who
 * arrives with a Facebook id, then posts these to create the account. onCreate reads a serialized
 * Users from the extras under "user" and closes the screen when the extras or the user are
 * missing. Two panels, age and gender, are shown one at a time, with the progress bar at 50 and
 * then 95. Picker and radio choices are written into the shared mUser as they change, and the age
 * button moves on to the gender panel while setting mStage, which onBackPressed uses to step back.
 * The gender button calls setCreateService, whose Retrofit callback saves the returned user,
 * notification settings and API token to preferences and opens MatchActivity, or shows a dialog
 * through errorServer.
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
 * One screen, two panels: every input ends up in mUser, which is sent in a single request once
 * both panels are done.
 */
public class CreateFacebookActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Starts as the user passed in the intent and is filled in by the listeners; after a
     * successful create it is replaced by the user the server returns.
     */
    private Users mUser;
    /**
     * Age panel; exactly one of this and the gender panel is visible, switched by setAgeEvent, the
     * age button and onBackPressed.
     */
    private RelativeLayout mLinearLayoutAge;
    /**
     * Gender panel, hidden until the age button accepts the chosen age.
     */
    private RelativeLayout mLinearLayoutGenre;
    private DatePicker mAge;
    private RadioGroup mGenre;
    /**
     * Group for the gender the user is looking for; its choice goes to the user's genre-search
     * value, not the genre.
     */
    private RadioGroup mGenreSearch;

    // Progressbar
    private ProgressBar mProgressBar;

    /**
     * Its look and enabled state follow the date listener: the normal drawable at 18 or over, the
     * disabled drawable under 18.
     */
    private Button mButtonAge;
    /**
     * Starts disabled and is enabled only while both gender values are non-zero.
     */
    private Button mButtonGenre;

    // Objetos de alert
    private AlertDialog.Builder mAlertDialog;

    // Objeto de respuesta de api
    private JsonResponse mJsonResponse;

    /**
     * Notification settings from the success response, copied into preferences.
     */
    private Notification mNotification;

    // stage
    private int mStage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, or every findViewById below returns null.
        setContentView(R.layout.activity_create_facebook);
        // Se toman los parametros de la pantalla anterior
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no user to complete, so the screen closes at once.
        if (bundle != null) {
            mUser = new Users();
            // The empty Users made on the line above is replaced straight away by the serialized
            // one from the extras.
            mUser = (Users) bundle.getSerializable("user");
            if (mUser != null) {
                // finish() only schedules the close and does not return, so the toolbar, views and
                // listeners below are still set up for a user without a Facebook id.
                if (mUser.getUserIdfacebook() == null) {
                    finish();
                }
                // Order matters: findView must run before setAgeEvent and setGenreEvent, which use
                // the view fields it fills.
                toolbar();
                findView();
                setAgeEvent();
                setGenreEvent();
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    // implemento la toolbar
    private void toolbar() {
        // se crea la referencia a la toolbar de la interfaz
        toolbar = (Toolbar) findViewById(R.id.tb_create_facebook);
        // se le da nombre a la toolbar
        toolbar.setTitle("");
        // se instacia la toolbar
        setSupportActionBar(toolbar);
    }

    // referencia a los elementos de la interfaz
    private void findView() {
        // ProgressBar
        this.mProgressBar = findViewById(R.id.create_progress_bar);
        mLinearLayoutAge = findViewById(R.id.edit_create_ll_age);
        mLinearLayoutGenre = findViewById(R.id.edit_create_ll_genre);
        // Interfaz age
        mAge = findViewById(R.id.edit_age);
        // Interfaz genre
        mGenre = findViewById(R.id.edit_genre);
        // The second radio group, read separately from the first so the two gender values can be
        // set independently.
        mGenreSearch = findViewById(R.id.edit_genre_search);
        // Botones
        this.mButtonAge = findViewById(R.id.button_create_age);
        this.mButtonGenre = findViewById(R.id.button_create_genre);
    }

    // Eventos del DatePicker
    private void setAgeEvent() {
        // Each call starts on the age panel at 50 percent, which is also the state onCreate leaves
        // the screen in.
        setmProgressBar(50);
        this.mLinearLayoutAge.setVisibility(View.VISIBLE);
        this.mLinearLayoutGenre.setVisibility(View.GONE);
        // fecha minima
        final Calendar minimumDate = Calendar.getInstance();
        // The earliest date that can be picked is 90 years before now.
        minimumDate.add(Calendar.YEAR, -90);
        long minimumEpoch = minimumDate.getTimeInMillis();
        mAge.setMinDate(minimumEpoch);
        final Calendar maximumDate = Calendar.getInstance();
        // The latest date that can be picked is one month after now, so a future birth date is
        // possible and simply gives an age under 18.
        maximumDate.add(Calendar.MONTH, 1);
        long maximumEpoch = maximumDate.getTimeInMillis();
        mAge.setMaxDate(maximumEpoch);
        final Calendar today = Calendar.getInstance();
        // The picker opens on today. init does not fire the listener for this date, so mUser's age
        // and the age button keep their starting state until the user moves the picker.
        mAge.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so one is added; this string is not
                        // zero-padded, for example 2000-3-7, and it is passed to Utils.getAge as
                        // is.
                        int age = Utils.getAge(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        mUser.setUserAge(age);
                        // At 18 or over the birth date is stored zero-padded: year 2000,
                        // monthOfYear 2 and day 7 give "2000-03-07", and the button shows the age
                        // in years. Under 18 the birth date is cleared and the button shows the
                        // age error text.
                        if (mUser.getUserAge() >= 18) {
                            String dayString = String.format(Locale.US, "%02d", dayOfMonth);
                            String monthString = String.format(Locale.US, "%02d", monthOfYear + 1);
                            mUser.setUserBirthDate(year + "-" + monthString + "-" + dayString);
                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                            mButtonAge.setText(age + " " + getString(R.string.years));
                        } else {
                            mUser.setUserBirthDate(null);
                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                            mButtonAge.setText(getString(R.string.create_title_error_age));
                        }
                        // Same age test as above, applied again to set the button's enabled state
                        // along with its background.
                        if (mUser.getUserAge() >= 18) {
                            String dayString = String.format(Locale.US, "%02d", dayOfMonth);
                            String monthString = String.format(Locale.US, "%02d", monthOfYear + 1);
                            mUser.setUserBirthDate(year + "-" + monthString + "-" + dayString);
                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                            mButtonAge.setEnabled(true);
                        } else {
                            mUser.setUserBirthDate(null);
                            mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                            mButtonAge.setEnabled(false);
                        }
                    }
                });
        // Evento del boton
        mButtonAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An age of 0 leaves the click with no effect and no message.
                if (mUser.getUserAge() == 0) {
                    return;
                }
                // Ages under 17 show a toast and stay on the age panel; any other non-zero age
                // moves on to the gender panel.
                if (mUser.getUserAge() < 17) {
                    Toast.makeText(getApplicationContext(), "age size 17", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    mLinearLayoutAge.setVisibility(View.GONE);
                    mLinearLayoutGenre.setVisibility(View.VISIBLE);
                    setmProgressBar(95);
                    // Stage 2 marks the gender panel, so the next back press returns to the age
                    // panel.
                    mStage = 2;
                }
            }
        });
    }

    // Evento para el radio group
    private void setGenreEvent() {
        // Deshabilitando botton
        this.mButtonGenre.setEnabled(false);
        // Each checked id maps to a numeric code, 4 or 2; any other id leaves the stored genre as
        // it was.
        this.mGenre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.create_genre_h:
                        mUser.setUserGenre(4);
                        Log.d("TAGTAGTAG", "radio h: " + i);
                        break;
                    case R.id.create_genre_m:
                        mUser.setUserGenre(2);
                        Log.d("TAGTAGTAG", "radio m: " + i);
                        break;
                    default:
                        break;
                }
                // 0 counts as "not chosen"; the button is enabled only once both groups have a
                // choice. The same test runs in both listeners, so the order in which the groups
                // are answered does not matter.
                if (mUser.getUserGenre() != 0 && mUser.getUserGenreSearch() != 0) {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                    mButtonGenre.setEnabled(true);
                } else {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                    mButtonGenre.setEnabled(false);
                }
            }
        });

        // Mirrors the listener above but writes the genre-search value, using the same 4 and 2
        // codes.
        this.mGenreSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.create_genre_search_h:
                        mUser.setUserGenreSearch(4);
                        Log.d("TAGTAGTAG", "radio search h: " + i);
                        break;
                    case R.id.create_genre_search_m:
                        mUser.setUserGenreSearch(2);
                        Log.d("TAGTAGTAG", "radio search m: " + i);
                        break;
                    default:
                        break;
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
        // Evento del boton
        mButtonGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks both values again before sending, so a click with either one still 0 does
                // nothing.
                if (mUser.getUserGenre() != 0 && mUser.getUserGenreSearch() != 0) {
                    // Mensaje de espera cuando realiza cambios
                    Utils.setmAlertDialogOpen(CreateFacebookActivity.this, false);
                    // Se hace petición a create
                    setCreateService();
                }
            }
        });
    }

    /**
     * Animated setProgress exists only from API level N (24); older devices get the plain call.
     */
    private void setmProgressBar(int progress) {
        // Used by the panel switches with 50 for the age panel and 95 for the gender panel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgressBar.setProgress(progress, true);
        } else {
            mProgressBar.setProgress(progress);
        }
    }

    // LOGIN SERVICE
    private void setCreateService() {
        // Mensaje de espera cuando realiza cambios
        Utils.setmAlertDialogOpen(this, false);
        // Obtener instancia de la interfaz de retrofit
        ApiRetrofit mApinterface = new ApiRetrofit(this);
        // Objeto usuario
        Users addDataRequest = new Users();
        // Each entry is a form field for the create request, keyed by the server's field name and
        // taken from mUser as the listeners left it.
        addDataRequest.setAddDataRequest("user_id_face", mUser.getUserIdfacebook());
        addDataRequest.setAddDataRequest("user_name", mUser.getUserName());
        addDataRequest.setAddDataRequest("user_lastname", mUser.getUserLastName());
        addDataRequest.setAddDataRequest("user_email", mUser.getUserEmail());
        // Sends the numeric codes chosen in the radio groups, 4 or 2.
        addDataRequest.setAddDataRequest("user_genre", mUser.getUserGenre());
        addDataRequest.setAddDataRequest("user_genre_search", mUser.getUserGenreSearch());
        // Holds the zero-padded date from the picker listener, or null when the last picked date
        // gave an age under 18.
        addDataRequest.setAddDataRequest("user_birth_date", mUser.getUserBirthDate());
        addDataRequest.setAddDataRequest("user_age", mUser.getUserAge());
        // Language code of the device's default locale.
        addDataRequest.setAddDataRequest("user_language", Locale.getDefault().getLanguage());
        // The time zone field is added only when a default zone with an id is available.
        if (TimeZone.getDefault() != null && TimeZone.getDefault().getID() != null) {
            addDataRequest.setAddDataRequest("user_time_zone", TimeZone.getDefault().getID());
        }
        // Push token read from the app's shared preferences.
        addDataRequest.setAddDataRequest("fb_token", SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(this));
        // Device details, passed as one JSON string.
        addDataRequest.setAddDataRequest("device_user", new PresenterDeviceUser(this).getmDeviceUserJsonString());
        /* Se pasa a un objeto call el retorno de la peticion POST */
        Call<JsonResponse> callCreate = mApinterface.getRetrofit().getLoginFacebookUserCreate(addDataRequest.getAddDataRequest());
        // Se agrega call a enqueue para recivir respuesta del servidor
        callCreate.enqueue(new Callback<JsonResponse>() {
            @Override
            public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response) {
                // Any status from 500 to 505 shows the server-error dialog. Other statuses, such
                // as 4xx, show the same dialog from the last branch.
                if ((response.code() == 500) || (response.code() == 501) || (response.code() == 502) || (response.code() == 503) ||
                        (response.code() == 504) || (response.code() == 505)) {
                    // Server errors show a dialog that cannot be cancelled; errorServer also
                    // closes the wait dialog.
                    errorServer(CreateFacebookActivity.this.getString(R.string.splash_modal_server_error_title),
                            CreateFacebookActivity.this.getString(R.string.splash_modal_server_error_message));
                } else if ((response.code() == 200) || (response.code() == 201) || (response.code() == 202)) {
                    // Se obtiene el objeto de respuesta del servidor
                    mJsonResponse = response.body();
                    // A 2xx response with an empty body skips all handling, but the wait dialog
                    // below is still closed.
                    if (null != mJsonResponse) {
                        // Analizando estatus de la respuesta
                        if (mJsonResponse.getStatus().equals("success")) {
                            // Obtener los datos enviados por el servidor
                            // Mensaje de exito
                            if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                // The server's success text is shown only when both success_data
                                // and its text are present.
                                Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(),
                                        Toast.LENGTH_LONG).show();
                            }
                            // User
                            mUser = new Users();
                            // The user from the server replaces the local one; the preference
                            // writes below read its fields directly.
                            mUser = mJsonResponse.getSuccess_data().getUser();
                            // These saved values are what the rest of the app reads for the
                            // signed-in user.
                            SharedPreferencesCustom.setPreferenceUserId(getApplicationContext(), mUser.getUserId()); // Guardando ID del usuario
                            SharedPreferencesCustom.setPreferenceUserEmail(getApplicationContext(), mUser.getUserEmail()); // Email del usuario
                            SharedPreferencesCustom.setPreferenceUserName(getApplicationContext(), mUser.getUserName()); // Nombre del usuario
                            SharedPreferencesCustom.setPreferenceUserGenre(getApplicationContext(), mUser.getUserGenre()); // Genero del usuario
                            SharedPreferencesCustom.setPreferenceUserAge(getApplicationContext(), mUser.getUserAge()); // Edad del usuario
                            SharedPreferencesCustom.setPreferenceUserLevel(getApplicationContext(), mUser.getUserLevel()); // Nivel del usuario
                            // Notification
                            mNotification = mJsonResponse.getSuccess_data().getNotification();
                            // Each notification flag and the message count is copied into its own
                            // preference.
                            SharedPreferencesCustom.setNotificationMessages(getApplicationContext(),mNotification.getNotification_messages());
                            SharedPreferencesCustom.setNotificationVisits(getApplicationContext(),mNotification.getNotification_visits());
                            SharedPreferencesCustom.setNotificationLikes(getApplicationContext(),mNotification.getNotification_likes());
                            SharedPreferencesCustom.setNotificationSound(getApplicationContext(),mNotification.getNotification_sound());
                            SharedPreferencesCustom.setCountNotificationMessages(getApplicationContext(),mNotification.getCountNotificationMessage());
                            // Api Token
                            SharedPreferencesCustom.setPreferenceApiToken(getApplicationContext(), mUser.getApiToken());
                            // Se crea el intent para ir a la pantalla principal.
                            Intent intent = new Intent(CreateFacebookActivity.this, MatchActivity.class);
                            // The main screen is opened and this one finished, so back does not
                            // return to account creation.
                            startActivity(intent);
                            finish();
                        }
                        // Metodo para finalizar el activity
                        if (mJsonResponse.getFinish_activity() == 1) {
                            // The server can close this screen with finish_activity set to 1,
                            // whatever the status, including after an error.
                            finish();
                        }
                        // Respues del servidor modal de error
                        if (mJsonResponse.getStatus().equals("error")) {
                            // error text
                            if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                // The error text is shown only when error_data and its text are
                                // present; the user stays on the gender panel to try again.
                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Close alertdialog
                    Utils.setmAlertDialogClose();
                } else {
                    // Any status that is neither 5xx nor 2xx ends up here and gets the same
                    // dialog.
                    errorServer(CreateFacebookActivity.this.getString(R.string.splash_modal_server_error_title),
                            CreateFacebookActivity.this.getString(R.string.splash_modal_server_error_message));
                }
            }

            @Override
            public void onFailure(Call<JsonResponse> call, Throwable t) {
                // Network or parsing failures, when no HTTP response is handled, also show the
                // server-error dialog.
                errorServer(CreateFacebookActivity.this.getString(R.string.splash_modal_server_error_title),
                        CreateFacebookActivity.this.getString(R.string.splash_modal_server_error_message));
            }
        });
    }

    /**
     * Shared by every failure path of the create request: it closes the wait dialog, then shows a
     * dialog that only the OK button can dismiss.
     */
    private void errorServer(String errorTitle, String errorMessage) {
        // Close alertdialog
        Utils.setmAlertDialogClose();
        try {
            // Any exception while building or showing the dialog is caught and only logged, so the
            // screen stays as it was.
            mAlertDialog = new AlertDialog.Builder(CreateFacebookActivity.this, R.style.MyDialogThemeLight);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setTitle(errorTitle);
            mAlertDialog.setMessage(errorMessage);
            // The OK handler is empty; pressing it only dismisses the dialog.
            mAlertDialog.setPositiveButton(CreateFacebookActivity.this.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            mAlertDialog.show();
            // The builder is dropped after show; each error builds a new one.
            mAlertDialog = null;
        } catch (Exception ex) {
            Log.d("TAGTAGTAG", "Error server: " + ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves between panels, and from the first panel closes this screen. The age button
        // sets the stage to 2, so going back lowers it to 1 and shows the age panel again.
        if (mStage <= 1) {
            super.onBackPressed();
            return;
        }
        // Stage 2 becomes 1, which shows the age panel and resets the bar to 50.
        mStage = mStage - 1;
        if (mStage == 1) {
            mLinearLayoutAge.setVisibility(View.VISIBLE);
            mLinearLayoutGenre.setVisibility(View.GONE);
            setmProgressBar(50);
        } else if (mStage == 2) {
            mLinearLayoutAge.setVisibility(View.GONE);
            mLinearLayoutGenre.setVisibility(View.VISIBLE);
            setmProgressBar(95);
        }
    }

    /**
     * Each lifecycle override only calls the superclass. No state is saved, so if the activity is
     * recreated, mStage goes back to 0 and setAgeEvent shows the age panel again.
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
