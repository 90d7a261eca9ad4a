/*
 * Tests the effects screen, built from an intent whose file_name extra points at a WAV the test
 * writes to external storage, or at a path it is given. Helpers find a row's play or save button
 * in the effects list, read the play icon after a short idle, and poll the activity's playState or
 * saveState until it drops to 0 while the main looper advances. The tests cover playing, switching
 * and stopping rows, saving an effect as a shared MP3 with numbered names, and a missing input
 * file.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import javax.sound.sampled.*;

import brasalia.voicechanger.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final File root = Environment.getExternalStorageDirectory();

    /** Opens the effects screen on half a second of a 440 Hz sine in a 16-bit WAV, or on path. */
    private MainActivity open(String path) throws Exception {
        File f = new File(root, "voice.wav");
        // 22050 bytes hold 11025 signed 16-bit samples, which is half a second at 22050 Hz; an
        // amplitude of 8000 stays well below the 32767 limit.
        byte[] b = new byte[22050];
        for (int i = 0; i < b.length / 2; i++) {
            short s = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 22050));
            // Low byte first, to match the little-endian format (last argument false) given below.
            b[2 * i] = (byte) s;
            b[2 * i + 1] = (byte) (s >> 8);
        }
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), new AudioFormat(22050, 16, 1, true, false),
                b.length / 2), AudioFileFormat.Type.WAVE, f);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("file_name", path == null ? f.getPath() : path)).setup().get();
    }

    private static View button(MainActivity a, int row, int id) {
        return ((ListView) a.findViewById(R.id.list_effects)).getChildAt(row).findViewById(id);
    }

    private static int icon(MainActivity a, int row) {
        // 20 ms of main-looper time lets a posted icon change run before the drawable's resource
        // id is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return shadowOf(((ImageButton) button(a, row, R.id.btn_effect_play)).getDrawable()).getCreatedFromResId();
    }

    private static void play(MainActivity a, int row) {
        button(a, row, R.id.btn_effect_play).performClick();
    }

    private static void waitUntil(MainActivity a, boolean played) throws Exception {
        // Up to 100 rounds; each sleeps 50 ms of real time for the engine thread and moves the
        // looper clock on by 300 ms.
        for (int i = 0; i < 100 && (played ? a.playState : a.saveState) != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private static Intent save(MainActivity a, int row) throws Exception {
        button(a, row, R.id.btn_effect_save).performClick();
        assertTrue(a.saveDialog.isShowing());
        // A finished save clears saveDialog and removes the intermediate file at pathFileSave; the
        // started intent is returned, or null if none was started.
        waitUntil(a, false);
        assertNull(a.saveDialog);
        assertFalse(new File(a.pathFileSave).exists());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void playedRowShowsPauseUntilPlaybackEnds() throws Exception {
        MainActivity a = open(null);
        play(a, 1);
        assertEquals(R.drawable.ic_pause, icon(a, 1));
        waitUntil(a, true);
        assertEquals(0, a.playState);
        assertEquals(R.drawable.ic_play, icon(a, 1));
    }

    @Test
    public void anotherRowSwitchesAndTheSameRowStops() throws Exception {
        MainActivity a = open(null);
        play(a, 1);
        // Tapping a second row moves the pause icon to it and keeps the engine playing; tapping
        // that row again stops playback.
        play(a, 2);
        assertEquals(R.drawable.ic_play, icon(a, 1));
        assertEquals(R.drawable.ic_pause, icon(a, 2));
        assertTrue(a.jniInterface.isPlaying());
        play(a, 2);
        assertFalse(a.jniInterface.isPlaying());
        assertEquals(R.drawable.ic_play, icon(a, 2));
    }

    @Test
    public void savedEffectIsAnMp3InSavedThatIsShared() throws Exception {
        MainActivity a = open(null);
        File saved = new File(root, "0VoiceChangerVersion/Saved/Robot_1.mp3");
        Intent chooser = save(a, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The input peaks at 8000, so a peak above 4000 shows the saved MP3 kept audible sound.
        assertTrue(RecordActivityTest.peak(saved) > 4000);
        save(a, 1);
        // A second save of the same effect takes the next number instead of overwriting Robot_1.
        assertTrue(new File(saved.getParent(), "Robot_2.mp3").exists());
    }

    @Test
    public void missingVoiceNeitherPlaysNorSaves() throws Exception {
        MainActivity a = open(new File(root, "gone.mp3").getPath());
        play(a, 0);
        assertEquals(R.drawable.ic_play, icon(a, 0));
        assertNull(save(a, 0));
        // The failed save leaves nothing in the folder of pathFileMp3.
        assertEquals(0, new File(a.pathFileMp3).getParentFile().list().length);
    }
}
