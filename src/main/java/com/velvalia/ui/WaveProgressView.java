/*
 * Animates while attached: onAttachedToWindow posts message 1911 to the redraw handler after
 * redrawDelay ms, and onDetachedFromWindow removes it. Each onDraw advances the wave phase, so the
 * motion comes from repeated draws, not from setProgress. The setters store the style or progress
 * and request a redraw.
 */
package com.velvalia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round level indicator: a moving wave filled up to the progress (0..100) over a background
 * drawable, with a label in the middle.
 */
public class WaveProgressView extends View {

    /**
     * Milliseconds before the first redraw message after the view is attached.
     */
    long redrawDelay = 60;

    private final WaveRedrawHandler redrawHandler = new WaveRedrawHandler(this);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private Drawable waveBackground;
    private int progress;
    private String text = "";
    private int minAmplitude;
    /**
     * With the defaults 0 and 10, the wave height swings between 0 and 10 px.
     */
    private int maxAmplitude = 10;
    private float phase;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(0xFF, 0xDF, 0x3F));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    public void setWaveBackground(Drawable drawable) {
        waveBackground = drawable;
        invalidate();
    }

    /** The wave height swings between these two amplitudes, in pixels. */
    public void setRange(int min, int max) {
        minAmplitude = min;
        maxAmplitude = max;
    }

    public void setWaveColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        wavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setTextStyle(String color, int size) {
        textPaint.setColor(Color.parseColor(color));
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setProgress(int progress, String text) {
        // Progress is clamped to 0..100, and null text becomes empty so drawText never gets null.
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The message code must match the one removed on detach, or redraws continue after the
        // view is gone.
        redrawHandler.sendEmptyMessageDelayed(1911, redrawDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        redrawHandler.removeMessages(1911);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (waveBackground != null) {
            waveBackground.setBounds(0, 0, w, h);
            waveBackground.draw(canvas);
        }
        if (progress > 0) {
            // The phase moves 0.3 radians per drawn frame and wraps at 2π; with progress 0 it does
            // not move.
            phase = (phase + 0.3f) % (float) (2 * Math.PI);
            // 0.5 + 0.5·sin maps to 0..1, so the amplitude runs from minAmplitude to maxAmplitude;
            // with 0 and 10 at phase 0 it is 5.
            float amplitude = minAmplitude + (maxAmplitude - minAmplitude) * (0.5f + 0.5f * (float) Math.sin(phase));
            // The level is measured from the top: progress 25 on a 200 px view gives 150, filling
            // the lower quarter.
            float level = h - h * progress / 100f;
            wavePath.reset();
            // The path starts at the bottom-left and ends bottom-right, so close() seals the fill
            // along the bottom edge.
            wavePath.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                // One full sine period spans the width, sampled every 4 px; Math.max avoids
                // dividing by zero when the width is 0.
                wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(w, 1) + phase));
            }
            wavePath.lineTo(w, h);
            wavePath.close();
            canvas.save();
            // The clip keeps crests that rise above the top from drawing outside the view when
            // progress is near 100.
            canvas.clipRect(0, 0, w, h);
            canvas.drawPath(wavePath, wavePaint);
            canvas.restore();
        }
        // Subtracting half of ascent plus descent centres the text's glyph height vertically on
        // the view.
        canvas.drawText(text, w / 2f, h / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
