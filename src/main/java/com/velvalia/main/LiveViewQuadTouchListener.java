/*
 * Push-to-talk touch handling for a quad live-view cell.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class LiveViewQuadTouchListener implements View.OnTouchListener {

    final ActivityLiveViewQuad.LiveViewCell quadHolder;

    LiveViewQuadTouchListener(ActivityLiveViewQuad.LiveViewCell liveViewCell) {
        quadHolder = liveViewCell;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The cell is read from the touched view's tag, not from the stored field, so the tag must
        // hold a LiveViewCell.
        ActivityLiveViewQuad.LiveViewCell cell = (ActivityLiveViewQuad.LiveViewCell) view.getTag();
        if (cell.device == null) {
            return false;
        }
        // The intercom stays on while the finger is held down.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            cell.startIntercom();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            cell.stopIntercom();
        }
        // performClick runs on every event, moves included, and returning true consumes the
        // gesture so that the UP or CANCEL event still arrives.
        view.performClick();
        return true;
    }
}
