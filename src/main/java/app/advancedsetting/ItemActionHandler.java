/*
 * Maps tags from the settings list to setting codes sent through the owning fragment's
 * sendSetting. Plain row clicks send one code, and several tags map to different numbers; for
 * example, row tag 4 sends 7. Clicks on a row's button or switch send a code plus the switch
 * state, or null, and then show a wait dialog held in owner.waitDialog. Unknown tags in either
 * path are only logged. Callers pass non-null tags; switching on a null Integer would throw.
 */
package app.advancedsetting;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.ui.TipLoadingDialog;

class ItemActionHandler implements SettingsAdapter.ItemActionListener {
    final AdvancedSettingsFragment owner;

    ItemActionHandler(AdvancedSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, Integer tag) {
        // tag of the clicked item -> code passed to the owner
        switch (tag) {
            case 1:
                owner.sendSetting(1);
                break;

            case 2:
                owner.sendSetting(2);
                break;

            case 4:
                owner.sendSetting(7);
                break;

            case 5:
                owner.sendSetting(3);
                break;

            case 65:
                owner.sendSetting(6);
                break;

            case 129:
                owner.sendSetting(22);
                break;

            case 81:
                owner.sendSetting(17);
                break;

            case 82:
                owner.sendSetting(18);
                break;

            case 49:
                owner.sendSetting(12);
                break;

            case 50:
                owner.sendSetting(15);
                break;

            case 51:
                owner.sendSetting(16);
                break;

            case 52:
                owner.sendSetting(13);
                break;

            case 53:
                owner.sendSetting(14);
                break;

            case 54:
                owner.sendSetting(5);
                break;

            case 97:
                owner.sendSetting(19);
                break;

            case 98:
                owner.sendSetting(20);
                break;

            case 99:
                owner.sendSetting(21);
                break;

            default:
                Log.v("hsc", "no onItemClick handler = " + tag);
                break;
        }
    }

    @Override
    public void onExtendedItemClick(View v, Integer tag, boolean status) {
        // Boxed here because the switch cases pass the state as the Object payload. For example, a
        // switch tagged 17 turned on sends 17 with TRUE.
        Boolean switchStatus = status;
        // tag of the clicked button or switch -> request sent with its state
        switch (tag) {
            case 3:
                owner.sendSetting(7, null);
                break;

            case 6:
                // The cast holds for both control kinds, since Switch is a Button subclass. When
                // the button shows any text other than the check string, only checkFirmwareUpdate
                // runs and no wait dialog appears; otherwise the request for code 49 is sent.
                if (!((Button)v).getText().equals(owner.getString(R.string.sc_check))) {
                    owner.checkFirmwareUpdate();
                    return;
                } else {
                    owner.sendSetting(49, null);
                }
                break;

            case 17:
                owner.sendSetting(17, switchStatus);
                break;

            case 33:
                owner.sendSetting(21, switchStatus);
                break;

            case 8:
                owner.sendSetting(15, switchStatus);
                break;

            case 9:
                owner.sendSetting(19, switchStatus);
                break;

            default:
                Log.v("hsc", "no onExtendedItemClick handler = " + tag);
                // Returns, rather than breaking, so an unknown tag does not open a wait dialog.
                return;
        }

        // Each sent request replaces owner.waitDialog with a new dialog. SettingTimeoutTimer later
        // reads that field.
        owner.waitDialog = new TipLoadingDialog(owner.getActivity(), owner.getText(R.string.tips_waiting).toString());
        owner.waitDialog.show();
    }
}
