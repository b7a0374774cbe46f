package app.advancedsetting;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.CountDownTimer;
import com.velvalia.main.TipUtil;

/**
 * Timeout for a pending setting request. Ticks do nothing. When the timer finishes while the
 * owner's wait dialog is still showing, it closes the dialog and shows a timeout toast. It always
 * clears owner.settingsTimer at the end.
 */
class SettingTimeoutTimer extends CountDownTimer {
    final AdvancedSettingsFragment owner;

    SettingTimeoutTimer(AdvancedSettingsFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // owner.waitDialog must be non-null by the time this runs.
        if (owner.waitDialog.isShowing()) {
            owner.waitDialog.dismiss();
            TipUtil.showToast(owner.getActivity(), owner.getText(R.string.advance_setting_timeout).toString());
        }
        owner.settingsTimer = null;
    }
}
