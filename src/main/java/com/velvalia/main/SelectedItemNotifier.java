/*
 * Runnable that updates the power icon of the focused quad live-view cell with a stored on/off
 * flag and position.
 */
package com.velvalia.main;

class SelectedItemNotifier implements Runnable {
    final QuadBatteryLevelHelper owner;
    final boolean enabled;
    final int position;

    SelectedItemNotifier(QuadBatteryLevelHelper owner, boolean enabled, int position) {
        this.owner = owner;
        this.enabled = enabled;
        this.position = position;
    }

    @Override
    public void run() {
        // A focusedCell below 0 means no cell is updated, so a negative index never reaches
        // cells.get.
        if (owner.quadActivity.focusedCell > -1) {
            owner.quadActivity.cells.get(owner.quadActivity.focusedCell).updatePowerIcon(enabled, position);
        }
    }
}
