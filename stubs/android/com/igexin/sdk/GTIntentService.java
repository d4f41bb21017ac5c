// Stand-in for Getui's GTIntentService (SDK not served): the app's push callbacks; an intent carrying a message in MESSAGE is handed to the matching callback, as the SDK's service delivers it.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    /** Extra holding the delivered message (a GTTransmitMessage, GTCmdMessage or GTNotificationMessage). */
    public static final String MESSAGE = "message";

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * Client id, pid, online state and clicks are never dispatched here, though the SDK does
     * deliver them.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Object message = intent == null ? null : intent.getSerializableExtra(MESSAGE);
        if (message instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) message);
        } else if (message instanceof GTCmdMessage) {
            onReceiveCommandResult(this, (GTCmdMessage) message);
        } else if (message instanceof GTNotificationMessage) {
            onNotificationMessageArrived(this, (GTNotificationMessage) message);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
