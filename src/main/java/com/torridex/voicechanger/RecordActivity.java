/*
 * Handles one recording at a time through the pause/record button: from idle it builds a new MP3
 * path and starts the recorder, while recording it pauses, while paused it resumes. Stop releases
 * the recorder and opens MainActivity on the path through the "file_name" extra, the same route
 * the file browser's result takes. path is updated only when a start succeeds. Dialog id 2 is the
 * recording-failure alert.
 */
package com.torridex.voicechanger;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.phamhuudat.beatvoicechangeversion.voicechanger.MyAudioRecord;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.MyHanderRecord;
import com.torridex.commonlib.dialog.CommonDialogBuilder;
import com.torridex.commonlib.util.StorageUtil;
import com.torridex.voicechanger.audiofilebrowser.AudioFileBrowserActivity;

import java.io.File;

import brasalia.voicechanger.R;

/**
 * Records the microphone to an MP3 and opens the effects screen on it. recordState, which
 * MyHanderRecord sets from the recorder's events, is 0 idle, 1 recording and 2 paused.
 */
public class RecordActivity extends AppCompatActivity {
    public boolean destroyed;
    public int recordState;
    public View layout_record_infor;
    public Button btn_recordpause, btn_recordstop;
    public TextView text_duration, text_pause;
    private MyAudioRecord audioRecord = new MyAudioRecord();
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        layout_record_infor = findViewById(R.id.layout_record_infor);
        btn_recordpause = (Button) findViewById(R.id.btn_recordpause);
        btn_recordstop = (Button) findViewById(R.id.btn_recordstop);
        text_duration = (TextView) findViewById(R.id.text_duration);
        text_pause = (TextView) findViewById(R.id.text_pause);

        btn_recordpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordState == 1) {
                    audioRecord.pause();
                } else if (recordState == 2) {
                    audioRecord.resume();
                } else {
                    // Recordings go directly into 0VoiceChangerVersion under the storage root, not
                    // into its Saved subfolder used for effect output; mkdirs leaves an existing
                    // folder as it is.
                    String dir = StorageUtil.getStorageRoot(RecordActivity.this) + "0VoiceChangerVersion/";
                    new File(dir).mkdirs();
                    // The millisecond timestamp gives recordings started at different times
                    // different names.
                    String file = dir + System.currentTimeMillis() + ".mp3";
                    // release() drops the messenger, so it is set again for each recording.
                    audioRecord.setMessenger(new Messenger(new MyHanderRecord(RecordActivity.this)));
                    // 44100 Hz, one channel. If start returns false, path keeps whatever value it
                    // had before, possibly null.
                    if (audioRecord.start(file, 44100, 1)) {
                        path = file;
                    }
                }
            }
        });
        btn_recordstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop is ignored while idle (recordState 0), so the effects screen opens only for
                // a recording that is running or paused.
                if (recordState != 0) {
                    audioRecord.release();
                    openEffects(path);
                }
            }
        });
        findViewById(R.id.btn_open_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is what onActivityResult checks to recognise the browser's
                // answer.
                startActivityForResult(new Intent(RecordActivity.this, AudioFileBrowserActivity.class), 1);
            }
        });
        findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecordActivity.this, VoiceHistoryActivity.class));
            }
        });
    }

    private void openEffects(String file) {
        startActivity(new Intent(this, MainActivity.class).putExtra("file_name", file));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the browser is used; a cancelled browse, where data may be null,
        // is filtered out by the resultCode test before data is read.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            openEffects(data.getStringExtra("file_name"));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 2 builds the failure alert whose single OK button only closes it; any other id
        // returns null.
        return id == 2 ? new CommonDialogBuilder(this).setMessage(R.string.record_failed)
                .setPositiveButton(R.string.common_lang_ok, null).create() : null;
    }

    @Override
    protected void onDestroy() {
        // Set before the recorder is released, so anything that checks destroyed during release()
        // already sees the screen as gone.
        destroyed = true;
        audioRecord.release();
        super.onDestroy();
    }
}
