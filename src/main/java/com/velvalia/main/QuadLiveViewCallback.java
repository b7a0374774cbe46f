/*
 * Handles picks in the quad view's first quick-action menu: action 1 opens the second menu and
 * action 2 opens the third. Each closes the first menu and anchors to the cell view saved as
 * rootView; other ids do nothing.
 */
package com.velvalia.main;

import popup.QuickActionMenu;

class QuadLiveViewCallback implements QuickActionMenu.ActionItemClickListener {
	final ActivityLiveViewQuad.LiveViewCell holder;

	QuadLiveViewCallback(ActivityLiveViewQuad.LiveViewCell holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(QuickActionMenu quickAction, int pos, int actionId) {
		if (actionId == 1) {
			if (holder.owner.ptMenu1 != null) {
				holder.owner.ptMenu1.dismiss();
			}
			holder.owner.ptMenu2.show(holder.owner.rootView);
			holder.owner.ptMenu2.setAnimationMode(4);
		} else if (actionId == 2) {
			if (holder.owner.ptMenu1 != null) {
				holder.owner.ptMenu1.dismiss();
			}
			holder.owner.ptMenu3.show(holder.owner.rootView);
			holder.owner.ptMenu3.setAnimationMode(4);
		}
	}
}
