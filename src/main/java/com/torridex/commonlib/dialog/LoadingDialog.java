package com.torridex.commonlib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message, shown while a task runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
