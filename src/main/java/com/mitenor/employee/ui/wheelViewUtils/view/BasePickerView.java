/*
 * A bottom sheet that is laid over the Activity's content view. The constructor inflates
 * widget_picker and wires its cancel, submit and background taps. Subclasses add wheels with
 * addWheel and read them in onSubmit. show attaches the root view and slides the content in.
 * dismiss slides it out and removes the root view only after the animation, through the shared
 * remover.
 */
package com.mitenor.employee.ui.wheelViewUtils.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.ui.wheelViewUtils.utils.PickerViewAnimateUtil;

/**
 * 底部弹出的选择框：盖在 Activity 内容上，顶部一行“取消 / 标题 / 确定”，下面是滚轮。
 */
public abstract class BasePickerView {

    protected Context context;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private View contentContainer;
    private LinearLayout wheels;
    private TextView tvTitle;
    private boolean cancelable;
    /**
     * A single Runnable instance, so show can cancel a removal that dismiss has already posted.
     */
    private final Runnable remover = new Runnable() {
        @Override
        public void run() {
            decorView.removeView(rootView);
        }
    };

    public BasePickerView(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws a ClassCastException.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against decorView for its layout params but not attached. show adds it.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_picker, decorView, false);
        contentContainer = rootView.findViewById(R.id.widget_picker_content);
        wheels = (LinearLayout) rootView.findViewById(R.id.widget_picker_wheels);
        tvTitle = (TextView) rootView.findViewById(R.id.widget_picker_title);
        rootView.findViewById(R.id.widget_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // onSubmit runs before dismiss, so the listener gets the choice as the slide-out begins.
        rootView.findViewById(R.id.widget_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
        // A tap on the dimmed area closes the picker only when it is cancelable.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Called when 确定 is tapped, before the picker closes.
     */
    protected abstract void onSubmit();

    protected void addWheel(WheelView wheel) {
        // Width 0 with weight 1 gives each wheel an equal share of the row.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    private boolean isShowing() {
        // Being attached counts as showing, and this stays true during the slide-out until remover
        // runs.
        return rootView.getParent() != null;
    }

    public void show() {
        // A show during the slide-out keeps the picker on the screen.
        decorView.removeCallbacks(remover);
        if (!isShowing()) {
            // A view can have only one parent, so the root view is added only when it is not
            // already attached.
            decorView.addView(rootView);
        }
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        Animation out = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(out);
        // Taken off the screen once the slide-out has run.
        decorView.postDelayed(remover, out.getDuration());
    }
}
