/*
 * Records from the microphone through an AudioRecord, with the capture loop in a MyThreadRecord
 * worker. The volatile state field is shared between the calling thread and that worker. start
 * picks a working rate, encoding and channel setup and launches the worker; pause and resume
 * switch between recording and paused. waitForStop sets the stop request and blocks on lock until
 * another thread changes state and notifies. Events reach the owner through replyMessenger, for
 * example event 39 when no setup initializes.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Messenger;

public class MyAudioRecord {
    /**
     * The minimum buffer size for the chosen setup, set by initAudioRecord.
     */
    public int bufferSize;
    /**
     * Stored as start receives it; it need not match the channel config that initAudioRecord
     * picked.
     */
    public int channels;
    public AudioRecord audioRecord = null;
    /**
     * Monitor that waitForStop waits on.
     */
    public Object lock = new Object();
    public String outputPath = null;
    /**
     * Running total increased through addLength; start resets it to 0.
     */
    public volatile long recordedLength = 0;
    public volatile Messenger replyMessenger = null;
    public int sampleRate;
    public volatile long startOffset = 0;
    // 0 idle, 1 ready, 2 recording, 3 paused, 4 stop requested
    public volatile int state = 0;
    public volatile long timestamp = 0;

    // Tries sample rates, encodings and channel configs until an AudioRecord initializes
    private boolean initAudioRecord(int requestedRate) {
        this.audioRecord = null;
        // The requested rate is tried first, then common rates.
        for (int rate : new int[]{requestedRate, 22050, 44100, 11025, 16000, 8000, 32000}) {
            // For example, if 48000 is requested and unsupported, it is tried as 16-bit mono,
            // 16-bit stereo, 8-bit mono and 8-bit stereo, then 22050 follows in the same order.
            for (int encoding : new int[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT}) {
                for (int channelConfig : new int[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                    try {
                        int minBufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, encoding);
                        // getMinBufferSize returns a negative error code for an unsupported
                        // combination, so only positive sizes lead to construction.
                        if (minBufferSize > 0) {
                            this.bufferSize = minBufferSize;
                            this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig, encoding, this.bufferSize);
                            // Construction can succeed yet leave the recorder uninitialized, so
                            // the state is checked and a failed instance is released to free its
                            // native resource.
                            if (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                this.sampleRate = rate;
                                this.state = 1;
                                return true;
                            }
                            this.audioRecord.release();
                            this.audioRecord = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Here audioRecord is null and state is unchanged.
        return false;
    }

    public void sendEvent(int what) {
        sendMessage(what, 0, null);
    }

    /**
     * Does nothing when no messenger is set; send failures are printed, not thrown.
     */
    public void sendMessage(int what, int arg1, Object obj) {
        if (this.replyMessenger != null) {
            Message obtain = Message.obtain(null, what);
            if (obj != null) {
                obtain.obj = obj;
            }
            obtain.arg1 = arg1;
            try {
                this.replyMessenger.send(obtain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static long addLength(MyAudioRecord myAudioRecord, long millis) {
        // Adds millis to recordedLength and returns the new total.
        return myAudioRecord.recordedLength += millis;
    }

    public MyAudioRecord() {
        this.state = 0;
    }

    public void release() {
        // Blocks until any recording stops before the AudioRecord is freed; clearing the messenger
        // stops further events.
        waitForStop();
        if (this.audioRecord != null) {
            this.audioRecord.release();
            this.audioRecord = null;
        }
        this.replyMessenger = null;
        this.state = 0;
    }

    public void setMessenger(Messenger messenger) {
        this.replyMessenger = messenger;
    }

    public boolean start(String outputPath, int sampleRate, int channels) {
        boolean started = false;
        // Only idle or ready allow a start; while recording, paused or stopping it returns false
        // and sends no event.
        if (this.state == 1 || this.state == 0) {
            if (initAudioRecord(sampleRate)) {
                this.channels = channels;
                this.outputPath = outputPath;
                // The counters are reset before the worker starts so it begins from zero.
                this.startOffset = 0;
                this.recordedLength = 0;
                this.timestamp = 0;
                try {
                    new MyThreadRecord(this).start();
                    // State becomes 2 only after the thread starts; if starting it throws, state
                    // stays 1 from initAudioRecord and false is returned.
                    this.state = 2;
                    started = true;
                } catch (Exception e) {
                }
            } else {
                // MyHanderRecord treats event 39 as an error: it resets the record screen and
                // shows a dialog.
                sendEvent(39);
            }
        }
        return started;
    }

    public void waitForStop() {
        synchronized (this.lock) {
            // Nothing to stop when idle or ready.
            if (this.state == 1 || this.state == 0) {
                return;
            }
            try {
                // Setting 4 under lock is the stop request; the loop keeps waiting through
                // spurious wakeups until state is no longer 4.
                this.state = 4;
                while (this.state == 4) {
                    this.lock.wait();
                }
            } catch (Exception e) {
            }
        }
    }

    public void pause() {
        // pause and resume only change state; any effect on capture depends on the worker reading
        // it.
        if (this.state == 2) {
            this.state = 3;
        }
    }

    public void resume() {
        if (this.state == 3) {
            this.state = 2;
        }
    }

    public int getState() {
        return this.state;
    }
}
