/*
 * Shows the signed-in user's received likes in a two-column grid and loads them from the server
 * with Retrofit calls that run on background threads and report back on the UI thread. A full load
 * replaces the whole list. It runs when the view is created, on pull-to-refresh and on notices
 * forwarded by MatchActivity, and then installs a scroll listener that adds further pages when the
 * last row is fully visible. Both loaders share the response field and the mPauseScroll lock, and
 * the paging cursor is kept in mPageLastId and mPageOffset. Tapping a locked like opens a rewarded
 * screen whose result unlocks it, while tapping an unlocked like opens the profile.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.RewardedActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.adapters.LikesAdapter;
import com.lanrazo.admob.GoogleAdmobInterstitialAd;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.LikesInterface;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Likes;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements LikesInterface so that it gets item taps from LikesAdapter and like-service notices
 * from MatchActivity.
 */
public class LikesFragment extends Fragment implements LikesInterface {

    private static final String TAG = LikesFragment.class.getName();

    /**
     * Native ad objects are only released in onDestroy here.
     */
    private NativeBannerAd mNativeAdInitiates;
    private Ad mAd;
    private NativeBannerAd mNativeAd;
    private View mView;
    private Toolbar mToolbar;
    /**
     * Read from shared preferences in onCreateView and sent as user_id on every request.
     */
    private long userId;
    /**
     * Row index of the locked like sent to RewardedActivity; onActivityResult unlocks whatever
     * item sits at this index when the result returns.
     */
    private int mPositionIntent;
    private GridLayoutManager llm;
    private Likes mLikes;
    /**
     * The fragment clears, indexes, sets and inserts into this list directly, alongside the
     * adapter calls. It holds Likes rows and ad placeholder objects, so span lookup and tap
     * handling check each item's type.
     */
    private List<Object> mListObject = new ArrayList<Object>();
    /**
     * Page size. After a full load the offset becomes 10, and each scroll page then adds 10,
     * giving 20, 30 and so on.
     */
    private int mPageLimit = 10;
    private int mPageOffset = 0;
    /**
     * Id of the last like received, sent as last_like_id by scroll loads; full loads always send
     * 0.
     */
    private String mPageLastId = null;
    /**
     * Lock shared by both loaders. It is set when a request starts, cleared on success, and left
     * set after an error or a short first page so that no further page is asked for.
     */
    private boolean mPauseScroll = false;
    /**
     * Lets a pull-to-refresh pass the isRefreshing test in getUsersServices, because the spinner
     * is already showing when onRefresh fires; it is reset as soon as the load starts.
     */
    private boolean mActiveScroll = false;
    private ApiRetrofit mApiRetrofit;
    /**
     * Written by the worker thread, read on the UI thread and set back to null after each response
     * is handled; both loaders use this same field.
     */
    private JsonResponse mJsonResponse;
    private boolean mNativeCreate = true;
    private LinearLayout mNotInternetLinearLayout;
    private Button mNotInternetButton;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mRelativeLayoutEmpty;
    private Button mButtonEmpty;
    private LikesAdapter likesAdapter;
    private Users mUser;
    private final int RESULT_REWARDED_USER = 101;
    /**
     * Counts automatic retries after a null full-load response; any handled response resets it to
     * 0.
     */
    private int mCountServerReconnect = 0;
    private int mTypeServerReconnect = 0;
    /**
     * Kept so that onDestroy can cancel a pending retry.
     */
    private Handler mHandlerReconnect;
    private Runnable updateRunnableReconnect;
    /**
     * Becomes true once the first full-load response has been handled; until then
     * onGetLikesService does nothing.
     */
    private boolean mGetLikeService = false;
    /**
     * True only while a full load is in flight. Scroll loads hold mPauseScroll alone.
     */
    private boolean mIsLoadingLikes = false;
    private boolean mIsVisibleToUser = false;
    /**
     * Decides whether a full load shows the refresh spinner; each notice from the activity
     * overwrites it.
     */
    private boolean mIsRefresh = true;

