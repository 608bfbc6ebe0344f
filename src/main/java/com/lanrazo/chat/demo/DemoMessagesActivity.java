package com.lanrazo.chat.demo;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrazo.chat.chat.messages.MessagesListAdapter;

/**
 * Base of the conversation screen: it answers the adapter's selection and load-more calls and
 * loads its own messages.
 */
public abstract class DemoMessagesActivity extends AppCompatActivity
        implements MessagesListAdapter.SelectionListener,
        MessagesListAdapter.OnLoadMoreListener {

    protected abstract void loadMessages();
}
