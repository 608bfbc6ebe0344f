/*
 * Shows the subscription plans screen, sells three Google Play subscriptions and reports each
 * purchase to the app's server. onCreate builds the option rows and the promotional slider, then
 * connects the BillingClient; once connected, execute loads prices into the rows and arms the
 * continue button, and paymentMemorySave re-sends purchases the store already holds. A new
 * purchase comes back through onPurchasesUpdated into handlePurchase, which fills the shared
 * Payment and posts it with setPlansServices. The server reply can raise the stored user level,
 * clear the stored plan preferences, restart the app or log out. Cancelling the purchase flow
 * makes the next back or up press ask for a reason before the screen closes.
 */
package com.lanrazo.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrazo.PagerAdapter.ViewPagerAdapter;
import com.lanrazo.R;
import com.lanrazo.fragments.MatchFragment;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Payment;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterPlans;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * Implements PurchasesUpdatedListener because onCreate registers this activity with
 * setListener(this), so every purchase-flow result is delivered to onPurchasesUpdated.
 */
public class PlansActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Avança o slide do ViewPager ou volta ao primeiro
     */
    public class MyTimerTask extends TimerTask {
        /**
         * Runs on the java.util.Timer background thread, so the page change is posted to the UI
         * thread, where ViewPager must be touched.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    int currentItem = viewPager.getCurrentItem();
                    // Moves to the next page and wraps from the last page to the first: with
                    // dotscount 3 and page 1, the loop reaches i = 1 and selects page 2; on page 2
                    // no i matches, so the else branch leaves page 0 selected. With zero or one
                    // page the loop does not run and nothing changes.
                    for (int i = 0; i < dotscount - 1; i++) {
                        if (currentItem == i) {
                            viewPager.setCurrentItem(i + 1);
                            break;
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }

                }
            });
        }
    }

    /**
     * The three SKUs below are queried together in execute and matched one by one, both there and
     * in onPurchasesUpdated; the first fills the first option row, the second the second and the
     * third the third.
     */
    private static String IDS_PLANS;
    static final String ITEM_SKU_ADREMOVAL = "lanrazo.assinatura.1";
    static final String ITEM_SKU_ADREMOVAL2 = "lanrazo.assinatura.2";
    static final String ITEM_SKU_ADREMOVAL3 = "lanrazo.assinatura.3";

    private static final String TAG = "GOOGLE PAYMENT";
    /**
     * Built and connected in onCreate and ended in onDestroy; every query, flow launch and
     * acknowledgement goes through this single instance.
     */
    private BillingClient mBillingClient;
    private PresenterPlans mPresenterPlans;
    ViewPager viewPager;
    private Button mButtonManage, mButtonContinue;
    private ImageView[] dots;
    private AlertDialog mDialog;
    private Toolbar mToolbar;

    LinearLayout sliderDotspanel;
    /**
     * Page count of the current slider adapter; it sizes the dots array and bounds both the dot
     * loop and the timer loop.
     */
    private int dotscount;

    private SharedPreferences mSharedPreferences;
    /**
     * Shared purchase record: execute writes the currency code into it, and paymentMemorySave and
     * handlePurchase copy purchase fields in before the server requests read it.
     */
    private Payment mPlans;
    /**
     * Shared by all three request methods; each background thread writes it and the UI-thread step
     * that follows reads it.
     */
    private com.lanrazo.model.JsonResponse mJsonResponse;
    private Users mUser;
    private ProgressBar mProgressBar;
    private AlertDialog.Builder mAlertDialog;

    private String mAdRemovalPrice;
    /**
     * 1 after the user cancelled a purchase flow, 0 otherwise; back and up read it to decide
     * whether to show the cancellation dialog, and reset it to 0 first.
     */
    private int isCanceled = 0;
    private TextView mTitlePlan11, mTitlePlan12, mTitlePlan13, mTitlePlan21, mTitlePlan22, mTitlePlan23, mTitlePlan31, mTitlePlan32, mTitlePlan33, mTitle;

    private LinearLayout mMyRadioButtonTitle, mMyRadioButtonTitle2, mMyRadioButtonTitle3, mLinearLayoutPlan, mLinearLayoutPlanVip;
    private RelativeLayout mRelativeLayoutProgressBar;

    /**
     * Selected option row: 0 until a row is tapped, then 1, 2 or 3, picking which flow params the
     * continue button launches.
     */
    private int mPosition = 0;
    /**
     * After execute's loop this holds the last SkuDetails returned; the continue button uses it
     * only as a non-null check that prices have loaded.
     */
    private SkuDetails skuDetails;
    /**
     * One per SKU, built in execute from that SKU's details; one stays null if the store did not
     * return its SKU.
     */
    private BillingFlowParams mBillingFlowParams1, mBillingFlowParams2, mBillingFlowParams3;
    /**
     * Drives the slider auto-advance; cancelled and set to null in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Page to open the slider on, read from the "type_premium" extra; 0 means no extra and the
     * default timing.
     */
    private int mPositionBundle = 0;
    private TextView mTextViewTermsPolicy;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the most recent acknowledgement callback; its body only reads the response code.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        //Inicaliza o Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must run before getPresenterPlans, since viewPage reads mPositionBundle to pick the
        // start page and timer pace; the analytics instance above must exist before the event
        // below is logged.
        getBundle();
        setEventFirebaseOpenPurchase();
        toolbar();
        mPlans = new Payment();
        mButtonManage = (Button) findViewById(R.id.pl_button_manage);
        mButtonContinue = (Button) findViewById(R.id.plans_button_continue);

        //Vip
        mTitle = (TextView) findViewById(R.id.plans_title);
        mLinearLayoutPlan = (LinearLayout) findViewById(R.id.pl_relativelayout_no_vip);
        mLinearLayoutPlanVip = (LinearLayout) findViewById(R.id.pl_relativelayout_vip);

        //Terms e Policy
        mTextViewTermsPolicy = (TextView) findViewById(R.id.plans_term_policy);
        mTextViewTermsPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        mMyRadioButtonTitle = (LinearLayout) findViewById(R.id.plans_button_1);
        mMyRadioButtonTitle2 = (LinearLayout) findViewById(R.id.plans_button_2);
        mMyRadioButtonTitle3 = (LinearLayout) findViewById(R.id.plans_button_3);

        //Assinatura Semanal
        mTitlePlan11 = (TextView) mMyRadioButtonTitle.findViewById(R.id.radio_button_custom_title);
        mTitlePlan12 = (TextView) mMyRadioButtonTitle.findViewById(R.id.radio_button_custom_title2);
        mTitlePlan13 = (TextView) mMyRadioButtonTitle.findViewById(R.id.radio_button_custom_title3);
        //Assinatura 1 Mes
        mTitlePlan21 = (TextView) mMyRadioButtonTitle2.findViewById(R.id.radio_button_custom_title);
        mTitlePlan22 = (TextView) mMyRadioButtonTitle2.findViewById(R.id.radio_button_custom_title2);
        mTitlePlan23 = (TextView) mMyRadioButtonTitle2.findViewById(R.id.radio_button_custom_title3);
        //Assinatura 3 Meses
        mTitlePlan31 = (TextView) mMyRadioButtonTitle3.findViewById(R.id.radio_button_custom_title);
        mTitlePlan32 = (TextView) mMyRadioButtonTitle3.findViewById(R.id.radio_button_custom_title2);
        mTitlePlan33 = (TextView) mMyRadioButtonTitle3.findViewById(R.id.radio_button_custom_title3);

        // Stays disabled until one of the three rows is tapped, so mPosition is always 1 to 3 by
        // the time the button can be pressed.
        mButtonContinue.setEnabled(false);

        //Define Positions

        mMyRadioButtonTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row handler follows the same pattern: record the position, enable the
                // continue button and give only the tapped row the selected background.
                mPosition = 1;
                mButtonContinue.setEnabled(true);
                mButtonContinue.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                mMyRadioButtonTitle.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_b));
                mMyRadioButtonTitle2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_a));
                mMyRadioButtonTitle3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_a));
            }
        });

        mMyRadioButtonTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 2;
                mButtonContinue.setEnabled(true);
                mButtonContinue.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                mMyRadioButtonTitle2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_b));
                mMyRadioButtonTitle.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_a));
                mMyRadioButtonTitle3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_a));
            }
        });

        mMyRadioButtonTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 3;
                mButtonContinue.setEnabled(true);
                mButtonContinue.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_redondo_login_create));
                mMyRadioButtonTitle3.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_b));
                mMyRadioButtonTitle.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_a));
                mMyRadioButtonTitle2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_button_plans_custom_a));
            }
        });

        mTitlePlan11.setText(getString(R.string.premium_title_week));
        mTitlePlan21.setText(getString(R.string.premium_title_month));
        mTitlePlan31.setText(getString(R.string.premium_title_3_months));

        // Stored level 3 or above hides both plan layouts and uses the title and manage button for
        // an existing subscriber; the manage listener is set only in this branch.
        if (SharedPreferencesCustom.getPreferenceUserLevel(this) >= 3) {
            mLinearLayoutPlan.setVisibility(View.GONE);
            mLinearLayoutPlanVip.setVisibility(View.GONE);

            mButtonManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // Opens the app's store listing with the market scheme; if no app handles
                        // it, ActivityNotFoundException falls back to the web URL. Request code 0
                        // goes to onActivityResult, which only calls super.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), 0);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)), 0);
                    }
                }
            });

            mTitle.setText(getString(R.string.premium_is_premium_title));
            isCanceled = 0;
        } else {
            mLinearLayoutPlanVip.setVisibility(View.GONE);
            mLinearLayoutPlan.setVisibility(View.VISIBLE);
        }

        // enablePendingPurchases is set before build, and this activity is the purchase listener.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Prices load only when setup returns OK; on any other code or a disconnection
                    // nothing is loaded, and no reconnect is attempted here.
                    execute();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("TAGTAGTAG", "onBillingServiceDisconnected:");
            }
        });
        //Faz a Request para carregar dados
        getPresenterPlans();
    }

    /**
     * Carrega dados
     */
    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra or key leaves mPositionBundle at 0.
            mPositionBundle = extras.getInt("type_premium", 0);
        }
    }

    private void paymentMemorySave() {
        // Synchronous query of the subscriptions the store already holds for this account; it is
        // called only from the execute callback, so the client is connected at that point.
        Purchase.PurchasesResult purchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        //Verifica se foi inicializado e tem a manipulação correta
        if (purchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //Verifica se vieram compras retornadas
            if (purchases.getPurchasesList() != null) {

                if (mPlans == null) {
                    mPlans = new Payment();
                }

                //Faz o loop dentro das compras para verificar uma por uma
                for (Purchase purchase : purchases.getPurchasesList()) {
                    // Any PURCHASED subscription not yet acknowledged is acknowledged here, apart
                    // from the server request below.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    int responseCode = billingResult.getResponseCode();
                                }
                            };
                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }
                    } else {
                        int state = purchase.getPurchaseState();
                    }

                    // Re-sending happens only while the stored level is 2 or less, so a user
                    // already raised to level 3 does not trigger more requests.
                    if (SharedPreferencesCustom.getPreferenceUserLevel(getApplicationContext()) <= 2) {

                        // All four identifiers must be present; a purchase missing any of them is
                        // skipped without a request.
                        if (purchase.getSku() != null && purchase.getPackageName() != null && purchase.getOrderId() != null && purchase.getPurchaseToken() != null) {
                            mPlans.setPayment_product_id(purchase.getSku());
                            mPlans.setPayment_package_name(purchase.getPackageName());
                            mPlans.setPayment_order_id(purchase.getOrderId());
                            mPlans.setPayment_purchase_token(purchase.getPurchaseToken());
                            mPlans.setPayment_purchase_state(purchase.getPurchaseState());
                            mPlans.setPayment_purchase_time(purchase.getPurchaseTime());
                            mPlans.setPayment_auto_renewing(purchase.isAutoRenewing());
                            mPlans.setPayment_acknowledged(purchase.isAcknowledged());
                            mPlans.setPayment_string_json(purchase.getOriginalJson());

                            // Sends one request per qualifying purchase, each reading the shared
                            // mPlans, which this loop overwrites on every iteration.
                            setPlansServicesMemory();
                        }
                    }
                }
            }
        }
    }

    /**
     * Configuração da toolbar
     */
    private void toolbar() {
        // The toolbar title uses the same level rule as onCreate: level 3 or above gets the
        // subscriber title, otherwise the plans title.
        mToolbar = (Toolbar) findViewById(R.id.tb_plans);
        TextView title = (TextView) mToolbar.findViewById(R.id.tb_plans_title);
        mToolbar.setTitle("");

        if (SharedPreferencesCustom.getPreferenceUserLevel(this) >= 3) {
            title.setText(getString(R.string.premium_is_premium_title));
        } else {
            title.setText(getString(R.string.premium_toolbar_title));
        }

        setSupportActionBar(mToolbar);
        // setSupportActionBar just ran, so the action bar is present; the up arrow is handled as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void execute() {
        // Asks for details of all three SKUs in one asynchronous subscription query; the listener
        // runs once the store answers.
        List<String> skuList = new ArrayList<>();
        skuList.add(ITEM_SKU_ADREMOVAL);
        skuList.add(ITEM_SKU_ADREMOVAL2);
        skuList.add(ITEM_SKU_ADREMOVAL3);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // Each SKU's block sets the currency, builds its flow params and fills the
                    // price texts of its row; SKUs outside the three are read but fill nothing.
                    for (Object skuDetailsObject : skuDetailsList) {
                        skuDetails = (SkuDetails) skuDetailsObject;
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        String priceValue = Long.toString(skuDetails.getPriceAmountMicros());
                        // Turns the micro-unit amount into a decimal by inserting a point six
                        // digits from the end: 9990000 gives "9.990000", which parses to 9.99. The
                        // insertion index is length minus six, so the amount string needs at least
                        // six digits.
                        double priceValueUp = Double.parseDouble(new StringBuilder(priceValue).insert(priceValue.length() - 6, ".").toString());

                        // Uses the default locale's currency pattern with the SKU's own currency
                        // code, so the symbol follows the store price and the layout follows the
                        // device.
                        NumberFormat format = NumberFormat.getCurrencyInstance();
                        format.setCurrency(Currency.getInstance(skuDetails.getPriceCurrencyCode()));

                        // First row: the per-month text is the full price divided by 1, and the
                        // second text is the store's formatted price as returned.
                        if (ITEM_SKU_ADREMOVAL.equals(sku)) {
                            mAdRemovalPrice = price;
                            if (mPlans == null)
                                mPlans = new Payment();

                            mPlans.setPayment_coin(skuDetails.getPriceCurrencyCode());

                            // The currency code is stored only when none is stored yet, so the
                            // first SKU processed sets it; setPlansServices later clears it on
                            // success.
                            if (SharedPreferencesCustom.getPreferencePlansCoin(PlansActivity.this) == null) {
                                SharedPreferencesCustom.setPreferencePlansCoin(getApplicationContext(), skuDetails.getPriceCurrencyCode());
                            }

                            // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                            mBillingFlowParams1 = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();

                            //Formata para moeda
                            mTitlePlan12.setText(format.format(priceValueUp / 1) + "/" + getString(R.string.premium_month));
                            mTitlePlan13.setText(skuDetails.getPrice());
                        }

                        // Second row: the per-month text is the price divided by 3, so 29.97 shows
                        // as 29.97 / 3 = 9.99 per month.
                        if (ITEM_SKU_ADREMOVAL2.equals(sku)) {
                            mAdRemovalPrice = price;

                            if (mPlans == null)
                                mPlans = new Payment();

                            mPlans.setPayment_coin(skuDetails.getPriceCurrencyCode());

                            if (SharedPreferencesCustom.getPreferencePlansCoin(PlansActivity.this) == null) {
                                SharedPreferencesCustom.setPreferencePlansCoin(getApplicationContext(), skuDetails.getPriceCurrencyCode());
                            }

                            // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                            mBillingFlowParams2 = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();

                            //Formata para moeda
                            mTitlePlan22.setText(format.format(priceValueUp / 3) + "/" + getString(R.string.premium_month));
                            mTitlePlan23.setText(skuDetails.getPrice());
                        }

                        // Third row: the per-month text is the price divided by 12, so 119.88
                        // shows as 9.99 per month.
                        if (ITEM_SKU_ADREMOVAL3.equals(sku)) {
                            mAdRemovalPrice = price;
                            if (mPlans == null)
                                mPlans = new Payment();

                            mPlans.setPayment_coin(skuDetails.getPriceCurrencyCode());

                            if (SharedPreferencesCustom.getPreferencePlansCoin(PlansActivity.this) == null) {
                                SharedPreferencesCustom.setPreferencePlansCoin(getApplicationContext(), skuDetails.getPriceCurrencyCode());
                            }

                            // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                            mBillingFlowParams3 = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();

                            //Formata para moeda
                            mTitlePlan32.setText(format.format(priceValueUp / 12) + "/" + getString(R.string.premium_month));
                            mTitlePlan33.setText(skuDetails.getPrice());
                        }

                        // Set again on every loop pass with an identical listener, so the one left
                        // in place behaves the same; position 0 launches nothing.
                        mButtonContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (skuDetails != null) {
                                    if (mPosition == 1) {
                                        mBillingClient.launchBillingFlow(PlansActivity.this, mBillingFlowParams1);
                                    } else if (mPosition == 2) {
                                        mBillingClient.launchBillingFlow(PlansActivity.this, mBillingFlowParams2);
                                    } else if (mPosition == 3) {
                                        mBillingClient.launchBillingFlow(PlansActivity.this, mBillingFlowParams3);
                                    }
                                }
                            }
                        });
                    }
                    // Runs once after all SKUs are handled, so mPlans already carries the currency
                    // code when stored purchases are re-sent.
                    paymentMemorySave();
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only the three known SKUs reach handlePurchase; other purchases in the list are ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(ITEM_SKU_ADREMOVAL)) {
                    handlePurchase(purchase);
                }
                if (purchase.getSku().equals(ITEM_SKU_ADREMOVAL2)) {
                    handlePurchase(purchase);
                }
                if (purchase.getSku().equals(ITEM_SKU_ADREMOVAL3)) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getApplicationContext(), getString(R.string.canceled), Toast.LENGTH_SHORT).show();
            // Marks the cancellation so the next back or up press opens modalCanceledSubs before
            // leaving.
            isCanceled = 1;
        }
    }

    /**
     * Copies the purchase into mPlans, leaving the currency code from execute in place, sends it
     * to the server, then acknowledges it if it is PURCHASED and not yet acknowledged.
     */
    private void handlePurchase(Purchase purchase) {

        if (mPlans == null) {
            mPlans = new Payment();
        }
        mPlans.setPayment_product_id(purchase.getSku());
        mPlans.setPayment_package_name(purchase.getPackageName());
        mPlans.setPayment_order_id(purchase.getOrderId());
        mPlans.setPayment_purchase_token(purchase.getPurchaseToken());
        mPlans.setPayment_purchase_state(purchase.getPurchaseState());
        mPlans.setPayment_purchase_time(purchase.getPurchaseTime());
        mPlans.setPayment_auto_renewing(purchase.isAutoRenewing());
        mPlans.setPayment_acknowledged(purchase.isAcknowledged());
        mPlans.setPayment_string_json(purchase.getOriginalJson());

        // setAppsFlyerEvent has an empty body; setPlansServices reads mPlans, so the copy above
        // must come first.
        setAppsFlyerEvent();
        setPlansServices();

        // A pending purchase skips acknowledgement here; a later paymentMemorySave can acknowledge
        // it once it becomes PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                    }
                };
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {
            int state = purchase.getPurchaseState();
        }
    }

    /**
     * Carrega a classe e a Presenter para mostrar o Planos e Servicos
     */
    private void getPresenterPlans() {
        // getPlans is called before the slides are read, and getViewAdapterSlide reads whatever
        // the presenter holds right after that call.
        mPresenterPlans = new PresenterPlans(PlansActivity.this, this);
        mPresenterPlans.getPlans();
        getViewAdapterSlide();
    }

    /**
     * Caso venha dados faz o setAdapter no ViewPager
     */
    public void getViewAdapterSlide() {

        // A null list leaves the slider untouched; viewPage runs only when the presenter returns
        // data.
        List<Payment> plans = mPresenterPlans.getPlansSlidesServices();

        if (plans != null) {
            viewPage(plans);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plans, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow follows the same cancellation rule as onBackPressed; every item returns
        // true.
        if (id == android.R.id.home) {

            // The flag is cleared before the dialog opens, so a second up press closes the screen
            // normally.
            if (isCanceled == 1) {
                isCanceled = 0;
                modalCanceledSubs();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            }
        }

        return true;
    }

    /**
     * Mostra o ProgressBar
     */
    public void alertRefrashShow() {

        // The view is looked up on every call, so these can be called before anything else has set
        // mProgressBar.
        mProgressBar = (ProgressBar) findViewById(R.id.pb_plans);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fecha o ProgressBar
     */
    public void alertRefrashClose() {

        mProgressBar = (ProgressBar) findViewById(R.id.pb_plans);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Método que atribui os dados no ViewPager, atribui o adpater, verifica os
     * dados e atribui as bolinhas no menu
     *
     * @param plans
     */
    private void viewPage(List<Payment> plans) {

        // Rebuilds the slider from scratch; removing old dots first keeps the dot count equal to
        // the new page count.
        viewPager = (ViewPager) findViewById(R.id.plans_viewPager);

        //Bolinhas
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);
        //Remove todas as bolinhas caso o usuario troque quantidade
        sliderDotspanel.removeAllViews();

        // The adapter gets the application context rather than the activity.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getApplicationContext(), plans);
        viewPager.setAdapter(viewPagerAdapter);

        //Bolinhas
        dotscount = viewPagerAdapter.getCount();
        // dots[0] is used below, so this method needs the adapter to report at least one page.
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(PlansActivity.this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);
            sliderDotspanel.addView(dots[i], params);
        }

        // Page 0 starts active because the pager opens on it; onPageSelected moves the highlight
        // afterwards.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Clears every dot and then lights the selected one, so exactly one dot is active
                // after each page change.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With a start page from the extra, the first auto-advance comes after 5 s and then every
        // 7 s; otherwise after 3 s and every 5 s. Each call adds another listener and schedules
        // another task on the same timer.
        if (mPositionBundle != 0) {
            timer.scheduleAtFixedRate(new MyTimerTask(), 5000, 7000);
            viewPager.setCurrentItem(mPositionBundle);
        } else {
            timer.scheduleAtFixedRate(new MyTimerTask(), 3000, 5000);
        }

    }


    /**
     * Receives request code 0 from the store-listing intent; nothing is done with the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Atualiza o nivel do user de acordo com a assinatura
     */
    public void setPlansServices() {

        // Sends the purchase in mPlans with payment_memory 0 to the payment endpoint; mPlans must
        // already be filled, as handlePurchase does before calling.
        long user_id = SharedPreferencesCustom.getPreferenceUserId(this);

        ApiRetrofit mRetrofit = new ApiRetrofit(this);
        // Opens the shared dialog with true here, while the memory variant passes false; both
        // close it when the reply is handled.
        Utils.setmAlertDialogOpen(this, true);

        Users mPanystatus = new Users();
        mPanystatus.setAddDataRequest("user_id", user_id);
        mPanystatus.setAddDataRequest("payment_product_id", mPlans.getPayment_product_id());
        mPanystatus.setAddDataRequest("payment_package_name", mPlans.getPayment_package_name());
        mPanystatus.setAddDataRequest("payment_order_id", mPlans.getPayment_order_id());
        mPanystatus.setAddDataRequest("payment_purchase_token", mPlans.getPayment_purchase_token());
        mPanystatus.setAddDataRequest("payment_purchase_state", mPlans.getPayment_purchase_state());
        mPanystatus.setAddDataRequest("payment_coin", mPlans.getPayment_coin());
        mPanystatus.setAddDataRequest("payment_purchase_time", mPlans.getPayment_purchase_time());
        mPanystatus.setAddDataRequest("payment_auto_renewing", mPlans.getPayment_auto_renewing());
        mPanystatus.setAddDataRequest("payment_acknowledged", mPlans.getPayment_acknowledged());
        mPanystatus.setAddDataRequest("payment_is_acknowledged_active", mPlans.getPayment_is_acknowledged_active());
        mPanystatus.setAddDataRequest("payment_string_json", mPlans.getPayment_string_json());
        // Marks this as a live purchase; setPlansServicesMemory sends 1 for purchases already held
        // by the store.
        mPanystatus.setAddDataRequest("payment_memory", 0);

        final Call<JsonResponse> callUser = mRetrofit.getRetrofitPlans().setPlansPayment(mPanystatus.getAddDataRequest());

        // execute() blocks, so it runs on a plain thread and the reply is handled back on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If execute throws, the field is not reassigned, so the UI step sees its
                    // previous value, which is null if no request has finished yet.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null body skips every branch below, but the dialog is still closed.
                        if (mJsonResponse != null) {
                            if (mJsonResponse.getStatus().equals("success")) {

                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }

                                //Response do Usuario
                                mUser = new Users();
                                mUser = mJsonResponse.getSuccess_data().getUser();
                                // The stored user level comes from the server user, so level 3 or
                                // above switches this screen to the subscriber layout on its next
                                // creation.
                                SharedPreferencesCustom.setPreferenceUserLevel(PlansActivity.this, mUser.getUserLevel());

                                //LIMPA
                                SharedPreferencesCustom.setPreferencePlansProductId(getApplicationContext(), null);
                                // Success clears all stored plan preferences, including the
                                // currency code, so the next execute stores a fresh one.
                                SharedPreferencesCustom.setPreferencePlansPackageName(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansOrderId(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansPurchaseToken(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansPurchaseState(getApplicationContext(), 0);
                                SharedPreferencesCustom.setPreferencePlansCoin(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansPurchaseTime(getApplicationContext(), 0);
                                SharedPreferencesCustom.setPreferencePlansAutoRenewing(getApplicationContext(), false);
                                SharedPreferencesCustom.setPreferencePlansAcknowledged(getApplicationContext(), false);
                                SharedPreferencesCustom.setPreferencePlansStringJson(getApplicationContext(), null);

                            }

                            // A finish flag restarts the app at SplashActivity and clears the
                            // task, so the new user level is read from the start.
                            if (mJsonResponse.getFinish_activity() == 1) {
                                Intent intent = new Intent(PlansActivity.this, SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                            // These checks are independent: one reply can toast, restart and log
                            // out together.
                            if (mJsonResponse.getDeslogar() == 1) {
                                PresenterSettings.logout(getApplicationContext(), PlansActivity.this, false);
                            }

                            if (mJsonResponse.getStatus().equals("error")) {

                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }

                            }
                        }

                        // Runs whether or not a reply arrived, so the dialog opened above never
                        // stays open.
                        Utils.setmAlertDialogClose();
                    }
                });

            }
        }.start();

    }


    /**
     * Same request and reply handling as setPlansServices, but with payment_memory 1, its own
     * endpoint and a plain finish() for the finish flag.
     */
    private void setPlansServicesMemory() {

        long user_id = SharedPreferencesCustom.getPreferenceUserId(this);

        ApiRetrofit mRetrofit = new ApiRetrofit(this);
        // The false flag here differs from the true passed for a live purchase.
        Utils.setmAlertDialogOpen(this, false);

        Users mPanystatus = new Users();
        mPanystatus.setAddDataRequest("user_id", user_id);
        mPanystatus.setAddDataRequest("payment_product_id", mPlans.getPayment_product_id());
        mPanystatus.setAddDataRequest("payment_package_name", mPlans.getPayment_package_name());
        mPanystatus.setAddDataRequest("payment_order_id", mPlans.getPayment_order_id());
        mPanystatus.setAddDataRequest("payment_purchase_token", mPlans.getPayment_purchase_token());
        mPanystatus.setAddDataRequest("payment_purchase_state", mPlans.getPayment_purchase_state());
        mPanystatus.setAddDataRequest("payment_coin", mPlans.getPayment_coin());
        mPanystatus.setAddDataRequest("payment_purchase_time", mPlans.getPayment_purchase_time());
        mPanystatus.setAddDataRequest("payment_auto_renewing", mPlans.getPayment_auto_renewing());
        mPanystatus.setAddDataRequest("payment_acknowledged", mPlans.getPayment_acknowledged());
        mPanystatus.setAddDataRequest("payment_is_acknowledged_active", mPlans.getPayment_is_acknowledged_active());
        mPanystatus.setAddDataRequest("payment_string_json", mPlans.getPayment_string_json());
        // Tells the server this purchase was found in the store's list rather than just bought.
        mPanystatus.setAddDataRequest("payment_memory", 1);

        final Call<JsonResponse> callUser = mRetrofit.getRetrofitPlans().setPlansPaymentMemory(mPanystatus.getAddDataRequest());

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null) {
                            if (mJsonResponse.getStatus().equals("success")) {

                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }

                                //Response do Usuario
                                mUser = new Users();
                                mUser = mJsonResponse.getSuccess_data().getUser();
                                SharedPreferencesCustom.setPreferenceUserLevel(PlansActivity.this, mUser.getUserLevel());

                                //LIMPA
                                SharedPreferencesCustom.setPreferencePlansProductId(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansPackageName(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansOrderId(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansPurchaseToken(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansPurchaseState(getApplicationContext(), 0);
                                SharedPreferencesCustom.setPreferencePlansCoin(getApplicationContext(), null);
                                SharedPreferencesCustom.setPreferencePlansPurchaseTime(getApplicationContext(), 0);
                                SharedPreferencesCustom.setPreferencePlansAutoRenewing(getApplicationContext(), false);
                                SharedPreferencesCustom.setPreferencePlansAcknowledged(getApplicationContext(), false);
                                SharedPreferencesCustom.setPreferencePlansStringJson(getApplicationContext(), null);

                            }

                            // Closes only this screen, unlike setPlansServices, which restarts at
                            // SplashActivity.
                            if (mJsonResponse.getFinish_activity() == 1) {
                                finish();
                            }

                            if (mJsonResponse.getDeslogar() == 1) {
                                PresenterSettings.logout(getApplicationContext(), PlansActivity.this, false);
                            }

                            if (mJsonResponse.getStatus().equals("error")) {

                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }

                            }
                        }

                        Utils.setmAlertDialogClose();
                    }
                });

            }
        }.start();

    }

    public void modalCanceledSubs() {
        // Built fresh each time it is shown; cancelable, so the user can dismiss it without
        // picking a reason.
        mAlertDialog = new AlertDialog.Builder(PlansActivity.this, R.style.MyDialogThemeLight);
        mAlertDialog.setTitle(getString(R.string.premium_title_canceled_subs));
        mAlertDialog.setCancelable(true);

        String[] items = getResources().getStringArray(R.array.premium_array_canceled_subs);

        // -1 starts with no item checked, so the first tap is the reason.
        mAlertDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Reasons are sent 1-based: the first array item is sent as 1.
                setPlansCanceledSubs(which + 1);

                // The screen closes at once; the request thread keeps running and its reply is
                // handled after finish.
                finish();
            }
        });

        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    /**
     * Envia o motivo do cancelamento da assinatura
     */
    public void setPlansCanceledSubs(final int canceledSubs) {

        // Sends only the user id and the reason number; unlike the payment requests, no dialog is
        // opened or closed.
        long user_id = SharedPreferencesCustom.getPreferenceUserId(this);

        ApiRetrofit mRetrofit = new ApiRetrofit(this);

        Users mPanystatus = new Users();
        mPanystatus.setAddDataRequest("user_id", user_id);
        mPanystatus.setAddDataRequest("payment_canceled_subs", canceledSubs);

        final Call<JsonResponse> callUser = mRetrofit.getRetrofitPlans().setPlansCanceledSubs(mPanystatus.getAddDataRequest());

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Shares mJsonResponse with the payment requests; an IOException leaves the
                    // field as it was.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null) {
                            if (mJsonResponse.getStatus().equals("success")) {

                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }
                            }

                            // The activity may already be finishing from the dialog tap, so this
                            // finish is then repeated.
                            if (mJsonResponse.getFinish_activity() == 1) {
                                finish();
                            }

                            if (mJsonResponse.getDeslogar() == 1) {
                                PresenterSettings.logout(getApplicationContext(), PlansActivity.this, false);
                            }

                            if (mJsonResponse.getStatus().equals("error")) {

                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }
                });

            }
        }.start();

    }

    /**
     * Seta via Firebase o assinatura aberta
     */
    private void setEventFirebaseOpenPurchase() {
        //Envia o evento para o Firebase Analytics
        mFirebaseAnalytics.logEvent("open_purchase", null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // These static flags stay true from onStart until onStop or onDestroy.
        MatchFragment.isOpenActivityPlans = true;
        MessagereadActivity.isOpenActivityPlans = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        MatchFragment.isOpenActivityPlans = false;
        MessagereadActivity.isOpenActivityPlans = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MatchFragment.isOpenActivityPlans = false;
        MessagereadActivity.isOpenActivityPlans = false;

        // Ends the billing connection so the client does not outlive the activity.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }

        // Cancelling stops every task scheduled by viewPage; setting null makes the check safe on
        // a repeated call.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Same rule as the up arrow: after a cancelled purchase flow, the first back press asks
        // for a reason and the next one leaves with the slide animation.
        if (isCanceled == 1) {
            isCanceled = 0;
            modalCanceledSubs();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called from handlePurchase before the server request; its body is empty, so it has no effect
     * on the purchase flow.
     */
    private void setAppsFlyerEvent(){
    }

}
