package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.view.View;

import com.torridex.voicechanger.VoiceDetailView;

/**
 * Keeps the VoiceDetailView it was built for; a click produces no action.
 */
public class DoPlayerPlayPause implements View.OnClickListener {
    final VoiceDetailView voiceDetailView;

    public DoPlayerPlayPause(VoiceDetailView voiceDetailView) {
        this.voiceDetailView = voiceDetailView;
    }

    @Override
    public void onClick(View view) {
    }
}
