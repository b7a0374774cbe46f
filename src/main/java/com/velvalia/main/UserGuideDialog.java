/*
 * Dialog that plays the user guide frame animation on the guide image's background, with a skip
 * button wired to DismissClickListener. onCreate loads the layout and takes the AnimationDrawable
 * from the background. show posts an AnimationStarter 50 ms later to start it, and dismiss stops
 * it.
 */
package com.velvalia.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.intcomex.xpybell.gcm.R;

public class UserGuideDialog extends Dialog {
    AnimationDrawable animation;
    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the dialog.
     */
    Handler handler = new Handler();
    ImageView guideImage;

    public UserGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping here ends the animation whenever the dialog is dismissed; animation is set only
        // in onCreate.
        this.animation.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_guide_page);
        this.guideImage = (ImageView) findViewById(R.id.imgUserGuide);
        findViewById(R.id.btnSkip).setOnClickListener(new DismissClickListener(this));
        this.guideImage.setBackgroundResource(R.drawable.animation_user_guide_page);
        // The cast holds only while the background resource is an animation-list drawable.
        this.animation = (AnimationDrawable) this.guideImage.getBackground();
    }

    @Override
    public void show() {
        super.show();
        // The start is delayed 50 ms so that it runs after show has returned and the window is up.
        this.handler.postDelayed(new AnimationStarter(this), 50);
    }
}
