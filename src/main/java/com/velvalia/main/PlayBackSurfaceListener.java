/*
 * Connects the texture view's surface lifetime to the spherical player.
 */
package com.velvalia.main;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class PlayBackSurfaceListener  implements android.view.TextureView.SurfaceTextureListener {

    final ActivityPlayBackMP4 playBackActivity;

    PlayBackSurfaceListener(ActivityPlayBackMP4 activityPlayBackMP4) {
        playBackActivity = activityPlayBackMP4;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int x, int y) {
        // The player gets the surface, its width and height, and the activity's handler.
        playBackActivity.sphericalPlayer.onSurfaceAvailable(surfacetexture, x, y,playBackActivity.handler);
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
        // The player is told first; returning false keeps the texture from being released by
        // TextureView.
        playBackActivity.sphericalPlayer.onSurfaceDestroyed();
        return false;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {
    }
}
