/*
 * Wraps an AlertDialog around a layout inflated once, which holds a title with icon, a message
 * area, a custom content frame, two buttons, a progress bar and download labels. Setters fill that
 * layout and return the same instance so calls can be chained. show2 then hides a title with no
 * text and no icon, drops any button whose label is empty, attaches the layout and shows the
 * dialog. Because the empty checks run only inside show2, the title and buttons must be set before
 * it. setCustomView takes another path: it shows the dialog at once and replaces the whole window
 * content with the given view.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public class CustomDialog implements DialogInterface.OnCancelListener {
    AlertDialog dialog;
    /**
     * Every setter looks up its child views in this layout, and show2 passes it to the dialog with
     * setView.
     */
    private View contentView;
    protected Context context;
    private View.OnClickListener rightClickListener;
    View.OnClickListener leftClickListener;

    /**
     * The progress bar row and the spinner start hidden; setProgress and showLoading make them
     * visible again.
     */
    public CustomDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        contentView = dialog.getLayoutInflater().inflate(R.layout.dialog_normal, null);
        hideProgressViews();
    }
    /**
     * Hiding either button also hides the divider, since the divider only separates two visible
     * buttons.
     */
    private void hideEmptyLeftButton() {
        Button leftButton = (Button) contentView.findViewById(R.id.leftButton);
        if (this.isLeftButtonEmpty()) {
            leftButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.buttonDivider).setVisibility(View.GONE);
        }
    }

    private void hideEmptyRightButton() {
        Button rightButton = (Button) contentView.findViewById(R.id.rightButton);
        if (this.isRightButtonEmpty()) {
            rightButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.buttonDivider).setVisibility(View.GONE);
        }
    }

    private void hideProgressViews() {
        contentView.findViewById(R.id.linoutProgressBar).setVisibility(View.GONE);
        contentView.findViewById(R.id.pgb_circular).setVisibility(View.GONE);
    }

    private boolean isLeftButtonEmpty() {
        Button leftButton = (Button) contentView.findViewById(R.id.leftButton);
        return leftButton.getText().equals("");
    }

    private boolean isPercentageEmpty() {
        TextView txvDownloadFilePercentage = (TextView) contentView.findViewById(R.id.txvDownloadFilePercentage);
        return txvDownloadFilePercentage.getText().equals("");
    }

    private boolean isRightButtonEmpty() {
        Button rightButton = (Button) contentView.findViewById(R.id.rightButton);
        return rightButton.getText().equals("");
    }

    /**
     * The title text view comes from the SDK's R class, while the icon comes from the app's R
     * class.
     */
    private boolean isTitleEmpty() {
        TextView text = (TextView) contentView.findViewById(com.lorsatec.sdk.R.id.title);
        ImageView titleIcon = (ImageView) contentView.findViewById(R.id.titleIcon);
        // The title counts as empty only when its text is "" and the icon has no image.
        return text.getText().equals("") && titleIcon.getDrawable() == null;
    }

    /**
     * If both labels are empty, the whole button row is hidden. Otherwise each empty button is
     * dropped, and one button is set to FILL_PARENT height. Example: left "Cancel" (6 characters)
     * and right "OK" (2 characters) gives 6 > 2, so the right button is stretched. With labels of
     * equal length, the left button is stretched.
     */
    private void adjustButtonLayout() {
        boolean leftButtonEmpty = this.isLeftButtonEmpty();
        boolean rightButtonEmpty = this.isRightButtonEmpty();
        LinearLayout buttonLayout = (LinearLayout) contentView.findViewById(R.id.buttonLayout);
        if (leftButtonEmpty && rightButtonEmpty) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            this.hideEmptyLeftButton();
            this.hideEmptyRightButton();
            // The button with the shorter label is stretched to the other's height
            if (((Button) contentView.findViewById(R.id.leftButton)).getText().length() > ((Button) contentView.findViewById(R.id.rightButton)).getText().length()) {
                Button rightButton = (Button) contentView.findViewById(R.id.rightButton);
                ViewGroup.LayoutParams rightButtonLayout = rightButton.getLayoutParams();
                rightButtonLayout.height = ViewGroup.LayoutParams.FILL_PARENT;
                rightButton.setLayoutParams(rightButtonLayout);
            } else {
                Button leftButton = (Button) contentView.findViewById(R.id.leftButton);
                ViewGroup.LayoutParams buttonLayout2 = leftButton.getLayoutParams();
                buttonLayout2.height = ViewGroup.LayoutParams.FILL_PARENT;
                leftButton.setLayoutParams(buttonLayout2);
            }
        }
    }

    /**
     * The spacer shows only while both the percentage and the fraction have text. A label that is
     * empty is hidden here but never shown again by this method; setPercentage and setFraction
     * make their own label visible before they call it.
     */
    private void updateProgressLabels() {
        View space = contentView.findViewById(R.id.space);
        TextView percentage = (TextView) contentView.findViewById(R.id.txvDownloadFilePercentage);
        TextView fraction = (TextView) contentView.findViewById(R.id.txvDownloadFileFraction);
        if (this.isPercentageEmpty() || this.isFractionEmpty()) {
            space.setVisibility(View.GONE);
        } else {
            space.setVisibility(View.VISIBLE);
        }
        if (this.isPercentageEmpty()) {
            percentage.setVisibility(View.GONE);
        }
        if (this.isFractionEmpty()) {
            fraction.setVisibility(View.GONE);
        }

    }

    private boolean isFractionEmpty() {
        TextView txvDownloadFileFraction = (TextView) contentView.findViewById(R.id.txvDownloadFileFraction);
        return txvDownloadFileFraction.getText().equals("");
    }
    private void hideEmptyTitle() {
        if (this.isTitleEmpty()) {
            LinearLayout title = (LinearLayout) contentView.findViewById(R.id.titleLayout);
            title.setVisibility(View.GONE);
        }
    }

    /**
     * The inflated layout, with its title and buttons, is never attached on this path, so show2 is
     * not needed. setContentView comes after show() because the AlertDialog sets up its own layout
     * when it is first shown, and that would replace any content view set earlier.
     */
    public CustomDialog setCustomView(View view) {
        LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.GONE);
        dialog.show();
        dialog.setContentView(view);
        return this;
    }

    public CustomDialog setRightButtonEnabled(boolean enabled) {
        Button rightButton = (Button) contentView.findViewById(R.id.rightButton);
        rightButton.setEnabled(enabled);
        return this;
    }

    /**
     * If the right button is hidden while the left label is empty, the whole button row is hidden.
     * Otherwise the row is made visible and only the right button is toggled.
     */
    public CustomDialog setRightButtonVisible(boolean visible) {
        Button rightButton = (Button) contentView.findViewById(R.id.rightButton);
        LinearLayout buttonlayout = (LinearLayout) contentView.findViewById(R.id.buttonLayout);
        if (this.isLeftButtonEmpty() && !visible) {
            buttonlayout.setVisibility(View.GONE);
        } else {
            buttonlayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e("hsc","call onCancel");
        this.dialog.dismiss();
    }

    public CustomDialog setMessage(CharSequence message) {
        TextView content = (TextView) contentView.findViewById(com.lorsatec.sdk.R.id.content);
        // A missing message view is skipped, so the text is simply not set rather than throwing.
        if (null != content)
            content.setText(message);

        return this;
    }

    public CustomDialog setTitle(CharSequence title) {
        TextView text = (TextView) contentView.findViewById(com.lorsatec.sdk.R.id.title);
        text.setText(title);
        return this;
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public CustomDialog setLeftButton(CharSequence label, View.OnClickListener leftClickListener) {
        this.setLeftButton(label, leftClickListener, true);
        return this;
    }

    /**
     * Once an icon is set, show2 keeps the title row visible even when the title text is empty.
     */
    public CustomDialog setIcon(int drawableId) {
        ImageView icon = (ImageView) contentView.findViewById(R.id.titleIcon);
        icon.setImageResource(drawableId);
        return this;
    }

    /**
     * If the listener is null, the tag is forced to true, so a button with only a label always
     * closes the dialog. dismissOnClick has an effect only when a listener is given.
     */
    public CustomDialog setLeftButton(CharSequence label, View.OnClickListener leftClickListener, boolean dismissOnClick) {
        this.leftClickListener = leftClickListener;
        Button leftButton = (Button) contentView.findViewById(R.id.leftButton);
        leftButton.setText(label);
        // The tag tells the click handler whether to dismiss the dialog
        leftButton.setTag(leftClickListener == null ? true : dismissOnClick);
        leftButton.setOnClickListener(new DialogButtonClickListener(this));
        return this;
    }

    public CustomDialog setLeftButtonEnabled(boolean enabled) {
        Button leftButton = (Button) contentView.findViewById(R.id.leftButton);
        leftButton.setEnabled(enabled);
        return this;
    }

    /**
     * Unlike setCustomView, this keeps the title and buttons. It hides the standard message area
     * and adds the view to the customContent frame, filling it in both directions. show2 must
     * still be called afterwards.
     */
    public CustomDialog setCustomContent(View view) {
        LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.GONE);
        FrameLayout customContentLayout = (FrameLayout) contentView.findViewById(R.id.customContent);
        customContentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        return this;
    }

    /**
     * Passing false leaves any spinner that is already visible on screen.
     */
    public CustomDialog showLoading(boolean loading) {
        if (loading) {
            contentView.findViewById(R.id.pgb_circular).setVisibility(View.VISIBLE);
        }
        return this;
    }

    public Window getWindow() {
        return this.dialog.getWindow();
    }

    /**
     * Views hidden here stay hidden if their text is set after this call; only
     * setRightButtonVisible makes the button row visible again.
     */
    public CustomDialog show2() {
        this.hideEmptyTitle();
        this.adjustButtonLayout();
        dialog.setView(contentView);
        dialog.show();
        return this;
    }

    public CustomDialog setRightButton(CharSequence label, View.OnClickListener rightClickListener) {
        this.setRightButton(label, rightClickListener, true);
        return this;
    }

    /**
     * On click, the caller's listener runs first. The tag read back from the clicked view then
     * decides whether the dialog is dismissed. With a null listener the tag is true, so the click
     * only closes the dialog.
     */
    public CustomDialog setRightButton(CharSequence label, View.OnClickListener rightClickListener, boolean dismissOnClick) {
        this.rightClickListener = rightClickListener;
        Button rightButton = (Button) contentView.findViewById(R.id.rightButton);
        rightButton.setText(label);
        rightButton.setTag(rightClickListener == null ? true : dismissOnClick);
        rightButton.setOnClickListener((v) -> {
            if (rightClickListener != null)
                rightClickListener.onClick(v);
            if ((Boolean) (v.getTag()))
                dialog.dismiss();
        });

        return this;
    }

    public CustomDialog setCancelable(boolean flag) {
        this.dialog.setCancelable(flag);
        return this;
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
    }

    /**
     * This also makes the dialog non-cancelable, so only code or a button can close it. Example:
     * max 200 with progress 50 fills a quarter of the bar.
     */
    public CustomDialog setProgress(int max, int progress) {
        contentView.findViewById(R.id.linoutProgressBar).setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.pgbDownloadFile);
        this.setCancelable(false);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public LayoutInflater getLayoutInflater() {
        return this.dialog.getLayoutInflater();
    }

    /**
     * Example: current 3 and total 10 show "3/10". Neither value is checked against the other.
     */
    public CustomDialog setFraction(int current, int total) {
        TextView fraction = (TextView) contentView.findViewById(R.id.txvDownloadFileFraction);
        fraction.setVisibility(View.VISIBLE);
        fraction.setText(current + "/" + total);
        this.updateProgressLabels();
        return this;
    }

    /**
     * Example: 45 shows "45%". The value is not limited to the range 0 to 100.
     */
    public CustomDialog setPercentage(int percentage) {
        TextView txvDownloadFilePercentage = (TextView) contentView.findViewById(R.id.txvDownloadFilePercentage);
        txvDownloadFilePercentage.setVisibility(View.VISIBLE);
        txvDownloadFilePercentage.setText(percentage + "%");
        this.updateProgressLabels();
        return this;
    }
}
