package com.lanrazo.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Contact;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

/**
 * Contact form screen. It sends the typed email, subject and message together with the stored user
 * id.
 */
public class ContactActivity extends AppCompatActivity {

    //button save
    private Button mButtonSend;
    //toolbar
    private Toolbar mToolbar;
    //json response retorno dados servidor
    private JsonResponse mJsonResponse;
    //instanciainput
    private EditText mEmailEditText, mSubjectEditText, mMessageEditText;
    //dados mensagem
    private Contact mContact;

    /**
     * Configura a tela de contato.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        mContact = new Contact();
        toolbar();
        findView();
        setmButtonSend();
    }

    /**
     * Sets button send.
     */
    private void setmButtonSend() {
        mButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                montaMessage();
            }
        });
    }

    /**
     * Monta message.
     */
    private void montaMessage() {
        // The fields are checked in order, so only the first empty one gets an error per tap. Text
        // made only of spaces counts as filled.
        if (mEmailEditText.getText().toString().equals("")) {
            mEmailEditText.setError(getString(R.string.helper_input_title__message_error_email));
        } else if (mSubjectEditText.getText().toString().equals("")) {
            mSubjectEditText.setError(getString(R.string.helper_input_title__message_error_subject));
        } else if (mMessageEditText.getText().toString().equals("")) {
            mMessageEditText.setError(getString(R.string.helper_input_title__message_error_messate));
        } else {
            // Disabling the button stops a second tap from starting another request. It is enabled
            // again only when the reply has been handled.
            mButtonSend.setEnabled(false);
            Utils.setmAlertDialogOpen(this);
            //seta email digitado na variavel
            mContact.setContactEmail(mEmailEditText.getText().toString());
            //seta subject digitado na variavel
            mContact.setContactSubject(mSubjectEditText.getText().toString());
            //seta menssagem digitado na variavel
            mContact.setContactMessage(mMessageEditText.getText().toString());
            //requisição para servidor
            sendMessageServices();
        }
    }

    /**
     * Faz o find vew
     */
    private void findView() {
        mEmailEditText = findViewById(R.id.contact_email);
        mSubjectEditText = findViewById(R.id.contact_subject);
        mMessageEditText = findViewById(R.id.contact_message);
        mButtonSend = findViewById(R.id.contact_button_save);
    }

    /**
     * configuração toolbar
     */
    private void toolbar() {
        //objeto toolbar
        mToolbar = findViewById(R.id.tb_contact);
        //atibui titulo toolbar
        mToolbar.setTitle(getString(R.string.helper_toolbar_title));
        //tamanho sombra toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from Lollipop (API 21), so older devices keep a flat
            // toolbar.
            mToolbar.setElevation(6f);
        }
        //cria objeto com configurações toolbar
        setSupportActionBar(mToolbar);
        // Not null here, because setSupportActionBar was called on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Metodo de levantamento de requisição no servidor
     */
    private void sendMessageServices() {
        //instancia classe retrofit
        ApiRetrofit retrofit = new ApiRetrofit(this);
        // instancia objeto com os dados da requisição
        Users users = new Users();
        //retorna id preference
        users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(getApplicationContext()));
        //email usuario
        users.setAddDataRequest("contact_email", mContact.getContactEmail());
        // assunto
        users.setAddDataRequest("contact_subject", mContact.getContactSubject());
        // mensagem
        users.setAddDataRequest("contact_text", mContact.getContactMessage());
        //monta a chamada de envio da mensagem com os dados
        Call callUser = retrofit.getRetrofitUsers().setMessage(users.getAddDataRequest());
        //instancia Trhead para execução da requisição
        Thread td = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // execute() blocks until the server replies, which is why the call runs on
                    // this worker thread and not the main thread. On IOException the field is
                    // cleared.
                    mJsonResponse = (JsonResponse) callUser.execute().body();
                } catch (IOException e) {
                    mJsonResponse = null;
                    e.printStackTrace();
                }
                // Views may only be changed on the main thread. The dialog and button below are
                // restored on every outcome, including a null response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mJsonResponse != null) {
                            //sucesso
                            //verifica status e se as variaveis estão presentes
                            if (mJsonResponse.getStatus().equals("success") && mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                            }
                            //verifica a propriedade de retorno que obriga a finalizr a activity
                            if (mJsonResponse.getFinish_activity() == 1) {
                                finish();
                            }
                            //verifica campo de retorno que solicita o logout
                            if (mJsonResponse.getDeslogar() == 1) {
                                PresenterSettings.logout(getApplicationContext(), ContactActivity.this, false);
                            }
                            //erro
                            if (mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
                                Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                            }
                        }
                        Utils.setmAlertDialogClose();
                        mButtonSend.setEnabled(true);
                    }
                });
            }
        };
        td.start();
    }

    /**
     * Metodo quando seleciona uma item do menu
     *
     * @param item item
     * @return sempre true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            // Applied right after finish so the closing screen uses the same slide animation as
            // the back button.
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        // Every menu item is reported as handled, not only the home arrow.
        return true;
    }

    /**
     * Metodo para o botão voltar do celular
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown, even though nothing is added to it.
        return true;
    }
}
