/*
 * While native playback runs, reposts activity.thread on the activity's handler after 300 ms; once
 * playback stops, finishes it, clears the adapter's pause mark and sets playState to 0.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import com.torridex.voicechanger.MainActivity;

public class MyThread implements Runnable {


    final MainActivity activity;

    public  MyThread(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // Does nothing unless playState is 1, so a run posted before playback ended stops without
        // reposting.
        if(activity.jniInterface!=null && activity.playState==1)
        {
            System.out.println(activity.jniInterface.isPlaying());
            if(activity.jniInterface.isPlaying()) {
                activity.handler.postDelayed(activity.thread,300);
            }
            else
            {
                activity.jniInterface.finishPlay();
                this.activity.adapter.setPlayingRow(-1);
                this.activity.playState=0;

            }
        }
    }
}
