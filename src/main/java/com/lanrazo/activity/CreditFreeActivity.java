/*
 * Shows ways to earn free credits, with rows for inviting friends and for daily login, and a menu
 * entry that opens the credit balance screen. onCreate builds the toolbar and creates the Credits
 * object that setServicesBlueVisits later sends. That method makes a blocking Retrofit call on a
 * background thread, then switches to the UI thread to show the result or error text and to log
 * the user out when the server asks for it.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Credits;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

/**
 * The mCredits field is shared between the request builder, the background thread and the UI
 * callback.
 */
public class CreditFreeActivity extends AppCompatActivity {

    private Credits mCredits;
    private Toolbar mToolbar;
    private ApiRetrofit mApiRetrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_free);

        toolbar();

        // openAdsVideos must run before setServicesBlueVisits, because the request reads the
        // amount from mCredits.
        loadRewardedVideoAd();
        openAdsVideos();

        LinearLayout mInvite = findViewById(R.id.credit_free_select_invite);
        LinearLayout mLogin = findViewById(R.id.credit_free_select_login_day);

        // Both rows are marked selected, presumably so their selected-state styling shows at once.
        mInvite.setSelected(true);
        mLogin.setSelected(true);

        mInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), InviteActivity.class);
                startActivity(intent);
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Entre todos os dias e ganhe créditos", Toast.LENGTH_LONG).show();
            }
        });

    }

    //adicionando o Toolbar que criamos a nossa activity
    private void toolbar() {
        mToolbar = (Toolbar) findViewById(R.id.tb_credit_free);
        mToolbar.setTitle("Créditos gratuitos");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Inflates the credit menu; returning true makes it appear.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_credit_free, menu);
        return true;
    }

    /**
     * The up arrow closes the screen, the balance item opens CreditSaldoActivity, and every item
     * is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.item_user_credit_saldo) {

            Intent intent = new Intent(this, CreditSaldoActivity.class);
            startActivity(intent);

        }
        return true;
    }

    /**
     * Creates an empty Credits object that holds the amount to send.
     */
    private void openAdsVideos() {
        mCredits = new Credits();
    }

    private void getCOnvite() {
    }

    private void getLinkConvite() {
    }

    private void linkFirebase() {
    }

    private void loadRewardedVideoAd() {
    }

    /**
     * Creates a new ApiRetrofit client for this activity on every request.
     */
    private void getRetrofit() {
        mApiRetrofit = new ApiRetrofit(this);
    }

    /**
     * Sends the stored user id and the current credit amount, runs the call off the main thread
     * because execute blocks, and updates the UI afterwards.
     */
    public void setServicesBlueVisits() {
        getRetrofit();
        Call<Credits> mCreditCall = mApiRetrofit.getRetrofit().setCredit("method-credti-set", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()), mCredits.getCreditAmount());

        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // If execute throws, mCredits is not reassigned, so the UI step checks the
                    // object as it was before the call; a response with no body sets it to null
                    // and nothing is shown.
                    mCredits = mCreditCall.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Toasts and logout must run on the UI thread, so the result handling is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result message resets the amount to 0 before showing it; an error
                        // message is shown as it is, and both can appear.
                        if (mCredits != null) {
                            if (mCredits.getResult() != null) {
                                mCredits.setCreditAmount(0);
                                Toast.makeText(getApplicationContext(), mCredits.getResult(), Toast.LENGTH_LONG).show();
                            }
                            if (mCredits.getError() != null) {
                                Toast.makeText(getApplicationContext(), mCredits.getError(), Toast.LENGTH_LONG).show();
                            }
                            // A non-zero flag from the server ends the session through
                            // PresenterSettings.logout.
                            if (mCredits.getDeslogar() != 0) {
                                PresenterSettings.logout(getApplicationContext(), CreditFreeActivity.this, false);
                            }

                        }
                    }
                });
            }
        }.start();
    }

    /**
     * These lifecycle overrides only call their superclass.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
