// Stand-in for the 360-degree (fisheye) video player com.AVS360.Avisonic.player.SphericalVideoPlayer
// (not served by any registry). A plain TextureView: the decoder draws into the Surface made from
// its texture and the view shows it as given, without dewarping. Method names are those the app
// calls, obfuscated ones included.
package com.AVS360.Avisonic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.io.InputStream;

public class SphericalVideoPlayer extends TextureView {
    /** Message sent to the attach handler when the decode surface is ready. */
    public static final int MSG_DECODE_SURFACE_READY = 1;

    private Surface decodeSurface;
    private Handler statusHandler;
    private int statusWhat;
    private int channel;

    public SphericalVideoPlayer(Context context) {
        this(context, null);
    }

    public SphericalVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the lens parameter file; a plain view has no use for its values. */
    public void setParameter(InputStream in) throws IOException {
        byte[] buf = new byte[4096];
        while (in.read(buf) > 0) {
        }
    }

    public void attachSurface(SurfaceTexture texture, int width, int height, Handler handler) {
        releaseSurface();
        decodeSurface = new Surface(texture);
        handler.sendEmptyMessage(MSG_DECODE_SURFACE_READY);
        reportChannel();
    }

    public void onSurfaceAvailable(SurfaceTexture texture, int width, int height, Handler handler) {
        attachSurface(texture, width, height, handler);
    }

    public Surface getVideoDecodeSurface() {
        return decodeSurface;
    }

    public void releaseSurface() {
        if (decodeSurface != null) {
            decodeSurface.release();
            decodeSurface = null;
        }
    }

    public void detachSurface() {
        releaseSurface();
    }

    public void onSurfaceDestroyed() {
        releaseSurface();
    }

    /** Stops showing the camera. */
    public void e() {
        statusHandler = null;
        releaseSurface();
    }

    /** Reports (what, channel, 1) to the handler once the decode surface exists. */
    public void a(Handler handler, int what, int channel) {
        statusHandler = handler;
        statusWhat = what;
        this.channel = channel;
        reportChannel();
    }

    private void reportChannel() {
        if (statusHandler != null && decodeSurface != null) {
            statusHandler.obtainMessage(statusWhat, channel, 1).sendToTarget();
        }
    }

    // The picture is shown as given, filling the view, so view size and zoom ratio change nothing.
    public void setViewSize(int width, int height) {
    }

    public void resize(int width, int height) {
    }

    public void a(int width, int height) {
    }

    public void setRatio(int ratio) {
    }
}
