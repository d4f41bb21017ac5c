package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view of the schedule page.
 */
public class DetailSrcollView1 extends ScrollView {

    /**
     * This behaves as a plain ScrollView; the two constructors cover creation from code and from a
     * layout.
     */
    public DetailSrcollView1(Context context) {
        this(context, null);
    }

    public DetailSrcollView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
