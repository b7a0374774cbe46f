/*
 * Button handler that starts or stops the live video stream, running the device call on a new
 * thread for each click.
 */
package com.velvalia.main;

import android.view.View;

class LiveViewToggleListener implements View.OnClickListener {
    final ActivityScLiveView owner;

    LiveViewToggleListener(ActivityScLiveView activityScLiveView) {
        this.owner = activityScLiveView;
    }

    @Override
    public void onClick(View v) {
        // Without a connected device the click does nothing, and the button's selected state is
        // not changed.
        if (owner.device == null)
            return;

        // The button takes the old flag value before the flip; for example, when firstConnect is
        // false the button is deselected, the flag becomes true and VideoStartRunnable starts.
        v.setSelected(this.owner.firstConnect);
        this.owner.firstConnect = (!this.owner.firstConnect);
        if (this.owner.firstConnect) {
            if (this.owner.device != null)
                new Thread(new VideoStartRunnable(this)).start();
        } else if (this.owner.device != null)
            new Thread(new StopVideoRunnable(this)).start();
    }
}
