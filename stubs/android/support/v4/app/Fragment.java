// Stand-in for the support library's Fragment: a framework Fragment.
package android.support.v4.app;

import android.content.Context;
import android.support.v7.app.e;

public class Fragment extends android.app.Fragment {
    /** The hosting activity. */
    public final e g() {
        return (e) getActivity();
    }

    /** The context the fragment is attached to. */
    public Context e() {
        return getContext();
    }
}
