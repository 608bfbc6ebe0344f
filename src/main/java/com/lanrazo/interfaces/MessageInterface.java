/*
 * Click callbacks, including an overload without a view, plus a service-result callback that takes
 * two booleans.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface MessageInterface {
    void onClickListenerClick(View view, int position);

    void onClickListenerClick(int position);

    void onLongListenerClick(View view, int position);

    void onGetMessageService(boolean block, boolean is_empty);
}
