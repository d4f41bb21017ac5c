/*
 * A title bar that inflates its layout into itself and finds its three child views. Its setters
 * pass text, an image and click listeners straight to those views. The right text keeps the
 * visibility the layout gives it until setRightText makes it visible.
 */
package com.mitenor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.employee.R;

/**
 * 标题栏：左边图标按钮，中间标题，右边文字按钮（设置文字后才显示）。
 */
public class SimpleTitleBar extends RelativeLayout {

    private ImageView leftImage;
    private TextView titleText;
    private TextView rightText;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRes();
    }

    private void initRes() {
        // Passing this as the root attaches the layout's views as children, so the findViewById
        // calls below work only after this call.
        inflate(getContext(), R.layout.widget_simple_title_bar, this);
        leftImage = (ImageView) findViewById(R.id.widget_title_left);
        titleText = (TextView) findViewById(R.id.widget_title_text);
        rightText = (TextView) findViewById(R.id.widget_title_right);
        // A background given in the layout wins.
        if (getBackground() == null) {
            // The fallback colour is applied only when no background was set by the time the
            // constructor runs.
            setBackgroundColor(getResources().getColor(R.color.main_title_blue));
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    /**
     * Once shown, the right text stays visible; no setter here hides it again, and empty text
     * still leaves it visible with nothing in it.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
