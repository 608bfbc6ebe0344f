/*
 * Shows the account-deletion reason picked on an earlier screen, asks for a required comment and
 * sends a delete request to the settings API. onCreate reads the reason index from the intent
 * extras and sets up the views only when extras exist; otherwise the screen closes. The button
 * handler checks the comment, disables itself, opens a shared progress dialog and starts the
 * request on a worker thread. The reply passes back to the UI thread through the mJsonResponse
 * field, where server messages are shown, the user may be logged out, and the dialog and button
 * are restored.
 */
package com.lanrazo.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterDeviceUser;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

public class SettingsDeleteAccountActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private Button mButtonDelete;

    private EditText mEditTextDelete;
    private TextView mTextViewTitleBecause;

    /**
     * Index of the chosen reason, used both to pick the title from the string array and as the
     * delete_because value sent to the server.
     */
    private int deleteBecause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_delete_account);

        // getBundle may call finish(), but onCreate still goes on to set up the toolbar
        // afterwards.
        getBundle();
        toolbar();
    }

    private void toolbar(){
        mToolbar = (Toolbar) findViewById(R.id.tb_settings_delete_account);
        mToolbar.setTitle(getString(R.string.config_delete_account_comment_toolbar_title));
        // setElevation exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mToolbar.setElevation(6);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        // Returns true for every item, so any selection counts as handled, but only the home arrow
        // closes the screen.
        return true;
    }

    private void getBundle(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Bundle.getInt returns 0 when the key is absent, so extras without this key select
            // the first reason.
            deleteBecause = bundle.getInt("delete_because");
            execute();
        }else{
            finish();
        }
    }

    private void execute(){
        mTextViewTitleBecause = findViewById(R.id.settings_delete_account_title_because);
        mEditTextDelete = findViewById(R.id.settings_delete_account_edittext);
        mButtonDelete = findViewById(R.id.settings_delete_account_button);

        String[] getArray = getResources().getStringArray(R.array.array_settings_delete_account);
        // deleteBecause must be a valid index into array_settings_delete_account; for example, a
        // value of 2 shows the third string.
        mTextViewTitleBecause.setText(getArray[deleteBecause]);
        mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both tests check for a zero-length comment, so a comment made only of spaces is
                // accepted.
                if (mEditTextDelete.getText().toString().equals("") || mEditTextDelete.getText().toString().isEmpty()){
                    mEditTextDelete.setError(getString(R.string.config_delete_account_comment_title_edittext_error));
                }else{
                    // Disabling the button blocks a second request while one is pending, and the
                    // reply handler enables it again whatever the outcome.
                    mButtonDelete.setEnabled(false);
                    Utils.setmAlertDialogOpen(SettingsDeleteAccountActivity.this);
                    setServicesDeleteAccount(deleteBecause);
                }
            }
        });
    }

    private void setServicesDeleteAccount(final int because){
        ApiRetrofit mApiRetrofit = new ApiRetrofit(SettingsDeleteAccountActivity.this);

        final Users mUser = new Users();
        // Each pair is collected on a Users instance, and getAddDataRequest then hands the whole
        // set to the Retrofit call as the request data.
        mUser.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(SettingsDeleteAccountActivity.this));
        mUser.setAddDataRequest("delete_because", because);
        mUser.setAddDataRequest("delete_comment", mEditTextDelete.getText().toString());
        mUser.setAddDataRequest("device_user", new PresenterDeviceUser(SettingsDeleteAccountActivity.this).getmDeviceUserJsonString());

        final Call<JsonResponse> callUser = mApiRetrofit.getRetrofitSettings().setSettingsDeleteAccountUser(mUser.getAddDataRequest());
        // Call.execute blocks, so it runs on a new thread, and every view or toast update has to
        // go back through runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // On IOException, or when body() is null for a non-2xx reply, mJsonResponse
                    // stays null and the handler shows a failure message and closes the dialog.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null){
                            if (mJsonResponse.getStatus().equals("success")){
                                if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null){
                                    Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }
                            }

                            // This check does not depend on status, so a reply with deslogar equal
                            // to 1 logs the user out after a success toast or before an error
                            // toast.
                            if (mJsonResponse.getDeslogar() == 1){
                                PresenterSettings.logout(getApplicationContext(), SettingsDeleteAccountActivity.this, false);
                            }

                            if (mJsonResponse.getStatus().equals("error")){
                                if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null){
                                    Toast.makeText(SettingsDeleteAccountActivity.this, mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }else{
                            Toast.makeText(SettingsDeleteAccountActivity.this, getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                        }
                        Utils.setmAlertDialogClose();
                        // The catch block does not clear the field, so resetting it here stops a
                        // later failed call from reusing this reply.
                        mJsonResponse = null;
                        mButtonDelete.setEnabled(true);

                    }
                });
            }
        }.start();
    }

    /**
     * Hand-off slot written by the worker thread and read by the UI-thread runnable that it posts.
     */
    private JsonResponse mJsonResponse;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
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
    protected void onDestroy() {
        super.onDestroy();
    }
}
