/*
 * Tests the saved-voices screen on MP3 files that are written empty into the Saved folder of
 * external storage and registered with Robolectric's media player so they can play. Helpers find
 * rows by laying out the list at a fixed size, press dialog buttons, and idle the looper until the
 * loading dialog shown during background loads or deletes is gone. The tests check the count text
 * and the checked-delete button, bulk and single deletes, the detail view's play and rename, a
 * missing file, Back handling and an empty folder.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.commonlib.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import brasalia.voicechanger.R;

@RunWith(RobolectricTestRunner.class)
public class VoiceHistoryActivityTest {
    /**
     * Robolectric's showDialog calls onPrepareDialog only when it creates the dialog; Android's own,
     * run here, calls it at every showing, as the rename and bulk-delete dialogs expect. It is set
     * for every test in robolectric.properties, since a shadow set per test class is not always used.
     */
    @Implements(Activity.class)
    public static class PreparingShowDialog extends ShadowActivity {
        @RealObject Activity activity;

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            // The reflector's @Direct method calls Activity.showDialog itself, bypassing this
            // shadow so it does not call back into itself.
            return reflector(Framework.class, activity).showDialog(id, args);
        }

        @ForType(Activity.class)
        interface Framework {
            @Direct
            boolean showDialog(int id, Bundle args);
        }
    }

    VoiceHistoryActivity a;
    String dir;

    /** Writes the voices into Saved/ (playable by the MediaPlayer) and opens the screen. */
    void open(String... names) throws Exception {
        dir = android.os.Environment.getExternalStorageDirectory() + "/0VoiceChangerVersion/Saved/";
        new File(dir).mkdirs();
        for (String n : names) {
            // An empty file is enough, since the media player gets the voice's details below
            // instead of reading the file.
            new FileOutputStream(dir + n).close();
            playable(n);
        }
        a = Robolectric.buildActivity(VoiceHistoryActivity.class).setup().get();
        settle();
    }

    void playable(String n) {
        // Registers a duration of 5000 ms and no preparation delay, keyed by the file path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + n), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** Idles the main looper until the loading or deleting task has finished. */
    void settle() throws Exception {
        // Returns once the latest dialog is not a showing loading dialog, so any other latest
        // dialog counts as finished; fails after about five seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (!(d instanceof LoadingDialog) || !d.isShowing()) return;
            Thread.sleep(10);
        }
        fail("task did not finish");
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void positive() throws Exception {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Presses OK, then lays the list out at a new height once the reload has run in the background
     * but before its result reaches the list, as a screen change may do on a device.
     */
    void positiveAndLayOutWhileReloading() throws Exception {
        Object old = a.voiceList;
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new voiceList object shows that the background reload has produced its result; the
        // wait lasts up to about five seconds.
        for (int i = 0; i < 500 && (a.voiceList == null || a.voiceList == old); i++) Thread.sleep(10);
        ListView list = a.list_all_voices;
        // One pixel more in height forces a fresh layout of the rows at this moment.
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        settle();
    }

    View row(int i) {
        ListView list = a.list_all_voices;
        // Measuring with 0 specs and laying out at 480 by 2000 creates the row views, so
        // getChildAt can return them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(i);
    }

    void tap(int i) {
        a.list_all_voices.performItemClick(row(i), i, i);
    }

    String name(int i) {
        return a.voiceList.get(i).getName();
    }

    void rename(String to) throws Exception {
        click(R.id.button_detail_rename);
        ((EditText) dialog().findViewById(R.id.rename_input)).setText(to);
        positive();
    }

    void back() {
        // Sends down and up together, so the activity sees a full Back key press through its key
        // dispatch.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void listCheckDeleteOpenPlayRenameDelete() throws Exception {
        open("a.mp3", "b.mp3", "c.mp3", "d.mp3");
        assertEquals("4 voices", text(R.id.text_voice_list_count));
        assertEquals(View.GONE, a.text_no_record.getVisibility());
        click(R.id.check_voice_list_checkall);
        assertEquals("Delete (4)", text(R.id.button_voice_list_delete));
        click(R.id.check_voice_list_checkall);
        assertEquals("Delete (0)", text(R.id.button_voice_list_delete));

        // The list order is not assumed, so the names are read by position before rows 0 and 1 are
        // checked.
        String gone0 = name(0), gone1 = name(1), keep = name(2), other = name(3);
        row(0).findViewById(R.id.record_check_box).performClick();
        row(1).findViewById(R.id.record_check_box).performClick();
        assertEquals("Delete (2)", text(R.id.button_voice_list_delete));
        click(R.id.button_voice_list_delete);
        assertEquals("Delete 2 checked voices?", shadowOf(dialog()).getMessage().toString());
        positiveAndLayOutWhileReloading();
        assertFalse(new File(dir + gone0).exists() || new File(dir + gone1).exists());
        assertEquals("2 voices", text(R.id.text_voice_list_count));
        assertEquals("Delete (0)", text(R.id.button_voice_list_delete));

        // After the delete, the kept voice sits in row 0 or row 1, depending on the order.
        int k = name(0).equals(keep) ? 0 : 1;
        tap(k);
        assertEquals(View.VISIBLE, a.voiceDetailView.getVisibility());
        assertEquals(keep, text(R.id.text_detail_name));
        click(R.id.button_detail_play);
        assertTrue(a.voiceDetailView.player.isPlaying());
        click(R.id.button_detail_play);
        assertFalse(a.voiceDetailView.player.isPlaying());
        int listHeight = a.list_all_voices.getHeight();

        // An empty name must leave the file as it is, as the checks after the next rename show.
        rename("");
        rename(other.replace(".mp3", ""));
        // Renaming onto an existing name shows a toast and keeps the dialog open with the old name
        // back in the field.
        assertEquals(a.getString(R.string.same_name_file_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertEquals(keep.replace(".mp3", ""), ((EditText) dialog().findViewById(R.id.rename_input)).getText().toString());
        assertTrue(new File(dir + keep).exists());
        // The new path is registered before the rename so the detail view can load the renamed
        // file.
        playable("new.mp3");
        rename("new");
        assertFalse(new File(dir + keep).exists());
        assertTrue(new File(dir + "new.mp3").exists());
        assertEquals("new.mp3", text(R.id.text_detail_name));

        click(R.id.button_detail_delete);
        positiveAndLayOutWhileReloading();
        assertFalse(new File(dir + "new.mp3").exists());
        assertEquals(View.GONE, a.voiceDetailView.getVisibility());
        // After the delete closes the detail view, the list is back at its earlier height.
        assertEquals(listHeight, a.list_all_voices.getHeight());
        assertEquals("1 voices", text(R.id.text_voice_list_count));
    }

    @Test
    public void missingFileToastsAndBackClosesDetailFirst() throws Exception {
        open("a.mp3", "b.mp3");
        String missing = dir + name(0);
        new File(missing).delete();
        // Deleting the file and making the media player throw for its path together stand for a
        // voice removed after the list loaded.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException());
        tap(0);
        assertEquals(a.getString(R.string.common_lang_error_missing_file), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.voiceDetailView.getVisibility());

        tap(1);
        click(R.id.button_detail_play);
        // The first Back closes the detail view and stops playback without finishing; only the
        // second Back finishes.
        back();
        assertEquals(View.GONE, a.voiceDetailView.getVisibility());
        assertFalse(a.voiceDetailView.player.isPlaying());
        assertFalse(a.isFinishing());
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFolderShowsNoRecordsAndDeleteAsksNothing() throws Exception {
        open();
        assertEquals("0 voices", text(R.id.text_voice_list_count));
        assertEquals(View.VISIBLE, a.text_no_record.getVisibility());
        click(R.id.check_voice_list_checkall);
        click(R.id.button_voice_list_delete);
        assertEquals("Delete (0)", text(R.id.button_voice_list_delete));
        // No confirmation is shown for zero checked voices, so the latest dialog is still the
        // loading one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }
}
