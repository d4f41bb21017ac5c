/*
 * Records when each group expands, so that the adapter can animate the child rows it builds within
 * the next 300 ms. The view's expand listener writes the uptime for each group position into the
 * adapter's expandTimes. getChildView reads that time and decides whether the row slides down from
 * one row height above. Only adapters that extend AnimatedExpandableListAdapter are tracked; any
 * other adapter works as a plain one.
 */
package com.mitenor.employee.ui.widget.expandlist;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseLongArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose child rows slide in when their group opens.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        this(context, null);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRes();
    }

    private void initRes() {
        // This takes the list's single expand listener; if a caller sets another one, no expand
        // times are recorded and the rows stop animating.
        setOnGroupExpandListener(new OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (adapter != null) {
                    adapter.expandTimes.put(groupPosition, SystemClock.uptimeMillis());
                }
            }
        });
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // For any other adapter type this stays null, so the expand listener records nothing.
        this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    /**
     * Subclasses give the children through getRealChildView and getRealChildrenCount; the rows
     * made just after their group opened get the slide-in animation.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private final SparseLongArray expandTimes = new SparseLongArray();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // 0 is the lookup default, meaning the group has no recorded expand time.
            long openedAt = expandTimes.get(groupPosition, 0);
            // Rows built more than 300 ms after the expand, for example when scrolling back, are
            // not animated; a row built 120 ms after the expand still gets the full 300 ms slide.
            if (openedAt != 0 && SystemClock.uptimeMillis() - openedAt < ANIMATION_DURATION) {
                // Y runs from -1 to 0 of the row's own height, so the row moves from one height
                // above into place while X stays still.
                Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                slide.setDuration(ANIMATION_DURATION);
                view.startAnimation(slide);
            }
            return view;
        }
    }
}
