package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.view.View;

import com.torridex.commonlib.dialog.LoadingDialog;
import com.torridex.commonlib.task.BaseTask;
import com.torridex.voicechanger.VoiceHistoryActivity;

import java.io.File;

import brasalia.voicechanger.R;

/**
 * Background task that deletes the files at the positions in activity.checkedVoices, reloads
 * activity.voiceList and resets the history screen.
 */
public class DeleteVoicesTask extends BaseTask {
    final VoiceHistoryActivity activity;
    private LoadingDialog progressDialog;

    public DeleteVoicesTask(VoiceHistoryActivity voiceHistoryActivity) {
        this.activity = voiceHistoryActivity;
    }

    @Override
    protected void runInBackground() {
        // Each index in checkedVoices must still point into voiceList, because the file names come from voiceList.
        // Deletion therefore runs before checkedVoices is cleared. voiceList itself is left as it
        // is, since the list view shows it until onTaskFinish hands the new one over.
        for (int i = 0; i < this.activity.checkedVoices.size(); i++) {
            new File(this.activity.pathFileSaved + this.activity.voiceList.get(this.activity.checkedVoices.get(i)).getName()).delete();
        }
        this.activity.checkedVoices.clear();
        // voiceList is replaced with a fresh load, so it lists only what is left on disk.
        this.activity.voiceList = this.activity.loadVoiceFiles();
    }

    @Override
    protected void onTaskStart() {
        this.progressDialog = new LoadingDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.text_delete));
        this.progressDialog.show();
        super.onTaskStart();
    }

    @Override
    protected void onTaskFinish() {
        // No view is touched once the activity is destroyed.
        if (!this.activity.destroyed) {
            this.progressDialog.dismiss();
            this.activity.allChecked = false;
            this.activity.check_voice_list_checkall.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
            this.activity.updateDeleteButton(0);
            this.activity.text_voice_list_count.setText(String.format(this.activity.getString(R.string.common_lang_count), this.activity.voiceList.size()));
            // setItems also resets the adapter highlight to -1, matching selectedPosition below.
            this.activity.adapterDetailView.setItems(this.activity.voiceList, this.activity.checkedVoices);
            if (this.activity.voiceList.size() == 0) {
                this.activity.text_no_record.setVisibility(View.VISIBLE);
            } else {
                this.activity.text_no_record.setVisibility(View.GONE);
            }
            this.activity.voiceDetailView.reset();
            this.activity.voiceDetailView.setVisibility(View.GONE);
            this.activity.selectedPosition = -1;
            super.onTaskFinish();
        }
    }
}
