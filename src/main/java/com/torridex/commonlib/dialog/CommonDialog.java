package com.torridex.commonlib.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog. It is built by CommonDialogBuilder; setMessage and the rest come from
 * AlertDialog, so a shown dialog can change its message later.
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
