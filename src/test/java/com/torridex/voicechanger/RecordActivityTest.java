/*
 * Tests the record screen with Robolectric's audio-record source replaced by a generated 440 Hz
 * tone, and with a shadow whose minimum buffer size is an error so the recorder cannot start.
 * waitFor polls recordState, which the tests treat as 0 for stopped, 1 for recording and 2 for
 * paused. peak decodes an MP3 to 16-bit samples; the effects-screen test also uses it to check
 * that saved files are loud enough.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import javax.sound.sampled.*;

import brasalia.voicechanger.R;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** A device whose microphone never initializes. */
    @Implements(AudioRecord.class)
    public static class NoMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            // With -1 here, AudioRecord.getMinBufferSize reports an error, so the recorder never
            // initializes.
            return -1;
        }
    }

    private static void waitFor(RecordActivity a, int state) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, running main-thread messages each round.
        for (int i = 0; i < 500 && a.recordState != state; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(state, a.recordState);
    }

    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Decodes an MP3 as the sound engine does and returns its highest sample. */
    static int peak(File mp3) throws Exception {
        AudioInputStream in = AudioSystem.getAudioInputStream(mp3);
        // Converting to signed 16-bit little-endian mono at the file's own rate gives two bytes
        // per sample.
        byte[] b = AudioSystem.getAudioInputStream(new AudioFormat(in.getFormat().getSampleRate(), 16, 1, true, false), in).readAllBytes();
        int peak = 0;
        for (int i = 0; i + 1 < b.length; i += 2) {
            // The low byte is masked to 0..255 so its sign does not spread into the high byte; for
            // example, bytes 0x40 and 0x1F give 0x1F40, which is 8000.
            peak = Math.max(peak, Math.abs((short) (b[i] & 0xff | b[i + 1] << 8)));
        }
        return peak;
    }

    @Test
    public void recordPauseResumeStopOpensEffectsOnAnAudibleMp3() throws Exception {
        // Held in an array so the anonymous source can advance it, which keeps the sine continuous
        // from one read to the next.
        final int[] n = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] b, int off, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    b[off + i] = (short) (8000 * Math.sin(n[0]++ * 2 * Math.PI * 440 / 44100));
                }
                return size;
            }
        });
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        a.btn_recordpause.performClick();
        waitFor(a, 1);
        assertEquals(View.VISIBLE, a.layout_record_infor.getVisibility());
        assertEquals(R.drawable.btn_pause_background, background(a.btn_recordpause));
        // Lets the recorder thread gather some tone before the pause.
        Thread.sleep(200);
        a.btn_recordpause.performClick();
        waitFor(a, 2);
        assertEquals(View.VISIBLE, a.text_pause.getVisibility());
        a.btn_recordpause.performClick();
        waitFor(a, 1);
        assertEquals(View.INVISIBLE, a.text_pause.getVisibility());
        Thread.sleep(200);
        a.btn_recordstop.performClick();
        waitFor(a, 0);
        // Stopping disables the stop button again and opens the effects screen on the new MP3.
        assertEquals(R.drawable.ic_stop_disable, background(a.btn_recordstop));

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        File mp3 = new File(next.getStringExtra("file_name"));
        assertEquals("0VoiceChangerVersion", mp3.getParentFile().getName());
        assertTrue(peak(mp3) > 4000);
    }

    @Test
    @Config(shadows = NoMicrophone.class)
    public void failedRecorderShowsDialogAndLateMessagesAreIgnored() throws Exception {
        ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity a = c.get();
        // With no microphone, the tap shows an error dialog and recording never starts.
        a.btn_recordpause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, a.recordState);
        assertEquals(View.INVISIBLE, a.layout_record_infor.getVisibility());

        ShadowDialog.getLatestDialog().dismiss();
        // A second attempt is made, then the activity is torn down before the looper runs its
        // messages; any dialog those late messages could show must stay hidden.
        a.btn_recordpause.performClick();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
