/*
 * Shows a two-column grid of users fetched from the server, with pull-to-refresh, paging as the
 * user scrolls, and full-width placeholder rows for native ads. onCreateView builds the views and
 * the Retrofit client, then getUsersServices loads the first page. On success it rebuilds the
 * adapter and, through loadMenu, installs a scroll listener that asks for the next page when the
 * last item is fully visible. Both loads run a blocking Retrofit call on a plain Thread and apply
 * the reply on the UI thread, sharing the paging cursor fields, mListObject and mPauseScroll. A
 * failed first load is retried automatically, while a failed page load shows the retry panel at
 * once.
 */
package com.lanrazo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lanrazo.R;
import com.lanrazo.activity.SearchActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.adapters.UsersAdapter;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.UsersInterface;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also receives item clicks from UsersAdapter through UsersInterface.onClickListener, once it is
 * registered as the adapter's listener after each full load.
 */
public class UsersFragment extends Fragment implements UsersInterface {

    private Toolbar mToolbar;
    private View view;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mNotInternetLinearLayout;
    private Button mNotInternetButton;

    private RecyclerView mRecyclerView;
    private LinearLayout mRelativeLayoutEmpty;
    private Button mButtonEmpty;
    private GridLayoutManager llm;
    private UsersAdapter usersAdapter;
    /**
     * Backing rows for the grid, holding Users entries and ad entries (UnifiedNativeAd or
     * EmptyNativeAds); the span lookup and the click handler index into it by adapter position.
     */
    private List<Object> mListObject = new ArrayList<Object>();
    /**
     * True while a page request is in flight, and also when no more pages should be asked for:
     * after a short first page or after an error reply.
     */
    private boolean mPauseScroll = false;

    /**
     * Page size. After the first load the offset is set to this value, and each later page adds it
     * again, so the offsets sent are 0, 20, 40, 60 and so on.
     */
    private int mPageLimit = 20;
    private int mPageOffset = 0;
    /**
     * Cursor values taken from the last user of the most recent batch and sent with the next page
     * request so the server can continue after that user.
     */
    private long mPageLastId = 0;
    private String mPageLastDate = null;
    private int mPageLastTime = 0;
    private double mPageDistance = 0.0d;
    private String mPageDateOffset = null;

    public static final int NUMBER_OF_ADS = 2;
    /**
     * Request code for SearchActivity; onActivityResult only reacts to results carrying this code.
     */
    private final int RESULT_PREFERENCES_USER = 99;

    private ApiRetrofit mApiRetrofit;
    private Users mUser;
    private long userId;

    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();

    private Handler mHandlerReconnect;
    private Runnable updateRunnableReconnect;
    /**
     * Counts automatic retries of the first-page load; reset to 0 only after a successful full
     * load.
     */
    private int mCountServerReconnect = 0;
    /**
     * Records which load failed: 1 for the full list, 2 for a scroll page.
     */
    private int mTypeServerReconnect = 0;


    public UsersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the tune item is handled here; returning false for other ids leaves them to other
        // handlers.
        switch (item.getItemId()) {

            case R.id.item_tune:
                getSearch();

                return true;
        }

