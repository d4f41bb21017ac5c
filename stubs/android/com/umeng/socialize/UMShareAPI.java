// Stand-in for Umeng's UMShareAPI (share SDK not served): the instance, and a share through the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Shares a link card (title, text, picture, link) through the system share sheet: the text
     * carries the link, the picture address goes in as the preview clip (TakeFriendsActivity).
     */
    public void share(Activity activity, String title, String text, String imageUrl, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        intent.setClipData(ClipData.newRawUri(title, Uri.parse(imageUrl)));
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
