package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.view.View;

import com.torridex.commonlib.dialog.LoadingDialog;
import com.torridex.commonlib.task.BaseTask;
import com.torridex.voicechanger.VoiceHistoryActivity;

import brasalia.voicechanger.R;

/**
 * Background task that loads the recording list into activity.voiceList and binds it to the history
 * list view.
 */
public class MyAdapterVoiceHistory extends BaseTask {
    final VoiceHistoryActivity activity;
    private LoadingDialog progressDialog;

    public MyAdapterVoiceHistory(VoiceHistoryActivity voiceHistoryActivity) {
        this.activity = voiceHistoryActivity;
    }

    @Override
    protected void onTaskStart() {
        this.progressDialog = new LoadingDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.common_lang_loading));
        this.progressDialog.show();
        super.onTaskStart();
    }

    @Override
    protected void onTaskFinish() {
        // No view is touched once the activity is destroyed.
        if (!this.activity.destroyed) {
            this.progressDialog.dismiss();
            this.activity.text_voice_list_count.setText(String.format(this.activity.getString(R.string.common_lang_count), this.activity.voiceList.size()));
            // With needsRefresh set, the current adapter receives the new lists and the flag is
            // cleared. Otherwise a new adapter is built and attached together with the item click
            // listener.
            if (this.activity.needsRefresh) {
                this.activity.adapterDetailView.setItems(this.activity.voiceList, this.activity.checkedVoices);
                this.activity.needsRefresh = false;
            } else {
                this.activity.adapterDetailView = new MyAdapterDetailView(this.activity, this.activity, this.activity.voiceList, this.activity.checkedVoices);
                this.activity.list_all_voices.setAdapter(this.activity.adapterDetailView);
                this.activity.list_all_voices.setOnItemClickListener(this.activity);
            }
            if (this.activity.voiceList.size() == 0) {
                this.activity.text_no_record.setVisibility(View.VISIBLE);
            } else {
                this.activity.text_no_record.setVisibility(View.GONE);
            }
            super.onTaskFinish();
        }
    }

    @Override
    protected void runInBackground() {
        // The old list is replaced by a fresh load but left as it is, since the list view shows it
        // until onTaskFinish hands the new one over.
        this.activity.voiceList = this.activity.loadVoiceFiles();
    }
}
