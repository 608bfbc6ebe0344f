/*
 * Shows the signed-in user's credit balance on a button. onCreate sets a waiting label and the
 * toolbar, then starts a background thread that runs a blocking Retrofit call for the balance,
 * keyed by the stored user id. The parsed body is kept in mCredits, which the worker thread writes
 * and a main-thread runnable reads afterwards. That runnable toasts any result and error messages
 * and sets the button text and click toast from the credit amount. A nonzero deslogar value then
 * triggers a logout through PresenterSettings, while a connection failure shows a toast and leaves
 * the button at its waiting text.
 */
package com.lanrazo.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import retrofit2.Response;

public class CreditSaldoActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    private Button mButton;

    private Credits mCredits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_saldo);

        // The button doubles as the balance label and shows "Aguarde..." until the request's UI
        // block replaces it.
        mButton = (Button) findViewById(R.id.cr_saldo_title);
        mButton.setText("Aguarde...");

        toolbar();
        // Runs after mButton is looked up, because the runnable posted by the request writes to
        // mButton.
        getServicesCreditSaldo();

    }

    private void toolbar() {
        mToolbar = (Toolbar) findViewById(R.id.tb_credit_saldo);
        mToolbar.setTitle("Saldo créditos");
        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar has
        // run above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int m = item.getItemId();
        // The Up arrow closes the activity; every item, handled or not, is reported as consumed by
        // returning true.
        if (m == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void getServicesCreditSaldo() {
        ApiRetrofit apiRetrofit = new ApiRetrofit(this);
        // The first argument is passed to the service as a method name, and the user id comes from
        // shared preferences.
        final Call<Credits> getCredit = apiRetrofit.getRetrofit().getCreditSaldo("method-credit-saldo",
                SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));

        // Synchronous request on a worker thread; UI is updated on the main thread afterwards
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // Cleared first so that on IOException the UI block below sees null and skips
                    // the result, error and amount checks.
                    mCredits = null;
                    Response<Credits> rd = getCredit.execute();
                    // body() is null for an unsuccessful HTTP response, in which case the UI block
                    // below skips every check and the button keeps "Aguarde...".
                    mCredits = rd.body();
                } catch (IOException e) {
                    e.printStackTrace();
                    CreditSaldoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Erro de conexão",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Views and toasts are only touched on the main thread, after the blocking
                // call has finished.
                CreditSaldoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCredits != null) {
                            if (mCredits.getResult() != null) {
                                Toast.makeText(getApplicationContext(), mCredits.getResult(),
                                        Toast.LENGTH_LONG).show();
                            }
                            if (mCredits.getError() != null) {
                                Toast.makeText(getApplicationContext(), mCredits.getError(),
                                        Toast.LENGTH_LONG).show();
                            }
                            // A zero amount takes the else branch with the fixed "0 crédito" text.
                            if (mCredits.getCreditAmount() != 0) {
                                final String credits;
                                // Any amount of 1 or less, negatives included, uses the singular,
                                // so 1 gives "1 crédito disponíveis" and 5 gives "5 créditos
                                // disponíveis".
                                if (mCredits.getCreditAmount() <= 1) {
                                    credits = "crédito";
                                } else {
                                    credits = "créditos";
                                }
                                mButton.setText(mCredits.getCreditAmount() + " " + credits + " disponíveis");
                                mButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // mCredits is read when the button is clicked rather than
                                        // when the listener is set, so the toast shows the amount
                                        // from the most recent response.
                                        Toast.makeText(getApplicationContext(), "Seu saldo é de " +
                                                mCredits.getCreditAmount() + " " + credits, Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                mButton.setText("0 crédito");
                                mButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(getApplicationContext(), "Seu saldo é de 0 crédito",
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            // Checked after the toasts and button have been set, so those updates
                            // are made before the logout call.
                            if (mCredits.getDeslogar() != 0) {
                                PresenterSettings.logout(getApplicationContext(), CreditSaldoActivity.this, false);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar shows only the Up arrow.
        return true;
    }

    /**
     * This and the remaining lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
