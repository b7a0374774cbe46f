/*
 * Shows an animated alert whose icon area depends on an int type: 1 shows the error frame, 2 the
 * success tick, 3 the warning frame, 4 a custom image and 5 the progress frame. The text and
 * button setters store their values and touch views only once onCreate has built them, and
 * onCreate replays the stored values, so the setters work before or after show. onStart plays the
 * entry animation. Closing through cancel() or dismissWithAnimation() records which path was
 * taken, fades the window and plays the exit animation, whose listener finally calls the base
 * Dialog cancel or dismiss.
 */
package com.velvalia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class SweetAlertDialog extends Dialog implements View.OnClickListener
{
    /**
     * This is the window's content container: the entry and exit animations run on it, and while
     * it is null, onCreate has not run.
     */
    View            contentView;

    private Animation           errorFrameIn;

    private AnimationSet        errorXIn;

    private Animation           overlayFadeOut;

    private AnimationSet        modalOut;

    private Animation           successBowRotate;

    private AnimationSet        modalIn;

    private AnimationSet        successMaskLayout;

    private FrameLayout         errorFrame;

    private ImageView           errorX;

    private FrameLayout         successFrame;

    private FrameLayout         progressFrame;

    private SuccessTickView     successTick;

    private ImageView           customImageView;

    private FrameLayout         warningFrame;

    private View                maskRight;

    private View                maskLeft;
    private TextView            titleTextView;
    private TextView            contentTextView;

    private SweetAlertDialog.SweetClickListener cancelClickListener;

    private SweetAlertDialog.SweetClickListener confirmClickListener;
    private Button              confirmButton;
    private Button              cancelButton;

    private boolean             showCancelButton;

    private boolean             showContentText;
    private String              cancelButtonText;
    private String              confirmButtonText;
    private String              contentString;
    private String              titleString;

    private cn.pedant.SweetAlert.ProgressHelper progressHelper;

    private Drawable            customDrawable;
    /**
     * The type is read in onCreate to choose which frame to show and in playAnimation to choose
     * which icon animation to run.
     */
    private int                 type;

    /**
     * Set by startCloseAnimation and read after the exit animation ends, to choose between the
     * base cancel and the base dismiss.
     */
    boolean           closingWithCancel;
    Handler handler = new Handler();
    /**
     * When run, this makes the same cancel-or-dismiss choice as the animation path; the
     * constructor builds it.
     */
    Runnable  delayedDismiss;

    public SweetAlertDialog(Context context, int alertType)
    {
        super(context, R.style.alert_dialog);
        Runnable dismissRunnable = new DelayedDismissRunnable(this);
        delayedDismiss          = dismissRunnable;
        // Being cancelable lets the back key call the overridden cancel(), which animates out;
        // touches outside the dialog do not close it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        cn.pedant.SweetAlert.ProgressHelper helper = new cn.pedant.SweetAlert.ProgressHelper(context);
        progressHelper          = helper;
        type                    = alertType;
        // The animations are loaded once per dialog and reused every time it is shown.
        errorFrameIn            = cn.pedant.SweetAlert.OptAnimationLoader.loadAnimation(getContext(), R.anim.error_frame_in);

        AnimationSet errorSet   = (AnimationSet) cn.pedant.SweetAlert.OptAnimationLoader.loadAnimation(getContext(), R.anim.error_x_in);
        errorXIn                = errorSet;
        // On API level 10 and below, the first AlphaAnimation in the error-X set is removed, and
        // only that one.
        if (Build.VERSION.SDK_INT <= 10)
        {
            int index               = 0;
            List<Animation> animations = errorXIn.getAnimations();

            // The loop stops at the first AlphaAnimation or at the end; an index equal to the size
            // means none was found and nothing is removed.
            while (index < animations.size() && !(animations.get(index) instanceof AlphaAnimation))
            {
                ++index;
            }

            if (index < animations.size())
            {
                animations.remove(index);
            }
        }

        successBowRotate        = cn.pedant.SweetAlert.OptAnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
        successMaskLayout       = (AnimationSet) cn.pedant.SweetAlert.OptAnimationLoader.loadAnimation(getContext(), R.anim.success_mask_layout);
        modalIn                 = (AnimationSet) cn.pedant.SweetAlert.OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        modalOut                = (AnimationSet) cn.pedant.SweetAlert.OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        DismissAnimationListener dismissListener = new DismissAnimationListener(this);
        // This listener is what ends the dialog, so cancel() and dismissWithAnimation() close it
        // only after modalOut finishes.
        modalOut.setAnimationListener(dismissListener);
        // Fades the window's alpha to 0 over 120 ms.
        overlayFadeOut          = new WindowFadeAnimation(this);
        overlayFadeOut.setDuration(120L);
    }

    @Override
    public void cancel()
    {
        // Back presses and any other cancel() call animate out first and end in the base cancel
        // through superCancel.
        startCloseAnimation(true);
    }

    private void changeAlertType(int newType, boolean fromCreate)
    {
        type = newType;
        // Before onCreate, only the type is stored; onCreate calls this with fromCreate true to
        // apply it.
        if (contentView != null) {
            // On a live dialog, the previous frames and animations are cleared first and the new
            // animation plays at the end; at creation, onStart plays it instead.
            if (!fromCreate) {
                resetViews();
            }

            int currentType = type;
            // The nested checks map 1 to the error frame, 2 to success, 3 to warning, 4 to the
            // custom image and 5 to progress with the confirm button hidden; any other value shows
            // no icon.
            if (currentType != 1) {
                if (currentType != 2) {
                    if (currentType != 3) {
                        if (currentType != 4) {
                            if (currentType == 5) {
                                progressFrame.setVisibility(View.VISIBLE);
                                confirmButton.setVisibility(View.GONE);
                            }
                        } else {
                            setCustomImage(customDrawable);
                        }
                    } else {
                        warningFrame.setVisibility(View.VISIBLE);
                    }
                } else {
                    successFrame.setVisibility(View.VISIBLE);
                    AnimationSet maskSet = successMaskLayout;
                    // The first two animations of the success mask set drive the left and right
                    // masks respectively.
                    maskLeft.startAnimation(maskSet.getAnimations().get(0));
                    maskRight.startAnimation(maskSet.getAnimations().get(1));
                }
            } else {
                errorFrame.setVisibility(View.VISIBLE);
            }

            if (!fromCreate) {
                playAnimation();
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        // A listener, once set, replaces the default behaviour, so the dialog stays open unless
        // the listener closes it; with no listener, the click closes it with animation.
        if (v.getId() == R.id.cancel_button)
        {
            SweetClickListener listener = cancelClickListener;
            if (listener != null)
            {
                listener.onSweetClick(this);
            }
            else
            {
                dismissWithAnimation();
            }
        }
        else if (v.getId() == R.id.confirm_button)
        {
            SweetClickListener listener = confirmClickListener;
            if (listener != null)
            {
                listener.onSweetClick(this);
            }
            else
            {
                dismissWithAnimation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        // The window's content container is stored so the entry and exit animations move the whole
        // layout together.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleTextView = (TextView)findViewById(R.id.title_text);
        contentTextView = (TextView)findViewById(R.id.content_text);
        errorFrame = (FrameLayout)findViewById(R.id.error_frame);
        errorX = (ImageView)errorFrame.findViewById(R.id.error_x);
        successFrame = (FrameLayout)findViewById(R.id.success_frame);
        progressFrame = (FrameLayout)findViewById(R.id.progress_dialog);
        successTick = (SuccessTickView)successFrame.findViewById(R.id.success_tick);
        maskLeft = successFrame.findViewById(R.id.mask_left);
        maskRight = successFrame.findViewById(R.id.mask_right);
        customImageView = (ImageView)findViewById(R.id.custom_image);
        warningFrame = (FrameLayout)findViewById(R.id.warning_frame);
        confirmButton = (Button)findViewById(R.id.confirm_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);
        // The progress helper gets its wheel here, once the layout exists.
        progressHelper.setProgressWheel((ProgressWheel)findViewById(R.id.progressWheel));
        confirmButton.setOnClickListener((View.OnClickListener)this);
        cancelButton.setOnClickListener((View.OnClickListener)this);
        // Values set before creation are replayed now that each setter can find its view.
        this.setTitleText(titleString);
        this.setContentText(contentString);
        this.setCancelButtonText(cancelButtonText);
        this.setConfirmButtonText(confirmButtonText);
        // With fromCreate true, the type's visibility is applied without a reset or an animation,
        // leaving the animation to onStart.
        this.changeAlertType(type, true);
    }

    @Override
    protected void onStart()
    {
        // Each show runs the entry animation on the content and then the animation for the current
        // type.
        contentView.startAnimation(modalIn);
        playAnimation();
    }

    private void playAnimation()
    {
        int currentType = type;
        // Only the error and success types animate; the other types show their frames without
        // motion.
        if (currentType == 1)
        {
            errorFrame.startAnimation(errorFrameIn);
            errorX.startAnimation(errorXIn);
        }
        else if (currentType == 2)
        {
            // The tick view draws the check while the right mask rotates.
            successTick.startTickAnim();
            maskRight.startAnimation(successBowRotate);
        }
    }

    private void resetViews()
    {
        // Hides every icon area, restores the confirm button's visibility and default background,
        // and stops any running icon animations, so the next type starts from the same base state.
        customImageView.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        int backgroundRes = R.drawable.alert_dialog_confirm_button_background;
        confirmButton.setBackgroundResource(backgroundRes);
        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTick.clearAnimation();
        maskLeft.clearAnimation();
        maskRight.clearAnimation();
    }

    public SweetAlertDialog setTitleText(String text)
    {
        // The value is stored first so that onCreate can replay it.
        titleString             = text;
        TextView titleView      = titleTextView;
        if (titleTextView != null)
        {
            String title        = titleString;
            if (titleString != null)
            {
                titleView.setText((CharSequence)title);
            }
        }

        titleView       = titleTextView;
        if (titleView != null)
        {
            // A null title hides the title view; any non-null text, even empty text, keeps it
            // visible.
            if (titleString == null)
            {
                titleView.setVisibility(View.GONE);
            }
            else
            {
                titleView.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public SweetAlertDialog setContentTextVisible(boolean visibility)
    {
        showContentText             = visibility;
        TextView contentView        = contentTextView;
        if (contentTextView != null)
        {
            contentView.setVisibility(showContentText ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    public SweetAlertDialog setConfirmButtonText(String text)
    {
        confirmButtonText               = text;
        Button button                   = confirmButton;
        if (confirmButton != null)
        {
            // Null confirm text hides the button; non-null text shows it with that text.
            button.setVisibility(confirmButtonText == null ? View.GONE : View.VISIBLE);
            String buttonText           = confirmButtonText;
            if (confirmButtonText != null)
            {
                confirmButton.setText((CharSequence)buttonText);
            }
        }

        return this;
    }

    public SweetAlertDialog setContentText(String text)
    {
        contentString                   = text;
        // Null content leaves the content view's text and visibility as they were; non-null
        // content also makes the view visible.
        if (contentTextView != null && contentString != null)
        {
            this.setContentTextVisible(true);
            TextView contentView        = contentTextView;
            String content              = contentString;
            contentView.setText((CharSequence)content);
        }

        return this;
    }

    public SweetAlertDialog setCustomImage(Drawable drawable)
    {
        customDrawable          = drawable;
        // A null drawable keeps the previous image, and the view becomes visible only when a
        // drawable is given.
        if (customImageView != null && customDrawable != null)
        {
            customImageView.setVisibility(View.VISIBLE);
            ImageView imageView = customImageView;
            Drawable image      = customDrawable;
            imageView.setImageDrawable(image);
        }

        return this;
    }

    private void startCloseAnimation(boolean withCancel)
    {
        // The flag is recorded before the animations start, because the end-of-animation runnable
        // reads it.
        closingWithCancel = withCancel;
        // The fade is attached to the confirm button only to drive it; its transformation changes
        // the dialog window's alpha, not the button's.
        confirmButton.startAnimation(overlayFadeOut);
        // modalOut's listener ends the dialog when this animation completes.
        contentView.startAnimation(modalOut);
    }

    public SweetAlertDialog setCancelButtonVisible(boolean visible)
    {
        showCancelButton            = visible;
        Button button               = cancelButton;
        if (cancelButton != null)
        {
            int visibility          = showCancelButton ? View.VISIBLE : View.GONE;
            button.setVisibility(visibility);
        }

        return this;
    }

    public SweetAlertDialog setCancelButtonText(String text)
    {
        cancelButtonText                = text;
        // Non-null text also makes the cancel button visible; null text leaves its visibility as
        // it was.
        if (cancelButton != null && cancelButtonText != null)
        {
            this.setCancelButtonVisible(true);
            Button button               = cancelButton;
            String buttonText           = cancelButtonText;
            button.setText((CharSequence)buttonText);
        }

        return this;
    }

    public SweetAlertDialog setConfirmClickListener(SweetClickListener listener)
    {
        // A null listener restores the default close-with-animation on confirm.
        confirmClickListener            = listener;
        return this;
    }

    public void dismissWithAnimation()
    {
        // Takes the same exit path as cancel() but ends in the base dismiss, so the dialog's
        // cancel listener is not triggered.
        startCloseAnimation(false);
    }

    public interface SweetClickListener
    {
        /**
         * Receives the dialog whose button was clicked.
         */
        void onSweetClick(SweetAlertDialog sweetalertdialog);
    }

    // 關閉動畫結束後，直接呼叫 Dialog 原本的 cancel / dismiss
    void superCancel()
    {
        // These bypass the overridden cancel() so the runnables can end the dialog without
        // starting another close animation.
        super.cancel();
    }

    void superDismiss()
    {
        super.dismiss();
    }
}
