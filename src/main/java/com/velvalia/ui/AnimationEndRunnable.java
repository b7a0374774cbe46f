/*
 * Finishes a dialog close after its exit animation: it calls the plain Dialog cancel when the
 * close was started as a cancel, and plain dismiss otherwise.
 */
package com.velvalia.ui;

class AnimationEndRunnable implements Runnable
    {
        final DismissAnimationListener listener;

        AnimationEndRunnable(DismissAnimationListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void run()
        {
            if (listener.dialog.closingWithCancel)
            {
                listener.dialog.superCancel();
            }
            else
            {
                listener.dialog.superDismiss();
            }
        }
    }
