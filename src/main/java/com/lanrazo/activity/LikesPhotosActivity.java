/*
 * Shows a single-column list of photo likes for the user id kept in shared preferences. The first
 * page is loaded from the server on a background thread, and later pages are appended when the
 * list is scrolled to its end. Fetched items go into mListObject, the list the adapter is built
 * on, and click positions index into that same list. Tapping an item opens that user's profile.
 * The like callback sends a like request and, from the reply, shows toasts, opens the plans screen
 * or logs out. Each call runs with a blocking execute on a new thread, and its result is applied
 * through runOnUiThread.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAd;
import com.lanrazo.R;
import com.lanrazo.adapters.LikesPhotosAdapter;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.LikesPhotosInterface;
import com.lanrazo.model.LikesPhotos;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LikesPhotosActivity extends AppCompatActivity implements LikesPhotosInterface {

    /**
     * mList holds the first page and listAux each later page; a worker thread writes them and the
     * runnable it posts to the UI thread reads them.
     */
    private List<LikesPhotos> mList, listAux;
    private Toolbar mToolbar;
    private LikesPhotosAdapter likesPhotosAdapter;
    /**
     * Typed as Object so the adapter list is not limited to LikesPhotos; the click handlers
     * therefore check each entry with instanceof before casting.
     */
    private List<Object> mListObject = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private GridLayoutManager llm;

    private LikesPhotos mLikesPhotos, mLikesPhotosAux;
    private ApiRetrofit mApiRetrofit;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    private long userId;
    /**
     * Paging: each request asks for 25 rows starting at mPageOffset, and the offset advances by 25
     * only after a page arrives, giving 0, 25, 50 and so on.
     */
    private int mPageLimit = 25;
    private int mPageOffset = 0;

    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_photos);

        toolbar();

        mSwipeRefreshLayout = findViewById(R.id.sr_likes_photos);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);
        // The spinner is shown before the first fetch; getUsersServices hides it once the response
        // has been handled.
        mSwipeRefreshLayout.setRefreshing(true);

        userId = SharedPreferencesCustom.getPreferenceUserId(getApplicationContext());

        mRecyclerView = findViewById(R.id.rv_likes_photos);
        mRecyclerView.setHasFixedSize(true);

        // Span count 1 with orientation 1 (RecyclerView.VERTICAL), not reversed, gives a plain
        // vertical list of one column.
        llm = new GridLayoutManager(getApplicationContext(), 1, 1, false);
        mRecyclerView.setLayoutManager(llm);

        getUsersServices();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends no request here; it only hides the spinner 2000 ms after
                // the gesture.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

    }

    private void toolbar() {

        mToolbar = findViewById(R.id.tb_likes_photos);
        mToolbar.setTitle("Álbum de fotos");
        setSupportActionBar(mToolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // at this point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar only offers the up arrow handled
        // below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                break;

            default:
                return true;
        }

        return true;

    }


    private void getRetrofit() {

        // Every service method calls this first, so mApiRetrofit is always set before use; each
        // call builds a new instance.
        mApiRetrofit = new ApiRetrofit(LikesPhotosActivity.this);

    }

    private void getUsersServices() {

        getRetrofit();

        mSwipeRefreshLayout.setRefreshing(true);

        // The first page always uses offset 0, whatever mPageOffset holds.
        final Call callUser = mApiRetrofit.getRetrofit().getLikesPhotosList("method-likes-photos", mPageLimit, userId, 0);

        Thread thread = new Thread() {
            public void run() {
                super.run();

                try {

                    // execute blocks, which is why it runs off the main thread. Retrofit returns a
                    // null body for unsuccessful responses. On IOException mList keeps its old
                    // value, null on first load, so the UI step below only stops the spinner.
                    mList = (List<LikesPhotos>) callUser.execute().body();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            // The list is cleared before a new adapter is built on it, so a reload
                            // does not duplicate items.
                            mListObject.clear();
                            likesPhotosAdapter = new LikesPhotosAdapter(LikesPhotosActivity.this, mListObject);
                            mRecyclerView.setAdapter(likesPhotosAdapter);
                            likesPhotosAdapter.setRecyclerViewOnClickListenerHack(LikesPhotosActivity.this);

                            int i = 0;

                            for (LikesPhotos r : mList) {

                                i++;

                                // i counts every returned element, including ones without a
                                // result. The ad check runs before the item is added, so it
                                // receives the index the item is about to take. For example, if
                                // the second element is the first with a result, loadNativeAd(0)
                                // is called.
                                if (r.getResult() != null) {
                                    // Posições fixas reservadas para anúncios
                                    if (i == 2 || i == 8 || i == 16 || i == 23) {
                                        loadNativeAd(mListObject.size());
                                    }

                                    likesPhotosAdapter.addListItem(r);
                                }

                                if (r.getError() != null) {

                                }

                                // The scroll listener is registered only when the loop reaches the
                                // tenth element. A first page of fewer than 10 elements never
                                // enables loading more.
                                if (i == 10) {
                                    getUsersServicesScroll();
                                }

                            }

                            // The next page starts at 25, right after the first; this is set only
                            // when a first page arrived.
                            mPageOffset = mPageLimit;

                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

            }
        };

        thread.start();

    }

    private void getUsersServicesScroll() {

        getRetrofit();

        // Metodo para recurso de scroll
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The layout manager and adapter are read back from the view on each scroll event
                // and reassigned to the fields.
                llm = (GridLayoutManager) mRecyclerView.getLayoutManager();
                likesPhotosAdapter = (LikesPhotosAdapter) mRecyclerView.getAdapter();

                // Fires when the last fully visible row is the final item. For example, with 25
                // items, a last visible index of 24 gives 24 + 1 == 25.
                if (mListObject.size() == (llm.findLastCompletelyVisibleItemPosition() + 1)) {

                    // The refreshing flag acts as the in-flight guard, so repeated scroll events
                    // at the bottom do not start duplicate requests until the reply resets it.
                    if (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing()) {

                        mSwipeRefreshLayout.setRefreshing(true);

                        final Call callUser = mApiRetrofit.getRetrofit().getLikesPhotosList("method-likes-photos", mPageLimit, userId, mPageOffset);

                        Thread thread = new Thread() {
                            public void run() {
                                super.run();

                                try {

                                    // Cleared first so that a failed call leaves null, not the
                                    // previous page, which would otherwise be appended again.
                                    listAux = null;
                                    listAux = (List<LikesPhotos>) callUser.execute().body();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listAux != null) {

                                            int i = 0;

                                            for (LikesPhotos r : listAux) {

                                                i++;

                                                if (r.getResult() != null) {
                                                    // Posições fixas reservadas para anúncios
                                                    if (i == 2 || i == 8 || i == 16 || i == 23) {
                                                        loadNativeAd(mListObject.size());
                                                    }

                                                    // Appends at the end index of the shared list.
                                                    likesPhotosAdapter.addListItem(r, mListObject.size());
                                                }

                                            }

                                            // Advanced only on success; after a failure the next
                                            // bottom scroll asks for the same offset again.
                                            mPageOffset = mPageOffset + mPageLimit;

                                        }

                                        mSwipeRefreshLayout.setRefreshing(false);

                                    }
                                });

                            }
                        };

                        thread.start();

                    }

                }

            }

        });

    }

    @Override
    public void onClickListener(View view, int position) {
        if (mListObject.get(position) instanceof LikesPhotos) {

            // The position comes from the adapter and indexes mListObject directly.
            LikesPhotos mLikesPhotos = (LikesPhotos) mListObject.get(position);

            Intent intent = new Intent(LikesPhotosActivity.this, UsersProfileActivity.class);
            intent.putExtra("userId", mLikesPhotos.getUserId());
            startActivity(intent);

        }
    }

    @Override
    public void setOnClickLikePhoto(View view, int position) {

        if (mListObject.get(position) instanceof LikesPhotos) {

            this.mLikesPhotos = (LikesPhotos) mListObject.get(position);

            // Type 1 is stored on the item before the request, which sends it as getLikePhotoType.
            mLikesPhotos.setLikePhotoType(1); // Define o tipo para curtir a foto

            setLikePhotoService();

        }

    }

    private void setLikePhotoService() {

        getRetrofit();

        // Captured so the reply updates the item that was tapped, even if another tap replaces
        // mLikesPhotos before the reply arrives.
        final LikesPhotos likedItem = this.mLikesPhotos;

        // The sender id is read from preferences again here; the target user and photo ids come
        // from the tapped item.
        final Call callUser = mApiRetrofit.getRetrofit().setLikesPhotosList("method-users-profile-like",
                SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()),
                this.mLikesPhotos.getUserId(),
                this.mLikesPhotos.getPhotoId(),
                this.mLikesPhotos.getLikePhotoType());

        Thread thread = new Thread() {
            public void run() {
                super.run();

                // The server response is kept in a local, not the field. The setLikePhotoType
                // calls below act on the tapped list item.
                LikesPhotos response = null;

                try {

                    response = (LikesPhotos) callUser.execute().body();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A final copy is needed so the anonymous UI runnable can read the reply.
                final LikesPhotos likeResult = response;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (likeResult != null) {

                            if (likeResult.getResult() != null) {
                                Toast.makeText(getApplicationContext(), likeResult.getResult(), Toast.LENGTH_SHORT).show();
                            }

                            if (likeResult.getError() != null) {
                                Toast.makeText(getApplicationContext(), likeResult.getError(), Toast.LENGTH_SHORT).show();
                            }

                            // A nonzero flag triggers the profile-photo step and puts the item's
                            // type back to 0, undoing the value set before the request.
                            if (likeResult.getIsNoExistsUserThumb() != 0) {
                                // Usuário sem foto de perfil
                                Utils.addPhotoProfile(getApplicationContext(), likeResult.getUserThumb(), likeResult.getUserName());

                                likedItem.setLikePhotoType(0); // Muda para valor anterior
                            }

                            // A non-null value means the like was refused: the item's type is
                            // reset to 0 and the plans screen opens.
                            if (likeResult.getOpenActivityPlans() != null) {

                                Toast.makeText(getApplicationContext(), "Não foi possível curtir " + likeResult.getUserName(), Toast.LENGTH_SHORT).show();

                                // Muda para valor anterior
                                likedItem.setLikePhotoType(0);

                                // Abre activity para upgrade de Plano
                                Intent intent = new Intent(getApplicationContext(), PlansActivity.class);
                                startActivity(intent);

                            }

                            // Caso precise deslogar
                            if (likeResult.getDeslogar() != 0) {
                                // Deslogar
                                PresenterSettings.logout(getApplicationContext(), LikesPhotosActivity.this, false);
                            }

                        } else {
                            // Reached when execute threw IOException or the body was null.
                            Toast.makeText(getApplicationContext(), "Erro ao curtir. Tente novamente mais tarde!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        };

        thread.start();

    }

    /**
     * The lifecycle overrides here only call through to the superclass.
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

    /**
     * Called with the index in mListObject at which the next fetched item is about to be added.
     */
    private void loadNativeAd(int position) {
    }
}
