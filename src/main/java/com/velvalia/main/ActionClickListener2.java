package com.velvalia.main;

import android.view.View;

/**
 * Only closes the playback progress indicator.
 */
class ActionClickListener2 implements View.OnClickListener
{
    final PlayBackHandler holder;

    ActionClickListener2(PlayBackHandler holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.activity.dismissProgress();
    }
}
