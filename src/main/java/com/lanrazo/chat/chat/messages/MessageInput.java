/*
 * Chat input row that reports three kinds of events to optional listeners: a non-blank send, a tap
 * on the attachment button, and the start and stop of typing. It watches its own EditText. The
 * first change after a pause reports a start, and every change postpones the stop runnable posted
 * on this view, so typing ends only after TYPING_TIMEOUT without a change.
 */
package com.lanrazo.chat.chat.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrazo.R;

/**
 * Input row: an attachment button, a text field and a send button.
 */
public class MessageInput extends LinearLayout implements TextWatcher {

    /**
     * Typing ends after this long without a change in the text.
     */
    private static final long TYPING_TIMEOUT = 1500;

    private EditText editText;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;
    private TypingListener typingListener;
    /**
     * True from an onStartTyping report until the matching onStopTyping; keeps a start from being
     * reported on every keystroke.
     */
    private boolean isTyping;

    /**
     * Posted with postDelayed on this view; resetting the flag lets the next change report a new
     * start.
     */
    private final Runnable stopTyping = new Runnable() {
        @Override
        public void run() {
            isTyping = false;
            if (typingListener != null) typingListener.onStopTyping();
        }
    };

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_message_input, this);
        editText = (EditText) findViewById(R.id.chat_input_text);
        editText.addTextChangedListener(this);

        findViewById(R.id.chat_input_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text is not sent; the listener's answer decides whether the field clears.
                CharSequence text = editText.getText();
                // Example: "  " trims to nothing and is not sent; "hi" is sent, and the field
                // clears only if onSubmit returns true.
                if (inputListener != null && text.toString().trim().length() > 0
                        && inputListener.onSubmit(text)) {
                    // Clearing fires onTextChanged with empty text, which returns at once there,
                    // so a send neither starts typing nor postpones the stop.
                    editText.setText("");
                }
            }
        });
        findViewById(R.id.chat_input_attachment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentsListener != null) attachmentsListener.onAddAttachments();
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, as after a send, does not count as typing.
        if (s.length() == 0) return;
        if (!isTyping) {
            isTyping = true;
            if (typingListener != null) typingListener.onStartTyping();
        }
        // The pending stop is cancelled before a new one is posted, so typing stops TYPING_TIMEOUT
        // after the last change; changes at 0 ms and 1000 ms stop at 2500 ms.
        removeCallbacks(stopTyping);
        postDelayed(stopTyping, TYPING_TIMEOUT);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface InputListener {
        /**
         * @return true to clear the field
         */
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }
}
