/*
 * Two callbacks, each receiving a clicked view and its item position.
 */
package com.lanrazo.interfaces;

import android.view.View;

public interface LikesPhotosInterface {
    void onClickListener(View view, int position);

    void setOnClickLikePhoto(View view, int position);
}
