/*
 * Signs a user in: it checks connectivity, reads the app's version, then wires the toolbar, the
 * recover-password link and the login button. A tap with both fields filled builds a request map
 * from the email, password, version, locale language, time zone and a push token, and posts it
 * through ApiRetrofit asynchronously. On a "success" body the returned user and notification
 * settings are written to SharedPreferencesCustom and MatchActivity is started as a new task.
 * Server errors, network failures and unexpected status codes all end in the same blocking error
 * dialog. mVersionCode, mVersionName and tokenFirebasForca are filled before the request map reads
 * them.
 */
package com.lanrazo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanrazo.R;
import com.lanrazo.helpers.ConectionInternet;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.MainInterface;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Notification;
import com.lanrazo.model.PreferencesUser;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.service.ApiRetrofit;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText email, senha;
    private TextView linkRecover, mButtonCreate;
    private AlertDialog.Builder mAlertDialog;
    private Notification mNotification;
    private Users mUser;
    private JsonResponse mJsonResponse;
    private Call<JsonResponse> callUser;
    private PreferencesUser usuario;
    /**
     * Stays 0, and mVersionName stays null, if the package lookup fails, and those defaults are
     * then sent with the login.
     */
    private int mVersionCode = 0;
    private String mVersionName = null;

    private SharedPreferencesCustom mSharedPreferencesCustom;
    /**
     * Refilled by getTokenFirebaseForca at the start of each validarLogin call, so it holds the
     * value read for the latest attempt.
     */
    private String tokenFirebasForca;
    private Button mButtonLogar;
    private MainInterface mMainInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calls below must keep their order: findView has to run before the link setup, logar
        // and setRecoverPassword use the view fields, and every lookup needs this layout set
        // first.
        setContentView(R.layout.activity_login);

        //-- Verifica conexao
        validaConection();

        //-- Versionamento
        verificaVersionApp();

        //-- Find view
        findView();

        //-- Link Click
        linkRecover.setMovementMethod(LinkMovementMethod.getInstance());

        //-- ToolBar
        toolBar();

        //-- Validar Login
        logar();
        setRecoverPassword();
    }

    /**
     * Only warns with a toast; the screen still loads and the login button stays active when there
     * is no connection.
     */
    private void validaConection() {
        if (!ConectionInternet.verrifyConnection(LoginActivity.this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.connect_internet_title), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), getString(R.string.connect_internet_title), Toast.LENGTH_LONG).show();
        }
    }

    private void findView() {
        email = (EditText) findViewById(R.id.edit_login_email);
        senha = (EditText) findViewById(R.id.edit_login_senha);
        linkRecover = (TextView) findViewById(R.id.id_recover);
        mButtonLogar = (Button) findViewById(R.id.btn_logar);
        mButtonCreate = (TextView) findViewById(R.id.login_btn_create);
    }

    private void toolBar() {
        //set title to the toolbar
        this.toolbar = (Toolbar) findViewById(R.id.tb_login);
        this.toolbar.setTitle(getString(R.string.login_toolbar_title));
        // setElevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(6.0f);
        }
        setSupportActionBar(this.toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Opens RecoverPasswordActivity without finishing this one, so back returns to the filled-in
     * login form.
     */
    private void setRecoverPassword() {
        linkRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mViewNotification = new Intent(LoginActivity.this, RecoverPasswordActivity.class);
                startActivity(mViewNotification);
            }
        });
    }

    private void logar() {
        //-- Login
        mButtonLogar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two checks are independent, so an empty email and an empty password are both
                // flagged on the same tap; length counts characters, so a field of spaces passes.
                if (email.length() == 0) {
                    email.setError(getString(R.string.login_input_email));
                }
                if (senha.length() == 0) {
                    senha.setError(getString(R.string.login_input_password));
                }
                // The request is enqueued first and the Utils dialog call follows. Because enqueue
                // returns at once, that call runs before either callback, and every callback path
                // then calls setmAlertDialogClose, either directly or through errorServer.
                if (email.length() != 0 && senha.length() != 0) {
                    validarLogin();
                    Utils.setmAlertDialogOpen(LoginActivity.this, false);
                }
            }
        });
    }

    /**
     * Takes a View, like a click handler; finish drops the login screen, so back from
     * CreateActivity does not return here.
     */
    public void openCreate(View view) {
        startActivity(new Intent(this, CreateActivity.class));
        finish();
    }

    /**
     * These values are read from the package, and they are sent with every login as
     * user_version_code and user_version_name.
     */
    private void verificaVersionApp() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionCode = pInfo.versionCode;
            mVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged; the version fields keep their defaults and login still
            // proceeds.
            Log.d("TAGTAGTAG", "Version app: " + e.getMessage());
        }
    }

    /**
     * The token is read first because fb_token is added from tokenFirebasForca further down; the
     * email and password are taken as typed, without trimming.
     */
    private void validarLogin() {
        getTokenFirebaseForca();

        //-- Post login
        usuario = new PreferencesUser();
        usuario.setUserEmail(email.getText().toString());
        usuario.setUserPass(senha.getText().toString());

        // A new ApiRetrofit is built for each login attempt.
        ApiRetrofit mApiRetrofit = new ApiRetrofit(this);
        usuario.setAddDataRequest("user_email", usuario.getUserEmail());                                                                                //-- E-mail
        usuario.setAddDataRequest("user_password", usuario.getUserPass());                                                                              //-- Password
        usuario.setAddDataRequest("user_version_code", mVersionCode);                                                                                   //-- Versionamento
        usuario.setAddDataRequest("user_version_name", mVersionName);                                                                                   //-- Versionamento Text
        usuario.setAddDataRequest("user_language", Locale.getDefault().getLanguage());                                                                  //-- Language
        // user_time_zone is added only when a zone ID exists, while the other keys are always
        // added, even when mVersionName is null.
        if ((TimeZone.getDefault() != null) && (TimeZone.getDefault().getID() != null)) {
            usuario.setAddDataRequest("user_time_zone", TimeZone.getDefault().getID());                                                                 //-- Time ZONE
        }
        // The fb_token sent is the one chosen by getTokenFirebaseForca.
        usuario.setAddDataRequest("fb_token", tokenFirebasForca);                 //-- Token
        // Retrofit's enqueue runs the call off the main thread and delivers onResponse or
        // onFailure on the Android main thread, so the toasts, preference writes and dialogs below
        // run on the UI thread.
        mApiRetrofit.getRetrofit().getLoginUser(usuario.getAddDataRequest()).enqueue(new Callback<JsonResponse>() {
            @Override
            public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response) {
                // 500 to 505 count as server errors. 200 to 202 are parsed below, and any
                // other code shows the same error dialog.
                if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504 || response.code() == 505) {
                    errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
                    return;
                }
                // Retrofit gives a null body for non-2xx codes and can give one for an empty 2xx
                // body, which is why the body is checked before its status is read.
                if (response.code() == 200 || response.code() == 201 || response.code() == 202) {
                    mJsonResponse = response.body();
                    if (mJsonResponse != null) {
                        // For example, "success" stores the user and settings and opens
                        // MatchActivity, "error" only toasts error_text, and any other status does
                        // neither; the modal is closed in all three cases.
                        if (mJsonResponse.getStatus().equals("success")) {
                            if ((mJsonResponse.getSuccess_data() != null) && (mJsonResponse.getSuccess_data().getSuccess_text() != null)) {
                                Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                            }
                            //-- User
                            mUser = new Users();
                            mUser = mJsonResponse.getSuccess_data().getUser();
                            // Every preference is written before abriLogado, so the screen it
                            // opens finds the user and notification values already stored; the API
                            // token is written last.
                            SharedPreferencesCustom.setPreferenceUserId(getApplicationContext(), mUser.getUserId());
                            SharedPreferencesCustom.setPreferenceUserEmail(getApplicationContext(), mUser.getUserEmail());
                            SharedPreferencesCustom.setPreferenceUserName(getApplicationContext(), mUser.getUserName());
                            SharedPreferencesCustom.setPreferenceUserGenre(getApplicationContext(), mUser.getUserGenre());
                            SharedPreferencesCustom.setPreferenceUserAge(getApplicationContext(), mUser.getUserAge());
                            SharedPreferencesCustom.setPreferenceUserLevel(getApplicationContext(), mUser.getUserLevel());
                            SharedPreferencesCustom.setPreferenceIsAvalie(getApplicationContext(), mUser.getUserEvaluation());                           //-- Avaliado
                            //-- Notification
                            mNotification = mJsonResponse.getSuccess_data().getNotification();
                            SharedPreferencesCustom.setNotificationMessages(getApplicationContext(), mNotification.getNotification_messages());
                            SharedPreferencesCustom.setNotificationVisits(getApplicationContext(), mNotification.getNotification_visits());
                            SharedPreferencesCustom.setNotificationLikes(getApplicationContext(), mNotification.getNotification_likes());
                            SharedPreferencesCustom.setNotificationSound(getApplicationContext(), mNotification.getNotification_sound());
                            SharedPreferencesCustom.setCountNotificationMessages(getApplicationContext(), mNotification.getCountNotificationMessage());
                            SharedPreferencesCustom.setCountNotificationVisits(getApplicationContext(), mNotification.getCountNotificationVisits());
                            SharedPreferencesCustom.setCountNotificationLikes(getApplicationContext(), mNotification.getCountNotificationLikes());
                            SharedPreferencesCustom.setCountNotificationContacts(getApplicationContext(), mNotification.getCountNotificationContacts());
                            SharedPreferencesCustom.setPreferenceApiToken(getApplicationContext(), mUser.getApiToken());                                    //-- Token
                            // This Activity is not finished here; the CLEAR_TASK flag on the
                            // intent in abriLogado removes it.
                            abriLogado();
                        }
                        if (mJsonResponse.getStatus().equals("error")) {
                            if ((mJsonResponse.getError_data() != null) && (mJsonResponse.getError_data().getError_text() != null)) {
                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    //-- Fecha modal
                    Utils.setmAlertDialogClose();
                } else {
                    // For example, a 404 or 401 reaches this branch.
                    errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
                }
            }

            @Override
            public void onFailure(Call<JsonResponse> call, Throwable t) {
                // Network errors, timeouts and failures to convert the body reach onFailure, so
                // they show the same message as a 5xx.
                errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
                return;
            }
        });

    }

    /**
     * Closes the Utils modal first so it does not stay under the new dialog. The dialog cannot be
     * cancelled, so only its OK button, which does nothing else, dismisses it.
     */
    private void errorServer(String title, String message) {
        //-- Avisa
        Utils.setmAlertDialogClose();
        try {
            mAlertDialog = new AlertDialog.Builder(LoginActivity.this, R.style.MyDialogThemeLight);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setTitle(title);
            mAlertDialog.setMessage(message);
            mAlertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            mAlertDialog.show();
            // Only the Builder reference is dropped; the dialog already shown stays on screen.
            mAlertDialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes MatchActivity the root of a fresh task and removes
     * this screen and anything below it, so back from MatchActivity does not lead to login.
     */
    public void abriLogado() {
        Intent mIntent = new Intent(this, MatchActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
    }

    /**
     * Prefers the live FirebaseInstanceId token and falls back to the one stored in preferences
     * when getToken returns null, for example before a token has been generated.
     */
    private void getTokenFirebaseForca() {
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            tokenFirebasForca = FirebaseInstanceId.getInstance().getToken();
        } else {
            tokenFirebasForca = SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(getApplicationContext());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in toolBar; returning true reports every item
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onStart() {
        // This and the lifecycle overrides below only call super and add no behaviour.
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
