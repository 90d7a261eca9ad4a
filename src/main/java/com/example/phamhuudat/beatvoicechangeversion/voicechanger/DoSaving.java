/*
 * Saves the current recording with the chosen effect as an MP3 and then offers it for sharing.
 * runInBackground asks mainActivity.jniInterface to write fileName with effectId to pathFileSave.
 * When that call returns 0, it finishes the save and encodes that file to pathFileMp3.
 * onTaskFinish then resets saveState, closes the save dialog, deletes the intermediate file and,
 * if the MP3 exists, registers it with the media scanner and opens a share chooser.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.content.Intent;
import android.net.Uri;

import com.torridex.commonlib.task.BaseTask;
import com.torridex.commonlib.util.CommonUtils;
import com.torridex.voicechanger.MainActivity;
import com.torridex.voicechanger.lame.SimpleLame;

import java.io.File;

import brasalia.voicechanger.R;

public class DoSaving extends BaseTask {
    final MainActivity mainActivity;

    public DoSaving(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void runInBackground() {
        // Only a result of 0 leads to finishSave and encoding; any other result skips both, so
        // this run writes nothing to pathFileMp3.
        if (this.mainActivity.jniInterface.saveSound(this.mainActivity.fileName, this.mainActivity.pathFileSave, this.mainActivity.effectId) == 0) {
            this.mainActivity.jniInterface.finishSave();
            SimpleLame.encodeFile(this.mainActivity.pathFileSave, this.mainActivity.pathFileMp3);
        }
    }

    @Override
    protected void onTaskFinish() {
        this.mainActivity.saveState = 0;
        if (this.mainActivity.fileName != null) {
            this.mainActivity.saveDialog.dismiss();
            this.mainActivity.saveDialog = null;
        }
        // The intermediate file is deleted whether or not encoding ran; only the file at
        // pathFileMp3 is kept.
        new File(this.mainActivity.pathFileSave).delete();
        // A share is offered only when the MP3 exists; after a failed save that happens only if an
        // earlier file sits at that path.
        if (new File(this.mainActivity.pathFileMp3).exists()) {
            try {
                // A scan failure is swallowed so the share chooser still opens.
                CommonUtils.scanMediaFile(this.mainActivity, this.mainActivity.pathFileMp3);
            } catch (Exception e) {
            }
            File file = new File(this.mainActivity.pathFileMp3);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("audio/x-mpeg");
            this.mainActivity.startActivity(Intent.createChooser(intent, this.mainActivity.getString(R.string.common_lang_share_by)));
        }
        super.onTaskFinish();
    }
}
