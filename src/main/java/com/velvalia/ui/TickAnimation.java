/*
 * Drives the success check mark drawn by SuccessTickView, setting its two stroke widths from the
 * animation's progress and redrawing after each change. Nothing changes until progress 0.54. From
 * there the left stroke grows, the right stroke starts at 0.65, the left shrinks back from 0.7,
 * and after 0.84 both settle at their final widths.
 */
package com.velvalia.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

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
        if (0.54D < interpolatedTime && 0.7D >= interpolatedTime) {
            this.tickView.leftRectGrowMode = true;
            float maxWidth = this.tickView.leftRectMaxWidth;
            // 0.16 is the span from 0.54 to 0.7, so at 0.62 the left stroke is half its maximum.
            float progress = (interpolatedTime - 0.54F) / 0.16F;
            this.tickView.leftRectWidth = maxWidth * progress;
            threshold = 0.65D;
            if(interpolatedTime > threshold) {
                maxWidth = this.tickView.rightRectMaxWidth;
                // 0.19 is the span from 0.65 to 0.84, so the right stroke keeps growing across
                // this branch and the next one, reaching its maximum at 0.84.
                progress = (interpolatedTime - 0.65F) / 0.19F;
                this.tickView.rightRectWidth = maxWidth * progress;
            }

            this.tickView.invalidate();
        } else if (0.7D < interpolatedTime && 0.84D >= interpolatedTime) {
            this.tickView.leftRectGrowMode = false;
            float width = this.tickView.leftRectMaxWidth;
            float progress = (interpolatedTime - 0.7F) / 0.14F;
            // The left stroke shrinks from its maximum toward zero but is clamped at
            // leftRectMinWidth below; at 0.77 it is half the maximum, unless that is less than the
            // minimum.
            this.tickView.leftRectWidth = width * (1.0F - progress);
            if(this.tickView.leftRectWidth < this.tickView.leftRectMinWidth) {
                width = this.tickView.leftRectMinWidth;
            } else {
                width = this.tickView.leftRectWidth;
            }

            this.tickView.leftRectWidth = width;
            width = this.tickView.rightRectMaxWidth;
            progress = (interpolatedTime - 0.65F) / 0.19F;
            this.tickView.rightRectWidth = width * progress;
            this.tickView.invalidate();
        } else if (0.84D < interpolatedTime && 1.0F >= interpolatedTime) {
            this.tickView.leftRectGrowMode = false;
            float minWidth = this.tickView.leftRectMinWidth;
            float range = this.tickView.leftRectFinalWidth - this.tickView.leftRectMinWidth;
            float progress = (interpolatedTime - 0.84F) / 0.16F;
            // The left stroke grows from its minimum to its final width while the right shrinks
            // from its maximum to its final width; at 1.0 both equal their final values.
            this.tickView.leftRectWidth = minWidth + range * progress;
            float finalWidth = this.tickView.rightRectFinalWidth;
            float rightRange = this.tickView.rightRectMaxWidth - this.tickView.rightRectFinalWidth;
            float rightProgress = (interpolatedTime - 0.84F) / 0.16F;
            this.tickView.rightRectWidth = finalWidth + rightRange * (1.0F - rightProgress);
            this.tickView.invalidate();
        }

    }
}
