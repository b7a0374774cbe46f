/*
 * Fades the whole dialog window rather than a single view, by setting the window's alpha to one
 * minus the animation progress and reapplying the attributes.
 */
package com.velvalia.ui;

import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class WindowFadeAnimation extends Animation
{
    final SweetAlertDialog dialog;

    WindowFadeAnimation(SweetAlertDialog parent)
    {
        super();
        dialog = parent;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        Window window                                   = dialog.getWindow();
        WindowManager.LayoutParams attributes           = window.getAttributes();
        // At progress 0.25 the window's alpha is 0.75, and it reaches 0 when the animation ends;
        // the Transformation argument is not used.
        attributes.alpha                                = 1.0F - interpolatedTime;
        Window targetWindow                             = dialog.getWindow();
        targetWindow.setAttributes(attributes);
    }
}
