/*
 * Counterpart of PlayAnimationListener: it stops the current page's scanning frame animation when
 * the transition starts and rewinds it to the first frame when the transition ends.
 */
package com.pelvavik.wizard;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

class StopAnimationListener implements Animation.AnimationListener {
    final ActivityWizard wizard;

    StopAnimationListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AnimationDrawable ad = null;
        // A null image skips the step; otherwise the drawable must be an AnimationDrawable, or the
        // cast throws ClassCastException.
        ImageView iv = wizard.findScanningImage(wizard.pageAnimator.getCurrentView());
        if (iv != null) {
            ad = (AnimationDrawable) iv.getDrawable();
            ad.stop();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AnimationDrawable ad = null;
        ImageView iv = wizard.findScanningImage(wizard.pageAnimator.getCurrentView());
        if (iv != null) {
            ad = (AnimationDrawable) iv.getDrawable();
            ad.selectDrawable(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
