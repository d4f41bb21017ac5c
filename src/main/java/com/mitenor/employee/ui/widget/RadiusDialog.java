package com.mitenor.employee.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mitenor.employee.R;

/**
 * Wraps an AlertDialog whose whole window shows the caller's view; the rounded look comes from
 * that view's background. Unlike BaseAlertDialog it is not shown until show() is called, and it
 * can be shown again after dismiss().
 */
public class RadiusDialog {

    /**
     * One dialog per wrapper, reused by every show() and dismiss().
     */
    private AlertDialog alertDialog;

    public RadiusDialog(Context context, View content, int themeResId) {
        this(context, content, themeResId, false);
    }

    /**
     * @param noDim true when the screen behind dims itself, so the window adds no dim of its own
     */
    public RadiusDialog(Context context, View content, int themeResId, boolean noDim) {
        alertDialog = new AlertDialog.Builder(context, themeResId).create();
        // create() builds the dialog's own content first, so the caller's view replaces it after.
        alertDialog.create();
        Window window = alertDialog.getWindow();
        // Without a transparent window background the theme's background would show around the
        // view's rounded corners.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(content);
        if (noDim) {
            // Only the window's own dim is removed; the theme still decides the rest of the look.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void cancel() {
        // A cancel also dismisses, so the dismiss listener runs either way.
        alertDialog.cancel();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        alertDialog.setOnDismissListener(listener);
    }
}
