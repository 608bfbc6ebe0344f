/*
 * Lets the user view and edit search filters (genre, age range, a same-country switch, distance,
 * and a place found by text search) and post them to the server. onCreate builds the toolbar and
 * views, then getPreferenceService loads the stored filters on a worker thread; on success it
 * stores them in mPreferences and calls execute() to fill the labels and attach the click
 * handlers. Each picker dialog writes its choice into mPreferences and calls execute() again to
 * redraw. Any edit sets mVerificaSeForSalvo, and the save button, the toolbar up arrow and the
 * back key then post every filter through setServicePreference, which returns RESULT_OK to the
 * caller on success.
 */
package com.lanrazo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.LocationWeb;
import com.lanrazo.model.PreferencesUser;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;
import com.lanrazo.widgets.rangeseekbar.RangeSeekBar;

import java.io.IOException;

import retrofit2.Call;

public class SearchActivity extends AppCompatActivity {

    // Objects toolbar
    private Toolbar mToolbar;

    // Object service
    private ApiRetrofit mApiRetrofit;

    // Objects XML
    private TextView mSearchGenre;
    private TextView mSearchAge;
    private SwitchCompat mSearchMyCountry;
    private TextView mSearchKilometer;
    private TextView mSearchLocation;
    private Button mButtonSave;

    // Object ProgressBar
    private RelativeLayout mRelativeLayoutProgressBar;

    // Object to return json
    private JsonResponse mJsonResponse;

    // Object dados user
    private PreferencesUser mPreferences;

    // Objects variables
    private int mTypeKilometers;
    /**
     * Read once in onCreate and sent only by the save request; the load and the location search
     * read the id again from SharedPreferencesCustom.
     */
    private long userId;
    /**
     * Change flag: false until a filter control is used, then it stays true for the life of the
     * activity. The save button, the toolbar up arrow and the back key all read it to choose
     * between posting the filters and simply leaving.
     */
    private boolean mVerificaSeForSalvo = false;
    public static boolean isOpened = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // Initializing Id user
        userId = SharedPreferencesCustom.getPreferenceUserId(this);

