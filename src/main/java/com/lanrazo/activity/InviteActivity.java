/*
 * Lets the user share an invitation text that holds a store link, through Messenger, WhatsApp or
 * the system share chooser. onCreate builds the message once into mMessage, sets up the toolbar
 * and wires the three buttons, each of which sends that message in a plain-text ACTION_SEND
 * intent. The Messenger and WhatsApp paths pin the intent to one app package and show a toast if
 * starting it throws; the chooser path only logs failures. A Facebook ShareDialog callback is
 * registered, and onActivityResult forwards results to its CallbackManager.
 */
package com.lanrazo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.lanrazo.R;

public class InviteActivity extends AppCompatActivity{

    ShareDialog shareDialog;
    CallbackManager callbackManager;

    private Toolbar mToolbar;

    private Intent mShare;

    private Button mButtonMessenger;
    private Button mButtonWhatsapp;
    private Button mButtonOutros;

    private String mMessage;
    private String mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);setContentView(R.layout.activity_invite);

        // Must exist before registerCallback below, and is the object onActivityResult forwards
        // to.
        callbackManager = CallbackManager.Factory.create();
        // All three callbacks have empty bodies, so share outcomes trigger nothing here.
        shareDialog = new ShareDialog(this);shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override public void onSuccess(Sharer.Result result){}
            @Override public void onCancel(){}
            @Override public void onError(FacebookException error){}
        });

         mLink =  "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
         // Layout: first text, a space, app name, " - ", second text, a newline, the link, a
         // newline, the thanks text, then ", " and a "Team <app name>" signature line.
         mMessage = getString(R.string.invite_message_send1) + " " + getString(R.string.app_name) + " - " + getString(R.string.invite_message_send2) + " \n "+ mLink + " \n" + getString(R.string.thank_you) + ", \nTeam " + getString(R.string.app_name);

        TextView mText = findViewById(R.id.in_subtitle);mText.setGravity(Gravity.CENTER_HORIZONTAL);
        mButtonMessenger = findViewById(R.id.in_button_messanger);
        mButtonWhatsapp = findViewById(R.id.in_button_whatsapp);
        mButtonOutros = findViewById(R.id.in_button_outros);

        toolbar();

        mButtonMessenger.setOnClickListener((new View.OnClickListener() {@Override public void onClick(View view) {intentFBMessage();}}));
        mButtonWhatsapp.setOnClickListener((new View.OnClickListener() {@Override public void onClick(View view) {intentWhatsapp();}}));
        mButtonOutros.setOnClickListener((new View.OnClickListener() {@Override public void onClick(View view) {intentAll();}}));

    }

    private void toolbar(){
        mToolbar = findViewById(R.id.tb_invite);
        mToolbar.setTitle(getString(R.string.invite_toolbar_title));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){mToolbar.setElevation(6);}
        setSupportActionBar(mToolbar);
        // setSupportActionBar just above installs the toolbar, so getSupportActionBar returns that
        // toolbar's action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){if(item.getItemId() == android.R.id.home){finish();}return true;}

    /**
     * Rebuilds mShare from scratch on each tap, so a package pinned by a previous tap does not
     * carry over to the next one.
     */
    private void url(){
        mShare = new Intent(Intent.ACTION_SEND);mShare.setType("text/plain");mShare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    }

    private void intentWhatsapp(){
        try{
            url();
            mShare.putExtra(Intent.EXTRA_TEXT, mMessage);
            // setPackage limits resolution to that one app; if it is not installed, startActivity
            // throws ActivityNotFoundException and the catch shows the WhatsApp error toast.
            mShare.setPackage("com.whatsapp");
            startActivity(mShare);
        }catch(Exception e){Toast.makeText(getApplicationContext(), getString(R.string.invite_message_error1), Toast.LENGTH_LONG).show();}
    }

    private void intentFBMessage(){
        try{
            url();
            mShare.putExtra(Intent.EXTRA_TEXT, mMessage);
            // Same scheme as WhatsApp, pinned to the Messenger package, with its own error text.
            mShare.setPackage("com.facebook.orca");
            startActivity(mShare);
        }catch(Exception e){Toast.makeText(getApplicationContext(), getString(R.string.invite_message_error2), Toast.LENGTH_LONG).show();}
    }

    /**
     * No package is pinned, so the chooser lists every app that accepts plain-text ACTION_SEND;
     * the subject is left empty.
     */
    private void intentAll() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, mMessage);startActivity(Intent.createChooser(intent, getString(R.string.invite_share_title)));
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook SDK delivers dialog results through this forward to the callback registered
        // in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {return true;}@Override
    protected void onDestroy(){super.onDestroy(); }
    @Override
    protected void onStart(){super.onStart();}
    @Override
    protected void onResume(){super.onResume(); }
    @Override
    protected void onRestart(){super.onRestart();}
    @Override
    protected void onPause(){super.onPause(); }
    @Override
    protected void onStop(){super.onStop();}
}
