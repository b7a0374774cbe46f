/*
 * Binds a cell's spherical player to a TextureView surface: it attaches with the surface size and
 * the cell's handler when the surface becomes available and detaches when it is destroyed; size
 * changes and updates are ignored.
 */
package com.velvalia.main;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class SetupSurfaceListener implements TextureView.SurfaceTextureListener {
    final ActivityLiveViewQuad.LiveViewCell cell;

    SetupSurfaceListener(ActivityLiveViewQuad.LiveViewCell cell) {
        this.cell = cell;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        this.cell.sphericalPlayer.attachSurface(st, width, height, this.cell.cellHandler);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        this.cell.sphericalPlayer.detachSurface();
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
