/*
 * Supplies data for the plans screen. The constructor keeps the activity and context and builds an
 * API client up front. getPlans only reads the stored user id into a field. getPlansSlidesServices
 * builds a fresh list of slide items from drawable and string resources on each call, without any
 * server request. Both methods read through mContext, so the context passed in must stay usable
 * for as long as the presenter is.
 */
package com.lanrazo.presenter;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrazo.R;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.adapters.PlansAdapter;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Payment;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import java.util.ArrayList;
import java.util.List;

public class PresenterPlans {

    private AlertDialog.Builder mAlertDialog;
    private AlertDialog mDialog;
    private Context mContext;
    private List<Payment> mList = new ArrayList<>();
    private PlansActivity mPlansActivity;

    private Users mUser;
    private long userId;

    private PlansAdapter mPlansAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout mRelativeLayoutLoad;
    private ApiRetrofit mApiRetrofit;
    private JsonResponse mJsonResponse;
    private Payment mPlanFree;
    private Payment mPlan;

    /**
     * The API client is created once here, so every later use shares the same instance for the
     * presenter's life.
     */
    public PresenterPlans(PlansActivity plansActivity, Context context){
        mPlansActivity = plansActivity;
        mContext = context;
        mApiRetrofit = new ApiRetrofit(context);
    }

    /**
     * Returns nothing; its only effect is to refresh userId through setAdapterPlans.
     */
    public void getPlans(){
        setAdapterPlans();
    }

    /**
     * Reads the user id saved in preferences into userId, overwriting any earlier value; no list,
     * adapter or view is touched here.
     */
    private void setAdapterPlans() {
        userId = SharedPreferencesCustom.getPreferenceUserId(mContext);
    }

    /**
     * Each slide gets the same rounded background, its own icon, and a title and subtitle resolved
     * to text from string resources at call time, so a language change shows on the next call.
     */
    public List<Payment> getPlansSlidesServices(){
        Payment payment1 = new Payment();
        Payment payment2 = new Payment();
        Payment payment3 = new Payment();
        Payment payment4 = new Payment();
        Payment payment5 = new Payment();
        payment1.setPayment_slide_image_bg(R.drawable.round_shape_premium_primary);
        payment1.setPayment_slide_image(R.drawable.premium_crown);
        payment1.setPayment_slide_title(mContext.getString(R.string.premium_items_1_title));
        payment1.setPayment_slide_subtitle(mContext.getString(R.string.premium_items_1_message));
        payment2.setPayment_slide_image_bg(R.drawable.round_shape_premium_primary);
        payment2.setPayment_slide_image(R.drawable.premium_ad_block);
        payment2.setPayment_slide_title(mContext.getString(R.string.premium_items_2_title));
        payment2.setPayment_slide_subtitle(mContext.getString(R.string.premium_items_2_message));
        payment5.setPayment_slide_image_bg(R.drawable.round_shape_premium_primary);
        payment5.setPayment_slide_image(R.drawable.premium_arrow_up);
        payment5.setPayment_slide_title(mContext.getString(R.string.premium_items_5_title));
        payment5.setPayment_slide_subtitle(mContext.getString(R.string.premium_items_5_message));
        payment3.setPayment_slide_image_bg(R.drawable.round_shape_premium_primary);
        payment3.setPayment_slide_image(R.drawable.premium_heart);
        payment3.setPayment_slide_title(mContext.getString(R.string.premium_items_3_title));
        payment3.setPayment_slide_subtitle(mContext.getString(R.string.premium_items_3_message));
        payment4.setPayment_slide_image_bg(R.drawable.round_shape_premium_primary);
        payment4.setPayment_slide_image(R.drawable.premium_check_all);
        payment4.setPayment_slide_title(mContext.getString(R.string.premium_items_4_title));
        payment4.setPayment_slide_subtitle(mContext.getString(R.string.premium_items_4_message));
        // The returned list holds exactly the items added below, in that order, so slide positions
        // follow the order of the add calls and not the order of the setup blocks above.
        List<Payment> payments = new ArrayList<>();
        payments.add(payment1);
        payments.add(payment2);
        payments.add(payment3);
        payments.add(payment4);
        return payments;
    }

}
