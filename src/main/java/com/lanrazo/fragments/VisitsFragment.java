/*
 * Shows the visits recorded for the stored user as a two-column grid. Visit pages come from the
 * server through Retrofit, and the screen supports pull-to-refresh, paging on scroll, delayed
 * retries and a retry panel. getUsersServices fetches the first page on a background thread and
 * returns to the UI thread to refill mListObject, the list the adapter also reads. It then
 * installs the scroll listener from getUsersServicesScroll, which appends later pages using
 * mPageLastId and mPageOffset. The flags mPauseScroll, mIsLoadingVisits and mActiveScroll gate
 * overlapping requests, and MatchActivity can ask for a reload through VisitsInterface.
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
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.RewardedActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.adapters.VisitsAdapter;
import com.lanrazo.admob.GoogleAdmobInterstitialAd;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.VisitsInterface;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.model.Visits;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Receives item clicks from VisitsAdapter and reload requests from MatchActivity, both through the
 * VisitsInterface it implements.
 */
public class VisitsFragment extends Fragment implements VisitsInterface {

    private static final String TAG = VisitsFragment.class.getName();
    private static final String FACEBOOK_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
    /**
     * Reassigned inside onScrolled from the RecyclerView's current layout manager, so it always
     * matches the manager in use.
     */
    private GridLayoutManager llm;
    private View mView;
    private Toolbar mToolbar;

    private JsonResponse mJsonResponse;
    private ApiRetrofit mApiRetrofit;

    private Users mUser;
    private RecyclerView mRecyclerView;
    private VisitsAdapter visitsAdapter;
    /**
     * Shared with VisitsAdapter, which is built over this same list. Every clear, add and set here
     * changes what the grid shows once the adapter is notified. It can hold Visits, EmptyNativeAds
     * placeholders and loaded ad objects.
     */
    private List<Object> mListObject = new ArrayList<>();
    private Handler mHandlerReconnect;
    private Runnable updateRunnableReconnect;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mRelativeLayoutEmpty;
    private Button mButtonEmpty;

    // Configuracoes do recycleview
    private int mPageLimit = 10;
    /**
     * mPageOffset is sent as last_offset and grows by mPageLimit (10) per page: 10 after the first
     * page, then 20 and 30 after each scroll page.
     */
    private int mPageOffset = 0;
    /**
     * Id of the last visit received, sent as last_visit_id so the server knows where the next page
     * starts. The first-page request sends null instead.
     */
    private String mPageLastId = null;
    /**
     * While true, both the first-page load and the scroll load refuse to start. It is set while a
     * request is in flight and also when the data looks exhausted or the server reported an error.
     */
    private boolean mPauseScroll = false;
    /**
     * Lets a swipe-refresh request pass the guard in getUsersServices, even though the spinner is
     * already showing at that point. Cleared as soon as that request starts.
     */
    private boolean mActiveScroll = false;

    // facebook ads
    private Ad mAd;
    /**
     * Stays true until setFacebookNativeAdAdd has run once. While true, onCreateView preloads an
     * ad and setFacebookNativeAdAdd may use the preloaded result, which is kept in mAd.
     */
    private boolean mNativeCreate = true;
    private NativeBannerAd mNativeAd;
    private NativeAdListener nativeAdListener;
    private NativeAdBase.NativeLoadAdConfig loadAdConfig;

    /**
     * Ad preloaded at view creation. Its onAdLoaded stores the loaded ad in mAd for the first
     * placement.
     */
    private NativeBannerAd mNativeAdInitiates;
    private NativeAdListener nativeAdListenerAdInitiates;
    private NativeAdBase.NativeLoadAdConfig loadAdConfigAdInitiates;


    // No internet
    private LinearLayout mNotInternetLinearLayout;
    private Button mNotInternetButton;
    /**
     * Counts automatic retries of the first-page load. Values 0 and 1 allow another retry, so
     * after the first failure there are at most two automatic retries before the retry button
     * appears. Reset to 0 by any non-null response.
     */
    private int mCountServerReconnect = 0;
    /**
     * Written as 1 when the full-list retry path runs and as 2 when the paging retry path runs.
     */
    private int mTypeServerReconnect = 0;
    /**
     * Becomes true once a first-page response has been handled. onGetVisitService does nothing
     * until then.
     */
    private boolean mGetVisitService = false;
    /**
     * True from the start of a first-page load until its response is handled or its retry runnable
     * fires. It stops onGetVisitService from starting a second full load meanwhile.
     */
    private boolean mIsLoadingVisits = false;
    /**
     * Decides whether getUsersServices shows the refresh spinner. It starts true and is
     * overwritten by each onGetVisitService call.
     */
    private boolean mIsRefresh = true;


