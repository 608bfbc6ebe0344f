/*
 * Lets the user submit a new email address from a toolbar menu action. The action reads the text
 * field and rejects empty input with both an inline error and a toast. Otherwise it opens the
 * shared progress dialog and sends the stored user id and the email to the settings API on a
 * worker thread. The reply is stored in mJsonResponse and handled on the UI thread, which shows
 * server messages, may finish the screen or log the user out, and then closes the dialog.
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

public class SettingsEmailActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ApiRetrofit mApiRetrofit;

    /**
     * Email text captured when the action is chosen; setServices reads it when it builds the
     * request.
     */
    private String mEmail;

    private EditText mEditEmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_email);

        // findView must run first because toolbar() uses mToolbar, which would still be null
        // otherwise.
        findView();
        toolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_email, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            finish();
        }else if (id == R.id.item_settings_email){
            // The menu item inflated from menu_settings_email starts the email submission.
            setNewPassWord();
        }

        return true;
    }

    private void toolbar(){
        mToolbar.setTitle(getString(R.string.config_change_email));

        setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mToolbar.setElevation(6);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void findView(){
        mToolbar = (Toolbar) findViewById(R.id.tb_settings_email);
        mEditEmail = (EditText) findViewById(R.id.settings_email_edit);
    }

    private void setNewPassWord(){
        mEmail = mEditEmail.getText().toString();

        // Only a zero-length entry is rejected here; an entry of spaces goes on to the server.
        if (mEmail.isEmpty()){
            mEditEmail.setError(getString(R.string.change_email_message_error_new));
            Toast.makeText(getApplicationContext(), getString(R.string.change_email_message_error_new), Toast.LENGTH_LONG).show();
        }else{
            Utils.setmAlertDialogOpen(SettingsEmailActivity.this);
            setServices();
        }
    }

    private void getRetrofitApi(){
        // A new ApiRetrofit is created on every submission and kept in the field only for
        // setServices.
        mApiRetrofit = new ApiRetrofit(SettingsEmailActivity.this);
    }

    private void setServices(){
        getRetrofitApi();

        Users mUsers = new Users();
        mUsers.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(SettingsEmailActivity.this));
        mUsers.setAddDataRequest("user_email", mEmail);

        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofitSettings().setSettingsEmail(mUsers.getAddDataRequest());
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Retrofit's body() is null for a non-2xx reply, so that case also leaves
                // mJsonResponse null.
                try {
                    // execute() blocks, so it runs off the main thread. An IOException clears
                    // mJsonResponse.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the reply is null, no message is shown and only the dialog is
                        // closed below.
                        if (mJsonResponse != null){
                            if (mJsonResponse.getStatus().equals("success")){
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null){
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }
                            }

                            // These checks are independent, so one reply can show a toast, finish
                            // the screen and log the user out in that order.
                            if (mJsonResponse.getFinish_activity() == 1){
                                finish();
                            }

                            if (mJsonResponse.getDeslogar() == 1){
                                PresenterSettings.logout(getApplicationContext(), SettingsEmailActivity.this, false);
                            }

                            if (mJsonResponse.getStatus().equals("error")){
                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null){
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // The dialog closes for every outcome, including a null reply.
                        Utils.setmAlertDialogClose();
                    }
                });
            }
        }.start();
    }

    /**
     * Hand-off slot between the worker thread and the UI runnable; each request overwrites it
     * before the runnable is posted.
     */
    private JsonResponse mJsonResponse;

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
