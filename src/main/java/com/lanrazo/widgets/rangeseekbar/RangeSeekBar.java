/*
 * Draws a track with two circular thumbs that the user drags to pick a sub-range of a numeric
 * range. Positions are held as fractions 0..1 and turned into values of type T only when reported;
 * Integer bounds are rounded to whole numbers. Call setRangeValues before the selection setters,
 * because they normalize against the bounds. Until the bounds are set, the view draws nothing and
 * refuses touches.
 */
package com.lanrazo.widgets.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with two thumbs between setRangeValues' bounds. Dragging a thumb reports the selected
 * pair to the listener: while dragging when setNotifyWhileDragging(true), and always on release.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Receives the selected pair as values of the bar's own type, not as fractions.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes are in pixels, converted from dp in the constructor.
     */
    private final float thumbRadius;
    private final float lineHeight;
    private final int accentColor;

    private T absoluteMinValue;
    /**
     * Both bounds stay null until setRangeValues; onDraw and onTouchEvent return early while
     * either is null.
     */
    private T absoluteMaxValue;
    /**
     * Selected values as fractions 0..1 of the range.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * 0 none, 1 min thumb, 2 max thumb.
     */
    private int pressedThumb = 0;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: at density 2.0 the thumb radius is 24 px and the track is 8 px
        // tall.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        TypedValue value = new TypedValue();
        // The theme's colorAccent is used only when it resolves to a plain color integer; any
        // other result falls back to the fixed color.
        accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : Color.parseColor("#C2185B");
    }

    /**
     * The selected fractions are left as they are, so the thumbs keep their relative places under
     * the new bounds.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        // Clamped against the other thumb so min never passes max. For example, with max at 0.5,
        // asking for a min at 0.8 gives 0.5, so set max first when both move up.
        normalizedMinValue = Math.min(normalize(value), normalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(normalize(value), normalizedMinValue);
        invalidate();
    }

    private T getSelectedMinValue() {
        return denormalize(normalizedMinValue);
    }

    private T getSelectedMaxValue() {
        return denormalize(normalizedMaxValue);
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double normalize(T value) {
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        // Equal bounds would divide by zero, so every value maps to the start of the track.
        if (max == min) {
            return 0d;
        }
        // Example: bounds 18..60 and value 30 give (30-18)/42, about 0.286; values outside the
        // bounds clamp to 0 or 1.
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T denormalize(double normalized) {
        double min = absoluteMinValue.doubleValue();
        // Integer bounds are rounded to the nearest whole number: 0.286 of 18..60 gives about
        // 30.0, returned as 30. Any other bound type yields a Double.
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    private float toScreenX(double normalized) {
        // The track is inset by the padding plus one thumb radius, so a thumb at either end stays
        // fully visible. With width 400, no padding and radius 24, 0 maps to 24 and 1 maps to 376.
        return (float) (getPaddingLeft() + thumbRadius + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Before layout the usable width can be zero or negative, so every touch then maps to 0
        // rather than dividing by it.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - getPaddingLeft() - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width falls back to 20 thumb radii. The height is 4 radii plus padding
        // unless the parent sets it exactly.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) (thumbRadius * 20);
        int height = (int) (thumbRadius * 4) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (absoluteMinValue == null || absoluteMaxValue == null) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = toScreenX(normalizedMinValue);
        float maxX = toScreenX(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        // The gray full track is drawn first, then the accent segment between the thumbs on top of
        // it.
        canvas.drawRect(toScreenX(0d), centerY - lineHeight / 2, toScreenX(1d), centerY + lineHeight / 2, paint);
        paint.setColor(accentColor);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        // The pressed thumb is drawn 1.2 times larger.
        canvas.drawCircle(minX, centerY, pressedThumb == 1 ? thumbRadius * 1.2f : thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, pressedThumb == 2 ? thumbRadius * 1.2f : thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch on to other views while the bar is disabled or has no
        // bounds.
        if (!isEnabled() || absoluteMinValue == null || absoluteMaxValue == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float minDistance = Math.abs(x - toScreenX(normalizedMinValue));
                float maxDistance = Math.abs(x - toScreenX(normalizedMaxValue));
                // When both thumbs sit together, a touch to the right takes the max thumb.
                pressedThumb = (minDistance < maxDistance || (minDistance == maxDistance && x < toScreenX(normalizedMinValue))) ? 1 : 2;
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    trackTouch(event);
                    invalidate();
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    // Applies the release position before reporting, so the listener gets the
                    // place where the finger left the bar.
                    trackTouch(event);
                    pressedThumb = 0;
                    setPressed(false);
                    invalidate();
                    notifyListener();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void trackTouch(MotionEvent event) {
        // A thumb dragged past the other one stops at its position, so the two can meet but never
        // cross.
        double value = toNormalized(event.getX());
        if (pressedThumb == 1) {
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else if (pressedThumb == 2) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
