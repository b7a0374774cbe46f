/*
 * Shows the setup failure screen, with the error code from the launching intent in its title and
 * retry and quit buttons handled by helper listeners. The layout depends on P2PDev.checkDdv for
 * the stored device id. Back returns to the first guide with add_camera set.
 */
package com.zenrelin.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * 安裝失败页面
 */
public class SetupCameraFailActivity extends Activity {

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_sc_title, null);
        ImageButton backButton = (ImageButton) customView.findViewById(R.id.imgBtnBack);
        // The arrow is hidden; the hardware back key is handled by onBackPressed instead.
        backButton.setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) customView.findViewById(R.id.textTitle);
        titleView.setText(R.string.sc_title_sensor);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void bindButtons() {
        Button retryButton = (Button) findViewById(R.id.btnRetry);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new SetupFailBackClickListener(this));
        Button quitButton = (Button) findViewById(R.id.btnQuit);
        quitButton.setOnClickListener(new SetupFailMainClickListener(this));
    }

    private int getLayoutId() {
        String deviceId = CameraSaver.getDeviceId();
        // checkDdv true selects the _rvdp layout. Both layouts need btnRetry, btnQuit and
        // textTitle, which the code looks up.
        return P2PDev.checkDdv(deviceId) ? R.layout.activity_sc_setup_camera_fail_rvdp
                : R.layout.activity_sc_setup_camera_fail;
    }

    @Override
    public void onBackPressed() {
        // Does not call super or finish(). CLEAR_TOP removes activities above an existing
        // FirstGuideOnActivity, and both extras, add_camera and isOvSerial, are set true.
        Intent intent = new Intent();
        intent.setClass(this, FirstGuideOnActivity.class);
        intent.putExtra("add_camera", true);
        intent.putExtra("isOvSerial", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupActionBar();
        bindButtons();
        // -1 when the intent carries no errorCode. For example, code 3 gives the title
        // "<sc_setup_fail_title_1> 3".
        int errorCode = getIntent().getIntExtra("errorCode", -1);
        TextView titleView = (TextView) findViewById(R.id.textTitle);
        StringBuilder titleText = new StringBuilder();
        titleText.append(getResources().getString(R.string.sc_setup_fail_title_1));
        titleText.append(" ");
        titleText.append(errorCode);
        titleView.setText(titleText.toString());
    }
}
