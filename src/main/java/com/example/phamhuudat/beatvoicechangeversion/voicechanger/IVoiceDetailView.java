package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

/**
 * What the detail view's delete and rename buttons ask of the history screen.
 */
public interface IVoiceDetailView {
    void showDeleteRecordDialog();

    void showRenameDialog();
}
