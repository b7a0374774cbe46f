/*
 * Registers as an AV listener of one P2PDev and draws each frame stretched over the whole texture,
 * using lockCanvas and unlockCanvasAndPost. It keeps the last frame so the nested
 * SurfaceTextureListener can repaint it when the texture appears or is resized. ZoomGesture's
 * matrix is applied with setTransform, so zoom and pan move the rendered texture, not the bitmap.
 */
package com.lorsatec.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

/** Shows the frames of one camera on a texture; pinch to zoom, drag to pan. */
public class TouchedTextureView extends TextureView implements IAVListener {

    /** Draws the last frame again whenever the texture (re)appears. */
    public static class TouchedSurfaceTextureListener implements TextureView.SurfaceTextureListener {
        /**
         * Needs the outer view to reach its lastFrame and its private drawFrame.
         */
        private final TouchedTextureView view;

        public TouchedSurfaceTextureListener(TouchedTextureView view) {
            this.view = view;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            view.drawFrame(view.lastFrame);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            view.drawFrame(view.lastFrame);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * On every gesture change, hands the same shared matrix object to setTransform.
     */
    private final ZoomGesture zoom = new ZoomGesture(this, () -> setTransform(this.zoom.matrix));
    private final Rect dest = new Rect();
    private P2PDev device;
    /**
     * Volatile so that a frame stored by updateVFrame is visible to the surface callbacks, which
     * may run on another thread.
     */
    private volatile Bitmap lastFrame;

    public TouchedTextureView(Context context) {
        this(context, null);
    }

    public TouchedTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachCamera(P2PDev dev, int channel) {
        attachCamera(dev, null, 0, channel);
    }

    /** Also posts (what, channel, 1, dev) to the handler when the view is tapped. */
    public void attachCamera(P2PDev dev, Handler handler, int what, int channel) {
        // Unregisters from any earlier device first, so the view never receives frames from two
        // cameras.
        deattachCamera();
        this.device = dev;
        // The tap message carries arg1 = channel, arg2 = 1 and obj = the device field as it is at
        // tap time. Channel is used only here.
        if (handler != null) setOnClickListener(v -> handler.obtainMessage(what, channel, 1, device).sendToTarget());
        dev.regAVListener(this);
    }

    public void deattachCamera() {
        if (device != null) {
            device.unregAVListener(this);
            device = null;
        }
    }

    public void setLongClickToCenterEnable(boolean enable) {
        zoom.longClickToCenter = enable;
    }

    @Override
    public void updateAVInfo(int type, Object dev, int arg1, int arg2) {
    }

    @Override
    public void updateAVInfo2(int type, Object dev, int arg1, int arg2) {
    }

    @Override
    public void updateVFrame(Bitmap bmp, Object dev) {
        // Drops frames from any other device, compared by identity, such as one still arriving
        // after a camera switch.
        if (dev != device || bmp == null) {
            return;
        }
        lastFrame = bmp;
        drawFrame(bmp);
    }

    /**
     * Synchronized so that updateVFrame and the surface callbacks never lock the canvas at the
     * same time. Returns false when there is no bitmap, when the texture is not available yet, or
     * when lockCanvas gives null.
     */
    private synchronized boolean drawFrame(Bitmap bmp) {
        if (bmp == null || !isAvailable()) {
            return false;
        }
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return false;
        }
        // Clears to black first, then scales the bitmap to the full view without keeping its
        // aspect ratio.
        canvas.drawColor(Color.BLACK);
        dest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bmp, null, dest, null);
        // Must follow every successful lockCanvas. Posting the canvas is what puts the frame on
        // screen.
        unlockCanvasAndPost(canvas);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = zoom.onTouchEvent(event);
        // ZoomGesture always returns true, so the view keeps getting the gesture. The super call
        // still runs so the click listener can fire.
        return super.onTouchEvent(event) || handled;
    }
}
