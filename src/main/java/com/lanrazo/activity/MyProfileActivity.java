/*
 * Shows the signed-in user's own profile and lets them edit it field by field. On create it reads
 * the user id from preferences, fetches the profile on a background thread through Retrofit, and
 * fills the text rows, the main photo and a two-column photo grid on the UI thread. Each row opens
 * MyProfileEditActivity with a numeric field code, and onActivityResult writes the returned values
 * into the in-memory mUser and mProfile and refreshes the matching views. Photos come from a
 * picker, the camera or gallery helpers, or Facebook, and every finished upload returns under
 * UPLOAD_RESULT_ACTIVITY. Location is searched on the server by typed text, then chosen and saved.
 * The fields mUser, mProfile and mJsonResponse are shared by all these callbacks.
 */
package com.lanrazo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanrazo.R;
import com.lanrazo.adapters.PhotosListAdapter;
import com.lanrazo.helpers.CameraPhoto;
import com.lanrazo.helpers.GalleryPhoto;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.PhotosInterface;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.LocationWeb;
import com.lanrazo.model.Photos;
import com.lanrazo.model.ProfileUser;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.presenter.permission.PresenterLocation;
import com.lanrazo.service.ApiRetrofit;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/**
 * Implements PhotosInterface so the photo grid adapter can report taps through clickPhotoImage;
 * the other two interface callbacks do nothing here.
 */
public class MyProfileActivity extends AppCompatActivity implements PhotosInterface {

    private static final String TAG = MyProfileActivity.class.getName();
    /**
     * Request code for every MyProfileEditActivity launch; its result is handled in a separate
     * check at the end of onActivityResult, after the photo request codes.
     */
    private static final int IS_INTENT_RESULT_EDIT = 1;

    private Toolbar mToolbar;
    private TextView mName;
    private TextView mLocation;
    private TextView birthDate;
    private TextView aProcuraDe;
    private TextView estadoCivil;
    private TextView religiao;
    private TextView profissao;
    private TextView altura;
    private TextView sobreMim;
    private TextView escolaridade;

    private TextView smoke;
    private TextView child;
    private TextView drink;
    private TextView physicist;
    private TextView animals;

    private ImageView mImageMain;
    private RelativeLayout mAddImageMain;

    private RelativeLayout mRelativeLayoutProgressBar;
    private ProgressBar mProgressBar;
    private FloatingTextButton mFloatingActionButton;

    private File mFile;

    private ApiRetrofit apiRetrofit;
    /**
     * Holds the user part of the last successful profile response; the edit listeners and
     * onActivityResult read and change it without null checks, so they must run only after a load
     * has succeeded.
     */
    private Users mUser;
    private ProfileUser mProfile;
    /**
     * Written by each background network call and read back on the UI thread, and read once more
     * when a location is chosen, so it always holds whichever response arrived last.
     */
    private JsonResponse mJsonResponse;
    private RecyclerView mRecyclerView;
    private PhotosListAdapter mPhotosListAdapter;
    /**
     * Backing list handed to every PhotosListAdapter built in montarCardView; getmListObject casts
     * its entries to Photos, so it must hold only Photos objects.
     */
    private List<Object> mListObject = new ArrayList<>();
    /**
     * Photo picked out by getmListObject; clickPhotoImage sends its id and image to the viewer.
     */
    private Photos mPhotos;
    /**
     * Created in floatActionBar; only its principal flag is used, 1 for a main photo and 0 for a
     * grid photo, and that flag is sent as the "main" extra to the picker, upload and Facebook
     * screens.
     */
    private Photos mPhotos2;
    private List<Photos> mList;
    private List<Photos> mListAux;

    private Bitmap mBitmap;
    /**
     * Request codes for the gallery and camera intents; onActivityResult tells the two results
     * apart by them.
     */
    private int GALLERY_IMAGE = 2200;
    private int CAMERA_IMAGE = 1100;

    private CameraPhoto cameraPhoto;
    private GalleryPhoto galleryPhoto;

    private String userName;
    private long userId;

    //perfil
    private LinearLayout mLinearLayoutNameAge;
    private LinearLayout mLinearLayoutNameBirthDate;
    private LinearLayout mLinearLayouttxtLocation;

    private LinearLayout mLienearLayoutSobreMim;
    private LinearLayout mLienearLayoutSmoke;
    private LinearLayout mLienearLayoutChild;
    private LinearLayout mLienearLayoutDrink;
    private LinearLayout mLienearLayoutPhysicist;
    private LinearLayout mLienearLayoutAnimals;
    private LinearLayout mLienearLayoutLooking;
    private LinearLayout mLienearLayoutMaterialStatus;
    private LinearLayout mLienearLayoutReligion;
    private LinearLayout mLienearLayoutHeight;
    private LinearLayout mLienearLayoutEducation;
    private LinearLayout mLienearLayoutJob;

    private PresenterLocation mPresenterLocation;

    /**
     * Static, so it is shared by all instances of this activity; set from the user's genre each
     * time the profile loads.
     */
    private static int genreAux;
    /**
     * Grid index of the photo last opened in the viewer, kept so a "photoRemove" result can delete
     * that same item.
     */
    private int photoPosition;
    /**
     * Day of the month as two digits, captured when the name row is tapped and saved to
     * preferences together with a new name.
     */
    private String mDateDeviceDay;

    private boolean mModalTermsPhoto = false;
    /**
     * Guards the Facebook relogin after a "different Facebook user" error so it is retried only
     * once; success and cancel reset it.
     */
    private boolean isAccountRepeatFacebook = false;

    /**
     * Request codes for the grid photo viewer, the main photo viewer and every upload screen; each
     * value differs so onActivityResult can branch on them.
     */
    private static final int SHOW_PHOTO_ACTIVITY = 1020;
    private static final int SHOW_PHOTO_ACTIVITY_PRINCIPAL = 1030;
    private static final int UPLOAD_RESULT_ACTIVITY = 1010;
    private static View viewAux;

    /**
     * Created in getPhotoGalleryFacebook; once it exists, onActivityResult forwards every result
     * to it so a Facebook login can complete.
     */
    public CallbackManager mCallbackManager;

    /**
     * Permission request codes; onRequestPermissionsResult uses them to decide whether to start
     * the camera or the gallery.
     */
    private static final int REQUEST_PERMISSIONS_CODE_CAMERA = 128;
    private static final int REQUEST_PERMISSIONS_CODE_GALERY = 129;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findviews must run before getExtraData, because getProfileService shows the progress
        // overlay through mRelativeLayoutProgressBar at once. The response handler is queued with
        // runOnUiThread, so it runs after onCreate has also built the toolbar and mPhotos2.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars, and the second flag
        // lets the window draw the bar backgrounds.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Sets this preference to 1 each time the screen opens.
        SharedPreferencesCustom.setPreferenceModalEditProfile(MyProfileActivity.this, 1);
        userId = SharedPreferencesCustom.getPreferenceUserId(getApplicationContext());

