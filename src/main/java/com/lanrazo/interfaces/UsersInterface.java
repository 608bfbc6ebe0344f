/*
 * A single callback that passes a clicked view and its list position.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface UsersInterface {
    void onClickListener(View view, int position);
}
