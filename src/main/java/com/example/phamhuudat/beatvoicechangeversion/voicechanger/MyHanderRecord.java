/*
 * Turns recorder messages into screen updates on RecordActivity: message.what picks a case, and
 * most cases set recordState together with the backgrounds of the pause/record and stop buttons,
 * the info layout, the duration text and the pause label. Case 0 sets recordState 1 and zeroes the
 * duration, 3 sets 2 and shows the pause label, 4 returns to 1, and 1 resets to 0. Case 2 only
 * updates the duration from arg1, and the four error codes reset the screen like 1 and then show
 * dialog 2.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torridex.commonlib.util.CommonUtils;
import com.torridex.voicechanger.RecordActivity;

import brasalia.voicechanger.R;

public class MyHanderRecord extends Handler {
    final RecordActivity activity;

    public MyHanderRecord(RecordActivity recordActivity) {
        this.activity = recordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Every message is ignored while activity.destroyed is true.
        if (!this.activity.destroyed) {
            switch (message.what) {
                case 0:
                    this.activity.recordState = 1;
                    this.activity.layout_record_infor.setVisibility(View.VISIBLE);
                    this.activity.btn_recordpause.setBackgroundResource(R.drawable.btn_pause_background);
                    this.activity.btn_recordstop.setBackgroundResource(R.drawable.btn_stop_background);
                    this.activity.text_duration.setText(CommonUtils.formatDuration(0));
                    this.activity.text_pause.setVisibility(View.INVISIBLE);
                    return;
                // The same reset as the error cases below, but without a dialog.
                case 1:
                    this.activity.layout_record_infor.setVisibility(View.INVISIBLE);
                    this.activity.btn_recordpause.setBackgroundResource(R.drawable.btn_record_background);
                    this.activity.btn_recordstop.setBackgroundResource(R.drawable.ic_stop_disable);
                    this.activity.text_duration.setText("");
                    this.activity.text_pause.setVisibility(View.INVISIBLE);
                    this.activity.recordState = 0;
                    return;
                case 2:
                    // arg1 is passed straight to formatDuration, so the value sent must fit an
                    // int.
                    this.activity.text_duration.setText(CommonUtils.formatDuration(message.arg1));
                    return;
                case 3:
                    // text_duration is left as it is, so the last value stays visible while
                    // paused.
                    this.activity.recordState = 2;
                    this.activity.layout_record_infor.setVisibility(View.VISIBLE);
                    this.activity.btn_recordpause.setBackgroundResource(R.drawable.btn_record_background);
                    this.activity.btn_recordstop.setBackgroundResource(R.drawable.btn_stop_background);
                    this.activity.text_pause.setVisibility(View.VISIBLE);
                    return;
                case 4:
                    // Unlike case 0, this leaves text_duration and layout_record_infor as they
                    // were, so the count carries on from its last value.
                    this.activity.recordState = 1;
                    this.activity.btn_recordpause.setBackgroundResource(R.drawable.btn_pause_background);
                    this.activity.btn_recordstop.setBackgroundResource(R.drawable.btn_stop_background);
                    this.activity.text_pause.setVisibility(View.INVISIBLE);
                    return;
                // Four codes share one reset; MyAudioRecord sends 39 when no recorder setup
                // initializes.
                case 34:
                case 35:
                case 39:
                case 40:
                    this.activity.layout_record_infor.setVisibility(View.INVISIBLE);
                    this.activity.btn_recordpause.setBackgroundResource(R.drawable.btn_record_background);
                    this.activity.btn_recordstop.setBackgroundResource(R.drawable.ic_stop_disable);
                    this.activity.text_duration.setText("");
                    this.activity.text_pause.setVisibility(View.INVISIBLE);
                    this.activity.recordState = 0;
                    // The dialog opens after the reset, so the screen behind it is already idle.
                    this.activity.showDialog(2);
                    return;
                // Any other code is ignored.
                default:
                    return;
            }
        }
    }
}
