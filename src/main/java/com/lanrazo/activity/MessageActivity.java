/*
 * Hosts MessageMatchFragment under a toolbar and keeps two static lists of contacts, one to mark
 * as read and one to remove. updateItemListFragments and deleteItemListFragments each add a
 * contact to its list unless it is already there. refreshUpdateListNoRead later applies both lists
 * to an inbox list and its MessageInboxAdapter by matching contact ids. Because the lists are
 * static, they outlive any single instance of this Activity.
 */
package com.lanrazo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanrazo.R;
import com.lanrazo.adapters.MessageInboxAdapter;
import com.lanrazo.fragments.MessageMatchFragment;
import com.lanrazo.model.Contacts;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    //-- Static
    public static List<Contacts> mListObjectMemoryNoRead = new ArrayList<>();
    public static List<Contacts> mListObjectMemoryNoReadDelete = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        //-- Fragment
        getFragment();

        //-- Ads
        setAdsShow();

        //-- Toolbar
        toolbar();
    }

    private void toolbar() {
        mToolbar = (Toolbar) findViewById(R.id.tb_message);
        mToolbar.setTitle(getString(R.string.message_toolbar_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getFragment() {
        MessageMatchFragment fragment = new MessageMatchFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_message, fragment).commit();
        // commit only schedules the transaction, so this hint is set on the fragment before it is
        // attached.
        fragment.setUserVisibleHint(true);
    }

    private void setAdsShow() {

    }

    //-- Static
    public static void refreshUpdateListNoRead(List<Object> mListObjectMemory, MessageInboxAdapter mObjectMessageInboxAdapter) {
        //-- Contatos READ
        if (mListObjectMemoryNoRead != null && mListObjectMemoryNoRead.size() > 0 && mListObjectMemory != null && mListObjectMemory.size() > 0) {
            // Each Contacts entry in the inbox list is compared by id with every no-read entry,
            // and the no-read entry's id is the receiver of equals. On a match, the inbox entry's
            // read flag is set to 0 and adapter row z is updated with the stored contact. Example:
            // with inbox [A, B] and no-read [B], only index 1 is updated.
            for (int z = 0; z < mListObjectMemory.size(); z++) {
                if (mListObjectMemory.get(z) != null) {
                    if (mListObjectMemory.get(z) instanceof Contacts) {
                        Contacts mContactsNo = (Contacts) mListObjectMemory.get(z);
                        if (mContactsNo != null) {
                            for (int y = 0; y < mListObjectMemoryNoRead.size(); y++) {
                                Contacts mContacts = mListObjectMemoryNoRead.get(y);
                                if (mContacts != null && mContacts.getContactId().equals(mContactsNo.getContactId())) {
                                    mContactsNo.setMessageRead(0);
                                    mObjectMessageInboxAdapter.updateListItem((Contacts) mContacts, z);
                                }
                            }
                        }
                    }
                }
            }
        }

        //-- Contatos DELETE
        if (mListObjectMemoryNoReadDelete != null && mListObjectMemoryNoReadDelete.size() > 0 && mListObjectMemory != null && mListObjectMemory.size() > 0) {
            // Removes adapter rows whose contact id is in the delete list. z is an index into
            // mListObjectMemory, so adapter positions must match that list. Nulls and entries that
            // are not Contacts fail instanceof and are skipped.
            for (int z = 0; z < mListObjectMemory.size(); z++) {
                if (mListObjectMemory.get(z) instanceof Contacts) {
                    Contacts mContactsNo = (Contacts) mListObjectMemory.get(z);
                    if (mContactsNo != null) {
                        for (int y = 0; y < mListObjectMemoryNoReadDelete.size(); y++) {
                            Contacts mContacts = mListObjectMemoryNoReadDelete.get(y);
                            if (mContacts != null && mContacts.getContactId().equals(mContactsNo.getContactId())) {
                                mObjectMessageInboxAdapter.removeListItem(z);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void updateItemListFragments(Contacts mContactsNotVisible) {
        // Recreates the list if the public field was set to null elsewhere.
        if (mListObjectMemoryNoRead == null) {
            mListObjectMemoryNoRead = new ArrayList<>();
        }
        // contains relies on Contacts.equals, so whether a different object with the same id
        // counts as a duplicate depends on that method, while refreshUpdateListNoRead matches by
        // id.
        if (!mListObjectMemoryNoRead.contains(mContactsNotVisible)) {
            mListObjectMemoryNoRead.add(mContactsNotVisible);
        }
    }

    /**
     * Works like updateItemListFragments, but records contacts to remove from the inbox.
     */
    public static void deleteItemListFragments(Contacts mContactsNotVisible) {
        if (mListObjectMemoryNoReadDelete == null) {
            mListObjectMemoryNoReadDelete = new ArrayList<>();
        }
        if (!mListObjectMemoryNoReadDelete.contains(mContactsNotVisible)) {
            mListObjectMemoryNoReadDelete.add(mContactsNotVisible);
        }
    }

    @Override
    protected void onStart() {
        // This and the lifecycle overrides below only call super.
        super.onStart();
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

}
