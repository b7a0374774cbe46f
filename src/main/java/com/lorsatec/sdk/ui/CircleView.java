/*
 * Draws a single stroked arc inside the largest square that fits, centred in the view. The angle
 * is set directly or by CircleViewAnimation, which reads it through getAngle and writes it through
 * setAngle.
 */
package com.lorsatec.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A progress ring: an arc of the given angle (0 to 360 degrees) drawn clockwise from the top. */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    float getAngle() {
        return angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the round stroke is not clipped at the view's
        // edges.
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        // Centres the square in a non-square view. For example, a 200x100 view gives size 100 and
        // shifts the oval 50 px to the right.
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        // In Canvas angles, -90 degrees is the top. A negative sweep draws the arc the other way
        // round.
        canvas.drawArc(oval, -90, angle, false, paint);
    }
}
