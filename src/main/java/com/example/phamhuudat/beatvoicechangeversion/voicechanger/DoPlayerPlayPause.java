/*
 * Keeps the VoiceDetailView it controls from construction on and calls its togglePlayback on every
 * click, so whether playback starts or pauses depends only on that view's current state.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.view.View;

import com.torridex.voicechanger.VoiceDetailView;

/**
 * Play/pause button of a VoiceDetailView: a click toggles its playback.
 */
public class DoPlayerPlayPause implements View.OnClickListener {
    final VoiceDetailView voiceDetailView;

    public DoPlayerPlayPause(VoiceDetailView voiceDetailView) {
        this.voiceDetailView = voiceDetailView;
    }

    @Override
    public void onClick(View view) {
        this.voiceDetailView.togglePlayback();
    }
}