        return false;
    }

    private void getSearch() {
        Intent mIntent = new Intent(getActivity(), SearchActivity.class);
        // Started for a result so onActivityResult can reload the list when the search screen
        // reports a change.
        startActivityForResult(mIntent, RESULT_PREFERENCES_USER);
        getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored, so cancelling the search screen keeps the
        // current list.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {

                case RESULT_PREFERENCES_USER:

                    // THIS IS CALLED IF PREFERENCES ACTIVITY ENDED WITHOUT ERRORS
                    if (data.getIntExtra("is_update_list", 0) != 0) {
                        // A non-zero is_update_list extra triggers a full reload from the first
                        // page with the paging cursors reset.
                        getUsersServices();
                    }

                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_users, container, false);

        // Lets onCreateOptionsMenu add the main menu, including the tune item, to the toolbar set
        // as action bar in setToolBar.
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        setToolBar();

        mNotInternetLinearLayout = (LinearLayout) view.findViewById(R.id.not_internet_ll);
        mNotInternetButton = (Button) view.findViewById(R.id.not_internet_button);

        mRelativeLayoutEmpty = (LinearLayout) view.findViewById(R.id.users_relativelayoutempty);
        // Keeps the empty-list panel drawn above the list so it stays visible when an error reply
        // shows it.
        mRelativeLayoutEmpty.bringToFront();
        mButtonEmpty = (Button) view.findViewById(R.id.users_empty_button);
        mButtonEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearch();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_users);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        // Shows the spinner right away; getUsersServices sets it again and the reply handler
        // clears it.
        mSwipeRefreshLayout.setRefreshing(true);

        userId = SharedPreferencesCustom.getPreferenceUserId(getActivity());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView.setHasFixedSize(false);

        // Two columns. The span lookup below makes ad rows fill a whole row, so users appear two
        // per row between ads.
        llm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Ads take the full row width, users take one column
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (usersAdapter == null) {
                    usersAdapter = (UsersAdapter) mRecyclerView.getAdapter();
                }

                // With an empty list, every position gets one column; otherwise the position is
                // read straight from mListObject, so the list must match the adapter's positions.
                if (mListObject.size() != 0) {
                    Object recyclerViewItem = mListObject.get(position);
                    if (recyclerViewItem instanceof UnifiedNativeAd) {
                        return 2;
                    } else if (recyclerViewItem instanceof EmptyNativeAds) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(llm);

        // A pull-to-refresh hides the no-connection panel and always reloads from the first page,
        // discarding earlier pages.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNotInternetLinearLayout.setVisibility(View.GONE);
                getUsersServices();
            }
        });

        // Must come before getUsersServices, which reads mApiRetrofit to build its call.
        getRetrofit();
        // LOADING USERS FROM SERVICE
        getUsersServices();

        return view;
    }

    /*
    * Setting Toolbar
    */
    private void setToolBar() {

        mToolbar = (Toolbar) view.findViewById(R.id.tb_users);
        TextView mTextView = (TextView) mToolbar.findViewById(R.id.tb_users_title);

        mToolbar.setTitle("");
        mTextView.setText("LANRAZO");

        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.bringToFront();

        // View elevation is only available from API level 21, so older devices keep a flat
        // toolbar.
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(6);
        }

        // The cast requires the host activity to be an AppCompatActivity; becoming the support
        // action bar lets the toolbar show the fragment's options menu.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        }

    }

    /*
            * Load Retrofit
            */
    private void getRetrofit() {
        mApiRetrofit = new ApiRetrofit(getActivity());
    }

    /*
    * Get Users List Service
    */
    private void getUsersServices() {

        mSwipeRefreshLayout.setRefreshing(true);

        // First-page request: all cursor values are zero or null, so the server starts from the
        // beginning regardless of the stored cursor fields.
        Users mUsers = new Users();
        mUsers.setAddDataRequest("user_id", userId);
        mUsers.setAddDataRequest("last_user_id", 0);
        mUsers.setAddDataRequest("last_date", null);
        mUsers.setAddDataRequest("last_time", 0);
        mUsers.setAddDataRequest("last_offset", 0);
        mUsers.setAddDataRequest("last_distance", 0);
        mUsers.setAddDataRequest("last_date_offset", null);

        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getUsersList(mUsers.getAddDataRequest());

        // Retrofit's execute blocks, so it runs on a separate thread and the result is handed to
        // the UI thread afterwards.
        new Thread() {
            private JsonResponse mJsonResponse;

            public void run() {
                super.run();

                try {

                    // An IOException leaves mJsonResponse null, and Retrofit also returns a null
                    // body for unsuccessful HTTP replies; both take the retry path below.
                    Response<JsonResponse> callResponse = callUser.execute();
                    mJsonResponse = callResponse.body();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The fragment may have been detached while the request ran, so the activity is
                // checked before posting and again inside the posted runnable.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (getActivity() == null) {
                                return;
                            }

                            if (mJsonResponse == null) {
                                // Retry after 2000 ms. The count check lets two automatic retries
                                // through: 0 becomes 1, 1 becomes 2, and a third failure shows the
                                // retry panel instead. A retry started from that panel does not
                                // reset the count, so if it fails the panel comes back after one
                                // delay.
                                updateRunnableReconnect = new Runnable() {
                                    @Override
                                    public void run() {
                                        mPauseScroll = false;
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        if (mCountServerReconnect <= 1) {
                                            ++mCountServerReconnect;
                                            getUsersServices();
                                        } else {
                                            buttonReconnectServer();
                                        }

                                    }
                                };

                                mHandlerReconnect = new Handler();
                                // The handler and runnable are kept in fields so onDestroy can
                                // cancel the latest pending retry.
                                mHandlerReconnect.postDelayed(updateRunnableReconnect, 2000);

                            } else {
                                if (mJsonResponse.getStatus().equals("success")) {
                                    // LOAD ARRAY
                                    if (mJsonResponse.getSuccess_data() != null) {

                                        if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }

                                        if (mUser == null) {
                                            mUser = new Users();
                                        }
                                        // The user level from this reply is saved before the users
                                        // are added, so the level check in setEmptyNativeAd
                                        // already uses it for this batch.
                                        mUser = mJsonResponse.getSuccess_data().getUser();

                                        if (mUser != null) {
                                            SharedPreferencesCustom.setPreferenceUserLevel(getActivity(),
                                                    mUser.getUserLevel());
                                        }
                                    }

                                    // Each full load creates a new list and adapter, replacing any
                                    // pages loaded before, and registers this fragment again as
                                    // the click listener.
                                    mListObject = new ArrayList<>();
                                    usersAdapter = new UsersAdapter(getActivity().getApplicationContext(), mListObject);
                                    mRecyclerView.setAdapter(usersAdapter);
                                    usersAdapter.setRecyclerViewOnClickListenerHack(UsersFragment.this);
                                    mRelativeLayoutEmpty.setVisibility(View.GONE);

                                    mListObject.clear();

                                    int i = 0;
                                    if (mJsonResponse.getSuccess_data() != null)
                                    for (Users mUsers : mJsonResponse.getSuccess_data().getUser_arr()) {
                                        ++i;

                                        // Before the 11th and 20th user of the batch, an ad slot
                                        // is requested at the current size of mListObject, so a
                                        // full page of 20 users gets ad slots after the first 10
                                        // and the first 19.
                                        if (i == 11 || i == 20) {
                                            setEmptyNativeAd(mListObject.size());
                                        }

                                        // Overwritten on every user, so after the loop the cursor
                                        // fields hold the values of the batch's last user.
                                        mPageLastId = mUsers.getUserId();
                                        mPageLastDate = mUsers.getUserLastaccess();
                                        mPageDistance = mUsers.getUserDistance();
                                        mPageDateOffset = mUsers.getUserDateOffset();
                                        usersAdapter.addListItem(mUsers);

                                    }

                                    mPauseScroll = false;
                                    // With 20 as the limit, fewer than 19 adapter items marks the
                                    // list as complete and turns off scroll paging.
                                    if (usersAdapter.getItemCount() < mPageLimit - 1) {
                                        mPauseScroll = true;
                                    }

                                    // Installed only after a successful load, so scroll paging
                                    // starts only once a first page is shown.
                                    loadMenu();
                                    // END LOAD ARRAY

                                    mCountServerReconnect = 0;
                                    // The next page request sends offset 20, the size of the first
                                    // page.
                                    mPageOffset = mPageLimit;

                                }

                                // An error reply shows the empty-list panel and stops paging; a
                                // later full reload clears the flag again.
                                if (mJsonResponse.getStatus().equals("error")) {

                                    if (mJsonResponse.getError_data() != null) {
                                        if (mJsonResponse.getError_data().getError_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    mPauseScroll = true;
                                    mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                }

                                // Any status other than success or error only ends the spinner and
                                // leaves the list as it was.
                                mSwipeRefreshLayout.setRefreshing(false);
                                // The response belongs to this load only. Clearing it drops the
                                // reference to this old reply.
                                mJsonResponse = null;
                            }
                        }

                    });

                }

            }

        }.start();

    }

    /*
    * Loading Item Scrolling
    */
    private void loadMenu() {

        // Clearing first keeps repeated full reloads from stacking scroll listeners, which would
        // send duplicate page requests.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                llm = (GridLayoutManager) mRecyclerView.getLayoutManager();
                usersAdapter = (UsersAdapter) mRecyclerView.getAdapter();

                // Fires only when the last completely visible position is the final row; with 20
                // rows, position 19 must be fully on screen.
                if (mListObject.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {
                    // No page request starts while a refresh or another load shows the spinner.
                    if (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing()) {

                        // The flag is set before the request, so further scroll events do not
                        // start a second request for the same page. Success or no response clears
                        // it. An error reply leaves it set, so paging stays stopped until a full
                        // reload.
                        if (!mPauseScroll) {

                            mPauseScroll = true;
                            mSwipeRefreshLayout.setRefreshing(true);

                            // Page request carrying the cursor of the last user loaded and the
                            // running offset.
                            Users mUsers = new Users();
                            mUsers.setAddDataRequest("user_id", userId);
                            mUsers.setAddDataRequest("last_user_id", mPageLastId);
                            mUsers.setAddDataRequest("last_date", mPageLastDate);
                            mUsers.setAddDataRequest("last_time", mPageLastTime);
                            mUsers.setAddDataRequest("last_offset", mPageOffset);
                            mUsers.setAddDataRequest("last_distance", mPageDistance);
                            mUsers.setAddDataRequest("last_date_offset", mPageDateOffset);

                            final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getUsersList(mUsers.getAddDataRequest());

                            new Thread() {
                                private JsonResponse mJsonResponse;

                                public void run() {
                                    super.run();

                                    try {

                                        Response<JsonResponse> callResponse = callUser.execute();
                                        mJsonResponse = callResponse.body();

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    final Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                if (getActivity() == null) {
                                                    return;
                                                }

                                                // When there is no response, the spinner is stopped,
                                                // paging is unlocked and the retry panel is shown.
                                                if (mJsonResponse != null) {
                                                    if (mJsonResponse.getStatus().equals("success")) {
                                                        // LOAD ARRAY
                                                        if (mJsonResponse.getSuccess_data() != null) {

                                                            if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                                Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                            }

                                                            if (mUser == null) {
                                                                mUser = new Users();
                                                            }
                                                            mUser = mJsonResponse.getSuccess_data().getUser();

                                                            if (mUser != null) {
                                                                SharedPreferencesCustom.setPreferenceUserLevel(getActivity(),
                                                                        mUser.getUserLevel());
                                                            }
                                                        }

                                                        int i = 0;
                                                        if (mJsonResponse.getSuccess_data() != null)
                                                        for (Users mUsers : mJsonResponse.getSuccess_data().getUser_arr()) {
                                                            ++i;

                                                            // The counter restarts at 0 for each page, so every
                                                            // page of 20 gets its own two ad slots.
                                                            if (i == 11 || i == 20) {
                                                                setEmptyNativeAd(mListObject.size());
                                                            }

                                                            mPageLastId = mUsers.getUserId();
                                                            mPageLastDate = mUsers.getUserLastaccess();
                                                            mPageDistance = mUsers.getUserDistance();
                                                            mPageDateOffset = mUsers.getUserDateOffset();
                                                            // Passing the list size as position appends each
                                                            // user after the rows already present.
                                                            usersAdapter.addListItem(mUsers, mListObject.size());

                                                        }

                                                        mPauseScroll = false;
                                                        // Advanced only on success, so a failed page is
                                                        // asked for again with the same offset.
                                                        mPageOffset = mPageOffset + mPageLimit;
                                                    }

                                                    if (mJsonResponse.getStatus().equals("error")) {

                                                        if (mJsonResponse.getError_data() != null) {
                                                            if (mJsonResponse.getError_data().getError_text() != null) {
                                                                Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                        // An error reply ends paging for this list until a
                                                        // full reload or pull-to-refresh.
                                                        mPauseScroll = true;
                                                    }

                                                } else {
                                                    // No response: paging is unlocked so scrolling back
                                                    // to the end retries the same page, and the retry
                                                    // panel is shown.
                                                    mPauseScroll = false;
                                                    buttonReconnectServerScroll();
                                                }

                                                mSwipeRefreshLayout.setRefreshing(false);
                                                mJsonResponse = null;

                                            }

                                        });

                                    }

                                }

                            }.start();

                        }

                    }
                }
            }

        });
    }

    /*
    * Button Reconnect Server
    */
    private void buttonReconnectServer() {

        // Shown after the automatic retries run out; its button hides the panel and reloads the
        // first page.
        mTypeServerReconnect = 1;
        mNotInternetLinearLayout.setVisibility(View.VISIBLE);
        mNotInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotInternetLinearLayout.setVisibility(View.GONE);
                getUsersServices();
            }
        });
    }

    /*
    * Button Reconnect Server Scroll
    */
    private void buttonReconnectServerScroll() {

        // For a failed page the button only hides the panel; the next scroll to the end sends the
        // request again.
        mTypeServerReconnect = 2;
        mSwipeRefreshLayout.setRefreshing(false);
        mNotInternetLinearLayout.setVisibility(View.VISIBLE);
        // Each call replaces the button's listener, so the panel reacts to the most recent failure
        // type.
        mNotInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotInternetLinearLayout.setVisibility(View.GONE);
            }
        });
    }

    /*
    * Reconnect Server
    */
    private void reconnectServer() {

        // Hides the retry panel and records a full-list reconnect without starting a request.
        mTypeServerReconnect = 1;
        mNotInternetLinearLayout.setVisibility(View.GONE);
    }

    /*
    * Reconnect Server Scroll
    */
    private void reconnectServerScroll() {

        // Same as reconnectServer but records a scroll-page reconnect.
        mTypeServerReconnect = 2;
        mNotInternetLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClickListener(View view, int position) {
        // ON ITEM CLICK
        if (mListObject != null && mListObject.size() > 0) {
            // Only user rows open a profile; clicks on ad rows are ignored. The profile screen
            // receives the user's id as the userId extra.
            if (mListObject.get(position) instanceof Users) {

                Users mUsers = (Users) mListObject.get(position);

                Intent intent = new Intent(getActivity(), UsersProfileActivity.class);
                intent.putExtra("userId", mUsers.getUserId());
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
            }
        }
    }

    /**
     * Asks for an ad only while the fragment is attached and the saved user level is 2 or less;
     * otherwise no ad slot is added.
     */
    private void setEmptyNativeAd(int position) {
        if (isAdded() && getActivity() != null) {
            if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
                loadNativeAd(position);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the pending retry so getUsersServices does not run after the fragment is
        // destroyed.
        if (mHandlerReconnect != null && updateRunnableReconnect != null) {
            mHandlerReconnect.removeCallbacks(updateRunnableReconnect);
        }
    }

    private void loadNativeAd(int position) {
    }

}
