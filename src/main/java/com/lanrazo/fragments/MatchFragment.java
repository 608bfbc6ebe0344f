/*
 * Shows candidate users as a swipeable card stack and reports each left or right swipe to the
 * server as a dislike or like. getUsersServices loads the first page with zeroed cursor values and
 * rebuilds the adapter, while getUsersServicesScroll appends the next page using the id, date,
 * distance, date offset and offset saved from the last user received. Each request runs as a
 * blocking Retrofit execute on a new thread, then posts its result to the UI thread and drops it
 * if the fragment has lost its activity. The fling callbacks, likeBack and onActivityResult share
 * mUsers, mUsersBack, is_status_like and like_is_back, so a swipe, an undo or a like made on a
 * profile decides what the next exit sends. For users of level 2 or lower, ten removed user cards
 * schedule an interstitial ad one second later.
 */
package com.lanrazo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanrazo.R;
import com.lanrazo.activity.ItsMatchActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.SearchActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.adapters.MatchAdapter;
import com.lanrazo.admob.GoogleAdmobInterstitialAdMatch;
import com.lanrazo.facebook.FacebookNativeModal;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.MatchInterface;
import com.lanrazo.library.match.SwipeFlingAdapterView;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Match;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.presenter.permission.PresenterLocation;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements MatchInterface so the adapter's card buttons can call likeRight, likeLeft and
 * likeBack; getAdapterFragment registers this fragment with the adapter.
 */
public class MatchFragment extends Fragment implements MatchInterface {

    /**
     * Created in onCreateView and set to null in onDestroy; the ad counter in
     * removeFirstObjectInAdapter and runnableCode check it for null before each use.
     */
    private GoogleAdmobInterstitialAdMatch mGoogleAdmobInterstitialAdMatch;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private View mView;
    private LinearLayout mNotInternetLinearLayout;
    private Button mNotInternetButton;
    private LinearLayout mRelativeLayoutEmpty;
    private Button mButtonEmpty;
    private SwipeFlingAdapterView flingContainer;
    private MatchAdapter mUserAdapter;
    /**
     * Passed to MatchAdapter in getAdapterFragment; index 0 is read as the top card by the fling,
     * scroll and back logic, so every path that changes the stack goes through this list or the
     * adapter built on it.
     */
    private List<Users> mListObject = new ArrayList<Users>();
    /**
     * Scratch copy used only by likeBack to rebuild the stack with the restored user first.
     */
    private List<Users> mListObjectBack = new ArrayList<Users>();
    private ApiRetrofit mApiRetrofit;
    /**
     * User on the card most recently taken off the top, or last clicked; the left and right exit
     * callbacks send the like for this user rather than for the exiting dataObject.
     */
    private Users mUsers;
    /**
     * Same user as mUsers at removal time, kept for one undo; likeBack consumes it and sets it to
     * null, so a second undo needs a new removal.
     */
    private Users mUsersBack;
    /**
     * Logged-in user from the latest successful load; its level is written to preferences and
     * later gates the ad counter and likeBack.
     */
    private Users mUser;
    /**
     * Holds a list response only while its UI-thread runnable runs; set back to null at the end of
     * that runnable.
     */
    private JsonResponse mJsonResponse;
    /**
     * Same lifetime as mJsonResponse, but for like responses from setLikeService.
     */
    private JsonResponse mJsonResponseLike;
    /**
     * Match part of the like response, cleared together with mJsonResponseLike.
     */
    private Match mMatch = null;
    private ProgressBar mProgressBar;
    private Toolbar mToolbar;

    //Paginação
    private boolean mPauseScroll = false;
    /**
     * Page size used to advance mPageOffset: a successful first load sets the offset to 10 and
     * each successful scroll load adds 10, giving 10, 20, 30 for the next three requests.
     */
    private int mPageLimit = 10;
    private int mPageOffset = 0;
    /**
     * Cursor values sent by getUsersServicesScroll; each load overwrites them once per user
     * received, so they end up holding the last user's values.
     */
    private long mPageLastId = 0;
    private String mPageLastDate = null;
    private int mPageLastTime =0;
    private double mPageDistance = 0d;
    private String mPageDateOffset = null;

