/*
 * Shows another member's profile and lets the viewer like that member, block or unblock them,
 * report them, and fill in empty fields of their own profile. onCreate finds the views, shows a
 * progress overlay and, when the launching Intent has extras, starts getProfileService. That
 * call's background thread posts the response back through runOnUiThread, fills the user, profile,
 * like and block models, and then hands off to editProfileMe, setMessageUser, setLikeUser and
 * getPhotosService. Each network method runs Call.execute on a new Thread and writes into the
 * shared mJsonResponse field on the UI thread. The static isStatusBlock carries the loaded block
 * state to the options menu, and setResultIntentActivity returns the block and like status to the
 * caller.
 */
package com.lanrazo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.maps.GoogleMap;
import com.lanrazo.R;
import com.lanrazo.adapters.PhotosListAdapter;
import com.lanrazo.admob.GoogleAdmobInterstitialAd;
import com.lanrazo.facebook.FacebookNativeModalPost;
import com.lanrazo.fragments.MatchFragment;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.helpers.internal.bitmapTransform.BlurTransformation;
import com.lanrazo.interfaces.PhotosInterface;
import com.lanrazo.interfaces.advert.AdvertInterface;
import com.lanrazo.model.Advert;
import com.lanrazo.model.Blocks;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Likes;
import com.lanrazo.model.Match;
import com.lanrazo.model.Photos;
import com.lanrazo.model.PreferencesUser;
import com.lanrazo.model.ProfileUser;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.presenter.advert.PresenterAdvert;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements PhotosInterface so PhotosListAdapter can report taps on grid photos through
 * clickPhotoImage; setFinish and setIntentUpload have empty bodies here, so those callbacks have
 * no effect on this screen.
 */
public class UsersProfileActivity extends AppCompatActivity implements PhotosInterface {

    private Toolbar mToolbar;
    private Menu mMenu;
    /**
     * Replaced with a new Builder by getAlertDialog before each dialog is built, so a dialog never
     * picks up the title, items or listeners of an earlier one.
     */
    private AlertDialog.Builder mAlertDialog;
    /**
     * Holds whichever dialog was created most recently, by bloqueioShowDialog or
     * denunciaShowDialog; the report dialog's Continue button dismisses it when the first entry is
     * checked.
     */
    private Dialog mDialog;
    private RelativeLayout mRelativeLayoutProgressBar;
    private ProgressBar mProgressBar;

    /**
     * Read with Bundle.getLong, which returns 0 when the "userId" extra is missing;
     * getProfileService sends this value as user_id.
     */
    private long userId;
    /**
     * userThumb is the fallback image from the launching Intent, used by getProfileService and
     * modalSendMessage when the server's user has no thumb; userName is read from the extras but
     * the toolbar title is cleared either way.
     */
    private String userThumb, userName;

    /**
     * Shared by all the response handlers: each one overwrites it on the UI thread, so it holds
     * the body of whichever call finished last. getPhotosService reads photos from it, which is
     * why it runs inside the profile handler before any other request can replace it.
     */
    private JsonResponse mJsonResponse;

    /**
     * Like state of the viewed member, set from the profile response; status 0 means not liked and
     * 1 liked, per setLikeExecute, and setResultIntentActivity returns it as is_status_like.
     */
    private Likes mLike;
    private Users mUser;
    private Match mMatch;
    /**
     * Block state from the profile response; bloqueioShowDialog flips its status before the
     * request is sent, and setResultIntentActivity returns it as getIsStatusBlock.
     */
    private Blocks mBlock;
    /**
     * mProfile is the viewed member's profile and mProfileMe the viewer's own, both picked out of
     * profile_arr in getProfileService by user id; mProfileMe drives the edit prompts in
     * editProfileMe and takes the edited values in onActivityResult.
     */
    private ProfileUser mProfile, mProfileMe, mProfileAux;
    private PreferencesUser mPreferencesUser;

    private ImageButton buttonLike;
    private ImageButton buttonMessage;
    private Button buttonBlockUser;
    private LinearLayout mLinearLayouttxtLocation;
    private LinearLayout mLienearLayoutLooking;
    private LinearLayout mLienearLayoutMaterialStatus, mLienearLayoutReligion, mLienearLayoutJob, mLienearLayoutEducation, mLienearLayoutSmoke;
    private LinearLayout mLienearLayoutChild, mLienearLayoutDrink, mLienearLayoutPhysicist, mLienearLayoutAnimals, mLienearLayoutHeight;
    private LinearLayout mLienearLayoutSobreMim;

    private ImageView mImage, mUserOnline, mUserOnline2;

    /**
     * Static, so it is shared by every instance of this screen. getProfileService sets it to 1 or
     * 2 from the loaded block, onMenuOpened and onOptionsItemSelected read it, and onDestroy puts
     * it back to 0.
     */
    public static int isStatusBlock;
    private LayoutInflater mLayoutInflater;

    /**
     * Request code passed to startActivityForResult when ComplaintActivity is opened from the
     * report dialog.
     */
    private static final int INTENT_COMPLAINT_RETURN = 33;
    /**
     * Index of the checked entry in the report dialog. Index 0 makes Continue close the dialog
     * without opening the complaint form. It is reset to 0 on cancel, on the negative button and
     * in onResume.
     */
    private int positionDenuncia;
    public static boolean isOpened;
    /**
     * Set true when ComplaintActivity is started and false when the report dialog is cancelled or
     * closed and in onDestroy.
     */
    private boolean isOpenComplaint = false;

    /**
     * Request code shared by every edit row that editProfileMe makes clickable; onActivityResult
     * applies the returned values only for this code with RESULT_OK.
     */
    private static final int IS_INTENT_RESULT_EDIT = 2;

    private TextView
            mNameAge,
            mAge,
            mLocation,
            aProcuraDe,
            estadoCivil,
            religiao,
            profissao,
            escolaridade,
            altura,
            sobreMim,
            child,
            smoke,
            physicist,
            animals,
            drink,
            mOnline;

    /**
     * Backing list handed to PhotosListAdapter in montarCardView and sent to GalleryActivity in
     * clickPhotoImage.
     */
    private List<Object> mListObject = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PhotosListAdapter mPhotosListAdapter;

    private Photos mPhotos;
    /**
     * Guard for sendMessageService: true while a send is in flight, so a second tap makes no
     * request until the UI-thread handler clears it.
     */
    private boolean mPauseService = false;

    /**
     * Created lazily by getRetrofitApi and reused by every request this screen makes.
     */
    private ApiRetrofit apiRetrofit;
    /**
     * Sent as like_is_back with each like request; setLikeExecute sets it to 1 before calling
     * setLikeService.
     */
    private int like_is_back = 0;

    private GoogleMap mMap;

    // Native ad app
    private LinearLayout nativeAdContainer;
    /**
     * adView is the AdMob native view inflated in showNativeAd; nativeAd is declared here and not
     * assigned in this class.
     */
    private NativeAdView adView;
    private NativeBannerAd nativeAd;

    // Modal post nativo do facebook aqui
    FacebookNativeModalPost mFacebookNativeMovalPost;
    /**
     * mHandlerReconnect, updateRunnableReconnect and mCountServerReconnect drive the delayed
     * retries of getProfileService after a null response, and onDestroy removes the pending retry.
     */
    private AdView mAdView;
    private Handler mHandlerReconnect;
    private Runnable updateRunnableReconnect;
    private int mCountServerReconnect = 0;

