package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.mitenor.employee.R;

/**
 * 首页横向滑动的数据条，滑动时带动下面的 CustomeCursor。
 */
public class CustomeScrollView extends HorizontalScrollView {

    private CustomeCursor cursor;

    public CustomeScrollView(Context context) {
        this(context, null);
    }

    public CustomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be called again after each rebuild of the strip; the cursor follows the current scroll.
     */
    public void setCursor(CustomeCursor cursor) {
        this.cursor = cursor;
        moveCursor(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        moveCursor(l);
    }

    /**
     * Maps the scroll range onto the cursor's track: at the start the bar is at 0, at the end it
     * touches the right edge of the cursor view.
     */
    private void moveCursor(int scrollX) {
        if (cursor == null) {
            return;
        }
        // range is how far the strip can scroll; it is 0 when there is no child.
        int range = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
        // This is an example with numbers: if the child is 1500 wide and the view 1000, range is
        // 500. With a cursor 600 wide and px_60 being 60, track is 540, so scrollX 250 gives
        // offset 270.
        float track = cursor.getWidth() - getResources().getDimension(R.dimen.px_60);
        // When the strip fits without scrolling, the offset stays 0 and no division by zero
        // happens.
        cursor.setOffSet(range <= 0 ? 0 : track * scrollX / range);
    }
}
