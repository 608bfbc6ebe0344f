// Stand-in for the launcher badge library: this device's launcher has no badges, so setBadge throws BadgesNotSupportedException.
package com.github.arturogutierrez;

import android.content.Context;

public final class Badges {

    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        throw new BadgesNotSupportedException("The launcher does not support badges");
    }
}
