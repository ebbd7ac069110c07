/*
 * Replaces the toast's layout with a single TextView holding the given text; call setCustomView
 * before show, since a toast made with this constructor has no view of its own.
 */
package com.dornevia.playjoy.Utilities;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose view is a plain text line.
 */
public class CustomToast extends Toast {

    private final Context context;

    public CustomToast(Context context) {
        super(context);
        this.context = context;
    }

    public void setCustomView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(24, 16, 24, 16);
        setView(textView);
    }
}
