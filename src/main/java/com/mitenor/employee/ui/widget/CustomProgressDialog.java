package com.mitenor.employee.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.mitenor.employee.R;
import com.mitenor.employee.utils.pullrefreshview.LoadingImage;

/**
 * The loading dialog of BaseActivity: a turning mark and "加载中...". Wraps an AlertDialog like
 * BaseAlertDialog, but shows only when show() is called.
 */
public class CustomProgressDialog {

    private Context context;
    private AlertDialog alertDialog;

    public CustomProgressDialog(Context context) {
        this.context = context;
        // The dialog is created here but only shown by show().
        alertDialog = new AlertDialog.Builder(context).create();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        alertDialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        // show() must come before setContentView, as in BaseAlertDialog.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The window background is cleared so only the layout's own drawing shows.
        window.setBackgroundDrawableResource(R.color.transparent);
        // The content is set on every show, after the window exists.
        window.setContentView(R.layout.widget_progress_dialog);
        LoadingImage.show(context, (ImageView) window.findViewById(R.id.widget_progress_image));
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
