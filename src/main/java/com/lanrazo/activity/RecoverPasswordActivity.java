/*
 * Asks for an email and requests a password recovery from the server. onCreate sets up the toolbar
 * and views, then recoverPassword attaches the button listener; each click copies the email text
 * into a Users object, and getThumbUserMenu sends it as "user_email" on a background thread. The
 * server's success or error text is shown as a toast on the UI thread, or a generic server error
 * when no body arrives, and the screen stays open either way.
 */
package com.lanrazo.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrazo.R;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

public class RecoverPasswordActivity extends AppCompatActivity {

    private Toolbar     mToolbar;
    private Button      mButtonRecoverPassword;
    private EditText    mEditTextEmail;
    /**
     * Created once in recoverPassword and reused for every click, carrying the email and the extra
     * request data.
     */
    private Users       mUser;
    /**
     * Set by the worker thread and read by the runnable it posts to the UI thread.
     */
    private JsonResponse mJsonResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recover_password);

        // Chama metodos
        toolBar();

        // findViewbyID
        mEditTextEmail = (EditText) findViewById(R.id.email_recover_password);
        mButtonRecoverPassword = (Button) findViewById(R.id.button_recover_password);

        // Must run after the button is found, since it attaches the click listener to it.
        recoverPassword();
    }


    // ToolBar
    private void toolBar () {
        mToolbar = (Toolbar) findViewById(R.id.tb_recover_password);
        mToolbar.setTitle(getString(R.string.login_recover));
        // Sombra da ToolBar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // setElevation exists only from API 21; the value is in pixels.
            mToolbar.setElevation(6);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    // Chamar API
    private void recoverPassword(){

        mUser = new Users();

        mButtonRecoverPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, with no check here for empty or malformed input.
                mUser.setUserEmail(mEditTextEmail.getText().toString());
                getThumbUserMenu();
            }
        });

    }


    /**
     * Builds and sends the password-recovery request with the "user_email" parameter, then reports
     * the result in a toast.
     */
    private void getThumbUserMenu(){

        // Objeto
        ApiRetrofit apiRetrofit = new ApiRetrofit(this);

        // Adicionando mais pârametros na chamada
        mUser.setAddDataRequest("user_email", mUser.getUserEmail());

        // Chamada para API
        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().getRecoverPassword(mUser.getAddDataRequest());

        // Trata a requisição
        Thread threadProfile = new Thread (){

            @Override
            public void run() {
                super.run();
                // execute blocks, so it runs on this thread; a non-2xx response gives a null body
                // and leads to the generic error toast.
                try {

                    // Trata a Response
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                // Mostra a resposta na thread de UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mJsonResponse != null) {

                            // Neither status closes the screen, so the user can correct the email
                            // and try again.
                            if (mJsonResponse.getStatus().equals("success")){
                                // Toast (Mensagem de erro ou sucesso
                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }

                            // Mensagem de Erro
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null){
                                    if (mJsonResponse.getError_data().getError_text() != null){
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                        } else {
                            // Reached after an IOException or an empty body.
                            Toast.makeText(getApplicationContext(), getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };

        // Inicia a Thread
        threadProfile.start();


    }

}
