package com.torridex.commonlib.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Seconds as mm:ss; 75 gives "01:15".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more: 512 gives "512 B", 1536 gives
     * "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size / 1024.0;
        String unit = "KB";
        if (value >= 1024) {
            value /= 1024;
            unit = "MB";
        }
        return String.format(Locale.US, "%.1f %s", value, unit);
    }

    /**
     * The position of the first element equal to item, or -1.
     */
    public static int indexOf(List list, Object item) {
        return list.indexOf(item);
    }

    /**
     * Adds the file to the media library, so that other apps see it.
     */
    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
