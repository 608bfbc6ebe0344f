/*
 * A click callback by position, plus a result callback with two boolean flags.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface VisitsInterface {
    void onClickListener(View view, int position);

    void onGetVisitService(boolean is_visit, boolean is_empty);
}
