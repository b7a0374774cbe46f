package com.velvalia.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Draws the tick by animating the two rect widths of SuccessTickView across three time windows.
 * Times up to 0.54 change nothing.
 */
class TickAnimation extends Animation {

    final SuccessTickView tickView;

    TickAnimation(SuccessTickView tickView) {
        super();
        this.tickView = tickView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        double threshold;
        // From 0.54 to 0.7 the left rect grows from 0 to its maximum. After 0.65 the right rect
        // also starts growing. At t = 0.7 left = max and right = max × 0.05/0.19, about 0.26 of
        // max.
        if (0.54D < (double)interpolatedTime && 0.7D >= (double)interpolatedTime) {
            this.tickView.leftRectGrowMode = true;
            SuccessTickView view = this.tickView;
            float maxWidth = this.tickView.leftRectMaxWidth;
            float progress = (interpolatedTime - 0.54F) / 0.16F;
            view.leftRectWidth = maxWidth * progress;
            threshold = 0.65D;
            if((double)interpolatedTime > threshold) {
                view = this.tickView;
                maxWidth = this.tickView.rightRectMaxWidth;
                progress = (interpolatedTime - 0.65F) / 0.19F;
                view.rightRectWidth = maxWidth * progress;
            }

            this.tickView.invalidate();
        } else if (0.7D < (double)interpolatedTime && 0.84D >= (double)interpolatedTime) {
            this.tickView.leftRectGrowMode = false;
            SuccessTickView view = this.tickView;
            float width = this.tickView.leftRectMaxWidth;
            float progress = (interpolatedTime - 0.7F) / 0.14F;
            view.leftRectWidth = width * (1.0F - progress);
            SuccessTickView target = this.tickView;
            if(target.leftRectWidth < this.tickView.leftRectMinWidth) {
                width = this.tickView.leftRectMinWidth;
            } else {
                width = target.leftRectWidth;
            }

            target.leftRectWidth = width;
            view = this.tickView;
            width = this.tickView.rightRectMaxWidth;
            progress = (interpolatedTime - 0.65F) / 0.19F;
            view.rightRectWidth = width * progress;
            this.tickView.invalidate();
        } else if (0.84D < (double)interpolatedTime && 1.0F >= interpolatedTime) {
            this.tickView.leftRectGrowMode = false;
            SuccessTickView leftView = this.tickView;
            float minWidth = this.tickView.leftRectMinWidth;
            float range = this.tickView.leftRectFinalWidth - this.tickView.leftRectMinWidth;
            float progress = (interpolatedTime - 0.84F) / 0.16F;
            leftView.leftRectWidth = minWidth + range * progress;
            SuccessTickView rightView = this.tickView;
            float finalWidth = this.tickView.rightRectFinalWidth;
            float rightRange = this.tickView.rightRectMaxWidth - this.tickView.rightRectFinalWidth;
            float rightProgress = (interpolatedTime - 0.84F) / 0.16F;
            rightView.rightRectWidth = finalWidth + rightRange * (1.0F - rightProgress);
            this.tickView.invalidate();
        }

    }
}
