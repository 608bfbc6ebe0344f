/*
 * Callbacks for item clicks, long presses and profile image clicks by view and position, plus an
 * int callback and a service callback with no arguments.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface RecyclerViewOnClickListenerHack {
    void onClickListenerClick(View view, int position);

    void onLongListenerClick(View view, int position);

    void onClickImageViewProfile(View view, int position);

    void adsTamanho(int num);

    void getMessageService();
}
