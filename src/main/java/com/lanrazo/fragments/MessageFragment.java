/*
 * Shows the signed-in user's contacts as a vertical inbox list whose first entry is a placeholder
 * that the inbox adapter renders as a horizontal row of match contacts. onCreateView builds the
 * views and calls getMessageService. That method runs a blocking Retrofit call on a new thread,
 * posts the result to the UI thread, fills the list through the adapter and installs a paging
 * scroll listener. Binding the match row calls onBindViewHolderMatch, which wires the inner list
 * and loads it the same way. Lock flags hold each list to one request at a time, and a shared
 * counter drives automatic retries before a retry panel appears.
 */
package com.lanrazo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeBannerAd;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.adapters.MessageInboxAdapter;
import com.lanrazo.adapters.MessageInboxMatchAdapter;
import com.lanrazo.admob.GoogleAdmobInterstitialAd;
import com.lanrazo.facebook.FacebookNativeModalPost;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.MessageInterface;
import com.lanrazo.interfaces.MessageMatchInterface;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.ContactsMatchs;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Message;
import com.lanrazo.model.Users;
import com.lanrazo.presenter.PresenterMessage;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MessageFragment extends Fragment implements MessageInterface, MessageMatchInterface {

    private static final String TAG = MessageFragment.class.getName();

    // 1 - reconnect list, 2 - reconnect scroll
    private int mTypeServerReconnect;
    /**
     * Counts automatic retries after a null response and is shared by the inbox and match
     * first-page loads. A retry runs while it is at most 1, so from 0 the sequence is: fail, retry
     * (1), fail, retry (2), fail, then the retry panel. Any non-null response resets it to 0.
     */
    private int mCountServerReconnect;
    /**
     * Retry panel, shown once automatic retries are used up or when a page load gets no response.
     * Whichever reconnect method shows it also replaces its button listener.
     */
    private LinearLayout mNotInternetLinearLayout;
    private Button mNotInternetButton;

    /**
     * Handler and runnable for the delayed retry. Both retry loops write into these same fields,
     * and onDestroy removes the runnable they hold at that moment.
     */
    private Handler mHandlerReconnect;
    private Runnable updateRunnableReconnect;

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;

    // LISTA
    private List<Object> mListObject = new ArrayList<>();
    /**
     * This adapter is built over mListObject itself. The fragment clears that list directly on
     * reloads, otherwise adds and removes rows through adapter calls, and reads sizes and
     * positions straight from the list. Entry 0 is the ContactsMatchs placeholder for the match
     * row unless a match error removed it; the other entries are Contacts.
     */
    private MessageInboxAdapter mMessageInboxAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Response of the first-page request. The worker thread writes it, the UI runnable it posts
     * reads it, and it is then set back to null.
     */
    private JsonResponse mJsonResponse;
    /**
     * Response of the latest inbox page request, handled the same way as mJsonResponse.
     */
    private JsonResponse mJsonResponseScroll;

    // empty
    private LinearLayout mRelativeLayoutEmpty;
    /**
     * Empty panel and its button. The panel is shown when both the inbox and the match first-page
     * requests return an error status, and any successful inbox response hides it. The button
     * closes the host activity instead of reloading.
     */
    private Button mButtonEmpty;

    /**
     * Contact picked by the last click or long press, copied in by getmListObject. The delete
     * dialog reads it again when its Yes button is pressed.
     */
    private Contacts mMessage;
    /**
     * Marks the next first-page load as a full reload, so the response handler clears the list and
     * re-adds the match placeholder. It also lets getMessageService run while the spinner is
     * showing. It is reset to false once the posted handler has dealt with the response.
     */
    private boolean isSwipeRefreshLayoutActive = false;
    /**
     * Page size. The first page sets the offset to this value and each later page adds it, so the
     * offsets sent run 0, 10, 20, 30.
     */
    private int mPageLimit = 10;
    private int mPageOffset = 0;
    /**
     * Cursor for the next page: the id and updated_at of the last contact received, sent together
     * with the offset.
     */
    private String mPageLastId = null;
    private String mPageLastDate = null;
    /**
     * Inbox paging lock. It is true while a request runs and after an error or a short first page,
     * and it stops further page loads until something clears it.
     */
    private boolean mPauseScroll = false;
    private ApiRetrofit mApiRetrofit;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.OnScrollListener mScrollListener;
    private Users mUser;
    private long userId;
    /**
     * Request code passed to startActivityForResult for the conversation screen and checked in
     * onActivityResult.
     */
    private final int RESULT_MESSAGE_CONVERSATION = 5;
    private AlertDialog.Builder mAlertDialog;
    private JsonResponse mJsonResponseDelete;
    /**
     * Clicked position plus one, so 0 means no row has been opened yet. onActivityResult reloads
     * only when it is at least 1. Inbox and match clicks share it.
     */
    private int mPositionClick;
    private long mTimeReflash = 0;
    /**
     * Set once a first-page response arrives; until then onGetMessageService does nothing.
     */
    private boolean mGetMessageService = false;
    /**
     * True while getMessageService waits for its response. Pull-to-refresh and onGetMessageService
     * skip their reload while it is set.
     */
    private boolean mIsLoadingMessage = false;
    /**
     * Whether getMessageService turns the spinner on when it starts. onGetMessageService sets it
     * from its argument, and the value stays for later loads.
     */
    private boolean mIsRefresh = true;

    private View view;

    /**
     * Inner horizontal list of the match row, taken from the view holder on the first bind. Its
     * layout manager and adapter are created at the same time.
     */
    private RecyclerView mRecyclerViewMatch;
    private LinearLayoutManager mLayoutManagerMatch;
    private RecyclerView.OnScrollListener mScrollListenerMatch;
    /**
     * Rows of the match list, shared with MessageInboxMatchAdapter the same way mListObject is
     * shared with the inbox adapter.
     */
    private List<Object> mListObjectMatch = new ArrayList<>();
    private MessageInboxMatchAdapter mMessageMatchAdapter;
    private JsonResponse mJsonResponseMatch;
    private JsonResponse mJsonResponseMatchScroll;

    private ContactsMatchs mMessageMatch;
    /**
     * Placeholder object added as the first inbox row so the inbox adapter has an item for the
     * match row. A new one replaces it on every full reload.
     */
    private ContactsMatchs mContactsMatchs;
    /**
     * Match paging lock, set while a match request runs and after an error or a short first page.
     */
    private boolean mPauseScrollMatch = false;
    /**
     * Match paging state, on the same scheme as the inbox: limit 10, offsets sent 0, 10, 20, and
     * the last match's id and date as the cursor.
     */
    private int mPageLimitMatch = 10;
    private int mPageOffsetMatch = 0;
    private String mPageLastIdMatch = null;
    private String mPageLastDateMatch = null;

    // ADS
    private FacebookNativeModalPost mFacebookNativeMovalPost;
    private NativeBannerAd mNativeAdInitiates;
    private NativeBannerAd mNativeAd;
    private boolean mNativeCreate = true;

    /**
     * Set when the inbox or the match first-page request returns an error status. Whichever side
     * errors second shows the empty panel. getMessageService clears both whenever it is called.
     */
    private boolean mIsLoadMessage = false;
    private boolean mIsLoadMatch = false;
    private Ad mAd;
    private Ad mAdMain;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen in a fixed order. mApiRetrofit must exist before the first
        // getMessageService call at the end. The adapter and its match placeholder must be
        // attached before any response arrives, because the response handler reads the adapter
        // back from the RecyclerView.
        this.view =  inflater.inflate(R.layout.fragment_message, container, false);

        // Registers this fragment with the host screen through its static reference so the host
        // can call onGetMessageService. When that reference is null, no such calls reach this
        // fragment.
        if (MatchActivity.mMatchActivity != null) {
            MatchActivity.mMatchActivity.setmMessageInterface(this);
        }

        // admob
        setAdmob();

        // Lets onCreateOptionsMenu run so the fragment can replace the toolbar menu.
        setHasOptionsMenu(true);

        setToolBar();

        // not internet
        mNotInternetLinearLayout = (LinearLayout) this.view.findViewById(R.id.not_internet_ll);
        mNotInternetButton = (Button) this.view.findViewById(R.id.not_internet_button);

        getApiRetrofit();

        // empty
        mRelativeLayoutEmpty = (LinearLayout) this.view.findViewById(R.id.message_relativelayoutempty);
        mButtonEmpty = (Button) this.view.findViewById(R.id.message_empty_button);
        mButtonEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mRecyclerView = (RecyclerView) this.view.findViewById(R.id.rv_message_inbox);
        mRecyclerView.setHasFixedSize(true);
        // Current user id from preferences, read once. Every request sends it, and the click
        // handlers compare it with both participants to find the other user.
        userId = SharedPreferencesCustom.getPreferenceUserId(getActivity());
        // Routes long presses on inbox rows to onLongListenerClick; this listener does not forward
        // single taps.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), mRecyclerView, this));

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = (SwipeRefreshLayout) this.view.findViewById(R.id.sr_message_inbox);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

        mMessageInboxAdapter = new MessageInboxAdapter(getActivity(), mListObject);
        mMessageInboxAdapter.setRecyclerViewOnClickListenerHack(this);
        mMessageInboxAdapter.setMessageMatchInterface(this);
        mRecyclerView.setAdapter(mMessageInboxAdapter);

        // set match
        mContactsMatchs = new ContactsMatchs();
        // The match placeholder goes in before any contact so that the match row sits at position
        // 0.
        mMessageInboxAdapter.addListDataSetChanged(mContactsMatchs);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running first-page load is ignored. That load turns the spinner
                // off when it ends or when it schedules a retry.
                if (mIsLoadingMessage) {
                    return;
                }

                // Clearing the lock and marking a full reload lets getMessageService pass its
                // guard while the spinner is on, and makes it rebuild the list from scratch.
                mPauseScroll = false;
                isSwipeRefreshLayoutActive = true;

                mNotInternetLinearLayout.setVisibility(View.GONE);

                // reload the list; getMessageService stops the refresh animation when done
                getMessageService();
            }
        });

        // get list
        getMessageService();

        return this.view;
    }

    /**
     * Installs the toolbar as the activity's action bar so the menu from onCreateOptionsMenu
     * appears in it. setElevation is called only on API 21 and above because the method does not
     * exist below that level.
     */
    private void setToolBar() {
        mToolbar = (Toolbar) this.view.findViewById(R.id.tb_message);
        mToolbar.setTitle(getString(R.string.message_toolbar_title));
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.bringToFront();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6);
        }
        if (getActivity() != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1);

        }
    }

    /**
     * Reload request from the host. It is ignored while the activity is gone or finishing and
     * before the first response arrives. If no first-page load is running, it clears the lock and
     * marks a full reload, but it starts getMessageService only when the stored unread-message
     * count is at least 1; otherwise the flags stay set for the next load. The ad counter advances
     * whether or not a reload starts.
     */
    @Override
    public void onGetMessageService(boolean isLoaded, boolean isRefresh) {
        if (getActivity() != null && !getActivity().isFinishing() && mGetMessageService) {
            if (!mIsLoadingMessage) {
                mPauseScroll = false;
                isSwipeRefreshLayoutActive = true;

                mIsRefresh = isRefresh;
                if (SharedPreferencesCustom.getCountNotificationMessages(getActivity()) >= 1) {
                    getMessageService();
                }
            }

            // admob
            setAdmob();
        }
    }

    /**
     * Passes the stored unread-message total minus the unread count of the contact being opened or
     * deleted. For example, a total of 5 and a contact with 2 unread gives 3. With a stored total
     * of 0 nothing is sent. It must run before the row's unread count is zeroed, or it would
     * subtract 0.
     */
    private void setClearNotificationBottom(int messageRead) {
        if (getActivity() != null) {
            if (SharedPreferencesCustom.getCountNotificationMessages(getActivity()) >= 1) {
                int count = SharedPreferencesCustom.getCountNotificationMessages(getActivity()) - messageRead;
                MatchActivity.clearNotificationBottomMessage(count);
            }
        }
    }

    /**
     * Creates a new ApiRetrofit for the current activity. setDeleteMessageService calls it again
     * before each delete.
     */
    private void getApiRetrofit() {
        //retrofit
        mApiRetrofit = new ApiRetrofit(getActivity());
    }

    /**
     * Loads the first page of contacts. The Retrofit call is built here and executed synchronously
     * on a new thread. The result is handled in a Runnable posted to the UI thread, which updates
     * the list, paging cursor, flags and scroll listener.
     */
    public void getMessageService() {
        // Both error markers start over, so the empty panel reflects only this round.
        mIsLoadMatch = false;
        mIsLoadMessage = false;
        // The first page always starts from contact id 0, offset 0 and no date.
        Integer timeMessage = 0;

        // Skipped when the spinner is on for a reason other than a pull or forced reload, such as
        // a page load from the scroll listener, or when the lock is held. A pull sets
        // isSwipeRefreshLayoutActive first, so its own spinner does not block it.
        if (!(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() && !isSwipeRefreshLayoutActive) && !mPauseScroll) {

            if (mIsRefresh) {
                // With mIsRefresh false, the load runs without the spinner.
                mSwipeRefreshLayout.setRefreshing(true); // enable the progress bar
            }

            // Both flags stay set until the posted handler or the retry runnable clears them.
            // Until then they block paging, pulls and further calls.
            mPauseScroll = true;
            mIsLoadingMessage = true;

            // get adapter
            mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();

            // json params
            final Users users = new Users();
            users.setAddDataRequest("user_id", userId);
            users.setAddDataRequest("last_contact_id", timeMessage);
            users.setAddDataRequest("last_updated_at", null);
            users.setAddDataRequest("last_offset", timeMessage);
            // Only the Call object is created here. The network request happens in execute() on
            // the worker thread, because a blocking network call must stay off the UI thread.
            final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListContacts(users.getAddDataRequest());
            Thread t = new Thread() {
                public void run() {
                    super.run();

                    // call
                    try {
                        // An IOException leaves mJsonResponse null, and so does an unsuccessful
                        // response, whose body() is null. Both take the retry path below.
                        mJsonResponse = callUser.execute().body();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // If the fragment has been detached by now, nothing is posted and the result
                    // is dropped.
                    final Activity activity = getActivity();
                    if (activity != null) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Checked again on the UI thread because the fragment can detach
                                // between posting and running.
                                if (getActivity() == null) {
                                    mJsonResponse = null;
                                    return;
                                }

                                // No response: a retry is scheduled 2000 ms later on a handler of
                                // the UI thread.
                                if (mJsonResponse == null) {
                                    // ERROR CONEXAO INTERNET
                                    // executa novamente depois
                                    updateRunnableReconnect = new Runnable() {
                                        @Override
                                        public void run() {
                                            // The lock and loading flag are cleared and the
                                            // spinner stopped before the retry, so
                                            // getMessageService's guard lets the retry through.
                                            mPauseScroll = false;
                                            mIsLoadingMessage = false;

                                            mSwipeRefreshLayout.setRefreshing(false);

                                            // reconectar
                                            if (mCountServerReconnect <= 1) {
                                                // A counter of 0 or 1 allows another automatic
                                                // attempt; at 2 the retry panel is shown instead.
                                                mCountServerReconnect++;
                                                getMessageService();
                                            } else {
                                                // nao reconecta, mostrar botao
                                                buttonReconnectServer();
                                            }
                                        }
                                    };

                                    // A new Handler on the UI thread replaces the previous one in
                                    // the shared field, and onDestroy uses it to cancel this
                                    // retry.
                                    mHandlerReconnect = new Handler();
                                    mHandlerReconnect.postDelayed(updateRunnableReconnect, 2000);

                                } else {

                                    // Success and error are checked separately, so a status that
                                    // is neither only runs the logout check and the common
                                    // cleanup.
                                    if (mJsonResponse.getStatus().equals("success")) {// check json success

                                        if (mJsonResponse.getSuccess_data() != null) {
                                            //toast success
                                            if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                            }

                                            // The response's user replaces mUser straight away.
                                            // Its level is stored so that setAdmob can decide
                                            // whether ads apply (level 2 or below).
                                            if (mUser == null) {
                                                mUser = new Users();
                                            }
                                            mUser = mJsonResponse.getSuccess_data().getUser();

                                            if (mUser != null) {
                                                // levels usuarios
                                                SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                            }
                                        }

                                        // empty
                                        mRelativeLayoutEmpty.setVisibility(View.GONE);

                                        // reload
                                        if (isSwipeRefreshLayoutActive) {
                                            // Full reload: the old rows go, the adapter is told
                                            // the match row must load again, and a new placeholder
                                            // is put back at position 0 before the new contacts
                                            // are added. The first load from onCreateView skips
                                            // this because the placeholder is already there.
                                            mListObject.clear();

                                            // set match
                                            mMessageInboxAdapter.setIsLoadMatch(false);
                                            mContactsMatchs = new ContactsMatchs();
                                            mMessageInboxAdapter.addListDataSetChanged(mContactsMatchs);
                                        }

                                        // index counts contacts from 1. With at most one contact,
                                        // setEmptyNativeAd is called while handling the first
                                        // contact (index 1); otherwise it is called while handling
                                        // the second (index 2). For example, 5 contacts give one
                                        // call, at index 2. An empty contact array never enters
                                        // the loop, so no call is made.
                                        int index = 1;
                                        boolean isFacebookAds = mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getContact_arr().size() <= 1;

                                        ContactsMatchs mNativeVideo = new ContactsMatchs();
                                        if (mJsonResponse.getSuccess_data() != null)
                                        for (Contacts message : mJsonResponse.getSuccess_data().getContact_arr()) {

                                            // ADS FACEBOOK
                                            if (isFacebookAds) {
                                                if (index == 1) {
                                                    setEmptyNativeAd(index, false);
                                                }
                                            } else {
                                                if (index == 2) {
                                                    setEmptyNativeAd(index, false);
                                                }
                                            }

                                            // le ultimo id
                                            mPageLastId = message.getContactId();
                                            mPageLastDate = message.getUpdated_at();

                                            mMessageInboxAdapter.addListDataSetChanged(message);

                                            index++;
                                        }

                                        // The next page request sends offset 10, the size of this
                                        // first page.
                                        mPageOffset = mPageLimit;
                                        mPauseScroll = false;

                                        // bloqueia o scroll se vier menos que uma pagina
                                        if (mMessageInboxAdapter.getItemCount() < (mPageLimit - 1)) {
                                            mPauseScroll = true;
                                        }

                                        // scroll
                                        getScrollMessageService();
                                    }

                                    // desloga usuario
                                    if (mJsonResponse.getDeslogar() == 1) {
                                        // The server's logout flag is honored whatever the status,
                                        // after the list has been filled on success.
                                        PresenterSettings.logout(getActivity(), getActivity(), false);
                                    }

                                    // On an error status the inbox stops paging and records its
                                    // error. The empty panel appears now only if the match request
                                    // has already reported an error; otherwise
                                    // getMessageServiceMatch shows it when its own error arrives.
                                    if (mJsonResponse.getStatus().equals("error")) {// check json error
                                        //toast error
                                        if (mJsonResponse.getError_data() != null) {
                                            if (mJsonResponse.getError_data().getError_text() != null) {
                                                Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        mPauseScroll = true;

                                        mIsLoadMessage = true;
                                        // set message
                                        if (mIsLoadMatch) {
                                            mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Stop refresh animation
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    // Cleanup for any non-null response: the response is cleared,
                                    // host calls are accepted from now on, pulls and reloads are
                                    // unblocked, and the retry counter is reset. The success or
                                    // error branch set the lock above; for any other status it
                                    // stays held from the start of the call.
                                    mJsonResponse = null;
                                    mGetMessageService = true;
                                    mIsLoadingMessage = false;
                                    mCountServerReconnect = 0;
                                }

                                // Reset for every outcome handled here, including the null case,
                                // so a scheduled automatic retry is not a full reload.
                                isSwipeRefreshLayoutActive = false;
                            }
                        });
                    }
                }
            };
            t.start();

        }

    }

    /**
     * Replaces the inbox paging listener, removing the old one first so that only one stays
     * attached. On each scroll event it checks whether the last row is fully visible and, when
     * nothing is loading, fetches the next page with the stored cursor and appends it.
     */
    private void getScrollMessageService() {

        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The layout manager and adapter are read back from the RecyclerView on every
                // scroll event.
                mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                // get adapter
                mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();

                // load the next page when the last item is visible and nothing is loading
                if (mListObject.size()  == (mLayoutManager.findLastCompletelyVisibleItemPosition() + 1) &&
                        !(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
                        && !mPauseScroll) {
                    // scroll

                    mPauseScroll = true;
                    // The condition above fires when the list size equals the last fully visible
                    // position plus one, for example 11 rows with row 10 fully visible. Turning
                    // the spinner on here also makes getMessageService's guard skip while this
                    // page loads.
                    mSwipeRefreshLayout.setRefreshing(true); // enable the progress bar

                    final Users users = new Users();
                    users.setAddDataRequest("user_id", userId);
                    // Cursor from the previous page: the last contact's id and date, plus the
                    // running offset.
                    users.setAddDataRequest("last_contact_id", mPageLastId);
                    users.setAddDataRequest("last_updated_at", mPageLastDate);
                    users.setAddDataRequest("last_offset", mPageOffset);
                    final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListContacts(users.getAddDataRequest());
                    Thread t = new Thread() {
                        public void run() {
                            super.run();

                            // call
                            try {
                                // Same blocking call on a worker thread; a failure or a missing
                                // body leaves the field null.
                                mJsonResponseScroll = callUser.execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            final Activity activity = getActivity();
                            if (activity != null) {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (getActivity() == null) {
                                            mJsonResponseScroll = null;
                                            return;
                                        }

                                        // A null response, from a network failure or an empty
                                        // body, unlocks paging and shows the retry panel. The
                                        // spinner is still stopped below.
                                        if (mJsonResponseScroll != null) {

                                            // Same status handling as the first page, except that
                                            // contacts are appended at the end and nothing is
                                            // cleared.
                                            if (mJsonResponseScroll.getStatus().equals("success")) {// check json success

                                                if (mJsonResponseScroll.getSuccess_data() != null) {
                                                    //toast success
                                                    if (mJsonResponseScroll.getSuccess_data().getSuccess_text() != null) {
                                                        Toast.makeText(getActivity(), mJsonResponseScroll.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                    }

                                                    if (mUser == null) {
                                                        mUser = new Users();
                                                    }
                                                    mUser = mJsonResponseScroll.getSuccess_data().getUser();

                                                    if (mUser != null) {
                                                        // levels usuarios
                                                        SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                                    }
                                                }

                                                // empty
                                                mRelativeLayoutEmpty.setVisibility(View.GONE);

                                                // setEmptyNativeAd is called once per page, before
                                                // the page's first contact, with the current list
                                                // size as position, which is the end of the list.
                                                int index = 0;
                                                if (mJsonResponseScroll.getSuccess_data() != null)
                                                for (Contacts message : mJsonResponseScroll.getSuccess_data().getContact_arr()) {

                                                    // ADS FACEBOOK
                                                    if (index == 0) {
                                                        setEmptyNativeAd(mListObject.size(), true);
                                                    }

                                                    // le ultimo id
                                                    mPageLastId = message.getContactId();
                                                    mPageLastDate = message.getUpdated_at();

                                                    // Inserted at index mListObject.size(), which
                                                    // appends after the rows already present.
                                                    mMessageInboxAdapter.addListItem(message, mListObject.size());

                                                    index++;
                                                }

                                                // Unlocked for the next page, and the offset
                                                // advances by the page size, for example from 10 to
                                                // 20 and then 30.
                                                mPauseScroll = false;

                                                mPageOffset = mPageOffset + mPageLimit;
                                            }

                                            if (mJsonResponseScroll.getStatus().equals("error")) {// check json error
                                                if (mJsonResponseScroll.getError_data() != null) {
                                                    if (mJsonResponseScroll.getError_data().getError_text() != null) {
                                                        Toast.makeText(getActivity(), mJsonResponseScroll.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                                // An error status keeps inbox paging locked until a
                                                // pull, the retry button or a forced reload clears
                                                // it.
                                                mPauseScroll = true;

                                            }

                                            // desloga usuario
                                            if (mJsonResponseScroll.getDeslogar() == 1) {
                                                PresenterSettings.logout(getActivity(), getActivity(), false);
                                            }

                                        } else {
                                            // Releasing the lock means the next scroll to the
                                            // bottom requests the same cursor and offset again,
                                            // because neither was advanced.
                                            mPauseScroll = false;
                                            buttonReconnectServerScroll();
                                        }

                                        // Stop refresh animation
                                        mSwipeRefreshLayout.setRefreshing(false);

                                        mJsonResponseScroll = null;
                                    }
                                });
                            }
                        }
                    };
                    t.start();

                }
            }
        });
    }

    /**
     * Retry panel for a first page that failed after the automatic retries. The inbox rows,
     * including the match placeholder, are cleared first, and the button starts a full reload,
     * which puts the placeholder back. The match retry loop also ends here, so a match failure
     * empties the inbox list as well.
     */
    private void buttonReconnectServer() {
        mListObject.clear();
        mMessageInboxAdapter.notifyDataSetChanged();

        mTypeServerReconnect = 1;

        mNotInternetLinearLayout.setVisibility(View.VISIBLE);

        mNotInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPauseScroll = false;
                isSwipeRefreshLayoutActive = true;

                mNotInternetLinearLayout.setVisibility(View.GONE);

                // executa
                getMessageService();
            }
        });
    }

    /**
     * Retry panel for a failed page load. The rows stay, and the button only hides the panel,
     * because the released lock already lets the next scroll retry.
     */
    private void buttonReconnectServerScroll() {
        // reconectar a internet
        mTypeServerReconnect = 2;

        mSwipeRefreshLayout.setRefreshing(false);

        mNotInternetLinearLayout.setVisibility(View.VISIBLE);

        mNotInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNotInternetLinearLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the retry panel and records reconnect type 1 without starting a request.
     */
    private void reconectarServer() {
        // reconectar
        mTypeServerReconnect = 1;

        mNotInternetLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the retry panel and records reconnect type 2 without starting a request.
     */
    private void reconectarServerScroll() {
        // reconectar a internet
        mTypeServerReconnect = 2;

        mNotInternetLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Deletes a conversation row. The row is removed from the inbox adapter (type 1) or from the
     * match adapter (any other type) before the request is sent, so it disappears at once. The
     * server result only produces a toast, and the row is not put back on an error or a missing
     * response. The body names the current user, the other participant and the contact id.
     */
    private void setDeleteMessageService(final int position, long contactId, final String id_status_delete, int type) {

        if (type == 1) {
            // get adapter
            mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();
            if (mMessageInboxAdapter != null) {
                mMessageInboxAdapter.removeListItem(position);
            }
        } else {
            // get adapter
            mMessageMatchAdapter = (MessageInboxMatchAdapter) mRecyclerViewMatch.getAdapter();
            if (mMessageMatchAdapter != null) {
                mMessageMatchAdapter.removeListItem(position);
            }
        }

        // A fresh ApiRetrofit is created for this request.
        getApiRetrofit();

        // json params
        Users user = new Users();
        user.setAddDataRequest("my_user_id", userId);
        user.setAddDataRequest("user_id", contactId);
        user.setAddDataRequest("contact_id", id_status_delete);
        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().setDeleteMessageInbox(user.getAddDataRequest());
        Thread t = new Thread() {
            public void run() {
                super.run();

                // call
                try {
                    // A failure or an empty body leaves the response null, and the posted handler
                    // then shows nothing.
                    mJsonResponseDelete = callUser.execute().body();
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

                            if (mJsonResponseDelete != null) {

                                if (mJsonResponseDelete.getStatus().equals("success")) {// check json success

                                    //toast success
                                    if (mJsonResponseDelete.getSuccess_data() != null) {
                                        if (mJsonResponseDelete.getSuccess_data().getSuccess_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponseDelete.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                if (mJsonResponseDelete.getStatus().equals("error")) {// check json error
                                    //toast error
                                    if (mJsonResponseDelete.getError_data() != null) {
                                        if (mJsonResponseDelete.getError_data().getError_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponseDelete.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }

                        }
                    });
                }
            }
        };
        t.start();

    }

    /**
     * Copies the row at position into mMessage. When that row is the match placeholder or anything
     * other than Contacts, mMessage is left as a new empty Contacts. Position must lie inside the
     * list because List.get throws otherwise; callers check only that the list is not empty.
     */
    private void getmListObject(int position) {
        mMessage = new Contacts();
        if (mListObject != null) {
            if (mListObject.size() > 0) {
                if (mListObject.get(position) instanceof Contacts) {
                    mMessage = (Contacts) mListObject.get(position);
                }
            }
        }
    }

    /**
     * Same as getmListObject, for the match list and ContactsMatchs.
     */
    private void getmListObjectMatch(int position) {
        mMessageMatch = new ContactsMatchs();
        if (mListObjectMatch != null) {
            if (mListObjectMatch.size() > 0) {
                if (mListObjectMatch.get(position) instanceof ContactsMatchs) {
                    mMessageMatch = (ContactsMatchs) mListObjectMatch.get(position);
                }
            }
        }
    }

    /**
     * Tap on an inbox row: opens the conversation screen for a result. The sender and receiver
     * extras carry contact_user1 and contact_user2 as stored, whichever of them is the current
     * user.
     */
    @Override
    public void onClickListenerClick(View view, int position) {
        if (mListObject != null) {
            if (mListObject.size() > 0) {
                if (mListObject.get(position) instanceof Contacts) {
                    getmListObject(position);
                    // message
                    Intent intent = new Intent(getActivity(), MessagereadActivity.class);
                    if (mMessage.getContact_user1() == userId) {
                        intent.putExtra("messageDe", mMessage.getContact_user1());
                    } else {
                        intent.putExtra("messageDe", mMessage.getContact_user1());
                    }
                    if (mMessage.getContact_user2() == userId) {
                        intent.putExtra("messagePara", mMessage.getContact_user2());
                    } else {
                        intent.putExtra("messagePara", mMessage.getContact_user2());
                    }
                    intent.putExtra("userName", mMessage.getUserName());
                    intent.putExtra("userThumb", mMessage.getUserThumb());
                    intent.putExtra("contactId", mMessage.getContactId());
                    intent.putExtra("message_read", mMessage.getMessageRead());
                    intent.putExtra("contact_source", mMessage.getContact_source());
                    intent.putExtra("contact_status", mMessage.getContact_status());
                    intent.putExtra("contact_id_status", mMessage.getContact_id_status());

                    // atualiza status do click
                    setClearNotificationBottom(mMessage.getMessageRead());
                    // The unread total was already lowered with the old unread count; only now is
                    // the row marked read and redrawn.
                    mMessage.setMessageRead(0);
                    mMessageInboxAdapter.updateListItem(mMessage, position);

                    // Stored as position + 1 so onActivityResult can tell a real click from the
                    // initial 0.
                    mPositionClick = (position+1);
                    // The conversation's result comes back in onActivityResult with this request
                    // code. PresenterMessage.clearInstance() runs right after the launch.
                    startActivityForResult(intent, RESULT_MESSAGE_CONVERSATION);

                    // limpa o chat
                    PresenterMessage.clearInstance();
                }
            }
        }
    }

    @Override
    public void setList(Object mObject) {

    }

    /**
     * Opens the profile of the other participant. The userId extra is first set from getUserId and
     * then overwritten: contact_user1 is used if it is not the current user, otherwise
     * contact_user2. For example, user1 7 and user2 equal to the current user 3 gives 7.
     */
    @Override
    public void onClickListenerClick(int position) {
        if (mListObject != null) {
            if (mListObject.size() > 0) {
                if (mListObject.get(position) instanceof Contacts) {
                    getmListObject(position);
                    // perfil
                    Intent intent = new Intent(getActivity(), UsersProfileActivity.class);
                    intent.putExtra("userId", mMessage.getUserId());
                    if (mMessage.getContact_user1() != userId) {
                        intent.putExtra("userId", mMessage.getContact_user1());
                    } else {
                        intent.putExtra("userId", mMessage.getContact_user2());
                    }
                    intent.putExtra("userName", mMessage.getUserName());
                    intent.putExtra("userThumb", mMessage.getUserThumb());

                    mPositionClick = (position+1);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Long press forwarded by RecyclerViewTouchListener. Contacts with user level 6 or higher
     * cannot be deleted and only show a toast. Others get a Yes/No dialog, and Yes lowers the
     * unread total and deletes through setDeleteMessageService with type 1.
     */
    @Override
    public void onLongListenerClick(View view, final int position) {
        if (mListObject != null) {
            if (mListObject.size() > 0) {
                if (mListObject.get(position) instanceof Contacts) {
                    getmListObject(position);

                    if (mMessage.getUserLevel() >= 6) {
                        // admin, nao pode ser deletado
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.message_modal_delete_message_error_title_admin), Toast.LENGTH_LONG);
                        toast.show();
                    } else {

                        mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogThemeLight);
                        mAlertDialog.setTitle(getString(R.string.message_modal_delete_title));
                        mAlertDialog.setMessage(getString(R.string.message_modal_delete_message)).setCancelable(true);
                        mAlertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // mMessage is read when Yes is pressed, not when the dialog
                                // opened. The other participant is whichever of the two ids
                                // differs from the current user.
                                long contactId = mMessage.getContact_user1() != userId ? mMessage.getContact_user1() : mMessage.getContact_user2();
                                setClearNotificationBottom(mMessage.getMessageRead());
                                setDeleteMessageService(position, contactId, mMessage.getContactId(), 1);

                            }
                        })
                        .setNegativeButton(getString(R.string.no), null);

                        mAlertDialog.show();
                    }
                }
            }
        }
    }

    //////////////////////////////////////
    /////////////// MATCH ////////////////
    //////////////////////////////////////

    @Override
    public void onBindViewHolderMatch(MessageInboxAdapter.MatchHorizontalViewHolder itemHolder, int position) {

        // First bind of the match row: the inner RecyclerView is taken from the holder and given a
        // horizontal layout, long-press routing and an adapter over mListObjectMatch. Later binds
        // keep these while all three fields are set. Every bind then clears the match lock and
        // starts a first-page match load.
        if (mRecyclerViewMatch == null || mLayoutManagerMatch == null || mMessageMatchAdapter == null) {
            mRecyclerViewMatch = itemHolder.recyclerView;
            mLayoutManagerMatch = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerViewMatch.setLayoutManager(mLayoutManagerMatch);
            mRecyclerViewMatch.setItemAnimator(new DefaultItemAnimator());
            mRecyclerViewMatch.addOnItemTouchListener(new RecyclerViewTouchListenerMatch(getActivity(), mRecyclerViewMatch, this));

            mMessageMatchAdapter = new MessageInboxMatchAdapter(getActivity(), mListObjectMatch);
            mMessageMatchAdapter.setMessageMatchInterface(this);
            mRecyclerViewMatch.setAdapter(mMessageMatchAdapter);
        }

        // liga scroll
        mPauseScrollMatch = false;

        // match callback
        getMessageServiceMatch();
    }

    /**
     * Loads the first page of matches with the same thread and UI-post pattern as
     * getMessageService, guarded only by mPauseScrollMatch and shown without a spinner. It needs
     * mRecyclerViewMatch, so it can only run after onBindViewHolderMatch.
     */
    public void getMessageServiceMatch() {

        if (!mPauseScrollMatch) {

            // Held until a response or the retry runnable releases it.
            mPauseScrollMatch = true;

            // get adapter
            mMessageMatchAdapter = (MessageInboxMatchAdapter) mRecyclerViewMatch.getAdapter();

            // json params
            final Users users = new Users();
            users.setAddDataRequest("user_id", userId);
            // First page: contact id 0, offset 0 and no date.
            users.setAddDataRequest("last_contact_id", 0);
            users.setAddDataRequest("last_updated_at", null);
            users.setAddDataRequest("last_offset", 0);
            final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListContactsMatch(users.getAddDataRequest());
            Thread t = new Thread() {
                public void run() {
                    super.run();

                    // call
                    try {
                        mJsonResponseMatch = callUser.execute().body();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    final Activity activity = getActivity();
                    if (activity != null) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (getActivity() == null) {
                                    mJsonResponseMatch = null;
                                    return;
                                }

                                // The match list is emptied before the response is inspected, so
                                // after a failure the row stays empty until a later load succeeds.
                                mListObjectMatch.clear();
                                mMessageMatchAdapter.notifyDataSetChanged();

                                // No response: the retry uses the counter shared with the inbox
                                // load, so failures on both sides count together. Once that
                                // counter is used up, the inbox retry panel is shown and the inbox
                                // rows are cleared.
                                if (mJsonResponseMatch == null) {
                                    // ERROR CONEXAO INTERNET
                                    // executa novamente depois
                                    updateRunnableReconnect = new Runnable() {
                                        @Override
                                        public void run() {
                                            mPauseScrollMatch = false;
                                            // reconectar
                                            if (mCountServerReconnect <= 1) {
                                                mCountServerReconnect++;
                                                getMessageServiceMatch();
                                            } else {
                                                // nao reconecta, mostrar botao
                                                buttonReconnectServer();
                                            }
                                        }
                                    };

                                    mHandlerReconnect = new Handler();
                                    mHandlerReconnect.postDelayed(updateRunnableReconnect, 2000);

                                } else {

                                    if (mJsonResponseMatch.getStatus().equals("success")) {// check json success

                                        if (mJsonResponseMatch.getSuccess_data() != null) {
                                            //toast success
                                            if (mJsonResponseMatch.getSuccess_data().getSuccess_text() != null) {
                                                Toast.makeText(getActivity(), mJsonResponseMatch.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        // On success the inbox adapter is told to show its
                                        // contacts title; an error sets it back to false.
                                        mMessageInboxAdapter.setIsLoadContactTitle(true);
                                        if (mJsonResponseMatch.getSuccess_data() != null)
                                        for (Contacts message : mJsonResponseMatch.getSuccess_data().getContact_arr()) {
                                            // Each Contacts item is copied field by field into a
                                            // ContactsMatchs for the match adapter. Fields not
                                            // listed here keep their ContactsMatchs defaults.
                                            ContactsMatchs matchs = new ContactsMatchs();
                                            matchs.setContact_id(message.getContactId());
                                            matchs.setContact_user1(message.getContact_user1());
                                            matchs.setContact_user2(message.getContact_user2());
                                            matchs.setContact_date(message.getContact_date());
                                            matchs.setContact_read(message.getContact_read());
                                            matchs.setContact_source(message.getContact_source());
                                            matchs.setContact_status(message.getContact_status());
                                            matchs.setUserThumb(message.getUserThumb());
                                            matchs.setUserName(message.getUserName());

                                            mMessageMatchAdapter.addListDataSetChanged(matchs);

                                            // le ultimo id
                                            mPageLastIdMatch = message.getContactId();
                                            mPageLastDateMatch = message.getUpdated_at();
                                        }

                                        // The next match page sends offset 10. Fewer than 9
                                        // adapter items keeps match paging locked.
                                        mPageOffsetMatch = mPageLimitMatch;
                                        mPauseScrollMatch = false;

                                        // bloqueia o scroll se vier menos que uma pagina
                                        if (mMessageMatchAdapter.getItemCount() < (mPageLimitMatch -1)) {
                                            mPauseScrollMatch = true;
                                        }

                                        // scroll
                                        getScrollMessageServiceMatch();

                                    }

                                    // desloga usuario
                                    if (mJsonResponseMatch.getDeslogar() == 1) {
                                        PresenterSettings.logout(getActivity(), getActivity(), false);
                                    }

                                    if (mJsonResponseMatch.getStatus().equals("error")) {// check json error
                                        if (mJsonResponseMatch.getError_data() != null) {
                                            if (mJsonResponseMatch.getError_data().getError_text() != null) {
                                                Toast.makeText(getActivity(), mJsonResponseMatch.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        // remove a primeira da lista, porque e vazia
                                        mMessageInboxAdapter.setIsLoadContactTitle(false);
                                        // The row is removed only when position 0 really is the
                                        // placeholder, so an error that arrives after the
                                        // placeholder is gone removes no contact.
                                        if (mListObject != null) {
                                            if (mListObject.size() > 0) {
                                                if (mListObject.get(0) instanceof ContactsMatchs) {
                                                    mMessageInboxAdapter.removeListItem(0);
                                                }
                                            }
                                        }

                                        mPauseScrollMatch = true;

                                        // Records the match error. The empty panel appears only if
                                        // the inbox request has already reported an error.
                                        mIsLoadMatch = true;

                                        // set message
                                        if (mIsLoadMessage) {
                                            mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // The counter is reset and the response cleared for any
                                    // non-null response. No spinner is involved on this side.
                                    mCountServerReconnect = 0;
                                    mJsonResponseMatch = null;

                                }

                            }
                        });
                    }
                }
            };
            t.start();

        }
    }

    /**
     * Match paging listener, on the same scheme as the inbox one but without the spinner check or
     * a retry panel. A null response leaves mPauseScrollMatch held, so match paging stays stopped
     * until the next bind or first-page load releases it.
     */
    private void getScrollMessageServiceMatch() {

        mRecyclerViewMatch.removeOnScrollListener(mScrollListenerMatch);
        mRecyclerViewMatch.addOnScrollListener(mScrollListenerMatch = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mLayoutManagerMatch = (LinearLayoutManager) mRecyclerViewMatch.getLayoutManager();

                // get adapter
                mMessageMatchAdapter = (MessageInboxMatchAdapter) mRecyclerViewMatch.getAdapter();

                // load the next page when the last item is visible and nothing is loading
                if (mListObjectMatch.size()  == (mLayoutManagerMatch.findLastCompletelyVisibleItemPosition() + 1) &&
                        !mPauseScrollMatch) {
                    // scroll

                    mPauseScrollMatch = true;

                    // Reached when the last match is fully visible and the lock is free; the lock
                    // is taken just before this.
                    final Users users = new Users();
                    users.setAddDataRequest("user_id", userId);
                    users.setAddDataRequest("last_contact_id", mPageLastIdMatch);
                    users.setAddDataRequest("last_updated_at", mPageLastDateMatch);
                    users.setAddDataRequest("last_offset", mPageOffsetMatch);
                    final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListContactsMatch(users.getAddDataRequest());
                    Thread t = new Thread() {
                        public void run() {
                            super.run();

                            // call
                            try {
                                mJsonResponseMatchScroll = callUser.execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            final Activity activity = getActivity();
                            if (activity != null) {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (getActivity() == null) {
                                            mJsonResponseMatchScroll = null;
                                            return;
                                        }

                                        if (mJsonResponseMatchScroll != null) {

                                            if (mJsonResponseMatchScroll.getStatus().equals("success")) {// check json success

                                                if (mJsonResponseMatchScroll.getSuccess_data() != null) {
                                                    //toast success
                                                    if (mJsonResponseMatchScroll.getSuccess_data().getSuccess_text() != null) {
                                                        Toast.makeText(getActivity(), mJsonResponseMatchScroll.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                if (mJsonResponseMatchScroll.getSuccess_data() != null)
                                                for (Contacts message : mJsonResponseMatchScroll.getSuccess_data().getContact_arr()) {

                                                    ContactsMatchs matchs = new ContactsMatchs();
                                                    matchs.setContact_id(message.getContactId());
                                                    matchs.setContact_user1(message.getContact_user1());
                                                    matchs.setContact_user2(message.getContact_user2());
                                                    matchs.setContact_date(message.getContact_date());
                                                    matchs.setContact_read(message.getContact_read());
                                                    matchs.setContact_source(message.getContact_source());
                                                    matchs.setContact_status(message.getContact_status());
                                                    matchs.setUserThumb(message.getUserThumb());
                                                    matchs.setUserName(message.getUserName());

                                                    // le ultimo id
                                                    mPageLastIdMatch = message.getContactId();
                                                    mPageLastDateMatch = message.getUpdated_at();

                                                    // Appended after the existing matches, while the
                                                    // cursor above moves on with each one.
                                                    mMessageMatchAdapter.addListItem(matchs, mListObjectMatch.size());
                                                }

                                                // Unlocked, and the offset advances by 10, for
                                                // example from 10 to 20.
                                                mPauseScrollMatch = false;

                                                mPageOffsetMatch = mPageOffsetMatch + mPageLimitMatch;
                                            }

                                            if (mJsonResponseMatchScroll.getStatus().equals("error")) {// check json error
                                                if (mJsonResponseMatchScroll.getError_data() != null) {
                                                    if (mJsonResponseMatchScroll.getError_data().getError_text() != null) {
                                                        Toast.makeText(getActivity(), mJsonResponseMatchScroll.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                // An error keeps match paging locked.
                                                mPauseScrollMatch = true;

                                            }

                                            // desloga usuario
                                            if (mJsonResponseMatchScroll.getDeslogar() == 1) {
                                                PresenterSettings.logout(getActivity(), getActivity(), false);
                                            }

                                        }

                                        mJsonResponseMatchScroll = null;

                                    }
                                });
                            }
                        }
                    };
                    t.start();

                }
            }
        });
    }

    @Override
    public void onClickMatchListenerClick(View view, int position) {

    }

    /**
     * Tap on a match: opens the conversation for a result with the match's fields. contact_read
     * serves as the unread count, so the unread total is lowered by it before it is zeroed and the
     * row is redrawn.
     */
    @Override
    public void onClickMatchListenerClick(int position) {
        if (mListObjectMatch != null) {
            if (mListObjectMatch.size() > 0) {
                if (mListObjectMatch.get(position) instanceof ContactsMatchs) {
                    getmListObjectMatch(position);
                    // message
                    Intent intent = new Intent(getActivity(), MessagereadActivity.class);
                    if (mMessageMatch.getContact_user1() == userId) {
                        intent.putExtra("messageDe", mMessageMatch.getContact_user1());
                    } else {
                        intent.putExtra("messageDe", mMessageMatch.getContact_user1());
                    }
                    if (mMessageMatch.getContact_user2() == userId) {
                        intent.putExtra("messagePara", mMessageMatch.getContact_user2());
                    } else {
                        intent.putExtra("messagePara", mMessageMatch.getContact_user2());
                    }
                    intent.putExtra("userName", mMessageMatch.getUserName());
                    intent.putExtra("userThumb", mMessageMatch.getUserThumb());
                    intent.putExtra("contactId", mMessageMatch.getContact_id());
                    intent.putExtra("message_read", mMessageMatch.getContact_read());
                    intent.putExtra("contact_source", mMessageMatch.getContact_source());
                    intent.putExtra("contact_status", mMessageMatch.getContact_status());
                    intent.putExtra("contact_id_status",mMessageMatch.getContact_id_status());

                    // atualiza status do click
                    setClearNotificationBottom(mMessageMatch.getContact_read());
                    mMessageMatch.setContact_read(0);
                    mMessageMatchAdapter.updateListItem(mMessageMatch, position);

                    mPositionClick = (position+1);
                    startActivityForResult(intent, RESULT_MESSAGE_CONVERSATION);

                    // limpa o chat
                    PresenterMessage.clearInstance();
                }
            }
        }
    }

    /**
     * Long press on a match: same level rule and dialog as the inbox, but the delete uses type 2
     * so that the row leaves the match adapter.
     */
    @Override
    public void onLongMatchListenerClick(View view, final int position) {
        if (mListObjectMatch != null) {
            if (mListObjectMatch.size() > 0) {
                if (mListObjectMatch.get(position) instanceof ContactsMatchs) {
                    getmListObjectMatch(position);

                    if (mMessageMatch.getUserLevel() >= 6) {
                        // admin, nao pode ser deletado
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.message_modal_delete_message_error_title_admin), Toast.LENGTH_LONG);
                        toast.show();
                    } else {

                        mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogThemeLight);
                        mAlertDialog.setTitle(getString(R.string.message_modal_delete_title));
                        mAlertDialog.setMessage(getString(R.string.message_modal_delete_message)).setCancelable(true);
                        mAlertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                long contactId = mMessageMatch.getContact_user1() != userId ? mMessageMatch.getContact_user1() : mMessageMatch.getContact_user2();
                                setClearNotificationBottom(mMessageMatch.getContact_read());
                                setDeleteMessageService(position, contactId, mMessageMatch.getContact_id(), 2);

                            }
                        })
                        .setNegativeButton(getString(R.string.no), null);

                        mAlertDialog.show();
                    }
                }
            }
        }
    }

    //////////////////////////////////////
    ////////////  ONCLICK  ///////////////
    //////////////////////////////////////

    // classe para click no RecyclerView
    private static class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Every touch is fed to the detector through onInterceptTouchEvent. Only long presses
         * reach the fragment, as onLongListenerClick with the row's layout position.
         */
        private Context mContext;
        private GestureDetector mGestureDetector;
        private MessageInterface mRecyclerViewOnClickListenerHack;

        public RecyclerViewTouchListener(Context c, final RecyclerView rv, MessageInterface rvh) {
            mContext = c;
            mRecyclerViewOnClickListenerHack = rvh;

            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // The looked-up view is not used. Returning true only reports the tap as
                    // handled to the detector, and no click is forwarded from here.
                    rv.findChildViewUnder(e.getX(), e.getY());

                    return(true);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());

                    if (cv != null && mRecyclerViewOnClickListenerHack != null) {
                        // The layout position is used as an index into mListObject, so the
                        // placeholder at position 0 puts contacts at 1 and above.
                        mRecyclerViewOnClickListenerHack.onLongListenerClick(cv, rv.getChildLayoutPosition(cv));
                    }
                }
            });

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returning false means the listener never intercepts, so rows and scrolling still
            // receive the events while the detector only watches them.
            mGestureDetector.onTouchEvent(e);
            return(false);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    // classe para click no RecyclerView
    private static class RecyclerViewTouchListenerMatch implements RecyclerView.OnItemTouchListener {

        /**
         * Same touch routing for the match row, forwarding long presses to
         * onLongMatchListenerClick.
         */
        private Context mContext;
        private GestureDetector mGestureDetector;
        private MessageMatchInterface mMessageMatchInterface;

        public RecyclerViewTouchListenerMatch(Context c, final RecyclerView rv, MessageMatchInterface rvh) {
            mContext = c;
            mMessageMatchInterface = rvh;

            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    rv.findChildViewUnder(e.getX(), e.getY());

                    return(true);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());

                    if (cv != null && mMessageMatchInterface != null) {
                        // The layout position in the horizontal list indexes mListObjectMatch.
                        mMessageMatchInterface.onLongMatchListenerClick(cv, rv.getChildLayoutPosition(cv));
                    }
                }
            });

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Watches without intercepting, as in the inbox listener.
            mGestureDetector.onTouchEvent(e);
            return(false);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    private void setEmptyNativeAd(final int position, final boolean isScroll) {
        if (isAdded()) {
            getActivity();
        }

    }

    /**
     * Releases any ad objects that were created and cancels the retry runnable held in the shared
     * handler fields, so a pending retry does not run on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFacebookNativeMovalPost != null) {
            mFacebookNativeMovalPost.modalNativeAdsDestroy();
        }

        if (mNativeAdInitiates != null) {
            mNativeAdInitiates.destroy();
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        if (mHandlerReconnect != null && updateRunnableReconnect != null) {
            mHandlerReconnect.removeCallbacks(updateRunnableReconnect);
        }
    }

    /**
     * Publishes the menu through MatchActivity's static field, then replaces its items with the
     * empty menu resource.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MatchActivity.mFragmentMessageMenu = menu;
        menu.clear();
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Home closes the host activity; the method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }

        return true;
    }

    /**
     * Handles the conversation screen's result. Only RESULT_OK with request code 5 is processed,
     * and data must be non-null there. A nonzero is_delete_message and a returned message_last
     * each trigger their own full reload, so when both are present two reloads start.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_MESSAGE_CONVERSATION) {

            int typeMessage = data.getIntExtra("is_delete_message", 0);

            if (typeMessage != 0) {

                // Reloads only when a row was opened from this fragment (position + 1 at least 1)
                // and the activity is still alive.
                if (mPositionClick >= 1) {
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        // reload
                        mPauseScroll = false;
                        isSwipeRefreshLayoutActive = true;
                        getMessageService();
                    }
                }

            }

            Message messageLast = (Message) data.getSerializableExtra("message_last");

            if (messageLast != null) {
                if (mPositionClick >= 1) {
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        // reload
                        mPauseScroll = false;
                        isSwipeRefreshLayoutActive = true;
                        getMessageService();
                    }
                }
            }

        }
    }

    /**
     * Counts qualifying calls in preferences and shows an interstitial on every fifth one.
     * Starting from 0, the counter goes 1, 2, 3, 4, and the call that finds 4 resets it to 0 and
     * shows the ad. Only users whose stored level is 2 or below qualify, and only while the
     * activity is alive. Called from onCreateView and onGetMessageService.
     */
    private void setAdmob() {
      // admob
      if (getActivity() != null && !getActivity().isFinishing() && SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
          if (SharedPreferencesCustom.getPreferenceAdsShowMessages(getActivity()) >= 4) {
              SharedPreferencesCustom.setPreferenceAdsShowMessages(getActivity(), 0);
              GoogleAdmobInterstitialAd.setGoogleInterstitialAd(getActivity(), getString(R.string.admob_app_id_interstitialad_messages));
          } else {
              SharedPreferencesCustom.setPreferenceAdsShowMessages(getActivity(), SharedPreferencesCustom.getPreferenceAdsShowMessages(getActivity()) + 1);
          }
      }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void mNativeAdInitiates() {}
}
