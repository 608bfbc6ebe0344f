package com.lanrazo.library.match;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card stack of MatchFragment: Swipecards' fling view under the name the layout uses.
 * removeFirstObjectInAdapter fires before onLeftCardExit / onRightCardExit.
 */
public class SwipeFlingAdapterView extends com.lorentzos.flingswipe.SwipeFlingAdapterView {

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
