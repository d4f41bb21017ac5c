/*
 * Draws one filled, anti-aliased rounded bar in the main title blue, whose horizontal position
 * comes from outside through setOffSet. The bar is px_60 wide and a quarter of px_32 tall,
 * anchored at the top of the view. Each offset change stores the new x position and invalidates
 * the view, so onDraw repaints the bar there.
 */
package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mitenor.employee.R;

/**
 * @description 卷边Viewpager的指示器的view。
 */
public class CustomeCursor extends View {

    Paint mPaint;
    // 指示器的高度。
    private float userNoticeCursorHeight;

    /**
     * The left edge of the bar in pixels. It starts at 0 and is replaced by each setOffSet call.
     */
    private float cursorMoveX;

    private Context context;

    public CustomeCursor(Context context) {
        this(context, null);
    }

    public CustomeCursor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomeCursor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initRes();
    }

    private void initRes() {
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.main_title_blue));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        userNoticeCursorHeight = context.getResources().getDimension(R.dimen.px_32);
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        // Example: at density 2.0, 5 dp gives 5*2+0.5=10.5, which truncates to 10. Adding 0.5
        // rounds positive values to the nearest pixel.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height is a quarter of userNoticeCursorHeight, and both corner radii are px_6.
        RectF rect = new RectF(cursorMoveX, 0, cursorMoveX + context.getResources().getDimension(R.dimen.px_60), userNoticeCursorHeight / 4 * 1);
        canvas.drawRoundRect(rect, context.getResources().getDimension(R.dimen.px_6), context.getResources().getDimension(R.dimen.px_6), mPaint);
    }

    /**
     * @param offset    view 滑动的距离。
     */
    public void setOffSet(float offset) {
        cursorMoveX = offset;
        invalidate();
    }
}
