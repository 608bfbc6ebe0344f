/*
 * Shows Android toasts from a string or a string resource; the resource form resolves the text
 * through the context and delegates, and the boolean picks long or short duration.
 */
package com.lanrazo.chat.utils;

import android.content.Context;
import android.widget.Toast;

public class AppUtils {

    public static void showToast(Context context, int resId, boolean durationIsLong) {
        showToast(context, context.getString(resId), durationIsLong);
    }

    public static void showToast(Context context, String message, boolean durationIsLong) {
        Toast.makeText(context, message, durationIsLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

}
