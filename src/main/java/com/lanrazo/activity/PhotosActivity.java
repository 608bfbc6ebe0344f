/*
 * Shows one image given by a Uri extra, lets the user rotate it, and uploads it as a base64 JPEG
 * together with the user id, the main-photo flag and the image path. onCreate opens the shared
 * wait dialog, reads the extras, then loads the image with Glide. Glide's listener closes the
 * dialog and either keeps the bitmap or finishes on failure. Save reopens the dialog and runs the
 * Retrofit call on a worker thread. The reply is handled back on the UI thread, where it may set a
 * result and finish, log out, or show a message.
 */
package com.lanrazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrazo.R;
import com.lanrazo.helpers.RotateImage;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Photos;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Call;

public class PhotosActivity extends AppCompatActivity {

    //toolbar
    private Toolbar mToolbar;

    //retrofit
    private ApiRetrofit apiRetrofit;

    //model
    private Photos mPhotos, mPhotos2;
    private RequestBody mRequestBody;
    /**
     * Written by the upload thread and read in the UI runnable it posts. It stays null after an
     * IOException or a non-2xx reply, whose body() is null.
     */
    private JsonResponse mJsonResponse;
    /**
     * User from a successful reply. A non-null thumb makes the activity return the main-photo kind
     * of result.
     */
    private Users mUser;
    private long userId;
    /**
     * Base64 text cached by getStringBase64. Once set, it is what every later upload sends.
     */
    private String mRequestBodyString;

    //image view
    private Uri mCaminhoImg;
    /**
     * mBitmap is the image Glide delivered, and mBitmapRotate holds the latest rotation, which
     * replaces it at upload time.
     */
    private Bitmap mBitmap, mBitmapRotate;
    private ImageView mImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // Opens the wait dialog that the Glide listener closes once the image loads or fails.
        Utils.setmAlertDialogOpen(this, false);
        toolbar();
        findView();
        // Must run before getImage, because getImage loads mCaminhoImg, which is set here.
        getIntentUpload();
        getImage();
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
     * toolbar
     */
    private void toolbar(){
        mToolbar = (Toolbar)findViewById(R.id.tb_photos);
        mToolbar.setTitle(getString(R.string.photo_add_toolbar_title));
        // setElevation exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6.0F);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * onCreateOptionsMenu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_upload, menu);
        return true;
    }

