/*
 * Click listener on the main screen that starts SettingsActivity with an explicit Intent from the
 * given MainActivity; the main activity stays underneath, so DoBackMainFromSetting's finish
 * returns to it.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.content.Intent;
import android.view.View;

import com.torridex.voicechanger.MainActivity;
import com.torridex.voicechanger.SettingsActivity;

public class DoSettings implements View.OnClickListener {
    final MainActivity mainActivity;

    public DoSettings(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.mainActivity.startActivity(new Intent(this.mainActivity, SettingsActivity.class));
    }
}
