/*
 * Lets the user pick one of their Facebook photos and upload it to the server by its address.
 * onCreate reads the "main" extra into mPhotos, builds a three-column grid and starts an
 * asynchronous Graph request; its callback fills mList and refreshes the grid. A tap calls
 * onClick, which sends the photo url, the stored user id and the main flag through Retrofit on a
 * background thread. The reply is handled back on the UI thread, where it chooses which result to
 * return to the caller before the screen finishes.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.FacebookImageInterface;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Photos;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.model.facebook.FacebookImage;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Grid of the signed-in Facebook account's photos (Graph /me, field photos). A tap sends the
 * photo's address to photos/uploads/url/me and replies like PickerGalleryActivity:
 * "return_upload_photo" = "normal" with the photo fields, or "main" with the user thumb.
 */
public class FacebookImagesActivity extends AppCompatActivity implements FacebookImageInterface {

    /**
     * Filled by the Graph callback; grid positions index straight into it.
     */
    private List<FacebookImage> mList = new ArrayList<>();
    private FacebookImagesAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView mEmpty;
    /**
     * Until a reply arrives it only carries the "main" flag sent with each upload; after a normal
     * upload succeeds it is replaced by the server's photo, whose fields go into the result.
     */
    private Photos mPhotos = new Photos();
    /**
     * User from the last server reply; a non-null thumb marks a profile-picture upload.
     */
    private Users mUser;
    /**
     * Written on the background thread, then read in the UI runnable that the same thread posts
     * afterwards.
     */
    private JsonResponse mJsonResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_images);

        Toolbar mToolbar = findViewById(R.id.fi_toolbar);
        mToolbar.setTitle(getString(R.string.facebook_images_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // "main" is 1 for the profile picture; missing, it reads as 0.
        if (getIntent().getExtras() != null) {
            mPhotos.setPhotoPrincipal(getIntent().getExtras().getInt("main"));
        }

        mProgressBar = findViewById(R.id.fi_progress);
        mEmpty = findViewById(R.id.fi_empty);
        RecyclerView mRecyclerView = findViewById(R.id.fi_list);
        // Three photos per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new FacebookImagesAdapter();
        mRecyclerView.setAdapter(mAdapter);

        getImagesFacebook();
    }

    private void getImagesFacebook() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The spinner is hidden whatever the outcome; with a null object or no
                        // photos the list stays empty and the empty text shows.
                        mProgressBar.setVisibility(View.GONE);
                        // Each step uses opt calls and null checks, so a missing field skips that
                        // photo instead of throwing; for example, two photos where one lacks
                        // "images" add one entry.
                        JSONObject photos = object != null ? object.optJSONObject("photos") : null;
                        JSONArray data = photos != null ? photos.optJSONArray("data") : null;
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.optJSONObject(i);
                                JSONArray images = item != null ? item.optJSONArray("images") : null;
                                // images[0] is the largest size Graph offers.
                                if (images != null && images.optJSONObject(0) != null) {
                                    FacebookImage image = new FacebookImage();
                                    // Only url is read elsewhere in this class; id and link are
                                    // just stored on the entry.
                                    image.fbId = item.optString("id");
                                    image.link = item.optString("link");
                                    image.url = images.optJSONObject(0).optString("source");
                                    mList.add(image);
                                }
                            }
                        }
                        // Redraws the whole grid once after the loop; the empty text shows only
                        // when no photo qualified.
                        mAdapter.notifyDataSetChanged();
                        mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
        Bundle parameters = new Bundle();
        // Asks Graph only for the fields the callback reads: the photo id, its link and its list
        // of sizes.
        parameters.putString("fields", "photos{id,link,images}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onClick(View view, int position) {
        // The position comes from a live adapter position, so it indexes the current mList.
        setImageService(mList.get(position).url);
    }

    private void setImageService(String url) {
        // Opens the progress dialog, which the UI runnable below closes whether the call succeeds
        // or fails.
        Utils.setmAlertDialogOpen(this, false);

        Users addDataRequest = new Users();
        addDataRequest.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this));
        addDataRequest.setAddDataRequest("image_url", url);
        // Sends the flag read from the "main" extra, which is 0 when the extra was absent.
        addDataRequest.setAddDataRequest("main", mPhotos.getPhotoPrincipal());

        // Only built here; execute() below runs it synchronously, which is why it runs on a new
        // thread and not the main one.
        final Call<JsonResponse> callUser = new ApiRetrofit(this).getRetrofit().setPhotoUploadUrl(addDataRequest.getAddDataRequest());
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Retrofit's body() is null for a non-2xx reply, which leaves mJsonResponse
                    // null, so the handling below only closes the dialog.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a network failure the reply is cleared, so the runnable below does
                    // nothing beyond closing the dialog once the error toast is queued.
                    mJsonResponse = null;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Posted after the try block so the dialog is closed on both success and failure.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Utils.setmAlertDialogClose();

                        if (mJsonResponse != null) {
                            // Only a "success" status that carries success data can set a result
                            // for the caller.
                            if (mJsonResponse.getStatus().equals("success")) {
                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                    mUser = mJsonResponse.getSuccess_data().getUser();
                                    // A returned user thumb takes priority: the "main" result is
                                    // sent, and the photo branch below is skipped by its own thumb
                                    // check.
                                    if (mUser != null && mUser.getUserThumb() != null) {
                                        setResultIntentActivityMain();
                                    }
                                    Photos photo = mJsonResponse.getSuccess_data().getPhoto();
                                    // Example: a reply with a photo image and no user thumb stores
                                    // that photo and returns the "normal" result with its fields.
                                    if (photo != null && photo.getPhotoImage() != null && (mUser == null || mUser.getUserThumb() == null)) {
                                        mPhotos = photo;
                                        setResultIntentActivity();
                                    }
                                }
                            }
                            // Both flags are acted on for any status, after any result has already
                            // been set.
                            if (mJsonResponse.getFinish_activity() != 0) {
                                finish();
                            }
                            if (mJsonResponse.getDeslogar() != 0) {
                                PresenterSettings.logout(FacebookImagesActivity.this, FacebookImagesActivity.this, false);
                            }
                            // An error toast appears only when the server sends error text.
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Hands the uploaded photo's fields back to the caller, tagged "normal", and closes the
     * screen.
     */
    private void setResultIntentActivity() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("return_upload_photo", "normal");
        returnIntent.putExtra("photo_id", mPhotos.getPhotoId());
        returnIntent.putExtra("photo_image", mPhotos.getPhotoImage());
        returnIntent.putExtra("photo_read", mPhotos.getPhotoRead());
        returnIntent.putExtra("photo_genre", mPhotos.getPhotoGenre());
        returnIntent.putExtra("photo_date", mPhotos.getPhotoDate());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Hands back only the new thumb, tagged "main"; mUser must already be set from the reply.
     */
    private void setResultIntentActivityMain() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("return_upload_photo", "main");
        returnIntent.putExtra("user_thumb", mUser.getUserThumb());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the toolbar's home button closes the screen and any
        // other item is consumed without action.
        return true;
    }

    private class FacebookImagesAdapter extends RecyclerView.Adapter<FacebookImagesAdapter.ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_images_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // Each cell loads the url of the largest size chosen in the Graph callback.
            Glide.with(FacebookImagesActivity.this).load(mList.get(position).url).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            ImageView image;

            ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.fi_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps on a cell whose position is not currently known, such as
                        // during a data change.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            FacebookImagesActivity.this.onClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
