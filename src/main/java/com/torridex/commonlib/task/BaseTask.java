package com.torridex.commonlib.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A task in three steps: onTaskStart on the UI thread, runInBackground on a thread of its own,
 * then onTaskFinish back on the UI thread. execute must be called on the UI thread.
 */
public abstract class BaseTask {

    protected void onTaskStart() {
    }

    protected abstract void runInBackground();

    protected void onTaskFinish() {
    }

    public void execute() {
        onTaskStart();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runInBackground();
                } finally {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTaskFinish();
                        }
                    });
                }
            }
        }).start();
    }
}
