/*
 * Ties the texture view's surface to the spherical player. An available surface is attached with
 * its size and the live view's handler, and a destroyed one is released; size changes and frame
 * updates are ignored.
 */
package com.velvalia.main;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class LiveViewSurfaceListener implements TextureView.SurfaceTextureListener {
    final ActivityLiveView liveView;

    LiveViewSurfaceListener(ActivityLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        liveView.sphericalPlayer.attachSurface(surface, width, height, liveView.handler);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        liveView.sphericalPlayer.releaseSurface();
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // the release to whoever holds it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
