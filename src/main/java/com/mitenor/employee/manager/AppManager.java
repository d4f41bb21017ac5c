package com.mitenor.employee.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the app's live activities, used to close them all on logout and on exit.
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /** 单例 */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 添加activity到栈，已在栈中的不重复添加(每次 onStart 都会调用) */
    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** 结束指定的activity并移出栈 */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish, so if onDestroy removes it again, that second remove finds
            // nothing and changes nothing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 结束栈中指定类的activity */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from the stack; looping over the
        // stack itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** 结束所有activity */
    public void finishAllActivity() {
        // A copy, since a finish that runs onDestroy at once removes the activity from the stack.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared without waiting for onDestroy, so the stack is empty as soon as this returns.
        activityStack.clear();
    }

    /** 退出应用：结束所有activity并结束进程 */
    public void AppExit(Context context) {
        finishAllActivity();
        // The process ends right after finish is requested, so onDestroy may not run.
        Process.killProcess(Process.myPid());
    }
}
