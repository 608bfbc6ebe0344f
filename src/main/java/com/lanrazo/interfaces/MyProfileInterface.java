/*
 * A single click callback that passes the view and its position.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface MyProfileInterface {
    void onClickListener(View view, int position);
}
