/*
 * A row of equal-width text tabs built from the titles of a NoPreloadViewPager's adapter; the
 * selected tab's text is recoloured and an underline is drawn beneath it. Selection flows both
 * ways: clicking a tab calls the pager's setCurrentItem, and the pager's onPageSelected callback
 * returns here through setCurrentPosition, which recolours the tabs. Style setters only store
 * their value, then either restyle the tabs or redraw. dispatchDraw paints the dividers and the
 * underline over the children on every frame.
 */
package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏：一个标题一个标签（标题来自 pager 的 adapter），点标签翻页，选中的标签文字变色、下面画一条线。
 */
public class TabPageIndicator extends LinearLayout implements NoPreloadViewPager.OnPageChangeListener {

    public enum IndicatorMode {
        /** Tabs share the width equally and the underline spans the selected tab. */
        MODE_NOWEIGHT_EXPAND_SAME
    }

    private NoPreloadViewPager pager;
    private int currentPosition;
    private Paint mPaint;
    private int indicatorColor = Color.BLACK;
    private int indicatorHeight;
    private int indicatorPaddingLeft;
    private int dividerColor = Color.TRANSPARENT;
    private int dividerPadding;
    private int textColor = Color.BLACK;
    private int textColorSelected = Color.BLACK;
    private int textSize;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRes();
    }

    private void initRes() {
        setOrientation(HORIZONTAL);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        indicatorHeight = CustomeCursor.dp2px(getContext(), 2);
        textSize = CustomeCursor.dp2px(getContext(), 16);
    }

    /**
     * Rebuilds the tabs from the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(NoPreloadViewPager pager) {
        this.pager = pager;
        // The pager keeps a single listener, so this replaces any listener that was set on it
        // before.
        pager.setOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter, no tabs are made. The count is read only here, so the tabs do not
        // follow a later adapter change unless this method is called again.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab already shown does nothing, because setCurrentItem ignores
                    // the current item and makes no callback.
                    TabPageIndicator.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Read from the pager so the selected tab matches the page it already shows.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    /**
     * May come before setViewPager; the position is kept for the tabs made later.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        updateTabs();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    /**
     * The one mode gives the tabs equal widths whatever the count, so nothing changes here.
     */
    public void setIndicatorMode(IndicatorMode mode, int count) {
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /**
     * Insets the underline from both sides of the selected tab.
     */
    public void setIndicatorPaddingLeft(int padding) {
        indicatorPaddingLeft = padding;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    /**
     * @param size in pixels
     */
    public void setTextSize(int size) {
        textSize = size;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The text size is applied here as well, so every setter that calls this method
            // restyles all the tabs.
            tab.setTextColor(i == currentPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = getHeight();
        mPaint.setColor(dividerColor);
        // A 1-pixel divider sits at the right edge of each tab except the last, inset by
        // dividerPadding at top and bottom; with the transparent default it is invisible.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View tab = getChildAt(i);
            canvas.drawRect(tab.getRight() - 1, dividerPadding, tab.getRight(), height - dividerPadding, mPaint);
        }
        // Skips the underline when there are no tabs yet, or when the position lies past the last
        // tab, as it can when set before setViewPager.
        if (currentPosition < getChildCount()) {
            View tab = getChildAt(currentPosition);
            mPaint.setColor(indicatorColor);
            // The underline fills the bottom indicatorHeight pixels, inset on both sides: a tab
            // from 0 to 200 with padding 20 gets a line from 20 to 180.
            canvas.drawRect(tab.getLeft() + indicatorPaddingLeft, height - indicatorHeight,
                    tab.getRight() - indicatorPaddingLeft, height, mPaint);
        }
    }
}