    //Dados para retornar Quando Ele receber um Like
    //Onde abrir o Like
    public static boolean isOpenActivityPlans = true;
    /**
     * Static queue of match contacts filled while ItsMatchActivity is open, so several matches can
     * be listed there instead of each opening a new screen; contains() keeps a contact from being
     * added twice by equals.
     */
    public static List<Contacts> mItsMatchContact;
    /**
     * Static location presenter created by updateData; activity results and permission results are
     * forwarded to it while it exists, and onDestroy clears it.
     */
    public static PresenterLocation mPresenterLocation;
    //Request code do perfil
    private final int ON_ACTIVITY_RESULT_PROFILE_LIKE = 99;
    //Request code da busca
    private final int RESULT_PREFERENCES_USER = 98;

    //Estado do like
    private int is_status_like = 0;
    /**
     * Set to 1 by likeBack so the next swipe that sends a request reports it as a back like; each
     * left or right exit that sends a request resets it to 0.
     */
    private int like_is_back = 0;

    /**
     * Written by the two button and two direct reconnect methods and cleared by any load that gets
     * a response; read by onResume.
     */
    private int mTypeServerReconnect = 0;

    NativeAd mNativeAd;

    /**
     * Created on the UI thread when a load ends with location permission not yet asked; it reposts
     * updateData every second until the location prompt is shown or no longer needed.
     */
    private Handler mHandler;

    /**
     * Counts user cards removed while the stored level is 2 or lower; reset to 0 when it reaches
     * 10 and again in runnableCode.
     */
    private int mCountLikesAdView = 0;


