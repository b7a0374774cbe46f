/*
 * Draws a battery icon on the canvas: an outlined body, a cap on the right, a fill whose width
 * follows the percent, and a bolt while charging. Each setter stores its state and calls
 * invalidate, so the next onDraw repaints from the new state.
 */
package com.lorsatec.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A battery gauge filled to the given percent; green with a bolt while charging, red when low. */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path bolt = new Path();
    private int percent;
    private boolean charging;
    private int color = Color.WHITE;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        // Clamps the value to 0..100 so the fill never runs past the body. For example, 130
        // becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /** Draws the outline and the normal fill in this colour instead of white. */
    public void setSingleColor(int color) {
        this.color = color;
        invalidate();
    }

    public void charge() {
        charging = true;
        invalidate();
    }

    public void unCharge() {
        charging = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Makes the outline a tenth of the height, but at least 2 px. For example, h=40 gives 4
        // and h=12 gives 2.
        float stroke = Math.max(2f, h / 10);
        float capWidth = w / 12;
        // Gives the rightmost twelfth of the width to the cap, so the body ends where the cap
        // begins.
        float bodyRight = w - capWidth;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Insets the outline by half the stroke so that the whole stroke stays inside the view.
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, h / 3, w, h * 2 / 3, paint);

        // Charging takes priority over a low level. At 20% or less the fill is red; otherwise it
        // uses the single colour.
        paint.setColor(charging ? Color.GREEN : (percent <= 20 ? Color.RED : color));
        float inner = stroke * 1.5f;
        // Insets the fill 1.5 strokes from the edges, leaving a gap inside the outline. For
        // example, w=120 and h=40 give stroke 4, inner 6 and bodyRight 110, so at 50% the fill
        // spans x 6..55.
        rect.set(inner, inner, inner + (bodyRight - 2 * inner) * percent / 100f, h - inner);
        canvas.drawRect(rect, paint);

        if (charging) {
            // Centres the bolt on the body rather than on the whole view. Its six points zigzag
            // from the top inset to the bottom inset.
            float cx = bodyRight / 2;
            bolt.reset();
            bolt.moveTo(cx + w / 20, inner);
            bolt.lineTo(cx - w / 10, h / 2 + h / 12);
            bolt.lineTo(cx, h / 2 + h / 12);
            bolt.lineTo(cx - w / 20, h - inner);
            bolt.lineTo(cx + w / 10, h / 2 - h / 12);
            bolt.lineTo(cx, h / 2 - h / 12);
            bolt.close();
            paint.setColor(Color.YELLOW);
            canvas.drawPath(bolt, paint);
        }
    }
}
