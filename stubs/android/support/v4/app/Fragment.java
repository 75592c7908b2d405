// Stand-in for the support library's Fragment: a framework Fragment.
package android.support.v4.app;

import android.support.v7.app.AppCompatActivity;

public class Fragment extends android.app.Fragment {
    /** The hosting activity. */
    public final AppCompatActivity requireActivity() {
        // Returns null when detached; the support library throws IllegalStateException.
        return (AppCompatActivity) getActivity();
    }
}
