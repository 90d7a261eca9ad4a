/*
 * Stores a directory path under "last_directory" in the default SharedPreferences; apply() writes
 * asynchronously, so the call returns before the value reaches disk.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default preferences.
 */
public class AppSettings {

    public static void setLastDirectory(Context context, String path) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_directory", path).apply();
    }
}
