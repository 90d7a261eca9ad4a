package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

/**
 * Told by the history list when a voice is checked or unchecked.
 */
public interface VoiceListCallback {
    void updateDeleteCount();
}
