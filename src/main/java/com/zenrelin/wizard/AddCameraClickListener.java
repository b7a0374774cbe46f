/*
 * Dialog button handler that leaves the cloud storage web screen and opens ActivityMain with an
 * "add_camera" extra set to true.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvalia.main.ActivityMain;

class AddCameraClickListener implements DialogInterface.OnClickListener{
    final CloudStorageWeb web;
    AddCameraClickListener(CloudStorageWeb web){
        this.web=web;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {


        Intent intent=new Intent();
        intent.setClass(web,ActivityMain.class);
        intent.putExtra("add_camera",true);
        // CLEAR_TOP brings an ActivityMain already in the task forward and closes the screens
        // above it, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        web.startActivity(intent);


    }
};
