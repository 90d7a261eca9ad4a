package com.torridex.commonlib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Collects a dialog's parts and builds a CommonDialog from them. An icon of 0 means none. A button
 * closes its dialog before it calls its listener, so a listener may show the same dialog again.
 */
public class CommonDialogBuilder {
    private final Context context;
    private CharSequence message;
    private int icon;
    private View view;
    private int negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private int positiveText;
    private DialogInterface.OnClickListener positiveListener;

    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    public CommonDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonDialogBuilder setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public CommonDialogBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public CommonDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public CommonDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeText = textId;
        this.negativeListener = listener;
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveText = textId;
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog create() {
        final CommonDialog dialog = new CommonDialog(context);
        // A message of null leaves the message view out; "" keeps it so it can be set later.
        if (message != null) {
            dialog.setMessage(message);
        }
        dialog.setIcon(icon);
        if (view != null) {
            dialog.setView(view);
        }
        if (negativeText != 0) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText), negativeListener);
        }
        if (positiveText != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
        }
        final DialogInterface.OnClickListener negative = negativeListener;
        final DialogInterface.OnClickListener positive = positiveListener;
        // The buttons exist once the dialog shows; their own listeners replace AlertDialog's, which
        // calls the listener first and closes the dialog after it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                closeThenCall(dialog, DialogInterface.BUTTON_NEGATIVE, negative);
                closeThenCall(dialog, DialogInterface.BUTTON_POSITIVE, positive);
            }
        });
        return dialog;
    }

    private static void closeThenCall(final CommonDialog dialog, final int which, final DialogInterface.OnClickListener listener) {
        Button button = dialog.getButton(which);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }
}
