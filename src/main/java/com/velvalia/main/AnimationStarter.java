/*
 * Runnable that starts the frame animation of the UserGuideDialog it was built with, when it is
 * run.
 */
package com.velvalia.main;

class AnimationStarter implements Runnable {
    final UserGuideDialog guide;

    AnimationStarter(UserGuideDialog userGuideDialog) {
        this.guide = userGuideDialog;
    }

    @Override
    public void run() {
        this.guide.animation.start();
    }
}
