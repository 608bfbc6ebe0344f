/*
 * Edits one profile field per launch, chosen by the integer extra "myProfileEdit" from 1 to 14.
 * onCreate finds the views and builds the presenter. The same switch then sets the toolbar title
 * and passes the field's current values from the extras to the presenter. The Save button switches
 * on that extra again and stores the ProfileUser returned by the matching presenter method in
 * mProfileUser. The public setResultIntent methods copy fields of mProfileUser into a RESULT_OK
 * intent tagged by "update_edit" and finish, so they rely on mProfileUser holding the edited
 * values. A place picked with request code 1 is reverse-geocoded and handed to the presenter as a
 * ProfileUser.
 */
package com.lanrazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.lanrazo.R;
import com.lanrazo.model.ProfileUser;
import com.lanrazo.presenter.PresenterMyProfileEdit;

import java.io.IOException;
import java.util.List;

/**
 * Holds the presenter and the ProfileUser objects shared by the save click, the result methods and
 * onActivityResult.
 */
public class MyProfileEditActivity extends AppCompatActivity {

    //results
    private static final int IS_INTENT_RESULT_EDIT = 1;
    private static final int IS_INTENT_RESULT_EDIT_AGE = 2;

    //toolbar
    private Toolbar mToolbar;

    //button
    private Button mButtonSave;

    //bundle
    private Bundle bundle;

    //presenter
    private PresenterMyProfileEdit mPresenterMyProfileEdit;

    //model
    private ProfileUser mProfileUser, mProfileUserAux;

    //object models local
    private ProfileUser mLocal;

