/*
 * Shows the signed-in user's list of profile visitors, loaded page by page from a REST endpoint
 * through Retrofit. Setup waits until the page first becomes visible; a worker thread then runs
 * each blocking call and hands the body to a UI-thread runnable through the shared mJsonResponse
 * field. The first page comes from getUsersServices, which then attaches a scroll listener that
 * asks for later pages using the last visit id and a running offset, with mPauseScroll blocking
 * overlapping or finished loads. Ad placeholders are inserted into the same list the adapter draws
 * from. Tapping a locked visit opens a rewarded screen, and its result unlocks that entry in
 * place.
 */
package com.lanrazo.fragments;

import android.app.Activity;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeBannerAd;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.RewardedActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.adapters.VisitsAdapter;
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
 * Implements VisitsInterface so the adapter can report taps back through onClickListener with the
 * tapped list position.
 */
public class VisitsMyFragment extends Fragment implements VisitsInterface {

    //GERAIS
    private static final String TAG = VisitsMyFragment.class.getName();
    /**
     * Root view kept from onCreateView so the deferred setup can look up child views; it is null
     * until inflation.
     */
    private View mView;
    /**
     * One-shot guard for setup: set when the page first becomes visible and reset only when the
     * first request comes back without a body.
     */
    private boolean isVisibleVisits = false;

    //LIST
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private VisitsAdapter visitsAdapter;
    private LinearLayoutManager llm;
    /**
     * The same list instance is handed to VisitsAdapter, so it holds both Visits and
     * EmptyNativeAds items. The fragment inserts into it and reads from it by position, so adapter
     * positions and list indexes must stay in step.
     */
    private List<Object> mListObject = new ArrayList<>();
    private LinearLayout mRelativeLayoutEmpty;
    private Button mButtonEmpty;

    //USER
    private long userId;
    /**
     * The tapped visit and its position are kept across the rewarded activity round trip so
     * onActivityResult can update that same entry.
     */
    private Visits mVisits;
    private int mPositionIntent;
    /**
     * Request code that links openRewardedActivity to the matching branch in onActivityResult.
     */
    private final int RESULT_REWARDED_USER = 101;

    //FACEBOOK
    private NativeBannerAd mNativeAdInitiates;

    //REST
    private ApiRetrofit mApiRetrofit;
    /**
     * Hand-off slot between the worker thread and the UI runnable. Each UI step sets it back to
     * null so the next request starts from an empty slot.
     */
    private JsonResponse mJsonResponse;

