// Stand-in for the QBadgeView library: a view laid over its target that draws the count ("99+" above 99) in a
// red pill at the target's top end corner; a count of 0 or hide() draws nothing. One badge per target: binding
// replaces the badge the target had.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private View target;
    private int badgeNumber;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(toPx(11, TypedValue.COMPLEX_UNIT_SP));
        offsetX = offsetY = toPx(1, TypedValue.COMPLEX_UNIT_DIP);
    }

    @Override
    public Badge bindTarget(View target) {
        // The badge joins the target, or the target's parent, as an overlay child; the library
        // instead wraps the target in its own container.
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        if (getParent() != host) {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            for (int i = host.getChildCount() - 1; i >= 0; i--) {
                View child = host.getChildAt(i);
                if (child instanceof QBadgeView && ((QBadgeView) child).target == target) host.removeViewAt(i);
            }
            host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.target = target;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? toPx(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? toPx(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? toPx(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // Animate is ignored here, while the library can animate the badge away.
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative count draws nothing here, while the library draws a dot without a number.
        if (target == null || badgeNumber <= 0) return;
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float padding = textHeight * 0.25f;
        float height = textHeight + padding;
        float width = Math.max(height, textPaint.measureText(text) + 2 * padding);
        // The target's box inside this view: the whole view when the badge sits in the target itself.
        float right = target == getParent() ? getWidth() : target.getRight();
        float top = target == getParent() ? 0 : target.getTop();
        badgeRect.set(right - offsetX - width, top + offsetY, right - offsetX, top + offsetY + height);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    private float toPx(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }
}
