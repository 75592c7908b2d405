// Stand-in for the support library's AppCompatActivity: a plain framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    /** The fragment manager of this activity, over the framework's own. */
    public FragmentManager getSupportFragmentManager() {
        // New instance per call; library reuses one.
        return new FragmentManager(getFragmentManager());
    }
}
