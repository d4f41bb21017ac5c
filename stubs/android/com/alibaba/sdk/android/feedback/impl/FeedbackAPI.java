// Stand-in for Alibaba's FeedbackAPI (feedback SDK not served): records that the feedback screen was asked for; shows nothing.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    private static int openCount;

    public static synchronized void openFeedbackActivity() {
        openCount++;
    }

    public static synchronized int getOpenCount() {
        return openCount;
    }
}
