/*
 * Decides where a launch goes. onCreate does one-time setup: it fetches the Firebase token,
 * installs the security provider and starts Audience Network. Each onResume reads the app version,
 * builds an ApiRetrofit and reads the stored user id and API token. Without both, the user goes to
 * MainActivity. With both, and a connection, a login check is sent to the server. A successful
 * reply passes through an update prompt, then a maintenance notice, then splashIntent.
 * splashIntent saves the user and notification counts and opens MatchActivity. The request, the
 * response and the alert flags are kept in fields so the dialog callbacks and splashIntent can
 * read them later.
 */
package com.lanrazo.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanrazo.R;
import com.lanrazo.helpers.ConectionInternet;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.AlertNotification;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Notification;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.service.ApiRetrofit;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * If the package lookup fails, these keep 0 and null, and those values are still sent in the
     * login request.
     */
    private int mVersionCode = 0;
    private String mVersionName = null;

    /**
     * First holds the request map built by getVerificaUserLogado. On success it is replaced by the
     * user returned from the server, and splashIntent saves that user's fields.
     */
    private Users mUser;
    /**
     * The last response body. splashIntent reads the notification counts from its success data.
     */
    private JsonResponse mJsonResponse;
    private ApiRetrofit mApiRetrofit;

    /**
     * Read from preferences on each resume. A nonzero id together with a non-null token means a
     * session is stored.
     */
    private long userId;
    private String userAppTimeAndroid;

    /**
     * Filled in asynchronously. The request does not read this field; it reads the token saved in
     * preferences.
     */
    private String tokenFirebasForca = null;

    /**
     * Created only when the server answers with a 5xx code, and removed in onDestroy.
     */
    private Handler mHandlerReconnect;
    /**
     * Counts 5xx retries for the life of the activity; it is not reset after a successful call.
     */
    private int mCountServerReconnect = 0;
    private Runnable updateRunnableReconnect;
    /**
     * True from sending a request until its callback runs, and again during a retry delay.
     * onResume uses it so it does not start a second check in parallel.
     */
    private boolean mRequestPending = false;
    /**
     * One builder shared by the three dialog methods. It is cleared after each show; the dialog
     * that was shown stays on screen.
     */
    private AlertDialog.Builder mAlertDialog;


    private Notification mNotification;

    /**
     * Update and maintenance flags from the last successful response. It defaults to a new
     * instance when the server sends none.
     */
    private AlertNotification mAlertNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(R.layout.activity_splash);

        // Firebase Notification
        getTokenFirebaseForca();

        // Permission Location
        SharedPreferencesCustom.getPreferencePermissionLocation(SplashActivity.this);

        // Security provider on older devices
        if (Build.VERSION.SDK_INT < 21) {
            // Updates the security provider through Google Play services. The listener ignores
            // both outcomes and exceptions are swallowed, so the launch continues either way.
            try {
                ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
                            @Override
                            public void onProviderInstalled() {}
                            @Override
                            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {}
                        }
                );
            } catch (Exception e) {
            }
        }

        // Firebase Crashltycs Log
        Utils.logUserCrashlytics(SplashActivity.this);

        // Facebook Ad
        AudienceNetworkAds.initialize(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only on first launch, unless a request is still pending.
        // Returning from Wi-Fi settings or the store therefore repeats the whole check with a new
        // ApiRetrofit.
        super.onResume();

        if (mRequestPending) {
            return;
        }

        // VerificaVersionApp
        verificaVersionApp();

        // GetApiRetrofit
        getApiRetrofit();

        // Get Dados
        getSharedFreference();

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
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending retry so its runnable cannot call retorfit or show a dialog after the
        // activity is gone.
        if (mHandlerReconnect != null && updateRunnableReconnect != null) {
            mHandlerReconnect.removeCallbacks(updateRunnableReconnect);
        }
        super.onDestroy();
    }

    private void verificaVersionApp() {
        // Versão do app
        try {
            // Flags 0 are enough because only the version fields are read.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionCode = pInfo.versionCode;
            mVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("TAGTAGTAG", "Version app: " + e.getMessage());
        }
    }

    /**
     * With the maintenance flag at 1, shows a non-cancelable notice whose OK button continues to
     * splashIntent. With any other value it continues at once. An exception also continues to
     * splashIntent, so the notice informs the user but never stops entry.
     */
    private void modalManuntecao() {
        try {

            if(mAlertNotification.getIsMaintenance() == 1) {

                mAlertDialog = new AlertDialog.Builder(SplashActivity.this, R.style.MyDialogThemeLight);

                mAlertDialog.setCancelable(false);

                mAlertDialog.setTitle(mAlertNotification.getIsMaintenanceTitle());

                mAlertDialog.setMessage(mAlertNotification.getIsMaintenanceMessage());

                mAlertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Intent Splash
                        splashIntent();

                    }
                });

                // Exibindo o alerta
                mAlertDialog.show();

            } else {
                // Intent Splash
                splashIntent();
            }

            // Only the builder reference is cleared. The shown dialog and its OK callback do not
            // depend on it.
            mAlertDialog = null;

        } catch (Exception e){
            Log.d("TAGTAGTAG", "error modal-maintenance: " + e.getMessage());

            // Intent Splash
            splashIntent();

        }
    }

    /**
     * Runs only after a successful login response. With the update flag at 1, shows a
     * non-cancelable prompt; otherwise it goes straight to the maintenance step. A null force
     * message makes the update optional: either button then continues to the maintenance step. A
     * non-null one makes it forced. For example, tapping Later shows the message as a toast and
     * opens the same prompt again. Tapping Update opens the store and stops here, and when the
     * user comes back onResume runs the whole check again.
     */
    private void intentUpdateAppPlayStore() {
        try {

            if(mAlertNotification.getIsUpdateAppPlayStore() == 1) {

                final String appPackageName = getPackageName();

                // instantiate the dialog with the custom Theme
                mAlertDialog = new AlertDialog.Builder(SplashActivity.this, R.style.MyDialogThemeLight);

                mAlertDialog.setCancelable(false);

                mAlertDialog.setTitle(mAlertNotification.getIsUpdateAppPlayStoreTitleMessage());

                mAlertDialog.setMessage(mAlertNotification.getIsUpdateAppPlayStoreMessage());

                mAlertDialog.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Tries the store app's market scheme first. If no app handles it, the
                            // browser URL is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        // Verifica se tem força atualização ou não.
                        if(mAlertNotification.getIsForceMessage() == null) {
                            // Maintenance modal
                            modalManuntecao();
                        }

                    }
                }).setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Verifica se tem força atualização ou não.
                        if(mAlertNotification.getIsForceMessage() == null) {
                            // Maintenance modal
                            modalManuntecao();
                        } else {
                            Toast.makeText(getApplicationContext(), mAlertNotification.getIsForceMessage(), Toast.LENGTH_SHORT).show();
                            // Segundo alerta
                            intentUpdateAppPlayStore();
                        }
                    }
                });

                // Exibindo o alerta
                mAlertDialog.show();

            } else {
                // Maintenance modal
                modalManuntecao();
            }

            mAlertDialog = null;

        } catch (Exception e){
            Log.d("TAGTAGTAG", "error modal-maintenance: " + e.getMessage());

            // Intent Splash
            splashIntent();

        }
    }

    /**
     * Builds the login request from the stored id, the version, the device language and the token
     * saved in preferences. The time zone is added only when the default zone has an id.
     */
    private void getVerificaUserLogado(){

        // Dados
        mUser = new Users();
        mUser.setAddDataRequest("user_id", userId);
        mUser.setAddDataRequest("user_version_code", mVersionCode);
        mUser.setAddDataRequest("user_version_name", mVersionName);
        mUser.setAddDataRequest("user_language", Locale.getDefault().getLanguage());
        mUser.setAddDataRequest("fb_token", SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(SplashActivity.this));

        // Time zone
        if(TimeZone.getDefault()!= null && TimeZone.getDefault().getID() != null) {
            mUser.setAddDataRequest("user_time_zone", TimeZone.getDefault().getID());
        }

        // CallAPI
        retorfit();

    }

    /**
     * A new instance on each resume, so a repeated check never reuses the previous client object.
     */
    private void getApiRetrofit(){

        // Retrofit
        mApiRetrofit = new ApiRetrofit(SplashActivity.this);

    }

    /**
     * A zero id or a null token sends the user to MainActivity without any request. For example,
     * userId 0 with a stored token still goes to MainActivity. When offline, no request is made.
     * The snackbar stays until dismissed and its button opens Wi-Fi settings. Coming back triggers
     * onResume, which checks again.
     */
    private void getSharedFreference(){

        // Return user id.
        userId = SharedPreferencesCustom.getPreferenceUserId(SplashActivity.this);
        userAppTimeAndroid = SharedPreferencesCustom.getPreferenceApiToken(SplashActivity.this);

        // Verifica se está dentro do app ou não;
        if(userId != 0 && userAppTimeAndroid != null){

            // Conection Internet
            if(ConectionInternet.verrifyConnection(SplashActivity.this)) {

                // getVerificaUserLogado
                getVerificaUserLogado();

            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.connect_internet_title), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), getString(R.string.connect_internet_title), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), getString(R.string.connect_internet_title), Toast.LENGTH_LONG).show();

                // Snackbar
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.ac_relative), getString(R.string.connect_internet_title), Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setAction(getString(R.string.connect_internet_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Open Wi-Fi settings
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                });
            }


        } else {
            // Call INTENT TO MAIN
            setIntentMain();
        }

    }

    /**
     * Posting with a zero delay runs the body on this thread's looper after the current click or
     * callback returns. Each user field is saved to preferences before MatchActivity starts.
     */
    private void splashIntent() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // User Id save.
                SharedPreferencesCustom.setPreferenceUserId(getApplicationContext(), mUser.getUserId());
                SharedPreferencesCustom.setPreferenceUserEmail(getApplicationContext(), mUser.getUserEmail());
                SharedPreferencesCustom.setPreferenceUserName(getApplicationContext(), mUser.getUserName());
                SharedPreferencesCustom.setPreferenceUserGenre(getApplicationContext(), mUser.getUserGenre());
                SharedPreferencesCustom.setPreferenceUserAge(getApplicationContext(), mUser.getUserAge());
                SharedPreferencesCustom.setPreferenceUserLevel(SplashActivity.this, mUser.getUserLevel());

                // Evaluation save.
                SharedPreferencesCustom.setPreferenceIsAvalie(getApplicationContext(), mUser.getUserEvaluation());

                // Notification
                mNotification = new Notification();
                // The counts come from the success data of the same response that provided mUser.
                mNotification = mJsonResponse.getSuccess_data().getNotification();
                SharedPreferencesCustom.setCountNotificationMessages(SplashActivity.this, mNotification.getCountNotificationMessage());
                SharedPreferencesCustom.setCountNotificationVisits(SplashActivity.this, mNotification.getCountNotificationVisits());
                SharedPreferencesCustom.setCountNotificationLikes(SplashActivity.this, mNotification.getCountNotificationLikes());
                SharedPreferencesCustom.setCountNotificationContacts(SplashActivity.this, mNotification.getCountNotificationContacts());



                // Intent
                Intent intent = new Intent(SplashActivity.this, MatchActivity.class);
                startActivity(intent);
                // Finishing removes the splash so Back does not return to it.
                finish();
            }
        }, 0);

    }

    private void setIntentMain() {
        // Intent
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash so Back does not return to it.
        finish();
    }


    /**
     * The listener is tied to this activity, so it is dropped when the activity stops. A token
     * that arrives after the request was sent is still saved and will be sent by the next check.
     */
    private void getTokenFirebaseForca() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(SplashActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        tokenFirebasForca = instanceIdResult.getToken();

                        // Salva token
                        SharedPreferencesCustom.setTokenFirebaseNotification(getApplicationContext(), tokenFirebasForca);
                    }
                });

    }


    /**
     * Sends the stored request map and handles the reply on the main thread. 5xx codes lead to a
     * retry, 401 to 404 lead to a login error, and 200 to 202 are parsed. Any other code goes to
     * MainActivity.
     */
    private void retorfit() {

        mRequestPending = true;
        mApiRetrofit.getRetrofit().getUserLogado(mUser.getAddDataRequest())
                .enqueue(new Callback<JsonResponse>() {
                    @Override
                    public void onResponse(Call<JsonResponse> call,
                                           Response<JsonResponse> response) {

                        mRequestPending = false;

                        // Error 500 (Servidor caiu ou algum erro dele)
                        if (response.code() == 500 || response.code() == 501 ||response.code() == 502 ||response.code() == 503 || response.code() == 504 || response.code() == 505) {

                            updateRunnableReconnect = new Runnable() {
                                @Override
                                public void run() {

                                    if(mCountServerReconnect <= 2) {
                                        mCountServerReconnect = mCountServerReconnect + 1;
                                        retorfit();
                                    } else {

                                        // Erro Server
                                        errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message), 1);

                                    }
                                }
                            };

                            // Marked pending again so a resume during the delay does not send a
                            // parallel request.
                            mRequestPending = true;
                            mHandlerReconnect = new Handler();
                            mHandlerReconnect.postDelayed(updateRunnableReconnect, 3000);


                            // Error 401/402/403/404 Error Login
                        } else if (response.code() == 401 || response.code() == 402 || response.code() == 403 || response.code() == 404) {

                            // Erro Login
                            errorServer(getString(R.string.splash_modal_server_error_login_title), getString(R.string.splash_modal_server_error_login_message), 2);

                        } else {

                            // Code 200, 201, 202 (Success!)
                            if (response.code() == 200 || response.code() == 201 || response.code() == 202) {

                                // Set the response for JsonResponse
                                mJsonResponse = response.body();

                                // An empty body is treated like a logged-out session.
                                if (mJsonResponse == null) {

                                    // Set intent Main
                                    setIntentMain();

                                } else {

                                    // "Status" opcional
                                    if (mJsonResponse.getStatus().equals("success")) {

                                        // Success_Text opcional
                                        if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                            Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                        }

                                        if (mJsonResponse.getSuccess_data() == null) {
                                            // Set intent Main
                                            setIntentMain();
                                            return;
                                        }

                                        // Set the response for mUser
                                        mUser = mJsonResponse.getSuccess_data().getUser();

                                        // Alert Notificatiom
                                        mAlertNotification = new AlertNotification();
                                        if(mJsonResponse.getSuccess_data().getAlertNotification() != null){
                                            mAlertNotification = mJsonResponse.getSuccess_data().getAlertNotification();
                                        }

                                        // Check for app update
                                        intentUpdateAppPlayStore();

                                    }

                                    // "Status" error
                                    if (mJsonResponse.getStatus().equals("error")) {

                                        // Error Text opcional
                                        if (mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                            Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                        }

                                        // Set intent Main
                                        setIntentMain();
                                    }

                                }

                            } else {

                                // Set intent Main
                                setIntentMain();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonResponse> call, Throwable t) {

                        // A network failure shows the server error at once, with no retry, unlike
                        // a 5xx answer.
                        mRequestPending = false;

                        // Erro Server
                        errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message), 1);

                    }
                });

    }

    /**
     * Shows a non-cancelable dialog, so the OK button is the only way forward. Type 1 finishes the
     * splash, and type 2 opens MainActivity. Any other type only closes the dialog and leaves the
     * splash on screen. An exception here is only logged.
     */
    private void errorServer(String titulo, String mensagem, final int type) {
        try {

            mAlertDialog = new AlertDialog.Builder(SplashActivity.this, R.style.MyDialogThemeLight);

            mAlertDialog.setCancelable(false);

            mAlertDialog.setTitle(titulo);

            mAlertDialog.setMessage(mensagem);

            mAlertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if(type == 1) {
                        finish();
                    } else if(type == 2) {
                        setIntentMain();
                    }

                }
            });

            // Exibindo o alerta
            mAlertDialog.show();

            mAlertDialog = null;

        } catch (Exception e){
            Log.d("TAGTAGTAG", "error server: " + e.getMessage());
        }
    }


}
