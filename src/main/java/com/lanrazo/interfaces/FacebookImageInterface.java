/*
 * One click callback that passes the tapped view and its position.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface FacebookImageInterface {
    void onClick(View view, int position);
}
