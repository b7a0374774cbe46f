/*
 * Saves the tapped cell as rootView, which the later submenus anchor to, then shows the first
 * quick-action menu there.
 */
package com.velvalia.main;

import android.view.View;

class QuadViewClickListener implements View.OnClickListener {
	final ActivityLiveViewQuad.LiveViewCell holder;

	QuadViewClickListener(ActivityLiveViewQuad.LiveViewCell holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.owner.rootView = v;
		holder.owner.ptMenu1.show(v);
		holder.owner.ptMenu1.setAnimationMode(4);
	}
}
