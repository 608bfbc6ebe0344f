/*
 * Lets the user set a new password by typing it twice and saving from the toolbar menu.
 * setNewPassWord checks the two fields locally, and only when both are nonempty and equal does it
 * call Utils.setmAlertDialogOpen and then setServices. setServices posts both copies with the user
 * id on a worker thread. The reply is handled on the UI thread, which shows the server's success
 * or error text, may finish the activity or log out, and always calls Utils.setmAlertDialogClose.
 */
package com.lanrazo.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

public class SettingsPasswordActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * Read from the two fields at save time and kept so setServices can send them.
     */
    private String mPass1, mPass2;
    private JsonResponse mJsonResponse;
    private ApiRetrofit mApiRetrofit;

    EditText mButtonPass1, mButtonPass2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_password);
        // findView must come first because toolbar() uses mToolbar, which findView assigns.
        findView();
        toolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) { // botão voltar
            finish();
        } else if (itemId == R.id.item_settings_password) { // save the new password
            setNewPassWord();
        }

        return true;
    }

    private void toolbar() {
        mToolbar.setTitle(getString(R.string.config_change_password));
        setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void findView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_settings_password);
        mButtonPass1 = (EditText) findViewById(R.id.settings_password_edit1);
        mButtonPass2 = (EditText) findViewById(R.id.settings_password_edit2);
    }

    private void setNewPassWord() {

        mPass1 = mButtonPass1.getText().toString();
        mPass2 = mButtonPass2.getText().toString();

        // Checks run in order and report only the first failure: an empty first field, then an
        // empty second field, then a mismatch. For "abc" and "abd" both fields are nonempty, so
        // the mismatch error is set on the second field; for "abc" and "abc" the request is sent.
        // Only exact equality is tested, and whitespace is not trimmed.
        if (mPass1.isEmpty()) {

            mButtonPass1.setError(getString(R.string.change_password_message_error_new));
            Toast.makeText(getApplicationContext(), getString(R.string.change_password_message_error_new), Toast.LENGTH_LONG).show();

        } else if (mPass2.isEmpty()) {

            mButtonPass2.setError(getString(R.string.change_password_message_error_repeat));
            Toast.makeText(getApplicationContext(), getString(R.string.change_password_message_error_repeat), Toast.LENGTH_LONG).show();

        } else if (!mPass1.equals(mPass2)) {

            mButtonPass2.setError(getString(R.string.change_password_message_error_coincide));
            Toast.makeText(getApplicationContext(), getString(R.string.change_password_message_error_coincide), Toast.LENGTH_LONG).show();

        } else {

            // Paired with Utils.setmAlertDialogClose, which the UI-thread callback in setServices
            // calls on every outcome.
            Utils.setmAlertDialogOpen(this);
            setServices();
            
        }

    }

    private void getRetrofitApi() {
        mApiRetrofit = new ApiRetrofit(this);
    }

    private void setServices() {

        // A new ApiRetrofit is built on each save. Both password copies are sent to the server,
        // not only one.
        getRetrofitApi();
        final Call<JsonResponse> callUser;
        Users mUsers = new Users();

        long user_id = SharedPreferencesCustom.getPreferenceUserId(this);
        mUsers.setAddDataRequest("user_id", user_id);
        mUsers.setAddDataRequest("user_password", mPass1);
        mUsers.setAddDataRequest("user_password2", mPass2);

        callUser = mApiRetrofit.getRetrofitSettings().setNewPassWord(mUsers.getAddDataRequest());
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    // A failed call leaves null, so the UI-thread block skips all response
                    // handling and only closes the dialog.
                    mJsonResponse = null;
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null) {

                            if (mJsonResponse.getStatus().equals("success")) {
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                            }
                            // Here finish is checked before the logout flag, the reverse of the
                            // notification screen; both can run for a single reply.
                            if (mJsonResponse.getFinish_activity() == 1) finish();
                            if (mJsonResponse.getDeslogar() == 1) PresenterSettings.logout(getApplicationContext(), SettingsPasswordActivity.this, false);
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null)
                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                        }

                        // Placed outside the null check so the dialog is closed even when the
                        // request failed.
                        Utils.setmAlertDialogClose();
                    }
                });
            }
        }.start();
    }

    /**
     * The lifecycle overrides below only call the superclass.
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
