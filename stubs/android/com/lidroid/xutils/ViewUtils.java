// Stand-in for xUtils 2's ViewUtils (library not served): sets each @ViewInject field to the view with its id.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectObject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, view);
    }

    /** Like xUtils 2, covers the handler class's own declared fields; a field that cannot be set is logged and skipped. */
    private static void injectObject(Object handler, View root) {
        // Event annotations such as @OnClick, and @ResInject, are not handled, unlike xUtils 2.
        for (Field field : handler.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (Exception e) {
                Log.e("ViewUtils", "cannot inject " + field.getName(), e);
            }
        }
    }
}
