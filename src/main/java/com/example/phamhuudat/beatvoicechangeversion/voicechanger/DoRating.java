/*
 * Click listener that asks the given SettingsActivity to show dialog id 1; DoFeedBack and DoAbout
 * use ids 2 and 3 in the same way.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.view.View;

import com.torridex.voicechanger.SettingsActivity;

public class DoRating implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    public DoRating(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.showDialog(1);
    }
}
