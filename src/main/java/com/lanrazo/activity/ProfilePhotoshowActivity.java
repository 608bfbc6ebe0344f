/*
 * Shows one profile photo full screen with zoom and, when the launching intent allows it, lets the
 * user delete it through the server and reports the removal to the caller. onCreate reads the
 * logged-in user id, sets up the toolbar and progress bar, then reads the intent extras; the image
 * loads only if extras are present. Delete opens a confirmation dialog whose positive button picks
 * the main-photo or regular-photo request from the "main" extra. Each request runs blocking on a
 * new thread and passes its JsonResponse through the shared mJsonResponse field to a UI-thread
 * handler, which shows toasts, may log out and returns "photoRemove" with RESULT_OK before
 * finishing.
 */
package com.lanrazo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.admob.GoogleAdmobBannerAdaptive;
import com.lanrazo.facebook.FacebookInterstitial;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Photos;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

import uk.co.senab.photoview.PhotoView;

public class ProfilePhotoshowActivity extends AppCompatActivity {

    private PhotoView               mPhotoView;
    /**
     * Builder reused for both the confirmation dialog and the wait dialog; a new one is created
     * each time.
     */
    private AlertDialog.Builder     mAlertDialog;
    /**
     * Holds the most recently created dialog, so onDestroy and the no-response path dismiss the
     * latest one, the wait dialog once a request has started.
     */
    private AlertDialog             mDialog;
    private String                  mThumb;
    /**
     * Written by the worker thread, then read by the runnable that the same thread posts with
     * runOnUiThread afterwards.
     */
    private JsonResponse            mJsonResponse;
    private Photos                  mPhotos;
    private Toolbar                 mToolbar;
    private ProgressBar             mProgressBar;
    /**
     * Set from the "openMenuDelete" extra; gates both inflating the delete menu and acting on its
     * item.
     */
    private boolean                 mOpenMenuDelete = false;
    /**
     * Read from shared preferences in onCreate and sent with both delete requests.
     */
    private long                    userId;
    /**
     * Used only by setImageService; the main-photo request sends the user id alone.
     */
    private long                    photoId;
    private boolean                 mPhotoPrincipal = false;

