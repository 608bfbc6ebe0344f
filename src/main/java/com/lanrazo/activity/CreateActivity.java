/*
 * Runs a five-panel sign-up wizard. It collects a name, a birth date, a password, the user's genre
 * and the genre sought, and an email, then posts them to the server. On success it stores the
 * returned account in preferences and opens MatchActivity. onCreate builds the wizard only when
 * the app was installed by the Play Store package; otherwise it shows a toast and finishes. Each
 * panel's button hides the current RelativeLayout, shows the next one, advances the progress bar
 * and sets mStage, while the back key and toolbar arrow use mStage to step back. Answers build up
 * in the shared mUser object, which setCreateService turns into request fields.
 */
package com.lanrazo.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanrazo.R;
import com.lanrazo.helpers.ConectionInternet;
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
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateActivity extends AppCompatActivity {

    // Screen
    private RelativeLayout mLinearLayoutName;
    private RelativeLayout mLinearLayoutAge;
    private RelativeLayout mLinearLayoutPass;
    private RelativeLayout mLinearLayoutEmail;
    private RelativeLayout mLinearLayoutGenre;
    /**
     * These are the forward buttons of the panels. Each one swaps its background between the
     * enabled and disabled drawables whenever its enabled state changes, so the two always match.
     */
    private Button mButtonName;
    private Button mButtonAge;
    private Button mButtonPass;
    private Button mButtonEmail;
    private Button mButtonGenre;

    // Progress bar
    private ProgressBar mProgressBar;

    // Models
    private Users mUser;
    /**
     * Holds the body of the latest sign-up response and is read only inside the callback that
     * assigned it.
     */
    private JsonResponse mJsonResponse;
    /**
     * Holds the notification settings from a successful sign-up, which are copied into preferences
     * before the next screen opens.
     */
    private Notification mNotification;

    // Edit view
    private EditText mName;
    private EditText mPassword;
    private EditText mEmail;
    /**
     * mGenre records the user's own genre and mGenreSearch the genre sought. The genre panel's
     * button needs both.
     */
    private RadioGroup mGenre;
    private RadioGroup mGenreSearch;
    private DatePicker mAge;

    // Toolbar
    private Toolbar mToolbar;

    // auxiliar
    private String mNameAux;
    /**
     * Current wizard step. It is 0 until the name button is first pressed, then 2 to 5 as the age,
     * password, genre and email panels open. Back navigation subtracts one, and any result outside
     * 1 to 5 closes the screen.
     */
    private int mStage;
    /**
     * Filled by verificaVersionApp and sent as user_version_code and user_version_name with the
     * sign-up request.
     */
    private int mVersionCode = 0;
    private String mVersionName = null;

    /**
     * Becomes true only when the installer check in onCreate matches. It stays false when the
     * package lookup throws, so the activity then closes.
     */
    private boolean isDownLoadsGooglePlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create);

        PackageManager packageManager = getPackageManager();
        try {

            // Reads the installer of this app's own package. A null installer fails the equals
            // check below and counts as not installed from the Play Store.
            String TAG = packageManager.getInstallerPackageName(packageManager.getApplicationInfo(getPackageName(), 0).packageName);

            // The constant comes first, so a null installer name gives false instead of throwing.
            if ("com.android.vending".equals(TAG)) {
                isDownLoadsGooglePlay = true;
            } else {
                isDownLoadsGooglePlay = false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without a Play Store install the wizard is never built: a toast points the user to the
        // other sign-in buttons and the activity finishes.
        if (!isDownLoadsGooglePlay) {

            Toast.makeText(getApplicationContext(), "Entre usando o bot\u00e3o do Facebook ou Google.", Toast.LENGTH_LONG).show();

            this.finish();
        } else {

            //verifica se existe conexao com o internet
            validaConection();

            // Models
            mUser = new Users();

            // Progress bar
            mProgressBar = findViewById(R.id.create_progress_bar);

            // Edit Text
            mName = findViewById(R.id.edit_cadastro_nome);
            mEmail = findViewById(R.id.edit_cadastro_email);
            mPassword = findViewById(R.id.edit_cadastro_senha);
            mGenre = findViewById(R.id.edit_genre);
            mGenreSearch = findViewById(R.id.edit_genre_search);
            mAge = findViewById(R.id.edit_age);

            // Linear layous Screen
            mLinearLayoutName = findViewById(R.id.edit_create_ll_name);
            mLinearLayoutEmail = findViewById(R.id.edit_create_ll_email);
            mLinearLayoutPass = findViewById(R.id.edit_create_ll_password);
            mLinearLayoutAge = findViewById(R.id.edit_create_ll_age);
            mLinearLayoutGenre = findViewById(R.id.edit_create_ll_genre);

            // Buttons
            mButtonName = findViewById(R.id.button_create_name);
            mButtonAge = findViewById(R.id.button_create_age);
            mButtonPass = findViewById(R.id.button_create_pass);
            mButtonEmail = findViewById(R.id.button_create_email);
            mButtonGenre = findViewById(R.id.button_create_genre);

            // Every view above must be looked up before these calls, because toolbar and each
            // set*Event method dereference the fields at once. setNameEvent also sets the starting
            // panel and a progress of 20.
            toolbar();

            verificaVersionApp();

            setNameEvent();

            // Needs mUser to exist already: it writes the default genre 0 into it, and its
            // listeners write the age and birth date.
            setAgeEvent();

            setPasswordEvent();

            setEmailEvent();

            setGenreEvent();
        }
    }


    /**
     * Focuses the field and asks for the soft keyboard with SHOW_IMPLICIT. If the
     * InputMethodManager is null, the request is skipped.
     */
    private void openKeyBoard(View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses mName's window token. Every field sits in the same activity window, so this closes the
     * keyboard whichever field has focus.
     */
    private void closeKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mName.getWindowToken(), 0);
        }
    }

    /**
     * The wizard passes 20, 40, 60, 80 and 95. API 24 and later animate the change, while older
     * versions jump straight to the value.
     */
    private void setmProgressBar(int stage) {
        if (Build.VERSION.SDK_INT >= 24) {
            mProgressBar.setProgress(stage, true);
        } else {
            mProgressBar.setProgress(stage);
        }
    }

    // Name
    private void setNameEvent() {

        // Set default
        setmProgressBar(20);
        // Only the name panel starts visible. The other four are hidden explicitly, so the
        // layout's own visibility settings do not decide the first screen.
        mLinearLayoutName.setVisibility(View.VISIBLE);
        mLinearLayoutEmail.setVisibility(View.GONE);
        mLinearLayoutPass.setVisibility(View.GONE);
        mLinearLayoutAge.setVisibility(View.GONE);
        mLinearLayoutGenre.setVisibility(View.GONE);

        // Set auto focus and keyboard open
        openKeyBoard(mName);

        // Disable button click
        mButtonName.setEnabled(false);

        // Enable and disable button click
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mNameAux = mName.getText().toString();

                // The button enables at two or more characters. For example, "A" keeps it disabled
                // and "Al" enables it with the active background.
                if (mNameAux.length() > 1) {
                    mButtonName.setEnabled(true);
                    mButtonName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                } else {
                    mButtonName.setEnabled(false);
                    mButtonName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Function allow text only
        InputFilter customInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Deletions arrive as an empty source and are kept either way, because the
                // rejection path below also returns an empty string.
                if (source.equals("")) {
                    return source;
                }

                // The whole inserted chunk must match. Typing "a" or a space is kept, but "é", "3"
                // or a pasted "Ana3" is rejected as a whole, because one bad character fails the
                // full-string match.
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }

                // Rejected input is dropped, and the text already in the field stays as it is.
                return "";
            }
        };

        // setFilters replaces the field's filter array, so any filter declared in the layout,
        // including one from maxLength, is no longer applied.
        mName.setFilters(new InputFilter[]{customInputFilter});

        // Action go to next screen
        mButtonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards against an empty field, although the watcher already keeps the button
                // disabled below two characters.
                if (mName.getText().toString().isEmpty()) {
                    return;
                }

                mLinearLayoutName.setVisibility(View.GONE);
                mLinearLayoutAge.setVisibility(View.VISIBLE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mLinearLayoutPass.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.GONE);

                // Stage 2 is the age panel. Going back from here decrements to 1 and shows the
                // name panel again.
                mStage = 2;

                // When the user comes back to the age panel, its button state is restored from the
                // age already stored, without waiting for a new date change.
                if (mUser.getUserAge() >= 18) {
                    mButtonAge.setEnabled(true);
                } else {
                    mButtonAge.setEnabled(false);
                }

                // Fills the email field now so it is ready when the last panel opens. The email
                // watcher runs on that text.
                getAccountEmailGoogle();

                closeKeyBoard();

                setmProgressBar(40);

            }
        });
    }

    // Age
    private void setAgeEvent() {
        // Set min date
        Calendar setMinYear = Calendar.getInstance();
        // The earliest selectable birth date is today minus 90 years.
        setMinYear.add(Calendar.YEAR, -90);
        long minDate = setMinYear.getTimeInMillis();
        mAge.setMinDate(minDate);

        // Set max date
        Calendar setMaxMonth = Calendar.getInstance();
        // The latest selectable date is one month after today, so the initial date of today is
        // inside the range.
        setMaxMonth.add(Calendar.MONTH, 1);
        long maxDate = setMaxMonth.getTimeInMillis();
        mAge.setMaxDate(maxDate);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's date, and each date change runs the listener below, which
        // recomputes age, birth date and button state from the chosen date.
        mAge.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {

                // The picker's month is zero-based: Utils.getAge and the stored birth date below
                // add 1. For example, 5 March 2000 arrives as
                // month 2 and is stored as "2000-03-05".
                int age = Utils.getAge(year + "-" + (month + 1) + "-" + day);

                // The age is stored before the checks, so the age button's click guard and the
                // name button's re-enable check see the latest value even when it is under 18.
                mUser.setUserAge(age);

                // From 18 up, the date is stored zero-padded, for example year 1995, month index
                // 10, day 9 gives "1995-11-09", and the button shows the age plus the years label.
                // Younger dates clear the stored birth date and show the error text instead.
                if (mUser.getUserAge() >= 18) {

                    String dayAux = String.format(Locale.US, "%02d", day);
                    String monthAux = String.format(Locale.US, "%02d", month + 1);

                    mUser.setUserBirthDate(year + "-" + monthAux + "-" + dayAux);

                    mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));

                    mButtonAge.setText(age + " " + getString(R.string.years));
                } else {
                    mUser.setUserBirthDate(null);

                    mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));

                    mButtonAge.setText(getString(R.string.create_title_error_age));
                }

                // This check applies the same 18-year threshold to the button's enabled state. The
                // padded date and background it writes are the same values as above.
                if (mUser.getUserAge() >= 18) {

                    String dayAux = String.format(Locale.US, "%02d", day);
                    String monthAux = String.format(Locale.US, "%02d", month + 1);

                    mUser.setUserBirthDate(year + "-" + monthAux + "-" + dayAux);

                    mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));

                    mButtonAge.setEnabled(true);
                } else {
                    mUser.setUserBirthDate(null);

                    mButtonAge.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));

                    mButtonAge.setEnabled(false);
                }
            }
        });

        // Own genre starts at 0. The genre button treats 0 as not chosen until a radio button sets
        // 2 or 4.
        mUser.setUserGenre(0);

        mButtonAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An age of 0 means there is no usable date yet, so the click does nothing.
                if (mUser.getUserAge() == 0) {
                    return;
                }

                if (mUser.getUserAge() < 17) {
                    Toast.makeText(getApplicationContext(), "age size 17", Toast.LENGTH_LONG).show();
                    return;
                }

                mLinearLayoutName.setVisibility(View.GONE);
                mLinearLayoutAge.setVisibility(View.GONE);
                mLinearLayoutPass.setVisibility(View.VISIBLE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.GONE);

                // Stage 3 opens the password panel with focus and the keyboard on the password
                // field.
                openKeyBoard(mPassword);

                setmProgressBar(60);

                mStage = 3;

            }
        });
    }

    // Password
    private void setPasswordEvent() {

        // Disable button click
        mButtonPass.setEnabled(false);

        // Enable and disable button click
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs only the number of characters changed, never the password text.
                Log.d("TAGTAGTAG", "count1: " + count);

                // Six or more characters enable the button: "abcde" keeps it disabled and "abcdef"
                // enables it.
                if (s.length() > 5) {
                    mButtonPass.setEnabled(true);
                    mButtonPass.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                } else {
                    mButtonPass.setEnabled(false);
                    mButtonPass.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mButtonPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mPassword.getText().toString().isEmpty()) {
                    return;
                }

                mLinearLayoutName.setVisibility(View.GONE);
                mLinearLayoutAge.setVisibility(View.GONE);
                mLinearLayoutPass.setVisibility(View.GONE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                // The genre panel comes next. Email is the last panel before submission.
                mLinearLayoutGenre.setVisibility(View.VISIBLE);

                closeKeyBoard();

                setmProgressBar(80);

                // Stage 4 is the genre panel. Going back from here decrements to 3 and shows the
                // password panel.
                mStage = 4;

            }
        });
    }

    // Email
    private void setEmailEvent() {


        // The email button's enabled state is set only by this watcher. It also runs when
        // getAccountEmailGoogle fills the field.
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mEmailString = "[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.[a-z0-9-]+)+";
                // Matches against the trimmed text, so surrounding spaces do not block the button.
                // The saved email is trimmed the same way.
                if (mEmail.getText().toString().trim().matches(mEmailString) && editable.length() > 0) {
                    mButtonEmail.setEnabled(true);
                    mButtonEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                } else {
                    mButtonEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                    mButtonEmail.setEnabled(false);
                }
            }
        });

        mButtonEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After this guard, the name, trimmed email and password are copied into mUser
                // only at this final click, so text edited after going back is what gets sent.
                if (mEmail.getText().toString().isEmpty()) {
                    return;
                }

                // field name, email, pass sets
                mUser.setUserName(mName.getText().toString());
                mUser.setUserEmail(mEmail.getText().toString().trim());
                mUser.setUserPass(mPassword.getText().toString());

                // Opens the Utils progress dialog. setCreateService's callbacks close it through
                // Utils.setmAlertDialogClose, either directly or via errorServer.
                Utils.setmAlertDialogOpen(CreateActivity.this, false);

                setCreateService();
            }
        });
    }

    // Genre
    private void setGenreEvent() {

        // Disable button click
        mButtonGenre.setEnabled(false);

        // Each group maps its radio ids to codes: 4 for the h button and 2 for the m button. Any
        // other id, such as a cleared group, leaves the stored value unchanged.
        mGenre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.create_genre_h:
                        mUser.setUserGenre(4);
                        Log.d("TAGTAGTAG", "radio h: " + checkedId);
                        break;
                    case R.id.create_genre_m:
                        mUser.setUserGenre(2);
                        Log.d("TAGTAGTAG", "radio m: " + checkedId);
                        break;
                    default:
                        break;
                }

                // The next button enables only when both the user's genre and the sought genre are
                // non-zero, so answering just one group keeps it disabled.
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
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.create_genre_search_h:
                        mUser.setUserGenreSearch(4);
                        Log.d("TAGTAGTAG", "radio search h: " + checkedId);
                        break;
                    case R.id.create_genre_search_m:
                        mUser.setUserGenreSearch(2);
                        Log.d("TAGTAGTAG", "radio search m: " + checkedId);
                        break;
                    default:
                        break;
                }

                // Applies the same both-answered rule, checked in each group because either one
                // can be answered last.
                if (mUser.getUserGenre() != 0 && mUser.getUserGenreSearch() != 0) {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                    mButtonGenre.setEnabled(true);
                } else {
                    mButtonGenre.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create_disabled));
                    mButtonGenre.setEnabled(false);
                }


            }
        });

        mButtonGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Repeats the both-answered check, so a click cannot advance with an answer
                // missing.
                if (mUser.getUserGenre() != 0 && mUser.getUserGenreSearch() != 0) {

                    mLinearLayoutName.setVisibility(View.GONE);
                    mLinearLayoutAge.setVisibility(View.GONE);
                    mLinearLayoutPass.setVisibility(View.GONE);
                    mLinearLayoutEmail.setVisibility(View.VISIBLE);
                    mLinearLayoutGenre.setVisibility(View.GONE);

                    mEmail.requestFocus();

                    openKeyBoard(mEmail);

                    setmProgressBar(95);

                    // Stage 5 is the email panel. A back press from here decrements to 4 and shows
                    // the genre panel.
                    mStage = 5;

                }

            }
        });
    }

    // Genre
    private void getModalGenre() {

        // Offers the same own-genre choice as a single-choice dialog. Item 0 stores 4, item 1
        // stores 2 and any other index stores 0, and the first tap closes the dialog.
        final String[] modelGenre = new String[]{
                getString(R.string.create_genre_men),
                getString(R.string.create_genre_women)
        };

        AlertDialog.Builder builderGenre = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);

        builderGenre.setTitle(getString(R.string.create_genre_title_modal));

        // Passing -1 opens the list with nothing preselected.
        builderGenre.setSingleChoiceItems(modelGenre, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {

                switch (item) {
                    case 0:
                        mUser.setUserGenre(4);
                        break;
                    case 1:
                        mUser.setUserGenre(2);
                        break;
                    default:
                        mUser.setUserGenre(0);
                        break;
                }

                dialogInterface.dismiss();
            }
        });

        builderGenre.show();

    }

    /**
     * Warns when ConectionInternet reports no connection but does not stop the wizard. A request
     * sent while offline ends in onFailure and the server error dialog.
     */
    private void validaConection() {
        if (!ConectionInternet.verrifyConnection(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.connect_internet_title), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), getString(R.string.connect_internet_title), Toast.LENGTH_LONG).show();
        }
    }

    private void toolbar() {

        mToolbar = findViewById(R.id.tb_create);
        // The empty title keeps the activity label off the bar. The up arrow is delivered to
        // onOptionsItemSelected as android.R.id.home.
        mToolbar.setTitle("");
        // Coloca o toolbar como a barra de botes da aplicacao
        setSupportActionBar(mToolbar);
        // Mostra o botao de voltar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void verificaVersionApp() {
        // These fixed values, not values read from the installed package, are sent as the app
        // version with the sign-up request.
        mVersionCode = 13;
        mVersionName = "1.1.3";
    }

    private void setCreateService() {

        ApiRetrofit mRetrofit = new ApiRetrofit(getApplicationContext());

        // Each setAddDataRequest call adds one named field to this object. The collected map is
        // what getCreateUser posts.
        Users users = new Users();

            users.setAddDataRequest("user_name", mUser.getUserName());
            users.setAddDataRequest("user_email", mUser.getUserEmail());
            users.setAddDataRequest("user_password", mUser.getUserPass());
            users.setAddDataRequest("user_genre", mUser.getUserGenre());
            users.setAddDataRequest("user_genre_search", mUser.getUserGenreSearch());
            users.setAddDataRequest("user_birth_date", mUser.getUserBirthDate());
            users.setAddDataRequest("user_age", mUser.getUserAge());
            users.setAddDataRequest("user_version_code", mVersionCode);
            users.setAddDataRequest("user_version_name", mVersionName);
            users.setAddDataRequest("user_language", Locale.getDefault().getLanguage());
            // user_time_zone is added only when a default zone and its id are present.
            if (TimeZone.getDefault() != null && TimeZone.getDefault().getID() != null) {
                users.setAddDataRequest("user_time_zone", TimeZone.getDefault().getID());
            }
        // Adds the Firebase notification token saved in preferences and a JSON string from
        // PresenterDeviceUser.
        users.setAddDataRequest("fb_token", SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(getApplicationContext()));
        users.setAddDataRequest("device_user", new PresenterDeviceUser(this).getmDeviceUserJsonString());


        // enqueue sends the request asynchronously. Retrofit on Android delivers the callbacks on
        // the main thread, so they can touch views and dialogs directly.
        mRetrofit.getRetrofit().getCreateUser(users.getAddDataRequest()).enqueue(new Callback<JsonResponse>() {
            @Override
            public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response) {

                // Any status from 500 to 505 shows the non-cancelable server error dialog, which
                // also closes the progress dialog.
                if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504 || response.code() == 505) {

                    errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));

                } else {

                    // Only 200, 201 and 202 have their body read. Other codes, such as a 4xx, go
                    // straight to closing the progress dialog without a message.
                    if (response.code() == 200 || response.code() == 201 || response.code() == 202) {

                        mJsonResponse = response.body();

                        if (mJsonResponse != null) {

                            // A "success" status takes this path. "error" is checked separately
                            // below and shows a toast only when an error text is present.
                            if (mJsonResponse.getStatus().equals("success")) {


                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }

                                // mUser is replaced by the server's copy, so the id, level and API
                                // token saved below come from the response, not from the form.
                                mUser = mJsonResponse.getSuccess_data().getUser();

                                SharedPreferencesCustom.setPreferenceUserId(getApplicationContext(), mUser.getUserId());
                                SharedPreferencesCustom.setPreferenceUserEmail(getApplicationContext(), mUser.getUserEmail());
                                SharedPreferencesCustom.setPreferenceUserName(getApplicationContext(), mUser.getUserName());
                                SharedPreferencesCustom.setPreferenceUserGenre(getApplicationContext(), mUser.getUserGenre());
                                SharedPreferencesCustom.setPreferenceUserAge(getApplicationContext(), mUser.getUserAge());
                                SharedPreferencesCustom.setPreferenceUserLevel(getApplicationContext(), mUser.getUserLevel());

                                // Notification switches and the unread-message count are stored in
                                // preferences before the next screen opens.
                                mNotification = mJsonResponse.getSuccess_data().getNotification();
                                SharedPreferencesCustom.setNotificationMessages(getApplicationContext(), mNotification.getNotification_messages());
                                SharedPreferencesCustom.setNotificationVisits(getApplicationContext(), mNotification.getNotification_visits());
                                SharedPreferencesCustom.setNotificationLikes(getApplicationContext(), mNotification.getNotification_likes());
                                SharedPreferencesCustom.setNotificationSound(getApplicationContext(), mNotification.getNotification_sound());
                                SharedPreferencesCustom.setCountNotificationMessages(getApplicationContext(), mNotification.getCountNotificationMessage());
                                SharedPreferencesCustom.setPreferenceApiToken(getApplicationContext(), mUser.getApiToken());

                                // MatchActivity is opened with a cleared task, so this screen does
                                // not stay behind it.
                                openSessionLogged();
                            }

                            if (mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Reached for every non-5xx response, after any success or error handling.
                    Utils.setmAlertDialogClose();

                }

            }

            @Override
            public void onFailure(Call<JsonResponse> call, Throwable t) {
                // Network and parsing failures show the same dialog as a 5xx status.
                errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
            }
        });
    }

    /**
     * Closes the Utils progress dialog, then shows a non-cancelable alert whose OK button only
     * dismisses it. The email panel stays open, so its button can be pressed again to retry.
     */
    private void errorServer(String title, String message) {
        Utils.setmAlertDialogClose();

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateActivity.this, R.style.MyDialogThemeLight);
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            builder.show();
        } catch (Exception e) {
            // An exception while building or showing the alert, for example when the activity
            // window is already gone, is logged instead of propagating.
            Log.d("TAGTAGTAG", "Error server: " + e.getMessage());
        }

    }

    public void openSessionLogged() {
        Intent intent = new Intent(CreateActivity.this, MatchActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so back
        // from MatchActivity does not return to sign-up.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Opens LoginActivity and finishes this screen, so back from login does not reopen the wizard.
     */
    public void openLogin(View view) {
        // Sai da activity
        Intent screenLogin = new Intent(CreateActivity.this, LoginActivity.class);
        startActivity(screenLogin);
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow follows the same stage stepping as onBackPressed. Once the stage drops
        // below 1 it finishes with the slide animation.
        if (id == android.R.id.home) {

            // Because the stage is decremented first, the branch that runs is the previous panel.
            // From the email panel (stage 5) it selects 4 and shows the genre panel.
            mStage--;

            if (mStage == 1) {
                mLinearLayoutName.setVisibility(View.VISIBLE);
                mLinearLayoutAge.setVisibility(View.GONE);
                mLinearLayoutPass.setVisibility(View.GONE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.GONE);

                setmProgressBar(20);
            } else if (mStage == 2) {
                mLinearLayoutName.setVisibility(View.GONE);
                mLinearLayoutAge.setVisibility(View.VISIBLE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mLinearLayoutPass.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.GONE);

                setmProgressBar(40);
            } else if (mStage == 3) {
                mLinearLayoutName.setVisibility(View.GONE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mLinearLayoutPass.setVisibility(View.VISIBLE);
                mLinearLayoutAge.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.GONE);

                setmProgressBar(60);
            } else if (mStage == 4) {
                mLinearLayoutName.setVisibility(View.GONE);
                mLinearLayoutEmail.setVisibility(View.GONE);
                mLinearLayoutPass.setVisibility(View.GONE);
                mLinearLayoutAge.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.VISIBLE);

                setmProgressBar(80);
            } else if (mStage == 5) {
                // When this branch runs, it shows the email panel and leaves the progress bar
                // unchanged.
                mLinearLayoutName.setVisibility(View.GONE);
                mLinearLayoutEmail.setVisibility(View.VISIBLE);
                mLinearLayoutPass.setVisibility(View.GONE);
                mLinearLayoutAge.setVisibility(View.GONE);
                mLinearLayoutGenre.setVisibility(View.GONE);
            } else {
                finish();
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            }


            return true;
        }

        // Any other menu item is also reported as handled.
        return true;
    }

    /**
     * Writes the first account whose name passes Patterns.EMAIL_ADDRESS into the email field.
     * Later matches are only counted. With no matching account the field keeps its current text.
     */
    private void getAccountEmailGoogle() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        if (accounts != null) {
            int count = 0;
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;
                    if (count == 0) {
                        if (possibleEmail != null) {
                            mEmail.setText(possibleEmail);
                        }
                    }
                    count++;
                }
            }
        }

    }

    @Override
    protected void onStart() {
        // This and the lifecycle overrides below only forward to the superclass. mStage is not
        // saved, so a recreated activity starts again at the name panel with mStage 0.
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

    /**
     * Steps back the same way as the toolbar arrow, except that leaving goes through
     * super.onBackPressed before the slide animation is applied.
     */
    @Override
    public void onBackPressed() {
        // Volta uma etapa ou sai da activity

        mStage--;

        // Stage 1 is reached only by going back from the age panel. A result of 0 or less means
        // the name panel was already showing, so the else branch leaves.
        if (mStage == 1) {
            mLinearLayoutName.setVisibility(View.VISIBLE);
            mLinearLayoutAge.setVisibility(View.GONE);
            mLinearLayoutPass.setVisibility(View.GONE);
            mLinearLayoutEmail.setVisibility(View.GONE);
            mLinearLayoutGenre.setVisibility(View.GONE);

            setmProgressBar(20);
        } else if (mStage == 2) {
            mLinearLayoutName.setVisibility(View.GONE);
            mLinearLayoutAge.setVisibility(View.VISIBLE);
            mLinearLayoutEmail.setVisibility(View.GONE);
            mLinearLayoutPass.setVisibility(View.GONE);
            mLinearLayoutGenre.setVisibility(View.GONE);

            setmProgressBar(40);
        } else if (mStage == 3) {
            mLinearLayoutName.setVisibility(View.GONE);
            mLinearLayoutEmail.setVisibility(View.GONE);
            mLinearLayoutPass.setVisibility(View.VISIBLE);
            mLinearLayoutAge.setVisibility(View.GONE);
            mLinearLayoutGenre.setVisibility(View.GONE);

            setmProgressBar(60);
        } else if (mStage == 4) {
            mLinearLayoutName.setVisibility(View.GONE);
            mLinearLayoutEmail.setVisibility(View.GONE);
            mLinearLayoutPass.setVisibility(View.GONE);
            mLinearLayoutAge.setVisibility(View.GONE);
            mLinearLayoutGenre.setVisibility(View.VISIBLE);

            setmProgressBar(80);
        } else if (mStage == 5) {
            mLinearLayoutName.setVisibility(View.GONE);
            mLinearLayoutEmail.setVisibility(View.VISIBLE);
            mLinearLayoutPass.setVisibility(View.GONE);
            mLinearLayoutAge.setVisibility(View.GONE);
            mLinearLayoutGenre.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
    }


}