    /**
     * Order matters: toolbar reads the extras and installs the action bar; findView must run
     * before alertRefrashShow, which brings the overlay found there to the front; getExtraData
     * runs last because the profile response fills views that are looked up in the earlier steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_profile);

        toolbar();
        findView();
        alertRefrashShow();
        getExtraData();

        setAdvertNativeApp(); // Habilita o Native ads (the in-house advert; AdMob on its error)
    }

    /**
     * Installs the toolbar as the action bar with an Up arrow, but only when the Intent has
     * extras; with no extras it just shows a toast, and no action bar is set up from the toolbar.
     */
    private void toolbar(){
        Bundle bundle = getIntent().getExtras();

        if (bundle != null){
            mToolbar = findViewById(R.id.tb_users_profile);

            userName = bundle.getString("userName");

            // Both branches set an empty title, so the toolbar never shows the member's name; the
            // name is shown in mNameAge once the profile loads.
            if ( userName != null){
                mToolbar.setTitle("");
            }else{
                mToolbar.setTitle("");
            }

            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }else{
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.profile_message_error_not_exists_user),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only keeps the Menu reference and inflates nothing: menu_users_profile is inflated into
        // mMenu later, in the profile handler. Until that response arrives the overflow menu has
        // no items.
        mMenu = menu;

        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        // Runs every time the menu opens, so the block item's title follows the current static
        // status: 1 shows the unblock title, 0 the block title, and 2 leaves the title as it is.
        if (UsersProfileActivity.isStatusBlock == 1){
            mMenu.findItem(R.id.item_users_bloquear).setTitle(R.string.profile_menu_unblock_title);
        }else if (UsersProfileActivity.isStatusBlock == 0){
            mMenu.findItem(R.id.item_users_bloquear).setTitle(R.string.profile_menu_block_title);
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mitem) {
        int id_menu = mitem.getItemId();

        // Up reports the block and like status to the caller through setResultIntentActivity,
        // which also finishes the activity, and then plays the slide exit animation.
        if (id_menu == android.R.id.home) {
            setResultIntentActivity();

            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }

        // Opens the report dialog; the menu only has this item after the profile has loaded with a
        // user level of 5 or less.
        if (id_menu == R.id.item_users_denunciar) {
            denunciaShowDialog();
        }

       // Only one of these two branches runs, because isStatusBlock is not changed between them.
       if (isStatusBlock == 1 && id_menu == R.id.item_users_bloquear) {
           bloqueioShowDialog(
                   getString(R.string.profile_block_unlock_title),
                   getString(R.string.profile_block_unlock_message)
           );
           // mBlock is flipped only when Yes is chosen in the dialog.
           // setResultIntentActivity reports this mBlock value to the caller. The static
           // isStatusBlock is not changed here.
        }

       if (isStatusBlock == 0 && id_menu == R.id.item_users_bloquear) {
            bloqueioShowDialog(
                    getString(R.string.profile_block_block_title),
                    getString(R.string.profile_block_block_message)
            );
        }

       // This check does not test the item id, so with status 2 any menu selection, including Up,
       // also shows the block error toast.
       if (isStatusBlock == 2) {
           Toast.makeText(
                   getApplicationContext(),
                   getString(R.string.profile_block_block_message_error),
                   Toast.LENGTH_LONG).show();
       }

        // Returns true for every item, so no selection is passed on to the superclass.
        return true;
    }

    /**
     * Creates the ApiRetrofit helper on first use; each network method calls this before building
     * its Call.
     */
    private void getRetrofitApi(){
        if (apiRetrofit == null) {
            apiRetrofit = new ApiRetrofit(this);
        }
    }

    /**
     * Sends a block request for the viewed member. Only user_id and my_user_id are stored on
     * mUser's request map; the new status already set in mBlock is not part of the request. The
     * Call is built on the UI thread and executed on a new Thread.
     */
    private void setBloqueioUser(){
        getRetrofitApi();

        mUser.setAddDataRequest("user_id", mUser.getUserId());
        mUser.setAddDataRequest("my_user_id", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setProfileBloquear(mUser.getAddDataRequest());

        new Thread(){
            @Override
            public void run() {
                super.run();

                // Stays null when execute throws IOException, and Retrofit's body() also returns
                // null for a non-2xx response; in both cases the UI-thread code skips every
                // response branch and only closes the loading dialog.
                JsonResponse response = null;
                try {
                    response = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final JsonResponse result = response;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mJsonResponse = result;
                        if (mJsonResponse != null){
                            if (mJsonResponse.getStatus().equals("success") && mJsonResponse.getSuccess_data() != null
                                    && mJsonResponse.getSuccess_data().getSuccess_text() != null){

                                Toast.makeText(
                                        getApplicationContext(),
                                        mJsonResponse.getSuccess_data().getSuccess_text(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }

                            // When the server asks to finish, setResultIntentActivity returns the
                            // already flipped mBlock status to the caller and finishes.
                            if (mJsonResponse.getFinish_activity() != 0){
                                setResultIntentActivity();

                            }

                            if (mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null){
                                Toast.makeText(
                                        UsersProfileActivity.this,
                                        mJsonResponse.getError_data().getError_text(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        }

                        // Closes the loading dialog that the Yes button opened through
                        // Utils.setmAlertDialogOpen; this runs whether or not a response arrived,
                        // unless the activity is finishing.
                        if (!isFinishing()){
                            Utils.setmAlertDialogClose();
                        }
                    }
                });
            }
        }.start();
    }

    private void getAlertDialog(){
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialogThemeRadiosLight);
    }

    /**
     * Builds and shows a cancelable yes/no dialog with the given title and message. Yes opens the
     * Utils loading dialog, flips mBlock's status and calls setBloqueioUser; No has an empty
     * handler, so it only closes the dialog.
     */
    public void bloqueioShowDialog(String title, String message){
        getAlertDialog();
        mAlertDialog.setTitle(title);
        mAlertDialog.setMessage(message);
        mAlertDialog.setCancelable(true);

        mAlertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 if (!isFinishing()){
                    Utils.setmAlertDialogOpen(UsersProfileActivity.this);
                }

                 // The new status comes from the static field, not from mBlock: static 1 sets
                 // mBlock to 0, and any other static value, such as 0, sets it to 1.
                 mBlock.setIsStatusBlock(isStatusBlock == 1 ? 0 : 1);
                 setBloqueioUser(); // Block or unblock the user
             }
         }
        )

        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
             }
         });

        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    /**
     * Shows a single-choice list of report reasons from profile_array_users_profile_denuncia, with
     * the entry at positionDenuncia checked at the start. Continue decides whether to open
     * ComplaintActivity, and cancel and the negative button reset the choice.
     */
    public void denunciaShowDialog(){
        getAlertDialog();
        mAlertDialog.setTitle(getString(R.string.profile_complaint_modal_title));

        String[] mDenunciaName = this.getResources().getStringArray(R.array.profile_array_users_profile_denuncia);

        // A tap only records the index; nothing is sent until Continue is pressed.
        mAlertDialog.setSingleChoiceItems(mDenunciaName, positionDenuncia, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positionDenuncia = which;
            }
        });

        String positiveText = getString(R.string.continue_);
        mAlertDialog.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    // With index 0 checked, Continue closes the dialog and resets the state. Any
                    // other index opens ComplaintActivity with that index as complaint_type; for
                    // example, checking the third entry sends 2 together with the viewed user's
                    // id.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Redirect form input complaint

                        if (positionDenuncia != 0){
                            // The complaint form needs a loaded member with a nonzero id; before
                            // the profile response arrives, Continue returns here and does nothing
                            // else.
                            if (mUser == null || mUser.getUserId() == 0){
                                return;
                            }

                            Intent mIntent = new Intent(UsersProfileActivity.this, ComplaintActivity.class);
                            mIntent.putExtra("complaint_type", positionDenuncia);
                            mIntent.putExtra("user_id", mUser.getUserId());
                            startActivityForResult(mIntent, INTENT_COMPLAINT_RETURN);

                            isOpenComplaint = true;
                        }else{
                            mDialog.dismiss();
                            isOpenComplaint = false;
                            positionDenuncia = 0;
                        }
                    }
                });

        // Back or an outside tap cancels the dialog; resetting the index here means the next
        // report dialog opens with the first entry checked again.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isOpenComplaint = false;
                positionDenuncia = 0;
            }
        });

        String negativeText = getString(android.R.string.cancel);
        mAlertDialog.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same reset as on cancel, so choosing a reason and then pressing Cancel
                        // does not carry that reason into the next dialog.
                        isOpenComplaint = false;
                        positionDenuncia = 0;
                    }
                });

        mDialog = mAlertDialog.create();
        mDialog.show();

        isOpenComplaint = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the shared static status so the next profile screen does not start with this
        // member's block state.
        isStatusBlock = 0;

        // Removes the pending reconnect attempt so getProfileService is not called on a destroyed
        // activity. Each failure makes a new Handler, and only the most recent one is kept in the
        // field.
        if (mHandlerReconnect != null){
            mHandlerReconnect.removeCallbacks(updateRunnableReconnect);
        }

        // Modal post nativo do facebook aqui
        if (mFacebookNativeMovalPost != null){
            // Calls the cleanup on the Facebook modal helper when one was created; this class does
            // not assign that field.
            mFacebookNativeMovalPost.modalNativeAdsDestroy();
        }

        // Utils.setmCancelAlertDialogCloseActivity is called only when this destroy does not come
        // from finishing.
        if (!isFinishing()){
            Utils.setmCancelAlertDialogCloseActivity();
        }

        isOpenComplaint = false;
    }

    /**
     * Looks up the views that the profile response fills; each LinearLayout row is shown, hidden,
     * or made clickable later. The progress overlay is made visible here and stays up until
     * alertRefrashClose runs on a successful load.
     */
    private void findView(){
        mRelativeLayoutProgressBar = findViewById(R.id.fg_users_profile_relative);
        mRelativeLayoutProgressBar.setVisibility(View.VISIBLE);

        mOnline = findViewById(R.id.pf_txtOnline);
        mUserOnline = findViewById(R.id.profile_online);
        mUserOnline2 = findViewById(R.id.profile_online_name);

        aProcuraDe = findViewById(R.id.pf_aprocura);
        estadoCivil = findViewById(R.id.pf_estado_civil);
        religiao = findViewById(R.id.pf_religiao);
        profissao = findViewById(R.id.pf_profissao);
        escolaridade = findViewById(R.id.pf_escolaridade);
        altura = findViewById(R.id.pf_altura);
        sobreMim = findViewById(R.id.pf_sobre_mim);
        smoke = findViewById(R.id.pf_smoke);
        child = findViewById(R.id.pf_child);
        drink = findViewById(R.id.pf_drink);
        physicist = findViewById(R.id.pf_physicist);
        animals = findViewById(R.id.pf_animals);

        buttonLike = findViewById(R.id.pf_button_like);
        buttonMessage = findViewById(R.id.pf_button_message);
        buttonBlockUser = findViewById(R.id.pf_block_user);

        mLinearLayouttxtLocation = findViewById(R.id.pf_ll_txtLocation);
        mLienearLayoutLooking = findViewById(R.id.pf_ll_aprocura); // Activity my-profile-edit
        mLienearLayoutMaterialStatus = findViewById(R.id.pf_ll_estado_civil);
        mLienearLayoutReligion = findViewById(R.id.pf_ll_religiao);
        mLienearLayoutHeight = findViewById(R.id.pf_ll_altura);
        mLienearLayoutEducation = findViewById(R.id.pf_ll_escolaridade);
        mLienearLayoutJob = findViewById(R.id.pf_ll_profissao);
        mLienearLayoutSobreMim = findViewById(R.id.pf_ll_sobre_bim);
        mLienearLayoutSmoke =  findViewById(R.id.pf_ll_smoke);
        mLienearLayoutChild =  findViewById(R.id.pf_ll_child);
        mLienearLayoutDrink =  findViewById(R.id.pf_ll_drink);
        mLienearLayoutPhysicist =  findViewById(R.id.pf_ll_physicist);
        mLienearLayoutAnimals =  findViewById(R.id.pf_ll_animals);

    }

    /**
     * For each of the viewer's own fields that is empty (0 for coded fields, null for the two text
     * fields), it replaces the row's text with the profile_show_now prompt in the primary color
     * and makes the row open MyProfileEditActivity. It runs after the viewed profile has been
     * written into the rows, so the prompt overwrites that text. A row hidden because the viewed
     * member left it empty stays hidden.
     */
    private void editProfileMe(){
        //Interessado
        if (mProfileMe.getProfileInteressado() == 0){
            // Example: the viewer's interessado is 0, so a tap sends myProfileEdit 2 together with
            // the current interessado and the viewer's genre search, and the result comes back
            // under IS_INTENT_RESULT_EDIT.
            aProcuraDe.setTextColor(getResources().getColor(R.color.colorPrimary));
            aProcuraDe.setText(getString(R.string.profile_show_now));
            mLienearLayoutLooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getApplicationContext(), MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 2);
                    mIntent.putExtra("myProfileEdit_Interessado", mProfileMe.getProfileInteressado());
                    mIntent.putExtra("myProfileEdit_UserGenreSearch", mProfileMe.getUserGenreSearch());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }

        // Estado Civil
        if (mProfileMe.getProfileEstadoCivil() == 0){
            // Each row passes a different myProfileEdit integer plus the current value of that
            // field; onActivityResult reads the returned extras by name, not by this integer.
            estadoCivil.setTextColor(getResources().getColor(R.color.colorPrimary));
            estadoCivil.setText(getString(R.string.profile_show_now));

            mLienearLayoutMaterialStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 3);
                    mIntent.putExtra("myProfileEdit_EstadoCivil", mProfileMe.getProfileEstadoCivil());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });

        }
        // Religiao
        if (mProfileMe.getProfileReligiao() == 0){
            religiao.setTextColor(getResources().getColor(R.color.colorPrimary));
            religiao.setText(getString(R.string.profile_show_now));

            mLienearLayoutReligion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 4);
                    mIntent.putExtra("myProfileEdit_religiao", mProfileMe.getProfileReligiao());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }

        // Altura
        if (mProfileMe.getProfileAltura() == 0){
            altura.setTextColor(getResources().getColor(R.color.colorPrimary));
            altura.setText(getString(R.string.profile_show_now));

            mLienearLayoutHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 5);
                    mIntent.putExtra("myProfileEdit_Altura", mProfileMe.getProfileAltura());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });

        }
        // Escolaridade
        if (mProfileMe.getProfileEscolaridade() == 0){

            escolaridade.setTextColor(getResources().getColor(R.color.colorPrimary));
            escolaridade.setText(getString(R.string.profile_show_now));

            mLienearLayoutEducation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 6);
                    mIntent.putExtra("myProfileEdit_Escolaridade", mProfileMe.getProfileEscolaridade());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }

        // Smoke
        if (mProfileMe.getProfileSmoke() == 0){
            smoke.setTextColor(getResources().getColor(R.color.colorPrimary));
            smoke.setText(getString(R.string.profile_show_now));

            mLienearLayoutSmoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 10);
                    mIntent.putExtra("myProfileEdit_smoke", mProfileMe.getProfileSmoke());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }

        // child
        if (mProfileMe.getProfileChild() == 0){
            child.setTextColor(getResources().getColor(R.color.colorPrimary));
            child.setText(getString(R.string.profile_show_now));

            mLienearLayoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 11);
                    mIntent.putExtra("myProfileEdit_child", mProfileMe.getProfileChild());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }


        // Drink
        if (mProfileMe.getProfileDrink() == 0){
            drink.setTextColor(getResources().getColor(R.color.colorPrimary));
            drink.setText(getString(R.string.profile_show_now));

            mLienearLayoutDrink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 12);
                    mIntent.putExtra("myProfileEdit_drink", mProfileMe.getProfileDrink());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }

        // Physicist
        if (mProfileMe.getProfilePhysicist() == 0){
            physicist.setTextColor(getResources().getColor(R.color.colorPrimary));
            physicist.setText(getString(R.string.profile_show_now));

            mLienearLayoutPhysicist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 13);
                    mIntent.putExtra("myProfileEdit_physicist", mProfileMe.getProfilePhysicist());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });

        }

        // Animau de estimacao
        if (mProfileMe.getProfileAnimals() == 0){
            animals.setTextColor(getResources().getColor(R.color.colorPrimary));
            animals.setText(getString(R.string.profile_show_now));

            mLienearLayoutAnimals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 14);
                    mIntent.putExtra("myProfileEdit_animals", mProfileMe.getProfileAnimals());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }

        // Profissao
        if (mProfileMe.getProfileProfissao() == null){
            // Profession and about-me are strings, so an unset field is detected with null here
            // instead of 0; an empty string does not show the prompt.
            profissao.setTextColor(getResources().getColor(R.color.colorPrimary));
            profissao.setText(getString(R.string.profile_show_now));

            mLienearLayoutJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 7);
                    mIntent.putExtra("myProfileEdit_profissao", mProfileMe.getProfileProfissao());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });
        }

        // Sobre Mim
        if (mProfileMe.getProfileSobreMim() == null){

            sobreMim.setTextColor(getResources().getColor(R.color.colorPrimary));
            sobreMim.setText(getString(R.string.profile_show_now));

            mLienearLayoutSobreMim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(UsersProfileActivity.this, MyProfileEditActivity.class);
                    mIntent.putExtra("myProfileEdit", 1);
                    mIntent.putExtra("myProfileEdit_SobreMim", mProfileMe.getProfileSobreMim());
                    startActivityForResult(mIntent, IS_INTENT_RESULT_EDIT);
                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                }
            });

        }

    }

    /**
     * The image and the name, age and location views are looked up only when extras exist, and the
     * profile request starts only in that case; with no extras the progress overlay stays visible.
     */
    private void getExtraData(){

        Bundle request = getIntent().getExtras();

        if (request != null){
            // Missing keys give 0 for userId and null for the two strings.
            userId = request.getLong("userId");
            userThumb = request.getString("userThumb");
            userName = request.getString("userName");

            mImage = findViewById(R.id.pf_image);

            mNameAge = findViewById(R.id.pf_txtName);
            mAge = findViewById(R.id.pf_age);
            mLocation = findViewById(R.id.pf_txtLocation);

            getProfileService();
        }

    }

    /**
     * Loads the viewed member's profile. A temporary Users object carries the request map of
     * user_id and my_user_id, and the Call is run on a new Thread. A null result schedules a
     * retry; otherwise the success, error, finish and logout flags are applied on the UI thread.
     */
    public void getProfileService(){
        getRetrofitApi();

        final Users mUsers = new Users();
        mUsers.setAddDataRequest("user_id", userId);
        mUsers.setAddDataRequest("my_user_id", SharedPreferencesCustom.getPreferenceUserId(this));

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().getProfile(mUsers.getAddDataRequest());

        new Thread(){
            @Override
            public void run() {
                super.run();
                // The response is written straight into the shared field from the background
                // thread, then handled in the posted Runnable; an IOException and a non-2xx
                // response (null body) both leave it null.
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    mJsonResponse = null;
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Worked trace: the first call fails with the counter at 0, so after 2000
                        // ms a retry runs and the counter becomes 1; this repeats while the
                        // counter is 4 or less, so at most 5 retries follow the first call (6
                        // requests), and after that the screen stays on the progress overlay.
                        if (mJsonResponse == null){
                            // Reconectar o servidor
                            updateRunnableReconnect = new Runnable() {

                                @Override
                                public void run() {
                                    if (mCountServerReconnect <= 4){
                                        mCountServerReconnect ++;
                                        getProfileService(); // Reconnect server
                                    }
                                }
                            };

                            // The Handler is created on the UI thread inside runOnUiThread, so the
                            // retry, and the next request it starts, are posted from the main
                            // looper.
                            mHandlerReconnect = new Handler();
                            mHandlerReconnect.postDelayed(updateRunnableReconnect, 2000);

                        }else {

                            // On success the user, profiles, like, block and preferences are taken
                            // from success_data and the whole screen is filled. success_data is
                            // read without a null check on this path.
                            if (mJsonResponse.getStatus().equals("success")){
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null){
                                    Toast.makeText(
                                            getApplicationContext(),
                                            mJsonResponse.getSuccess_data().getSuccess_text(),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }

                                // Raises the toolbar above the other views so it is not covered by
                                // the content or the progress overlay.
                                mToolbar.bringToFront();

                                mProfile = new ProfileUser();
                                mProfileMe = new ProfileUser();
                                mUser = new Users();
                                mLike = new Likes();
                                mBlock = new Blocks();
                                mPreferencesUser = new PreferencesUser();

                                // The server's user and profile replace the empty objects created
                                // above; the profile_arr loop then may replace mProfile again.
                                mUser = mJsonResponse.getSuccess_data().getUser();
                                mProfile = mJsonResponse.getSuccess_data().getProfile();

                                // Matches each entry by profile user id. The entry with the viewed
                                // user's id becomes mProfile and the one with the viewer's stored
                                // id becomes mProfileMe, and later matches replace earlier ones.
                                // If no entry has the viewer's id, mProfileMe stays the new
                                // ProfileUser from above, and editProfileMe treats those fields as
                                // empty.
                                for (ProfileUser p : mJsonResponse.getSuccess_data().getProfile_arr()){
                                    if (p.getProfileUserId() == mUser.getUserId()){
                                        mProfile = p;
                                    }

                                    if (p.getProfileUserId() == SharedPreferencesCustom.getPreferenceUserId(getApplicationContext())){
                                        mProfileMe = p;
                                    }

                                }

                                mLike = mJsonResponse.getSuccess_data().getLike();
                                mBlock = mJsonResponse.getSuccess_data().getBlock();
                                mPreferencesUser = mJsonResponse.getSuccess_data().getPreferencesUser();

                                // Prefers the server's thumb and falls back to the thumb passed in
                                // the Intent.
                                if (mUser.getUserThumb() != null) {
                                    Glide.with(getApplicationContext()).load(mUser.getUserThumb()).into(mImage);
                                } else {
                                    Glide.with(getApplicationContext()).load(userThumb).into(mImage);
                                }

                                // A null or empty name shows the guest string; otherwise the first
                                // character is upper-cased, so "abc" becomes "Abc".
                                if (mUser.getUserName() == null || mUser.getUserName().isEmpty()) {
                                    mNameAge.setText(getString(R.string.guest));
                                } else {
                                    String name = mUser.getUserName().substring(0, 1).toUpperCase() + mUser.getUserName().substring(1);
                                    mNameAge.setText(name);
                                }

                                // Produces text such as ", 30 " followed by the years string,
                                // shown next to the name.
                                mAge.setText(", " + mUser.getUserAge() + " " + getString(R.string.years));

                                // The location row is hidden only when both city and state are
                                // null; an empty string for either keeps the row visible.
                                if (mUser.getUserCity() == null && mUser.getUserState() == null) {
                                    findViewById(R.id.pf_ll_txtLocation).setVisibility(View.GONE);
                                }

                                String city = (mUser.getUserCity() != null ? mUser.getUserCity() : "");

                                // The state gets a leading space only when a non-empty city
                                // precedes it: city "Porto" and state "PT" give "Porto PT"; a null
                                // or empty city with state "PT" gives "PT"; a null state gives
                                // just the city.
                                String state = (mUser.getUserState() != null ? (mUser.getUserCity() == null || mUser.getUserCity().isEmpty() ? mUser.getUserState() : " " + mUser.getUserState()) : "");

                                String cityState = city + state;
                                mLocation.setText(cityState);

                                // With a last-access text, the first indicator is used and the
                                // text is shown; without one, the second indicator, next to the
                                // name, is made visible instead. A nonzero online flag picks the
                                // filled circle and 0 picks the outline.
                                if (mUser.getUserLastaccess() != null) {
                                    if (mUser.getUserOnline() != 0) {
                                        mUserOnline.setImageResource(R.drawable.pf_circle);
                                    } else {
                                        mUserOnline.setImageResource(R.drawable.pf_circle_outline);
                                    }
                                    mOnline.setText(mUser.getUserLastaccess());

                                }else{
                                    mUserOnline2.setVisibility(View.VISIBLE);
                                    if (mUser.getUserOnline() != 0) {
                                        mUserOnline2.setImageResource(R.drawable.pf_circle);
                                    } else {
                                        mUserOnline2.setImageResource(R.drawable.pf_circle_outline);
                                    }
                                }

                                // Preferencias do usuario
                                if (mUser.getUserGenreSearch() != 0) {

                                    // The looking-for row is shown only when the member's genre
                                    // search is nonzero. An interessado other than 0 and 7 adds
                                    // its label and " - " in front and switches the sub-layout to
                                    // vertical.
                                    String xInteressa = "";

                                    if (mProfile.getProfileInteressado() != 0 && mProfile.getProfileInteressado() != 7) {
                                        xInteressa = mProfile.setValidaProfileInteressado(mProfile.getProfileInteressado(), getApplicationContext()) + " - ";

                                        LinearLayout linearLayout = findViewById(R.id.pf_ll_aprocura_sub);
                                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                                    }

                                    // The age range is added only when preferences exist and both
                                    // bounds are nonzero; bounds 25 and 35 add " - 25 a 35 "
                                    // followed by the years string.
                                    if (mPreferencesUser != null && mPreferencesUser.getPreferencesAgeDe() != 0 && mPreferencesUser.getPreferencesAgeAte() != 0) {

                                        LinearLayout linearLayout = findViewById(R.id.pf_ll_aprocura_sub);
                                        linearLayout.setOrientation(LinearLayout.VERTICAL);

                                        String xAge = " - " + mPreferencesUser.getPreferencesAgeDe() + " a " + mPreferencesUser.getPreferencesAgeAte() + " " + getString(R.string.years);

                                        aProcuraDe.setText(xInteressa + mProfile.setValidaProfileAprocuraDe(mUser.getUserGenreSearch(), getApplicationContext()) + xAge);

                                    } else {
                                        aProcuraDe.setText(xInteressa + mProfile.setValidaProfileAprocuraDe(mUser.getUserGenreSearch(), getApplicationContext()));
                                    }

                                } else {
                                    findViewById(R.id.pf_ll_aprocura).setVisibility(View.GONE);
                                }

                                // Estado civil
                                if (mProfile.getProfileEstadoCivil() != 0) {
                                    // Each attribute row follows the same rule: a value of 0 (or
                                    // null for text fields) hides the row, and any other value is
                                    // turned into display text by the matching setValida helper on
                                    // mProfile.
                                    estadoCivil.setText(mProfile.setValidaProfileEstadoCivil(mProfile.getProfileEstadoCivil(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_estado_civil).setVisibility(View.GONE);
                                }

                                // Religiao
                                if (mProfile.getProfileReligiao() != 0) {
                                    religiao.setText(mProfile.setValidaProfileReligiao(mProfile.getProfileReligiao(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_religiao).setVisibility(View.GONE);
                                }

                                // Profissao
                                if (mProfile.getProfileProfissao() != null) {
                                    profissao.setText(mProfile.setValidaProfileProfissao(mProfile.getProfileProfissao(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_profissao).setVisibility(View.GONE);
                                }

                                // Escolaridade
                                if (mProfile.getProfileEscolaridade() != 0) {
                                    escolaridade.setText(mProfile.setValidaProfileEscolaridade(mProfile.getProfileEscolaridade(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_escolaridade).setVisibility(View.GONE);
                                }

                                // Altura
                                if (mProfile.getProfileAltura() != 0 ) {
                                    // Unlike the other helpers, the height helper takes no
                                    // Context.
                                    altura.setText(mProfile.setValidaProfileAltura(mProfile.getProfileAltura()));
                                } else {
                                    findViewById(R.id.pf_ll_altura).setVisibility(View.GONE);
                                }

                                /*
                                 * Smoke|child|drink
                                 */

                                if (mProfile.getProfileSmoke() != 0) {
                                    // The smoke, child, drink, physicist and animals rows use the
                                    // same rule: 0 hides the row, and any other code is passed to
                                    // its setValida helper.
                                    smoke.setText(mProfile.setValidaProfileSmoke(mProfile.getProfileSmoke(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_smoke).setVisibility(View.GONE);
                                }

                                if (mProfile.getProfileChild() != 0) {
                                    child.setText(mProfile.setValidaProfileChild(mProfile.getProfileChild(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_child).setVisibility(View.GONE);
                                }

                                if (mProfile.getProfileDrink() != 0) {
                                    drink.setText(mProfile.setValidaProfileDrink(mProfile.getProfileDrink(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_drink).setVisibility(View.GONE);
                                }

                                // Physicist|Animals

                                if (mProfile.getProfilePhysicist() != 0) {
                                    physicist.setText(mProfile.setValidaProfilePhysicist(mProfile.getProfilePhysicist(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_physicist).setVisibility(View.GONE);
                                }

                                if (mProfile.getProfileAnimals() != 0) {
                                    animals.setText(mProfile.setValidaProfileAnimals(mProfile.getProfileAnimals(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_animals).setVisibility(View.GONE);
                                }


                                // Sobre mim
                                if (mProfile.getProfileSobreMim() != null) {
                                    sobreMim.setText(mProfile.setValidaProfileSobreMim(mProfile.getProfileSobreMim(), getApplicationContext()));
                                } else {
                                    findViewById(R.id.pf_ll_sobre_bim).setVisibility(View.GONE);
                                }

                                // Runs after every row is filled so its prompts replace the viewed
                                // member's values for the fields the viewer has left empty.
                                editProfileMe(); // Alterar as informacoes do profile do user

                                setMessageUser();
                                setLikeUser();

                                // getPhotosService reads the photos from mJsonResponse, so it must
                                // run here while that field still holds the profile response; the
                                // overlay is then hidden, and this happens only on the success
                                // path.
                                getPhotosService();
                                alertRefrashClose();

                                // A stored flag of 0 is set to 1, so this block runs only while
                                // the flag is still 0, at most once for the stored preferences.
                                if (SharedPreferencesCustom.getPreferenceFancyShowCaseViewProfileLike(getApplicationContext()) == 0){

                                    SharedPreferencesCustom.setPreferenceFancyShowCaseViewProfileLike(getApplicationContext(), 1);

                                    final LinearLayout viewHightLight = findViewById(R.id.pf_linear_layout_button_like_message);

                                }

                                // Statuses 1 and 2 copy the value into the static field, show the
                                // block button with a different label, and hide the like and
                                // message bar. Status 0 leaves the static field and the bar as
                                // they are.
                                if (mBlock.getIsStatusBlock() == 1){

                                    isStatusBlock = mBlock.getIsStatusBlock();

                                    buttonBlockUser.setVisibility(View.VISIBLE);
                                    buttonBlockUser.setText(getString(R.string.profile_block_displays_title_me));
                                    findViewById(R.id.pf_linear_layout_button_like_message).setVisibility(View.GONE);

                                } else if (mBlock.getIsStatusBlock() == 2){

                                    isStatusBlock = mBlock.getIsStatusBlock();

                                    buttonBlockUser.setVisibility(View.VISIBLE);
                                    buttonBlockUser.setText(getString(R.string.profile_block_displays_title_user));
                                    findViewById(R.id.pf_linear_layout_button_like_message).setVisibility(View.GONE);

                                }

                                // The report and block menu is inflated only when
                                // onCreateOptionsMenu has already stored mMenu and the viewed
                                // member's level is 5 or less. onMenuOpened then sets the block
                                // item title from the static status.
                                if (mMenu != null){
                                    if (mUser.getUserLevel() <= 5){ // Botao denuncia
                                        getMenuInflater().inflate(R.menu.menu_users_profile, mMenu);
                                    }
                                }

                            }

                            // This runs after the success block and checks the status separately,
                            // so an error status with error text shows its message whether or not
                            // success_data is present.
                            if (mJsonResponse.getStatus().equals("error")
                                    && mJsonResponse.getError_data() != null
                                    && mJsonResponse.getError_data().getError_text() != null){
                                Toast.makeText(
                                        UsersProfileActivity.this,
                                        mJsonResponse.getError_data().getError_text(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }


                            // The server can close this screen or log the viewer out through these
                            // two flags; both are checked on success and on error.
                            if (mJsonResponse.getFinish_activity() != 0){
                                finish();
                            }

                            if (mJsonResponse.getDeslogar() != 0){
                                PresenterSettings.logout(UsersProfileActivity.this, UsersProfileActivity.this, false);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Shows the overlay and spinner; it depends on findView having already set
     * mRelativeLayoutProgressBar.
     */
    public void alertRefrashShow(){
        mRelativeLayoutProgressBar.bringToFront();
        mProgressBar = findViewById(R.id.pb_profile);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay and spinner; it is only called after a successful profile load.
     */
    public void alertRefrashClose(){
        mRelativeLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.pb_profile);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the filled heart when the loaded like status is nonzero. The click listener is
     * attached in both cases, and setLikeExecute decides what a tap does.
     */
    private void setLikeUser(){
        if (mLike.getIsStatusLike() != 0) {
            buttonLike.setImageResource(R.drawable.like_heart_fff);
            buttonLike.setBackgroundResource(R.drawable.round_shape_likes_hover);
        }

        buttonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLikeExecute();
            }
        });
    }

    private void setLikeExecute(){

        // 0 = Sem like
        // 1 = like

        if (mLike.getIsStatusLike() == 0) {

            // Updates the screen before the server answers: the toast, filled heart and status 1
            // are set first, and setLikeService may change them back. With status already nonzero,
            // a tap shows the already-liked toast and sends no request.
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.profile_like_is_like_title) + " " + mUser.getUserName(),
                    Toast.LENGTH_SHORT)
                    .show();

            buttonLike.setImageResource(R.drawable.like_heart_fff);
            buttonLike.setBackgroundResource(R.drawable.round_shape_likes_hover);

            mLike.setIsStatusLike(1);
            like_is_back = 1;
            setLikeService();

        } else {

            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.profile_like_is_exists_like_title)+ " " + mUser.getUserName(),
                    Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Sends the like with like_type 1 and the current like_is_back value for the viewed member. On
     * success it may show the match flow; other response flags can reset the heart or open the
     * plans screen.
     */
    private void setLikeService(){
        getRetrofitApi();

        final Users mUsers = new Users();
        mUsers.setAddDataRequest("user_id",  mUser.getUserId());
        mUsers.setAddDataRequest("my_user_id", SharedPreferencesCustom.getPreferenceUserId(this));
        mUsers.setAddDataRequest("like_type", 1);
        mUsers.setAddDataRequest("like_is_back", like_is_back);

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setProfileLike(mUsers.getAddDataRequest());
        new Thread(){
            @Override
            public void run() {
                super.run();

                // A null result, from IOException or a non-2xx response, skips every branch below,
                // so the heart stays filled.
                JsonResponse response = null;
                try {
                    response = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final JsonResponse result = response;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mJsonResponse = result;

                        if (mJsonResponse != null){

                            if (mJsonResponse.getStatus().equals("success")) {

                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {

                                    Toast.makeText(
                                            getApplicationContext(),
                                            mJsonResponse.getSuccess_data().getSuccess_text(),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }

                                // A match is reported when getIsMatch is 1; the contact from the
                                // response is then given the viewed member's id, name and thumb
                                // before it is shown or queued.
                                mMatch = mJsonResponse.getSuccess_data().getMatch();


                                if (mMatch != null && mMatch.getIsMatch() == 1) {

                                    Contacts mContacts = new Contacts();
                                    mContacts = mJsonResponse.getSuccess_data().getContact();
                                    mContacts.setUserId(mUser.getUserId());
                                    mContacts.setUserName(mUser.getUserName());
                                    mContacts.setUserThumb(mUser.getUserThumb());

                                    // If the match screen is already open, the contact is added to
                                    // the static list on MatchFragment instead of starting a
                                    // second match screen; otherwise ItsMatchActivity starts with
                                    // the contact as the "mContact" extra.
                                    if (ItsMatchActivity.isOpenItsMatchActivity) {

                                        if (MatchFragment.mItsMatchContact == null) {
                                            MatchFragment.mItsMatchContact = new ArrayList<>();
                                        }

                                        // Duplicates are skipped through List.contains, which
                                        // compares with Contacts.equals.
                                        if (!MatchFragment.mItsMatchContact.contains(mContacts)) {
                                            MatchFragment.mItsMatchContact.add(mContacts);
                                        }
                                    } else {
                                        final Intent intent = new Intent(UsersProfileActivity.this, ItsMatchActivity.class);
                                        intent.putExtra("mContact", mContacts);

                                        startActivity(intent);
                                    }
                                }
                            }

                            if (mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        mJsonResponse.getError_data().getError_text(),
                                        Toast.LENGTH_LONG).show();
                            }

                            // When the server reports that the viewer has no profile photo, Utils
                            // shows the add-photo prompt and the heart and status go back to not
                            // liked; the like set earlier on this screen is undone.
                            if (mJsonResponse.getIsNoExistsUserThumb() != 0){
                                if (!isFinishing()){
                                    Utils.addPhotoProfile(UsersProfileActivity.this, mUser.getUserThumb(), mUser.getUserName());
                                }

                                buttonLike.setImageResource(R.drawable.like_heart_777);
                                buttonLike.setBackgroundResource(R.drawable.round_shape_likes);

                                mLike.setIsStatusLike(0);
                            }

                            // A plans flag also resets the heart to not liked and opens
                            // PlansActivity.
                            if (mJsonResponse.getOpen_activity_plans() != null){

                                buttonLike.setImageResource(R.drawable.like_heart_777);
                                buttonLike.setBackgroundResource(R.drawable.round_shape_likes);
                                mLike.setIsStatusLike(0);

                                final Intent intent = new Intent(UsersProfileActivity.this, PlansActivity.class);
                                startActivity(intent);
                            }

                            // The logout flag ends the session through PresenterSettings.
                            if (mJsonResponse.getDeslogar() != 0){
                                PresenterSettings.logout(UsersProfileActivity.this, UsersProfileActivity.this, false);
                            }
                        }

                    }
                });
            }
        }.start();

    }

    /**
     * Opens the chat screen with the viewer as sender and the viewed member as receiver; the
     * status extras are all 0.
     */
    private void setMessageUser(){
        buttonMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(UsersProfileActivity.this, MessagereadActivity.class);
                intent.putExtra("messageDe", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));
                intent.putExtra("messagePara", mUser.getUserId());
                intent.putExtra("userName", mUser.getUserName());
                intent.putExtra("userThumb", mUser.getUserThumb());
                // The contact id joins the two ids as strings with no separator: viewer 12 and
                // member 345 give "12345".
                intent.putExtra("contactId", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()) + "" + mUser.getUserId()); // Id do contato
                intent.putExtra("message_read", 0);
                intent.putExtra("contact_source", 0);
                intent.putExtra("contact_status", 0);
                intent.putExtra("contact_id_status", 0);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);

            }
        });
    }

    /**
     * Posts box_text as a message to the viewed member. The guard flag is set before the Call is
     * built, so a repeated call while one is running makes no request.
     */
    private void sendMessageService(String box_text) {

        if ( !mPauseService){

            mPauseService =  true;

            getRetrofitApi();

            final Users mUsers = new Users();
            mUsers.setAddDataRequest("user_id", mUser.getUserId());
            mUsers.setAddDataRequest("my_user_id", SharedPreferencesCustom.getPreferenceUserId(this));
            mUsers.setAddDataRequest("box_text", box_text);

            final Call <JsonResponse> callUser = apiRetrofit.getRetrofit().setProfileMessage(mUsers.getAddDataRequest());

            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        // As in the other calls, IOException and a non-2xx response both leave the
                        // shared response null.
                        mJsonResponse = callUser.execute().body();
                    } catch (IOException e) {
                        mJsonResponse = null;
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The guard is cleared first, before any branch, so a null response or
                            // an exception in the handling below does not block later sends.
                            mPauseService =  false;

                            if (mJsonResponse != null){

                                if (mJsonResponse.getStatus().equals("success")) {

                                    if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_SHORT).show();
                                    }

                                    isFinishing();
                                }

                                // The response flags trigger, in order: the add-photo prompt, the
                                // verify-profile prompt, logout, the plans screen, the wait modal,
                                // finishing, and the error toast; several can fire for one
                                // response.
                                if (mJsonResponse.getIsNoExistsUserThumb() != 0){
                                    if (!isFinishing()){
                                        Utils.addPhotoProfile(UsersProfileActivity.this, mUser.getUserThumb(), mUser.getUserName());
                                    }
                                }


                                if (mJsonResponse.getIs_verify_profile() != 0){
                                    if (!isFinishing()){
                                        Utils.addVerifyProfile(UsersProfileActivity.this, mUser.getUserThumb(), mUser.getUserName());
                                    }
                                }

                                if (mJsonResponse.getDeslogar() != 0){
                                    PresenterSettings.logout(UsersProfileActivity.this, UsersProfileActivity.this,false);
                                }

                                if (mJsonResponse.getOpen_activity_plans() != null){
                                    final Intent intent = new Intent(UsersProfileActivity.this, PlansActivity.class);
                                    startActivity(intent);
                                }

                                // A nonzero message-wait flag opens the Utils plans modal with the
                                // member's thumb.
                                if (mJsonResponse.getIs_message_wait() != 0){
                                    Utils.modalOpenPlansMessage(UsersProfileActivity.this, mUser.getUserThumb());
                                }


                                if (mJsonResponse.getFinish_activity() != 0){
                                    finish();
                                }

                                if (mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                  Toast.makeText(UsersProfileActivity.this, mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Builds a two-column vertical grid with a new adapter over mListObject each time it is
     * called; nested scrolling is off so the grid scrolls with its parent.
     */
    public void montarCardView(){
        mRecyclerView = findViewById(R.id.rv_list_photos);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Arguments are span count 2, vertical orientation and no reverse layout.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mPhotosListAdapter = new PhotosListAdapter(this, mListObject);
        mRecyclerView.setAdapter(mPhotosListAdapter);
        // The adapter reports photo taps back through this activity's clickPhotoImage.
        mPhotosListAdapter.setPhotosInterface(this);
    }

    /**
     * Fills the grid from the photos in the current profile response. A null photos list leaves
     * the grid empty.
     */
    private void getPhotosService(){
        montarCardView();

         /*
          Adcionando fotos no card
         */

        if (mJsonResponse.getSuccess_data().getPhotos() != null) {
            // Each photo is added through the adapter's addListItem.
            for (Photos photo : mJsonResponse.getSuccess_data().getPhotos()) {
                mPhotosListAdapter.addListItem(photo);
            }
        }

        // The large image opens the full photo screen only when the server's user has a thumb;
        // with only the Intent thumb, the image is not clickable.
        if (mUser.getUserThumb() != null){

            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(UsersProfileActivity.this, ProfilePhotoshowActivity.class);
                    intent.putExtra("photoImage", mUser.getUserThumb());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void setFinish() {

    }

    @Override
    public void setIntentUpload(Bitmap bitmap) {

    }

    /**
     * Opens the gallery at the tapped position with the whole photo list.
     */
    @Override
    public void clickPhotoImage(View v, int position) {

        Intent mIntent = new Intent(UsersProfileActivity.this, GalleryActivity.class);
        // The List is cast to Serializable to put it in the Intent; for the extra to be written,
        // the list and its items must be serializable.
        mIntent.putExtra("photos_List", (Serializable) mListObject);
        mIntent.putExtra("position", position);

        startActivity(mIntent);
    }

    // Native ADS usando SDK nativo
    private void setAdvertNativeApp(){

        // Levels 0, 1 and 2 get the in-house advert; if it fails to load, onAdvertError falls back
        // to showNativeAd. Higher levels see no native advert.
        if (SharedPreferencesCustom.getPreferenceUserLevel(UsersProfileActivity.this) <= 2){ // 0, 1, 2

            final PresenterAdvert mPresenterAdvert = new PresenterAdvert(UsersProfileActivity.this);

            mPresenterAdvert.setAdvertListener(new AdvertInterface() {

                @Override
                public void onAdvertError() {

                    // The stored ads-verify flag goes from 0 to 1 on the first error and then
                    // stays at 1.
                    if (SharedPreferencesCustom.getPreferenceAdsVerifyDatabase(UsersProfileActivity.this) == 0){

                        SharedPreferencesCustom.setPreferenceAdsVerifyDatabase(UsersProfileActivity.this, 1);
                    }

                    // The AdMob native ad is requested on every in-house advert error.
                    showNativeAd();
                }

                // Inflates the in-house advert layout into the native ad container and shows the
                // container. Null fields keep the layout's default text or image, and the
                // presenter then registers the view for impressions and clicks.
                @Override
                public void onAdvertAdLoaded(Advert mAdvert) {

                    nativeAdContainer = findViewById(R.id.native_ad_container);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    // Inflated with attachToRoot false and then added by hand, so each loaded
                    // advert adds another child view to the container.
                    RelativeLayout mLinearLayoutAdvert = (RelativeLayout)LayoutInflater.from(UsersProfileActivity.this).inflate(R.layout.native_app_ad_layout_profile,  nativeAdContainer, false);
                    nativeAdContainer.addView(mLinearLayoutAdvert);

                    ImageView mAdvertImageIcon = mLinearLayoutAdvert.findViewById(R.id.native_ad_icon);
                    ImageView mAdvertImage = mLinearLayoutAdvert.findViewById(R.id.native_ad_image);
                    TextView mAdvertTitle = mLinearLayoutAdvert.findViewById(R.id.native_ad_title);
                    TextView mAdvertSubtitle = mLinearLayoutAdvert.findViewById(R.id.native_ad_body);
                    Button mAdvertButtonCta = mLinearLayoutAdvert.findViewById(R.id.native_ad_call_to_action);

                    // Each text field is set only when the advert provides it.
                    if (mAdvert.getAdvert_title() != null){
                        mAdvertTitle.setText(mAdvert.getAdvert_title());
                    }

                    if (mAdvert.getAdvert_subtitle() != null){
                        mAdvertSubtitle.setText(mAdvert.getAdvert_subtitle());
                    }

                    if (mAdvert.getAdvert_call_to_action() != null){
                        mAdvertButtonCta.setText(mAdvert.getAdvert_call_to_action());
                    }

                    if (mAdvert.getAdvert_logo() != null){

                       Glide.with(getApplicationContext()).load(mAdvert.getAdvert_logo()).into(mAdvertImageIcon);
                    }

                    if (mAdvert.getAdvert_image() != null){

                        // Blurred background image
                        BlurTransformation blurTransformation = new BlurTransformation(getApplicationContext(), 30);
                        // The background image is loaded by Glide with the blur transformation
                        // applied as its bitmap transform.
                        MultiTransformation<Bitmap> multi = new MultiTransformation<>(blurTransformation);

                        Glide.with(getApplicationContext()).load(mAdvert.getAdvert_image()).apply(RequestOptions.bitmapTransform(multi)).into(mAdvertImage);
                    }

                    // The icon, title, subtitle and button are registered as clickable; the
                    // blurred image is not in the list, so it does not take clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mAdvertImageIcon);
                    clickableViews.add(mAdvertTitle);
                    clickableViews.add(mAdvertSubtitle);
                    clickableViews.add(mAdvertButtonCta);
                    // Register the view used for ad impression and the clickable views.

                    mPresenterAdvert.registerViewForInteraction(mLinearLayoutAdvert, clickableViews);
                }

                @Override
                public void onAdvertAdClicked() {

                }

                @Override
                public void onAdvertLoggingImpression() {

                }

                @Override
                public void onAdvertMediaDownloaded() {

                }

            });

            mPresenterAdvert.loadAdvert();
        }

    }

    /**
     * Requests an AdMob native ad for users at level 2 or below, with Facebook mediation extras;
     * the listener callbacks only call their superclass methods, so a load failure does not change
     * the screen.
     */
    private void showNativeAd(){

        if (SharedPreferencesCustom.getPreferenceUserLevel(UsersProfileActivity.this) <= 2){

            // The ad unit id comes from the admob_app_id_native_profile string resource.
            AdLoader.Builder builder = new AdLoader.Builder(UsersProfileActivity.this, getString(R.string.admob_app_id_native_profile))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            // Shows the container and adds the inflated NativeAdView, then links
                            // the media, headline and call-to-action views so the SDK can track
                            // them.
                            nativeAdContainer = findViewById(R.id.native_ad_container);
                            nativeAdContainer.setVisibility(View.VISIBLE);
                            adView = (NativeAdView) LayoutInflater.from(UsersProfileActivity.this).inflate(R.layout.google_native_ad_layout_profile, nativeAdContainer, false);
                            nativeAdContainer.addView(adView);

                            ImageView mAdMobImageIcon = adView.findViewById(R.id.native_ad_icon);
                            TextView mAdMobTitle = adView.findViewById(R.id.modal_nativo_ad_title);
                            TextView mAdMobSubtitle = adView.findViewById(R.id.modal_nativo_ad_subtitle);
                            Button mAdMobButtonCta = adView.findViewById(R.id.modal_nativo_ad_button);
                            MediaView mAdMobMediaView = adView.findViewById(R.id.native_ad_media);

                            adView.setMediaView(mAdMobMediaView);
                            adView.setHeadlineView(adView.findViewById(R.id.modal_nativo_ad_title)); // Advert title
                            adView.setCallToActionView(adView.findViewById(R.id.modal_nativo_ad_button)); // Advert call to action

                            // Data contents
                            mAdMobTitle.setText(unifiedNativeAd.getHeadline());
                            mAdMobSubtitle.setText(unifiedNativeAd.getBody());
                            mAdMobButtonCta.setText(unifiedNativeAd.getCallToAction());

                            // Any exception while filling the images is logged, and setNativeAd
                            // below is then skipped for this ad.
                            try {
                                NativeAd.Image mImageIcon = unifiedNativeAd.getIcon();
                                if (mImageIcon != null) {
                                    mAdMobImageIcon.setImageDrawable(mImageIcon.getDrawable());

                                    adView.setIconView(mAdMobImageIcon);
                                }

                                Drawable mImageDrawables = null;
                                // The first image of the ad is used when the list is not empty,
                                // and also stands in as the icon when the ad has no icon.
                                if (unifiedNativeAd.getImages() != null && unifiedNativeAd.getImages().size() > 0) {

                                    mImageDrawables = unifiedNativeAd.getImages().get(0).getDrawable();
                                    unifiedNativeAd.getImages().get(0).getUri();

                                    if (mImageIcon == null){
                                        if (mImageDrawables != null){
                                            mAdMobImageIcon.setImageDrawable(mImageDrawables);
                                        }
                                    }

                                }

                                if (mImageIcon != null || mImageDrawables != null) {
                                    // Blur images
                                    BlurTransformation blurTransformation = new BlurTransformation(UsersProfileActivity.this, 15);
                                    MultiTransformation<Bitmap> multi = new MultiTransformation<>(blurTransformation);
                                }

                                // Binding the ad comes last, after the asset views are registered,
                                // so the SDK sees the complete view.
                                adView.setNativeAd(unifiedNativeAd); // Set native ads view to unified native

                            }catch (Exception e){
                                Log.d("TAGTAGTAG", "PROFILE NATIVE ADS: " + e.getMessage());
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });

            // Facebook mediation extras with native banner off, attached to the request under
            // FacebookAdapter.
            Bundle bundle = new FacebookExtras()
                    .setNativeBanner(false)
                    .build();

            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(FacebookAdapter.class, bundle)
                    .build();

            // The loader is built from the configured builder and asked to load with the request
            // carrying those extras.
            AdLoader adLoader = builder.build();
            adLoader.loadAd(request);
        }
    }

    /**
     * Shows a send-message dialog with the member's photo and capitalized name; its send button
     * calls sendMessageService with the typed text.
     */
    private void modalSendMessage(){

        View dialogView = LayoutInflater.from(UsersProfileActivity.this).inflate(R.layout.modal_send_message, null);

        ImageView closeButton = dialogView.findViewById(R.id.modal_message_button_close);
        ImageView imageView = dialogView.findViewById(R.id.modal_message_image);
        Button button = dialogView.findViewById(R.id.modal_message_button);
        final EditText mEditText = dialogView.findViewById(R.id.modal_message_text);
        TextView textView = dialogView.findViewById(R.id.modal_message_name);

        // A local builder and dialog are used here, separate from the mAlertDialog and mDialog
        // fields.
        final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this, R.style.SendMessageDialog);
        mAlertDialog.setView(dialogView);
        mAlertDialog.setCancelable(true);
        final AlertDialog mDialog = mAlertDialog.create();

        // The dialog animation and visible soft input are set on the window before show, so the
        // keyboard opens with the dialog.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mDialog.show();

        // Same photo fallback as the profile header: the server's thumb first, then the Intent's
        // thumb.
        if (mUser.getUserThumb() != null){
            Glide.with(getApplicationContext()).load(mUser.getUserThumb()).into(imageView);
        }else{
            Glide.with(getApplicationContext()).load(userThumb).into(imageView);
        }

        if (mUser.getUserName() == null || mUser.getUserName().isEmpty()){
            textView.setText(getString(R.string.guest));
        }else{

            String name = mUser.getUserName().substring(0, 1).toUpperCase() + mUser.getUserName().substring(1);
            textView.setText(name);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty field is rejected; text of only spaces passes and is sent.
                if (!mEditText.getText().toString().equals("") && mEditText.getText().toString() != ""){
                    mDialog.dismiss();

                    sendMessageService(mEditText.getText().toString());

                    // The keyboard is hidden after sending; a failure here is only logged.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    } catch (Exception e) {
                        Log.d("MESSAGE_READ", "Erro ao fechar o teclado: " + e.getMessage());
                    }

                }else{
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.message_read_edit_text),
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * Returns the block and like status when those models exist, sets RESULT_OK and finishes;
     * callers do not need to call finish themselves.
     */
    private void setResultIntentActivity(){

        Intent mIntent = new Intent();

        if (mBlock != null){
            mIntent.putExtra("getIsStatusBlock", mBlock.getIsStatusBlock());
        }

        if (mLike != null){
            mIntent.putExtra("is_status_like", mLike.getIsStatusLike());
        }


        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // A result is set only after the profile has loaded; before that, back just closes the
        // screen without one.
        if (mUser != null){
            setResultIntentActivity();
        }

        super.onBackPressed();

        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Counts profile visits for users at level 2 or below. The stored counter goes up by 1 per
     * call, and at 10 or more it resets to 0 and shows an interstitial. Starting from 0, calls 1
     * to 10 raise it to 10, and call 11 shows the ad, so one interstitial appears per 11 calls.
     */
    private void setAdsShow(){

        if (SharedPreferencesCustom.getPreferenceUserLevel(getApplicationContext()) <= 2){

            if (SharedPreferencesCustom.getPreferenceAdsShowProfile(getApplicationContext()) >=  10){

                SharedPreferencesCustom.setPreferenceAdsShowProfile(getApplicationContext(), 0);
                GoogleAdmobInterstitialAd.setGoogleInterstitialAd(UsersProfileActivity.this, getString(R.string.admob_app_id_interstitialad_profile));

            }else{

                SharedPreferencesCustom.setPreferenceAdsShowProfile(getApplicationContext(), SharedPreferencesCustom.getPreferenceAdsShowProfile(getApplicationContext()) + 1);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAdsShow();

       // Each time the screen resumes, the report dialog opens again with the first entry checked.
       positionDenuncia = 0;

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the edit screen is handled. The "update_edit" extra selects between
        // the attribute fields ("profile") and the about-me text ("profile_sobre").
        if (resultCode == RESULT_OK){

            if ( requestCode == IS_INTENT_RESULT_EDIT){
                // The returned Intent is used without a null check, and a missing "update_edit"
                // extra gives null here.
                String returnSuccess = data.getStringExtra("update_edit");
                /*
                 * Return edit
                 * */

                if (returnSuccess.equals("profile")){

                    // Holds the optional interessado prefix for the looking-for text; it stays
                    // empty when the viewer's interessado is 0.
                    String pFilter = "";

                    // Estado Civil
                    if (data.getIntExtra("profile_estado_civil", 0) != 0){
                        // Each returned field is copied into the viewer's profile only when it is
                        // nonzero (or non-null for profession), so fields not sent back keep their
                        // old values.
                        mProfileMe.setProfileEstadoCivil(data.getIntExtra("profile_estado_civil", 0));

                    }

                    // Interessado
                    if (data.getIntExtra("profile_enteressado", 0) != 0){
                        mProfileMe.setProfileInteressado(data.getIntExtra("profile_enteressado", 0));

                    }

                    // Religiao
                    if (data.getIntExtra("profile_religiao", 0) != 0){
                        mProfileMe.setProfileReligiao(data.getIntExtra("profile_religiao", 0));

                    }

                    // Escolaridade
                    if (data.getIntExtra("profile_escolaridade", 0) != 0){
                        mProfileMe.setProfileEscolaridade(data.getIntExtra("profile_escolaridade", 0));

                    }

                    // Altura
                    if (data.getIntExtra("profile_altura", 0) != 0){
                        mProfileMe.setProfileAltura(data.getIntExtra("profile_altura", 0));
                    }

                    // Profissao
                    if (data.getStringExtra("profile_profissao") != null){
                        mProfileMe.setProfileProfissao(data.getStringExtra("profile_profissao"));
                    }

                    // Fumante
                    if (data.getIntExtra("profile_smoke", 0) != 0){
                        mProfileMe.setProfileSmoke(data.getIntExtra("profile_smoke", 0));
                    }

                    // Filhos
                    if (data.getIntExtra("profile_child", 0) != 0){
                        mProfileMe.setProfileChild(data.getIntExtra("profile_child", 0));
                    }

                    // Beber
                    if (data.getIntExtra("profile_drink", 0) != 0){
                        mProfileMe.setProfileDrink(data.getIntExtra("profile_drink", 0));
                    }


                    // Atividade fisica
                    if (data.getIntExtra("profile_physicist", 0) != 0){
                        mProfileMe.setProfilePhysicist(data.getIntExtra("profile_physicist", 0));
                    }

                    // Animais de estimaçao
                    if (data.getIntExtra("profile_animals", 0) != 0){
                        mProfileMe.setProfileAnimals(data.getIntExtra("profile_animals", 0));
                    }

                    // Preferencia do user
                   if (mUser.getUserGenreSearch() != 0) {

                        // Once the viewer's own field is set, each row loses its click listener
                        // and prompt colour. The text then shows the viewed member's value again,
                        // from mProfile.
                        if (mProfileMe.getProfileInteressado() != 0) {
                            pFilter = mProfile.setValidaProfileInteressado(mProfile.getProfileInteressado(), getApplicationContext()) + " - ";
                            LinearLayout linearLayout = findViewById(R.id.pf_ll_aprocura_sub);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                        }

                        mLienearLayoutLooking.setOnClickListener(null);
                        mLienearLayoutLooking.setBackgroundColor(getResources().getColor(R.color.transparent));
                        aProcuraDe.setTextColor(getResources().getColor(R.color.black));
                        aProcuraDe.setText(pFilter + mProfile.setValidaProfileAprocuraDe(mUser.getUserGenreSearch(), getApplicationContext()));
                   }

                   // Stado Civil
                   if (mProfileMe.getProfileEstadoCivil()!= 0){
                       // Same pattern for every coded field: the row stops opening the editor, its
                       // background becomes transparent, and the text turns black with the viewed
                       // member's label.
                       mLienearLayoutMaterialStatus.setOnClickListener(null);
                       mLienearLayoutMaterialStatus.setBackgroundColor(getResources().getColor(R.color.transparent));
                       estadoCivil.setTextColor(getResources().getColor(R.color.black));
                       estadoCivil.setText(mProfile.setValidaProfileEstadoCivil(mProfile.getProfileEstadoCivil(), getApplicationContext()));
                   }

                   // Religiao
                   if (mProfileMe.getProfileReligiao() != 0){
                       mLienearLayoutReligion.setOnClickListener(null);
                       mLienearLayoutReligion.setBackgroundColor(getResources().getColor(R.color.transparent));
                       religiao.setTextColor(getResources().getColor(R.color.black));
                       religiao.setText(mProfile.setValidaProfileReligiao(mProfile.getProfileReligiao(), getApplicationContext()));
                   }

                   // Profissao
                   if (mProfileMe.getProfileProfissao() != null){
                       mLienearLayoutJob.setOnClickListener(null);
                       mLienearLayoutJob.setBackgroundColor(getResources().getColor(R.color.transparent));
                       profissao.setTextColor(getResources().getColor(R.color.black));
                       profissao.setText(mProfile.setValidaProfileProfissao(mProfile.getProfileProfissao(), getApplicationContext()));
                   }

                   // Escolaridade
                   if (mProfileMe.getProfileEscolaridade() != 0){
                       mLienearLayoutEducation.setOnClickListener(null);
                       mLienearLayoutEducation.setBackgroundColor(getResources().getColor(R.color.transparent));
                       escolaridade.setTextColor(getResources().getColor(R.color.black));
                       escolaridade.setText(mProfile.setValidaProfileEscolaridade(mProfile.getProfileEscolaridade(), getApplicationContext()));
                   }

                   // Fumante
                   if (mProfileMe.getProfileSmoke() != 0){
                       mLienearLayoutSmoke.setOnClickListener(null);
                       mLienearLayoutSmoke.setBackgroundColor(getResources().getColor(R.color.transparent));
                       smoke.setTextColor(getResources().getColor(R.color.black));
                       smoke.setText(mProfile.setValidaProfileSmoke(mProfile.getProfileSmoke(), getApplicationContext()));
                   }

                   // Filhos
                   if (mProfileMe.getProfileChild() != 0){
                       mLienearLayoutChild.setOnClickListener(null);
                       mLienearLayoutChild.setBackgroundColor(getResources().getColor(R.color.transparent));
                       child.setTextColor(getResources().getColor(R.color.black));
                       child.setText(mProfile.setValidaProfileChild(mProfile.getProfileChild(), getApplicationContext()));
                   }

                   // Beber
                   if (mProfileMe.getProfileDrink() != 0){
                       mLienearLayoutDrink.setOnClickListener(null);
                       mLienearLayoutDrink.setBackgroundColor(getResources().getColor(R.color.transparent));
                       drink.setTextColor(getResources().getColor(R.color.black));
                       drink.setText(mProfile.setValidaProfileDrink(mProfile.getProfileDrink(), getApplicationContext()));
                   }

                   // Atividade fisica
                   if (mProfileMe.getProfilePhysicist() != 0){
                       mLienearLayoutPhysicist.setOnClickListener(null);
                       mLienearLayoutPhysicist.setBackgroundColor(getResources().getColor(R.color.transparent));
                       physicist.setTextColor(getResources().getColor(R.color.black));
                       physicist.setText(mProfile.setValidaProfilePhysicist(mProfile.getProfilePhysicist(), getApplicationContext()));
                   }

                   // Animais de estimaçao
                   if (mProfileMe.getProfileAnimals() != 0){
                       mLienearLayoutAnimals.setOnClickListener(null);
                       mLienearLayoutAnimals.setBackgroundColor(getResources().getColor(R.color.transparent));
                       animals.setTextColor(getResources().getColor(R.color.black));
                       animals.setText(mProfile.setValidaProfileAnimals(mProfile.getProfileAnimals(), getApplicationContext()));
                   }


                   // Altura
                   if (mProfileMe.getProfileAltura() != 0){
                       mLienearLayoutHeight.setOnClickListener(null);
                       mLienearLayoutHeight.setBackgroundColor(getResources().getColor(R.color.transparent));
                       altura.setTextColor(getResources().getColor(R.color.black));
                       altura.setText(mProfile.setValidaProfileAltura(mProfile.getProfileAltura()));
                   }


                }else  if (returnSuccess.equals("profile_sobre")){

                    // The about-me text is copied without checking; a null extra leaves the row
                    // still showing the prompt and still clickable.
                    mProfileMe.setProfileSobreMim(data.getStringExtra("profile_sobre_mim"));


                    // Sobre Mim
                    if (mProfileMe.getProfileSobreMim() != null){
                        // With text present, the row stops opening the editor and shows the viewed
                        // member's about-me text again.
                        mLienearLayoutSobreMim.setOnClickListener(null);
                        mLienearLayoutSobreMim.setBackgroundColor(getResources().getColor(R.color.transparent));
                        sobreMim.setTextColor(getResources().getColor(R.color.black));
                        sobreMim.setText(mProfile.setValidaProfileSobreMim(mProfile.getProfileSobreMim(), getApplicationContext()));
                    }

                }
            }
        }
    }
}
