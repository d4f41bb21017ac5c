/*
 * Draws the image clipped to the largest circle centred in the view, then strokes a ring over it
 * when a border width is set. The colour and width setters store their values in one shared Paint
 * and redraw, and onDraw works the circle out again from the current size on every frame.
 */
package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形，外面一圈边框。
 */
public class RoundImageView extends ImageView {

    private Paint borderPaint;
    private Path clipPath;
    private int borderWidth;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRes();
    }

    private void initRes() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        clipPath = new Path();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius follows the shorter side, so a 100×60 view gets a circle of radius 30 centred
        // at (50, 30).
        float radius = Math.min(cx, cy);
        // Whatever the drawable (a photo or a placeholder), only the circle is drawn.
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore confine the clip to the image alone, so the ring drawn afterwards is
        // not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // With the default width of 0 no ring is drawn, even when a colour is set.
        if (borderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle: radius 30 and width 4 draw at 28, covering 26 to
            // 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