    //PAGINAÇÃO
    private int mPageLimit = 10;
    /**
     * Sent as last_offset. It becomes mPageLimit after the first page and grows by mPageLimit
     * after each scroll page (10, 20, 30…), whatever count the server returned.
     */
    private int mPageOffset = 0;
    /**
     * Id of the last visit received, sent as last_visit_id so the next page continues after it.
     */
    private String mPageLastId = null;
    /**
     * True while a request is running or once paging should stop; both loaders return early while
     * it is set.
     */
    private boolean mPauseScroll = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; every view lookup waits for isVisibleFragment, which reads mView.
        mView = inflater.inflate(R.layout.fragment_visits_my, container, false);
        return mView;
    }

    /**
     * Builds the list UI and starts the first load. It must run after onCreateView because every
     * lookup goes through mView.
     */
    private void isVisibleFragment() {
        setHasOptionsMenu(true);

        // The Retrofit wrapper has to exist before getUsersServices builds its call.
        getRetrofit();

        mRelativeLayoutEmpty = mView.findViewById(R.id.visits_relativelayoutempty);
        mButtonEmpty = mView.findViewById(R.id.visits_empty_button);
        mButtonEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button closes the host activity rather than reloading.
                getActivity().finish();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.sr_visits);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

        // The stored user id is sent as user_id in every page request.
        userId = SharedPreferencesCustom.getPreferenceUserId(this.getActivity());

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_visits);
        mRecyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Clearing before the adapter is rebuilt means a repeated setup starts from an empty list
        // instead of appending to earlier entries.
        mListObject.clear();
        visitsAdapter = new VisitsAdapter(getActivity(), mListObject);
        visitsAdapter.setRecyclerViewOnClickListenerHack(this);
        mRecyclerView.setAdapter(visitsAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only shows the spinner for 2000 ms and then hides it; no request
                // is made. While it spins, both loaders return early because they check
                // isRefreshing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        getUsersServices();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //UPDATE LIST SERVICES IF USER_VISIBLE_HINT
        if (isVisibleToUser) {
            if (!isVisibleVisits) {
                isVisibleVisits = true;
                // Setup is deferred to a posted runnable and guarded by isVisibleVisits, so the
                // views, adapter and first request are built the first time the page becomes
                // visible, and again on the next visibility if the first request got no response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setup runs only once the view has been inflated, since isVisibleFragment
                        // reads from mView.
                        if(mView!= null) {
                            isVisibleFragment();
                        }
                    }
                }, 1);
            }
        }
    }

    private void setClearNotificationBottom(){
        // The bottom-bar badge is cleared only when the stored visits count is at least 1.
        if(SharedPreferencesCustom.getCountNotificationVisits(getActivity())>=1){
            //Limpa o ícone de notificação do bottombar
            MatchActivity.clearNotificationBottomVisits(0);
        }
    }

    //REST
    private void getRetrofit(){
        // A new ApiRetrofit is created on each setup, bound to the current activity.
        mApiRetrofit = new ApiRetrofit(this.getActivity());
    }

    //SERVICES LIST
    private void getUsersServices() {
        // Any load already in progress, whether shown by the spinner or by mPauseScroll, makes
        // this call a no-op.
        if(mSwipeRefreshLayout!=null&& mSwipeRefreshLayout.isRefreshing())return;
        if(mPauseScroll)return;

        // Spinner and pause flag are set before the thread starts so a scroll event during the
        // request returns early.
        mSwipeRefreshLayout.setRefreshing(true);
        mPauseScroll = true;
        visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();
        Users users = new Users();
        users.setAddDataRequest("user_id",userId);
        // First page: no last visit id and offset 0.
        users.setAddDataRequest("last_visit_id",null);
        users.setAddDataRequest("last_offset",0);
        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getIVisitsList(users.getAddDataRequest());

        // Call.execute blocks, so it runs on its own thread; Android does not allow network calls
        // on the main thread. Views are then touched only inside runOnUiThread.
        Thread t = new Thread(){
            public void run(){
                super.run();
                try{
                    // On an IOException mJsonResponse stays null, so the UI step shows the empty
                    // layout and lets the page load again the next time it becomes visible.
                    JsonResponse body = callUser.execute().body();
                    mJsonResponse = body;
                }catch(IOException e){
                    e.printStackTrace();
                }
                final Activity activity = getActivity();
                if(activity!=null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Checked again on the UI thread because the fragment may have
                            // detached between posting and running.
                            if (getActivity() == null) {
                                mJsonResponse = null;
                                return;
                            }
                            if (mJsonResponse != null) {
                                if (mJsonResponse.getStatus().equals("success")) {
                                    if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                    mRelativeLayoutEmpty.setVisibility(View.GONE);
                                    // With at most one visit (or no data), the ad slot goes at
                                    // index 0 before the first visit. Otherwise it is inserted at
                                    // index 1 when the loop reaches the second visit. For example,
                                    // with 3 visits the slot lands between the first and second
                                    // visit, provided the user level allows ads.
                                    boolean isFirst = mJsonResponse.getSuccess_data() == null || mJsonResponse.getSuccess_data().getVisit_arr().size()<=1;
                                    int count=0;
                                    if (mJsonResponse.getSuccess_data() != null)
                                    for (Visits obj : mJsonResponse.getSuccess_data().getVisit_arr()) {
                                        if(isFirst){
                                            if(count==0){
                                                setEmptyNativeAd(count);
                                            }
                                        }else{
                                            if(!isFirst){
                                                if(count==1){
                                                    setEmptyNativeAd(count);
                                                }
                                            }
                                        }
                                        // After the loop this holds the id of the last visit in
                                        // the page, which the scroll loader uses as its cursor.
                                        mPageLastId = obj.getVisitsId();
                                        visitsAdapter.addListDataSetChanged(obj);
                                        count++;
                                    }
                                    // The first page always counts as one full page, so the next
                                    // scroll request sends offset 10.
                                    mPageOffset = mPageLimit;
                                    mPauseScroll = false;
                                    // A short first page stops paging. With mPageLimit 10, an
                                    // adapter count of 8 or less keeps mPauseScroll true, so the
                                    // scroll listener never loads.
                                    if (visitsAdapter.getItemCount() < mPageLimit - 1) mPauseScroll = true;
                                    // The scroll listener is attached only after a successful
                                    // first page.
                                    getUsersServicesScroll();
                                }
                                if (mJsonResponse.getStatus().equals("error")) {
                                    if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();

                                    }
                                    //GO EMPTY LIST
                                    mPauseScroll = true;
                                    // The error branch shows the empty layout and leaves
                                    // mPauseScroll set, so scrolling loads nothing more.
                                    mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                }
                                // Any response with a body, success or error, clears the visits
                                // badge.
                                setClearNotificationBottom();
                            } else {
                                // Unpausing here keeps the retry on the next visibility from being
                                // blocked by the flag.
                                mPauseScroll = false;
                                isVisibleVisits = false;
                                mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                            }
                            // The spinner is hidden on every path that reaches this point.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mJsonResponse = null;
                        }
                    });
                }
            }
        };
        t.start();
    }

    //FACEBOOK ADS
    private void setEmptyNativeAd(int position) {
        // Only users whose stored level is 2 or lower get ad placeholders; for higher levels the
        // list holds only visits.
        if(SharedPreferencesCustom.getPreferenceUserLevel(getActivity())<=2) {
            EmptyNativeAds obj = new EmptyNativeAds();
            // Inserting directly into the shared list shifts every later item down by one, so the
            // whole dataset is refreshed.
            mListObject.add(position, obj);
            visitsAdapter.notifyDataSetChanged();
            setFacebookNativeAdAdd(position);
        }
    }
    private void setFacebookNativeAdAdd(int position){
    }
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAdInitiates != null) mNativeAdInitiates.destroy();
    }

    //PAGINAÇÃO POR SCROLL
    private void getUsersServicesScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Layout manager and adapter are read back from the RecyclerView on each scroll
                // event.
                llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();
                // Loads only when the last item is fully on screen. For example, with 11 items
                // that means last completely visible position 10.
                if (mListObject.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {
                    if ((mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())) return;
                    if (mPauseScroll) return;
                    mSwipeRefreshLayout.setRefreshing(true);
                    mPauseScroll = true;
                    //Build the request.
                    Users users = new Users();
                    users.setAddDataRequest("user_id",userId);
                    // Cursor values carried over from the previous page: the last visit id and the
                    // running offset.
                    users.setAddDataRequest("last_visit_id",mPageLastId);
                    users.setAddDataRequest("last_offset",mPageOffset);
                    final Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getIVisitsList(users.getAddDataRequest());

                    Thread t = new Thread(){
                        public void run(){
                            super.run();
                            try{
                                JsonResponse body = callUser.execute().body();
                                mJsonResponse = body;
                            }catch(IOException e){
                                e.printStackTrace();
                            }
                            final Activity activity = getActivity();
                            if(activity!=null) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (getActivity() == null) {
                                            mJsonResponse = null;
                                            return;
                                        }
                                        if (mJsonResponse != null) {
                                            if (mJsonResponse.getStatus().equals("success")) {
                                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                    Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                                }
                                                int count=0;
                                                mRelativeLayoutEmpty.setVisibility(View.GONE);
                                                if (mJsonResponse.getSuccess_data() != null)
                                                for (Visits obj : mJsonResponse.getSuccess_data().getVisit_arr()) {
                                                    // Before the first visit of each page, a placeholder
                                                    // is appended at the current end, so each loaded
                                                    // page starts with an ad slot when the user level
                                                    // allows ads.
                                                    if(count==0){
                                                        setEmptyNativeAd(mListObject.size());
                                                    }
                                                    mPageLastId = obj.getVisitsId();
                                                    // Passing mListObject.size() as the position appends
                                                    // the visit after everything already in the list.
                                                    visitsAdapter.addListItem(obj, mListObject.size());
                                                    count++;
                                                }
                                                mPauseScroll = false;
                                                // The offset grows by a full page even when fewer
                                                // visits came back, e.g. from 10 to 20.
                                                mPageOffset += mPageLimit;
                                            }
                                            if (mJsonResponse.getStatus().equals("error")) {
                                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                                    Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                                }
                                                // An error response stops all further scroll loads.
                                                mPauseScroll = true;
                                            }
                                        } else {
                                            // With no body, the flag is cleared so the next scroll
                                            // to the bottom tries the same page again.
                                            mPauseScroll = false;
                                        }
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mJsonResponse = null;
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the host activity. The method returns true for every item, so all selections
        // count as handled here.
        if (id == android.R.id.home) {
            getActivity().finish();
        }
        return true;
    }

    //INTERFACE
    @Override
    public void onClickListener(View view, int position) {

        //ENVIA OS DADOS DA VISITA ESCOLHIDA PARA OUTRA ACTIVITY
        if (mListObject == null || mListObject.size() <= 0 || !(mListObject.get(position) instanceof Visits)) return;
        // The list may also hold EmptyNativeAds, so an entry is only read as a visit after the
        // instanceof check above.
        mVisits = (Visits) mListObject.get(position);
        // A visible value of 1 sends the tap to the rewarded screen instead of the profile, and
        // the position is remembered for the result.
        if(mVisits.getVisitsVisible()==1){
            mPositionIntent = position;
            openRewardedActivity();
            return;
        }
        // Any other value opens the visitor's profile directly, passing the visitor's id, name and
        // thumbnail plus the "visits" source tag.
        Intent i = new Intent(getActivity(), UsersProfileActivity.class);
        i.putExtra("userId", mVisits.getUserId());
        i.putExtra("userName", mVisits.getUserName());
        i.putExtra("userThumb", mVisits.getUserThumb());
        i.putExtra("open_ads", "visits");
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_REWARDED_USER) {
                // A missing "is_visible_user" extra reads as 0, which leaves the entry unchanged.
                int visitsVisible = data.getIntExtra("is_visible_user", 0);
                if(visitsVisible != 0){
                    visitsAdapter = (VisitsAdapter) mRecyclerView.getAdapter();
                    // The entry at the remembered position is set to 0, so the next tap on it goes
                    // straight to the profile.
                    mVisits = (Visits) mListObject.get(mPositionIntent);
                    mVisits.setVisitsVisible(0);
                    mListObject.set(mPositionIntent, mVisits);
                    visitsAdapter.notifyDataSetChanged();
                    if(mVisits.getUserName()!=null)Toast.makeText(getActivity(),"PARAB\u00c9NS, AGORA VOC\u00ca PODE VER O PERFIL DE "+mVisits.getUserName().toUpperCase()+" E ENVIAR UMA MENSAGEM",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //OPEN REWARDED ACTIVITY
    private void openRewardedActivity(){
        Intent i = new Intent(getActivity(), RewardedActivity.class);
        // The tapped Visits object is sent as an extra together with the "visits" type.
        i.putExtra("visits",mVisits);
        i.putExtra("type","visits");
        // Using startActivityForResult with RESULT_REWARDED_USER routes the outcome back to
        // onActivityResult.
        startActivityForResult(i,RESULT_REWARDED_USER);
    }

    @Override
    public void onGetVisitService(boolean error, boolean isEmptyList) {
    }

}