    /**
     * Builds the views, registers with MatchActivity, and starts the first full load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_likes, container, false);

        // Each view creation counts once toward the interstitial counter.
        setAdmob();

        // Lets MatchActivity forward like notices to onGetLikesService.
        if(MatchActivity.mMatchActivity != null)
            MatchActivity.mMatchActivity.setmLikesInterface(this);

        setHasOptionsMenu(true);

        if(getActivity() != null)
            getActivity().invalidateOptionsMenu();

        setToolBar();

        if(mNativeCreate) {
            mNativeAdInitiates();
        }

        mNotInternetLinearLayout = (LinearLayout) mView.findViewById(R.id.not_internet_ll);
        mNotInternetButton = (Button) mView.findViewById(R.id.not_internet_button);

        // Must run before the first getUsersServices call, which uses mApiRetrofit.
        getRetrofit();

        mRelativeLayoutEmpty = (LinearLayout) mView.findViewById(R.id.likes_relativelayoutempty);
        mButtonEmpty = (Button) mView.findViewById(R.id.likes_empty_button);
        mButtonEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button moves the activity's pager to fragment index 2.
                MatchActivity.fragmentSwitcher.setCurrentFragment(2);
            }
        });

        //swiperefreshlayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.sr_likes);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        userId = SharedPreferencesCustom.getPreferenceUserId(getActivity());

        //setRecyclerView
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_likes);
        mRecyclerView.setHasFixedSize(true);
        llm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // ad items span the full row
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ads fill both columns. For example, a list of like, like, ad, like lays out as
                // two likes in one row, the ad on its own row, then one like.
                if (likesAdapter == null) {
                    likesAdapter = (LikesAdapter) mRecyclerView.getAdapter();
                }
                // Guards get() while the list is empty; an empty list gives span 1.
                if (mListObject.size() != 0) {
                    Object recyclerViewItem = mListObject.get(position);
                    if (recyclerViewItem instanceof UnifiedNativeAd) {
                        return 2;
                    }
                    if (recyclerViewItem instanceof EmptyNativeAds) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //setaDapter
        mListObject.clear();
        likesAdapter = new LikesAdapter(getActivity(), mListObject);
        likesAdapter.setRecyclerViewOnClickListenerHack(this);
        mRecyclerView.setAdapter(likesAdapter);

        // Pull-to-refresh hides the offline panel and clears both gate flags so that a full load
        // starts even if a scroll load left the lock set.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNotInternetLinearLayout.setVisibility(View.GONE);
                mActiveScroll = true;
                mPauseScroll = false;
                getUsersServices();
            }
        });

        // Clears the lock before the first load, because the field keeps its value across view
        // recreation.
        mPauseScroll = false;
        getUsersServices();

        return mView;
    }

    private void setToolBar() {
        //mToolbar
        mToolbar = (Toolbar) mView.findViewById(R.id.tb_likes);
        mToolbar.setTitle(getString(R.string.likes_toolbar_title));
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.bringToFront();
        // View elevation exists only from API 21 onward.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6);
        }

        //chamada da funcao para criacao do toolbar
        if(getActivity() != null)
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    /**
     * Called by MatchActivity. A reload starts only after the first load has finished, while no
     * full load is running, and while the stored like-notification count is at least 1.
     */
    @Override
    public void onGetLikesService(boolean mGetLikesService, boolean isRefresh) {

        if(getActivity() != null && !getActivity().isFinishing()) {

            if (mGetLikeService) {
                // A full load already in flight keeps its lock, and no second one starts.
                if (!mIsLoadingLikes)
                    mPauseScroll = false;

                // For example, a false value here makes the next full load refresh the list
                // without showing the spinner.
                mIsRefresh = isRefresh;


                if (!mIsLoadingLikes && SharedPreferencesCustom.getCountNotificationLikes(getActivity()) >= 1) {
                    getUsersServices();
                }
                // Notices count toward the interstitial counter too, even when no reload starts.
                setAdmob();
            }
        }
    }

    /**
     * Runs after every handled full-load response and clears the bottom-bar like badge when the
     * stored count is at least 1.
     */
    private void setClearNotificationBottom() {
        if (SharedPreferencesCustom.getCountNotificationLikes(getActivity()) >= 1) {
            MatchActivity.clearNotificationBottomLikes(0);
        }
    }

    private void getRetrofit() {
        mApiRetrofit = new ApiRetrofit(getActivity());
    }

