/*
 * Shows the signed-in user's matches as a paged list in a RecyclerView, with ad placeholders mixed
 * in for lower user levels. Each request builds a Retrofit call, runs it synchronously on a plain
 * Thread, and posts the result back through runOnUiThread, where the fragment's views and fields
 * are updated. onCreateView loads the first page. A successful first page then registers a scroll
 * listener that fetches later pages by offset, using mPageOffset and mPauseScroll as shared paging
 * state. A tap opens the conversation with that match. A long press asks for confirmation, deletes
 * the match on the server and removes the row.
 */
package com.lanrazo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAd;
import com.lanrazo.R;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.adapters.MatchUserAdapter;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.RecyclerViewOnClickListenerHack;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Match;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterMessage;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MatchsUserFragment extends Fragment implements RecyclerViewOnClickListenerHack {

    private View view;

    private ApiRetrofit mApiRetrofit;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    /**
     * Backing list handed to MatchUserAdapter, holding both Match rows and EmptyNativeAds
     * placeholders, so positions reported by clicks index into this list and may point at a
     * placeholder.
     */
    private List<Object> mListObject;
    private JsonResponse mJsonResponse;

    private LinearLayoutManager mLayoutManager;
    private MatchUserAdapter mMessageInboxAdapter;
    // Alert Dialog
    private AlertDialog.Builder mAlertDialog;

    private Match mMessage;

    private long userId;

    /**
     * mPageLimit is the page size used for offsets; mPageOffset is the offset the next scroll
     * request asks for.
     */
    private int mPageLimit, mPageOffset;

    /**
     * Gate for infinite scroll: true while a page request is in flight, after a short first page,
     * or after an error response, blocking further page requests.
     */
    private boolean mPauseScroll;

    private Toolbar mToolbar;

    private NativeAd mNativeAd;

    /**
     * Public no-argument constructor, as the framework requires to recreate fragments; it sets the
     * paging defaults of 10 items per page and offset 0 before any view exists.
     */
    public MatchsUserFragment(){
        mListObject = new ArrayList<>();
        mPageLimit = 10;
        mPageOffset = 0;
        mPauseScroll = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_matchs_user, container, false);

        toolbar();

        // Recycler
        mRecyclerView = view.findViewById(R.id.rv_message_inbox);
        mRecyclerView.setHasFixedSize(true);

	// userId must be read before getMessageService below, because every request built in this
	// class sends it.
	userId = SharedPreferencesCustom.getPreferenceUserId( getActivity() );
	
        mRecyclerView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), mRecyclerView, this));

        mLayoutManager = new LinearLayoutManager( getActivity() );
        mLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        mRecyclerView.setLayoutManager( mLayoutManager );

        // Spiner
        mSwipeRefreshLayout = view.findViewById(R.id.sr_message_inbox);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        // The spinner is switched on before the first request and switched off only in the
        // UI-thread callback, so it stays visible for the whole load.
        mSwipeRefreshLayout.setRefreshing(true);

        // Inicia a busca no servidor
        getMessageService();
        // Inicia o Spinner
        getSpinerServices();
        return view;
    }

    private void toolbar(){
        mToolbar = view.findViewById(R.id.tb_matchs);
        mToolbar.setTitle("Matches");
        // View.setElevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6.0f);
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    private void getApiRetrofit(){
        mApiRetrofit = new ApiRetrofit(getActivity());
    }
    // GET
    @Override
    public void getMessageService() {
        getApiRetrofit();

        // The first page always requests offset 0; getApiRetrofit runs first so that mApiRetrofit
        // is set, and the scroll listener later reuses it.
        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getMatchUser(userId, 0);
        new Thread(){
            @Override
            public void run() {
                super.run();
                JsonResponse response = null;
                try {
                    // execute() blocks, which is why it runs on a background Thread; an
                    // IOException leaves response null, so the UI callback only stops the spinner.
                    response = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final JsonResponse result = response;
                final Activity activity = getActivity();
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the fragment can detach
                            // between posting the Runnable and its execution, and getActivity
                            // would then be null for the Toast and logout calls.
                            if (getActivity() == null) {
                                return;
                            }

                            mJsonResponse = result;
                            if (mJsonResponse != null) {
                                if (mJsonResponse.getStatus().equals("success")) {
                                    if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                    // Limpa o adapter
                                    mListObject.clear();
                                    // A fresh adapter is built over the cleared shared list on
                                    // every first-page load, and this fragment is registered as
                                    // its click listener.
                                    mMessageInboxAdapter = new MatchUserAdapter(getActivity(), mListObject);
                                    mRecyclerView.setAdapter(mMessageInboxAdapter);
                                    mMessageInboxAdapter.setRecyclerViewOnClickListenerHack(MatchsUserFragment.this);

                                    // Counts matches, not list rows. On the 1st and 5th match, a
                                    // placeholder is inserted at index 0 and then index 4 (count
                                    // minus one) before that match is added, and only if
                                    // setEmptyNativeAd's user-level check passes.
                                    int nativeAdCount = 0;
                                    if (mJsonResponse.getSuccess_data() != null)
                                    for (Match messageInbox : mJsonResponse.getSuccess_data().getMatch_arr()) {
                                        nativeAdCount += 1;
                                        if(nativeAdCount == 1 || nativeAdCount == 5) {
                                            setEmptyNativeAd(nativeAdCount - 1);
                                            setFacebookNativeAdSet(nativeAdCount - 1);
                                        }
                                        mMessageInboxAdapter.addListItem(messageInbox);
                                    }
                                    // The next request starts after one full page (offset 10),
                                    // however many matches actually came back.
                                    mPageOffset = mPageLimit;

                                    // With mPageLimit 10 the threshold is 9: an adapter count of 8
                                    // or less after the first page is treated as the end of the
                                    // list, and scroll paging never starts.
                                    if (mMessageInboxAdapter.getItemCount() < mPageLimit - 1) {
                                        mPauseScroll = true;
                                    }
                                    // The scroll listener is attached only after a successful
                                    // first page, so later page requests always find mApiRetrofit
                                    // initialised.
                                    getScrollMessageService();
                                }

                                if (mJsonResponse.getStatus().equals("error")) {
                                    if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                // Checked independently of status, so a success or error response
                                // can also force a logout.
                                if (mJsonResponse.getDeslogar() == 1) {
                                    PresenterSettings.logout(getActivity(), getActivity(), false);
                                }
                            }
                            // Runs for success, error and null responses alike, so the spinner is
                            // stopped in every case where the activity is still attached.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        }.start();
    }

    private void getScrollMessageService(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Layout manager and adapter are re-read from the RecyclerView on each scroll
                // event, so they follow whatever adapter the last first-page load installed.
                mLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                mMessageInboxAdapter = (MatchUserAdapter)mRecyclerView.getAdapter();

                // Loads the next page when the last row is fully visible. For example, with 11
                // rows a fetch starts once findLastCompletelyVisibleItemPosition returns 10,
                // provided no refresh is showing and paging is not paused.
                if (mListObject.size() == (mLayoutManager.findLastCompletelyVisibleItemPosition() + 1)
                        && (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing()) && !mPauseScroll){
                    // Setting the gate before the request prevents repeated scroll callbacks from
                    // firing duplicate requests for the same offset.
                    mPauseScroll = true;
                    mSwipeRefreshLayout.setRefreshing(true);

                    Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getMatchUser(userId, mPageOffset);
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            JsonResponse response = null;
                            try {
                                response = callUser.execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final JsonResponse result = response;
                            final Activity activity = getActivity();
                            if(activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }

                                        mJsonResponse = result;
                                        if (mJsonResponse != null) {
                                            if (mJsonResponse.getStatus().equals("success")) {
                                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                    Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                }
                                                int nativeAdCount = 0;
                                                if (mJsonResponse.getSuccess_data() != null)
                                                for (Match messageInbox : mJsonResponse.getSuccess_data().getMatch_arr()) {
                                                    nativeAdCount += 1;
                                                    // For later pages, the ad hook fires on the 1st and
                                                    // 6th match of the batch and is given the current
                                                    // end of the list as its position.
                                                    if(nativeAdCount == 1 || nativeAdCount == 6) {
                                                        setFacebookNativeAdAdd(mListObject.size());
                                                    }
                                                    // Each match is inserted at the current list size,
                                                    // so it is appended after any rows already present.
                                                    mMessageInboxAdapter.addListItem(messageInbox, mListObject.size());
                                                }
                                                // The offset advances by one page only on success,
                                                // so an error or null response leaves the next
                                                // request at the same offset.
                                                mPageOffset += mPageLimit;
                                                mPauseScroll = false;
                                            }

                                            if (mJsonResponse.getStatus().equals("error")) {
                                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                                    Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                }
                                                // An error response stops paging for good until a
                                                // new first-page load replaces the listener's state.
                                                mPauseScroll = true;
                                            }

                                            if (mJsonResponse.getDeslogar() == 1) {
                                                PresenterSettings.logout(getActivity(), getActivity(), false);
                                            }
                                        } else {
                                            // A null response, such as a network failure, reopens
                                            // the gate so the next scroll to the bottom retries
                                            // the same offset.
                                            mPauseScroll = false;
                                        }
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });
    }

    // DELETE
    private void setDeleteMessageService(final int position, long user_id, long contact_id){
        getApiRetrofit();
        Users users = new Users();
        users.setAddDataRequest("my_user_id", userId);
        users.setAddDataRequest("user_id", user_id);
        users.setAddDataRequest("contact_id", contact_id);
        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().setDeleteMessageInbox(users.getAddDataRequest());
        new Thread(){
            @Override
            public void run() {
                super.run();
                JsonResponse response = null;
                try {
                    response = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final JsonResponse result = response;
                final Activity activity = getActivity();
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }

                            mJsonResponse = result;
                            if (mJsonResponse != null) {
                                if (mJsonResponse.getStatus().equals("success")) {
                                    if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                    mMessageInboxAdapter = (MatchUserAdapter)mRecyclerView.getAdapter();
                                    mMessageInboxAdapter.removeListItem(position);
                                }
                                if (mJsonResponse.getStatus().equals("error")) {
                                    if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            // Closes the progress dialog opened before the request, whether the
                            // server reported success or error or nothing came back.
                            Utils.setmAlertDialogClose();
                        }
                    });
                }
            }
        }.start();
    }

    // Spinner
    private void getSpinerServices() {
        // Pull-to-refresh only shows the spinner for 2000 ms through a Handler on the UI thread;
        // it does not call getMessageService, so the list is not reloaded.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }
    /**
     * Loads the list item at the given position into mMessage
     */
    private void getmListObject(int position){
        // The cast throws ClassCastException if the position holds an EmptyNativeAds placeholder,
        // which is why the click and long-press handlers check instanceof Match first.
        mMessage = (Match)mListObject.get(position);
    }
    @Override
    public void onClickListenerClick(View view, int position) {
        // Placeholder rows are ignored. For a match, the two ids, the name and the thumbnail are
        // passed as extras to MessagereadActivity.
        if(mListObject.get(position) instanceof Match){
            getmListObject(position);
            Intent intent = new Intent(getActivity(), MessagereadActivity.class);
            intent.putExtra("messageDe", mMessage.getMatchMyId());
            intent.putExtra("messagePara", mMessage.getMatchUserId());
            Log.d("TAGTAGTAG", "user1: " + mMessage.getMatchMyId());
            Log.d("TAGTAGTAG", "user2: " + mMessage.getMatchUserId());
            intent.putExtra("userName",mMessage.getUserName());
            intent.putExtra("userThumb", mMessage.getUserThumb());
            startActivity(intent);
            PresenterMessage.clearInstance(); // Limpar listaMessage quando houver uma nova chamada
        }

    }

    @Override
    public void onLongListenerClick(View view, final int position) {
        if(mListObject.get(position) instanceof Match){
            // The builder is wrapped in ContextThemeWrapper so the dialog uses the light dialog
            // theme whatever the activity's theme is.
            mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogThemeLight));
            mAlertDialog.setTitle("Excluir match");
            mAlertDialog.setMessage("Você realmente deseja desfazer esse match?");
            mAlertDialog.setCancelable(true);
            mAlertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The progress dialog is opened before the delete request and closed in
                    // setDeleteMessageService's UI callback.
                    Utils.setmAlertDialogOpen(getActivity());
                    getmListObject(position);
                    // The match is reloaded from the list at confirmation time, and 0 is sent as
                    // contact_id.
                    setDeleteMessageService(position, mMessage.getUserId(), 0);
                }
            });
            mAlertDialog.setNegativeButton("Não", null);
            mAlertDialog.show();
        }

    }

    /**
     * Turns raw touch events on the RecyclerView into long-press callbacks on the given listener,
     * resolving the child under the finger to its adapter position.
     */
    private static class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener{

        private Context mContext;

        private GestureDetector mGestureDetector;

        private com.lanrazo.interfaces.RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

        public RecyclerViewTouchListener(Context context, final RecyclerView recyclerView, com.lanrazo.interfaces.RecyclerViewOnClickListenerHack recyclerViewOnClickListenerHack){
            mContext = context;
            mRecyclerViewOnClickListenerHack = recyclerViewOnClickListenerHack;
            // Only long presses are dispatched from here. onSingleTapUp just returns true, and tap
            // handling is left to the adapter, which receives this fragment as its listener.
            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    // findChildViewUnder returns null when the press lands between rows or on
                    // padding, in which case nothing is dispatched.
                    View cv = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(cv != null && mRecyclerViewOnClickListenerHack != null){
                        mRecyclerViewOnClickListenerHack.onLongListenerClick(cv, recyclerView.getChildLayoutPosition(cv));
                    }
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Events are only observed, never claimed: returning false keeps scrolling and child
            // clicks working while the detector still sees the whole gesture.
            mGestureDetector.onTouchEvent(e);
            return false;
        }
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    @Override
    public void onClickImageViewProfile(View view, int position) {
        // Only loads the tapped match into mMessage; no navigation happens for profile-image taps
        // here.
        getmListObject(position);
    }

    @Override
    public void adsTamanho(int tamanho) {

    }

    private void triggerError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
    private void setFacebookNativeAdSet(int position) {
    }

    private void setFacebookNativeAdAdd(int position) {
    }
    private void setEmptyNativeAd(int position) {
        // Placeholders are added only for users whose stored level is 2 or lower.
        // notifyDataSetChanged then rebinds the whole list, because an insertion at an arbitrary
        // index shifts every later row.
        if(SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
            EmptyNativeAds emptyNativeAds = new EmptyNativeAds();
            mListObject.add(position, emptyNativeAds);
            mMessageInboxAdapter.notifyDataSetChanged();
        }
    }
}