    private long userId;
    private Visits mVisits;
    /**
     * List position of the hidden visit sent to RewardedActivity, read back in onActivityResult.
     */
    private int mPositionIntent;
    /**
     * Request code that lets onActivityResult recognise the result coming back from
     * RewardedActivity.
     */
    private final int RESULT_REWARDED_USER = 101;

    /**
     * The order matters here. Retrofit has to exist before the first getUsersServices call at the
     * end, and the adapter has to be bound to mListObject before any response arrives. Registering
     * with MatchActivity lets it call onGetVisitService later, and setAdmob counts this creation
     * toward the interstitial interval.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_visits, container, false);

        // Configura o admob
        setAdmob();

        // Registration happens only when MatchActivity's static instance exists; otherwise this
        // fragment gets no onGetVisitService calls.
        if (MatchActivity.mMatchActivity != null) {
            MatchActivity.mMatchActivity.setmVisitsInterface(this);
        }

        setHasOptionsMenu(true);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        setToolBar();

        // Preloading happens only while mNativeCreate is still true. setFacebookNativeAdAdd clears
        // it.
        if (mNativeCreate) {
            // Carrega o facebook
            mNativeAdInitiates();
        }


        mNotInternetLinearLayout = (LinearLayout) mView.findViewById(R.id.not_internet_ll);
        mNotInternetButton = (Button) mView.findViewById(R.id.not_internet_button);


        // Inicializa o retrofit antes de todas as requisicoes
        getRetrofit();

        mRelativeLayoutEmpty = (LinearLayout) mView.findViewById(R.id.visits_relativelayoutempty);
        mButtonEmpty = (Button) mView.findViewById(R.id.visits_empty_button);
        mButtonEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button moves the activity's fragment switcher to index 2.
                MatchActivity.fragmentSwitcher.setCurrentFragment(2);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.sr_visits);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        // Read once here and sent as user_id with every visit request.
        userId = SharedPreferencesCustom.getPreferenceUserId(getActivity());

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_visits);
        mRecyclerView.setHasFixedSize(true);

        llm = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Items of type UnifiedNativeAd or EmptyNativeAds span both columns and every other item
        // spans one. For example, [Visits, Visits, EmptyNativeAds] lays out as two visits on the
        // first row and the placeholder across the second row.
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                if (visitsAdapter == null) {
                    visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();
                }

                // When the list is empty, every position gets span 1 and no index is read.
                if (mListObject.size() != 0) {
                    Object object = mListObject.get(i);
                    if (object instanceof UnifiedNativeAd) {
                        return 2;
                    }
                    if (object instanceof EmptyNativeAds) {
                        return 2;
                    }
                }
                return 1;
            }
        });

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The list is a field, so it can still hold rows when the view is recreated. Clearing it
        // first makes the new adapter start empty.
        mListObject.clear();
        visitsAdapter = new VisitsAdapter(getActivity(), mListObject);
        visitsAdapter.setRecyclerViewOnClickListenerHack(this);
        mRecyclerView.setAdapter(visitsAdapter);


        // Hides the no-internet panel and unlocks paging. It also sets mActiveScroll, because the
        // spinner is already refreshing during a swipe and the guard in getUsersServices would
        // otherwise return.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNotInternetLinearLayout.setVisibility(View.GONE);
                mActiveScroll = true;
                mPauseScroll = false;
                getUsersServices();
            }
        });

        // Unlocks the gate so the first load at view creation is not blocked by a value left from
        // a previous view.
        mPauseScroll = false;
        getUsersServices();

        return mView;
    }


    /**
     * Installs the toolbar as the support action bar, so onCreateOptionsMenu and
     * onOptionsItemSelected act on it.
     */
    private void setToolBar() {
        mToolbar = (Toolbar) mView.findViewById(R.id.tb_visits);
        mToolbar.setTitle(getString(R.string.visits_toolbar_title));
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.bringToFront();
        // setElevation exists only from API 21, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6f);
        }

        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        }
    }

    /**
     * Clears the bottom-bar visits badge when the stored visit-notification count is at least 1.
     * It runs after each handled first-page response.
     */
    private void setClearNotificationBottom() {

        // Verifica se existe notificacoes
        int countNotification = SharedPreferencesCustom.getCountNotificationVisits(getActivity());
        if (countNotification >= 1) {
            MatchActivity.clearNotificationBottomVisits(0);
        }

    }


    /**
     * MatchActivity calls this through VisitsInterface. Nothing happens before the first full load
     * has finished or while the activity is finishing. It stores the spinner choice and reloads
     * only when no full load is running and the notification count is at least 1. It also advances
     * the interstitial counter in setAdmob.
     */
    @Override
    public void onGetVisitService(boolean mGetService, boolean mIsRefresh) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mGetVisitService) {

                // A full load already in flight keeps its lock, and no second one starts.
                if (!mIsLoadingVisits)
                    this.mPauseScroll = false;
                // The parameter shares the field's name, so this. is needed to store it in the
                // field.
                this.mIsRefresh = mIsRefresh;
                // Verifica se existe notificacoes
                int countNotification = SharedPreferencesCustom.getCountNotificationVisits(getActivity());
                if (!mIsLoadingVisits && countNotification >= 1) {
                    getUsersServices();
                }

                // Configura o admob
                setAdmob();
            }
        }
    }


    /**
     * Must run before getUsersServices or getUsersServicesScroll, since both call
     * mApiRetrofit.getRetrofit().
     */
    private void getRetrofit() {
        mApiRetrofit = new ApiRetrofit(getActivity());
    }

    /**
     * Loads the first page and replaces the whole list. Java evaluates && before ||, so the guard
     * returns when the spinner is on without mActiveScroll, or whenever mPauseScroll is set.
     * During a swipe, refreshing is true and mActiveScroll is true, so the first clause is false
     * and the request goes ahead if paging is unlocked.
     */
    private void getUsersServices() {

        if (mSwipeRefreshLayout.isRefreshing() && !mActiveScroll || mPauseScroll) {
            return;
        }

        if (mIsRefresh) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // The locks are set before the thread starts, so a second call arriving before the
        // response returns at the guard.
        mPauseScroll = true;
        mIsLoadingVisits = true;
        mActiveScroll = false;

        visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();
        Users user = new Users();
        user.setAddDataRequest("user_id", userId);
        // A null cursor and offset 0 ask the server for the first page.
        user.setAddDataRequest("last_visit_id", null);
        user.setAddDataRequest("last_offset", 0);


        // execute() blocks, so the call runs on a new thread; Android rejects network access on
        // the main thread.
        final Call callUser = mApiRetrofit.getRetrofit().getVisitsList(user.getAddDataRequest());
        Thread threadCall = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Retrofit returns a null body for non-2xx responses. On IOException the field
                    // keeps the null it got after the previous response. Either way the UI step
                    // takes the retry path.
                    mJsonResponse = (JsonResponse) callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Volta para a thread principal
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Checked again on the UI thread, because the fragment can detach
                            // between posting and running.
                            if (getActivity() == null) {
                                mJsonResponse = null;
                                return;
                            }

                            if (mJsonResponse == null) {

                                // Tenta reconectar ao servidor
                                updateRunnableReconnect = new Runnable() {
                                    public void run() {

                                        mPauseScroll = false;
                                        mIsLoadingVisits = false;
                                        mSwipeRefreshLayout.setRefreshing(false);

                                        if (mCountServerReconnect <= 1) {
                                            mCountServerReconnect++;
                                            getUsersServices();

                                        } else {
                                            buttonReconnectServer();
                                        }
                                    }
                                };

                                // Servidor aguarda um tempo para reconectar
                                mHandlerReconnect = new Handler();
                                mHandlerReconnect.postDelayed(updateRunnableReconnect, 2000);

                            } else {

                                String jsonResponseStatus = mJsonResponse.getStatus();

                                if (jsonResponseStatus.equals("success")) {

                                    if (mJsonResponse.getSuccess_data() != null) {

                                        if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }

                                        if (mUser == null) {
                                            mUser = new Users();
                                        }

                                        // The user returned with the page replaces mUser, and its
                                        // level is stored so the ad checks (level at most 2) use
                                        // the current value.
                                        mUser = mJsonResponse.getSuccess_data().getUser();
                                        if (mUser != null) {
                                            // Indica o nivel do usuario
                                            SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                        }
                                    }

                                    mRelativeLayoutEmpty.setVisibility(View.GONE);
                                    // Cleared and notified before refilling, so a refresh replaces
                                    // the rows instead of appending duplicates.
                                    mListObject.clear();
                                    visitsAdapter.notifyDataSetChanged();

                                    int countArray = mJsonResponse.getSuccess_data() != null ? mJsonResponse.getSuccess_data().getVisit_arr().size() : 0;

                                    if (mJsonResponse.getSuccess_data() != null)
                                    for (Visits mVisits : mJsonResponse.getSuccess_data().getVisit_arr()) {
                                        // After the loop this holds the id of the last visit in
                                        // response order, which becomes the cursor for the next
                                        // page.
                                        mPageLastId = mVisits.getVisitsId();
                                        visitsAdapter.addListDataSetChanged(mVisits);
                                    }

                                    // The next scroll page starts at offset 10.
                                    mPageOffset = mPageLimit;

                                    mPauseScroll = false;
                                    // A short first page locks paging. With mPageLimit 10, 8 items
                                    // give 8 < 9 and stay locked, while 9 or 10 items leave it
                                    // open. The count is the adapter's item count, not only the
                                    // visits.
                                    if (visitsAdapter.getItemCount() < mPageLimit - 1) {
                                        mPauseScroll = true;
                                    }

                                    // Carregar mais itens enquando o usuario faz o scroll
                                    getUsersServicesScroll();
                                }


                                // An error status shows the server text, locks paging and shows
                                // the empty-state view.
                                if (jsonResponseStatus.equals("error")) {
                                    if (mJsonResponse.getError_data() != null) {
                                        if (mJsonResponse.getError_data().getError_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    mPauseScroll = true;
                                    mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                }

                                // Limpar a notificacao do botao
                                setClearNotificationBottom();
                                mSwipeRefreshLayout.setRefreshing(false);
                                mJsonResponse = null;

                                // Opens onGetVisitService for later reloads and resets the
                                // automatic retry count.
                                mGetVisitService = true;
                                mIsLoadingVisits = false;
                                mCountServerReconnect = 0;
                            }
                        }
                    });
                }
            }
        };
        threadCall.start();
    }


    /**
     * Envia a requisicao apos o usuario dar scroll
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

                // Read again from the RecyclerView on each scroll, so the page check uses the
                // current manager and adapter.
                llm = (GridLayoutManager) mRecyclerView.getLayoutManager();
                visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();

                // Fires when the last item is fully visible. For example, with 10 items the check
                // passes once position 9 is completely shown, since 9 + 1 == 10.
                if (mListObject.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {

                    // A visible spinner means a first-page load or another page is already
                    // running.
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        return;
                    }

                    if (mPauseScroll) {
                        return;
                    }

                    // The spinner and lock are set before the thread starts, so the stream of
                    // onScrolled events that follows returns early.
                    mSwipeRefreshLayout.setRefreshing(true);
                    mPauseScroll = true;
                    Users user = new Users();
                    user.setAddDataRequest("user_id", userId);
                    // The cursor and offset from the previous page tell the server where to
                    // continue.
                    user.setAddDataRequest("last_visit_id", mPageLastId);
                    user.setAddDataRequest("last_offset", mPageOffset);
                    final Call callUser = mApiRetrofit.getRetrofit().getVisitsList(user.getAddDataRequest());

                    Thread threadCall = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                mJsonResponse = (JsonResponse) callUser.execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            final Activity activity = getActivity();
                            if (activity != null) {

                                // Volta para a thread principal
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (getActivity() == null) {
                                            mJsonResponse = null;
                                            return;
                                        }

                                        // On a null response the retry button is shown, which
                                        // unlocks paging.
                                        if (mJsonResponse != null) {

                                            String jsonResponseStatus = mJsonResponse.getStatus();

                                            if (jsonResponseStatus.equals("success")) {

                                                if (mJsonResponse.getSuccess_data() != null) {

                                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                        Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                    }

                                                    if (mUser == null) {
                                                        mUser = new Users();
                                                    }

                                                    mUser = mJsonResponse.getSuccess_data().getUser();
                                                    if (mUser != null) {
                                                        // Indica o nivel do usuario
                                                        SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                                    }
                                                }

                                                mRelativeLayoutEmpty.setVisibility(View.GONE);

                                                if (mJsonResponse.getSuccess_data() != null)
                                                for (Visits mVisits : mJsonResponse.getSuccess_data().getVisit_arr()) {
                                                    mPageLastId = mVisits.getVisitsId();
                                                    // Each visit is inserted at the current end of the
                                                    // list, so pages append in response order.
                                                    visitsAdapter.addListItem(mVisits, mListObject.size());
                                                }

                                                // Unlocks paging and advances the offset, for
                                                // example from 10 to 20.
                                                mPauseScroll = false;
                                                mPageOffset = mPageOffset + mPageLimit;
                                            }


                                            if (jsonResponseStatus.equals("error")) {
                                                if (mJsonResponse.getError_data() != null) {
                                                    if (mJsonResponse.getError_data().getError_text() != null) {
                                                        Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                // After an error, paging stays locked until a full
                                                // reload or a swipe unlocks it.
                                                mPauseScroll = true;
                                            }
                                        } else {
                                            // A failed page gets no automatic retry. Paging stays
                                            // locked until the retry button is pressed.
                                            buttonReconnectServerScroll();
                                        }

                                        // The spinner stops for every outcome, so the next scroll
                                        // check is not blocked by it.
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mJsonResponse = null;
                                    }
                                });
                            }
                        }
                    };
                    threadCall.start();
                }
            }
        });

    }


    /**
     * Shown after the automatic retries run out. The retry runnable has already cleared
     * mPauseScroll and stopped the spinner, so the button's getUsersServices call passes its
     * guard.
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
     * The button unlocks paging and reinstalls the scroll listener. The page request itself is
     * then sent from that listener's onScrolled, not directly by the button.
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
     * Hides the panel and reruns the first-page load without waiting for the button.
     */
    private void reconnectServer() {
        mTypeServerReconnect = 1;
        mNotInternetLinearLayout.setVisibility(View.GONE);
        getUsersServices();
    }

    /**
     * Hides the panel and reinstalls the paging listener; mPauseScroll is left as it is.
     */
    private void reconnectServerScroll() {
        mTypeServerReconnect = 2;
        mNotInternetLinearLayout.setVisibility(View.GONE);
        getUsersServicesScroll();
    }

    /**
     * Adapter click callback. Only Visits rows react, and position must index mListObject. A visit
     * whose visible flag is 1 is routed through RewardedActivity, and any other visit opens the
     * profile directly.
     */
    @Override
    public void onClickListener(View view, int position) {

        // Verifica se o item clicado e uma visita
        if (mListObject != null && mListObject.size() > 0) {
            if (mListObject.get(position) instanceof Visits) {

                // Obtem a visita selecionada
                mVisits = (Visits) mListObject.get(position);

                if (mVisits.getVisitsVisible() == 1) {

                    // Saved so onActivityResult can update the same row when the reward flow
                    // returns.
                    mPositionIntent = position;
                    // Abre a janela para carregar a publicidade e tornar o usuario visivel
                    Intent mIntentRewarded = new Intent(getActivity(), RewardedActivity.class);
                    mIntentRewarded.putExtra("visits", mVisits);
                    mIntentRewarded.putExtra("type", "visits");
                    // Started for a result so onActivityResult receives it under
                    // RESULT_REWARDED_USER.
                    startActivityForResult(mIntentRewarded, RESULT_REWARDED_USER);

                } else {

                    // Abre a janela com o perfil
                    Intent mIntent = new Intent(getActivity(), UsersProfileActivity.class);
                    mIntent.putExtra("userId", mVisits.getUserId());
                    mIntent.putExtra("userName", mVisits.getUserName());
                    mIntent.putExtra("userThumb", mVisits.getUserThumb());
                    mIntent.putExtra("open_ads", "visits");
                    startActivity(mIntent);
                }
            }
        }

    }

    /**
     * Reveals a visit after the reward flow. Only an OK result with a non-zero is_visible_user
     * counts. It then sets the row's visible flag to 0, so the next click opens the profile.
     * mPositionIntent must still index the same Visits entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntentBundle) {
        super.onActivityResult(requestCode, resultCode, mIntentBundle);
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_REWARDED_USER) {
            int isVisibleUser = mIntentBundle.getIntExtra("is_visible_user", 0);
            if (isVisibleUser != 0) {

                visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();
                mVisits = (Visits) mListObject.get(mPositionIntent);
                mVisits.setVisitsVisible(0);
                mListObject.set(mPositionIntent, mVisits);
                visitsAdapter.notifyDataSetChanged();

                if (mVisits.getUserName() != null) {
                    Toast.makeText(getActivity(), "PARABÉNS, AGORA VOCÊ PODE VER O PERFIL DE " + mVisits.getUserName().toUpperCase() + " E ENVIAR UMA MENSAGEM", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Inserts a placeholder at index item, which shifts later rows down, and the span lookup gives
     * it full width. It then asks setFacebookNativeAdAdd to replace it with a real ad. This only
     * happens for users at level 2 or below while the fragment is attached.
     */
    private void setEmptyNativeAd(int item) {

        if (isAdded()) {
            // Verifica o nivel do usuario
            if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
                EmptyNativeAds mEmptyNativeAds = new EmptyNativeAds();
                mListObject.add(item, mEmptyNativeAds);
                visitsAdapter.notifyDataSetChanged();

                // Chama a classe do facebook
                setFacebookNativeAdAdd(item);
            }
        }
    }


    /**
     * Preloads one native banner for users at level 2 or below. The listener only records the
     * loaded ad; the ad is placed in the grid later by setFacebookNativeAdAdd.
     */
    private void mNativeAdInitiates() {
        // Verifica o nivel do usuario
        if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {

            mNativeAdInitiates = new NativeBannerAd(getActivity(), FACEBOOK_PLACEMENT_ID);
            nativeAdListenerAdInitiates = new NativeAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    // Kept in mAd so the first placement can use it without waiting for a new
                    // load.
                    if (ad != null) {
                        mAd = ad;
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            };

            loadAdConfigAdInitiates = mNativeAdInitiates.buildLoadAdConfig().withAdListener(nativeAdListenerAdInitiates).build();

            //Carrega um anuncio facebook
            if (mNativeAdInitiates != null) {
                mNativeAdInitiates.loadAd(loadAdConfigAdInitiates);
            }
        }
    }


    /**
     * Replaces the placeholder at index i with an ad. The preloaded mAd is used only on the first
     * call, when it has loaded and is still held; it is then cleared so it is placed once. In
     * every other case a new banner is built, and its onAdLoaded fills index i.
     */
    private void setFacebookNativeAdAdd(final int i) {
        // Verifica o nivel do usuario
        if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {

            visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();


            // Cria um novo anuncio se nao houver um pre-carregado
            if (mNativeAdInitiates == null || !mNativeAdInitiates.isAdLoaded() || !mNativeCreate || mAd == null) {

                // Chama a classe do facebook
                mNativeAd = new NativeBannerAd(getActivity(), FACEBOOK_PLACEMENT_ID);
                nativeAdListener = new NativeAdListener() {

                    @Override
                    public void onAdLoaded(Ad ad) {

                        if (ad == null) {
                            return;
                        }
                        // Assumes the placeholder is still at index i when the load finishes.
                        mListObject.set(i, ad);
                        visitsAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                };

                loadAdConfig = mNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();

            } else {


                // Adicionar a anuncio facebook
                mListObject.set(i, mAd);
                visitsAdapter.notifyDataSetChanged();
                mAd = null;
            }


            //Carrega um anuncio facebook
            if (mNativeAd != null && loadAdConfig != null) {
                mNativeAd.loadAd(loadAdConfig);
            }
            mNativeCreate = false;
        }
    }


    /**
     * Configura os intervalos para publicar um anuncio full do admob
     */
    private void setAdmob() {

        if (getActivity() != null && !getActivity().isFinishing()) {

            // Verifica o nivel do usuario
            if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
                // Contador de pesquisa
                int count = SharedPreferencesCustom.getPreferenceAdsShowVisits(getActivity());
                if (count >= 4) {

                    SharedPreferencesCustom.setPreferenceAdsShowVisits(getActivity(), 0);

                    // Adiciona a publicidade admob
                    GoogleAdmobInterstitialAd.setGoogleInterstitialAd(getActivity(), getString(R.string.admob_app_id_interstitialad_visits));

                } else {
                    SharedPreferencesCustom.setPreferenceAdsShowVisits(getActivity(), SharedPreferencesCustom.getPreferenceAdsShowVisits(getActivity()) + 1);
                }
            }
        }

    }


    /**
     * Releases both ad objects and cancels a pending retry, so the delayed runnable cannot run
     * getUsersServices after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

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
     * Publishes this menu to MatchActivity through its static field, then clears the menu and
     * inflates an empty one.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MatchActivity.mFragmentVisitMenu = menu;
        menu.clear();
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Home finishes the host activity. The method returns true for every item, so all selections
     * are consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return true;
    }
}
