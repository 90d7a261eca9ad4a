package com.torridex.commonlib.util;

import android.content.Context;
import android.os.Environment;

public class StorageUtil {

    /**
     * The external storage folder, ending in "/", so that names can be appended directly.
     */
    public static String getStorageRoot(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
