/*
 * A click callback by position, plus one that receives a String title.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface SettingsInterface {
    void onClickListener(View view, int position);

    void onToast(String title);
}
