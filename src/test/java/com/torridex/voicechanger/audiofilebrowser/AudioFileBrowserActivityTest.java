/*
 * Walks from the record screen's open-file button through the audio file browser and back again. A
 * uniquely named folder under /sdcard holds a subfolder, an MP3 and a text file; rows reads each
 * row's text through the list adapter, and click taps a row by its text after checking that it is
 * listed. The test checks filtering, the stored last directory, moving down and up, the returned
 * file_name, and that the record screen then opens the effects screen on that file.
 */
package com.torridex.voicechanger.audiofilebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.voicechanger.MainActivity;
import com.torridex.voicechanger.RecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brasalia.voicechanger.R;

@RunWith(RobolectricTestRunner.class)
public class AudioFileBrowserActivityTest {
    private final File sdcard = new File("/sdcard");
    /**
     * Read when the test object is built, before the folder is made, so cleanup removes /sdcard
     * only if this test created it.
     */
    private final boolean madeSdcard = !sdcard.exists();
    /**
     * nanoTime keeps the folder name from clashing with folders left behind by earlier runs.
     */
    private final File dir = new File(sdcard, "browser_test_" + System.nanoTime());
    private AudioFileBrowserActivity browser;

    @After
    public void removeFolders() {
        // Children go first, since File.delete does not remove a folder that still has entries.
        for (File f : new File[]{new File(dir, "sub"), new File(dir, "song.mp3"), new File(dir, "notes.txt"), dir}) {
            f.delete();
        }
        if (madeSdcard) {
            sdcard.delete();
        }
    }

    private List<String> rows() {
        ListView list = browser.getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private void click(String row) {
        assertTrue(row, rows().contains(row));
        // The index comes from the same text list, so it matches the adapter position.
        shadowOf(browser.getListView()).performItemClick(rows().indexOf(row));
    }

    @Test
    public void browsesFoldersAndReturnsTheChosenAudioFile() throws Exception {
        assertTrue(new File(dir, "sub").mkdirs());
        assertTrue(new File(dir, "song.mp3").createNewFile());
        assertTrue(new File(dir, "notes.txt").createNewFile());
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.btn_open_file).performClick();
        Intent request = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(AudioFileBrowserActivity.class.getName(), request.getComponent().getClassName());
        browser = Robolectric.buildActivity(AudioFileBrowserActivity.class, request).setup().get();
        String current = browser.getString(R.string.current_dir);

        click(dir.getName());
        assertTrue(rows().contains("song.mp3"));
        // Only the audio file is listed, not the text file.
        assertFalse(rows().contains("notes.txt"));
        assertEquals(dir.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(browser).getString("last_directory", null));

        click("sub");
        // Inside a folder, a row shows the current path after the current_dir label.
        assertTrue(rows().contains(current + dir.getAbsolutePath() + "/sub"));
        click(browser.getString(R.string.up_one_level));
        assertTrue(rows().contains(current + dir.getAbsolutePath()));

        click("song.mp3");
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        String path = shadowOf(browser).getResultIntent().getStringExtra("file_name");
        assertEquals(dir.getAbsolutePath() + "/song.mp3", path);
        assertTrue(browser.isFinishing());

        // Hands the browser's result back to the record screen as if the browser had finished.
        shadowOf(record).receiveResult(request, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        Intent effects = shadowOf(record).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), effects.getComponent().getClassName());
        assertEquals(path, effects.getStringExtra("file_name"));
    }
}
