/*
 * Listens for the end of SweetAlertDialog's exit animation, then hides the content and posts the
 * final cancel or dismiss to the content view's queue.
 */
package com.velvalia.ui;

import android.view.View;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener
{
    final SweetAlertDialog dialog;

    DismissAnimationListener(SweetAlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        dialog.contentView.setVisibility(View.GONE);
        // Posting runs the close after this animation callback has returned rather than inside it.
        dialog.contentView.post((Runnable)(new AnimationEndRunnable(this)));
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
