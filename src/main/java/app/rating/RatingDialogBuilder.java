/*
 * Assembles the rating CustomDialog from a RatingDialogOptions. It always sets the message, sets
 * the title only when shouldShowTitle is true, applies the cancelable flag and adds a custom view
 * when one is set. The right button rates through RateClickListener and the left button defers
 * through LaterClickListener. Both listeners use the same context that resolves the texts.
 */
package app.rating;

import android.content.Context;
import android.view.View;

import com.velvalia.main.CustomDialog;

final class RatingDialogBuilder {

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param builder : context
     * @param options : options
     * @return custom Dialog
     */
    static CustomDialog buildDialog(final Context builder, final RatingDialogOptions options) {

        CustomDialog dialog = new CustomDialog(builder);
        dialog.setMessage(options.getMessageText(builder));

        if (options.shouldShowTitle()) {
            dialog.setTitle(options.getTitleText(builder));
        }
        dialog.setCancelable(options.getCancelable());

        final View v = options.getView();
        if (v != null) {
            dialog.setCustomContent(v);
        }

        options.getListener();
        // The text getters fall back to resource ids, so the positive and neutral ids must be set
        // before this runs.
        final String positiveText = options.getPositiveText(builder);
        dialog.setRightButton(positiveText, new RateClickListener(options, builder));

        final String neutralText = options.getNeutralText(builder);
        dialog.setLeftButton(neutralText, new LaterClickListener(builder));

        return dialog;
    }
}
