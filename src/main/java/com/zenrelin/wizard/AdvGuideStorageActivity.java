/*
 * Shows a storage guide screen whose layout depends on whether the cloud web controller's device
 * id passes P2PDev.checkDdv. It offers yes, no and sign-out buttons, each wired to a listener that
 * is given this activity. onCreate must build the web controller before anything else, because
 * choosing the layout reads the device id from it; the action bar and buttons come after the
 * content view exists.
 */
package com.zenrelin.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.p2p.device.P2PDev;

public class AdvGuideStorageActivity extends Activity {

    JswOmgWebController webController;

    private void setupButtons() {
        ((Button) findViewById(R.id.btnYes)).setOnClickListener(new AccountUrlClickListener(this));

        ((Button) findViewById(R.id.btnNo)).setOnClickListener(new DevListUrlClickListener(this));

        ((Button) findViewById(R.id.btnSignout)).setOnClickListener(new LogoutClickListener(this));
    }

    private int getLayoutId() {
        // Picks the rvdp layout when the controller's device id passes checkDdv, else the plain
        // one. webController must already be set, so this is only valid after onCreate has
        // assigned it.
        if (P2PDev.checkDdv(webController.getDid())) return R.layout.activity_sc_adv_guidestorage_rvdp;
            else return R.layout.activity_sc_adv_guidestorage;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, with no other step taken.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because getLayoutId dereferences this field; swapping
        // the order would read a null controller.
        webController = JswOmgWebController.getWebController(this, getString(R.string.config_cloud_server_domain));
        setContentView(getLayoutId());
        setupActionBar();
        setupButtons();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // The inflated bar replaces the home icon and title hidden above, and its back button gets
        // its own listener holding this activity.
        View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.actionbar_sc_title, null);
        ImageButton imgBtnBack = (ImageButton) actionBarLayout.findViewById(R.id.imgBtnBack);
        imgBtnBack.setOnClickListener(new StorageBackClickListener(this));
        TextView textTitle = (TextView) actionBarLayout.findViewById(R.id.textTitle);
        textTitle.setText(R.string.sc_title_storage);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionBarLayout, layout);
        actionBar.setDisplayShowCustomEnabled(true);
    }

}