    /**
     * Binds every view before getRetrofit and getUsersServices run, because the load immediately
     * sets the refresh spinner and its callback touches the other views; the adapter is only
     * created once a successful response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_match, container, false);

        // Needed for onCreateOptionsMenu to run for this fragment; invalidating the activity menu
        // makes it rebuild with match_menu.
        setHasOptionsMenu(true);

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        toolBar();
        //Start Google Admob Interstitial
        mGoogleAdmobInterstitialAdMatch = new GoogleAdmobInterstitialAdMatch(getActivity());
        mNotInternetLinearLayout = mView.findViewById(R.id.not_internet_ll);
        mNotInternetButton = mView.findViewById(R.id.not_internet_button);
        mRelativeLayoutEmpty = mView.findViewById(R.id.users_relativelayoutempty);
        mButtonEmpty = mView.findViewById(R.id.users_empty_button);
        // The empty-state button opens the search screen, whose result may trigger a fresh
        // first-page load.
        mButtonEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSearch();
            }
        });
        flingContainer = mView.findViewById(R.id.frame);
        mProgressBar = mView.findViewById(R.id.pb_match);
        mSwipeRefreshLayout = mView.findViewById(R.id.sr_match);
        // Three colors cycle in the pull-to-refresh spinner, which the load methods turn on and
        // off.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

        // mApiRetrofit must exist before getUsersServices builds its call.
        getRetrofit();
        getUsersServices();

        return mView;
    }

    /**
     * Replaces the title with the app name in a custom text view and installs the toolbar as the
     * support action bar, with a home icon whose clicks arrive in onOptionsItemSelected as
     * android.R.id.home; the cast requires an AppCompatActivity host.
     */
    private void toolBar() {
        mToolbar = mView.findViewById(R.id.tb_match);
        TextView mMToolbarTextView = mToolbar.findViewById(R.id.tb_match_title);
        mToolbar.setTitle("");
        mMToolbarTextView.setText(this.getString(R.string.app_name));
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.bringToFront();

        // View elevation is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6);
        }

        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.people_outline);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Opens the search screen for a result under RESULT_PREFERENCES_USER; onActivityResult reloads
     * the first page when it returns a non-zero is_update_list.
     */
    private void getSearch() {
        Intent it = new Intent(getActivity(), SearchActivity.class);
        startActivityForResult(it, RESULT_PREFERENCES_USER);
        getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
    }

    /**
     * Forwards every result to the location presenter first, then acts only on RESULT_OK for the
     * two request codes this fragment starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mPresenterLocation != null) {
            mPresenterLocation.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        if(resultCode == Activity.RESULT_OK) {
            // A changed search preference reloads from the first page, discarding the current
            // stack and showing the progress bar while loading.
            if (requestCode == RESULT_PREFERENCES_USER) {
                int islist_update = data.getIntExtra("is_update_list", 0);
                if (islist_update != 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    getUsersServices();
                }
            } else if (requestCode == ON_ACTIVITY_RESULT_PROFILE_LIKE) {
                //Verificar if retorno tem o like
                is_status_like = data.getIntExtra("is_status_like", 0);
                // The profile screen returned a like, so the top card is swiped right in code;
                // because is_status_like stays 1, onRightCardExit resets it to 0 instead of
                // calling setLikeService. Example: extra 1 gives likeRight, then the exit sees 1,
                // sets 0 and sends nothing.
                if (is_status_like != 0) {
                    if (mListObject != null && mListObject.size() > 0) {
                        likeRight();
                    }
                }
            }

        }

    }

    /**
     * Forwards permission results to the location presenter only when one has been created by
     * updateData.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(mPresenterLocation != null) {
            mPresenterLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The inflated menu holds the tune item handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.match_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true; any other item returns false so other handlers can process
        // it.
        switch (item.getItemId()) {
            case R.id.item_tune_match:
                getSearch();
                return true;
            // The home icon switches MatchActivity's static fragment switcher to position 5 and
            // records that position, doing nothing beyond returning true when the switcher is
            // null.
            case android.R.id.home:
                if (MatchActivity.fragmentSwitcher != null) {
                    MatchActivity.fragmentSwitcher.setCurrentFragment(5);
                    MatchActivity.fragmentSwitcherPosition = 5;
                }
                return true;
        }
        return false;
    }


    /**
     * One ApiRetrofit per created view, built with the host activity.
     */
    private void getRetrofit() {
        mApiRetrofit = new ApiRetrofit(getActivity());
    }

    //Métodos
    private void getUsersServices() {
        // Turns the refresh spinner on; the UI-thread runnable below turns it off whether or not a
        // response arrived.
        mSwipeRefreshLayout.setRefreshing(true);
        //Criando List Data Objeto e Passando Dados via URL para API
        Users mListData = new Users();
        //Parâmetros Muito importantes
        mListData.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(getActivity()));
        //Verifica Primeira vez
        mListData.setAddDataRequest("last_user_id", 0);
        // The first page sends zero or null for every cursor value, while getUsersServicesScroll
        // sends the saved ones.
        mListData.setAddDataRequest("last_date", null);
        mListData.setAddDataRequest("last_time", 0);
        mListData.setAddDataRequest("last_offset", 0);
        mListData.setAddDataRequest("last_distance", 0);
        //Paginação
        mListData.setAddDataRequest("last_date_offset", null);

        // The call is built here on the UI thread and executed synchronously on the new thread
        // below.
        Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListMatchs(mListData.getAddDataRequest());

        new Thread() {
            public void run() {
                super.run();

                JsonResponse response = null;
                try {
                    // An IOException leaves response null, and body() is also null for a non-2xx
                    // reply; both lead to the reconnect button on the UI thread.
                    response = callUser.execute().body();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                final JsonResponse jsonResponse = response;
                // When the fragment has no activity at this point the result is dropped entirely,
                // including the spinner reset and the reconnect state.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the fragment can detach
                            // between posting and running.
                            if (getActivity() == null) {
                                return;
                            }

                            mJsonResponse = jsonResponse;
                            if (mJsonResponse == null) {
                                // A missing response shows the offline layout and sets
                                // mTypeServerReconnect to 1 so onResume retries the first page.
                                buttonReconnectServer();
                            } else {
                                mTypeServerReconnect = 0;
                                // Only "success" and "error" change the list or empty view; any
                                // other status just reaches the location check and the spinner
                                // reset.
                                if (mJsonResponse.getStatus().equals("success")) {
                                    //Cria mensagem de sucesso
                                    if (mJsonResponse.getSuccess_data() != null) {
                                        if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }

                                        //Pega dados do usuário logado
                                        if (mUser == null) {
                                            mUser = new Users();
                                        }
                                        mUser = mJsonResponse.getSuccess_data().getUser();
                                        if (mUser != null) {
                                            // The saved level is what removeFirstObjectInAdapter
                                            // and likeBack compare against 2.
                                            SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                        }

                                    }
                                    //Limpa Lista
                                    mListObject.clear();
                                    // A new adapter is built on the cleared list, which also
                                    // reinstalls the fling and click listeners;
                                    // removeAllViewsInLayout drops card views still showing users
                                    // from the old list.
                                    getAdapterFragment();
                                    flingContainer.removeAllViewsInLayout();
                                    /**Verifica se existem Users para Mostrar*/
                                    mRelativeLayoutEmpty.setVisibility(View.GONE);
                                    mNotInternetLinearLayout.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    //Atualiza a Lista
                                    if (mJsonResponse.getSuccess_data() != null)
                                    for (Users objectUsers : mJsonResponse.getSuccess_data().getUser_arr()) {
                                        //Pagination
                                        mPageLastId = objectUsers.getUserId();
                                        mPageLastDate = objectUsers.getUserLastaccess();
                                        mPageDistance = objectUsers.getUserDistance();
                                        mPageDateOffset = objectUsers.getUserDateOffset();
                                        //Preenche ao adaptador
                                        mUserAdapter.addListDataSetChanged(objectUsers);
                                    }
                                    //Pode liberar a pagination
                                    mPauseScroll = false;
                                    // The first page is treated as mPageLimit long, so the next
                                    // scroll request sends offset 10.
                                    mPageOffset = mPageLimit;

                                }
                                // An error pauses pagination so onAdapterAboutToEmpty will not
                                // request more, and shows the empty state.
                                if (mJsonResponse.getStatus().equals("error")) {
                                    if (mJsonResponse.getError_data() != null) {
                                        if (mJsonResponse.getError_data().getError_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    //Default Pause
                                    mPauseScroll = true;
                                    mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                //Obter permissão de Localização
                                if (SharedPreferencesCustom.getPreferencePermissionLocation(getActivity()) == 0) {
                                    // Permission is not granted
                                    if (updateData != null) {
                                        // Runs the location check one second later on this
                                        // thread's looper; updateData keeps reposting itself until
                                        // it can show the prompt or the preference is no longer 0.
                                        mHandler = new Handler();
                                        // Start the initial runnable task by posting through the handler
                                        mHandler.postDelayed(updateData, 1000);
                                    }
                                }

                            }
                            // Reached for null and non-null responses alike, so the spinner always
                            // stops once this runnable runs.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mJsonResponse = null;
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Pauses pagination before the request so onAdapterAboutToEmpty cannot start a second scroll
     * load; only a success response sets it back to false.
     */
    private void getUsersServicesScroll() {
        //Pause Scroll
        mPauseScroll = true;
        mSwipeRefreshLayout.setRefreshing(true);
        //Criando List Data Objeto e Passando Dados via URL para API
        Users mListData = new Users();
        //Parâmetros Muito importantes
        mListData.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(getActivity()));
        //Verifica Primeira vez
        mListData.setAddDataRequest("last_user_id", mPageLastId);
        mListData.setAddDataRequest("last_date", mPageLastDate);
        mListData.setAddDataRequest("last_time", mPageLastTime);
        mListData.setAddDataRequest("last_offset", mPageOffset);
        mListData.setAddDataRequest("last_distance", mPageDistance);
        //Paginação
        mListData.setAddDataRequest("last_date_offset", mPageDateOffset);

        // Same blocking call as the first page, but with the saved cursor values.
        Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getListMatchs(mListData.getAddDataRequest());

        new Thread() {
            public void run() {
                super.run();

                JsonResponse response = null;
                try {
                    response = callUser.execute().body();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                final JsonResponse jsonResponse = response;
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }

                            mJsonResponse = jsonResponse;
                            if (mJsonResponse == null) {
                                // A missing response shows the offline layout with a retry that
                                // repeats this scroll load; mTypeServerReconnect becomes 2 so
                                // onResume retries it too, and pagination stays paused.
                                buttonReconnectServerScroll();
                            } else {
                                mTypeServerReconnect = 0;
                                if (mJsonResponse.getStatus().equals("success")) {
                                    //Cria mensagem de sucesso
                                    if (mJsonResponse.getSuccess_data() != null) {
                                        if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }

                                        //Pega dados do usuário logado
                                        if (mUser == null) {
                                            mUser = new Users();
                                        }
                                        mUser = mJsonResponse.getSuccess_data().getUser();
                                        if (mUser != null) {
                                            SharedPreferencesCustom.setPreferenceUserLevel(getActivity(), mUser.getUserLevel());
                                        }

                                    }
                                    //Atualiza a Lista
                                    if (mJsonResponse.getSuccess_data() != null)
                                    for (Users objectUsers : mJsonResponse.getSuccess_data().getUser_arr()) {
                                        //Pagination
                                        mPageLastId = objectUsers.getUserId();
                                        mPageLastDate = objectUsers.getUserLastaccess();
                                        mPageDistance = objectUsers.getUserDistance();
                                        mPageDateOffset = objectUsers.getUserDateOffset();
                                        //Preenche ao adaptador
                                        mUserAdapter.addListDataSetChanged(objectUsers, mListObject.size());
                                    }
                                    //Pode liberar a pagination
                                    mPauseScroll = false;
                                    // Offset grows by the page size per successful page: 10
                                    // becomes 20, then 30.
                                    mPageOffset = mPageOffset + mPageLimit;
                                }
                                if (mJsonResponse.getStatus().equals("error")) {
                                    if (mJsonResponse.getError_data() != null) {
                                        if (mJsonResponse.getError_data().getError_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    //Default Pause
                                    mPauseScroll = true;
                                    // An error here shows the empty view and keeps pagination
                                    // paused.
                                    mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            mJsonResponse = null;
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The retry listener is replaced on each call, so the button always repeats whichever load
     * failed last; here it reloads the first page.
     */
    private void buttonReconnectServer() {
        mTypeServerReconnect = 1;
        mProgressBar.setVisibility(View.GONE);
        mNotInternetLinearLayout.setVisibility(View.VISIBLE);
        mNotInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setVisibility(View.VISIBLE);
                mNotInternetLinearLayout.setVisibility(View.GONE);
                getUsersServices();
            }
        });
    }

    /**
     * Same as buttonReconnectServer, but the retry repeats the scroll load and the state is 2.
     */
    private void buttonReconnectServerScroll() {
        mTypeServerReconnect = 2;
        mProgressBar.setVisibility(View.GONE);
        mNotInternetLinearLayout.setVisibility(View.VISIBLE);
        mNotInternetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setVisibility(View.VISIBLE);
                mNotInternetLinearLayout.setVisibility(View.GONE);
                getUsersServicesScroll();
            }
        });
    }

    /**
     * Used by onResume to retry the first page without a tap, hiding the offline layout first.
     */
    private void reconnectServer() {
        mTypeServerReconnect = 1;
        mProgressBar.setVisibility(View.VISIBLE);
        mNotInternetLinearLayout.setVisibility(View.GONE);
        getUsersServices();
    }

    /**
     * Used by onResume to retry the failed scroll load without a tap.
     */
    private void reconnectServerScroll() {
        mTypeServerReconnect = 2;
        mProgressBar.setVisibility(View.VISIBLE);
        mNotInternetLinearLayout.setVisibility(View.GONE);
        getUsersServicesScroll();
    }

    /**
     * Método para Registrar o Like
     *
     * @param mUsers       : Dados do Users
     * @param mLikeType    :Tipo de likeService 1 = Like ou 2 = Desilke
     */
    private void setLikeService(final Users mUsers, final int mLikeType, final int mLikeIsBack) {
        // mListData is the passed user object itself, so the request values are stored on that
        // user rather than on a fresh object.
        Users mListData = mUsers;
        //Auto passar para gerar a URL para API
        mListData.setAddDataRequest("user_id", mUsers.getUserId());
        mListData.setAddDataRequest("my_user_id", SharedPreferencesCustom.getPreferenceUserId(getActivity()));
        mListData.setAddDataRequest("like_type", mLikeType);
        // Is 1 only for the first swipe request after an undo, as set by likeBack.
        mListData.setAddDataRequest("like_is_back", mLikeIsBack);

        // Runs like the list loads: blocking execute on a new thread, then the result is handled
        // on the UI thread if the activity still exists.
        Call<JsonResponse> callLikeUser = mApiRetrofit.getRetrofit().setProfileLike(mListData.getAddDataRequest());

        new Thread() {
            public void run() {
                super.run();

                JsonResponse response = null;
                try {
                    response = callLikeUser.execute().body();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                final JsonResponse likeResponse = response;
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }

                            mJsonResponseLike = likeResponse;
                            if (mJsonResponseLike != null) {
                                if (mJsonResponseLike.getStatus().equals("success")) {
                                    //Cria mensagem de sucesso
                                    if (mJsonResponseLike.getSuccess_data() != null) {
                                        if (mJsonResponseLike.getSuccess_data().getSuccess_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponseLike.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    mMatch = mJsonResponseLike.getSuccess_data().getMatch();
                                    if (mMatch != null) {
                                        // On a match the server's contact gets the swiped user's
                                        // id, name and thumb; with ItsMatchActivity open it is
                                        // queued in the static list, otherwise that screen is
                                        // opened with the contact as an extra.
                                        if (mMatch.getIsMatch() == 1) {
                                            mJsonResponseLike.getSuccess_data().getUser();
                                            Contacts mContact = mJsonResponseLike.getSuccess_data().getContact();
                                            mContact.setUserId(mUsers.getUserId());
                                            mContact.setUserName(mUsers.getUserName());
                                            mContact.setUserThumb(mUsers.getUserThumb());
                                            //Verificar se a activity está aberta, para lista todos os likes.
                                            if (ItsMatchActivity.isOpenItsMatchActivity) {
                                                if (mItsMatchContact == null) {
                                                    mItsMatchContact = new ArrayList<Contacts>();
                                                }
                                                if (!mItsMatchContact.contains(mContact)) {
                                                    mItsMatchContact.add(mContact);
                                                }

                                            } else {
                                                Intent it = new Intent(getActivity(), ItsMatchActivity.class);
                                                it.putExtra("mContact", mContact);
                                                startActivity(it);
                                            }
                                        }
                                    }

                                }
                                if (mJsonResponseLike.getStatus().equals("error")) {
                                    if (mJsonResponseLike.getError_data() != null) {
                                        if (mJsonResponseLike.getError_data().getError_text() != null) {
                                            Toast.makeText(getActivity(), mJsonResponseLike.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                // A non-zero flag prompts the user to add a profile photo, unless
                                // the activity is finishing.
                                if (mJsonResponseLike.getIsNoExistsUserThumb() != 0) {
                                    if (!getActivity().isFinishing()) {
                                        Utils.addPhotoProfile(getActivity(), mUsers.getUserThumb(), mUsers.getUserName());
                                    }
                                }
                                //Verificar se podemos abrir o plans
                                if (mJsonResponseLike.getOpen_activity_plans() != null) {
                                    //Open plans
                                    Intent it = new Intent(getActivity(), PlansActivity.class);
                                    startActivity(it);
                                }
                                //Desloga o usuário quando o servidor pedir
                                if (mJsonResponseLike.getDeslogar() != 0) {
                                    PresenterSettings.logout(getActivity(), getActivity(), false);
                                }

                            }

                            // Cleared so these fields only hold data while this runnable runs.
                            mJsonResponseLike = null;
                            mMatch = null;
                        }
                    });
                }
            }
        }.start();
    }


    //Chama o adaptador
    private void getAdapterFragment() {
        // Wraps mListObject in a new adapter and registers this fragment so the adapter's buttons
        // reach likeRight, likeLeft and likeBack; called on each successful first-page load.
        mUserAdapter = new MatchAdapter(getActivity(), this.mListObject);
        flingContainer.setAdapter(mUserAdapter);
        //Método chamado da adaptador para realizar o like e disliker
        mUserAdapter.setmMatchInterface(this);
        // removeFirstObjectInAdapter stores the removed user in mUsers and mUsersBack; the exit
        // callbacks then send the like for mUsers.
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // this is the simplest way to delete an object from the Adapter (/AdapterView)
                if (mListObject != null && mListObject.size() > 0) {
                    Object obj = mListObject.get(0);
                    if (obj instanceof Users) {
                        // mUsers is the user for the pending like request, and mUsersBack is kept
                        // for a later undo.
                        mUsers = mListObject.get(0);
                        mUsersBack = mListObject.get(0);

                        mUserAdapter.remove(0);
                        mUserAdapter.notifyDataSetChanged();
                        //Verifica AdMob
                        if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
                            //Add +1
                            mCountLikesAdView++;
                            //Verifica AdMob
                            if (mCountLikesAdView >= 10) {
                                //reseta novamente
                                mCountLikesAdView = 0;

                                try {
                                    if (mGoogleAdmobInterstitialAdMatch != null) {
                                        if (mGoogleAdmobInterstitialAdMatch.getIsAd()) {
                                            Utils.setmAlertDialogAdOpen(getActivity(), false);
                                        }
                                    }

                                } catch (Exception e) {
                                    // Ad failures are only logged to Crashlytics so the swipe
                                    // still completes.
                                    FirebaseCrashlytics.getInstance().log("ad admob: " + e.getMessage());
                                }

                                //Inicia Tempo para exibir o Ad
                                mHandlerAdShow.postDelayed(runnableCode, 1000);
                            }
                        }

                    } else if (obj instanceof NativeAd) {
                        // A native ad card is removed without a like, undo user or ad count.
                        mUserAdapter.remove(0);
                    }

                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // A left exit sends a dislike (type 2) for mUsers; when is_status_like is 1 the
                // card was pushed by onActivityResult, so the flag is cleared and nothing is sent.
                if (dataObject instanceof Users) {
                    if (mUsers != null && mUsers.getUserId() != 0) {
                        if (is_status_like == 1) {
                            is_status_like = 0;
                        } else {
                            setLikeService(mUsers, 2, like_is_back);
                            // Reset after sending so only the first swipe after an undo is marked
                            // as back.
                            like_is_back = 0;
                        }
                    }
                }
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                // A right exit sends a like (type 1) under the same is_status_like and
                // like_is_back rules as a left exit.
                if (dataObject instanceof Users) {
                    if (mUsers != null && mUsers.getUserId() != 0) {
                        if (is_status_like == 1) {
                            is_status_like = 0;
                        } else {
                            setLikeService(mUsers, 1, like_is_back);
                            like_is_back = 0;
                        }
                    }
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                //Verificando se a lista vai acabar.
                if (itemsInAdapter == 3) {
                    if ((mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing()) && !mPauseScroll) {
                        getUsersServicesScroll();
                    }
                }
                // With 2 cards left the edit-profile modal opens, unless the activity is
                // finishing.
                if (itemsInAdapter == 2) {
                    if (!getActivity().isFinishing()) {
                        Utils.modalOpenEditProfile(getActivity());
                    }
                }

            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Tints the top card while dragging: a positive progress highlights the heart and
                // like text, a negative one the close and dislike text, and zero resets both; a
                // missing view or id is caught and ignored.
                if (mListObject != null && mListObject.size() > 0) {
                    //Inicia animação
                    View view = flingContainer.getSelectedView();
                    Object obj = mListObject.get(0);
                    if (obj instanceof Users) {
                        try {
                            ImageButton mItemMatchButtonAccept = view.findViewById(R.id.item_match_button_accept);
                            ImageButton mItemMatchButtonReject = view.findViewById(R.id.item_match_button_reject);
                            //Textos like e desliker
                            TextView mItemTextLike = view.findViewById(R.id.item_match_text_like);
                            TextView mItemTextDislike = view.findViewById(R.id.item_match_text_dislike);
                            //Verificando Scrolls caso pessoa curtir
                            if (scrollProgressPercent > 0) {
                                mItemMatchButtonAccept.setBackgroundResource(R.drawable.round_shape_match_heart);
                                mItemMatchButtonReject.setBackgroundResource(R.drawable.round_shape_match);
                                mItemTextLike.setVisibility(View.VISIBLE);
                                mItemTextDislike.setVisibility(View.INVISIBLE);
                            }
                            //Caso ele não curti o Usuário
                            if (scrollProgressPercent < 0) {
                                mItemMatchButtonReject.setBackgroundResource(R.drawable.round_shape_match_close);
                                mItemMatchButtonAccept.setBackgroundResource(R.drawable.round_shape_match);
                                mItemTextDislike.setVisibility(View.VISIBLE);
                                mItemTextLike.setVisibility(View.INVISIBLE);
                            }

                            if (scrollProgressPercent == 0) {
                                mItemMatchButtonAccept.setBackgroundResource(R.drawable.round_shape_match);
                                mItemMatchButtonReject.setBackgroundResource(R.drawable.round_shape_match);
                                mItemTextLike.setVisibility(View.INVISIBLE);
                                mItemTextDislike.setVisibility(View.INVISIBLE);
                            }

                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        // Optionally add an OnItemClickListener
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                if (mListObject != null && mListObject.size() > 0) {
                    // itemPosition indexes mListObject directly; the profile opens for a result
                    // under ON_ACTIVITY_RESULT_PROFILE_LIKE so a like made there comes back to
                    // onActivityResult.
                    if (mListObject.get(itemPosition) instanceof Users) {
                        mUsers = mListObject.get(itemPosition);
                        //Abrir Activity
                        Intent itProfile = new Intent(getActivity(), UsersProfileActivity.class);
                        //Passa dados para activity
                        itProfile.putExtra("userId", mUsers.getUserId());
                        itProfile.putExtra("userName", mUsers.getUserName());
                        itProfile.putExtra("userThumb", mUsers.getUserThumb());
                        startActivityForResult(itProfile, ON_ACTIVITY_RESULT_PROFILE_LIKE);
                        getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                    }
                }
            }
        });
    }

    /**
     * Like: envia o card do topo para a direita
     */
    @Override
    public void likeRight() {
        // Swipes the top card right in code, so the fling callbacks run as for a manual right
        // swipe.
        flingContainer.getTopCardListener().selectRight();
    }

    /**
     * Deslike: envia o card do topo para a esquerda
     */
    @Override
    public void likeLeft() {
        // Swipes the top card left in code, leading to the same dislike path as a manual left
        // swipe.
        flingContainer.getTopCardListener().selectLeft();
    }

    /**
     * Ao clicar em seu like retornar
     */
    @Override
    public void likeBack() {
        // Levels 2 or lower open the plans screen; higher levels restore the last removed user on
        // top, which needs a non-empty stack and an unconsumed mUsersBack. Example: after A is
        // swiped from [A, B, C] the stack [B, C] becomes [A, B, C], and the next swipe of A is
        // sent with like_is_back 1.
        Intent it;
        //Verifica o tipo de usuário
        if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {
            it = new Intent(getActivity(), PlansActivity.class);
            startActivity(it);
            getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
        } else {
            //Logica back
            if (flingContainer != null) {
                if (mListObject != null && mListObject.size() > 0) {
                    if (mUsersBack != null && mUsersBack.getUserId() != 0) {
                        //Reconstroi a nova Lista
                        mListObjectBack = null;
                        mListObjectBack = new ArrayList<Users>();
                        mListObjectBack.addAll(mListObject);
                        //Reseta o adaptador
                        mListObject.clear();
                        // Removes the old card views before the rebuilt list is added back through
                        // the adapter.
                        flingContainer.removeAllViewsInLayout();
                        //Coloca o último user removido de volta no topo
                        mListObjectBack.add(0, mUsersBack);
                        for (Users objectUsers : mListObjectBack) {
                            //Preenche ao adaptador
                            mUserAdapter.addListDataSetChanged(objectUsers);
                        }
                        //Like irá como BACK no Servidor
                        like_is_back = 1;
                        mUsersBack = null;
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the static location presenter and the ad helper so later callbacks find them null.
        if(mPresenterLocation != null) {
            mPresenterLocation = null;
        }
        if (mGoogleAdmobInterstitialAdMatch != null) {
            mGoogleAdmobInterstitialAdMatch = null;
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Drops a leftover native ad on top before any pending load is retried.
        returnNativeAd();
        // 1 retries the first page and 2 the next page; 0 means no failed load is pending. The
        // value is not reset here; a load that gets a response clears it.
        if (mTypeServerReconnect == 1) {
            reconnectServer();
        } else if (mTypeServerReconnect == 2) {
            reconnectServerScroll();
        }
    }

    /**
     * Reseta o Native AD; para voltar e não mostrar um AD
     */
    private void returnNativeAd() {
        // When the top item is a Facebook Ad it is removed, then likeRight swipes the card now on
        // top to the right.
        if (mListObject != null && mListObject.size() > 0) {
            Object obj = mListObject.get(0);
            if (obj instanceof Ad) {
                if (mUserAdapter != null) {
                    mUserAdapter.remove(0);
                    likeRight();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //Pede a localização até o usuário ser perguntado uma vez
    private final Runnable updateData = new Runnable() {
        @Override
        public void run() {
            // A detached fragment stops the polling without reposting.
            if (getActivity() == null) return;

            // Preference value 0 means location has not been asked yet; once it is non-zero the
            // polling stops.
            if (SharedPreferencesCustom.getPreferencePermissionLocation(getActivity()) == 0) {
                // While the shared modal flag is set another modal is showing, so the check
                // repeats each second; otherwise the flag is claimed, the preference set to 1 so
                // the prompt happens once, the location requested and the polling stopped.
                if (!FacebookNativeModal.mFacebookNativeModalIsOpen) {
                    //Mostra opção para usuário ativar a localização
                    FacebookNativeModal.mFacebookNativeModalIsOpen = true;
                    SharedPreferencesCustom.setPreferencePermissionLocation(getActivity(), 1);
                    mPresenterLocation = new PresenterLocation(getActivity());
                    mPresenterLocation.getLocation();
                    //Para o Handler
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                } else {
                    // Reset the delay.
                    if (mHandler != null) {
                        mHandler.postDelayed(updateData, 1000);
                    }
                }
            } else {
                //Para o Handler
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    //Decide o intervalo para abrir o AdMob
    private Handler mHandlerAdShow = new Handler(Looper.getMainLooper());
    /**
     * Runs once per ad trigger on the main looper: resets the counter, closes the ad dialog, asks
     * the helper to show the interstitial and removes any pending runs so a second post does not
     * repeat it.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            mCountLikesAdView = 0;
            Utils.setmAlertDialogAdClose();
            //Prepara o ad AdMob
            try {
                if (mGoogleAdmobInterstitialAdMatch != null) {
                    mGoogleAdmobInterstitialAdMatch.setGoogleInterstitialAd();
                }
            } catch (Exception e) {
                // Ad errors are logged to Crashlytics and do not stop the remaining cleanup below.
                FirebaseCrashlytics.getInstance().log("ad google: " + e.getMessage());
            }
            mHandlerAdShow.removeCallbacks(runnableCode);
            mHandlerAdShow.removeCallbacksAndMessages(null);
        }
    };

}
