/*
 * Starts the app from its launcher intent and follows the splash screen: Start must open the
 * record screen, and Back must open the exit screen and finish the splash.
 */
package brasalia.voicechanger.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torridex.voicechanger.RecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brasalia.voicechanger.R;

/**
 * The start, as the launcher runs it: the splash shows the app's name, Start opens the record
 * screen and Back leaves for the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenRecordScreen() {
        // Resolving the launcher intent through the package manager checks that the manifest's
        // launcher entry is the splash screen, as asserted below.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        TextView start = splash.findViewById(R.id.btn_start);
        // Prints the name and the button text to the test log; neither is asserted.
        System.out.println("Splash shows: " + splash.getString(R.string.app_name) + " [" + start.getText() + "]");

        start.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        Activity record = Robolectric.buildActivity(RecordActivity.class, next).setup().get();
        System.out.println("Start opened: " + record.getClass().getSimpleName());

        // Back on the splash leads to the exit screen rather than straight out of the app.
        splash.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
