package com.torridex.voicechanger;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoSaving;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.DoSettings;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.MyMainAdapter;
import com.example.phamhuudat.beatvoicechangeversion.voicechanger.MyThread;
import com.torridex.commonlib.dialog.LoadingDialog;
import com.torridex.commonlib.util.StorageUtil;
import com.torridex.voicechanger.jni.JniInterface;

import java.io.File;

import brasalia.voicechanger.R;

/**
 * The effects screen: plays the voice in the "file_name" extra through the effect of a row, or
 * saves it with that effect. A row's position is its effect id.
 */
public class MainActivity extends AppCompatActivity {
    public JniInterface jniInterface = new JniInterface();
    public int playState, effectId, saveState;
    public Handler handler = new Handler();
    public MyThread thread = new MyThread(this);
    public MyMainAdapter adapter;
    public String fileName, pathFileSave, pathFileMp3;
    public LoadingDialog saveDialog;
    private int playRow = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fileName = getIntent().getStringExtra("file_name");
        adapter = new MyMainAdapter(this);
        ((ListView) findViewById(R.id.list_effects)).setAdapter(adapter);
        findViewById(R.id.btn_settings).setOnClickListener(new DoSettings(this));
    }

    /**
     * Play button of a row (android:onClick in effect_item): the playing row stops, any other row
     * stops what plays and plays itself.
     */
    public void onPlayClick(View v) {
        int row = (Integer) v.getTag();
        handler.removeCallbacks(thread);
        jniInterface.finishPlay();
        if (playState == 1 && row == playRow || !jniInterface.playSound(fileName, row)) {
            playState = 0;
            row = -1;
        } else {
            playState = 1;
            handler.postDelayed(thread, 300);
        }
        playRow = row;
        adapter.setPlayingRow(row);
    }

    /**
     * Save button of a row: DoSaving writes Saved/<effect name>_<n>.mp3, n being the first number
     * not taken.
     */
    public void onSaveClick(View v) {
        effectId = (Integer) v.getTag();
        String dir = StorageUtil.getStorageRoot(this) + "0VoiceChangerVersion/Saved/";
        new File(dir).mkdirs();
        String name = dir + getString(MyMainAdapter.getTitle(effectId)) + "_";
        int n = 1;
        while (new File(name + n + ".mp3").exists()) {
            n++;
        }
        pathFileMp3 = name + n + ".mp3";
        pathFileSave = new File(getCacheDir(), "save.wav").getPath();
        saveState = 1;
        saveDialog = new LoadingDialog(this);
        saveDialog.setMessage(getString(R.string.effects_saving));
        saveDialog.show();
        new DoSaving(this).execute();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(thread);
        jniInterface.finishPlay();
        super.onDestroy();
    }
}
