package com.mitenor.employee.utils.pullrefreshview;

/**
 * Contract for a view that tracks pull distance and shows the current refresh state.
 */
public interface ILoadingLayout {

    public enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        /**
         * After Pull that you can release to refresh
         */
        RELEASE_TO_REFRESH,
        REFRESHING,
        @Deprecated
        LOADING,

        /**
         * When there is no more data
         */
        NO_MORE_DATA;
    }

    public State getState();

    public void setState(State state);

    public void onPull(float pullOffset);

    public int getContentSize();
}
