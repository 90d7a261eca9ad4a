/*
 * Click listener for the settings screen: each click asks the SettingsActivity passed to the
 * constructor to show dialog id 3 through its showDialog method.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.view.View;

import com.torridex.voicechanger.SettingsActivity;

public class DoAbout implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    public DoAbout(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.showDialog(3);
    }
}
