// Stand-in for the FloatingTextButton library: a clickable floating pill with a text (android:text), raised above the content.
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here; the library's button is a FrameLayout that takes its title and colours from its
 * own floating_* attributes.
 */
public class FloatingTextButton extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public FloatingTextButton(Context context) {
        this(context, null);
    }

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            TypedValue accent = new TypedValue();
            GradientDrawable pill = new GradientDrawable();
            boolean hasAccent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                    && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
            pill.setColor(hasAccent ? accent.data : Color.DKGRAY);
            pill.setCornerRadius(28 * dp);
            setBackground(pill);
            setPadding(Math.round(20 * dp), Math.round(12 * dp), Math.round(20 * dp), Math.round(12 * dp));
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        setElevation(6 * dp);
    }
}
