/*
 * Forwards a click on a menu row to the menu's item listener, then closes the menu unless that
 * item is selected.
 */
package popup;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final QuickActionMenu quickAction;
	final int position;
	final int actionId;

	ItemClickListener(QuickActionMenu quickAction, int pos, int id) {
		this.quickAction = quickAction;
		position = pos;
		actionId = id;
	}

	public void onClick(View v) {
		if (quickAction.itemClickListener != null) {
			quickAction.itemClickListener.onItemClick(quickAction, position, actionId);
		}
		if (!quickAction.getItem(position).isSelected()) {
			// Setting the flag before dismissing makes QuickActionMenu.onDismiss skip its
			// DismissListener when a click closes the menu.
			quickAction.dismissed = true;
			quickAction.dismiss();
		}
	}
}