        findviews();
        getExtraData();
        toolBar();
        floatActionBar();
    }

    /**
     * Clears the title and shows the up arrow; onOptionsItemSelected treats that arrow like the
     * back button. bringToFront raises the toolbar above its sibling views.
     */
    private void toolBar() {
        mToolbar = (Toolbar) findViewById(R.id.tb_my_profile);
        mToolbar.setTitle("");
        mToolbar.bringToFront();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow sets the result data, closes the screen and plays the same slide animation
        // as onBackPressed. The method returns false for every item, including this one.
        if (item.getItemId() == android.R.id.home) {
            returnData();
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds the profile rows and their text views; mName, mLocation and mImageMain are bound
     * separately in getExtraData.
     */
    private void findviews() {
        mRelativeLayoutProgressBar = (RelativeLayout) findViewById(R.id.fg_my_profile_relative);
        birthDate = (TextView) findViewById(R.id.pf_birth_date);
        aProcuraDe = (TextView) findViewById(R.id.pf_aprocura);
        estadoCivil = (TextView) findViewById(R.id.pf_estado_civil);
        religiao = (TextView) findViewById(R.id.pf_religiao);
        profissao = (TextView) findViewById(R.id.pf_profissao);
        altura = (TextView) findViewById(R.id.pf_altura);
        sobreMim = (TextView) findViewById(R.id.pf_sobre_mim);
        escolaridade = (TextView) findViewById(R.id.pf_escolaridade);

        smoke = (TextView) findViewById(R.id.pf_smoke);
        child = (TextView) findViewById(R.id.pf_child);
        drink = (TextView) findViewById(R.id.pf_drink);
        physicist = (TextView) findViewById(R.id.pf_physicist);
        animals = (TextView) findViewById(R.id.pf_animals);

        mAddImageMain = (RelativeLayout) findViewById(R.id.pf_add_image_main);
        mFloatingActionButton = (FloatingTextButton) findViewById(R.id.fab);

        //pefil
        mLinearLayoutNameAge = (LinearLayout) findViewById(R.id.pf_ll_name_age);
        mLinearLayoutNameBirthDate = (LinearLayout) findViewById(R.id.pf_ll_birth_date);
        mLinearLayouttxtLocation = (LinearLayout) findViewById(R.id.pf_ll_txtLocation);

        mLienearLayoutLooking = (LinearLayout) findViewById(R.id.pf_ll_aprocura);
        mLienearLayoutMaterialStatus = (LinearLayout) findViewById(R.id.pf_ll_estado_civil);
        mLienearLayoutReligion = (LinearLayout) findViewById(R.id.pf_ll_religiao);
        mLienearLayoutHeight = (LinearLayout) findViewById(R.id.pf_ll_altura);
        mLienearLayoutEducation = (LinearLayout) findViewById(R.id.pf_ll_escolaridade);
        mLienearLayoutJob = (LinearLayout) findViewById(R.id.pf_ll_profissao);

        mLienearLayoutSobreMim = (LinearLayout) findViewById(R.id.pf_ll_sobre_bim);

        mLienearLayoutSmoke = (LinearLayout) findViewById(R.id.pf_ll_smoke);
        mLienearLayoutChild = (LinearLayout) findViewById(R.id.pf_ll_child);
        mLienearLayoutDrink = (LinearLayout) findViewById(R.id.pf_ll_drink);
        mLienearLayoutPhysicist = (LinearLayout) findViewById(R.id.pf_ll_physicist);
        mLienearLayoutAnimals = (LinearLayout) findViewById(R.id.pf_ll_animals);
    }

    /**
     * Attaches a click listener to each profile row. Every listener starts MyProfileEditActivity
     * with "myProfileEdit" set to a field code (1 about me, 2 looking for, 3 marital status, 4
     * religion, 5 height, 6 education, 7 job, 8 name, 9 birth date, 10 to 14 smoke, child, drink,
     * physicist, animals) plus the current value. It is called only after a successful load, and
     * most listeners read mProfile or mUser without checks, so rows stay inert until then.
     */
    private void intentEdit() {

        mLienearLayoutSobreMim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 1);
                // The about-me text can be null; it is passed as is and the edit screen receives a
                // null extra.
                intent.putExtra("myProfileEdit_SobreMim", mProfile.getProfileSobreMim());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLinearLayoutNameBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The birth date row opens only when the loaded user has a birth date; otherwise a
                // tap does nothing.
                if (mUser != null && mUser.getUserBirthDate() != null) {

                    Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                    intent.putExtra("myProfileEdit", 9);
                    intent.putExtra("myProfileEdit_BirthDate", mUser.getUserBirthDate());
                    startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            }
        });

        mLinearLayouttxtLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A preference value of 0 marks the first location tap: it is set to 1, a
                // PresenterLocation is created to fetch the device location, and the search dialog
                // opens 500 ms later. Later taps open the dialog directly. Once created, the
                // presenter also receives this activity's result and permission callbacks.
                if (SharedPreferencesCustom.getPreferencePermissionLocation2(MyProfileActivity.this) == 0) {

                    SharedPreferencesCustom.setPreferencePermissionLocation2(MyProfileActivity.this, 1);
                    mPresenterLocation = new PresenterLocation(MyProfileActivity.this);
                    mPresenterLocation.getLocation();

                    // The Handler is created on the main thread, so the delayed runnable also runs
                    // on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            openModalGetLocation();

                        }
                    }, 500);

                } else {

                    openModalGetLocation();
                }
            }
        });

        mLinearLayoutNameAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //dia
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd");
                String formattedDateDay = df.format(c);
                mDateDeviceDay = formattedDateDay;

                // The name editor (code 8) receives both the name and the birth date.
                if (mUser != null && mUser.getUserName() != null) {

                    Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                    intent.putExtra("myProfileEdit", 8);
                    intent.putExtra("myProfileEdit_Name", mUser.getUserName());
                    intent.putExtra("myProfileEdit_BirthDate", mUser.getUserBirthDate());
                    startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            }
        });

        mLienearLayoutLooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the application context as the intent source, but startActivityForResult is
                // still called on this activity, so the result comes back here. Code 2 carries
                // both the interest value and the genre search value.
                Intent intent = new Intent(getApplicationContext(), MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 2);
                intent.putExtra("myProfileEdit_Interessado", mProfile.getProfileInteressado());
                intent.putExtra("myProfileEdit_UserGenreSearch", mUser.getUserGenreSearch());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutMaterialStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 3);
                intent.putExtra("myProfileEdit_EstadoCivil", mProfile.getProfileEstadoCivil());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutReligion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 4);
                intent.putExtra("myProfileEdit_religiao", mProfile.getProfileReligiao());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 5);
                intent.putExtra("myProfileEdit_Altura", mProfile.getProfileAltura());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 6);
                intent.putExtra("myProfileEdit_Escolaridade", mProfile.getProfileEscolaridade());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 7);
                intent.putExtra("myProfileEdit_profissao", mProfile.getProfileProfissao());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutSmoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 10);
                intent.putExtra("myProfileEdit_smoke", mProfile.getProfileSmoke());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 11);
                intent.putExtra("myProfileEdit_child", mProfile.getProfileChild());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 12);
                intent.putExtra("myProfileEdit_drink", mProfile.getProfileDrink());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutPhysicist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 13);
                intent.putExtra("myProfileEdit_physicist", mProfile.getProfilePhysicist());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

        mLienearLayoutAnimals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyProfileActivity.this, MyProfileEditActivity.class);
                intent.putExtra("myProfileEdit", 14);
                intent.putExtra("myProfileEdit_animals", mProfile.getProfileAnimals());
                startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        });

    }

    /**
     * Reuses the settings e-mail layout; its EditText holds the place text to search for. Search
     * hands it to getLocationService and Cancel only closes the dialog. The isFinishing check
     * keeps the dialog from showing on an activity that is already closing.
     */
    private void openModalGetLocation() {

        if (!isFinishing()) {

            View view = LayoutInflater.from(MyProfileActivity.this).inflate(R.layout.modal_settings_email, null);
            final EditText mEmail = (EditText) view.findViewById(R.id.modal_settings_edit_email);

            AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this, R.style.MyDialogThemeLight);
            builder
                    .setTitle(getString(R.string.modal_location_title))
                    .setView(view)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.search), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            getLocationService(mEmail);
                        }
                    })

                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

            builder.show();
        }
    }

    /**
     * An empty query only shows a toast. Otherwise it opens the blocking Utils dialog, sends the
     * user id and place text, and runs the call on a new thread. Both the response path and the
     * IOException path (which sets mJsonResponse to null) reach the UI runnable that closes that
     * dialog.
     */
    private void getLocationService(final EditText email) {

        if (email.getText().toString().isEmpty()) {

            Toast.makeText(getApplicationContext(), getString(R.string.modal_location_error_title), Toast.LENGTH_LONG).show();

        } else {

            Utils.setmAlertDialogOpen(MyProfileActivity.this);
            final ApiRetrofit mApiRetrofit = new ApiRetrofit(MyProfileActivity.this);

            // A local Users used only to build the request map; it hides the field mUser, so the
            // loaded profile is left untouched.
            Users mUser = new Users();

            mUser.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(MyProfileActivity.this));
            mUser.setAddDataRequest("place", email.getText().toString());

            final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getLocationPlace(mUser.getAddDataRequest());

            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {

                        // execute() blocks until the server answers, so it runs only on this
                        // worker thread; Retrofit's body() is null for a non-2xx response, and
                        // that is handled like a failure.
                        mJsonResponse = callUser.execute().body();

                    } catch (IOException e) {

                        mJsonResponse = null;
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Utils.setmAlertDialogClose();

                            if (mJsonResponse != null) {

                                if (mJsonResponse.getStatus().equals("success")) {

                                    if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {

                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }

                                    // Each result becomes a label of city, then " state", then "
                                    // country", skipping nulls. For example, city "Rio", no state
                                    // and country "BR" gives "Rio BR". The array has one slot per
                                    // result, filled in list order by aux.
                                    if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getLocationWeb_arr().size() > 0) {

                                        String[] mArrayLocationPlace = new String[mJsonResponse.getSuccess_data().getLocationWeb_arr().size()];
                                        int aux = 0;

                                        for (LocationWeb mLocationWeb : mJsonResponse.getSuccess_data().getLocationWeb_arr()) {

                                            String city = "";
                                            String state = "";
                                            String country = "";

                                            if (mLocationWeb.getCity() != null) {

                                                city = mLocationWeb.getCity();
                                            }

                                            if (mLocationWeb.getState() != null) {

                                                state = " " + mLocationWeb.getState();
                                            }

                                            if (mLocationWeb.getCountry() != null) {

                                                country = " " + mLocationWeb.getCountry();
                                            }

                                            mArrayLocationPlace[aux] = city + state + country;
                                            aux++;
                                        }

                                        if (!isFinishing()) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this, R.style.MyDialogThemeLight);
                                            builder
                                                    .setTitle(getString(R.string.modal_location_title2))
                                                    .setSingleChoiceItems(mArrayLocationPlace, 0, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {

                                                            LocationWeb mLocationWeb = (LocationWeb) mJsonResponse.getSuccess_data().getLocationWeb_arr().get(i);

                                                            // Reuses the same ApiRetrofit instance to save the
                                                            // chosen place; the dialog is dismissed right after
                                                            // the save starts.
                                                            setLocationService(mLocationWeb, mApiRetrofit);
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                            builder.show();
                                        }

                                    } else {

                                        // A success status with no results gets this "nothing
                                        // found" toast instead of the chooser.
                                        Toast.makeText(getApplicationContext(), getString(R.string.modal_location_error_title2), Toast.LENGTH_LONG).show();
                                    }
                                }

                                // These server flags are checked whatever the status:
                                // finish_activity 1 closes the screen and deslogar 1 logs the user
                                // out. A server error text is shown only when the status is
                                // "error".
                                if (mJsonResponse.getFinish_activity() == 1) {

                                    finish();
                                }

                                if (mJsonResponse.getDeslogar() == 1) {

                                    PresenterSettings.logout(getApplicationContext(), MyProfileActivity.this, false);
                                }

                                if (mJsonResponse.getStatus().equals("error") &&
                                        mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {

                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Sends the chosen place's names, codes and coordinates to the save endpoint. The on-screen
     * label changes at once, before the server answers, and is not reverted if the save fails.
     */
    private void setLocationService(LocationWeb mLocationWeb, ApiRetrofit apiRetrofit) {

        final Users mUser = new Users();

        mUser.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(MyProfileActivity.this));
        mUser.setAddDataRequest("city", mLocationWeb.getCity());
        mUser.setAddDataRequest("state", mLocationWeb.getState());
        mUser.setAddDataRequest("state_code", mLocationWeb.getState_code());
        mUser.setAddDataRequest("country", mLocationWeb.getCountry());
        mUser.setAddDataRequest("country_code", mLocationWeb.getCountry_code());
        mUser.setAddDataRequest("latitude", mLocationWeb.getLatitude());
        mUser.setAddDataRequest("longitude", mLocationWeb.getLongitude());

        //update profile
        if (mLocationWeb.getCity() == null && mLocationWeb.getState() == null && mLocationWeb.getCountry() == null) {

            mLocation.setText(getString(R.string.my_location_title));

        } else {

            // Uses the state code rather than the state name, and keeps both single-space joins
            // even for missing parts. For example, city "Rio", no state code and country "BR"
            // gives "Rio  BR" with two spaces.
            String txtLocation = (mLocationWeb.getCity() != null ? mLocationWeb.getCity() : "")
                    + " " + (mLocationWeb.getState_code() != null ? mLocationWeb.getState_code() : "")
                    + " " + (mLocationWeb.getCountry() != null ? mLocationWeb.getCountry() : "");

            mLocation.setText(txtLocation);
        }

        // Same worker-thread pattern as the search; the UI runnable closes the Utils dialog and
        // shows the server's success or error text.
        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setLocationSave(mUser.getAddDataRequest());

        new Thread() {
            @Override
            public void run() {
                super.run();

                try {

                    mJsonResponse = callUser.execute().body();

                } catch (IOException e) {

                    mJsonResponse = null;
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Utils.setmAlertDialogClose();

                        if (mJsonResponse != null) {

                            if (mJsonResponse.getStatus().equals("success") &&
                                    mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {

                                Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                            }

                            if (mJsonResponse.getFinish_activity() == 1) {

                                finish();
                            }

                            if (mJsonResponse.getDeslogar() == 1) {

                                PresenterSettings.logout(getApplicationContext(), MyProfileActivity.this, false);
                            }

                            if (mJsonResponse.getStatus().equals("error") &&
                                    mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {

                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Shows the guest name until the profile arrives, binds the three header views, then starts
     * the load; no intent extras are read here.
     */
    private void getExtraData() {

        userName = getString(R.string.guest);
        userId = SharedPreferencesCustom.getPreferenceUserId(MyProfileActivity.this);

        mName = (TextView) findViewById(R.id.pf_txtName);
        mLocation = (TextView) findViewById(R.id.pf_txtLocation);
        mImageMain = (ImageView) findViewById(R.id.pf_my_image);

        mName.setText(userName);

        getProfileService();
    }

    /**
     * Shows the overlay and loads the profile for userId on a worker thread. On the UI thread
     * there are three outcomes. A response without success_data closes the overlay, shows the
     * error and applies the finish or logout flags. Any other non-null response fills the screen.
     * When mJsonResponse is null, neither branch runs and the overlay stays visible.
     */
    public void getProfileService() {

        alertRefrashShow();
        apiRetrofit = new ApiRetrofit(this);
        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().getProfileMy(userId);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    mJsonResponse = callUser.execute().body();

                } catch (IOException e) {

                    // mJsonResponse is not reset here, so after an IOException it keeps its
                    // previous value, which is null on the first load.
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null && mJsonResponse.getSuccess_data() == null) {

                            alertRefrashClose();

                            if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {

                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }

                            if (mJsonResponse.getFinish_activity() == 1) {

                                finish();
                            }

                            if (mJsonResponse.getDeslogar() == 1) {

                                PresenterSettings.logout(getApplicationContext(), MyProfileActivity.this, false);
                            }

                        } else if (mJsonResponse != null) {

                            alertRefrashClose();

                            // These fresh objects are replaced at once by the ones from the
                            // response.
                            mUser = new Users();
                            mProfile = new ProfileUser();

                            mUser = mJsonResponse.getSuccess_data().getUser();
                            mProfile = mJsonResponse.getSuccess_data().getProfile();

                            // With a thumbnail, Glide loads it, the add-photo placeholder is
                            // hidden and tapping opens the viewer. Without one, the placeholder
                            // shows and the floating add button is hidden; that button is shown
                            // again only when a main photo upload returns.
                            if (mUser.getUserThumb() != null) {
                                if (mImageMain != null) {

                                    Glide.with(getApplicationContext()).load(mUser.getUserThumb()).into(mImageMain);

                                    mImageMain.setVisibility(View.VISIBLE);
                                    mAddImageMain.setVisibility(View.GONE);
                                    clickImageOpenMain();
                                }

                            } else {

                                mAddImageMain.setVisibility(View.VISIBLE);
                                mImageMain.setVisibility(View.GONE);
                                mFloatingActionButton.setVisibility(View.GONE);
                            }

                            // LOAD profile
                            genreAux = mUser.getUserGenre();

                            // A null or empty name shows the fixed text "Visitante". Otherwise the
                            // first letter is upper-cased, so "ana" becomes "Ana".
                            if (mUser.getUserName() == null || mUser.getUserName().isEmpty()) {

                                mName.setText("Visitante");

                            } else {

                                String mName1 = mUser.getUserName().substring(0, 1).toUpperCase() + mUser.getUserName().substring(1);
                                mName.setText(mName1);
                            }

                            // An age of 0 counts as unknown, and the row keeps its layout text.
                            if (mUser.getUserAge() != 0) {

                                birthDate.setText(mUser.getUserAge() + " " + getString(R.string.years));
                            }

                            mUser.getUserBirthDate();

                            // Shown when any of city, state or country is non-empty, joined with
                            // single spaces and with nulls as empty text. For example, city "Rio",
                            // null state and country "BR" gives "Rio  BR".
                            if ((mUser.getUserCity() != null && !mUser.getUserCity().isEmpty()) || (mUser.getUserState() != null && !mUser.getUserState().isEmpty()) || (mUser.getUserCountry() != null && !mUser.getUserCountry().isEmpty())) {

                                String mCity = "";
                                String mState = "";
                                String mCountry = "";

                                if (mUser.getUserCity() != null) {

                                    mCity = mUser.getUserCity();
                                }

                                if (mUser.getUserState() != null) {

                                    mState = mUser.getUserState();
                                }

                                if (mUser.getUserCountry() != null) {

                                    mCountry = mUser.getUserCountry();
                                }

                                String mLocale = mCity + " " + mState + " " + mCountry;
                                mLocation.setText(mLocale);

                            } else {

                                mLocation.setText(getString(R.string.my_location_title));
                            }

                            // The looking-for row is filled only when a genre search value is set.
                            // With an interest it reads "<interest> - <genre>" and the sub-row
                            // turns vertical; without one it shows the uninformed text, " - " and
                            // the genre, in the primary colour.
                            if (mUser.getUserGenreSearch() != 0) {

                                final String uninformed = getString(R.string.profile_uninformed);

                                String aProcura = "";

                                if (mProfile.getProfileInteressado() != 0) {

                                    aProcura = mProfile.setValidaProfileInteressado(mProfile.getProfileInteressado(), getApplicationContext()) + " - ";
                                    LinearLayout llAprocuraSub = (LinearLayout) findViewById(R.id.pf_ll_aprocura_sub);
                                    llAprocuraSub.setOrientation(LinearLayout.VERTICAL);

                                    aProcuraDe.setText(aProcura + mProfile.setValidaProfileAprocuraDe(mUser.getUserGenreSearch(), getApplicationContext()));

                                } else {

                                    aProcura = uninformed;
                                    aProcuraDe.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    aProcuraDe.setText(aProcura + " - " + mProfile.setValidaProfileAprocuraDe(mUser.getUserGenreSearch(), getApplicationContext()));
                                }
                            }

                            // The same rule applies to every field below: 0 (null for profession
                            // and about me) means unset, so the layout text stays and is tinted
                            // with the primary colour. Edit results switch a row back to black
                            // once it has a value.
                            if (mProfile.getProfileEstadoCivil() != 0) {

                                estadoCivil.setText(mProfile.setValidaProfileEstadoCivil(mProfile.getProfileEstadoCivil(), getApplicationContext()));

                            } else {

                                estadoCivil.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileReligiao() != 0) {

                                religiao.setText(mProfile.setValidaProfileReligiao(mProfile.getProfileReligiao(), getApplicationContext()));

                            } else {

                                religiao.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileProfissao() != null) {

                                profissao.setText(mProfile.setValidaProfileProfissao(mProfile.getProfileProfissao(), getApplicationContext()));

                            } else {

                                profissao.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileEscolaridade() != 0) {

                                escolaridade.setText(mProfile.setValidaProfileEscolaridade(mProfile.getProfileEscolaridade(), getApplicationContext()));

                            } else {

                                escolaridade.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileAltura() != 0) {

                                altura.setText(mProfile.setValidaProfileAltura(mProfile.getProfileAltura()));

                            } else {

                                altura.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileSmoke() != 0) {

                                smoke.setText(mProfile.setValidaProfileSmoke(mProfile.getProfileSmoke(), getApplicationContext()));

                            } else {

                                smoke.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileChild() != 0) {

                                child.setText(mProfile.setValidaProfileChild(mProfile.getProfileChild(), getApplicationContext()));

                            } else {

                                child.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }


                            if (mProfile.getProfileDrink() != 0) {

                                drink.setText(mProfile.setValidaProfileDrink(mProfile.getProfileDrink(), getApplicationContext()));

                            } else {

                                drink.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfilePhysicist() != 0) {

                                physicist.setText(mProfile.setValidaProfilePhysicist(mProfile.getProfilePhysicist(), getApplicationContext()));

                            } else {

                                physicist.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileAnimals() != 0) {

                                animals.setText(mProfile.setValidaProfileAnimals(mProfile.getProfileAnimals(), getApplicationContext()));

                            } else {

                                animals.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            if (mProfile.getProfileSobreMim() != null) {

                                sobreMim.setText(mProfile.setValidaProfileSobreMim(mProfile.getProfileSobreMim(), getApplicationContext()));

                            } else {

                                sobreMim.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            // Called last and only on this success branch, so the rows become
                            // clickable and the grid is filled only when mUser and mProfile exist;
                            // getPhotosService reads mJsonResponse again.
                            intentEdit();
                            getPhotosService();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Replaces the main image's click listener each time it is called. With a thumbnail it opens
     * the viewer with delete enabled and main=true. Otherwise it opens the picker for a main photo
     * and updates the terms counter: a value of 0 or 2 and above shows the terms modal and sets 1,
     * and a value of 1 becomes 2. So the modal shows on every other call: 0 shows, then 1 becomes
     * 2 silently, then 2 shows again.
     */
    private void clickImageOpenMain() {

        mImageMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mUser.getUserThumb() != null) {

                    Intent intent = new Intent(MyProfileActivity.this, ProfilePhotoshowActivity.class);
                    intent.putExtra("photoImage", mUser.getUserThumb());
                    intent.putExtra("openMenuDelete", true);
                    intent.putExtra("main", true);

                    startActivityForResult(intent, SHOW_PHOTO_ACTIVITY_PRINCIPAL);

                } else {

                    mPhotos2.setPhotoPrincipal(1);
                    openModalUpload();

                    if (SharedPreferencesCustom.getPreferenceModalTermsNudez(MyProfileActivity.this) == 0 || SharedPreferencesCustom.getPreferenceModalTermsNudez(MyProfileActivity.this) >= 2) {

                        SharedPreferencesCustom.setPreferenceModalTermsNudez(MyProfileActivity.this, 1);
                        Utils.modalOpenTermsAddPhotos(MyProfileActivity.this);
                        mModalTermsPhoto = true;

                    } else {

                        SharedPreferencesCustom.setPreferenceModalTermsNudez(MyProfileActivity.this, SharedPreferencesCustom.getPreferenceModalTermsNudez(MyProfileActivity.this) + 1);
                    }
                }
            }
        });
    }

    /**
     * bringToFront raises the overlay above its sibling views; the progress bar is looked up again
     * each time, which also sets mProgressBar for setSwipeRefreshLayoutClose.
     */
    public void alertRefrashShow() {

        mRelativeLayoutProgressBar.bringToFront();
        mRelativeLayoutProgressBar.setVisibility(View.VISIBLE);

        mProgressBar = (ProgressBar) findViewById(R.id.pb_profile);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and the progress bar; it is called before the UI is filled in both
     * response branches.
     */
    public void alertRefrashClose() {

        mRelativeLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.pb_profile);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Creates the mPhotos2 flag carrier. The floating button uploads a grid photo (flag 0) and the
     * empty main photo placeholder uploads a main photo (flag 1).
     */
    private void floatActionBar() {

        mPhotos2 = new Photos();

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPhotos2.setPhotoPrincipal(0);
                openModalUpload();
            }
        });

        mAddImageMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPhotos2.setPhotoPrincipal(1);
                openModalUpload();
            }
        });
    }

    /**
     * PickerGalleryActivity gets the main flag, and its result returns under
     * UPLOAD_RESULT_ACTIVITY with "return_upload_photo" set to "normal" or "main".
     */
    private void openModalUpload() {

        Intent intent = new Intent(MyProfileActivity.this, PickerGalleryActivity.class);
        intent.putExtra("main", mPhotos2.getPhotoPrincipal());
        startActivityForResult(intent, UPLOAD_RESULT_ACTIVITY);
    }

    /**
     * Chooses the helper's camera intent by SDK level, 24 and above or below. Any exception is
     * ignored, so a failure simply opens nothing. cameraPhoto must stay set until the result,
     * because onActivityResult reads the photo URI from it.
     */
    private void getUploadCamera() throws IOException {

        cameraPhoto = new CameraPhoto(MyProfileActivity.this);

        try {

            if (Build.VERSION.SDK_INT >= 24) {

                startActivityForResult(cameraPhoto.provideApi24Camera(), CAMERA_IMAGE);

            } else {

                startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_IMAGE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Exceptions are ignored here too; galleryPhoto being non-null is what lets onActivityResult
     * accept a GALLERY_IMAGE result.
     */
    private void getUploadGalery() {

        try {

            galleryPhoto = new GalleryPhoto(MyProfileActivity.this);
            startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_IMAGE);

        } catch (Exception e) {

        }
    }

    /**
     * Starts a Facebook login asking for "user_photos" and registers the callback after the login
     * has started. The login result arrives through onActivityResult, which forwards it to
     * mCallbackManager. A granted permission opens FacebookImagesActivity with the main flag under
     * UPLOAD_RESULT_ACTIVITY; a refusal or cancel offers the permission dialog again.
     */
    private void getPhotoGalleryFacebook() {

        Utils.setmAlertDialogOpen(MyProfileActivity.this, true);

        LoginManager.getInstance().logInWithReadPermissions(
                MyProfileActivity.this,
                Arrays.asList("user_photos")

        );

        mCallbackManager = CallbackManager.Factory.create();
        final Activity activity = MyProfileActivity.this;

        LoginManager.getInstance().registerCallback(mCallbackManager,

                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        isAccountRepeatFacebook = false;
                        Utils.setmAlertDialogClose();

                        Boolean permissions = false;

                        // Scans the current token's granted permissions; only an exact
                        // "user_photos" entry counts as granted.
                        for (String permission : AccessToken.getCurrentAccessToken().getPermissions()) {

                            if (permission.equals("user_photos")) {

                                permissions = true;
                            }
                        }

                        if (permissions) {

                            Intent intent = new Intent(activity, FacebookImagesActivity.class);
                            intent.putExtra("main", mPhotos2.getPhotoPrincipal());
                            activity.startActivityForResult(intent, UPLOAD_RESULT_ACTIVITY);

                        } else {

                            openDialogFacebookPermission();
                        }
                    }

                    @Override
                    public void onCancel() {

                        isAccountRepeatFacebook = false;
                        Utils.setmAlertDialogClose();

                        openDialogFacebookPermission();
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        // Only this exact error message triggers a logout and one more login
                        // attempt, guarded by isAccountRepeatFacebook. Any other error just closes
                        // the waiting dialog.
                        if (exception.getMessage() != null && exception.getMessage().equals("User logged in as different Facebook user.")) {

                            LoginManager.getInstance().logOut();

                            if (!isAccountRepeatFacebook) {

                                isAccountRepeatFacebook = true;
                                getPhotoGalleryFacebook();
                            }
                        }

                        Utils.setmAlertDialogClose();
                    }
                });
    }

    /**
     * Choosing yes runs the whole Facebook login again; "not now" only closes the dialog.
     */
    private void openDialogFacebookPermission() {

        if (!isFinishing()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyProfileActivity.this, R.style.MyDialogThemeLight);
            alertDialog
                    .setTitle(getString(R.string.facebook_image_permission_denegado_title))
                    .setMessage(getString(R.string.facebook_image_permission_denegado_message))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            getPhotoGalleryFacebook();
                        }
                    })
                    .setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alertDialog.create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is offered to the Facebook callback manager and the location presenter
        // before the local request codes are checked, so their own request codes are handled
        // there.
        if (mCallbackManager != null) {

            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (mPresenterLocation != null) {

            mPresenterLocation.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // Accepted only when galleryPhoto exists; the picked URI comes from the result intent
            // and is passed on to the upload screen.
            if (requestCode == GALLERY_IMAGE) {

                if (galleryPhoto != null) {

                    Uri uri = data.getData();

                    if (uri != null) {

                        getIntentUpload(uri);

                    } else {

                        Toast.makeText(getApplicationContext(), getString(R.string.photo_gallery_error_title), Toast.LENGTH_LONG).show();
                    }
                }

            } else if (requestCode == CAMERA_IMAGE) {

                if (cameraPhoto != null) {

                    // The camera writes to a URI held by the helper, so the URI is read from
                    // cameraPhoto rather than from the result intent.
                    Uri uri = cameraPhoto.getPhotoUri();

                    if (uri != null) {

                        getIntentUpload(uri);

                    } else {

                        Toast.makeText(getApplicationContext(), getString(R.string.photo_camera_error_title), Toast.LENGTH_LONG).show();
                    }
                }

            } else if (requestCode == UPLOAD_RESULT_ACTIVITY) {

                if (resultCode == RESULT_OK) {

                    String upload = data.getStringExtra("return_upload_photo");

                    // "normal" builds a Photos from the extras, with 0 or null for missing ones,
                    // and puts it at the top of the grid. "main" stores the new thumbnail, reloads
                    // the image and shows the floating add button. Any other value changes
                    // nothing.
                    if (upload.equals("normal")) {

                        Photos mPhotos = new Photos();

                        mPhotos.setPhotoId(data.getLongExtra("photo_id", 0));
                        mPhotos.setPhotoImage(data.getStringExtra("photo_image"));
                        mPhotos.setPhotoRead(data.getIntExtra("photo_read", 0));
                        mPhotos.setPhotoGenre(data.getIntExtra("photo_genre", 0));
                        mPhotos.setPhotoDate(data.getStringExtra("photo_date"));

                        getPhotosServiceLast(mPhotos);

                    } else if (upload.equals("main")) {

                        if (mImageMain != null) {

                            mUser.setUserThumb(data.getStringExtra("user_thumb"));

                            Glide.with(getApplicationContext()).load(mUser.getUserThumb()).into(mImageMain);
                            clickImageOpenMain();

                            mImageMain.setVisibility(View.VISIBLE);
                            mAddImageMain.setVisibility(View.GONE);
                            mFloatingActionButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } else if (requestCode == SHOW_PHOTO_ACTIVITY) {

                if (resultCode == RESULT_OK) {

                    String mRemovePhoto = data.getStringExtra("photoRemove");

                    // The viewer reports "yes" for a deleted photo; the item at the position saved
                    // in clickPhotoImage is removed and the position resets to 0.
                    if (mRemovePhoto.equals("yes")) {

                        mPhotosListAdapter.removeListItem(photoPosition);
                        photoPosition = 0;
                        mPhotosListAdapter.getItemCount();
                    }
                }

            } else if (requestCode == SHOW_PHOTO_ACTIVITY_PRINCIPAL) {

                if (resultCode == RESULT_OK) {

                    String mRemovePhoto = data.getStringExtra("photoRemove");

                    if (mRemovePhoto.equals("yes")) {

                        // Clears the main photo and returns the header to the no-thumbnail state:
                        // placeholder visible, floating button hidden.
                        mImageMain.setImageDrawable(null);

                        mUser.setUserThumb(null);
                        mImageMain.setVisibility(View.GONE);
                        mAddImageMain.setVisibility(View.VISIBLE);
                        mFloatingActionButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Edit results are handled outside the chain above; "update_edit" names which part
        // changed.
        if (resultCode == RESULT_OK && requestCode == IS_INTENT_RESULT_EDIT) {

            String update = data.getStringExtra("update_edit");

            if (update.equals("name")) {

                // The new name is capitalised like on load and saved to preferences with the day
                // captured when the name row was tapped; a null or empty name leaves the label
                // unchanged.
                mUser.setUserName(data.getStringExtra("user_name"));

                if (mUser.getUserName() != null && !mUser.getUserName().isEmpty()) {

                    String mName1 = mUser.getUserName().substring(0, 1).toUpperCase() + mUser.getUserName().substring(1);
                    mName.setText(mName1);

                    SharedPreferencesCustom.setPreferenceUserName(getApplicationContext(), mName.getText().toString());
                    SharedPreferencesCustom.setPreferenceChangeNameDay(getApplicationContext(), mDateDeviceDay);
                }

            } else if (update.equals("age")) {

                mUser.setUserBirthDate(data.getStringExtra("user_birth_date"));

                if (mUser.getUserBirthDate() != null || mUser.getUserBirthDate() != "") {

                    //Age
                    int userAge = Utils.getAge(mUser.getUserBirthDate());
                    mUser.setUserAge(userAge);

                    if (mUser.getUserBirthDate() != null) {

                        birthDate.setText(mUser.getUserAge() + " " + getString(R.string.years));
                        SharedPreferencesCustom.setPreferenceUserAge(getApplicationContext(), mUser.getUserAge());
                    }
                }

            } else if (update.equals("local")) {

                // Formats the location differently from the load: city, " - state" only when a
                // city is present, then ", country". For example, "Rio", "RJ", "BR" gives "Rio -
                // RJ, BR", and no city gives "RJ, BR". All-empty parts show the placeholder.
                mUser.setUserCity(data.getStringExtra("user_city"));
                mUser.setUserState(data.getStringExtra("user_state"));
                mUser.setUserCountry(data.getStringExtra("user_country"));

                String city = "";
                String state = "";
                String country = "";
                String mLocate = "";

                if (mUser.getUserCity() != null) {

                    city = mUser.getUserCity();
                }

                if (mUser.getUserState() != null) {

                    if (mUser.getUserCity() != null && !mUser.getUserCity().isEmpty()) {

                        state = " - " + mUser.getUserState();

                    } else {

                        state = mUser.getUserState();
                    }
                }

                if (mUser.getUserCountry() != null && !mUser.getUserCountry().isEmpty()) {

                    country = ", " + mUser.getUserCountry();
                }

                mLocate = city + state + country;

                if (city.isEmpty() && state.isEmpty() && country.isEmpty()) {

                    mLocation.setText(getString(R.string.my_location_title));

                } else {

                    mLocation.setText(mLocate);

                }

            } else if (update.equals("profile")) {

                //aprocura
                if (data.getIntExtra("profile_genre_search", 0) != 0) {

                    mUser.setUserGenreSearch(data.getIntExtra("profile_genre_search", 0));
                }

                if (data.getIntExtra("profile_estado_civil", 0) != 0) {

                    mProfile.setProfileEstadoCivil(data.getIntExtra("profile_estado_civil", 0));
                }

                if (data.getIntExtra("profile_enteressado", 0) != 0) {

                    mProfile.setProfileInteressado(data.getIntExtra("profile_enteressado", 0));
                }

                if (data.getIntExtra("profile_religiao", 0) != 0) {

                    mProfile.setProfileReligiao(data.getIntExtra("profile_religiao", 0));
                }

                if (data.getIntExtra("profile_escolaridade", 0) != 0) {

                    mProfile.setProfileEscolaridade(data.getIntExtra("profile_escolaridade", 0));
                }

                if (data.getIntExtra("profile_altura", 0) != 0) {

                    mProfile.setProfileAltura(data.getIntExtra("profile_altura", 0));
                }

                if (data.getStringExtra("profile_profissao") != null) {

                    mProfile.setProfileProfissao(data.getStringExtra("profile_profissao"));
                }

                if (data.getIntExtra("profile_smoke", 0) != 0) {

                    mProfile.setProfileSmoke(data.getIntExtra("profile_smoke", 0));
                }

                if (data.getIntExtra("profile_child", 0) != 0) {

                    mProfile.setProfileChild(data.getIntExtra("profile_child", 0));
                }

                if (data.getIntExtra("profile_drink", 0) != 0) {

                    mProfile.setProfileDrink(data.getIntExtra("profile_drink", 0));
                }

                if (data.getIntExtra("profile_physicist", 0) != 0) {

                    mProfile.setProfilePhysicist(data.getIntExtra("profile_physicist", 0));
                }

                if (data.getIntExtra("profile_animals", 0) != 0) {

                    mProfile.setProfileAnimals(data.getIntExtra("profile_animals", 0));
                }

                // Only rows that have a value are redrawn, in black; unset rows keep their text
                // and colour. Unlike the load, a missing interest adds no uninformed prefix here.
                if (mUser.getUserGenreSearch() != 0) {

                    String aProcura = "";

                    if (mProfile.getProfileInteressado() != 0) {

                        aProcura = mProfile.setValidaProfileInteressado(mProfile.getProfileInteressado(), getApplicationContext()) + " - ";
                        LinearLayout llAprocuraSub = (LinearLayout) findViewById(R.id.pf_ll_aprocura_sub);
                        llAprocuraSub.setOrientation(LinearLayout.VERTICAL);
                    }

                    aProcuraDe.setTextColor(getResources().getColor(R.color.black));
                    aProcuraDe.setText(aProcura + mProfile.setValidaProfileAprocuraDe(mUser.getUserGenreSearch(), getApplicationContext()));
                }

                if (mProfile.getProfileEstadoCivil() != 0) {

                    estadoCivil.setTextColor(getResources().getColor(R.color.black));
                    estadoCivil.setText(mProfile.setValidaProfileEstadoCivil(mProfile.getProfileEstadoCivil(), getApplicationContext()));
                }

                if (mProfile.getProfileReligiao() != 0) {

                    religiao.setTextColor(getResources().getColor(R.color.black));
                    religiao.setText(mProfile.setValidaProfileReligiao(mProfile.getProfileReligiao(), getApplicationContext()));
                }

                if (mProfile.getProfileProfissao() != null) {

                    profissao.setTextColor(getResources().getColor(R.color.black));
                    profissao.setText(mProfile.setValidaProfileProfissao(mProfile.getProfileProfissao(), getApplicationContext()));
                }

                if (mProfile.getProfileEscolaridade() != 0) {

                    escolaridade.setTextColor(getResources().getColor(R.color.black));
                    escolaridade.setText(mProfile.setValidaProfileEscolaridade(mProfile.getProfileEscolaridade(), getApplicationContext()));
                }

                if (mProfile.getProfileSmoke() != 0) {

                    smoke.setTextColor(getResources().getColor(R.color.black));
                    smoke.setText(mProfile.setValidaProfileSmoke(mProfile.getProfileSmoke(), getApplicationContext()));
                }

                if (mProfile.getProfileChild() != 0) {

                    child.setTextColor(getResources().getColor(R.color.black));
                    child.setText(mProfile.setValidaProfileChild(mProfile.getProfileChild(), getApplicationContext()));
                }

                if (mProfile.getProfileDrink() != 0) {

                    drink.setTextColor(getResources().getColor(R.color.black));
                    drink.setText(mProfile.setValidaProfileDrink(mProfile.getProfileDrink(), getApplicationContext()));
                }

                if (mProfile.getProfilePhysicist() != 0) {

                    physicist.setTextColor(getResources().getColor(R.color.black));
                    physicist.setText(mProfile.setValidaProfilePhysicist(mProfile.getProfilePhysicist(), getApplicationContext()));
                }

                if (mProfile.getProfileAnimals() != 0) {

                    animals.setTextColor(getResources().getColor(R.color.black));
                    animals.setText(mProfile.setValidaProfileAnimals(mProfile.getProfileAnimals(), getApplicationContext()));
                }

                if (mProfile.getProfileAltura() != 0) {

                    altura.setTextColor(getResources().getColor(R.color.black));
                    altura.setText(mProfile.setValidaProfileAltura(mProfile.getProfileAltura()));
                }

            } else if (update.equals("profile_sobre")) {

                // The about-me text is replaced even with null, but the row is redrawn only when
                // the new text is non-null.
                mProfile.setProfileSobreMim(data.getStringExtra("profile_sobre_mim"));

                if (mProfile.getProfileSobreMim() != null) {

                    sobreMim.setTextColor(getResources().getColor(R.color.black));
                    sobreMim.setText(mProfile.setValidaProfileSobreMim(mProfile.getProfileSobreMim(), getApplicationContext()));
                }
            }
        }
    }

    /**
     * Hands the picked image URI and the main flag to PhotosActivity, which returns its upload
     * outcome under UPLOAD_RESULT_ACTIVITY.
     */
    private void getIntentUpload(Uri uri) {

        Intent intent = new Intent(MyProfileActivity.this, PhotosActivity.class);
        intent.putExtra("image", uri);
        intent.putExtra("main", mPhotos2.getPhotoPrincipal());
        startActivityForResult(intent, UPLOAD_RESULT_ACTIVITY);
    }

    /**
     * Builds a new adapter over the same mListObject each call and reattaches the tap callback.
     * Nested scrolling is off so the two-column grid scrolls together with the page's outer
     * ScrollView.
     */
    public void montarCardView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list_photos);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mPhotosListAdapter = new PhotosListAdapter(this, mListObject);
        mRecyclerView.setAdapter(mPhotosListAdapter);
        mPhotosListAdapter.setPhotosInterface(MyProfileActivity.this);
    }

    private void getRetrofit() {

        apiRetrofit = new ApiRetrofit(this);
    }

    /**
     * Called only from the successful load, so mJsonResponse holds the profile response here; each
     * returned photo is added to the grid in server order.
     */
    private void getPhotosService() {

        montarCardView();

        if (mJsonResponse.getSuccess_data().getPhotos() != null) {

            for (Photos mPhotos : mJsonResponse.getSuccess_data().getPhotos()) {

                mPhotosListAdapter.addListItem(mPhotos);
            }
        }
    }

    /**
     * Copies the item at the given position into mPhotos; with an empty list mPhotos keeps its old
     * value. The position must be inside the list.
     */
    private void getmListObject(int photoPosition) {

        if (mListObject.size() != 0) {

            mPhotos = (Photos) mListObject.get(photoPosition);
        }
    }

    /**
     * The parameter hides the field of the same name, so getmListObject fills the field with the
     * first grid item while the new photo is inserted at index 0 of a freshly built adapter. The
     * page then scrolls to the grid.
     */
    private void getPhotosServiceLast(Photos mPhotos) {

        int inicio = 0;

        getmListObject(inicio);
        montarCardView();

        mPhotosListAdapter = (PhotosListAdapter) mRecyclerView.getAdapter();
        mPhotosListAdapter.addListItemOne(mPhotos, 0);

        focusOnView();
        mPhotosListAdapter.setPhotosInterface(MyProfileActivity.this);
    }

    /**
     * Posted so the scroll happens after layout, when the about-me row has its final bottom edge;
     * the page scrolls until that edge is at the top.
     */
    private void focusOnView() {

        final ScrollView scrollView = (ScrollView) findViewById(R.id.pf_scrollview);

        scrollView.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout llSobre = (LinearLayout) findViewById(R.id.pf_ll_sobre_bim);
                scrollView.scrollTo(0, llSobre.getBottom());
            }
        });
    }

    /**
     * Hides only the progress bar; mProgressBar is set in alertRefrashShow or alertRefrashClose,
     * so one of them must have run first.
     */
    public void setSwipeRefreshLayoutClose() {

        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called by the adapter; loads the tapped photo into mPhotos, remembers its position for a
     * later removal, and opens the viewer with delete enabled and main=false.
     */
    @Override
    public void clickPhotoImage(View view, int position) {

        getmListObject(position);

        Intent intent = new Intent(MyProfileActivity.this, ProfilePhotoshowActivity.class);
        intent.putExtra("photoId", mPhotos.getPhotoId());
        intent.putExtra("photoImage", mPhotos.getPhotoImage());
        intent.putExtra("openMenuDelete", true);
        intent.putExtra("main", false);

        photoPosition = position;

        startActivityForResult(intent, SHOW_PHOTO_ACTIVITY);
    }

    /**
     * A label and icon pair; toString returns the label, so any list that renders items through
     * toString shows the text. The Integer icon is unboxed in the constructor, so a null icon
     * throws NullPointerException.
     */
    public static class Item {

        public final String text;

        public final int icon;
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    //Permiao camera
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // The location presenter sees every permission result first. For the camera and gallery
        // codes, each granted WRITE_EXTERNAL_STORAGE entry (matched ignoring case) starts the
        // capture or the picker.
        if (mPresenterLocation != null) {

            mPresenterLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE_CAMERA:

                for (int i = 0; i < permissions.length; i++) {

                    if (permissions[i].equalsIgnoreCase(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        try {
                            getUploadCamera();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case REQUEST_PERMISSIONS_CODE_GALERY:

                for (int i = 0; i < permissions.length; i++) {

                    if (permissions[i].equalsIgnoreCase(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        getUploadGalery();
                    }
                }

                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * With storage permission already granted it opens the camera at once. Otherwise it shows an
     * explanation dialog when Android asks for one, or requests the permission directly, and
     * onRequestPermissionsResult continues under REQUEST_PERMISSIONS_CODE_CAMERA.
     */
    private void permissionCamera() {

        if (ContextCompat
                .checkSelfPermission(MyProfileActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(MyProfileActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                permissionDialog(getString(R.string.permission_camera_title), getString(R.string.permission_camera_message), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE_CAMERA);

            } else {

                ActivityCompat.requestPermissions(MyProfileActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE_CAMERA);
            }

        } else {

            try {
                getUploadCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as permissionCamera, but for the gallery, under REQUEST_PERMISSIONS_CODE_GALERY.
     */
    private void permissionGaleria() {

        if (ContextCompat
                .checkSelfPermission(MyProfileActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(MyProfileActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                permissionDialog(getString(R.string.permission_gallery_title), getString(R.string.permission_gallery_message), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE_GALERY);

            } else {

                ActivityCompat.requestPermissions(MyProfileActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE_GALERY);
            }

        } else {

            getUploadGalery();
        }
    }

    /**
     * OK requests the given permissions with the given code so the answer returns to
     * onRequestPermissionsResult; "later" only closes the dialog.
     */
    private void permissionDialog(String title, String message, String[] permission, int intFinal) {

        if (!isFinishing()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyProfileActivity.this, R.style.MyDialogThemeLight);
            alertDialog
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(MyProfileActivity.this,
                                    permission, intFinal);
                        }
                    })
                    .setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alertDialog.create().show();
        }
    }

    /**
     * Information dialog with a single OK button that only closes it.
     */
    private void modalChangeNameDay() {

        if (!isFinishing()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyProfileActivity.this, R.style.MyDialogThemeLight);
            alertDialog
                    .setTitle(getString(R.string.alert))
                    .setMessage(getString(R.string.modal_change_name_day_message))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alertDialog.create().show();
        }
    }

    /**
     * Opens this app's page in system settings through a "package:" URI; FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task.
     */
    private void intentSettingsPermission() {

        Intent intent =
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Passes the current thumbnail, name and age back to the caller with RESULT_OK. When no
     * profile has loaded, no result is set and the caller gets Android's default cancelled result.
     */
    private void returnData() {

        if (mUser != null) {

            Intent intent = new Intent();
            intent.putExtra("userThumb", mUser.getUserThumb());
            intent.putExtra("userName", mUser.getUserName());
            intent.putExtra("userAge", mUser.getUserAge());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {

        // setResult has to happen before super.onBackPressed finishes the activity, or the caller
        // would not receive the data.
        returnData();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the toolbar shows only the up arrow.
        return true;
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

    /**
     * Required by PhotosInterface; this screen does nothing here.
     */
    @Override
    public void setFinish() {

    }

    /**
     * Required by PhotosInterface; uploads arrive through onActivityResult instead, so this does
     * nothing.
     */
    @Override
    public void setIntentUpload(Bitmap image) {

    }
}
