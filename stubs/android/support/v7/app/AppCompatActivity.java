package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (served only as AARs that Maven puts on no
 * class path): a platform Activity whose support action bar is the platform one.
 */
public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
