/*
 * Draws a green check mark as two rectangles rotated 45 degrees around the view centre; onDraw
 * reads the bar lengths leftRectWidth and rightRectWidth, which the animation changes.
 * startTickAnim zeroes both lengths, redraws, then starts a 750 ms animation after a 100 ms delay.
 */
package com.velvalia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The success tick of SweetAlertDialog: two bars at 45 degrees whose lengths TickAnimation drives.
 */
public class SuccessTickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thickness;
    /**
     * Chooses how onDraw anchors the short bar: when set, the bar's outer edge stays put; when
     * clear, the bar ends at the corner.
     */
    boolean leftRectGrowMode;
    float leftRectWidth;
    float rightRectWidth;
    final float leftRectMaxWidth;
    final float leftRectMinWidth;
    final float leftRectFinalWidth;
    final float rightRectMaxWidth;
    final float rightRectFinalWidth;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All sizes are dp scaled by density; at density 2 the bars are 6 px thick and the long
        // bar can reach 68 px.
        float density = getResources().getDisplayMetrics().density;
        thickness = 3 * density;
        leftRectMaxWidth = 22 * density;
        leftRectMinWidth = 8 * density;
        leftRectFinalWidth = 14 * density;
        rightRectMaxWidth = 34 * density;
        rightRectFinalWidth = 28 * density;
        paint.setColor(0xFF5CB85C);
    }

    public void startTickAnim() {
        leftRectWidth = 0;
        rightRectWidth = 0;
        invalidate();
        Animation tick = new TickAnimation(this);
        tick.setDuration(750);
        tick.setStartOffset(100);
        startAnimation(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before rotation, the corner where the bars meet sits one thickness right of centre and a
        // third of the long bar's maximum below it.
        float cornerX = getWidth() / 2f + thickness;
        float cornerY = getHeight() / 2f + rightRectMaxWidth / 3;
        canvas.save();
        canvas.rotate(45, getWidth() / 2f, getHeight() / 2f);
        // While growing, the short bar extends from its outer end towards the corner.
        float leftEnd = leftRectGrowMode ? cornerX - leftRectMaxWidth + leftRectWidth : cornerX;
        // At density 1, a width of 10 in grow mode spans cornerX - 22 to cornerX - 12; without
        // grow mode the same width spans cornerX - 10 to cornerX.
        canvas.drawRect(leftEnd - leftRectWidth, cornerY - thickness, leftEnd, cornerY, paint);
        // The long bar rises from the corner by rightRectWidth; after rotation the two bars form
        // the tick.
        canvas.drawRect(cornerX - thickness, cornerY - rightRectWidth, cornerX, cornerY, paint);
        canvas.restore();
    }
}
