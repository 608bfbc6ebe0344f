/*
 * Callbacks for a match row list: position-based clicks and long presses, an untyped setList, and
 * binding of MessageInboxAdapter.MatchHorizontalViewHolder at a given position.
 */
package com.lanrazo.interfaces;

import android.view.View;

import com.lanrazo.adapters.MessageInboxAdapter;

public interface MessageMatchInterface {
    void setList(Object object);

    void onClickMatchListenerClick(View view, int position);

    void onClickMatchListenerClick(int position);

    void onLongMatchListenerClick(View view, int position);

    void onBindViewHolderMatch(MessageInboxAdapter.MatchHorizontalViewHolder holder, int position);
}
