/*
 * Gives a pressed view a brief shrink-and-return effect around its center.
 */
package com.mx.talbetia.lord.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ServiceDialog {

    /** 按钮点击缩放动画：缩到 scale 再还原 */
    public static void ButtonClickZoomInAnimation(View view, float scale) {
        ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(100);
        // One repeat in REVERSE mode plays the scale back, so the view ends at full size after 200
        // ms.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
