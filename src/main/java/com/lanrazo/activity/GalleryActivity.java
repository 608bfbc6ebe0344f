/*
 * Shows a user's photos in a swipeable pager fragment, either from a list passed in the launching
 * intent or by fetching them from the server. onCreate picks the path: a "users" extra starts the
 * network request, otherwise the "photos_List" extra and a start "position" go straight to the
 * pager. The request runs synchronously on a worker thread and stores its reply in mJsonResponse;
 * a UI-thread runnable then reads, acts on and clears that field. Both paths end by replacing the
 * single fragment container with a new ViewPagerFragment that receives the list and start position
 * as arguments.
 */
package com.lanrazo.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrazo.PagerAdapter.ViewPagerFragment;
import com.lanrazo.R;
import com.lanrazo.admob.GoogleAdmobBannerAdaptive;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Photos;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

public class GalleryActivity extends AppCompatActivity {

    private Bundle bundle;
    private Toolbar mToolbar;
    private JsonResponse mJsonResponse;
    /**
     * Starts empty so the server path can append to it; the intent path replaces it with the
     * passed list.
     */
    private ArrayList<Photos> mPhotosList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);setContentView(R.layout.activity_gallery);

        mToolbar = findViewById(R.id.tb_gallery);mToolbar.setTitle("");if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){mToolbar.setElevation(6);}
        setSupportActionBar(mToolbar);if(getSupportActionBar() != null){getSupportActionBar().setDisplayHomeAsUpEnabled(true);getSupportActionBar().setDisplayShowHomeEnabled(true);}

        Bundle bundle = getIntent().getExtras();
        this.bundle = bundle;
        // A Users extra takes priority; the photo list and position are read only when it is
        // absent.
        if(bundle != null){Users mUsers = (Users) bundle.getSerializable("users");
            if(mUsers != null){
                getImagesServices(mUsers);
            }else {
                // If "photos_List" is absent, getSerializable returns null and mPhotosList becomes
                // null, which is what the pager then receives.
                mPhotosList = (ArrayList<Photos>) bundle.getSerializable("photos_List");
                getBlundleList(bundle.getInt("position",0));
            }
        }else {
            // With no extras at all, finish() is requested, but onCreate still runs on to the
            // banner setup below.
            Toast.makeText(getApplicationContext(), this.getString(R.string.title_user_empty_photo), Toast.LENGTH_LONG).show();
            finish();
        }

        GoogleAdmobBannerAdaptive.setGoogleBannerAdmob(getApplicationContext(),this, getString(R.string.admob_app_id_banner_gallery));
    }

    /**
     * Packs the current list and start position as fragment arguments and swaps in a new pager;
     * replace() means repeated calls swap the fragment rather than stacking another one.
     */
    private void getBlundleList(int position){
        Bundle bundle_send = new Bundle();
        bundle_send.putSerializable("photos_List",mPhotosList);
        bundle_send.putInt("position",position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        ViewPagerFragment viewP = ViewPagerFragment.newInstance();
        viewP.setArguments(bundle_send);
        fragmentTransaction.replace(R.id.rl_fragment_container_gallery,viewP,"mainFrag");
        fragmentTransaction.commit();
    }

    /**
     * Callback contract taking an item position for a tap and a long press.
     */
    public interface recyclerViewOnClickListener{
        void onClick(int position);
        void onLongClick(int position);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){if(item.getItemId() == android.R.id.home){finish();}return true;}

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy(){super.onDestroy(); }
    @Override
    protected void onStart(){super.onStart();}
    @Override
    protected void onResume(){super.onResume(); }
    @Override
    protected void onRestart(){super.onRestart();}
    @Override
    protected void onPause(){super.onPause(); }
    @Override
    protected void onStop(){super.onStop();}

    //Loads the user's photos from the server and shows them in the pager.
    private void getImagesServices(final Users mUsers) {
        // Adds the request fields onto the passed Users object: the viewed user's id and the
        // signed-in user's id from preferences.
        mUsers.setAddDataRequest("user_id", mUsers.getUserId());
        mUsers.setAddDataRequest("my_user_id", SharedPreferencesCustom.getPreferenceUserId(this));
        // Only built here; it is run with execute() on the worker thread below, because Android
        // rejects network calls on the main thread.
        final Call<JsonResponse> callUser = new ApiRetrofit(this).getRetrofit().getPhotosUser(mUsers.getAddDataRequest());

        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // execute() blocks this worker thread; for a non-2xx reply body() is null, and
                    // on IOException the field keeps its null, so the UI step below does nothing.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {@Override public void run() {
                    if (mJsonResponse != null){
                        // The success path appends the server photos to the list, then shows the
                        // pager at position 0.
                        if(mJsonResponse.getStatus().equals("success")){if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                            Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                        }if (mJsonResponse.getSuccess_data() != null) for (Photos p : mJsonResponse.getSuccess_data().getPhoto_arr() ) {
                            mPhotosList.add(p);
                        }if(mPhotosList != null && mPhotosList.size() > 1) {
                            if (SharedPreferencesCustom.getPreferenceFancyShowCaseViewGallery(getApplicationContext()) == 0) {
                                SharedPreferencesCustom.setPreferenceFancyShowCaseViewGallery(getApplicationContext(), 1);
                            }
                        }

                        Bundle bundle_send = new Bundle();
                        bundle_send.putSerializable("photos_List",mPhotosList);
                        bundle_send.putInt("position",0);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction =
                                fragmentManager.beginTransaction();
                        ViewPagerFragment viewP = ViewPagerFragment.newInstance();
                        viewP.setArguments(bundle_send);
                        fragmentTransaction.replace(R.id.rl_fragment_container_gallery,viewP,"mainFrag");
                        // The reply may arrive after the activity saved its state, where commit()
                        // would throw IllegalStateException.
                        fragmentTransaction.commitAllowingStateLoss();

                        }

                        // These two flags are checked whatever the status is, including when it is
                        // neither "success" nor "error".
                        if(mJsonResponse.getIsNoExistsUserThumb() != 0){Utils.addPhotoProfile(getApplicationContext(), mUsers.getUserThumb(), mUsers.getUserName());}
                        if(mJsonResponse.getDeslogar()!=0){PresenterSettings.logout(getApplicationContext(),GalleryActivity.this, false);}

                        if(mJsonResponse.getStatus().equals("error")){
                            if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                            // On error the list is still empty on this path, so it becomes one
                            // item holding the user's thumbnail, and the pager shows just that
                            // image.
                            Photos mPhotos = new Photos();
                            mPhotos.setPhotoImage(mUsers.getUserThumb());
                            mPhotosList.add(mPhotos);
                            getBlundleList(0);
                        }
                    }
                    // Cleared after each reply, so a later run that fails with IOException finds
                    // null instead of reusing this reply.
                    mJsonResponse = null;
                }});
            }
        };t.start();
    }

}
