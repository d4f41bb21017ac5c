// Stand-in for Getui's GTNotificationMessage (SDK not served): a notification the SDK shows itself (the app reads none of it).
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
}
