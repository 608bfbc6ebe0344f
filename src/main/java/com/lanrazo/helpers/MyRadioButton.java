/*
 * Radio button whose label is drawn as a picture: a separate layout with three text views is
 * inflated, filled in, rendered off-screen into a bitmap and set as the button's left compound
 * drawable. setTitle and setTitle3 re-render after changing text, while setTitle2 and setTextWith
 * only change the text, which shows once a later re-render runs.
 */
package com.lanrazo.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lanrazo.R;

public class MyRadioButton extends AppCompatRadioButton {

    private TextView mTitle;
    private TextView mTitle2;
    private TextView mTitle3;
    private View view;

    public MyRadioButton(Context context) {
        super(context);
        init(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTextWith(CharSequence text) {
        mTitle.setText(text);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        redrawLayoutAux();
    }

    public void setTitle2(String title) {
        mTitle2.setText(title);
    }

    public void setTitle3(String title) {
        mTitle3.setText(title);
        redrawLayoutAux();
    }

    private void init(Context context) {
        // Inflated with a null parent, so the layout is never attached to the window and is only
        // measured and drawn by the redraw methods; every constructor calls this before any setter
        // can run.
        view = LayoutInflater.from(context).inflate(R.layout.my_radio_button_content, null);
        mTitle = view.findViewById(R.id.radio_button_custom_title);
        mTitle2 = view.findViewById(R.id.radio_button_custom_title2);
        mTitle3 = view.findViewById(R.id.radio_button_custom_title3);
    }

    private void redrawLayout() {
        view.setDrawingCacheEnabled(true);
        // MeasureSpec.UNSPECIFIED is 0, so this spec equals makeMeasureSpec(0, UNSPECIFIED) in
        // redrawLayoutAux and both methods give the same drawable.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        Bitmap mBitmap = Bitmap.createBitmap(view.getDrawingCache());
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), mBitmap), null, null, null);
        view.setDrawingCacheEnabled(false);
    }

    private void redrawLayoutAux() {
        view.setDrawingCacheEnabled(true);
        // Measure at natural size, then lay out at that size; without the layout step the view has
        // zero width and height and the drawing cache has nothing to capture.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        Bitmap mBitmap = Bitmap.createBitmap(view.getDrawingCache());
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), mBitmap), null, null, null);
        view.setDrawingCacheEnabled(false);
    }

    private int dp2px(Context context, int dp) {
        // Truncates toward zero: 10 dp at density 2.75 gives 27 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
