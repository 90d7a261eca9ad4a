package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.content.Intent;
import android.view.View;

import com.torridex.voicechanger.SettingsActivity;

import brasalia.voicechanger.R;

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
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String name = this.settingsActivity.getResources().getString(R.string.app_name);
        // The link uses the running package name, so it follows the build's application id.
        String storeLink = "market://details?id=" + this.settingsActivity.getPackageName();
        String playLink = this.settingsActivity.getResources().getString(R.string.common_lang_share_message, name, storeLink);
        intent.putExtra(Intent.EXTRA_TEXT, playLink);
        this.settingsActivity.startActivity(Intent.createChooser(intent, this.settingsActivity.getResources().getString(R.string.common_lang_share)));

    }
}
