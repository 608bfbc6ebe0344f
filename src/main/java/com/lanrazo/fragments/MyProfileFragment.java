/*
 * Builds the profile screen: a toolbar with the user's avatar, a name-and-age label, a premium
 * button and a three-row menu list. Tapping the avatar or either name label opens the profile
 * editor for a result. The avatar comes from a background request for the user's thumbnail,
 * started in onCreateView and again on every resume; its reply is applied on the UI thread and
 * kept in mJsonResponse and mUser. The name label is filled first from stored preferences and
 * later from the editor's returned extras in onActivityResult, which reuses or creates mUser. The
 * fragment also replaces the host's options menu with an empty one and hands that menu to
 * MatchActivity.
 */
package com.lanrazo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.activity.ContactActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MyProfileActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.SearchActivity;
import com.lanrazo.activity.SettingsActivity;
import com.lanrazo.adapters.MyProfileAdapter;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.MyProfileInterface;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.MyProfile;
import com.lanrazo.model.Users;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyProfileFragment extends Fragment implements MyProfileInterface {

    private Toolbar mToolbar;
    private View mView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private List<MyProfile> mList = new ArrayList<>();
    private MyProfileAdapter mMyProfileAdapter;
    /**
     * Request code shared by the three launches of the profile editor; onActivityResult acts only
     * on results that carry it.
     */
    private final int RESULT_PROFILE_INTENT = 1;
    private TextView mTextViewNameAge;
    private ImageView mImageViewProfile;
    /**
     * Written by the worker thread in getThumbUserMenu and read afterwards inside the runnable it
     * posts to the UI thread.
     */
    private JsonResponse mJsonResponse;
    /**
     * Null until either a successful thumbnail reply sets it or onActivityResult creates it.
     */
    private Users mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.my_profile_fragment,container,false);

        // setHasOptionsMenu makes the host call onCreateOptionsMenu for this fragment, and
        // invalidating rebuilds the host's menu now rather than on the next natural refresh.
        setHasOptionsMenu(true);
        if (getActivity() != null) getActivity().invalidateOptionsMenu();


        // setToolBar assigns mImageViewProfile, which the reply handler in getThumbUserMenu later
        // loads the avatar into.
        setToolBar();
        getThumbUserMenu();

        mTextViewNameAge = mView.findViewById(R.id.pf_text_edit);
        TextView textViewEdit2 = mView.findViewById(R.id.pf_text_edit2);
        Button button = mView.findViewById(R.id.pf_list_premium);

        // Must come after the findViewById above, because it writes into mTextViewNameAge.
        setNameAge();


        mTextViewNameAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivityForResult(intent,RESULT_PROFILE_INTENT);
                getActivity().overridePendingTransition(R.anim.slide_enter2,R.anim.slide_exit2);

            }
        });

        textViewEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivityForResult(intent,RESULT_PROFILE_INTENT);
                getActivity().overridePendingTransition(R.anim.slide_enter2,R.anim.slide_exit2);


            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlansActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_enter2,R.anim.slide_exit2);
            }
        });


        mRecyclerView = mView.findViewById(R.id.pf_list);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter receives mList while it is still empty; the three menu rows are added below.
        mMyProfileAdapter = new MyProfileAdapter(getActivity(), mList);
        mMyProfileAdapter.setmMyProfileInterface(this);
        mRecyclerView.setAdapter(mMyProfileAdapter);


        // Rows are added in the order Filtro, Ajuda, Configurações, and onClickListener maps
        // positions 0, 1 and 2 to the search, contact and settings screens, so reordering these
        // blocks changes where each row leads.
        MyProfile myProfile = new MyProfile();
        myProfile.setIcon(R.drawable.tune_black_24);
        myProfile.setTitle("Filtro");
        mMyProfileAdapter.addListDataSetChanged(myProfile);

        MyProfile myProfile1 = new MyProfile();
        myProfile1.setIcon(R.drawable.help_black_24);
        myProfile1.setTitle("Ajuda");
        mMyProfileAdapter.addListDataSetChanged(myProfile1);

        MyProfile myProfile2 = new MyProfile();
        myProfile2.setIcon(R.drawable.cog_outline_black);
        myProfile2.setTitle("Configurações");
        mMyProfileAdapter.addListDataSetChanged(myProfile2);


        return mView;
    }

    private void setToolBar(){

        //Aplicando toolbar

        mToolbar = mView.findViewById(R.id.tb_my_profile);
        mToolbar.setTitle("Perfil");
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.bringToFront();
        // setElevation exists only from Lollipop onward, so older devices skip the toolbar shadow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mToolbar.setElevation(6);
        if (getActivity() != null)((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        //Fim toolbar

        mImageViewProfile = mView.findViewById(R.id.pf_image);

        // Shows the bundled placeholder until the thumbnail reply replaces it with the user's
        // picture.
        Glide.with(getActivity())
                .load(R.drawable.thumb)
                .into(mImageViewProfile);

        mImageViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivityForResult(intent,RESULT_PROFILE_INTENT);
                getActivity().overridePendingTransition(R.anim.slide_enter2,R.anim.slide_exit2);
            }
        });

    }




    private void setNameAge(){

        // The label is shown only when the stored name is non-empty and the stored age is nonzero;
        // otherwise it is hidden with INVISIBLE, which keeps its layout space.
        if (SharedPreferencesCustom.getPreferenceUserName(getActivity()) != null
                && !SharedPreferencesCustom.getPreferenceUserName(getActivity()).isEmpty()
                && SharedPreferencesCustom.getPreferenceUserAge(getActivity()) != 0) {


            // Upper-cases only the first letter and leaves the rest unchanged; for example "ana"
            // with age 25 becomes "Ana, 25". The non-empty check above keeps substring(0, 1) in
            // range.
            String name = SharedPreferencesCustom.getPreferenceUserName(getActivity()).substring(0, 1).toUpperCase() + SharedPreferencesCustom.getPreferenceUserName(getActivity()).substring(1);
            mTextViewNameAge.setText(name + ", " + SharedPreferencesCustom.getPreferenceUserAge(getActivity()));


        }else{

            mTextViewNameAge.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same format as setNameAge but taken from mUser, and it sets the label visible again because
     * setNameAge may have hidden it.
     */
    private void setNameAgeReturn() {


        if(mUser.getUserName() != null && !mUser.getUserName().isEmpty() && mUser.getUserAge() != 0) {

            String name = mUser.getUserName().substring(0,1).toUpperCase() + mUser.getUserName().substring(1);
            mTextViewNameAge.setText(name + ", " + mUser.getUserAge());
            mTextViewNameAge.setVisibility(View.VISIBLE);

        }else{

            mTextViewNameAge.setVisibility(View.INVISIBLE);

        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item unhandled here, so the host and other fragments
        // still get a chance to handle it.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Publishes this menu through a static field on MatchActivity. Clearing before inflating
        // drops any items already present, so only the contents of menu_empty remain.
        MatchActivity.mFragmentProfileMenu = menu;
        menu.clear();
        inflater.inflate(R.menu.menu_empty, menu);

        super.onCreateOptionsMenu(menu,inflater);

    }

    @Override
    public void onClickListener(View view, int position) {

        // Positions outside 0 to 2 fall to the default case and do nothing.
        switch (position) {

            case 0:

                Intent intent0 = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent0);
                getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);

                break;

            case 1:

                Intent intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);

                break;

            case 2:

                Intent intent2 = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);

                break;

            default:


                break;
        }

    }



    private  void getThumbUserMenu() {

        //Codigo abaixo instancia Retrofit e seus parametros passados na interface
        ApiRetrofit apiRetrofit = new ApiRetrofit(getActivity());
        // The call is built on the calling thread with the user id from preferences. execute()
        // blocks, so the call is run on a separate thread.
        final Call<JsonResponse> callUser = apiRetrofit.getRetrofitUsers()
                .getUserThumb(
                        SharedPreferencesCustom.getPreferenceUserId(getActivity())
                );

        //Codigo abaixo executa a interface para atualização da Thumb
       new Thread(){

            @Override
            public void run() {
                super.run();

                try {
                    // An IOException leaves mJsonResponse null, and Retrofit's body() is also null
                    // for an unsuccessful HTTP response; the null check on the UI thread skips
                    // both cases.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                // The fragment may have been detached while the request was running; getActivity()
                // is then null and nothing is posted.
                final Activity activity = getActivity();
                if (activity != null) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Checked again because the fragment can detach between posting the
                            // runnable and running it.
                            if (mJsonResponse != null && getActivity() != null) {

                                if (mJsonResponse.getStatus().equals("success")) {
                                    if (mJsonResponse.getSuccess_data() != null
                                            && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }


                                    // When the user has no thumbnail, the placeholder is loaded
                                    // again so the image matches the latest reply.
                                    mUser = mJsonResponse.getSuccess_data().getUser();


                                    if (mUser.getUserThumb() != null) {

                                        Glide.with(getActivity())
                                                .load(mUser.getUserThumb())
                                                .into(mImageViewProfile);

                                    } else {

                                        Glide.with(getActivity())
                                                .load(R.drawable.thumb)
                                                .into(mImageViewProfile);

                                    }

                                }

                                // The logout flag is read independently of the status, so a
                                // nonzero value logs out on success and error replies alike.
                                if (mJsonResponse.getDeslogar() != 0) {
                                    PresenterSettings.logout(getActivity(), getActivity(), false);
                                }


                                // Status values other than "success" and "error" show no toast.
                                if (mJsonResponse.getStatus().equals("error")) {
                                    if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getActivity(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor or any other request code leaves the label and mUser untouched.
        if(resultCode == Activity.RESULT_OK && requestCode == RESULT_PROFILE_INTENT) {

            // The thumb request may not have loaded the user yet
            if (mUser == null) mUser = new Users();

            // Reads the extras "userThumb", "userName" and "userAge"; a missing age becomes 0, and
            // the label is then left as it was. The thumbnail is stored on mUser but is not loaded
            // into the image view here.
            mUser.setUserThumb(data.getStringExtra("userThumb"));
            mUser.setUserName(data.getStringExtra("userName"));
            mUser.setUserAge(data.getIntExtra("userAge",0));

            if(mUser.getUserName() != null && mUser.getUserAge() != 0) setNameAgeReturn();

        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the avatar each time the screen comes back. On first display this runs in
        // addition to the call made in onCreateView, and after the editor returns it runs after
        // onActivityResult.
        getThumbUserMenu();

    }
}
