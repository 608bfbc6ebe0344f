/*
 * Shows a full-screen notice of a match with one contact, read from the Serializable "mContact"
 * extra, with the contact's thumbnail and name. The open button starts MessagereadActivity with
 * both user ids, name, thumbnail and contact id; close, back and the home arrow just leave. Every
 * exit first calls openNewMatch, which takes the head of the static queue
 * MatchFragment.mItsMatchContact and launches another instance of this screen for it, so queued
 * matches appear one after another. A static count of started instances keeps
 * isOpenItsMatchActivity correct while instances overlap.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.fragments.MatchFragment;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Contacts;
import com.lanrazo.presenter.PresenterNotification;

public class ItsMatchActivity extends AppCompatActivity{
    /**
     * Static, so it is shared by every instance. It is true while the screen is started or
     * resumed, and false after back, or after stop or destroy once no other instance is started.
     */
    public static boolean isOpenItsMatchActivity = false;
    /**
     * Rises in onStart and falls in onStop. When A launches B, B's onStart (count 2) runs before
     * A's onStop (count 1), so the flag stays true across the hand-off.
     */
    private static int sStartedCount = 0;
    private Toolbar mToolbar;
    private ImageView mImage;
    private Button mButtonOpen;
    private Button mButtonClose;
    private TextView mText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);setContentView(R.layout.activity_its_match);

        // Set before the extras check; if the screen finishes at once, onStart never runs and
        // onDestroy recomputes the flag from the counter.
        this.isOpenItsMatchActivity = true;
        // Without extras the screen closes before any view lookup.
        Bundle bundle = getIntent().getExtras();if(bundle == null){finish();return;}
        toolbar();

        final Contacts mContact = (Contacts) bundle.getSerializable("mContact");
        mImage = findViewById(R.id.modal_match_image);
        mText = findViewById(R.id.modal_match_title);
        mButtonOpen = findViewById(R.id.modal_match_button);
        mButtonClose = findViewById(R.id.modal_match_button_close);
        mText.setGravity(Gravity.CENTER_HORIZONTAL);

        if(mContact.getUserName() != null && !mContact.getUserName().isEmpty()){
            // Upper-cases only the first character: "ana" becomes "Ana", and "a" becomes "A"
            // because substring(1) is then empty. The non-empty check above keeps substring(0, 1)
            // in range.
            String mStringFirsLetraMaicuscula = mContact.getUserName().substring(0, 1).toUpperCase() + mContact.getUserName().substring(1);
            // The char ' ' joined to a String adds a single space.
            mText.setText(mStringFirsLetraMaicuscula + ' ' + getString(R.string.modal_is_match_message));
        }

        if(mContact.getUserThumb() != null){Glide.with(this).load(mContact.getUserThumb()).into(mImage);}

        // openNewMatch runs first, so a queued match screen is started before the chat and ends up
        // beneath it in the back stack.
        mButtonOpen.setOnClickListener((new View.OnClickListener() {@Override public void onClick(View view) {
            openNewMatch();
            Intent mIntent =  new Intent(ItsMatchActivity.this, MessagereadActivity.class);
            mIntent.putExtra("messageDe", SharedPreferencesCustom.getPreferenceUserId(ItsMatchActivity.this));
            mIntent.putExtra("messagePara", mContact.getUserId());
            mIntent.putExtra("userName" , mContact.getUserName());
            mIntent.putExtra("userThumb" , mContact.getUserThumb());
            mIntent.putExtra("contactId" , mContact.getContactId());
            startActivity(mIntent);finish();
        }}));

        mButtonClose.setOnClickListener((new View.OnClickListener() {@Override public void onClick(View view) {openNewMatch();finish();
        }}));

        PresenterNotification.getInstance(this).getNotificationBottomBarFirebaseMessage();

    }

    private void toolbar(){
        mToolbar = findViewById(R.id.tb_its_match);
        mToolbar.setTitle("");
        mToolbar.bringToFront();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){mToolbar.setElevation(6);}
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Opens the next pending match, if any.
    private void openNewMatch(){
        // A null or empty queue means nothing is pending and the current screen simply closes.
        if(MatchFragment.mItsMatchContact != null && MatchFragment.mItsMatchContact.size() > 0){
            int n = 0;
            // Takes the oldest entry (index 0) and removes it only after the new screen is
            // started, so the queue is drained in order, one per exit.
            Contacts contacts = MatchFragment.mItsMatchContact.get(n);
            Intent intent = new Intent(this, ItsMatchActivity.class);
            intent.putExtra("mContact",contacts);
            startActivity(intent);
            MatchFragment.mItsMatchContact.remove(n);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The home arrow behaves like the close button: show the next queued match, then finish.
        if(item.getItemId() == android.R.id.home){
            openNewMatch();
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {return true;}
    @Override
    protected void onResume(){super.onResume();this.isOpenItsMatchActivity = true;}
    @Override
    protected void onStart(){super.onStart();sStartedCount++;this.isOpenItsMatchActivity = true;}
    @Override
    protected void onStop(){super.onStop();sStartedCount--;this.isOpenItsMatchActivity = sStartedCount > 0;}
    /**
     * Only recomputes the flag without touching the counter, which onStop has already lowered.
     */
    @Override
    protected void onDestroy(){super.onDestroy();this.isOpenItsMatchActivity = sStartedCount > 0;}
    /**
     * Cleared first; if openNewMatch starts another instance, that instance's onStart sets the
     * flag true again.
     */
    @Override
    public void onBackPressed(){this.isOpenItsMatchActivity = false;openNewMatch();super.onBackPressed();}
    @Override
    protected void onRestart(){super.onRestart();}
    @Override
    protected void onPause(){super.onPause();}

}
