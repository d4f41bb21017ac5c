package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pager that holds only the page on show: no neighbour page is made in advance, so a page's
 * fragment starts loading only when it is shown. A horizontal swipe turns to the next or the
 * previous page.
 */
public class NoPreloadViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Null until the first page is made; setAdapter and setCurrentItem both start over from no
     * page.
     */
    private PagerAdapter mAdapter;
    /**
     * The object instantiateItem returned for mCurItem, or null while no page exists; destroyItem
     * gets it back.
     */
    private Object mCurObject;
    private int mCurItem;
    private OnPageChangeListener mListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public NoPreloadViewPager(Context context) {
        this(context, null);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces the adapter; the page shown goes back to the first one. The page is made at the
     * next measuring, so a setCurrentItem just after this makes only the page it asks for.
     */
    public void setAdapter(PagerAdapter adapter) {
        destroyCurrent();
        mAdapter = adapter;
        mCurItem = 0;
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        // Out-of-range positions and the page already shown are ignored, so a swipe past either
        // end or a tap on the current tab does nothing and the listener is not called.
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == mCurItem) {
            return;
        }
        // With a page already on screen the new one is made at once; before the first measure it
        // waits, so only the asked-for page is ever made.
        boolean shown = mCurObject != null;
        destroyCurrent();
        mCurItem = item;
        if (shown) {
            populate();
        } else {
            requestLayout();
        }
        if (mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    private void destroyCurrent() {
        if (mCurObject != null) {
            mAdapter.startUpdate(this);
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mAdapter.finishUpdate(this);
            mCurObject = null;
        }
    }

    private void populate() {
        // A page that already exists stops repeated measures from making another; a position past
        // the count, as with an empty adapter, leaves the pager blank.
        if (mAdapter == null || mCurObject != null || mCurItem >= mAdapter.getCount()) {
            return;
        }
        mAdapter.startUpdate(this);
        mCurObject = mAdapter.instantiateItem(this, mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
        mAdapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages are made in the measure pass, before the children are measured.
        populate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that is more sideways than up or down is a page swipe.
                float dx = Math.abs(ev.getX() - mDownX);
                // Once this returns true, the rest of the gesture goes to onTouchEvent, which
                // still has the down point from here.
                return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                // The swipe must cover more than a fifth of the width: at 1080 px wide, more than
                // 216 px. Left goes to the next page, right to the previous one.
                if (Math.abs(dx) > getWidth() / 5) {
                    setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
                }
                return true;
        }
        // Every event is taken so the pager keeps the gesture until ACTION_UP.
        return true;
    }
}
