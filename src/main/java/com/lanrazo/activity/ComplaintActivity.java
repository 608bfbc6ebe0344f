/*
 * Collects a free-text complaint of a given type about another user and posts it to the server.
 * getBundle reads the target user id and the complaint type from the launching intent, and the
 * toolbar then uses the type to pick its title from a string array. Tapping send checks the text,
 * opens a dialog through Utils, disables the send item and posts the request on a worker thread.
 * The UI-thread callback then shows the server's message and closes the screen through
 * returnIntent, which always gives the caller RESULT_OK with complaint_status 1 or 0.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class ComplaintActivity extends AppCompatActivity {

    /**
     * User being reported; its request map carries every field that is sent.
     */
    private Users mUser;
    /**
     * Written by the worker thread and read in the UI-thread callback.
     */
    private JsonResponse mJsonResponse;

    private Toolbar mToolbar;
    private EditText mEditTextComplaint;

    /**
     * Set as soon as send is tapped, before the server answers. From then on, back and home report
     * status 1, unless nothing reached the server.
     */
    private boolean isSendComplaint;
    /**
     * Index into the complaint-type string array, used both for the title and as complaint_type in
     * the request.
     */
    private int mComplaintType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isSendComplaint = false;

        setContentView(R.layout.activity_complaint);

        // getBundle must run before toolbar, which indexes the title array with mComplaintType.
        // Without extras, finish() only marks the screen to close, so the rest of onCreate still
        // runs with type 0.
        getBundle();
        toolbar();
        getTextComplaint();

    }

    private void toolbar() {

        mToolbar = (Toolbar) findViewById(R.id.tb_complaint);
        mToolbar.setTitle(getTypeComplaintString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mToolbar.setElevation(6);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_complaint, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up reports the same status as back.
                if (isSendComplaint)
                    returnIntent(1);
                else
                    returnIntent(0);
                break;

            case R.id.item_complaint_send:

                // Empty text, or text of 10 or fewer characters after trimming, is rejected.
                // "short text" (10 characters) fails and "a bit longer" (12) passes; the untrimmed
                // text is what gets sent.
                if (mEditTextComplaint.getText().toString().equals("")) {
                    mEditTextComplaint.setError(getString(R.string.profile_complaint_text_error1));
                    return false;

                } else if (mEditTextComplaint.getText().toString().trim().length() <= 10) {
                    mEditTextComplaint.setError(getString(R.string.profile_complaint_text_error2));
                    return false;
                }

                // The dialog is opened only while the screen is not finishing.
                if (!this.isFinishing())
                    Utils.setmAlertDialogOpen(this);

                isSendComplaint = true;
                // Disabled so a second send cannot start while the request runs.
                item.setEnabled(false);

                setDenunciaUser(mComplaintType, mEditTextComplaint.getText().toString());

                break;

            default:
                break;

        }

        return true;
    }

    private void getBundle() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mUser = new Users();
            // Missing keys read as 0.
            mUser.setUserId(bundle.getLong("user_id"));
            mComplaintType = bundle.getInt("complaint_type");
        } else {
            finish();
        }

    }

    private String getTypeComplaintString() {

        // mComplaintType must be a valid index into this array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        String complaintTypeStr = this.getResources().getStringArray(R.array.profile_array_users_profile_denuncia)[mComplaintType];
        return complaintTypeStr;

    }

    private void getTextComplaint() {

        mEditTextComplaint = (EditText) findViewById(R.id.complaint_edittext);
        // Every callback returns false, so no selection action mode is created and the copy, cut
        // and paste actions never appear.
        mEditTextComplaint.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        mEditTextComplaint.setOnLongClickListener(new View.OnLongClickListener() {
            // Prevents the cut/paste menu from appearing
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The result is set before the screen finishes, so that the caller receives it.
        if (isSendComplaint)
            returnIntent(1);
        else
            returnIntent(0);

        // returnIntent has already called finish(); super then handles back as usual.
        super.onBackPressed();
    }

    /**
     * Always reports RESULT_OK, puts 1 or 0 in complaint_status, and finishes the screen.
     */
    private void returnIntent(int mComplaint) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("complaint_status", mComplaint);
        setResult(RESULT_OK, returnIntent);

        finish();

    }


    /**
     * Denunciar Usuário
     */
    private void setDenunciaUser(int profileDenunciaPosition, String editTextComplaint) {

        ApiRetrofit apiRetrofit = new ApiRetrofit(this);

        // user_id is the reported user, and my_user_id is the signed-in user read from
        // preferences.
        mUser.setAddDataRequest("user_id", mUser.getUserId());
        mUser.setAddDataRequest("my_user_id", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));
        mUser.setAddDataRequest("complaint_type", profileDenunciaPosition);
        mUser.setAddDataRequest("complaint_text", editTextComplaint);

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setProfileDenuncia(mUser.getAddDataRequest());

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

                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null)
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                }

                                // On success the caller receives status 1 and the screen closes.
                                if (!ComplaintActivity.this.isFinishing())
                                    returnIntent(1);

                            }

                            // The server can also close the screen, or log the user out by setting
                            // deslogar to 1.
                            if (mJsonResponse.getFinish_activity() == 1) {
                                finish();
                            }

                            if (mJsonResponse.getDeslogar() == 1)
                                PresenterSettings.logout(getApplicationContext(), ComplaintActivity.this, false);

                            // On an error response the caller receives status 0 and the screen
                            // closes.
                            if (mJsonResponse.getStatus().equals("error")) {

                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null)
                                        Toast.makeText(ComplaintActivity.this, mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                }

                                if (!ComplaintActivity.this.isFinishing())
                                    returnIntent(0);

                            }

                        } else {
                            // Nothing reached the server: the user is told, and send is offered
                            // again.
                            Toast.makeText(getApplicationContext(), getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                            isSendComplaint = false;
                            invalidateOptionsMenu();
                        }

                        // Once returnIntent or finish has run, the screen is finishing. So this
                        // close step runs only when the screen stays open, as when no response
                        // came.
                        if (!ComplaintActivity.this.isFinishing())
                            Utils.setmAlertDialogClose();

                    }
                });

            }

        }.start();

    }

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
