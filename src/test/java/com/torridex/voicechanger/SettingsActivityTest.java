/*
 * Taps each settings button in turn on one activity: rate and feedback each show an alert whose OK
 * starts an intent, about only shows a dialog, share starts a chooser and back finishes the
 * screen. The helpers chain together: dialog checks the latest dialog's message, and ok presses
 * its positive button, runs the looper and returns the next started activity.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import brasalia.voicechanger.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;

    /** Taps the button and returns the dialog it shows, after checking its message. */
    private AlertDialog dialog(int button, String message) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private Intent ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when OK started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonShowsItsDialogOrStartsItsIntent() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String name = activity.getString(R.string.app_name);
        // The market link built from the package name, expected both in the rate intent and in the
        // shared text.
        String market = "market://details?id=" + activity.getPackageName();

        Intent rate = ok(dialog(R.id.btn_rate, activity.getString(R.string.settings_rate_message)));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(market, rate.getDataString());

        Intent mail = ok(dialog(R.id.btn_feedback, activity.getString(R.string.settings_feedback_message)));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A bare mailto: URI, with the app name as the subject.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(name, mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The about dialog's message is the app name and a version line; its button is not
        // pressed.
        dialog(R.id.btn_about, name + "\nVersion 1.0");

        activity.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser, and its wrapped SEND intent is read from EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(market));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
