/*
 * Key listener for the PIN entry boxes. Delete moves pinIndex back one box and clears that box,
 * and back goes to the activity's back handling.
 */
package com.velvalia.main;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    BackKeyListener(ActivityMain activityMain) {
        this.mainActivity = activityMain;
    }

    final ActivityMain mainActivity;

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Matching only the down event means one press erases one box.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: with pinIndex 2, delete makes it 1 and clears pinEdits[1]. At 0 it drops to
            // -1, is clamped back to 0, and ignorePinText is cleared.
            this.mainActivity.pinIndex--;
            if (this.mainActivity.pinIndex < 0) {
                this.mainActivity.ignorePinText = false;
                this.mainActivity.pinIndex = 0;
            } else {
                this.mainActivity.pinEdits[this.mainActivity.pinIndex].setText("");
                this.mainActivity.ignorePinText = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.mainActivity.onBackPressed();
        }
        // Returning false leaves the key event unconsumed, so the view still handles it.
        return false;
    }
}
