/*
 * Shows the current user's received likes as a paged list and defers all view setup until the
 * fragment first becomes visible to the user. setUserVisibleHint posts isVisibleFragment, which
 * wires the views and adapter and then calls getUsersServices for the first page. If that page
 * succeeds, getUsersServicesScroll adds a scroll listener that loads each later page when the list
 * bottom is reached. Both loaders run a blocking Retrofit call on a new thread, store the result
 * in the shared mJsonResponse field and handle it on the UI thread. mPauseScroll, mPageLastId and
 * mPageOffset carry the paging state between requests. Tapping a hidden like goes through
 * RewardedActivity, and onActivityResult reveals that like.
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
import com.lanrazo.adapters.LikesAdapter;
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

public class LikesMyFragment extends Fragment implements LikesInterface {
    private static final String TAG = LikesMyFragment.class.getName();

    private View mView;

    private ApiRetrofit mApiRetrofit;
    private JsonResponse mJsonResponse;

    private LinearLayout mRelativeLayoutEmpty;
    private Button mButtonEmpty;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LikesAdapter likesAdapter;
    private LinearLayoutManager llm;
    /**
     * Mixed list of Likes entries and EmptyNativeAds placeholders, handed to the adapter.
     * setEmptyNativeAd inserts into it directly and then notifies the adapter, and click handling
     * reads entries from it by adapter position.
     */
    private List<Object> mListObject = null;

    private long userId;
    /**
     * Page size sent to the server. mPageOffset starts at 0, becomes 10 after the first page and
     * grows by 10 with each scroll page. mPageLastId holds the id of the last like received and is
     * sent as the cursor.
     */
    private int mPageLimit;
    private int mPageOffset;
    private String mPageLastId;
    /**
     * True while a request is in flight and after paging has stopped. Both loaders return early
     * while it is set.
     */
    private boolean mPauseScroll;

    /**
     * Request code for RewardedActivity, matched again in onActivityResult.
     */
    private final int RESULT_REWARDED_USER = 101;
    private Likes mLikes;
    /**
     * Adapter position of the like sent to RewardedActivity, used in onActivityResult to find
     * which entry to reveal.
     */
    private int mPositionIntent;

    /**
     * Stays true once setup has been scheduled, so later visible hints do nothing. It is reset
     * only when the first request gets no response.
     */
    private boolean isVisibleLikes = false;
    private NativeBannerAd mNativeAdInitiates;

    /**
     * Starts at the first page: offset 0 with no last id and paging enabled.
     */
    public LikesMyFragment() {
        this.mListObject = new ArrayList<>();
        this.mPageLimit = 10;
        this.mPageOffset = 0;
        this.mPageLastId = null;
        this.mPauseScroll = false;
    }

    /**
     * Only inflates the layout. Until this runs, mView is null, and the posted setup in
     * setUserVisibleHint checks for that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_likes_my, container, false);
        return mView;
    }

    /**
     * Runs from setUserVisibleHint, again only after a first request got no response. It wires the
     * views and the adapter, then requests the first page.
     */
    private void isVisibleFragment(){
        // Habilita a actionBar
        setHasOptionsMenu(true);
        // Must run before getUsersServices, which reads mApiRetrofit.
        getRetrofit();

        mRelativeLayoutEmpty = (LinearLayout) mView.findViewById(R.id.likes_relativelayoutempty);

        mButtonEmpty = (Button) mView.findViewById(R.id.likes_empty_button);
        // When the list is empty, the empty-state button closes the host activity.
        mButtonEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.sr_likes);

        // Define a cor do ProgressBar
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);



        /**
         * Cria uma instancia do usuário
         */
        userId = SharedPreferencesCustom.getPreferenceUserId(getActivity());

        mRecyclerView = mView.findViewById(R.id.rv_likes);

        // Define um tamanho fixo para o View holder
        mRecyclerView.setHasFixedSize(true);

        // Define o gernecia de layout
        llm = new LinearLayoutManager(getActivity());

        // Define o sentindo de orientação
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // Define o gerenciador de layout
        mRecyclerView.setLayoutManager(llm);

        // Define uma animação
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Limpa a lista
        mListObject.clear();

        // Cria uma instancia do adapter e envia como parametro uma lista
        likesAdapter = new LikesAdapter(getActivity(), mListObject);

        // Define o fragment como listener de clique
        likesAdapter.setRecyclerViewOnClickListenerHack(this);

        // Seta o adapter ao recyclerView
        mRecyclerView.setAdapter(likesAdapter);

        // Pull-to-refresh makes no request. It only hides the spinner after 2000 ms.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        getUsersServices();
    }

    /**
     * isVisibleLikes makes setup happen on the first visible hint, and again on the next one if the
     * first request got no response. The 1 ms post runs it after the current message, and it is
     * skipped while the view is not yet inflated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isVisibleLikes) {
            isVisibleLikes = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        isVisibleFragment();
                    }
                }
            }, 1);
        }
    }

    /**
     * When the stored like-notification count is 1 or more, asks MatchActivity to reset the bottom
     * likes badge by passing 0.
     */
    private void setClearNotificationBottom(){
        int count = SharedPreferencesCustom.getCountNotificationLikes(getActivity());
        if (count >= 1) {
            MatchActivity.clearNotificationBottomLikes(0);
        }
    }


    private void getRetrofit(){
        mApiRetrofit = new ApiRetrofit(getActivity());
    }

    /**
     * Loads the first page with an empty cursor and then handles the response on the UI thread.
     */
    private void getUsersServices() {

        /**
         * Evita que o serviço seja executado mais de uma vez
         */
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() || mPauseScroll) {
            return;
        }

        // The spinner and mPauseScroll are both set before the thread starts, so a scroll event
        // that arrives meanwhile hits the guard.
        mSwipeRefreshLayout.setRefreshing(true);
        mPauseScroll = true;

        // Pega o adapter ja add no recyclerView
        likesAdapter = (LikesAdapter) mRecyclerView.getAdapter();

        Users users = new Users();
        users.setAddDataRequest("user_id", userId);
        // First page: a null last_like_id and offset 0 ask the server for the newest likes.
        users.setAddDataRequest("last_like_id", null);
        users.setAddDataRequest("last_offset", 0);

        /**
         * Call Api Default
         */
        Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getLikesIList(users.getAddDataRequest());

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // The call blocks, so it runs off the UI thread. On IOException mJsonResponse
                    // stays null, so the UI step shows the empty layout and lets the page load again
                    // the next time it becomes visible.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If the fragment has already detached by the time the call returns, nothing is
                // posted to the UI.
                final Activity activity = getActivity();
                if(activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        
                        // Checked again because the fragment can detach between the post and this
                        // run.
                        if (getActivity() == null) {
                            mJsonResponse = null;
                            return;
                        }

                        if (mJsonResponse != null) {

                            if (mJsonResponse.getStatus().equals("success")) {
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                    Toast.makeText(getActivity(),
                                            mJsonResponse.getSuccess_data().getSuccess_text(),
                                            Toast.LENGTH_LONG).show();
                                }

                                mRelativeLayoutEmpty.setVisibility(View.GONE);

                                // Adiciona os itens na lista
                                boolean isEmptyAd = false;
                                int list = 0;
                                
                                // Picks where the ad placeholder goes. With two or more likes,
                                // isEmptyAd is false and the placeholder is inserted at index 1
                                // when the loop reaches the second like. With exactly one like, it
                                // goes at index 0 before that like. An empty like_arr, or null
                                // success data, runs no loop iteration, so no placeholder is
                                // added.
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getLike_arr().size() > 1) {
                                    isEmptyAd = false;
                                } else {
                                    isEmptyAd = true;
                                    
                                }

                                if (mJsonResponse.getSuccess_data() != null)
                                for (Likes likesUsers: mJsonResponse.getSuccess_data().getLike_arr()) {
                                        
                                    if(isEmptyAd) {
                                        if (list == 0) {
                                            setEmptyNativeAd(list);
                                        }
                                    } else {
                                        if (!isEmptyAd && list == 1) {
                                            setEmptyNativeAd(list);
                                        }
                                    }
                                    
                                    // Overwritten on each pass, so after the loop it holds the id
                                    // of the last like in the page, which the scroll loader sends
                                    // as its cursor.
                                    mPageLastId = likesUsers.getLikeId();
                                    likesAdapter.addListDataSetChanged(likesUsers);
                                    list++;
                                }
                                // The next scroll page asks for offset 10.
                                mPageOffset = mPageLimit;

                                // verifica se ainda tem itens para o scroll
                                mPauseScroll = false;
                                // A short first page ends paging. For example, an item count of 8
                                // is below 9, so mPauseScroll stays true and scroll loads never
                                // start. A count of 9 or more leaves paging enabled.
                                if (likesAdapter.getItemCount() < mPageLimit -1) {
                                    mPauseScroll = true;
                                }

                                // The scroll listener is added only after a successful first page,
                                // so paging cannot begin before the first results arrive.
                                getUsersServicesScroll();

                            }

                            // An error status shows the empty layout and keeps mPauseScroll true,
                            // so no scroll page is requested.
                            if(mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                    Toast.makeText(getActivity(),
                                            mJsonResponse.getError_data().getError_text(),
                                            Toast.LENGTH_LONG).show();
                                }

                                mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                                mPauseScroll = true;
                            }

                            // Runs for any response that arrived, whether success or error.
                            setClearNotificationBottom();
                        } else {
                            // Clearing the pause flag lets the guard pass when setup runs again on
                            // the next visible hint.
                            mPauseScroll = false;
                            isVisibleLikes = false;
                            mRelativeLayoutEmpty.setVisibility(View.VISIBLE);
                        }

                        mSwipeRefreshLayout.setRefreshing(false);

                        // The field is shared by both loaders, so it is cleared after use and a
                        // later handler does not read a response already handled.
                        mJsonResponse = null;
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * Adds a listener that requests the next page each time the last entry becomes fully visible,
     * passing the stored cursor and offset.
     */
    private void getUsersServicesScroll(){

        // Implementa o scroll do listView
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The manager and adapter are read back from the RecyclerView on every scroll
                // event.
                llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                // Pega o adapter ja add no recyclerView
                likesAdapter = (LikesAdapter) mRecyclerView.getAdapter();

                /**
                 * verifica se a quantidade de itens é a ultima posição e se não apaga o ultimo
                 * item da lista nem excuta o scroll
                 */

                if (mListObject.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {

                    /**
                     * Evita que o serviço seja executado mais de uma vez
                     */
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() || mPauseScroll) {
                        return;
                    }

                    mSwipeRefreshLayout.setRefreshing(true);
                    mPauseScroll = true;

                    Users users = new Users();
                    users.setAddDataRequest("user_id", userId);
                    // Together, the last like id and the current offset tell the server where the
                    // next page starts.
                    users.setAddDataRequest("last_like_id", mPageLastId);
                    users.setAddDataRequest("last_offset", mPageOffset);

                    /**
                     * Call Api Default
                     */
                    Call<JsonResponse> callUser = mApiRetrofit.getRetrofit().getLikesIList(users.getAddDataRequest());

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
                            if(activity == null) {
                                return;
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (getActivity() == null) {
                                        mJsonResponse = null;
                                        return;
                                    }

                                    if (mJsonResponse != null) {

                                        if (mJsonResponse.getStatus().equals("success")) {
                                            if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                                Toast.makeText(getActivity(),
                                                        mJsonResponse.getSuccess_data().getSuccess_text(),
                                                        Toast.LENGTH_LONG).show();
                                            }

                                            mRelativeLayoutEmpty.setVisibility(View.GONE);

                                            // Adiciona os itens na lista
                                            int list = 0;
                                            if (mJsonResponse.getSuccess_data() != null)
                                            for (Likes likesUsers: mJsonResponse.getSuccess_data().getLike_arr()) {

                                                // Each non-empty scroll page adds one ad placeholder
                                                // at the current end of the list, before its first
                                                // like. An empty page adds none.
                                                if (list == 0) {
                                                    setEmptyNativeAd(mListObject.size());
                                                }

                                                mPageLastId = likesUsers.getLikeId();
                                                // Using mListObject.size() as the index appends the
                                                // like after everything already in the list.
                                                likesAdapter.addListItem(likesUsers, mListObject.size());
                                                list++;

                                            }

                                            mPauseScroll = false;
                                            // The offset steps 10, 20, 30 and so on, once per
                                            // successful page.
                                            mPageOffset = mPageOffset + mPageLimit;
                                        }

                                        if (mJsonResponse.getStatus().equals("error")) {
                                            if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                                Toast.makeText(getActivity(),
                                                        mJsonResponse.getError_data().getError_text(),
                                                        Toast.LENGTH_LONG).show();
                                            }

                                            // An error stops scroll paging. The shown code never
                                            // clears this flag again afterwards.
                                            mPauseScroll = true;

                                        }

                                    } else {
                                        // With no response, paging is re-enabled, so the next
                                        // scroll to the bottom tries the same page again.
                                        mPauseScroll = false;
                                    }

                                    mSwipeRefreshLayout.setRefreshing(false);

                                    mJsonResponse = null;
                                }
                            });
                        }
                    };

                    thread.start();
                }
            }
        });
    }



    @Override
    public void onGetLikesService(boolean isScroll, boolean isError) {
    }


    /**
     * Ignores positions at or past the adapter's count, an empty list, and ad placeholders. A like
     * whose likeVisible is 1 is still hidden: its position is saved and RewardedActivity opens for
     * a result. Any other like opens the profile directly.
     */
    @Override
    public void onClickListener(View view, int position) {

        if(likesAdapter == null) {
            return;
        }

        if (likesAdapter.getItemCount() <= position) {
            return;
        }

        if(mListObject == null || mListObject.size() == 0) {
            return;
        }

        if (mListObject.get(position) instanceof Likes) {

            mLikes = (Likes) mListObject.get(position);

            if(mLikes.getLikeVisible() == 1) {

                this.mPositionIntent = position;

                Intent intent = new Intent(getActivity(), RewardedActivity.class);
                intent.putExtra("likes", mLikes);
                intent.putExtra("type", "likes");
                startActivityForResult(intent, RESULT_REWARDED_USER);

            } else {
                Intent intent = new Intent(getActivity(), UsersProfileActivity.class);
                intent.putExtra("userId", mLikes.getUserId());
                intent.putExtra("userName", mLikes.getUserName());
                intent.putExtra("userThumb", mLikes.getUserThumb());
                intent.putExtra("open_ads", "likes");
                startActivity(intent);

            }
        }
    }

    /**
     * Uses mPositionIntent, saved on the click, to find the like again. This assumes the list has
     * not shifted in the meantime.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_REWARDED_USER:

                    // A missing extra defaults to 0, which leaves the like hidden.
                    boolean isVisible = data.getIntExtra("is_visible_user", 0) != 0;
                    if (isVisible) {

                        likesAdapter = (LikesAdapter) mRecyclerView.getAdapter();

                        mLikes = (Likes) mListObject.get(mPositionIntent);
                        // Setting likeVisible to 0 means later taps on this entry open the profile
                        // instead of RewardedActivity.
                        mLikes.setLikeVisible(0);
                        mListObject.set(mPositionIntent, mLikes);

                        likesAdapter.notifyDataSetChanged();

                        if(mLikes.getUserName() != null) {
                            Toast.makeText(getActivity(), "PARABÉNS, AGORA VOCÊ PODE VER O PERFIL DE " + mLikes.getUserName().toUpperCase() + " E ENVIAR UMA MENSAGEM", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Adds a placeholder only when the stored user level is 2 or lower. Otherwise it does nothing.
     * Because it inserts at the given index, it shifts later entries down by one.
     */
    private void setEmptyNativeAd(int position) {

        if (SharedPreferencesCustom.getPreferenceUserLevel(getActivity()) <= 2) {

            EmptyNativeAds emptyNativeAds = new EmptyNativeAds();
            mListObject.add(position, emptyNativeAds);
            likesAdapter.notifyDataSetChanged();

            // The same index where the placeholder now sits is passed on.
            setFacebookNativeAdAdd(position);
        }
    }

    private void setFacebookNativeAdAdd(int position) {
    }

    /**
     * Releases the native ad, if one was ever assigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAdInitiates != null) {
            mNativeAdInitiates.destroy();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Up/Home closes the host activity. Every item, handled or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Responde ao botão UP/HOME
            case android.R.id.home:
                // App Icon in Action Bar clicked; go home
                getActivity().finish();
                return true;
        }
        return true;
    }

}
