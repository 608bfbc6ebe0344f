/*
 * Shows a list of settings rows and routes taps to a presenter, to browser pages or to logout.
 * onCreate sets up the toolbar, creates the presenter, binds the views, fills the list and writes
 * the version label. Each row's title comes from a string resource. The adapter reports taps back
 * through the SettingsInterface callback with the row position, and a switch maps that position to
 * an action. The presenter reports messages back through onToast.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrazo.R;
import com.lanrazo.adapters.SettingsAdapter;
import com.lanrazo.interfaces.SettingsInterface;
import com.lanrazo.model.Settings;
import com.lanrazo.presenter.PresenterSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements SettingsInterface {

    // Componentes
    private Toolbar mToolbar;
    /**
     * Created with this activity as its callback target, so it can report through onToast.
     */
    private PresenterSettings mPresenterSettings;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private SettingsAdapter mAdapter;
    private TextView mVersionCode;
    /**
     * Used only as a scratch variable while the list is built; each loop pass assigns a new object
     * to it.
     */
    private Settings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        toolbar();
        getPresenterSettings();
        // findView must run before montaAdapter and setVersionBottom, which use the views it
        // binds.
        findView();
        montaAdapter();
        setVersionBottom();
    }

    private void toolbar(){
        mToolbar = (Toolbar) findViewById(R.id.tb_settings);
        mToolbar.setTitle(getString(R.string.config_toolbar_title));

        // coloca os botoes para voltar e encerrar
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mToolbar.setElevation(6);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void findView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_settings);
        mVersionCode = (TextView) findViewById(R.id.settings_version_code);
    }

    private void setVersionBottom(){
        // The version text is a fixed literal added after the localized label, not read from the
        // installed package.
        mVersionCode.setText(getString(R.string.config_version) +" 1.1.3 (13)");
    }

    private void montaAdapter(){
        mLinearLayoutManager = new LinearLayoutManager(SettingsActivity.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        List<Settings> lista = listSettings();
        mAdapter = new SettingsAdapter(this, lista);
        mRecyclerView.setAdapter(mAdapter);

        // The callback is attached after the adapter is set, and taps then arrive in
        // onClickListener with the row position.
        mAdapter.setSettingsInterface(this);
    }

    private List<Settings> listSettings(){
        // This order fixes the positions handled in onClickListener, so reordering titles means
        // changing the switch too.
        String[] titlesSettings = {
                getString(R.string.config_notification),
                getString(R.string.config_block),
                getString(R.string.config_change_email),
                getString(R.string.config_change_password),
                getString(R.string.config_logout),
                getString(R.string.item_terms),
                getString(R.string.item_policy),
                getString(R.string.config_delete_account)
        };

        List<Settings> listSettings = new ArrayList<Settings>();

        for (int i = 0; i < titlesSettings.length; i++) {
            mSettings = new Settings();
            mSettings.setTitle(titlesSettings[i]);
            listSettings.add(mSettings);
        }
        return listSettings;
    }

    // Encerra activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            // Uses the same animation pair as onBackPressed, so both ways of leaving look alike.
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        return true;
    }

    // Trata o clique em cada item da lista de configurações
    @Override
    public void onClickListener(View view, int position) {

        // Positions 0 to 7 follow the title array order. Any other position does nothing.
        switch (position){
            case 0:
                mPresenterSettings.OpenNotification();
                break;
            case 1:
                mPresenterSettings.OpenBlocks();
                break;
            case 2:
                mPresenterSettings.modalOpenEmail();
                break;
            case 3:
                mPresenterSettings.openActiveNewPassWord();
                break;
            case 4:
                // Static logout taking this activity in both context roles. The rewarded screen
                // makes the same call with false as the last argument.
                PresenterSettings.logout(SettingsActivity.this, SettingsActivity.this, true);
                break;
            case 5:
                // The terms and privacy rows hand fixed addresses to ACTION_VIEW, which opens an
                // external viewer such as a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.datingapp.example/terms"));
                startActivity(intent);
                break;
            case 6:
                Intent intentPrivacy = new Intent(Intent.ACTION_VIEW);
                intentPrivacy.setData(Uri.parse("https://www.datingapp.example/privacy"));
                startActivity(intentPrivacy);
                break;
            case 7:
                mPresenterSettings.modalOpenDeleteAccount();
                break;
        }

    }

    // Reporta erros
    @Override
    public void onToast(String texto){
        Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG).show();
    }

    // Instancia
    private void getPresenterSettings(){
        // Receives this activity both as the interface and as the activity.
        mPresenterSettings = new PresenterSettings(this, SettingsActivity.this);
        mPresenterSettings.setmSettingsInterface(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the closing screen uses the slide animations.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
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
