package com.mitenor.employee.utils.pullrefreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.employee.R;

/**
 * The header (pull down to refresh) or the footer (pull up to load more) of a PullToRefreshBase:
 * a mark that turns while loading and a line of text for each state.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private boolean header;
    private State state = State.NONE;
    private View content;
    private ImageView image;
    private TextView hint;
    private TextView time;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        // attachToRoot false returns the inflated view itself, kept as content, and addView then
        // attaches it.
        content = LayoutInflater.from(context).inflate(R.layout.widget_refresh_loading, this, false);
        addView(content);
        image = (ImageView) content.findViewById(R.id.widget_refresh_image);
        hint = (TextView) content.findViewById(R.id.widget_refresh_hint);
        time = (TextView) content.findViewById(R.id.widget_refresh_time);
        // Moves from NONE to RESET, showing the idle pull hint from the start.
        setState(State.RESET);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        time.setText("最后更新: " + label);
        time.setVisibility(View.VISIBLE);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
        if (state == State.REFRESHING) {
            hint.setText(header ? "正在刷新..." : "正在加载...");
            // Returns before clearAnimation, which every other state runs to stop the loading
            // turn.
            LoadingImage.show(getContext(), image);
            return;
        }
        image.clearAnimation();
        if (state == State.RELEASE_TO_REFRESH) {
            hint.setText(header ? "松开刷新" : "松开加载更多");
        } else {
            // NONE, RESET and PULL_TO_REFRESH all show the pull hint.
            hint.setText(header ? "下拉刷新" : "上拉加载更多");
        }
    }

    /**
     * @param pullOffset how far it is pulled, as a share of its height
     */
    @Override
    public void onPull(float pullOffset) {
        if (state != State.REFRESHING) {
            // 0.5 turns the mark 90 degrees and 1 (fully shown) 180; past 1 it keeps turning. It
            // is left alone while REFRESHING.
            image.setRotation(pullOffset * 180);
        }
    }

    /**
     * The height of the header or footer when fully shown (its content is a fixed height).
     */
    @Override
    public int getContentSize() {
        // 0 until the first measure pass, so it is only meaningful after layout.
        return content.getMeasuredHeight();
    }
}
