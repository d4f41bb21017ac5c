/*
 * Draws the text line by line itself and never calls super.onDraw once a Layout exists. Each
 * laid-out line is stretched to the full width by spreading the spare width evenly between its
 * characters. The last line of each paragraph, and any line shorter than two characters, is drawn
 * from the left edge unchanged.
 */
package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：每段的最后一行仍然靠左。
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        this(context, null);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The paint's colour and drawable state are set here, because super.onDraw, which would
        // normally apply them, does not run.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        int left = getTotalPaddingLeft();
        int width = getWidth() - left - getTotalPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // The layout's offsets include a line's trailing newline, which is how the end of a
            // paragraph is detected.
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            float y = getTotalPaddingTop() + layout.getLineBaseline(i);
            // The last line of a paragraph ends with a line break, or is the last line of the text.
            boolean lastOfParagraph = line.endsWith("\n") || i == layout.getLineCount() - 1;
            line = line.replace("\n", "");
            // A line of one character has no gaps to share, and dividing by length minus one would
            // be a division by zero.
            if (lastOfParagraph || line.length() < 2) {
                canvas.drawText(line, left, y, paint);
                continue;
            }
            // The spare width is shared out between the characters.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            float x = left;
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
