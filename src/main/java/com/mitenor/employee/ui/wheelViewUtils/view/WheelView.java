/*
 * Draws the adapter's items as a vertical wheel around a float position measured in items. A drag
 * moves position directly. On release, turnTo animates to a whole index, which is projected from
 * the fling speed. Only a turn that completes snaps to the wrapped index and calls the listener;
 * setCurrentItem does not call it. In cyclic mode indices wrap around the count; otherwise they
 * are held inside 0..count-1.
 */
package com.mitenor.employee.ui.wheelViewUtils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.mitenor.employee.ui.wheelViewUtils.adapter.WheelAdapter;
import com.mitenor.employee.ui.wheelViewUtils.listener.OnItemSelectedListener;

/**
 * 滚轮：竖着排开 adapter 的各项，拖动或甩动后停在某一项上，中间一项为选中项。
 */
public class WheelView extends View {

    /**
     * The view is five rows tall. onDraw paints a few extra rows so that partly scrolled rows at
     * the edges are filled.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_COLOR = Color.parseColor("#1F1F1F");
    private static final int OUTER_COLOR = Color.parseColor("#AAAAAA");

    private WheelAdapter<?> adapter;
    private boolean cyclic;
    private String label = "";
    private OnItemSelectedListener listener;
    // The position shown at the centre, in items; between two items while turning.
    private float position;
    private float itemHeight;
    private Paint textPaint;
    private Paint linePaint;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRes();
    }

    private void initRes() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        // Each row is 2.2 times the text size, leaving space above and below the text.
        itemHeight = textPaint.getTextSize() * 2.2f;
    }

    /**
     * The adapter is read again at each drawing, so a list that changes later shows as it is.
     */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Drawn after every item, e.g. "年".
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A running turn is cancelled so it cannot overwrite the new position. The index is not
     * limited here, because getCurrentItem wraps or clamps it on read.
     */
    public void setCurrentItem(int index) {
        if (animator != null) {
            animator.cancel();
        }
        position = index;
        invalidate();
    }

    /**
     * The selected index, kept inside the adapter's current items.
     */
    public int getCurrentItem() {
        // Example: position 2.6 rounds to 3, which is then wrapped or clamped.
        return wrap(Math.round(position));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int wrap(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // In cyclic mode the double modulo also maps negative indices: -1 with count 12 gives 11.
        // Otherwise the index is clamped, so -1 gives 0 and 15 gives 11. With no items the result
        // is 0.
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, and resolveSize lets the parent's spec limit it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        // The two lines mark the one-row band at the centre where the selected item sits.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        // Starts three rows above the centre row and draws eight rows. Example: position 4.3 gives
        // first = 1, so rows 1 to 8 are drawn, and row 1 sits 3.3 rows above the centre.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            float distance = i - position;
            // Only the row within half an item of the centre gets the dark colour.
            textPaint.setColor(Math.abs(distance) < 0.5f ? CENTER_COLOR : OUTER_COLOR);
            // Adds half the negated ascent plus descent, so the text is centred vertically on the
            // row's midline.
            float baseline = centerY + distance * itemHeight - (textPaint.descent() + textPaint.ascent()) / 2;
            // In cyclic mode wrap turns indices outside the list into real items; non-cyclic
            // indices are already in range.
            canvas.drawText(adapter.getItem(wrap(i)) + label, getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down brings the earlier items to the centre.
                position -= (event.getY() - lastY) / itemHeight;
                if (!cyclic) {
                    // Non-cyclic dragging may go half an item past each end: with 12 items the
                    // range is -0.5 to 11.5.
                    position = Math.max(-0.5f, Math.min(count() - 0.5f, position));
                }
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second, the unit the 0.2 factor below assumes.
                velocityTracker.computeCurrentVelocity(1000);
                // A fling keeps turning for about a fifth of a second of its speed.
                float target = Math.round(position - velocityTracker.getYVelocity() * 0.2f / itemHeight);
                if (!cyclic) {
                    target = Math.max(0, Math.min(count() - 1, target));
                }
                // The tracker is freed after each gesture, and the next event obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                turnTo(target);
                break;
        }
        return true;
    }

    /**
     * Animates position to the target over 300 ms with a decelerating interpolator, redrawing on
     * each frame.
     */
    private void turnTo(final float target) {
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an animator also calls onAnimationEnd. The flag stops a cancelled turn
            // from snapping and calling the listener over a new touch or setCurrentItem.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Snapping to the wrapped index keeps a cyclic position inside 0..count-1: with 12
                // items, a target of 13 becomes 1.
                position = getCurrentItem();
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }
}
