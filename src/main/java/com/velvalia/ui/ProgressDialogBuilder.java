/*
 * Builds a progress dialog step by step. The constructor creates the AlertDialog and inflates its
 * content, the setters write title, content and cancel-button text straight into that content, and
 * show() hides empty sections, attaches the content and displays the dialog. Call the setters
 * before show(), because the emptiness checks and setView happen only there. The cancel button is
 * routed through DialogButtonListener, which calls the caller's listener and then dismisses the
 * dialog.
 */
package com.velvalia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public class ProgressDialogBuilder
{
    private View contentView;
    /**
     * Both fields are package-visible so that DialogButtonListener can reach the dialog and the
     * caller's listener.
     */
    AlertDialog dialog;
    View.OnClickListener cancelListener;

    private boolean isCancelTextEmpty()
    {
        CharSequence text = ((Button)contentView.findViewById(R.id.btnCancel)).getText();
        // Empty button text means setCancelButton was never called, or was called with empty text,
        // and show() then hides the whole button row.
        return (text.length() == 0 ? true : false);
    }

    private boolean isTitleEmpty()
    {
        TextView title = (TextView)contentView.findViewById(R.id.textViewTitle);
        // The title row is hidden when its text equals the empty string.
        return title.getText().equals("");
    }

    private void hideButtonsIfEmpty()
    {
        if (isCancelTextEmpty())
        {
            ((LinearLayout)contentView.findViewById(R.id.buttonLayout))
                    .setVisibility(View.GONE);
        }
    }

    private void hideTitleIfEmpty()
    {
        if (isTitleEmpty())
        {
            ((LinearLayout)contentView.findViewById(R.id.titleLayout))
                    .setVisibility(View.GONE);
        }
    }

    public ProgressDialogBuilder(Context context)
    {
        dialog = (AlertDialog)(new android.app.AlertDialog.Builder(context, 3))
                .create();
        // The content is inflated now so the setters can fill it before show(); it is attached to
        // the dialog only in show().
        View view   = dialog.getLayoutInflater().inflate(R.layout.round_corner_progress_dialog, null);
        contentView = view;
    }

    public ProgressDialogBuilder setContent(CharSequence content)
    {
        TextView contentText = (TextView)contentView.findViewById(R.id.textViewContent);
        // If the layout has no content view, the text is dropped silently.
        if (contentText != null)
        {
            contentText.setText(content);
        }

        return this;
    }

    public ProgressDialogBuilder setTitle(CharSequence title)
    {
        ((TextView)contentView.findViewById(R.id.textViewTitle)).setText(title);
        return this;
    }

    public ProgressDialogBuilder setCancelButton(CharSequence text, View.OnClickListener listener)
    {
        Button button = (Button)contentView.findViewById(R.id.btnCancel);
        button.setText(text);
        // The listener is stored rather than set on the button directly, so every click also
        // dismisses the dialog after the listener runs.
        cancelListener = listener;
        DialogButtonListener buttonListener = new DialogButtonListener(this);
        button.setOnClickListener(buttonListener);
        return this;
    }

    public ProgressDialogBuilder show()
    {
        hideTitleIfEmpty();
        hideButtonsIfEmpty();
        dialog.setView(contentView);
        dialog.show();
        return this;
    }

    public void dismiss()
    {
        dialog.dismiss();
    }
}
