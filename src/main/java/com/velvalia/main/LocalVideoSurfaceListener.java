/*
 * Starts local playback once the texture view's surface exists.
 */
package com.velvalia.main;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

class LocalVideoSurfaceListener implements android.view.TextureView.SurfaceTextureListener {

    final ActivityPlayBackMP4 playBackActivity;

    LocalVideoSurfaceListener(ActivityPlayBackMP4 activityPlayBackMP4) {
        playBackActivity = activityPlayBackMP4;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j) {
        Log.i(ActivityPlayBackMP4.TAG, (new StringBuilder()).append("onSurfaceTextureAvailable, is local video?")
                .append(playBackActivity.mLiveViewType == 4).toString());
        // The SurfaceTexture is wrapped in a Surface kept on the activity; startPlayback runs only
        // after this, so playback always has a surface to draw on.
        playBackActivity.surface = new Surface(surfacetexture);
        playBackActivity.startPlayback();
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
        // Returning false tells TextureView not to release the SurfaceTexture, leaving its release
        // to the app.
        return false;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {
    }
}
