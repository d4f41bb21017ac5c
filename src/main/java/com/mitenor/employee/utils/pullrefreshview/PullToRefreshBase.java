package com.mitenor.employee.utils.pullrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mitenor.employee.utils.pullrefreshview.ILoadingLayout.State;

/**
 * A view that can be pulled down at its top to refresh and pulled up at its end to load more.
 * The header sits just above and the footer just below the visible area; pulling scrolls them
 * into sight. Released past its full height, the header (footer) turns to REFRESHING and the
 * listener is called; the caller ends that with onPullDownRefreshComplete (onPullUpRefreshComplete).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // A pull moves the header by this share of the finger's way.
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Duration in ms of every snap back and of the scroll into the refreshing position.
     */
    private static final int SCROLL_DURATION = 150;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * Pull down starts on and pull up starts off until setPullLoadEnabled(true).
     */
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private OnRefreshListener<T> mRefreshListener;
    private int mTouchSlop;
    private float mLastMotionY;
    private boolean mIsHandledTouchEvent;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Moves within the touch slop stay with the child, so taps and small jitters still reach
        // the list rows.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Added as header, view, footer, so the vertical LinearLayout lays them out in that order.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the view shows its very top, so a pull down reveals the header.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * True when the view shows its very end, so a pull up reveals the footer.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * Shows the refreshing header and calls onPullDownToRefresh after delayMillis, whether or not
     * the view has been laid out yet; a refresh still running is left to finish on its own.
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        // mHeaderHeight is read when this runs. Before the first layout it is 0, and onSizeChanged
        // later scrolls to the real height.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing(smoothScroll ? SCROLL_DURATION : 0);
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // Does nothing unless the header is REFRESHING, so a second or late call changes nothing.
        if (isPullRefreshing()) {
            mHeaderLayout.setState(State.RESET);
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mFooterLayout.setState(State.RESET);
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    private boolean isPullRefreshing() {
        return mHeaderLayout.getState() == State.REFRESHING;
    }

    private boolean isPullLoading() {
        return mFooterLayout.getState() == State.REFRESHING;
    }

    private void startRefreshing(int duration) {
        // A refresh already running is not restarted, and the listener is not called a second
        // time.
        if (isPullRefreshing()) {
            return;
        }
        mHeaderLayout.setState(State.REFRESHING);
        // A negative scroll brings the header into view, and it stays there while refreshing.
        smoothScrollTo(-mHeaderHeight, duration);
        if (mRefreshListener != null) {
            // Called as the scroll starts, not after it ends.
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        // Reached only from a release with the footer at RELEASE_TO_REFRESH, so it is never
        // already REFRESHING here.
        mFooterLayout.setState(State.REFRESHING);
        smoothScrollTo(mFooterHeight, SCROLL_DURATION);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The refreshable view fills the whole height; the header and the footer go outside it.
        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        // Posted because layout params and padding changed mid-layout would not take effect
        // cleanly. Setting them lays the view out once more.
        post(new Runnable() {
            @Override
            public void run() {
                // For example h 1000 and header 80: padding top -80 puts the header at -80..0 and
                // the view at 0..1000.
                mRefreshableView.getLayoutParams().height = h;
                setPadding(0, -mHeaderHeight, 0, -mFooterHeight);
                if (isPullRefreshing()) {
                    // A refresh started before layout scrolled by a height of 0; this moves it to
                    // the real height.
                    scrollTo(0, -mHeaderHeight);
                }
            }
        });
    }

    private boolean canPullDown() {
        // No new pull of either kind while a refresh or a load runs.
        return mPullRefreshEnabled && !isPullRefreshing() && !isPullLoading() && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return mPullLoadEnabled && !isPullRefreshing() && !isPullLoading() && isReadyForPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted, so the child always sees the start of the touch.
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // Until the slop is passed the earlier decision stands, which is false after a
                // DOWN.
                if (Math.abs(deltaY) > mTouchSlop) {
                    // Down at the top, or up at the end, is a pull; the view keeps every other move.
                    mIsHandledTouchEvent = (deltaY > 0 || getScrollY() < 0) && canPullDown()
                            || (deltaY < 0 || getScrollY() > 0) && canPullUp();
                    if (mIsHandledTouchEvent) {
                        // Measuring restarts here, so the slop distance is not added to the pull.
                        mLastMotionY = event.getY();
                    }
                }
                break;
        }
        // Once true, the child gets a cancel and the rest of the gesture goes to onTouchEvent.
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                // Taking the DOWN when no child did makes the MOVE and UP events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger's move divided by OFFSET_RADIO: a 100 px drag moves the header 40 px.
                float deltaY = (event.getY() - mLastMotionY) / OFFSET_RADIO;
                mLastMotionY = event.getY();
                // No movement while a refresh or a load is running.
                if (isPullRefreshing() || isPullLoading()) {
                    return false;
                }
                // Once pulled down (scroll below 0), the header follows the finger both ways with
                // no readiness check. From rest, only a downward move at the top starts a pull.
                if (getScrollY() < 0 || getScrollY() == 0 && deltaY > 0 && canPullDown()) {
                    pull(deltaY, mHeaderLayout, mHeaderHeight, -1);
                    mIsHandledTouchEvent = true;
                } else if (getScrollY() > 0 || getScrollY() == 0 && deltaY < 0 && canPullUp()) {
                    pull(deltaY, mFooterLayout, mFooterHeight, 1);
                    mIsHandledTouchEvent = true;
                }
                return mIsHandledTouchEvent;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never pulled leaves the scroll and the states as they are.
                if (!mIsHandledTouchEvent) {
                    return false;
                }
                mIsHandledTouchEvent = false;
                // Released past the full height the action starts; released short, both layouts
                // reset and the view slides back.
                if (getScrollY() < 0 && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
                    startRefreshing(SCROLL_DURATION);
                } else if (getScrollY() > 0 && mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
                    startLoading();
                } else {
                    mHeaderLayout.setState(State.RESET);
                    mFooterLayout.setState(State.RESET);
                    smoothScrollTo(0, SCROLL_DURATION);
                }
                return true;
        }
        return false;
    }

    /**
     * Moves the header (sign -1) or the footer (sign 1) into sight by the finger's move, never
     * past the resting position.
     */
    private void pull(float deltaY, LoadingLayout layout, int size, int sign) {
        // A finger moving down (deltaY > 0) lowers scrollY, which shows the header.
        int scrollY = getScrollY() - (int) deltaY;
        // Going back past rest stops at 0 instead of showing the other end in the same move.
        if (scrollY * sign < 0) {
            scrollY = 0;
        }
        scrollTo(0, scrollY);
        int pulled = Math.abs(scrollY);
        // size is 0 before the first measure; the mark then stays unturned instead of dividing by
        // zero.
        layout.onPull(size == 0 ? 0 : (float) pulled / size);
        // For example size 80: pulled 81 gives RELEASE_TO_REFRESH, while pulled 80 is still
        // PULL_TO_REFRESH.
        State state = pulled > size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        // setState runs only on a change, so the hint is not rewritten on every move.
        if (layout.getState() != state) {
            layout.setState(state);
        }
    }

    private void smoothScrollTo(int y, int duration) {
        // Starts from wherever the view is scrolled now.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
