// Stand-in for support-v4's ActivityCompat: shadows r7's class, keeping the method r7's TaskStackBuilder calls and adding requestPermissions.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityCompat {

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    /** Goes through the framework, which answers in Activity.onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No fallback below API 23, unlike support-v4.
        activity.requestPermissions(permissions, requestCode);
    }
}
