/*
 * Builds and shows a custom-layout AlertDialog with a title, two buttons and a close icon. The
 * button labelled with ok_text can be greyed out and left inert. The four-argument constructor
 * stores the labels and the revoke flag before creatDialog reads them; the one-argument
 * constructor leaves them null and the flag false. Listeners are attached afterwards through the
 * setters.
 */
package com.mitenor.employee.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.employee.R;

public class CancelAlertDialog {

    TextView titleView;
    Context context;
    AlertDialog alertDialog;
    private Button bt_yawp_course, bt_cancel_course;
    private ImageView iv_close;
    private String ok_text;
    private String no_text;
    /**
     * When false, bt_cancel_course gets a grey background, and setNegativeButton clears its
     * listener instead of attaching one.
     */
    private boolean mShowRevoke;

    public CancelAlertDialog(Context context) {
        this.context = context;
        creatDialog();

    }

    /**
     * 默认提示框.<br>
     * 简述：默认提示框.<br>
     * 详述：默认提示框.<br>
     *
     * @param context
     * @param no_text    左按钮文字（带有返回的）
     * @param ok_text    右按钮文字
     * @param showRevoke 是否显示撤销按钮.
     */
    public CancelAlertDialog(Context context, String no_text, String ok_text, boolean showRevoke) {
        this.context = context;
        this.no_text = no_text;
        this.ok_text = ok_text;
        this.mShowRevoke = showRevoke;
        creatDialog();

    }

    private void creatDialog() {
        alertDialog = new AlertDialog.Builder(context).create();

        // The dialog is shown before the content view is set, so the lookups below find views in
        // the displayed custom layout.
        alertDialog.show();

        Window window = alertDialog.getWindow();

        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.cancel_dialog_layout);

        titleView = (TextView) window.findViewById(R.id.title);

        bt_yawp_course = (Button) window.findViewById(R.id.bt_yawp_course);

        iv_close = (ImageView) window.findViewById(R.id.iv_close);

        bt_cancel_course = (Button) window.findViewById(R.id.bt_cancel_course);
        // The labels cross over: ok_text goes on bt_cancel_course, and no_text goes on
        // bt_yawp_course, which is the button setPositiveButton wires.
        bt_cancel_course.setText(ok_text);
        bt_yawp_course.setText(no_text);
        // 判断，如果是撤销按钮，按钮可以点击，否则按钮置灰.
        if (!mShowRevoke) {
            bt_cancel_course.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
        }

    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

    }

    /**
     * Attaches to bt_yawp_course, the button labelled with no_text. The text argument is ignored.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        bt_yawp_course.setOnClickListener(listener);
    }

    /**
     * The text argument is ignored. While revoke is off, the greyed button gets a null listener,
     * so clicks on it do nothing.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        if (!mShowRevoke) {
            bt_cancel_course.setOnClickListener(null);
        } else {
            bt_cancel_course.setOnClickListener(listener);
        }

    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    /**
     * Wires the close icon. No listener is set on it unless this is called.
     */
    public void setImageButton(View.OnClickListener listener) {
        iv_close.setOnClickListener(listener);

    }

}
