/*
 * Lets the signed-in user verify their profile by signing in with Facebook or Google and sending
 * that provider's account id to the server. A button tap shows a modal dialog through Utils and
 * starts the provider's login. Facebook results reach the callback registered in
 * getBundleLoginFacebook, because onActivityResult forwards them to mCallbackManager; a Graph "me"
 * request then fetches the id. Google results come back to onActivityResult under RC_SIGN_IN and
 * go to handleSignInResult. Either path stores the id in a fresh mUser and calls setVerifyService.
 * That method runs the request on a worker thread, then on the UI thread shows the server's
 * message, may finish or log out, signs out of Google and closes the dialog.
 */
package com.lanrazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("SetTextI18n")
public class VerifyProfileActivity extends AppCompatActivity  {
    private Button mButtonFacebook, mButtonGoogle,mButtonAccountKit;
    private static int APP_REQUEST_CODE = 99;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed to startActivityForResult in signIn and matched in onActivityResult to
     * send the result to handleSignInResult.
     */
    private static int RC_SIGN_IN = 88;
    /**
     * Created in getBundleLoginFacebook and fed every activity result in onActivityResult; the
     * registered Facebook callback only fires through it.
     */
    private CallbackManager mCallbackManager;
    private Toolbar mToolbar;
    /**
     * Replaced with a new Users on each provider result, so only the provider that just signed in
     * has its id set; setVerifyService reads both ids from it and expects it to be non-null.
     */
    private Users mUser;
    /**
     * Written by the worker thread in setVerifyService and read in the UI-thread Runnable that the
     * same thread posts afterwards.
     */
    private JsonResponse mJsonResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_profile);
        getBundle();
        initLoginGoogle();
        getBundleLoginFacebook();
        toolbar();
        buttonVerify();
    }
    private void toolbar(){
        mToolbar = findViewById(R.id.tb_verify_profile);
        mToolbar.setTitle(getString(R.string.verify_profile_toolbar));
        // View.setElevation only exists from API 21.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            mToolbar.setElevation(6);
        }
        setSupportActionBar(mToolbar);
        // The up arrow this enables is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            finish();
        }
        // Returns true for every item, so all menu selections count as handled, not only home.
        return true;
    }
    private void getBundle(){
        Bundle b = getIntent().getExtras();
        if(b!=null){
            b.getBoolean("modalVerifyProfileOpenAuto");

        }
    }
    private void buttonVerify(){
        mButtonFacebook = findViewById(R.id.btn_facebook);
        mButtonGoogle = findViewById(R.id.btn_google);
        mButtonFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed by the provider callbacks (onSuccess, onCancel,
                // onError or handleSignInResult) before setVerifyService opens it again.
                Utils.setmAlertDialogOpen(VerifyProfileActivity.this, true);
                setClickLoginFacebook();
            }
        });
        mButtonGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setmAlertDialogOpen(VerifyProfileActivity.this, true);
                signIn();
            }
        });
    }
    /**
     * The data argument is "facebook" or "google" from the two login paths and is sent as
     * type_verify; mUser must already hold the matching provider id.
     */
    private void setVerifyService(String data){
        // modal AlertDialog
        Utils.setmAlertDialogOpen(VerifyProfileActivity.this, true);

        ApiRetrofit apiRetrofit = new ApiRetrofit(VerifyProfileActivity.this);
        Users user = new Users();
        // The app's own user id comes from shared preferences, while the provider ids come from
        // mUser.
        user.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));
        user.setAddDataRequest("user_id_face", mUser.getUserIdfacebook());
        user.setAddDataRequest("user_id_google", mUser.getUserIdGoogle());
        user.setAddDataRequest("type_verify",data);

        // The Call is built here but run with execute() on a worker thread, since execute() blocks
        // and Android rejects network calls on the main thread.
        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setVerifyProfile(user.getAddDataRequest());
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    // On a network failure the response is null, so the UI block skips all
                    // response handling but still signs out of Google and closes the dialog.
                    mJsonResponse = null;
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mJsonResponse != null) {
                            // The success and error checks are independent, and the finish and
                            // logout flags are acted on whatever the status. For example, status
                            // "success" with finish_activity 1 shows the success text and then
                            // closes the screen. getStatus() is expected to be non-null.
                            if (mJsonResponse.getStatus().equals("success")) {
                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            if (mJsonResponse.getFinish_activity() == 1) {
                                finish();
                            }
                            if (mJsonResponse.getDeslogar() == 1) {
                                PresenterSettings.logout(getApplicationContext(), VerifyProfileActivity.this, false);
                            }
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                        // sai da conta Google para limpar o login usado na verificação
                        mGoogleSignInClient.signOut().addOnCompleteListener(VerifyProfileActivity.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                            }
                        });
                        // Closes the dialog last, whether or not the request returned a response.
                        Utils.setmAlertDialogClose();
                    }
                });
            }
        };
        thread.start();
    }
    private void setClickLoginFacebook() {
        // Disabled so repeated taps cannot start a second login; each Facebook callback enables it
        // again.
        mButtonFacebook.setEnabled(false);
        // Requests only public_profile; the result arrives through onActivityResult, then
        // mCallbackManager, then the callback registered in getBundleLoginFacebook.
        LoginManager.getInstance().logInWithReadPermissions(VerifyProfileActivity.this, Arrays.asList("public_profile"));
    }
    private void getBundleLoginFacebook(){
        // Facebook
        mCallbackManager = CallbackManager.Factory.create();

        // Registered once from onCreate on the shared LoginManager instance.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Utils.setmAlertDialogClose();
                // The Graph request asks only for the "id" field; its callback runs once the
                // asynchronous request completes.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object,
                                                    GraphResponse response
                            ) {
                                // A null object or a missing id leaves b null, so no verification
                                // call is made, although mUser is still replaced.
                                Bundle b = object != null ? getFacebookData(object) : null;
                                mUser = new Users();
                                if (b != null && b.getString("idFacebook") != null) {
                                    mUser.setUserIdfacebook(b.getString("idFacebook"));
                                    setVerifyService("facebook");
                                }
                            }
                        }
                );
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id");
                request.setParameters(parameters);
                request.executeAsync();

                // Enabled again as soon as the Graph request is started, not when it finishes.
                mButtonFacebook.setEnabled(true);
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(), getString(R.string.canceled), Toast.LENGTH_LONG).show();
                mButtonFacebook.setEnabled(true);
                Utils.setmAlertDialogClose();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(),"Hash do facebook não foi configurada, por favor tente novamente ou faça um cadastro normal com seu e-mail!", Toast.LENGTH_LONG).show();
                mButtonFacebook.setEnabled(true);
                Utils.setmAlertDialogClose();
                // When the SDK reports that another Facebook user is logged in, that session is
                // logged out so the next tap starts a new login.
                if(error.getMessage() !=null) {
                    if (error.getMessage().equals("User logged in as different Facebook user.")) {
                        LoginManager.getInstance().logOut();
                    }
                }
            }

        });
    }
    /**
     * Returns a Bundle with "idFacebook", or null when "id" is absent, because
     * JSONObject.getString throws JSONException for a missing key.
     */
    private static Bundle getFacebookData(JSONObject object) {

        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");

            bundle.putString("idFacebook", id);

            return bundle;
        }
        catch (JSONException e) {
            Log.d("TAG","Error parsing JSON");
        }
        return null;
    }
    private void initLoginGoogle(){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            // Kept for signIn and for the sign-outs after verification and after a failed sign-in.
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
         // Closes the dialog opened on the tap before the result is read; setVerifyService opens
         // its own.
         Utils.setmAlertDialogClose();
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, which sends
            // control to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if(account !=null) {
                mUser = new Users();
                if (account.getId() != null) {
                    // A literal "null" string is treated the same as a missing id.
                    if (!account.getId().equals("null")) {
                        mUser.setUserIdGoogle(account.getId());
                        setVerifyService("google");
                    }
                }
            }

        } catch (ApiException e) {
            // On failure, signs out of the Google client; the completion listener does nothing.
            mGoogleSignInClient.signOut().addOnCompleteListener(VerifyProfileActivity.this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {}
            });

        }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook manager receives every result, including Google's, before the request-code
        // check below.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    /**
     * These lifecycle overrides only call the superclass.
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
