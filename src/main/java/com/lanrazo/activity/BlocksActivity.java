/*
 * Shows the signed-in user's blocks in a two-column grid, loaded from the server in pages.
 * onCreate reads the user id from preferences and calls getUsersServices, which fetches the first
 * page on a worker thread and passes the parsed response to the UI thread through the shared
 * mJsonResponse field. After a successful first page it adds a scroll listener that requests each
 * later page by the last block id and a running offset, and mPauseScroll stops scroll requests
 * from overlapping. Tapping a block opens its user's profile, and the result from that screen
 * decides whether the tapped item is removed.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrazo.R;
import com.lanrazo.adapters.BlocksAdapter;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.BlocksInterface;
import com.lanrazo.model.Blocks;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BlocksActivity extends AppCompatActivity
        implements BlocksInterface {

    private Toolbar mToolbar;
    private ApiRetrofit mApiRetrofit;
    /**
     * Read again from the RecyclerView on every scroll event and used to find the last fully
     * visible position.
     */
    private GridLayoutManager llm;
    private RecyclerView mRecyclerView;
    private BlocksAdapter blocksAdapter;
    /**
     * Backing list given to each new BlocksAdapter; the scroll trigger compares its size with the
     * last visible position, and clicks index into it directly.
     */
    private List<Object> mListObject = new ArrayList<>();
    /**
     * Written by the worker thread and read in the UI-thread callback that follows it; each
     * callback sets it back to null when done.
     */
    private JsonResponse mJsonResponse;
    /**
     * Block of the most recently tapped item.
     */
    private Blocks mBlocks;

    private long userId;

    /**
     * While true, the scroll listener requests no more pages. It is set before each page request
     * and cleared after a successful page or a request that got no response.
     */
    private boolean mPauseScroll = false;

    /**
     * Page size. A first page with fewer than 19 items stops paging, and the offset grows by this
     * after each later page.
     */
    private int mPageLimit = 20;
    /**
     * Offset sent with the next scroll request: 20 after the first page, 40 after the second, 60
     * after the third.
     */
    private int mPageOffset = 0;
    /**
     * Id of the last block in the most recent page, sent as last_block_id; stays 0 until a page
     * arrives.
     */
    private long mPageLastId = 0;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRelativeLayoutEmpty;

    /**
     * Request code for the profile screen; onActivityResult acts only on results that carry it.
     */
    private static final int RESULT_PREFERENCES_USER_BLOCK = 52;
    /**
     * Adapter position tapped last, removed when the profile screen returns a block status of 0.
     */
    private int mPositionReturnRemoveItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blocks);

        toolbar();

        mRelativeLayoutEmpty = (RelativeLayout) findViewById(R.id.blocks_relativelayoutempty);
        mSwipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.sr_blocks);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3);
        // The spinner is on from the start; the request callback turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        userId = SharedPreferencesCustom.getPreferenceUserId(getApplicationContext());

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_blocks);
        mRecyclerView.setHasFixedSize(true);

        // Two columns, scrolling vertically.
        llm = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);

        // ApiRetrofit must exist before getUsersServices builds its call.
        getRetrofit();
        getUsersServices();

        // A pull only shows the spinner and hides it after 2000 ms; no request is sent and the
        // list is not reloaded.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
                    }
                }
        );

    }

    private void toolbar() {

        mToolbar = (Toolbar) findViewById(R.id.tb_blocks);
        mToolbar.setTitle(getString(R.string.config_block));

        // setElevation exists from API 21 on, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mToolbar.setElevation(6);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Returns true without inflating a menu, so the bar shows only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the screen; every item, handled or not, reports true.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                break;

        }

        return true;

    }

    /**
     * Retrofit
     */
    private void getRetrofit() {

        mApiRetrofit = new ApiRetrofit(this);

    }

    /**
     * Requisição para a Api
     */
    private void getUsersServices() {

        mSwipeRefreshLayout.setRefreshing(true);

        Users users = new Users();
        // First-page request: a block id of 0 and an offset of 0 ask for the start of the list.
        users.setAddDataRequest("user_id", userId);
        users.setAddDataRequest("last_block_id", 0);
        users.setAddDataRequest("last_offset", 0);

        // Built on the UI thread but run with the blocking execute() on a worker thread, because
        // Android forbids network calls on the main thread.
        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getBlocksList(users.getAddDataRequest());

        // Executando chamada ao retrofit, resgatando JsonResponse
        new Thread() {
            @Override
            public void run() {

                super.run();

                try {

                    // If an IOException occurs, or Retrofit gives a null body for a non-2xx
                    // response, mJsonResponse stays null and the empty view is shown.
                    mJsonResponse = callUser.execute().body();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Views may only be changed on the UI thread, so all result handling is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null) {

                            if (mJsonResponse.getStatus().equals("success")) {

                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null)
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }

                                // A new adapter replaces any earlier one, and the activity
                                // registers itself as its click listener.
                                mListObject.clear();
                                blocksAdapter = new BlocksAdapter(BlocksActivity.this, mListObject);
                                mRecyclerView.setAdapter(blocksAdapter);
                                blocksAdapter.setRecyclerViewOnClickListenerHack(BlocksActivity.this);

                                int cont = 0;

                                // Items are added in server order, so mPageLastId ends as the id
                                // of the last one.
                                for (Blocks list : mJsonResponse.getSuccess_data().getBlock_arr()) {

                                    cont++;
                                    mPageLastId = list.getBlockId();
                                    blocksAdapter.addListItem((list));

                                }

                                mRelativeLayoutEmpty.setVisibility(View.GONE);

                                // A short first page ends paging. With 12 items, 12 < 19 pauses
                                // scrolling; with 20 items, paging stays open.
                                if (blocksAdapter.getItemCount() < (mPageLimit - 1))
                                    mPauseScroll = true;

                                // The next scroll request starts after this first page of 20.
                                mPageOffset = mPageLimit;

                                // The scroll listener is added only here, once the first page has
                                // succeeded; an error or a missing response adds none.
                                getUsersServicesScroll();

                            }

                            if (mJsonResponse.getStatus().equals("error")) {

                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null)
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }

                                // An error stops paging and shows the empty view.
                                mPauseScroll = true;
                                mRelativeLayoutEmpty.setVisibility(View.VISIBLE);

                            }

                        } else {
                            mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                        }

                        // Clearing mJsonResponse keeps this response from being read again by a
                        // later callback.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mJsonResponse = null;

                    }
                });

            }

        }.start();

    }

    private void getUsersServicesScroll() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                llm = (GridLayoutManager) mRecyclerView.getLayoutManager();
                blocksAdapter = ((BlocksAdapter) mRecyclerView.getAdapter());

                // Fires when the last item is fully visible and no spinner is showing. With 20
                // items loaded, it fires when position 19 comes fully into view.
                if (mListObject.size() == (llm.findLastCompletelyVisibleItemPosition() + 1) &&
                        (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())
                        ) {


                    if (!mPauseScroll) {

                        // Set before the request, so scroll events in the meantime send nothing.
                        mPauseScroll = true;

                        mSwipeRefreshLayout.setRefreshing(true);

                        Users users = new Users();
                        users.setAddDataRequest("user_id", userId);
                        // Continues from the last loaded block and the running offset.
                        users.setAddDataRequest("last_block_id", mPageLastId);
                        users.setAddDataRequest("last_offset", mPageOffset);

                        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getBlocksList(users.getAddDataRequest());

                        // Executando chamada ao retrofit, resgatando JsonResponse
                        new Thread() {
                            @Override
                            public void run() {

                                super.run();

                                try {

                                    mJsonResponse = callUser.execute().body();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (mJsonResponse != null) {

                                            if (mJsonResponse.getStatus().equals("success")) {

                                                if (mJsonResponse.getSuccess_data() != null) {
                                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null)
                                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                }

                                                int cont = 0;

                                                for (Blocks list : mJsonResponse.getSuccess_data().getBlock_arr()) {
                                                    cont++;
                                                    mPageLastId = list.getBlockId();
                                                    // Each item is inserted at the current end of the
                                                    // list.
                                                    blocksAdapter.addListItem((list), mListObject.size());
                                                }

                                                // Paging resumes on success or when no response came;
                                                // an error response leaves it paused for good.
                                                mPauseScroll = false;
                                                mPageOffset = mPageOffset + mPageLimit;

                                            }

                                            if (mJsonResponse.getStatus().equals("error")) {

                                                if (mJsonResponse.getError_data() != null) {
                                                    if (mJsonResponse.getError_data().getError_text() != null)
                                                        Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                }

                                                // An error here also makes the empty view visible,
                                                // while the items already loaded stay in the
                                                // adapter.
                                                mPauseScroll = true;
                                                mRelativeLayoutEmpty.setVisibility(View.VISIBLE);

                                            }

                                        } else {
                                            // With no response, paging is reopened, so the next
                                            // scroll to the end retries with the same id and
                                            // offset.
                                            mPauseScroll = false;
                                        }

                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mJsonResponse = null;

                                    }
                                });

                            }

                        }.start();

                    }

                }

            }
        });

    }

    /**
     * Only Blocks items open a profile. The profile screen gets that user's id and thumbnail, and
     * the position is kept for onActivityResult.
     */
    @Override
    public void onClickListener(View v, int position) {

        Intent intent = new Intent(BlocksActivity.this, UsersProfileActivity.class);

        if (mListObject.get(position) instanceof Blocks) {

            mBlocks = (Blocks) mListObject.get(position);

            intent.putExtra("userId", mBlocks.getUserId());
            intent.putExtra("userThumb", mBlocks.getUserThumb());

            startActivityForResult(intent, RESULT_PREFERENCES_USER_BLOCK);

            // The result arrives only after this method returns, so the position is already stored
            // when onActivityResult reads it.
            mPositionReturnRemoveItem = position;

        }

    }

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

        mPositionReturnRemoveItem = 0;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);

        // Only RESULT_OK results are handled; any other result code leaves the list unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case RESULT_PREFERENCES_USER_BLOCK:

                    // A missing extra reads as 0, so, like an explicit 0, it removes the saved
                    // position from the adapter.
                    int isBlockUser = result.getIntExtra("getIsStatusBlock", 0);
                    if (isBlockUser == 0)
                        blocksAdapter.removeListItem(mPositionReturnRemoveItem);
                    break;

                default:
                    break;
            }

        }

    }

}
