package com.velvalia.main;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced activity;

    EmptyDialogClickListener2(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