    /**
     * onOptionsItemSelected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idItem = item.getItemId();
        /**
         * Home
         */
        if(idItem == android.R.id.home) {
            finish();
        /**
         * Rotate
         */
        }else if(idItem == R.id.item_rotate){
            // Rotation always starts from mBitmap, the loaded image, and its output goes to
            // mBitmapRotate and onto the screen. setImageService sends that rotated copy when one
            // exists.
            try {
                if(mBitmap != null){
                    mBitmapRotate = RotateImage.carrega(mBitmap);
                    mImage.setImageBitmap(mBitmapRotate);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        /**
         * Save
         */
        }else if(idItem == R.id.item_photo_upload_save) {
            if(mBitmap != null){
                // Disabling Save blocks a second upload while this one runs. mBitmap must be
                // non-null, which only happens after Glide delivered the image.
                item.setEnabled(false);
                setImageButton();
            }
        }
        return true;
    }

    /**
     * find Views
     */
    private void findView(){
        mImage = (ImageView)findViewById(R.id.pt_image_upload);
    }

    /**
     * get Image
     */
    private void getImage(){
        // Both listener methods return false, so Glide still does its normal target handling: on
        // success it puts the bitmap into mImage.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(mCaminhoImg)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the dialog closes, three long toasts queue one after another,
                        // and the activity ends with no result set.
                        Utils.setmAlertDialogClose();
                        Toast.makeText(getApplicationContext(), getString(R.string.photo_error_title1), Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(), getString(R.string.photo_error_title2), Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(), getString(R.string.photo_error_title3), Toast.LENGTH_LONG).show();
                        finish();
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Utils.setmAlertDialogClose();
                        if(resource != null){
                            // mBitmap stays null until this point, which keeps Rotate and Save
                            // inert before the load finishes.
                            mBitmap = resource;
                        }
                        return false;
                    }
                })
                .into(mImage);
    }

    /**
     * set image
     */
    private void setImageButton(){
        // The UI runnable in setImageService closes this dialog on every path, whether or not a
        // reply arrived.
        Utils.setmAlertDialogOpen(this, false);
        setImageService();
    }

    /**
     * set image service
     */
    private void setImageService(){
        //obter o id do usuário
        userId = SharedPreferencesCustom.getPreferenceUserId(PhotosActivity.this);

        //chamar a classe de conexão retrofit
        apiRetrofit = new ApiRetrofit(PhotosActivity.this);

        // The latest rotation, if any, becomes the bitmap that is encoded and sent.
        if(mBitmapRotate != null){
            mBitmap = mBitmapRotate;
        }

        //setar as variáveis

        Users u = new Users();
        // The request gets four entries: the user id, the base64 JPEG, the main flag from the
        // launching intent, and the image Uri as text.
        u.setAddDataRequest("user_id", userId);
        u.setAddDataRequest("image", getStringBase64(mBitmap));
        u.setAddDataRequest("main", mPhotos2.getPhotoPrincipal());
        u.setAddDataRequest("image_path", mCaminhoImg.toString());

        // The Call is built on the UI thread but executed synchronously on the worker below,
        // because execute blocks until the reply arrives.
        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setPhotoUpload(u.getAddDataRequest());
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Toasts, finish and the menu must be touched on the main thread, so all reply
                // handling is posted back here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.setmAlertDialogClose();
                        if(mJsonResponse != null) {
                            // Clearing mBitmap after any reply makes Save a no-op from then on,
                            // because onOptionsItemSelected checks it.
                            mBitmap = null;
                            if (mJsonResponse.getStatus().equals("success") && mJsonResponse.getSuccess_data() != null) {
                                //mensagem de sucesso - sim dados
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }
                                //atualizar a foto principal
                                mUser = mJsonResponse.getSuccess_data().getUser();
                                if (mUser != null && mUser.getUserThumb() != null) {
                                    // A main-photo reply sets the "main" result. The photo branch
                                    // below runs only when no thumb came back, so at most one of
                                    // the two result methods runs.
                                    setResultIntentActivityMain();
                                }
                                //obter photo, unless the new main photo is already the result
                                mPhotos = mJsonResponse.getSuccess_data().getPhoto();
                                if (mPhotos != null && mPhotos.getPhotoImage() != null && (mUser == null || mUser.getUserThumb() == null)) {
                                    setResultIntentActivity();
                                }
                            }
                            //finalizar a activity
                            if (mJsonResponse.getFinish_activity() != 0) {
                                finish();
                            }
                            //deslogar
                            if (mJsonResponse.getDeslogar() != 0) {
                                PresenterSettings.logout(PhotosActivity.this, PhotosActivity.this, false);
                            }
                            //caso haja erro, exibir na tela
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Nothing reached the server: the bitmap is kept and Save is offered
                            // again.
                            Toast.makeText(getApplicationContext(), getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                            invalidateOptionsMenu();
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * set return activity
     */
    private void setResultIntentActivity(){
        Intent returnIntent = new Intent();
        // Tagged "normal" and carries the photo's id, image, read flag, genre and date.
        returnIntent.putExtra("return_upload_photo","normal");
        returnIntent.putExtra("photo_id", mPhotos.getPhotoId());
        returnIntent.putExtra("photo_image", mPhotos.getPhotoImage());
        returnIntent.putExtra("photo_read", mPhotos.getPhotoRead());
        returnIntent.putExtra("photo_genre", mPhotos.getPhotoGenre());
        returnIntent.putExtra("photo_date", mPhotos.getPhotoDate());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * set return activity main
     */
    private void setResultIntentActivityMain(){
        Intent returnIntent = new Intent();
        // Tagged "main" and carries only the new thumb.
        returnIntent.putExtra("return_upload_photo","main");
        returnIntent.putExtra("user_thumb", mUser.getUserThumb());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * preencher elementos de imagem
     */
    private void getIntentUpload(){
        Bundle extra = getIntent().getExtras();
        // Without extras, mPhotos2 and mCaminhoImg stay null.
        if(extra != null){
            mPhotos2 = new Photos();
            // Bundle.get returns Object, so an "image" extra of any type other than Uri fails this
            // cast with ClassCastException.
            mCaminhoImg = (Uri) extra.get("image");
            // getInt yields 0 when "main" is absent, and that 0 is sent as the main flag.
            mPhotos2.setPhotoPrincipal(extra.getInt("main"));
        }
    }

    /**
     * transforma imagem em base64
     */
    private String getStringBase64(Bitmap bitmap){
        // Encodes only on the first call. Later calls return the cached text and ignore their
        // argument.
        if(mRequestBodyString == null){
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 50. Base64 makes the text about 4/3 of the byte count: 30,000 bytes
            // become 40,000 characters, and Base64.DEFAULT adds a line break every 76 characters,
            // roughly 530 more.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            mRequestBodyString  = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }
        return mRequestBodyString;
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
