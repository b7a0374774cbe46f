/*
 * Handles taps on child rows. It looks up the item by group and child position, moves the
 * highlight to that item when it is extended, then forwards its tag to the adapter's
 * ItemActionListener.
 */
package app.advancedsetting;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final SettingsAdapter adapter;

    ChildClickListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        SettingItem item = adapter.groups.get(groupPosition).getItem(childPosition);
        Integer tag = item.getTagValue();

        // Only extended rows take the highlight. For example, tapping group 1 child 2 stores that
        // pair's combined id, and the redraw activates just that row.
        if (item.isExtended()) {
            adapter.combinedSelectedId = adapter.getCombinedChildId(groupPosition, childPosition);
            adapter.notifyDataSetChanged();
        }

        if (adapter.itemActionListener != null && tag != null) {
            adapter.itemActionListener.onItemClick(v, tag);
        }

        // Returning true tells the list the click has been consumed.
        return true;
    }
}
