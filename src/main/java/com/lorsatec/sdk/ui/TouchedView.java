/*
 * Shows a camera in an ImageView. Frames from the device are posted to the main looper and set as
 * the image. The image matrix is rebuilt as a stretch-to-view scale followed by the ZoomGesture
 * matrix whenever a frame arrives, the size changes or a gesture moves the picture.
 * getCurrentBitmap renders the view itself, so its copy includes the zoom.
 */
package com.lorsatec.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

/** Shows the software-decoded frames of one camera; pinch to zoom, drag to pan. */
public class TouchedView extends ImageView implements IAVListener {
    /**
     * Routes every frame onto the main thread, because views may only be changed there.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * The ZoomGesture calls applyMatrix after each change it makes.
     */
    private final ZoomGesture zoom = new ZoomGesture(this, this::applyMatrix);
    private P2PDev device;
    private Bitmap lastFrame;

    public TouchedView(Context context) {
        this(context, null);
    }

    public TouchedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX, ImageView draws using the matrix that applyMatrix sets.
        setScaleType(ScaleType.MATRIX);
    }

    public void attachCamera(P2PDev dev, int channel) {
        attachCamera(dev, null, 0, channel);
    }

    /** Also posts (what, channel, 1, dev) to the handler when the view is tapped. */
    public void attachCamera(P2PDev dev, Handler handler, int what, int channel) {
        deattachCamera();
        this.device = dev;
        // The tap message carries arg1 = channel, arg2 = 1 and obj = the device at tap time.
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

    public Bitmap getLastFrame() {
        return lastFrame;
    }

    /** The picture as shown, zoom included. */
    public Bitmap getCurrentBitmap() {
        // Returns null before layout or before the first frame. Bitmap.createBitmap rejects a zero
        // width or height.
        if (getWidth() == 0 || getHeight() == 0 || getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Allocates a new 4-byte-per-pixel bitmap on every call; a 1280x720 view needs about 3.7
        // MB.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Re-applies the matrix, since a new frame may have a different intrinsic size.
        applyMatrix();
    }

    @Override
    public void updateAVInfo(int type, Object dev, int arg1, int arg2) {
    }

    @Override
    public void updateAVInfo2(int type, Object dev, int arg1, int arg2) {
    }

    @Override
    public void updateVFrame(final Bitmap bmp, final Object dev) {
        uiHandler.post(() -> {
            // Checks the device on the main thread when the post runs, so a frame queued before a
            // camera switch is dropped.
            if (dev != device || bmp == null) {
                return;
            }
            lastFrame = bmp;
            setImageBitmap(bmp);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = zoom.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    /** Stretches the picture over the view, then applies the zoom. */
    private void applyMatrix() {
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        Matrix m = new Matrix();
        // Scales x and y separately, so the aspect ratio is not kept. For example, a 640x360 frame
        // in a 1080x810 view gives 1.6875 and 2.25.
        m.setScale((float) getWidth() / getDrawable().getIntrinsicWidth(),
                (float) getHeight() / getDrawable().getIntrinsicHeight());
        // Applies the zoom after the stretch, so it works in view coordinates, which match
        // ZoomGesture's focus points and fit bounds.
        m.postConcat(zoom.matrix);
        setImageMatrix(m);
    }
}
