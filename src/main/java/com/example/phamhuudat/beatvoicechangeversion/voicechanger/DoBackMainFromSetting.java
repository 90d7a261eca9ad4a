/*
 * Click listener that calls finish on the SettingsActivity given to its constructor, closing the
 * settings screen and returning to the activity beneath it in the back stack.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.view.View;

import com.torridex.voicechanger.SettingsActivity;

public class DoBackMainFromSetting implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    public DoBackMainFromSetting(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.finish();
    }
}
