/*
 * Shows the signed-in user's match contacts in a RecyclerView, fetches them from the server in
 * pages, mixes native-ad placeholder rows into the list, opens a chat or a profile on tap, and
 * deletes a contact after a long-press confirmation. Setup is deferred until the fragment first
 * becomes visible: setUserVisibleHint runs isVisibleFragment once, which wires the views and the
 * adapter over the shared mListObject and then calls getMessageService for the first page. A
 * successful first page attaches getScrollMessageService, which requests further pages using the
 * last contact id, date and offset. Each request runs Retrofit synchronously on a new Thread and
 * handles the result on the UI thread. The mPauseScroll flag and the swipe spinner's refreshing
 * state together act as the lock that keeps requests from overlapping.
 */
package com.lanrazo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeBannerAd;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessageActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.adapters.MessageInboxAdapter;
import com.lanrazo.facebook.FacebookNativeModalPost;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.MessageInterface;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Message;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterMessage;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements MessageInterface so that the adapter and RecyclerViewTouchListener report row taps
 * and long presses back to this fragment by list position.
 */
public class MessageMatchFragment extends Fragment implements MessageInterface
{

    private static final String TAG = MessageMatchFragment.class.getName();

    private Button mButtonEmpty;
    private LinearLayout mRelativeLayoutEmpty;
    private LinearLayout mNotInternetLinearLayout;
    private Button mNotInternetButton;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageInboxAdapter mMessageInboxAdapter;
    /**
     * Backing list shared with MessageInboxAdapter, holding Contacts rows and EmptyNativeAds
     * placeholders, so every position used by clicks, deletes and results counts the ad rows too.
     */
    private List<Object> mListObject = new ArrayList<>();
    /**
     * Contact most recently picked by getmListObject; the click handlers, the delete flow and
     * onActivityResult all read whatever entry was selected last.
     */
    private Contacts mMessage;
    /**
     * Page size; the first page sets mPageOffset to this value and each scroll page adds it again,
     * giving 10, 20, 30 and so on.
     */
    private int mPageLimit = 10;
    private int mPageOffset = 0;
    /**
     * Paging cursor taken from the last contact of the most recent response and sent with the next
     * scroll request.
     */
    private String mPageLastId = null;
    private String mPageLastDate = null;
    /**
     * Request lock: it is set while a request is in flight and also stays set after a short first
     * page or a server error, which blocks further loading until something clears it.
     */
    private boolean mPauseScroll = false;

    private long userId;
    private ApiRetrofit mApiRetrofit;
    /**
     * Written by the worker thread and read by the UI-thread runnable, then set back to null after
     * handling, so a null value at the next check means that request produced no body.
     */
    private JsonResponse mJsonResponse;

    /**
     * Nothing in this class sets it to false, so each run of isVisibleFragment calls
     * mNativeAdInitiates.
     */
    private boolean mNativeCreate = true;
    private AlertDialog.Builder mAlertDialog;

    /**
     * Request code used when opening the chat screen; onActivityResult acts only on results
     * carrying this code.
     */
    private final int RESULT_MODAL_ADS = 115;

    /**
     * Modal ad created in onActivityResult and released in onDestroy.
     */
    private FacebookNativeModalPost mFacebookNativeMovalPost;

    // View
    private View view;

    // Fragment ativo não fica clicando
    private boolean isVisibleMessageActive = false;

    // Facebook Native Ads
    private NativeBannerAd mNativeAdInitiates;
    private NativeBannerAd mNativeAd;
    private Ad mAd;

    // Position Click
    private int mPositionClick;

    // Reconnect Server
    private Handler mHandlerReconnect;
    /**
     * Pending automatic retry of the first-page load, kept in a field so onDestroy can remove it
     * from mHandlerReconnect.
     */
    private Runnable updateRunnableReconnect;
    /**
     * Counts automatic retries. The check allows values 0 and 1, so two retries run before the
     * offline button appears: 0 becomes 1, 1 becomes 2, and at 2 the button is shown. Nothing in
     * this class resets it, so every later failure goes straight to the button.
     */
    private int mCountServerReconnect = 0;
    private int mTypeServerReconnect = 0; // 0 Carregamento, 1 load, 2 onScroll

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MessageMatchFragment()
    {

    }

