/*
 * An item click callback, plus a result callback that takes two boolean flags.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface LikesInterface {
    void onClickListener(View view, int position);

    void onGetLikesService(boolean is_like, boolean is_empty);
}
