/*
 * Storage guide screen that back cannot leave and whose title bar hides its back button; yes and
 * no buttons go to listeners given this activity. showLeaveDialog asks for confirmation, and its
 * OK button, through GuideStorageOpenClickListener, calls openMainAndAddCamera to open the main
 * activity flagged to add a camera. The layout variant depends on whether the saved device id
 * passes checkDdv.
 */
package com.zenrelin.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.velvalia.main.ActivityMain;

public class GuideStorageActivity extends Activity {

    private int getLayoutId() {
        if (P2PDev.checkDdv(CameraSaver.getDeviceId())) return R.layout.activity_sc_guidestorage_rvdp;
            else return R.layout.activity_sc_guidestorage;
    }

    final void openMainAndAddCamera() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityMain.class);
        // Flags the main activity to begin adding a camera.
        intent.putExtra("add_camera", true);
        // CLEAR_TOP removes activities above an existing main instance, taking this guide off the
        // stack with them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    final void showLeaveDialog() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String leaveStorageGuideMsg = getResources().getString(R.string.sc_leave_guide_storage);
        SpannableString emailString = new SpannableString(leaveStorageGuideMsg);
        // Colours the whole message black; the span runs from 0 to the message length.
        emailString.setSpan(new ForegroundColorSpan(0xff000000), 0, leaveStorageGuideMsg.length(), 0);
        builder.append(emailString);

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setMessage(emailString)
                .setPositiveButton(R.string.btn_ok, new GuideStorageOpenClickListener(this))
                .setNegativeButton(R.string.btn_cancel, new NoOpClickListener(this)).create();
        // Neither outside taps nor back close it, so the user must press OK or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        int color = getResources().getColor(R.color.light_blue);
        // Buttons exist only after show, which is why colouring follows it; the null checks cover
        // a dialog without one.
        Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (null != btnPositive) {
            btnPositive.setTextColor(color);
            btnPositive.invalidate();
        }
        Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (null != btnNegative) {
            btnNegative.setTextColor(color);
            btnNegative.invalidate();
        }
        TextView msg = (TextView) dialog.findViewById(android.R.id.message);
        if (null != msg)
            msg.setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupActionBar();
        setupButtons();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.actionbar_sc_title, null);
        ImageButton imgBtnBack = (ImageButton) actionBarLayout.findViewById(R.id.imgBtnBack);
        // GONE also frees the button's space in the bar.
        imgBtnBack.setVisibility(View.GONE);
        TextView textTitle = (TextView) actionBarLayout.findViewById(R.id.textTitle);
        textTitle.setText(R.string.sc_title_storage);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionBarLayout, layout);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void setupButtons() {
        Button btnYes = (Button) findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new CloudLoginClickListener(this));

        Button btnNo = (Button) findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new GuideStorageButtonListener(this));
    }
}