    //isEdit
    private static String isEditServices;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_edit);
        // Order matters here: findviews must fill mToolbar and mButtonSave before
        // setMyPresenterEditProfile installs the toolbar and buttonSaveServices attaches its
        // listener to the button.
        findviews();
        setMyPresenterEditProfile();
        buttonSaveServices();

        // These objects exist before any click, because the listener only runs after onCreate
        // returns. A save then assigns whatever the presenter method returns in place of this one.
        mProfileUser = new ProfileUser();
        mProfileUserAux = new ProfileUser();
    }

    /**
     * toolbar
     */
    private void toolbar(String title){
        mToolbar.setTitle(title);
        // setElevation exists only from API 21 (Lollipop), so older devices keep a toolbar without
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6.0F);
        }
        // Makes this toolbar the action bar, so the next line has a bar on which to turn on the
        // home-up arrow. That arrow arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //findview
    private void findviews(){
        mToolbar = (Toolbar) findViewById(R.id.tb_my_profile_edit);
        mButtonSave = (Button) findViewById(R.id.ed_my_profile_button_save);
    }

    //get my presenter
    private void getPresenterMyProfileEdit(){
        // Each call builds a new presenter bound to this activity and overwrites
        // mPresenterMyProfileEdit. Both onCreate and the save click call this.
        mPresenterMyProfileEdit = new PresenterMyProfileEdit(this, this);
    }

    //set my presenter
    private void setMyPresenterEditProfile(){
        getPresenterMyProfileEdit();
        // The extras are read here to fill the screen, and read again from the intent on every
        // save click.
        bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing key makes getInt return 0, and so does any unknown caller value above 14.
            // Either way no case matches, so neither the toolbar nor the presenter gets set up.
            int isResult = bundle.getInt("myProfileEdit");
            switch (isResult){
                // Each case sets the toolbar title first and then gives the presenter the current
                // value under its own key. For an absent key, getString yields null and getInt
                // yields 0, and those defaults are passed on unchanged.
                case 1:
                    toolbar(getString(R.string.edit_profile_toolbar_title_about_me));
                    mPresenterMyProfileEdit.openEditSobreMim(bundle.getString("myProfileEdit_SobreMim"));
                    break;
                // Only case 2 passes two values: the searched genre and the interest, both read as
                // ints.
                case 2:
                    toolbar(getString(R.string.edit_profile_title_searching));
                    mPresenterMyProfileEdit.openEditDetailsLooking(bundle.getInt("myProfileEdit_UserGenreSearch"), bundle.getInt("myProfileEdit_Interessado"));
                    break;
                case 3:
                    toolbar(getString(R.string.edit_profile_title_marital_status));
                    mPresenterMyProfileEdit.setEditDetailsMaritalStatus(bundle.getInt("myProfileEdit_EstadoCivil"));
                    break;
                case 4:
                    toolbar(getString(R.string.edit_profile_title_religion));
                    mPresenterMyProfileEdit.setEditDetailsReligion(bundle.getInt("myProfileEdit_religiao"));
                    break;
                case 5:
                    toolbar(getString(R.string.edit_profile_title_height));
                    mPresenterMyProfileEdit.setEditDetailsHeight(bundle.getInt("myProfileEdit_Altura"));
                    break;
                case 6:
                    toolbar(getString(R.string.edit_profile_title_education));
                    mPresenterMyProfileEdit.setEditDetailsEducation(bundle.getInt("myProfileEdit_Escolaridade"));
                    break;
                case 7:
                    toolbar(getString(R.string.edit_profile_title_profession));
                    mPresenterMyProfileEdit.setEditDetailsProfession(bundle.getString("myProfileEdit_profissao"));
                    break;
                // Case 8 passes the name together with the birth date, while case 9 passes the
                // birth date alone. Both read the same "myProfileEdit_BirthDate" key.
                case 8:
                    toolbar(getString(R.string.edit_profile_toolbar_title_name));
                    mPresenterMyProfileEdit.openEditName(bundle.getString("myProfileEdit_Name"), bundle.getString("myProfileEdit_BirthDate"));
                    break;
                case 9:
                    toolbar(getString(R.string.edit_profile_toolbar_title_my_age));
                    mPresenterMyProfileEdit.openEditBirthDate(bundle.getString("myProfileEdit_BirthDate"));
                    break;
                case 10:
                    toolbar(getString(R.string.edit_profile_title_smoke));
                    mPresenterMyProfileEdit.setEditDetailsSmoke(bundle.getInt("myProfileEdit_smoke"));
                    break;
                case 11:
                    toolbar(getString(R.string.edit_profile_title_child));
                    mPresenterMyProfileEdit.setEditDetailsChild(bundle.getInt("myProfileEdit_child"));
                    break;
                case 12:
                    toolbar(getString(R.string.edit_profile_title_drink));
                    mPresenterMyProfileEdit.setEditDetailsDrink(bundle.getInt("myProfileEdit_drink"));
                    break;
                case 13:
                    toolbar(getString(R.string.edit_profile_title_physicist));
                    mPresenterMyProfileEdit.setEditDetailsPhysicist(bundle.getInt("myProfileEdit_physicist"));
                    break;
                case 14:
                    toolbar(getString(R.string.edit_profile_title_animals));
                    mPresenterMyProfileEdit.setEditDetailsAnimals(bundle.getInt("myProfileEdit_animals"));
                    break;
            }
        }
    }

    //setar um toast
    public void setToast(String toast){
        // Uses the application context and the long duration. onActivityResult shows the same
        // error text through here for both of its failure paths.
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
    }

    //button save services
    private void buttonSaveServices(){
        // The listener reads "myProfileEdit" at click time and follows the same 1 to 14 numbering
        // as setMyPresenterEditProfile. With any other value, mProfileUser keeps its previous
        // object.
        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenterMyProfileEdit();
                Bundle extras = getIntent().getExtras();
                if(extras != null){
                    int isResult = extras.getInt("myProfileEdit");
                    switch (isResult){
                        case 1:
                            // Each presenter method returns the edited ProfileUser. The
                            // setResultIntent methods later read its getters, so the field must
                            // hold this return value before any of them runs.
                            mProfileUser = mPresenterMyProfileEdit.setEditSobreMimServices();
                            break;
                        case 2:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsLooking();
                            break;
                        case 3:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsMaritalStatus();
                            break;
                        case 4:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsReligion();
                            break;
                        case 5:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsHeight();
                            break;
                        case 6:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsEducation();
                            break;
                        case 7:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsProfession();
                            break;
                        case 8:
                            mProfileUser = mPresenterMyProfileEdit.setEditName();
                            break;
                        case 9:
                            mProfileUser = mPresenterMyProfileEdit.setEditAgeServices();
                            break;
                        case 10:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsSmoke();
                            break;
                        case 11:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsChild();
                            break;
                        case 12:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsDrink();
                            break;
                        case 13:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsPhysicist();
                            break;
                        case 14:
                            mProfileUser = mPresenterMyProfileEdit.setEditDetailsAnimals();
                            break;
                    }
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_my_profile_edit. Returning true is what makes the menu show.
        getMenuInflater().inflate(R.menu.menu_my_profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home-up arrow is acted on: finish first, then overridePendingTransition so the
        // slide animation applies to this closing. Returning true marks every other item as
        // consumed too.
        if(item.getItemId() == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return true;
    }

    /**
     * edit activity - name
     */
    public void setResultIntentActivityName(){
        // Tagged "name" and carries only the user name. The caller reads "update_edit" to know
        // which extras follow.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("update_edit","name");
        returnIntent.putExtra("user_name", mProfileUser.getUserName());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
    /**
     * edit activity - name
     */
    public void setResultIntentActivityNameAge(){
        // Sets the same "name" tag and the same single extra as setResultIntentActivityName. No
        // birth date goes into this intent.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("update_edit","name");
        returnIntent.putExtra("user_name", mProfileUser.getUserName());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * edit activity - age
     */
    public void setResultIntentActivityAge(){
        Intent returnIntent = new Intent();
        // Tagged "age" and carries only the birth date, as getUserBirthDate returns it.
        returnIntent.putExtra("update_edit","age");
        returnIntent.putExtra("user_birth_date", mProfileUser.getUserBirthDate());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * edit activity - set local
     */
    public void setResultIntentActivityLocal(){
        Intent returnIntent = new Intent();
        // Tagged "local". City, state and country are read from mProfileUser.
        returnIntent.putExtra("update_edit","local");
        returnIntent.putExtra("user_city",mProfileUser.getUserCity());
        returnIntent.putExtra("user_state",mProfileUser.getUserState());
        returnIntent.putExtra("user_country", mProfileUser.getUserCountry());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * edit activity - set profile
     */
    public void setResultIntentActivityProfile(){
        Intent returnIntent = new Intent();
        // Tagged "profile" and always sends all twelve detail fields, whichever single field was
        // edited, so the caller gets the full detail set back.
        returnIntent.putExtra("update_edit","profile");
        returnIntent.putExtra("profile_genre_search", mProfileUser.getUserGenreSearch()); //homem ou mulher
        returnIntent.putExtra("profile_estado_civil",mProfileUser.getProfileEstadoCivil());
        // The key is spelled "profile_enteressado", and a reader of this result must use that
        // exact spelling.
        returnIntent.putExtra("profile_enteressado", mProfileUser.getProfileInteressado());
        returnIntent.putExtra("profile_religiao", mProfileUser.getProfileReligiao());
        returnIntent.putExtra("profile_escolaridade", mProfileUser.getProfileEscolaridade());
        returnIntent.putExtra("profile_altura", mProfileUser.getProfileAltura());
        returnIntent.putExtra("profile_profissao", mProfileUser.getProfileProfissao());
        returnIntent.putExtra("profile_smoke", mProfileUser.getProfileSmoke());
        returnIntent.putExtra("profile_child", mProfileUser.getProfileChild());
        returnIntent.putExtra("profile_drink", mProfileUser.getProfileDrink());
        returnIntent.putExtra("profile_physicist", mProfileUser.getProfilePhysicist());
        returnIntent.putExtra("profile_animals", mProfileUser.getProfileAnimals());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * edit activity - set SobreMim
     */
    public void setResultIntentActivityProfileSobreMim(){
        Intent returnIntent = new Intent();
        // Tagged "profile_sobre" and carries the about-me text alone.
        returnIntent.putExtra("update_edit","profile_sobre");
        returnIntent.putExtra("profile_sobre_mim",mProfileUser.getProfileSobreMim());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 (IS_INTENT_RESULT_EDIT) is handled. Cancelled
        // pickers and other codes do nothing beyond the super call.
        if(resultCode == Activity.RESULT_OK && requestCode == IS_INTENT_RESULT_EDIT){
            // PlacePicker.getPlace reads the chosen place out of the result intent. Its latitude
            // and longitude feed the reverse lookup below.
            Place place = PlacePicker.getPlace(getApplicationContext(), data);
            Geocoder geocoder = new Geocoder(this);
            try {
                // Asks for at most one address and uses only the first. A null or empty list shows
                // an error toast. An IOException is logged and shows the same error toast.
                List<Address> addressList = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
                if (addressList != null && addressList.size() != 0) {
                    String mCity = null;
                    String mState = null;
                    String mCountry = null;
                    float mLatitude = 0;
                    float mLongitude = 0;
                    // getLocality and getAdminArea can return null for some addresses, and such
                    // nulls are stored in mLocal as they come.
                    mCity = addressList.get(0).getLocality();
                    mState = addressList.get(0).getAdminArea();
                    mCountry = addressList.get(0).getCountryName();
                    // The double-to-float cast keeps about seven significant digits. At latitude
                    // 37 one float step is 2^-18 degrees, about 0.4 m. At longitude 150 it is
                    // 2^-16 degrees, about 1.7 m.
                    mLatitude = (float) addressList.get(0).getLatitude();
                    mLongitude = (float) addressList.get(0).getLongitude();

                    // mLocal is created once and then reused. Each successful pick overwrites all
                    // five of its fields, so nothing from an earlier pick survives.
                    if (mLocal == null) {
                        mLocal = new ProfileUser();
                    }
                    mLocal.setUserCity(mCity);
                    mLocal.setUserState(mState);
                    mLocal.setUserCountry(mCountry);
                    mLocal.setUserLatitude(mLatitude);
                    mLocal.setUserLongitude(mLongitude);

                    // This presenter call is the only place in this class where mLocal is read.
                    mPresenterMyProfileEdit.setActivityResultEditLocation(mLocal);

                }else{
                    setToast(getString(R.string.edit_profile_input_title_local_message_error));
                }
            } catch (IOException e) {
                e.printStackTrace();
                setToast(getString(R.string.edit_profile_input_title_local_message_error));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super normally closes the activity through back handling. The transition set after it
        // gives that closing the same slide animation as the home-up path.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
