/*
 * Wraps an AlertDialog that is shown at once and then given a custom layout on a transparent
 * background, with a title, a message and two text buttons. Every constructor stores its arguments
 * before calling creatDialog, which reads them, so those fields must be set first. Callers set the
 * title, message and click listeners after construction, and dismiss closes the dialog.
 */
package com.mitenor.employee.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.employee.R;

public class BaseAlertDialog {

    TextView titleView;
    LinearLayout buttonLayout;
    TextView messageView;
    Context context;
    AlertDialog alertDialog;
    /**
     * A value of 1 makes the dialog non-cancelable and hides the negative button. Any other value,
     * including the default 0, leaves cancelability to the cancelable field.
     */
    int dialog_type;
    private TextView dialog_buttom_no, dialog_buttom_ok;
    private String ok_text;
    private String no_text;
    /**
     * Read only when dialog_type is not 1. False makes the dialog non-cancelable, and true leaves
     * the builder's default.
     */
    private boolean cancelable = true;

    public BaseAlertDialog(Context context) {
        this.context = context;
        creatDialog();

    }
    /**
     *
     * @param context
     * @param dialog_type  1 屏蔽键
     * @param ok_text
     * @param no_text
     */
    public BaseAlertDialog(Context context, int dialog_type, String ok_text, String no_text) {
        this.context = context;
        this.dialog_type = dialog_type;
        this.no_text = no_text;
        this.ok_text = ok_text;
        creatDialog();

    }
    public BaseAlertDialog(Context context, int dialog_type, String ok_text, String no_text,boolean cancelable) {
        this.context = context;
        this.dialog_type = dialog_type;
        this.no_text = no_text;
        this.ok_text = ok_text;
        this.cancelable = cancelable;
        creatDialog();

    }

    private void creatDialog() {
        alertDialog = new AlertDialog.Builder(context).create();
        if (1 == dialog_type)
            alertDialog.setCancelable(false);
        else  if(!cancelable)
            alertDialog.setCancelable(cancelable);
        // The dialog is shown before its window content is replaced, so the findViewById calls
        // below look up views in the custom layout that is now on screen.
        alertDialog.show();

        Window window = alertDialog.getWindow();

        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.base_dialog_layout);

        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.message);

        dialog_buttom_no = (TextView) window
                .findViewById(R.id.dialog_buttom_no);
        // A null no_text or ok_text keeps the layout's default text.
        if (no_text != null)
            dialog_buttom_no.setText(no_text);
        // With type 1 only the positive button stays visible.
        if(1 == dialog_type)
        dialog_buttom_no.setVisibility(View.GONE);

        dialog_buttom_ok = (TextView) window
                .findViewById(R.id.dialog_buttom_ok);
        if (ok_text != null)
            dialog_buttom_ok.setText(ok_text);

    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * An empty or null title hides the view instead of showing blank text. A later non-empty call
     * sets the text but does not make the view visible again.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    /**
     * Works the same way as setTitle(String): empty or null hides the message view, and nothing
     * here shows it again.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
    }

    /**
     * The text argument is ignored; the button label comes only from the constructor, or is the
     * layout's 确定 when the constructor gives none.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        dialog_buttom_ok.setOnClickListener(listener);
    }

    /**
     * The text argument is ignored, as it is in setPositiveButton. The listener goes only to the
     * no button.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        dialog_buttom_no.setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

}
