/*
 * Shared click handler for the buttons and switches inside child rows. It forwards the view, its
 * tag and, for a switch, the checked state to the adapter's ItemActionListener.
 */
package app.advancedsetting;

import android.util.Log;
import android.view.View;
import android.widget.Switch;

class ExtendedClickListener implements View.OnClickListener {
    final SettingsAdapter adapter;

    ExtendedClickListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.v("hsc", "extendedItemOnClickListener = " + v.getTag());

        boolean checked = false;

        if (v instanceof Switch) {
            // A switch's click listener fires after the toggle, so this reads the new state;
            // buttons always report false.
            checked = ((Switch)v).isChecked();
        }

        // The tag is the item's tag value, set by bindChild; a view that has not been bound yet
        // has no tag, and nothing is forwarded.
        Integer tag = (Integer)v.getTag();

        if (adapter.itemActionListener != null && tag != null) {
            adapter.itemActionListener.onExtendedItemClick(v, tag, checked);
        }
    }
}
