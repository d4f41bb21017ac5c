// Stand-in for Getui's GTCmdMessage (SDK not served): the result of a command, told apart by its action code.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action=" + action + ", appid=" + getAppid() + ", clientId=" + getClientId() + "}";
    }
}
