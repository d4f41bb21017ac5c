// Stand-in for Getui's PushManager (SDK not served): records what the app asks of the push SDK; nothing leaves the device.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<? extends Service> pushService;
    private boolean pushOn = true;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        pushService = userServiceClass;
    }

    /** The manifest declares the service; nothing here delivers to it. */
    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentServiceClass) {
    }

    /** Accepted only once the SDK has been initialized. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return pushService != null;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        // Applied at once; the SDK only queues the request and reports the outcome as a command
        // message.
        this.alias = alias;
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    public synchronized String getAlias() {
        return alias;
    }
}
