/*
 * Shows an AlertDialog whose body is an inflated wait layout, with an optional title and tip that
 * can be given either as text or as string resource ids. Both constructors hand their arguments to
 * setupContent, which accepts Object so that one method serves both.
 */
package com.velvalia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public class LoadingDialog extends AlertDialog
{
    private void setupContent(Object title, Object tip)
    {
        Context    context      = this.getContext();
        String     serviceName  = "layout_inflater";
        // The inflater is looked up as a system service by its name string.
        Object     service      = context.getSystemService(serviceName);
        LayoutInflater inflater = (LayoutInflater)service;
        int           layoutId  = R.layout.loading_dlgwait;
        View          view      = inflater.inflate(layoutId, null);
        // A String is used as literal text and an Integer as a string resource id; null, or any
        // other type, leaves the title unset.
        if (title != null)
        {
            if (title instanceof String)
            {
                setTitle((CharSequence)((String)title));
            }
            else if (title instanceof Integer)
            {
                setTitle(((Number)((Integer)title)).intValue());
            }
        }

        setView(view);
        // The tip goes into R.id.text_tip of the inflated layout, not into the dialog's message
        // area, and null or unsupported types leave that view as inflated.
        if (tip != null)
        {
            int tipId = R.id.text_tip;
            TextView tipView = (TextView)view.findViewById(tipId);
            if (tip instanceof String)
            {
                tipView.setText((CharSequence)((String)tip));
            }
            else if (tip instanceof Integer)
            {
                tipView.setText(((Number)((Integer)tip)).intValue());
            }
        }
    }

    public LoadingDialog(Context context, Integer title, Integer tip)
    {
        super(context);
        setupContent(title, tip);
    }

    public LoadingDialog(Context context, String title, String tip)
    {
        super(context);
        setupContent(title, tip);
    }
}