    private void getUsersServices() {
        // Starts only when the spinner is idle or a refresh set mActiveScroll, and when no loader
        // holds the lock. For example, a scroll load in flight has mPauseScroll true, so this call
        // is ignored.
        if ((!mSwipeRefreshLayout.isRefreshing() || mActiveScroll) && !mPauseScroll) {

            if(mIsRefresh)
                mSwipeRefreshLayout.setRefreshing(true);

            // Locks are taken before the thread starts, so a second call made meanwhile fails the
            // gate.
            mPauseScroll = true;
            mIsLoadingLikes = true;
            mActiveScroll = false;
            likesAdapter = (LikesAdapter) mRecyclerView.getAdapter();
            //chamada para API
            Users mUserClass = new Users();
            // A full load always asks from the start of the list: last id 0 and offset 0.
            mUserClass.setAddDataRequest("user_id", userId);
            mUserClass.setAddDataRequest("last_like_id", 0);
            mUserClass.setAddDataRequest("last_offset", 0);

            Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getLikesList(mUserClass.getAddDataRequest());

            // execute() blocks, so the call runs on its own thread and the result is handed to the
            // UI thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // On IOException the field is not assigned; it was cleared after the
                        // previous response, so this normally leads to the null branch.
                        mJsonResponse = callUser.execute().body();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    final Activity activity = getActivity();
                    if(activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Checked again on the UI thread because the fragment can detach
                                // between posting and running.
                                if (getActivity() == null) {
                                    mJsonResponse = null;
                                    return;
                                }

                                // A null response schedules a retry after 2 seconds. With the
                                // count at 0 or 1 the load runs again and the count rises; at 2
                                // the retry button appears instead, so there are two automatic
                                // retries.
                                if (mJsonResponse == null) {

                                    updateRunnableReconnect = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Locks are released first so that the retried
                                            // getUsersServices passes its gate.
                                            mPauseScroll = false;
                                            mIsLoadingLikes = false;
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            if(mCountServerReconnect <= 1) {
                                                //reconnect
                                                mCountServerReconnect++;
                                                getUsersServices();
                                            } else {
                                                buttonReconnectServer();
                                            }
                                        }
                                    };
                                    mHandlerReconnect = new Handler();
                                    mHandlerReconnect.postDelayed(updateRunnableReconnect, (2 * 1000));
                                } else {
                                    if (mJsonResponse.getStatus().equals("success")) {
                                        if(mJsonResponse.getSuccess_data() != null) {
                                            if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                            }

                                            // Only the first user received is kept; later full
                                            // loads leave mUser unchanged.
                                            if (mUser == null)

                                            mUser = mJsonResponse.getSuccess_data().getUser();

                                            // The stored level decides elsewhere in this fragment
                                            // whether ads are shown (level 2 or below).
                                            if(mUser != null)
                                                SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                        }

                                        mRelativeLayoutEmpty.setVisibility(View.GONE);
                                        // A full load replaces the list, so the rows are cleared
                                        // and announced before the new likes are added.
                                        mListObject.clear();
                                        likesAdapter.notifyDataSetChanged();

                                        // The id of the last like in the page becomes the cursor
                                        // for the next scroll load.
                                        if (mJsonResponse.getSuccess_data() != null)
                                        for (Likes likes : mJsonResponse.getSuccess_data().getLike_arr()) {
                                            mPageLastId = likes.getLikeId();
                                            likesAdapter.addListDataSetChanged(likes);
                                        }

                                        mPageOffset = mPageLimit;
                                        mPauseScroll = false;

                                        // A short first page ends paging. For example, 8 rows is
                                        // less than 9, so the lock stays set, while 9 or 10 rows
                                        // allow scrolling.
                                        if (likesAdapter.getItemCount() < mPageLimit - 1) {
                                            mPauseScroll = true;
                                        }

                                        // Replaces the scroll listener after every successful
                                        // full load.
                                        getUsersServicesScroll();
                                    }

                                    // An error shows the empty panel and blocks scroll loads until
                                    // a new full load.
                                    if (mJsonResponse.getStatus().equals("error")) {
                                        if(mJsonResponse.getError_data() != null) {
                                            if (mJsonResponse.getError_data().getError_text() != null) {
                                                Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                        mPauseScroll = true;
                                    }

                                    setClearNotificationBottom();

                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mJsonResponse = null;
                                    // From here on, notices from the activity may trigger reloads.
                                    mGetLikeService = true;
                                    mIsLoadingLikes = false;
                                    mCountServerReconnect = 0;

                                }
                            }
                        });
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Clearing first means repeated full loads leave only one listener attached; it also removes
     * any other scroll listener on this RecyclerView.
     */
    private void getUsersServicesScroll() {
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
                likesAdapter = (LikesAdapter) mRecyclerView.getAdapter();

                // Fires when the last row is fully visible. For example, with 10 items and the
                // last fully visible position at 9, the test is 10 == 10.
                if ((mListObject.size()) == llm.findLastCompletelyVisibleItemPosition() + 1) {
                    // Skips while any loader's spinner is showing.
                    if (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing()) {
                        if(!mPauseScroll) {

                            // Spinner and lock are set before the thread starts, so further scroll
                            // events do nothing until the response is handled.
                            mSwipeRefreshLayout.setRefreshing(true);
                            mPauseScroll = true;

                            //chamada para API
                            Users mUserClass = new Users();
                            mUserClass.setAddDataRequest("user_id", userId);
                            // The cursor comes from the last page handled; for example, a second
                            // page sends the last like id with offset 10.
                            mUserClass.setAddDataRequest("last_like_id", mPageLastId);
                            mUserClass.setAddDataRequest("last_offset", mPageOffset);

                            Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getLikesList(mUserClass.getAddDataRequest());

                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        mJsonResponse = callUser.execute().body();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    final Activity activity = getActivity();
                                    if(activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (getActivity() == null) {
                                                    mJsonResponse = null;
                                                    return;
                                                }

                                                // A null response ends the spinner and shows the
                                                // retry button, which unlocks scroll loads.
                                                if (mJsonResponse != null) {

                                                    if (mJsonResponse.getStatus().equals("success")) {

                                                        if (mJsonResponse.getSuccess_data() != null) {

                                                            if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                                Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                            }

                                                            if (mUser == null)
                                                                mUser = new Users();

                                                            if (mJsonResponse.getSuccess_data().getUser() != null) {

                                                                mUser = mJsonResponse.getSuccess_data().getUser();

                                                                if (mUser != null)
                                                                    SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                                            }
                                                        }

                                                        mRelativeLayoutEmpty.setVisibility(View.GONE);

                                                        if (mJsonResponse.getSuccess_data() != null)
                                                        for (Likes likes : mJsonResponse.getSuccess_data().getLike_arr()) {
                                                            mPageLastId = likes.getLikeId();
                                                            // Each like is added at the end of the current list,
                                                            // after any ad rows.
                                                            likesAdapter.addListItem(likes, mListObject.size());
                                                        }

                                                        mPauseScroll = false;
                                                        // Moves the offset one page ahead, for example from
                                                        // 10 to 20.
                                                        mPageOffset = mPageOffset + mPageLimit;
                                                    }

                                                    if (mJsonResponse.getStatus().equals("error")) {

                                                        if (mJsonResponse.getError_data() != null) {
                                                            if (mJsonResponse.getError_data().getError_text() != null) {
                                                                Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                        // An error stops paging until a full load clears the
                                                        // lock.
                                                        mPauseScroll = true;

                                                    }
                                                } else {
                                                    buttonReconnectServerScroll();
                                                }

                                                // Runs for every outcome, including the null branch.
                                                mSwipeRefreshLayout.setRefreshing(false);
                                                mJsonResponse = null;

                                            }
                                        });
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            }//fim scroller
        });
    }

    /**
     * Shown after the automatic retries run out. A tap hides the panel and starts a new full load;
     * the retry runnable has already released the locks.
     */
    private void buttonReconnectServer() {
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

    /**
     * Shown when a scroll load gets no response. A tap clears the lock and reinstalls the
     * listener; the cursor is unchanged, so the next scroll to the end asks for the same page
     * again.
     */
    private void buttonReconnectServerScroll() {
        mTypeServerReconnect = 2;
        mSwipeRefreshLayout.setRefreshing(false);
        mNotInternetLinearLayout.setVisibility(View.VISIBLE);
        mNotInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotInternetLinearLayout.setVisibility(View.GONE);
                mPauseScroll = false;
                getUsersServicesScroll();
            }
        });
    }

    /**
     * Hides the panel and runs a full load directly, without waiting for a tap.
     */
    private void reconnectServer() {
        mTypeServerReconnect = 1;
        mNotInternetLinearLayout.setVisibility(View.GONE);
        getUsersServices();
    }

    /**
     * Hides the panel and reinstalls the scroll listener without clearing mPauseScroll.
     */
    private void reconnectServerScroll() {
        mTypeServerReconnect = 2;
        mNotInternetLinearLayout.setVisibility(View.GONE);
        getUsersServicesScroll();
    }

    /**
     * Only Likes rows respond to taps. A likeVisible value of 1 opens the rewarded screen; any
     * other value opens the profile.
     */
    @Override
    public void onClickListener(View view, int position) {
        if (mListObject != null && mListObject.size() > 0) {
            if(mListObject.get(position) instanceof Likes) {

                mLikes = (Likes) mListObject.get(position);

                if (mLikes.getLikeVisible() == 1) {

                    // Remembered so that the result can find the row again.
                    mPositionIntent = position;

                    Intent mIntentRewardedVideo = new Intent(getActivity(), RewardedActivity.class);
                    mIntentRewardedVideo.putExtra("likes", mLikes);
                    mIntentRewardedVideo.putExtra("type", "likes");
                    startActivityForResult(mIntentRewardedVideo, RESULT_REWARDED_USER);

                } else {
                    Intent mIntentLikes = new Intent(getActivity(), UsersProfileActivity.class);
                    mIntentLikes.putExtra("userId", mLikes.getUserId());//currentUserId
                    mIntentLikes.putExtra("userName", mLikes.getUserName());//name
                    mIntentLikes.putExtra("userThumb", mLikes.getUserThumb());//avatar

                     // Tells UsersProfileActivity that it was opened from likes.
                     mIntentLikes.putExtra("open_ads","likes");

                    startActivity(mIntentLikes);
                }
            }
        }
    }

    /**
     * Unlocks the remembered row only when the result is OK and is_visible_user is not 0; after
     * that, the same tap opens the profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_REWARDED_USER:
                    if(data.getIntExtra("is_visible_user", 0) != 0) {
                        likesAdapter = (LikesAdapter) mRecyclerView.getAdapter();
                        mLikes = (Likes) mListObject.get(mPositionIntent);

                        // Setting 0 sends the next tap on this row to the profile branch.
                        mLikes.setLikeVisible(0);
                        mListObject.set(mPositionIntent, mLikes);

                        likesAdapter.notifyDataSetChanged();

                        // The congratulation toast is shown only when the like carries a user
                        // name.
                        if(mLikes.getUserName() != null)
                            Toast.makeText(getActivity(), "PARABÉNS, AGORA VOCÊ PODE VER O PERFIL DE " +
                                    mLikes.getUserName().toUpperCase() + " E ENVIAR UMA MENSAGEM", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Inserts a full-width placeholder at the given position for users of level 2 or below, then
     * asks for an ad for that same position.
     */
    private void setEmptyNativeAd(int position) {
        if (isAdded() && SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
            EmptyNativeAds mEmptyNativeAds = new EmptyNativeAds();
            mListObject.add(position, mEmptyNativeAds);
            likesAdapter.notifyDataSetChanged();
            setFacebookNativeAdAdd(position);
        }
    }

    private void mNativeAdInitiates() {
    }

    private void setFacebookNativeAdAdd(final int position) {
    }

    //admob
    private void setAdmob() {

        // Counts calls from 0 up to 4, only for users of level 2 or below. Calls at 0 to 3 add
        // one; the call that finds 4 resets the count and shows the interstitial, so one ad
        // appears on every fifth call.
        if(getActivity() != null && !getActivity().isFinishing()) {

                if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {

                    if (SharedPreferencesCustom.getPreferenceAdsShowLikes(getActivity()) >= 4) {

                        SharedPreferencesCustom.setPreferenceAdsShowLikes(getActivity(), 0);

                        GoogleAdmobInterstitialAd.setGoogleInterstitialAd(getActivity(), getString(R.string.admob_app_id_interstitialad_likes));

                    } else {
                        int mNumber = SharedPreferencesCustom.getPreferenceAdsShowLikes(getActivity()) + 1;
                        SharedPreferencesCustom.setPreferenceAdsShowLikes(getActivity(), mNumber);
                    }
                }
        }
    }

    /**
     * Cancels a pending retry so that it cannot touch the views or start a load after destruction,
     * then releases the native ads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mHandlerReconnect != null && updateRunnableReconnect != null)
            mHandlerReconnect.removeCallbacks(updateRunnableReconnect);

        if(mNativeAdInitiates != null)
            mNativeAdInitiates.destroy();

        if(mNativeAd != null)
            mNativeAd.destroy();
    }

    /**
     * Hands the menu to MatchActivity through its static field, then replaces its contents with
     * the empty menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MatchActivity.mFragmentLikeMenu = menu;
        menu.clear();

        inflater.inflate(R.menu.menu_empty, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home closes the whole activity; true is returned for every item, so each selection
        // counts as handled here.
        if( id == android.R.id.home ) {
            getActivity().finish();
        }

        return true;
    }


}
