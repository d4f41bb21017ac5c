/*
 * Plays the pull-to-refresh animation resource on the given image view, replacing its default
 * easing with a linear interpolator so the motion keeps one constant speed.
 */
package com.mitenor.employee.utils.pullrefreshview;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.mitenor.employee.R;

public class LoadingImage {

    public static void show(Context context, ImageView imageView) {
        // The animation is reloaded on every call, so each view gets its own instance.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.pulltorefresh);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.startAnimation(operatingAnim);
    }

}
