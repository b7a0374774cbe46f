/*
 * Click handler that reaches the playback activity through its PlayBackHandler and hides the
 * progress indicator; the clicked view is not read.
 */
package com.velvalia.main;

import android.view.View;

/**
 * Only closes the playback progress indicator.
 */
class PlayBackDismissProgressListener implements View.OnClickListener
{
    final PlayBackHandler holder;

    PlayBackDismissProgressListener(PlayBackHandler holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.activity.dismissProgress();
    }
}
