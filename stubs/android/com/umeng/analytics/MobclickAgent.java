// Stand-in for Umeng's MobclickAgent (analytics SDK kept off the classpath: it reports to outside hosts): does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME, E_UM_ANALYTICS_OEM, E_UM_GAME_OEM
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
