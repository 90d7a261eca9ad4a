package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.content.Intent;
import android.view.View;

import com.gigamole.navigationtabbar.R;
import com.torridex.voicechanger.SettingsActivity;

/**
 * Click handler that shares a plain-text message with the app name and a store link for this
 * package.
 */
public class DoSharing implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    public DoSharing(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // app_name comes from the navigationtabbar library's R class, while the other strings come
        // from the app's own R.
        String name = this.settingsActivity.getResources().getString(R.string.app_name);
        // The link uses the running package name, so it follows the build's application id.
        String str = "market://details?id=" + this.settingsActivity.getPackageName();
        String playLink = this.settingsActivity.getResources().getString(brasalia.voicechanger.R.string.common_lang_share_message, new Object[]{name, str});
        intent.putExtra("android.intent.extra.TEXT", playLink);
        this.settingsActivity.startActivity(Intent.createChooser(intent, this.settingsActivity.getResources().getString(brasalia.voicechanger.R.string.common_lang_share)));

    }
}
