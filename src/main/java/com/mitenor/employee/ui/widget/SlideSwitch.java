/*
 * A toggle drawn as a rounded track with a white knob. The state lives in isOpen, and knobX holds
 * the finger position only while a drag is in progress. On release the touch code decides between
 * a tap and a drag and stores the result through setState. The listener is called only when the
 * state really changed, so setting the state from code never reports.
 */
package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitenor.employee.R;

/**
 * 滑动开关：点一下或拖动滑块切换开/关，用户改变状态时回调 SlideListener。
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private Paint mPaint;
    private int colorOn;
    private int colorOff;
    private boolean isOpen;
    private SlideListener listener;
    // While dragging, the knob's centre; -1 when not dragging.
    private float knobX = -1;
    private float downX;
    private Context context;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initRes();
    }

    private void initRes() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        colorOn = getResources().getColor(R.color.main_title_blue);
        colorOff = Color.parseColor("#CCCCCC");
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setState(boolean open) {
        isOpen = open;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 by 30, passed through CustomeCursor.dp2px; resolveSize lets an
        // exact size, or a smaller limit from the parent, win.
        setMeasuredDimension(resolveSize(CustomeCursor.dp2px(context, 50), widthMeasureSpec),
                resolveSize(CustomeCursor.dp2px(context, 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The knob is 2 pixels smaller than half the height, which leaves a rim of track around
        // it. Its centre is held between minX and maxX so it never passes the rounded ends: a
        // 100×30 view gives radius 13 and a centre running from 15 to 85.
        float radius = h / 2 - 2;
        float minX = h / 2;
        float maxX = getWidth() - h / 2;
        float x = knobX >= 0 ? Math.max(minX, Math.min(maxX, knobX)) : (isOpen ? maxX : minX);
        // The track colour follows the knob, so during a drag it turns to the on colour as soon as
        // the knob passes the midpoint (50 in the example), before the state itself changes.
        mPaint.setColor(x > (minX + maxX) / 2 ? colorOn : colorOff);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, h / 2, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Keeps parents such as a scrolling list or a pager from taking the gesture over
                // partway through.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                knobX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean open;
                // A movement of less than 3, passed through dp2px, counts as a tap and flips the
                // state wherever the touch landed.
                if (Math.abs(event.getX() - downX) < CustomeCursor.dp2px(context, 3)) {
                    open = !isOpen;// a tap toggles
                } else {
                    open = event.getX() > getWidth() / 2;// a drag lands on the nearer side
                }
                // knobX is cleared before setState, so the redraw snaps the knob to the end that
                // matches the new state.
                knobX = -1;
                boolean changed = open != isOpen;
                setState(open);
                if (changed && listener != null) {
                    if (open) {
                        listener.open();
                    } else {
                        listener.close();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only drops the drag; isOpen stays as it was and the listener
                // is not called.
                knobX = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
