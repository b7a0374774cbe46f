/*
 * Wait dialog for a firmware upload that counts remainingSeconds down once per intervalMs on its
 * own Handler and rewrites the tip text on each tick. The constructor shows the upload and upgrade
 * messages and schedules the first tick one second later. Each run decrements the count and
 * reposts itself, and at zero it switches the text and button to the finish strings. onStop
 * removes pending ticks, and the OK button's WaitDialogCancelListener zeroes the count and
 * dismisses the dialog.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public class FirmwareUploadDialog extends AlertDialog implements Runnable {
    public Button okButton;
    CountdownHandler countdownHandler = new CountdownHandler();
    protected int dialogType = 0;
    private int intervalMs = 1000;
    private Context context;
    protected TextView tipText;
    protected int remainingSeconds = 300;
    private View.OnClickListener buttonClickListener = new WaitDialogCancelListener(this);

    public FirmwareUploadDialog(Context context2, int remainTime, int type) {
        super(context2);
        context = context2;
        remainingSeconds = remainTime;
        dialogType = type;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dlg_wait_firmware2, null);
        setView(v);
        okButton = v.findViewById(R.id.btn_OK);
        okButton.setOnClickListener(buttonClickListener);
        tipText = v.findViewById(R.id.text_tip);
        startUploadCountdown(1000);
        String tipUpgradeFinish = context2.getString(R.string.FWUploadOK) + "\n" + context2.getString(R.string.startUpgradeFW) + "\n" + context2.getString(R.string.PressSkipOrFinishToContinue);
        String tipUpgradeBegin = context2.getString(R.string.UploadFW);
        // The combined "%s\n%s" text is formatted a second time with remainingSeconds, so any
        // format specifier inside those string resources receives the countdown value.
        tipText.setText(String.format(String.format("%s\n%s", tipUpgradeBegin, tipUpgradeFinish), Integer.valueOf(remainingSeconds)));
    }

    protected void startUploadCountdown(int intervalMs2) {
        intervalMs = intervalMs2;
        countdownHandler.postDelayed(this, (long) intervalMs2);
    }

    @Override
    protected void onStop() {
        stopUploadCountdown();
        super.onStop();
    }

    public void run() {
        String tipUpgradeFinish;
        // Example with remainTime 300: the first tick makes the count 299 and shows the wait text.
        // When the count is 1, the next tick takes it to 0 and shows the finish text.
        remainingSeconds--;
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
            tipUpgradeFinish = context.getString(R.string.FWUploadOK) + "\n" + context.getString(R.string.startUpgradeFW) + "\n" + context.getString(R.string.PressSkipOrFinishToContinue);
            tipText.setText(String.format(String.format("%s\n%s", context.getString(R.string.finish), tipUpgradeFinish), Integer.valueOf(remainingSeconds)));
            okButton.setText(context.getString(R.string.finish));
        }
        // The tick reposts itself on every run, including after the count reaches zero, until
        // onStop removes it.
        countdownHandler.postDelayed(this, (long) intervalMs);
        if (remainingSeconds > 0) {
            tipUpgradeFinish = context.getString(R.string.FWUploadOK) + "\n" + context.getString(R.string.startUpgradeFW) + "\n" + context.getString(R.string.PressSkipOrFinishToContinue);
            tipText.setText(String.format(String.format("%s\n%s", tipUpgradeFinish, context.getText(R.string.tips_wait_time).toString()), Integer.valueOf(remainingSeconds)));
        }
    }

    protected void stopUploadCountdown() {
        // Removing the callback stops further ticks; the counter is also set to 100.
        remainingSeconds = 100;
        countdownHandler.removeCallbacks(this);
    }

    class CountdownHandler extends Handler {
        CountdownHandler() {
        }
    }
}
