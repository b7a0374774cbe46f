/*
 * Page-animation listener that rewinds the current page's scanning image to its first frame when
 * the transition starts, and starts that frame animation when the transition ends.
 */
package com.pelvavik.wizard;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

class PlayAnimationListener implements Animation.AnimationListener {
    final ActivityWizard wizard;

    PlayAnimationListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AnimationDrawable ad = null;
        // A null image skips the step; a non-null image must hold an AnimationDrawable, or the
        // cast throws ClassCastException.
        ImageView iv = wizard.findScanningImage(wizard.pageAnimator.getCurrentView());
        if (iv != null) {
            ad = (AnimationDrawable) iv.getDrawable();
            ad.selectDrawable(0);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AnimationDrawable ad = null;
        ImageView iv = wizard.findScanningImage(wizard.pageAnimator.getCurrentView());
        if (iv != null) {
            ad = (AnimationDrawable) iv.getDrawable();
            ad.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