    private FacebookInterstitial    mFacebookInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_photoshow);
        // The calls below depend on their order: findView must set mPhotoView and alertRefrashShow
        // must make the progress bar visible before getBundle calls showImage, which loads into
        // the one and hides the other.
        userId = SharedPreferencesCustom.getPreferenceUserId(this);

        // ToolBar
        toolbar();

        // find view
        findView();

        // Alert dialog refrash show
        alertRefrashShow();

        // Get Bundle
        getBundle();

        // Admob
        GoogleAdmobBannerAdaptive.setGoogleBannerAdmob(getApplicationContext(), this, getString(R.string.admob_app_id_banner_photos));
    }

    // ToolBar
    private void toolbar () {
        mToolbar = (Toolbar) findViewById(R.id.tb_profile_photo_show);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setBackgroundResource(R.drawable.gradient_black_top);
        // The toolbar has an empty title and a dark gradient, and is raised above its sibling
        // views so it stays drawn over the full-screen photo.
        mToolbar.bringToFront();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Inflat Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no delete permission the menu stays empty, but returning true still lets it
        // display.
        if (mOpenMenuDelete){
            getMenuInflater().inflate(R.menu.menu_photo_show, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The up arrow closes the screen with the same slide animation as the back button.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
                break;
            case R.id.item_photo_delete_show:
                // Checked again so the item does nothing unless the intent allowed deletion.
                if (mOpenMenuDelete) {
                    materialDialogDelete();
                }
                break;
        }

        return true;

    }

    // find view
    private void findView () {
        mPhotoView = (PhotoView) findViewById(R.id.pf_photo);
    }

    private void getBundle () {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded, the progress bar stays visible and both flags keep
        // their false defaults, so no delete menu appears.
        if (bundle != null) {
            mThumb = bundle.getString("photoImage");
            // Missing keys give 0 for the id and false for the booleans.
            photoId = bundle.getLong("photoId");
            mOpenMenuDelete = bundle.getBoolean("openMenuDelete");
            mPhotoPrincipal = bundle.getBoolean("main");
            showImage();
        }
    }

    /**
     * Glide loads asynchronously, so the progress bar is hidden as soon as the load is queued, not
     * when the image arrives.
     */
    private void showImage () {

        // Carrega a imagem na PhotoView
        Glide.with(this).load(mThumb).into(mPhotoView);

        // Alert dialog refrash close
        alertRefrashClose();
    }

    // ALert dialog refrash
    public void alertRefrashShow(){
        mProgressBar = (ProgressBar)findViewById(R.id.pb_photo_show);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void alertRefrashClose(){
        // The progress bar is looked up again on every call instead of reusing the stored field.
        mProgressBar = (ProgressBar) findViewById(R.id.pb_photo_show);
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Deletes the user's main photo by user id only; handling of the response matches
     * setImageService.
     */
    private void deletePhotoPrincipal(){

        // Objeto
        ApiRetrofit connection = new ApiRetrofit(this);

        // Chamada para API
        final Call<JsonResponse> callUser = connection.getRetrofit().setDeletePhotoPrincipal(userId);

        // Cria a thread para tratar a chamada da API
        Thread threadProfile = new Thread(){

            @Override
            public void run() {
                super.run();

                // execute blocks, which is why it runs off the UI thread; Retrofit's body() is
                // null for a non-2xx response, so that case ends in the generic server-error toast
                // just like an IOException.
                try {

                    // Executa chamada
                    mJsonResponse = callUser.execute().body();

                    // Trata a resposta
                } catch (IOException e) {
                    mJsonResponse = null;
                    e.printStackTrace();
                }

                // Código do Handler
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The checks run in sequence: a "success" status toasts and calls
                        // setResultIntentActivity, which finishes; then the finish and logout
                        // flags are applied; then an "error" status toasts its text and also calls
                        // setResultIntentActivity, so the caller gets "photoRemove" for either
                        // status.
                        if (mJsonResponse != null) {
                            if (mJsonResponse.getStatus().equals("success")){
                                // Toast (Mensagem de erro ou sucesso
                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                setResultIntentActivity();
                            }

                            // Finaliza a activity
                            if (mJsonResponse.getFinish_activity() != 0) {
                                finish();
                            }

                            // Deslogar App
                            if (mJsonResponse.getDeslogar() != 0) {
                                PresenterSettings.logout(ProfilePhotoshowActivity.this, ProfilePhotoshowActivity.this, false);
                            }

                            // Mensagem de Erro
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                setResultIntentActivity();
                            }
                        } else {
                            // Only this path dismisses the wait dialog here; when a response
                            // arrives, the activity finishes and onDestroy closes it.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        };

        // Inicia a Thread
        threadProfile.start();

    }

    /**
     * Deletes the photo given by photoId for the current user, with the same threading and
     * response handling as deletePhotoPrincipal.
     */
    private void setImageService(){

        // Objeto
        ApiRetrofit connection = new ApiRetrofit(this);

        // Chamada pra API
        final Call<JsonResponse> callUser = connection.getRetrofit().setDeletePhoto(userId, photoId);

        // Cria a Thread para tratar da chamada a API
        Thread threadProfile = new Thread (){
            @Override
            public void run() {
                super.run();

                try {
                    // Executa Chamada
                    mJsonResponse = callUser.execute().body();

                    // Trata a resposta
                } catch (IOException e) {
                    mJsonResponse = null;
                    e.printStackTrace();
                }

                // Codigo do Handler
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Se conectar executa o codigo
                        if (mJsonResponse != null) {
                            if (mJsonResponse.getStatus().equals("success")){
                                // Toast (Mensagem de erro ou sucesso
                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                setResultIntentActivity();
                            }

                            // Finaliza a activity
                            if (mJsonResponse.getFinish_activity() != 0) {
                                finish();
                            }

                            // Deslogar App
                            if (mJsonResponse.getDeslogar() != 0) {
                               PresenterSettings.logout(ProfilePhotoshowActivity.this, ProfilePhotoshowActivity.this, false);
                            }

                            // Mensagem de Erro
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                setResultIntentActivity();
                            }
                        } else {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };

        // Inicia a Thread
        threadProfile.start();


    }

    // Devolve o resultado da remoção da foto e fecha a activity
    private void setResultIntentActivity(){
        // The caller receives RESULT_OK with "photoRemove" set to "yes", then the screen closes
        // with the slide animation.
        Intent intent = new Intent();
        intent.putExtra("photoRemove", "yes");
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
    }

    // Dialog
    private void materialDialogDelete () {

        // Dialog
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);
        // The confirmation dialog's title and message come from string resources; the negative
        // button has no listener, so it only closes the dialog.
        mAlertDialog.setTitle(getString(R.string.photo_delete))
                .setMessage(getString(R.string.photo_delete_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Delete a foto principal ou a imagem do usuário
                        if (mPhotoPrincipal){
                            deletePhotoPrincipal();
                        } else {
                            setImageService();      // Delete a imagem do usuário
                        }


                        // The wait dialog opens only after the request has started. It is
                        // dismissed when the request fails, when the activity is destroyed, or
                        // when the user cancels it.
                        mAlertDialog = new AlertDialog.Builder(ProfilePhotoshowActivity.this, R.style.MyDialogThemeLight);
                        mAlertDialog.setView(R.layout.material_dialog_aguarde);
                        mAlertDialog.setCancelable(true);
                        // Reassigning mDialog drops the reference to the confirmation dialog,
                        // which an AlertDialog button closes by itself.
                        mDialog = mAlertDialog.create();
                        mDialog.show();
                    }
                });
        mAlertDialog.setNegativeButton(getString(R.string.cancel), null);
        mDialog = mAlertDialog.create();
        mDialog.show();

    }

    // Ao clicar no botão voltar do smartphone
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //Animacao ao fechar a activity
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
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
    protected void onDestroy() {
        // Closes a dialog still on screen when the activity goes away, such as the wait dialog
        // after setResultIntentActivity finishes the screen, so its window is not left attached.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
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