    /**
     * Only inflates and stores the layout; all wiring waits for isVisibleFragment, which needs
     * this view to be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_message_match, container, false);

        return view;

    }

    /**
     * One-time setup. The order matters: the Retrofit client, RecyclerView, swipe layout and
     * adapter must all exist before getMessageService runs, because that method reads each of them
     * immediately.
     */
    private void isVisibleFragment()
    {

        // Enables the options menu so that onOptionsItemSelected receives the home button.
        setHasOptionsMenu(true);

        if (mNativeCreate)
        {
            mNativeAdInitiates();
        }

        // Reconnect Server
        mNotInternetLinearLayout = view.findViewById(R.id.not_internet_ll);
        mNotInternetButton = view.findViewById(R.id.not_internet_button);

        // Must run before getMessageService, which builds its call from mApiRetrofit.
        getApiRetrofit();

        mRelativeLayoutEmpty = view.findViewById(R.id.message_relativelayoutempty);
        mButtonEmpty = view.findViewById(R.id.message_empty_button);
        mButtonEmpty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The empty-state button closes the host activity rather than reloading.
                getActivity().finish();
            }
        });

        mRecyclerView = view.findViewById(R.id.rv_message_inbox);
        mRecyclerView.setHasFixedSize(true);

        // Read once here; used in every request and to tell which side of a contact is the other
        // participant.
        userId = SharedPreferencesCustom.getPreferenceUserId(getActivity());

        //add ItemTouchListener
        mRecyclerView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), mRecyclerView, this));

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Button REFRESH Layout
        mSwipeRefreshLayout = view.findViewById(R.id.sr_message_inbox);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        // Adapter
        mMessageInboxAdapter = new MessageInboxAdapter(getActivity(), mListObject);
        // The adapter delivers row taps to the onClickListenerClick overloads of this fragment.
        mMessageInboxAdapter.setRecyclerViewOnClickListenerHack(this);

        mRecyclerView.setAdapter(mMessageInboxAdapter);
        // Pull-to-refresh does not reload data: it leaves the spinner on for 2000 ms, and during
        // that time both getMessageService and the scroll loader refuse to start because they
        // check isRefreshing.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Handler h = new Handler();
                h.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // First-page load; a successful result also registers the scroll paging listener.
        getMessageService();

    }

    /**
     * ViewPager visibility callback. The first time the page becomes visible it schedules the
     * one-time setup, and every time it becomes visible it reapplies unread state to the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // The flag is set before posting, so repeated visible hints schedule setup only once. If
        // view is still null when the posted task runs, setup is skipped and later hints do not
        // schedule it again.
        if (isVisibleToUser && !isVisibleMessageActive)
        {

            isVisibleMessageActive = true;

            // Posting with a 1 ms delay moves setup out of the hint callback and onto the next
            // main-looper turn; the view check covers hints that arrive before onCreateView.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(view != null)
                    {
                        isVisibleFragment();
                    }
                }
            }, 1);

        }

        // Quando Userball no topo, se houver pendencia de leintura, ele le
        if(isVisibleToUser)
        {

            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    // Refreshes the unread markers through MessageActivity using the current
                    // adapter and the shared list.
                    if(view != null)
                    {
                        // RefreshList
                        mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();

                        //RefreshList
                        MessageActivity.refreshUpdateListNoRead(mListObject, mMessageInboxAdapter);

                        //RefreshList
                        MessageActivity.refreshUpdateListNoRead(mListObject, mMessageInboxAdapter);
                    }

                }
            }, 1);

        }

    }

    /**
     * Clears the bottom-bar message badge through MatchActivity, but only while the stored count
     * of message notifications is at least 1.
     */
    private void setClearNotificationBottom()
    {

        // Clear Notification
        if(getActivity() != null)
        {
            if (SharedPreferencesCustom.getCountNotificationMessages(getActivity()) >= 1)
            {
                MatchActivity.clearNotificationBottomMessage(0);
            }
        }

    }

    /**
     * Builds a new client on each call; both setup and every delete go through here.
     */
    private void getApiRetrofit()
    {
        mApiRetrofit = new ApiRetrofit(getActivity());
    }

    /**
     * Loads the first page. It sets the lock, sends zeroed cursor fields, executes the call on a
     * worker thread and handles the body on the UI thread: it adds contacts and one ad
     * placeholder, updates the cursor, retries or shows the offline panel when no body arrives,
     * and shows the empty layout on error.
     */
    public void getMessageService()
    {

        // Refuses to start while the swipe spinner is showing or while mPauseScroll is set.
        if(mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())
        {
            // Bloquei qualquer comando novo
            if(!mPauseScroll)
            {

                // Button REFRESH
                mSwipeRefreshLayout.setRefreshing(true);

                // The lock is released on success and by the retry task, but stays set after an
                // error.
                mPauseScroll = true;

                mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();

                Users user = new Users();

                // Unlike the scroll loader, which sends the saved cursor, the first page sends
                // contact id 0, a null date and offset 0.
                user.setAddDataRequest("user_id", userId);
                user.setAddDataRequest("last_contact_id", 0);
                user.setAddDataRequest("last_updated_at", null);
                user.setAddDataRequest("last_offset", 0);

                // The call object is built on the UI thread and executed on the worker thread
                // below.
                final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListContactsMatch(user.getAddDataRequest());

                new Thread()
                {
                    @Override
                    public void run()
                    {

                        super.run();

                        try
                        {
                            // Call
                            Response<JsonResponse> response = callUser.execute();

                            // Retrofit's body() is null for non-2xx responses, so a server error
                            // status takes the same retry path as an IOException.
                            mJsonResponse = response.body();

                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        // If the fragment is detached by now, the result is dropped and
                        // mPauseScroll stays set.
                        final Activity activity = getActivity();
                        if (activity != null)
                        {

                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    // Checked again on the UI thread because the fragment can
                                    // detach between posting and running.
                                    if (getActivity() == null)
                                    {
                                        mJsonResponse = null;
                                        return;
                                    }

                                    // No body arrived, so a retry is scheduled for 2000 ms later
                                    // instead of updating the list.
                                    if(mJsonResponse == null)
                                    {

                                        updateRunnableReconnect = new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {

                                                // Lock and spinner are released first; otherwise the
                                                // getMessageService call below would return without
                                                // doing anything.
                                                mPauseScroll = false;
                                                mSwipeRefreshLayout.setRefreshing(false);

                                                if (mCountServerReconnect <= 1)
                                                {

                                                    mCountServerReconnect ++;

                                                    getMessageService();

                                                } else
                                                {
                                                    buttonReconnectServer();
                                                }

                                            }
                                        };

                                        // Handler and runnable are kept together so onDestroy can
                                        // cancel a retry that is still pending.
                                        mHandlerReconnect = new Handler();
                                        mHandlerReconnect.postDelayed(updateRunnableReconnect, 2000);

                                    } else
                                    {
                                        if (mJsonResponse.getStatus().equals("success"))
                                        {

                                            if (mJsonResponse.getSuccess_data() != null)
                                            {
                                                if (mJsonResponse.getSuccess_data().getSuccess_text() != null)
                                                {
                                                    Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                }
                                            }

                                            // Layout Empty
                                            mRelativeLayoutEmpty.setVisibility(View.GONE);

                                            // Chooses where the single ad placeholder goes. With 0
                                            // or 1 contacts it goes at index 0, giving [ad, c1].
                                            // With 5 contacts it is inserted at index 1 just
                                            // before the second contact is added, giving [c1, ad,
                                            // c2, ..., c5]. With 0 contacts the loop never runs
                                            // and no ad is added.
                                            boolean mFlagShow;
                                            int mPositionShow = 0;

                                            if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getContact_arr().size() <= 1)
                                            {
                                                mFlagShow = true;
                                            } else
                                            {
                                                mFlagShow = false;
                                            }

                                            if (mJsonResponse.getSuccess_data() != null)
                                            for (Contacts contact : mJsonResponse.getSuccess_data().getContact_arr())
                                            {

                                                // Native Ads 1 vez - Add view
                                                if(mFlagShow)
                                                {
                                                    // The indices are absolute positions in mListObject,
                                                    // so this placement assumes the list is empty before
                                                    // the first page arrives.
                                                    if(mPositionShow == 0)
                                                    {
                                                        setEmptyNativeAd(mPositionShow);
                                                    }
                                                } else
                                                {
                                                    if(!mFlagShow)
                                                    {
                                                        if(mPositionShow == 1)
                                                        {
                                                            setEmptyNativeAd(mPositionShow);
                                                        }
                                                    }
                                                }

                                                // Overwritten for every contact, so the cursor ends
                                                // at the last contact of the page.
                                                mPageLastId = contact.getContactId();
                                                mPageLastDate = contact.getUpdated_at();

                                                // Add New Items
                                                mMessageInboxAdapter.addListDataSetChanged(contact);
                                                // Counts contacts only; the placeholder does not
                                                // advance it.
                                                mPositionShow++;

                                            }

                                            // After the first page the offset equals the page
                                            // size, 10.
                                            mPageOffset = mPageLimit;
                                            mPauseScroll = false;

                                            // Poucos itens: bloqueia o carregamento no scroll
                                            if (mMessageInboxAdapter.getItemCount() < (mPageLimit - 1))
                                            {
                                                // A first page that leaves fewer than 9 adapter
                                                // items, for example 7, keeps the lock set, so
                                                // scrolling never asks for a second page.
                                                mPauseScroll = true;
                                            }

                                            // addOnScrollListener appends, so each successful
                                            // first-page load registers another listener. They
                                            // share mPauseScroll, so only the first listener to
                                            // reach the check in a scroll event starts a request.
                                            getScrollMessageService();

                                        }

                                        // The logout flag is honoured whatever the status is.
                                        if (mJsonResponse.getDeslogar() == 1)
                                        {
                                            PresenterSettings.logout(getActivity(), getActivity(), false);
                                        }

                                        if (mJsonResponse.getStatus().equals("error"))
                                        {
                                            if (mJsonResponse.getError_data() != null)
                                            {
                                                if (mJsonResponse.getError_data().getError_text() != null)
                                                {
                                                    Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                }
                                            }

                                            // Leaving the lock set after an error blocks both
                                            // scroll paging and any later getMessageService call
                                            // in this fragment.
                                            mPauseScroll = true;

                                            // Layout Empty
                                            mRelativeLayoutEmpty.setVisibility(View.VISIBLE);

                                        }

                                        // Clear Notification
                                        setClearNotificationBottom();

                                        // Stops the spinner that was started when this request
                                        // began.
                                        mSwipeRefreshLayout.setRefreshing(false);

                                        // Cleared so that the next request's null check reflects
                                        // only its own response.
                                        mJsonResponse = null;

                                    }

                                }
                            });

                        }

                    }

                }.start();

            }

        }

    }

    /**
     * Registers a scroll listener that requests the next page whenever the last list entry is
     * fully visible, appending one ad placeholder and that page's contacts at the end of the list.
     */
    private void getScrollMessageService()
    {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy)
            {

                super.onScrolled(recyclerView, dx, dy);

                // Layout manager and adapter are read fresh on each scroll event rather than
                // relying on the fields.
                mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                // RefreshList
                mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();

                // Last item fully visible: load next page
                if(mListObject.size() == (mLayoutManager.findLastCompletelyVisibleItemPosition() + 1))
                {
                    // Uses the same two guards as getMessageService, so a first-page load, a
                    // pull-to-refresh spinner or an earlier scroll request blocks this one.
                    if(mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())
                    {
                        if(!mPauseScroll)
                        {

                            // Set synchronously before the thread starts, so the many onScrolled
                            // calls of a single fling start at most one request.
                            mPauseScroll = true;

                            // Button REFRESH
                            mSwipeRefreshLayout.setRefreshing(true);

                            Users user = new Users();

                            // The cursor comes from the previous page; after the first page this
                            // sends offset 10 along with the last contact's id and date.
                            user.setAddDataRequest("user_id", userId);
                            user.setAddDataRequest("last_contact_id", mPageLastId);
                            user.setAddDataRequest("last_updated_at", mPageLastDate);
                            user.setAddDataRequest("last_offset", mPageOffset);

                            final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListContactsMatch(user.getAddDataRequest());

                            new Thread()
                            {
                                @Override
                                public void run()
                                {

                                    super.run();

                                    try
                                    {
                                        // Call
                                        Response<JsonResponse> response = callUser.execute();

                                        // A non-2xx response leaves this null, just as an
                                        // IOException does.
                                        mJsonResponse = response.body();

                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    final Activity activity = getActivity();
                                    if (activity != null)
                                    {
                                        activity.runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {

                                                if (getActivity() == null)
                                                {
                                                    mJsonResponse = null;
                                                    return;
                                                }

                                                // Unlike the first page, a missing body here gets no
                                                // automatic retry: the offline panel is shown and
                                                // the lock is released.
                                                if (mJsonResponse != null)
                                                {

                                                    if (mJsonResponse.getStatus().equals("success"))
                                                    {

                                                        if (mJsonResponse.getSuccess_data() != null)
                                                        {
                                                            if (mJsonResponse.getSuccess_data().getSuccess_text() != null)
                                                            {
                                                                Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                        // Layout Empty
                                                        mRelativeLayoutEmpty.setVisibility(View.GONE);

                                                        // Each page gets one placeholder, appended before
                                                        // its first contact: with 11 entries already in the
                                                        // list, the ad goes to index 11 and the contacts
                                                        // follow it. An empty page adds no ad.
                                                        int mPositionShow = 0;

                                                        if (mJsonResponse.getSuccess_data() != null)
                                                        for (Contacts contact : mJsonResponse.getSuccess_data().getContact_arr())
                                                        {

                                                            // Native Ads 1 vez - Add view
                                                            if (mPositionShow == 0)
                                                            {
                                                                setEmptyNativeAd(mListObject.size());
                                                            }

                                                            mPageLastId = contact.getContactId();
                                                            mPageLastDate = contact.getUpdated_at();

                                                            // Add New Items
                                                            mMessageInboxAdapter.addListItem(contact, mListObject.size());

                                                            // Only the first pass of the loop inserts the ad;
                                                            // later passes just append contacts.
                                                            mPositionShow++;

                                                        }

                                                        // The offset advances only on success, for example
                                                        // from 10 to 20, so a failed page is requested again
                                                        // with the same offset.
                                                        mPauseScroll = false;
                                                        mPageOffset = mPageOffset + mPageLimit;

                                                    }

                                                    if (mJsonResponse.getStatus().equals("error"))
                                                    {
                                                        if (mJsonResponse.getError_data() != null)
                                                        {
                                                            if (mJsonResponse.getError_data().getError_text() != null)
                                                            {
                                                                Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                        // An error keeps the lock set, so scrolling requests
                                                        // no more pages.
                                                        mPauseScroll = true;
                                                    }

                                                    if (mJsonResponse.getDeslogar() == 1)
                                                    {
                                                        PresenterSettings.logout(getActivity(), getActivity(), false);
                                                    }

                                                } else
                                                {
                                                    // The lock is released so the next time the list
                                                    // reaches the bottom, the same page is requested
                                                    // again.
                                                    mPauseScroll = false;
                                                    buttonReconnectServerScroll();
                                                }

                                                mSwipeRefreshLayout.setRefreshing(false);

                                                // Cleared so the next request starts from null.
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

    /**
     * Shows the offline panel after automatic retries run out; its button hides the panel and
     * reruns the first-page load. setOnClickListener replaces any earlier listener on the button.
     */
    private void buttonReconnectServer()
    {

        // Reconnect type
        mTypeServerReconnect = 1;

        mNotInternetLinearLayout.setVisibility(View.VISIBLE);
        mNotInternetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mNotInternetLinearLayout.setVisibility(View.GONE);
                getMessageService();
            }
        });

    }

    /**
     * Scroll-failure variant: the spinner is stopped and the button only hides the panel, because
     * the caller has already released the lock and scrolling to the bottom again makes the next
     * attempt.
     */
    private void buttonReconnectServerScroll()
    {

        // Reconnect type
        mTypeServerReconnect = 2;

        mSwipeRefreshLayout.setRefreshing(false);

        mNotInternetLinearLayout.setVisibility(View.VISIBLE);
        mNotInternetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mNotInternetLinearLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Hides the offline panel and records the initial-load reconnect type.
     */
    private void reconnectServer()
    {

        // Reconnect type
        mTypeServerReconnect = 1;

        mNotInternetLinearLayout.setVisibility(View.GONE);

    }

    /**
     * Hides the offline panel and records the scroll reconnect type.
     */
    private void reconnectServerScroll()
    {

        // Reconnect type
        mTypeServerReconnect = 2;

        mNotInternetLinearLayout.setVisibility(View.GONE);

    }

    /**
     * Sends the delete request for one contact. On success it removes the contact from the lists
     * held by MessageActivity and removes the row at mPositionDelete from this adapter. In every
     * case where the fragment is still attached, it closes the progress dialog that the confirm
     * button opened.
     */
    private void setDeleteMessageService(final int mPositionDelete, long mUserId, final String mContactId)
    {

        // Builds a fresh client before every delete.
        getApiRetrofit();

        Users user = new Users();

        // my_user_id is the signed-in user and user_id is the other participant, as resolved by
        // the confirm button.
        user.setAddDataRequest("my_user_id", userId);
        user.setAddDataRequest("user_id", mUserId);
        user.setAddDataRequest("contact_id", mContactId);

        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().setDeleteMessageInbox(user.getAddDataRequest());

        new Thread()
        {
            @Override
            public void run()
            {

                super.run();

                // Kept local rather than in mJsonResponse, so a page load finishing at the same
                // moment cannot overwrite it.
                JsonResponse mDeleteBody = null;

                try
                {
                    // Call
                    Response<JsonResponse> response = callUser.execute();

                    mDeleteBody = response.body();

                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                // Copied into a final variable so the UI-thread runnable can capture it.
                final JsonResponse deleteResult = mDeleteBody;

                final Activity activity = getActivity();
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            // If the fragment has detached, this returns before
                            // Utils.setmAlertDialogClose, so that dialog is not closed here.
                            if (getActivity() == null)
                            {
                                return;
                            }

                            if (deleteResult != null)
                            {
                                if (deleteResult.getStatus().equals("success"))
                                {

                                    if (deleteResult.getSuccess_data() != null)
                                    {
                                        if (deleteResult.getSuccess_data().getSuccess_text() != null)
                                        {
                                            Toast.makeText(getActivity(), deleteResult.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    // Remove item
                                    MessageActivity.deleteItemListFragments(mMessage);
                                    mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();
                                    mMessageInboxAdapter.removeListItem(mPositionDelete);

                                }

                                if (deleteResult.getStatus().equals("error"))
                                {
                                    if (deleteResult.getError_data() != null)
                                    {
                                        if (deleteResult.getError_data().getError_text() != null)
                                        {
                                            Toast.makeText(getActivity(), deleteResult.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                            }

                            // Close Delete
                            Utils.setmAlertDialogClose();

                        }
                    });
                }

            }

        }.start();

    }

    /**
     * Required by MessageInterface; this fragment does nothing with it.
     */
    @Override
    public void onGetMessageService(boolean mTrue, boolean mFalse)
    {

    }

    /**
     * Casts the entry at the given position to Contacts and stores it in mMessage. An empty list
     * leaves mMessage unchanged, and the position must be within range and point at a Contacts
     * entry rather than an ad placeholder.
     */
    private void getmListObject(int mPosition)
    {

        // Null Pointer Exception
        if(mListObject != null)
        {
            if(mListObject.size() > 0)
            {
                mMessage = (Contacts) mListObject.get(mPosition);
            }
        }

    }

    /**
     * Watches touches without consuming them, so normal item clicks still reach the rows; its
     * GestureDetector only turns long presses into onLongListenerClick calls.
     */
    private static class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener
    {

        private Context mContext;
        private GestureDetector mGestureDetector;
        private MessageInterface mRecyclerViewOnClickListenerHack;

        /**
         * The RecyclerView is captured as final so the gesture callbacks can map touch coordinates
         * to a child view.
         */
        public RecyclerViewTouchListener(Context c, final RecyclerView rv, MessageInterface rvcl)
        {
            mContext = c;
            mRecyclerViewOnClickListenerHack = rvcl;

            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener()
            {

                @Override
                public boolean onSingleTapUp(MotionEvent e)
                {

                    rv.findChildViewUnder(e.getX(), e.getY());

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e)
                {

                    super.onLongPress(e);

                    // findChildViewUnder returns null when the press lands between rows; that case
                    // is ignored.
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());

                    if(cv != null && mRecyclerViewOnClickListenerHack != null)
                    {
                        // getChildLayoutPosition gives the row's position in the layout, which
                        // indexes mListObject through the adapter.
                        mRecyclerViewOnClickListenerHack.onLongListenerClick(cv, rv.getChildLayoutPosition(cv));
                    }

                }

            });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
        {

            // Every event is fed to the detector so it can time long presses.
            mGestureDetector.onTouchEvent(e);

            // Returning false leaves the gesture to the RecyclerView and its children.
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e)
        {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
        {

        }

    }

    /**
     * Opens MessagereadActivity for a row that holds a Message. Before starting it for a result,
     * it copies the contact's identifiers, status and source into the intent, marks the row as
     * read locally and in MessageActivity's lists, and remembers the position.
     */
    @Override
    public void onClickListenerClick(View view, int mPosition)
    {

        // Message
        if(mListObject != null)
        {
            if(mListObject.size() > 0)
            {
                if (mListObject.get(mPosition) instanceof Message)
                {

                    getmListObject(mPosition);

                    // ReadMessage Activity
                    Intent it = new Intent(getActivity(), MessagereadActivity.class);

                    if (mMessage.getContact_user1() == userId)
                    {
                        it.putExtra("messageDe", mMessage.getContact_user1());
                    } else
                    {
                        it.putExtra("messageDe", mMessage.getContact_user1());
                    }

                    if (mMessage.getContact_user2() == userId)
                    {
                        it.putExtra("messagePara", mMessage.getContact_user2());
                    } else
                    {
                        it.putExtra("messagePara", mMessage.getContact_user2());
                    }

                    it.putExtra("userName", mMessage.getUserName());
                    it.putExtra("userThumb", mMessage.getUserThumb());
                    it.putExtra("contactId", mMessage.getContactId());
                    it.putExtra("message_read", mMessage.getMessageRead());

                    it.putExtra("contact_source", mMessage.getContact_source());
                    it.putExtra("contact_status", mMessage.getContact_status());
                    it.putExtra("contact_id_status", mMessage.getContact_id_status());

                    // The read state is updated before launching so that the list already shows
                    // the row as read when the user returns.
                    MessageActivity.updateItemListFragments(mMessage);

                    mMessage.setMessageRead(0);
                    mMessageInboxAdapter.updateListItem(mMessage, mPosition);

                    // Stored as position + 1 so that 0 means nothing was clicked; onActivityResult
                    // requires at least 1 and subtracts 1 again.
                    mPositionClick = mPosition + 1;
                    // The result comes back to onActivityResult under RESULT_MODAL_ADS.
                    startActivityForResult(it, RESULT_MODAL_ADS);

                    // Clear instance Chat
                    PresenterMessage.clearInstance();

                }
            }
        }

    }

    /**
     * Opens UsersProfileActivity for the tapped contact, passing the other participant's id, name
     * and thumbnail.
     */
    @Override
    public void onClickListenerClick(int mPosition)
    {

        // Message
        if(mListObject != null)
        {
            if(mListObject.size() > 0)
            {
                if (mListObject.get(mPosition) instanceof Contacts)
                {

                    getmListObject(mPosition);

                    Intent intent = new Intent(getActivity(), UsersProfileActivity.class);
                    intent.putExtra("userId", mMessage.getUserId());

                    // Extras with the same key replace earlier ones, so userId ends up as the
                    // other participant: with user1 = 5, user2 = 9 and the signed-in user 9, it is
                    // 5.
                    if (mMessage.getContact_user1() != userId)
                    {
                        intent.putExtra("userId", mMessage.getContact_user1());
                    } else
                    {
                        intent.putExtra("userId", mMessage.getContact_user2());
                    }

                    intent.putExtra("userName", mMessage.getUserName());
                    intent.putExtra("userThumb", mMessage.getUserThumb());

                    mPositionClick = mPosition + 1;
                    startActivity(intent);

                }
            }
        }

    }


    /**
     * Asks for confirmation before deleting a Message row. Yes opens a progress dialog, resolves
     * the other participant and calls setDeleteMessageService with the pressed position; No only
     * dismisses the dialog.
     */
    @Override
    public void onLongListenerClick(View view, final int mPosition)
    {

        // Message
        if(mListObject != null)
        {
            if(mListObject.size() > 0)
            {
                if (mListObject.get(mPosition) instanceof Message)
                {
                    mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogThemeLight);
                    mAlertDialog.setTitle(getString(R.string.message_modal_delete_title));

                    // Setting Dialog Message
                    mAlertDialog.setMessage(getString(R.string.message_modal_delete_message));
                    // Back or an outside tap dismisses the dialog without deleting anything.
                    mAlertDialog.setCancelable(true);

                    // Yes
                    mAlertDialog.setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    // Open Dialog
                                    Utils.setmAlertDialogOpen(getActivity());

                                    // The contact is resolved when Yes is pressed, from the
                                    // position captured at the time of the long press.
                                    getmListObject(mPosition);

                                    // Inverso
                                    long mUserId;
                                    // The server needs the other side of the contact: with user1 =
                                    // 5, user2 = 9 and the signed-in user 5, mUserId becomes 9.
                                    if (mMessage.getContact_user1() != userId)
                                    {
                                        mUserId = mMessage.getContact_user1();
                                    } else
                                    {
                                        mUserId = mMessage.getContact_user2();
                                    }

                                    setDeleteMessageService(mPosition, mUserId, mMessage.getContactId());
                                }
                            });

                    // No
                    mAlertDialog.setNegativeButton(getString(R.string.no), null);

                    // Showing Alert Message
                    mAlertDialog.show();
                }
            }
        }

    }

    /**
     * Inserts an ad placeholder into the shared list at the given index and redraws the whole
     * adapter, but only while the fragment is attached and the stored user level is 2 or lower.
     */
    private void setEmptyNativeAd(int mPosition)
    {
        if(isAdded() && getActivity() != null)
        {
            // Users above level 2 get no ad rows, so for them the list holds contacts only.
            if(SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2)
            {
                EmptyNativeAds emptyNativeAds = new EmptyNativeAds();
                // The index must lie between 0 and the current list size, otherwise add throws.
                mListObject.add(mPosition, emptyNativeAds);
                mMessageInboxAdapter.notifyDataSetChanged();
                setFacebookNativeAdAdd(mPosition);
            }
        }
    }

    /**
     * Has no body, so inserting a placeholder triggers nothing more here.
     */
    private void setFacebookNativeAdAdd(int mPosition)
    {

    }

    /**
     * Has no body, so the mNativeCreate branch in setup triggers nothing.
     */
    private void mNativeAdInitiates()
    {

    }

    /**
     * Releases ad objects and cancels a pending automatic retry so it cannot run against a
     * destroyed fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(mFacebookNativeMovalPost != null)
        {
            mFacebookNativeMovalPost.modalNativeAdsDestroy();
        }

        if(mNativeAdInitiates != null)
        {
            mNativeAdInitiates.destroy();
        }

        if(mNativeAd != null)
        {
            mNativeAd.destroy();
        }

        // Both fields are set together only on the first-page failure path, so they are null if no
        // retry was ever scheduled.
        if(mHandlerReconnect != null && updateRunnableReconnect != null)
        {
            mHandlerReconnect.removeCallbacks(updateRunnableReconnect);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Home finishes the host activity; the method returns true for every item, so this fragment
     * claims all menu selections.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Handle presses on the action bar items
        switch (item.getItemId())
        {
            case android.R.id.home:
                getActivity().finish();
                break;
        }

        return true;
    }

    /**
     * Handles results from the chat screen: it may show a modal ad, remove the clicked row, or
     * refresh that row's last message. It acts only on RESULT_OK with RESULT_MODAL_ADS and reads
     * extras from data, which must therefore be non-null on that path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();

        switch (resultCode)
        {
            case Activity.RESULT_OK:

                if (requestCode == RESULT_MODAL_ADS)
                {

                    // The chat screen asks for a modal ad by returning a non-zero is_modal_ads.
                    if (data.getIntExtra("is_modal_ads", 0) != 0)
                    {
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isFinishing())
                        {
                            // FACEBOOK ADS
                            mFacebookNativeMovalPost = new FacebookNativeModalPost();
                            mFacebookNativeMovalPost.modalNativeAds(getActivity());
                        }
                    }

                    if (data.getIntExtra("is_delete_message", 0) != 0)
                    {

                        // mPositionClick - 1 recovers the row that opened the chat; a value of 0
                        // means no row was recorded, and nothing is removed.
                        if(mPositionClick >= 1 && getActivity() != null && !getActivity().isFinishing())
                        {

                            MessageActivity.deleteItemListFragments(mMessage);

                            mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();
                            mMessageInboxAdapter.removeListItem(mPositionClick - 1);

                        }

                    }

                    // The last message from the chat screen updates the clicked row's preview text
                    // and timestamps.
                    Message mMessageRead = (Message) data.getSerializableExtra("message_last");
                    if(mMessageRead != null)
                    {

                        if(mPositionClick >= 1 && getActivity() != null && !getActivity().isFinishing())
                        {

                            mMessageInboxAdapter = (MessageInboxAdapter) mRecyclerView.getAdapter();

                            // mMessage is reloaded from the recorded position, since other actions
                            // may have changed it while the chat screen was open.
                            getmListObject(mPositionClick - 1);

                            mMessage.setMessageText(mMessageRead.getMessageText());
                            mMessage.setCreated_at(mMessageRead.getCreated_at());
                            // The message's creation time is copied into the updated and contact
                            // dates as well, so all three timestamps on the row match the latest
                            // message.
                            mMessage.setUpdated_at(mMessageRead.getCreated_at());
                            mMessage.setContact_date(mMessageRead.getCreated_at());

                            mMessageInboxAdapter.updateListItem(mMessage, mPositionClick - 1);

                        }

                    }

                }

        }
    }

}