        // Initializing objects relative to XML
        toolbar();
        // findView must run before getPreferenceService, because the response handler hides
        // mRelativeLayoutProgressBar and execute() writes into the text views found here.
        findView();
        // The response handler in getPreferenceService is the only place mPreferences is assigned.
        // No filter has a click handler until execute() runs after that, so no handler can read
        // mPreferences before it exists.
        getPreferenceService();
    }

    /**
     * onStart and onStop, like onResume, onPause, onRestart and onDestroy below, only forward to
     * the superclass and add no behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Here we treat our toolbar
    private void toolbar() {

        mToolbar = findViewById(R.id.tb_search);
        mToolbar.setTitle(getString(R.string.search_toolbar_title));

        // Check for sdk version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View.setElevation exists only from API 21 (Lollipop), hence the version check; older
            // devices draw the toolbar without the shadow.
            mToolbar.setElevation(6f);
        }

        // After setSupportActionBar, getSupportActionBar returns this toolbar's action bar. The up
        // arrow enabled next therefore reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mToolbar);

        // Back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    // Here to initilize the objects relative to the .XML
    private void findView() {

        // Progress bar
        mRelativeLayoutProgressBar = findViewById(R.id.pb_search_relative);

        mSearchGenre = findViewById(R.id.search_genre);
        mSearchAge = findViewById(R.id.search_age);
        mSearchMyCountry = findViewById(R.id.search_my_country);
        mSearchKilometer = findViewById(R.id.search_kilometer);
        mSearchLocation = findViewById(R.id.search_location);
        // The save listener is attached here, before any preferences load. It cannot post anything
        // early, because mVerificaSeForSalvo only turns true from handlers that execute()
        // attaches.
        setButtonSave();

    }

    // Here we treat our methods in general
    private void execute() {

        // Genre
        if (mPreferences.getPreferencesGenre() != 0) {
            // Codes 1 and 4 both show the men label, 2 and 3 the women label, and 5 shows both;
            // modalGenre only ever writes 4, 2 or 5. Any other nonzero code leaves the previous
            // text in place, and 0 shows the all label.
            if (mPreferences.getPreferencesGenre() == 1) {
                mSearchGenre.setText(getString(R.string.search_title_men));
            } else if (mPreferences.getPreferencesGenre() == 2) {
                mSearchGenre.setText(getString(R.string.search_title_women));
            } else if (mPreferences.getPreferencesGenre() == 3) {
                mSearchGenre.setText(getString(R.string.search_title_women));
            } else if (mPreferences.getPreferencesGenre() == 4) {
                mSearchGenre.setText(getString(R.string.search_title_men));
            } else if (mPreferences.getPreferencesGenre() == 5) {
                mSearchGenre.setText(getString(R.string.search_title_men_women));
            }
        } else {
            mSearchGenre.setText(getString(R.string.all));
        }

        // execute() runs again after every dialog choice, so each setOnClickListener call replaces
        // the previous handler rather than adding a second one.
        mSearchGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // modalGenre only shows the dialog and returns, so the flag and the button below
                // are set as soon as the list opens, even if the user then dismisses it without
                // picking.
                modalGenre();
                mVerificaSeForSalvo = true;
                verifyChange();
            }
        });

        // Age
        if (mPreferences.getPreferencesAgeDe() != 0 && mPreferences.getPreferencesAgeAte() != 0) {
            // The age text needs both bounds nonzero; if either is 0, the fixed 18 to 99 text is
            // shown instead. Example: de 25 and ate 40 give "25 a 40" followed by the years word.
            mSearchAge.setText(mPreferences.getPreferencesAgeDe() + " a " + mPreferences.getPreferencesAgeAte() + " " + getString(R.string.search_title_years));
        } else {
            mSearchAge.setText("18 a 99 " + getString(R.string.search_title_years));
        }

        mSearchAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modalAge();
                mVerificaSeForSalvo = true;
                verifyChange();
            }
        });

        // My country only
        if (mPreferences.getPreferencesMyCountry() != 0) {
            // Any nonzero stored value counts as on; the switch handler below only writes 1 or 0
            // back.
            mSearchMyCountry.setChecked(true);
        } else {
            mSearchMyCountry.setChecked(false);
        }

        mSearchMyCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the switch has already toggled, so isChecked gives the
                // new state that is stored.
                if (mSearchMyCountry.isChecked()) {
                    mPreferences.setPreferencesMyCountry(1);
                } else {
                    mPreferences.setPreferencesMyCountry(0);
                }
                mVerificaSeForSalvo = true;
                verifyChange();
            }
        });

        // Distance
        if (mPreferences.getPreferencesPlaceKilometers() != 0) {
            // A value of 0 km means no distance limit and gets the does-not-matter text. For
            // example, 250 gives the up-to text followed by " 250 Km".
            mSearchKilometer.setText(getString(R.string.search_title_distance_up_to) + " " + mPreferences.getPreferencesPlaceKilometers() + " Km");
        } else {
            mSearchKilometer.setText(getString(R.string.search_title_distance_does_not_matter));
        }

        mSearchKilometer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modalKilometers();
                mVerificaSeForSalvo = true;
                verifyChange();
            }
        });

        // Location
        if (mPreferences.getPreferencesPlaceLatitude() != 0 && mPreferences.getPreferencesPlaceLongitude() != 0) {
            // A place counts as set only when latitude and longitude are both nonzero. Each null
            // name part becomes an empty string, so a null state yields the city, two spaces, then
            // the country.
            mSearchLocation.setText(((mPreferences.getPreferencesPlaceCity() != null) ? mPreferences.getPreferencesPlaceCity() : "") + " " + ((mPreferences.getPreferencesPlaceState() != null) ? mPreferences.getPreferencesPlaceState() : "") + " " + ((mPreferences.getPreferencesPlaceCountry() != null) ? mPreferences.getPreferencesPlaceCountry() : ""));
        } else {
            mSearchLocation.setText(getString(R.string.search_title_choose_a_city));
        }

        mSearchLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Initializes for modal
                LayoutInflater inflater = LayoutInflater.from(SearchActivity.this);
                // The inflated layout supplies the single text field that is read as the place
                // query.
                View view_modal = inflater.inflate(R.layout.modal_settings_email, null);

                // Objects relative to modal
                final EditText mEmail = view_modal.findViewById(R.id.modal_settings_edit_email);

                // Instantiate the modal
                final AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this, R.style.MyDialogThemeLight);

                // Here we go to create our modal
                builder.setTitle(getString(R.string.modal_location_title));
                builder.setView(view_modal);
                builder.setCancelable(true);
                // Search passes the edit text itself to getLocationService, which reads and checks
                // its contents.
                builder.setPositiveButton(getString(R.string.search), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Service location
                        getLocationService(mEmail);
                        // The flag and the button are set when Search is tapped, before the lookup
                        // returns and whether or not a place is then chosen.
                        mVerificaSeForSalvo = true;
                        verifyChange();
                    }
                });
                // Cancel only closes the dialog, leaving mVerificaSeForSalvo as it was.
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();

            }
        });

    }

    // Here we deal with filter by gender
    private void modalGenre() {

        // List order fixes the mapping in the listener: position 0 is men, 1 is women and 2 is
        // both.
        String[] items = new String[]{getString(R.string.search_title_men), getString(R.string.search_title_women), getString(R.string.search_title_men_women)};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SearchActivity.this, R.style.MyDialogThemeLight);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                switch (item) {
                    case 0:
                        // Picking men stores 4 rather than 1, and picking both stores 5. execute()
                        // shows both 1 and 4 with the men label, so either code redraws the same
                        // text.
                        mPreferences.setPreferencesGenre(4);
                        break;

                    case 1:
                        mPreferences.setPreferencesGenre(2);
                        break;

                    case 2:
                        mPreferences.setPreferencesGenre(5);
                        break;
                }

                // execute() redraws every label from mPreferences after the choice; the change
                // stays on the device until a save posts it.
                execute();
                dialogInterface.dismiss();
            }
        };
        builder.setItems(items, listener);
        builder.show();

    }

    // Here we treat our age filter
    private void modalAge() {

        // Initializes for modal
        LayoutInflater inflater = LayoutInflater.from(SearchActivity.this);
        // The range_seekbar layout provides an empty placeholder and two labels; the seek bar
        // itself is built in code and added to the placeholder.
        View view_modal = inflater.inflate(R.layout.range_seekbar, null);

        // Objects relative to modal
        LinearLayout mLinearLayout = view_modal.findViewById(R.id.seekbar_placeholder);
        final TextView textViewMin = view_modal.findViewById(R.id.seekbar_textMin);
        final TextView textViewMax = view_modal.findViewById(R.id.seekbar_textMax);

        // Instantiate the modal
        RangeSeekBar rangeSeekBarInteger = new RangeSeekBar<Integer>(SearchActivity.this);

        // Here we go to create our modal
        rangeSeekBarInteger.setRangeValues(18, 99);
        // The selected values come straight from the stored bounds, with no fallback to 18 and 99
        // like the one execute() uses for its text.
        rangeSeekBarInteger.setSelectedMinValue(mPreferences.getPreferencesAgeDe());
        rangeSeekBarInteger.setSelectedMaxValue(mPreferences.getPreferencesAgeAte());

        mLinearLayout.addView(rangeSeekBarInteger);
        // With notify-while-dragging on, the listener fires during the drag, so the labels and the
        // stored bounds follow the thumbs live rather than only on release.
        rangeSeekBarInteger.setNotifyWhileDragging(true);
        textViewMin.setText(mPreferences.getPreferencesAgeDe() + " " + getString(R.string.search_title_years));
        textViewMax.setText(mPreferences.getPreferencesAgeAte() + " " + getString(R.string.search_title_years));

        rangeSeekBarInteger.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                // handle changed range values
                textViewMin.setText(minValue + " " + getString(R.string.search_title_years));
                textViewMax.setText(maxValue + " " + getString(R.string.search_title_years));

                // Bounds are written to mPreferences on every change, not on OK, so closing the
                // dialog any other way keeps the last dragged range.
                mPreferences.setPreferencesAgeDe(minValue);
                mPreferences.setPreferencesAgeAte(maxValue);

                mSearchAge.setText(mPreferences.getPreferencesAgeDe() + " a " + mPreferences.getPreferencesAgeAte() + " " + getString(R.string.search_title_years));
            }
        });

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SearchActivity.this, R.style.MyDialogThemeLight);
        builder.setView(view_modal);
        // OK only redraws through execute(); the listener has already stored the values.
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                execute();
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    // Here we treat our distance of kilometers filter
    private void modalKilometers() {

        // Seven entries: positions 0 to 5 are fixed limits and position 6 is the no-limit entry.
        String[] items = new String[]{getString(R.string.search_title_distance_up_to) + " 25 Km", getString(R.string.search_title_distance_up_to) + " 50 Km", getString(R.string.search_title_distance_up_to) + " 100 Km", getString(R.string.search_title_distance_up_to) + " 250 Km", getString(R.string.search_title_distance_up_to) + " 500 Km", getString(R.string.search_title_distance_up_to) + " 1000 Km", getString(R.string.search_title_distance_does_not_matter)};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SearchActivity.this, R.style.MyDialogThemeLight);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                switch (item) {
                    case 0:
                        mPreferences.setPreferencesPlaceKilometers(25);
                        break;

                    case 1:
                        mPreferences.setPreferencesPlaceKilometers(50);
                        break;

                    case 2:
                        mPreferences.setPreferencesPlaceKilometers(100);
                        break;

                    case 3:
                        mPreferences.setPreferencesPlaceKilometers(250);
                        break;

                    case 4:
                        mPreferences.setPreferencesPlaceKilometers(500);
                        break;

                    case 5:
                        mPreferences.setPreferencesPlaceKilometers(1000);
                        break;

                    // The default branch takes position 6 and stores 0, which execute() shows as
                    // the distance-does-not-matter text.
                    default:
                        mPreferences.setPreferencesPlaceKilometers(0);
                        break;
                }

                execute();
                dialogInterface.dismiss();
            }
        };
        builder.setItems(items, listener);
        builder.show();

    }

    // Here our services start
    // Start the instance of our service
    private void getApiRetrofit() {

        // Each call builds a new ApiRetrofit and replaces the field, so the load and each save get
        // a fresh instance.
        mApiRetrofit = new ApiRetrofit(this);

    }

    // Service save search
    private void setServicePreference() {

        // Show progress bar
        mRelativeLayoutProgressBar.setVisibility(View.VISIBLE);

        // Start the service
        getApiRetrofit();

        // Setting the parameters for service
        Users users = new Users();
        // Every filter is sent on each save, not only the changed ones, so the server receives the
        // full set as mPreferences holds it at this moment. userId is the value read in onCreate.
        users.setAddDataRequest("user_id", userId);
        users.setAddDataRequest("preferences_genre", mPreferences.getPreferencesGenre());
        users.setAddDataRequest("preferences_age_de", mPreferences.getPreferencesAgeDe());
        users.setAddDataRequest("preferences_age_ate", mPreferences.getPreferencesAgeAte());
        users.setAddDataRequest("preferences_city", mPreferences.getPreferencesPlaceCity());
        users.setAddDataRequest("preferences_state", mPreferences.getPreferencesPlaceState());
        users.setAddDataRequest("preferences_country", mPreferences.getPreferencesPlaceCountry());
        users.setAddDataRequest("preferences_country_code", mPreferences.getPreferencesPlaceCountryCode());
        users.setAddDataRequest("preferences_latitude", mPreferences.getPreferencesPlaceLatitude());
        users.setAddDataRequest("preferences_longitude", mPreferences.getPreferencesPlaceLongitude());
        users.setAddDataRequest("preferences_kilometers", mPreferences.getPreferencesPlaceKilometers());
        users.setAddDataRequest("preferences_my_country", mPreferences.getPreferencesMyCountry());

        // Object call
        final Call callUser = mApiRetrofit.getRetrofit().setPreferences(users.getAddDataRequest());

        // Object Thread
        Thread threadChat = new Thread() {
            @Override
            public void run() {
                super.run();

                JsonResponse response = null;
                // Call.execute() is synchronous and blocking, and Android forbids network access
                // on the main thread, hence the worker thread. body() is null for a non-2xx reply,
                // which then takes the same path as an IOException: the overlay hides and nothing
                // else happens.
                try {
                    // Start our service
                    response = (JsonResponse) callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each save request keeps its own response, null when the call failed.
                final JsonResponse saveResult = response;

                // Object UI
                runOnUiThread(new Runnable() {
                    // runOnUiThread moves the handling back to the main thread, where views,
                    // toasts and finish() must be used.
                    @Override
                    public void run() {
                        // Hide progress bar
                        mRelativeLayoutProgressBar.setVisibility(View.GONE);

                        // Check the returned state
                        if (saveResult != null) {

                            // Here we treat if it comes with status "success"
                            if (saveResult.getStatus().equals("success")) {

                                // On success, the optional server message is toasted before
                                // returnData() finishes with RESULT_OK.
                                if (saveResult.getSuccess_data() != null) {
                                    // Shows the service success message
                                    if (saveResult.getSuccess_data().getSuccess_text() != null) {
                                        String mJsonSuccess = saveResult.getSuccess_data().getSuccess_text();
                                        Toast.makeText(getApplicationContext(), mJsonSuccess, Toast.LENGTH_LONG).show();
                                    }
                                }

                                // Here is the method
                                returnData();

                            }

                            // Here we treat if it comes with logout status
                            if (saveResult.getDeslogar() == 1) {
                                // A deslogar value of 1 triggers logout whatever the status was.
                                // These flags are checked after the success branch, so one reply
                                // can both return data and log out.
                                PresenterSettings.logout(getApplicationContext(), SearchActivity.this, false);
                            }

                            // Here we treat if the activity is up and has to close
                            if (saveResult.getFinish_activity() == 1) {
                                // finish_activity set to 1 closes the screen without setting a
                                // result of its own; a result is present only if returnData
                                // already set RESULT_OK above.
                                finish();
                            }

                            // Here we deal with the status if it comes with an error
                            if (saveResult.getStatus().equals("error")) {

                                // Gets service return error
                                if (saveResult.getError_data() != null) {
                                    // On error, the server text is shown and the activity stays
                                    // open with the flag still set, so another back press or save
                                    // tries again.
                                    if (saveResult.getError_data().getError_text() != null) {
                                        String mJsonError = saveResult.getError_data().getError_text();
                                        Toast.makeText(getApplicationContext(), mJsonError, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        // The thread is started and the method returns at once; the overlay shown above stays
        // until the reply is handled.
        threadChat.start();

    }

    // Here we bring the user's preferences
    private void getPreferenceService() {

        // Start the service
        getApiRetrofit();

        // Setting the parameters for service
        Users users = new Users();
        // The id is read again from SharedPreferencesCustom here rather than taken from userId,
        // although onCreate filled userId from the same call.
        users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this));

        // Object call
        final Call callUser = mApiRetrofit.getRetrofit().getPreferences(users.getAddDataRequest());

        // Object Thread
        Thread threadChat = new Thread() {
            @Override
            public void run() {
                super.run();

                // The result goes into the mJsonResponse field, which getLocationService also
                // writes. The UI runnable reads the field when it runs rather than a local copy.
                try {
                    // Start our service
                    mJsonResponse = (JsonResponse) callUser.execute().body();
                } catch (IOException e) {
                    mJsonResponse = null;
                    e.printStackTrace();
                }

                // Object UI
                runOnUiThread(new Runnable() {
                    // The overlay is hidden first, so it disappears whether the load succeeded,
                    // failed or returned null.
                    @Override
                    public void run() {
                        // Hide progress bar
                        mRelativeLayoutProgressBar.setVisibility(View.GONE);

                        // Check the returned state
                        if (mJsonResponse != null) {

                            // Here we treat if it comes with status "success"
                            if (mJsonResponse.getStatus().equals("success") && mJsonResponse.getSuccess_data() != null) {

                                if (mJsonResponse.getSuccess_data() != null) {
                                    // Shows the service success message
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        String mJsonSuccess = mJsonResponse.getSuccess_data().getSuccess_text();
                                        Toast.makeText(getApplicationContext(), mJsonSuccess, Toast.LENGTH_LONG).show();
                                    }
                                }

                                // Getting user's preferences
                                mPreferences = new PreferencesUser();
                                // mPreferences is replaced by the server object. Only after this
                                // does execute() attach the filter handlers, which is why every
                                // later dialog can use mPreferences.
                                mPreferences = mJsonResponse.getSuccess_data().getPreferencesUser();

                                // Here we handle the data in general
                                execute();

                            }

                            // Here we treat if it comes with logout status
                            if (mJsonResponse.getDeslogar() == 1) {
                                // As in the save handler, deslogar is checked before
                                // finish_activity.
                                PresenterSettings.logout(getApplicationContext(), SearchActivity.this, false);
                            }

                            // Here we treat if the activity is up and has to close
                            if (mJsonResponse.getFinish_activity() == 1) {
                                finish();
                            }

                            // Here we deal with the status if it comes with an error
                            if (mJsonResponse.getStatus().equals("error")) {

                                // Gets service return error
                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null) {
                                        String mJsonError = mJsonResponse.getError_data().getError_text();
                                        Toast.makeText(getApplicationContext(), mJsonError, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        threadChat.start();

    }

    // Service get location of user
    private void getLocationService(EditText editText) {

        // An empty query only toasts and returns, before the progress dialog opens, so no matching
        // close call is needed.
        if (editText.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.modal_location_error_title), Toast.LENGTH_LONG).show();
            return;
        }

        // Progress bar modal
        Utils.setmAlertDialogOpen(this);

        // Start the service
        ApiRetrofit mApiRetrofit = new ApiRetrofit(this);

        // Setting the parameters for service
        Users users = new Users();
        // The place text is sent exactly as typed; the reply's location list fills the pick dialog
        // below.
        users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this));
        users.setAddDataRequest("place", editText.getText().toString());

        // Object call
        final Call callUser = mApiRetrofit.getRetrofit().getLocationPlace(users.getAddDataRequest());

        // Object Thread
        Thread threadChat = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // Start our service
                    mJsonResponse = (JsonResponse) callUser.execute().body();
                } catch (IOException e) {
                    mJsonResponse = null;
                    e.printStackTrace();
                }

                // Object UI
                runOnUiThread(new Runnable() {
                    // Utils.setmAlertDialogClose pairs with the open call above and runs before
                    // any result check, so the progress dialog closes on every path, including a
                    // null response.
                    @Override
                    public void run() {
                        // Stop modal
                        Utils.setmAlertDialogClose();

                        // Check the returned state
                        if (mJsonResponse != null) {

                            // Here we treat if it comes with status "success"
                            if (mJsonResponse.getStatus().equals("success")) {

                                if (mJsonResponse.getSuccess_data() != null) {
                                    // Shows the service success message
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        String mJsonSuccess = mJsonResponse.getSuccess_data().getSuccess_text();
                                        Toast.makeText(getApplicationContext(), mJsonSuccess, Toast.LENGTH_LONG).show();
                                    }
                                }

                                // Here we treat if the list is greater than zero
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getLocationWeb_arr().size() > 0) {

                                    // Create the variable to set the choice items
                                    String[] mListaLocation = new String[mJsonResponse.getSuccess_data().getLocationWeb_arr().size()];
                                    // a indexes mListaLocation in the same order the list is
                                    // iterated, so dialog position which matches entry which in
                                    // getLocationWeb_arr.
                                    int a = 0;

                                    // Catch our list
                                    for (LocationWeb location : mJsonResponse.getSuccess_data().getLocationWeb_arr()) {
                                        // Label example: city "Lima", state null and country
                                        // "Peru" give "Lima Peru". State and country carry their
                                        // leading space only when present, so no doubled spaces
                                        // appear.
                                        String city = ((location.getCity() != null) ? location.getCity() : "");
                                        String state = ((location.getState() != null) ? " " + location.getState() : "");
                                        String country = ((location.getCountry() != null) ? " " + location.getCountry() : "");
                                        mListaLocation[a] = city + state + country;
                                        a++;
                                    }

                                    // Here is the modal to select the city, state and country
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this, R.style.MyDialogThemeLight);
                                    builder.setTitle(getString(R.string.modal_location_title2));
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // Here sets your favorite choice
                                            LocationWeb location = mJsonResponse.getSuccess_data().getLocationWeb_arr().get(which);

                                            // All six place fields are copied from one entry
                                            // together. Nonzero coordinates are what execute()
                                            // checks before it shows the place text.
                                            mPreferences.setPreferencesPlaceCity(location.getCity());
                                            mPreferences.setPreferencesPlaceState(location.getState());
                                            mPreferences.setPreferencesPlaceCountry(location.getCountry());
                                            mPreferences.setPreferencesPlaceCountryCode(location.getCountry_code());
                                            mPreferences.setPreferencesPlaceLatitude(location.getLatitude());
                                            mPreferences.setPreferencesPlaceLongitude(location.getLongitude());

                                            execute();

                                            dialogInterface.dismiss();
                                        }
                                    };
                                    // Row 0 starts highlighted, but nothing is stored until a row
                                    // is tapped; tapping stores that place and dismisses the
                                    // dialog.
                                    builder.setSingleChoiceItems(mListaLocation, 0, listener);
                                    builder.show();

                                } else {
                                    // Reached when success_data is null or its location list is
                                    // empty.
                                    Toast.makeText(getApplicationContext(), getString(R.string.modal_location_error_title2), Toast.LENGTH_LONG).show();
                                }
                            }

                            // Here we treat if the activity is up and has to close
                            if (mJsonResponse.getFinish_activity() == 1) {
                                // Unlike the other two replies, finish_activity is checked before
                                // deslogar here.
                                finish();
                            }

                            // Here we treat if it comes with logout status
                            if (mJsonResponse.getDeslogar() == 1) {
                                PresenterSettings.logout(getApplicationContext(), SearchActivity.this, false);
                            }

                            // Here we deal with the status if it comes with an error
                            if (mJsonResponse.getStatus().equals("error")) {

                                // Gets service return error
                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null) {
                                        String mJsonError = mJsonResponse.getError_data().getError_text();
                                        Toast.makeText(getApplicationContext(), mJsonError, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        threadChat.start();

    }

    // Here we take back the data
    private void returnData() {

        // Here we make the return data
        Intent intent = new Intent();
        // The caller receives RESULT_OK with is_update_list set to 1; setResult comes before
        // finish() so the result is delivered.
        intent.putExtra("is_update_list", 1);
        setResult(RESULT_OK, intent);

        finish();
        // Called after finish() so the slide animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu resource is inflated, so the toolbar shows only its title and the up arrow set
        // in toolbar().
        return true;
    }

    // Here is the event relative to toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // home is the up arrow enabled in toolbar() and mirrors onBackPressed. Every item returns
        // true, marking it as handled.
        switch (item.getItemId()) {

            // Back button
            case android.R.id.home:
                // With changes, leaving waits on the save: the activity then closes only through
                // returnData or finish_activity in the reply.
                if (mVerificaSeForSalvo) {
                    setServicePreference();
                } else {
                    finish();
                }
                break;
        }

        return true;
    }

    // Here we treat the event save
    private void setButtonSave() {

        // Object XML
        mButtonSave = findViewById(R.id.search_button_save);

        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no changes, the tap only toasts and disables the button; verifyChange
                // enables it again after the next edit.
                if (mVerificaSeForSalvo) {
                    setServicePreference();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.search_title_save_message_error), Toast.LENGTH_LONG).show();
                    mButtonSave.setEnabled(false);
                }
            }
        });

    }

    private void verifyChange() {
        // Called by every edit handler to enable the button and give it the rounded background
        // drawable.
        mButtonSave.setEnabled(true);
        mButtonSave.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
    }

    @Override
    public void onBackPressed() {

        // With pending changes, the back key does not call super, so the screen stays open until
        // the save reply closes it; if the save fails, it remains with the changes kept.
        if (mVerificaSeForSalvo) {
            setServicePreference();
        } else {
            super.onBackPressed();
        }
        // The transition override runs on both paths, including the save path where the activity
        // has not finished yet.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
}
