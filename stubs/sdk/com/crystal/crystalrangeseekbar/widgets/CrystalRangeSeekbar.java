// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar 1.1.3), which is not served
// here: a small working two-thumb range bar written from the app's calls. The setters take effect
// on apply(), as in the real library. Values are reported rounded to Long, as the real library's
// default data type (INTEGER) does, when the listener is set, after apply() and on every move.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue = 0f;
    private float maxStartValue = 100f;
    private float gap = 0f;
    // Thumb positions as fractions of the bar, 0..1.
    private float minPosition = 0f;
    private float maxPosition = 1f;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        // The attribute set only reaches View here. The XML attributes that CrystalRangeSeekbar
        // reads, such as the range and the bar and thumb colours, have no effect in this stub.
        super(context, attrs);
        thumbRadius = 12f * getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    /** Places the thumbs at the start values (clamped to the range, kept the gap apart). */
    public void apply() {
        minPosition = Math.max(0f, Math.min(1f, toPosition(minStartValue)));
        maxPosition = Math.max(0f, Math.min(1f, toPosition(maxStartValue)));
        moveMin(minPosition);
        moveMax(maxPosition);
        invalidate();
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return Math.round(minValue + (double) minPosition * (maxValue - minValue));
    }

    public Number getSelectedMaxValue() {
        return Math.round(minValue + (double) maxPosition * (maxValue - minValue));
    }

    private float toPosition(float value) {
        float span = maxValue - minValue;
        return span <= 0f ? 0f : (value - minValue) / span;
    }

    private float gapPosition() {
        float span = maxValue - minValue;
        return span <= 0f ? 0f : Math.max(0f, Math.min(1f, gap / span));
    }

    // Each move keeps the other thumb at least the gap away, pushing it when needed.
    private void moveMin(float position) {
        float g = gapPosition();
        minPosition = Math.max(0f, Math.min(1f - g, position));
        maxPosition = Math.max(maxPosition, minPosition + g);
    }

    private void moveMax(float position) {
        float g = gapPosition();
        maxPosition = Math.max(g, Math.min(1f, position));
        minPosition = Math.min(minPosition, maxPosition - g);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - barLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = barLeft();
        float minX = left + minPosition * barWidth();
        float maxX = left + maxPosition * barWidth();
        paint.setStrokeWidth(thumbRadius / 2);
        // Bar and thumbs are drawn in fixed grey and black as plain circles. The real library
        // takes its colours and thumb drawables from attributes and setters, and this stub has
        // neither.
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, centerY, left + barWidth(), centerY, paint);
        paint.setColor(Color.BLACK);
        canvas.drawLine(minX, centerY, maxX, centerY, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    @SuppressWarnings("fallthrough")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float position = (event.getX() - barLeft()) / barWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; on a tie, the one with room on the touched side.
                float toMin = Math.abs(position - minPosition);
                float toMax = Math.abs(position - maxPosition);
                draggingMin = toMin < toMax || (toMin == toMax && position < minPosition);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    moveMin(position);
                } else {
                    moveMax(position);
                }
                invalidate();
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
