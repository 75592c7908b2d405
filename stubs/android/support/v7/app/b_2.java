// Stand-in for the support library's drawer toggle: callbacks that MainActivity's overrides extend.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class b_2 {
    public b_2(Activity activity, DrawerLayout drawerLayout, int openText, int closeText) {
    }

    /** The drawer has opened. */
    public void a(View drawerView) {
    }

    /** The drawer has slid to this offset. */
    public void a(View drawerView, float slideOffset) {
    }

    /** The drawer has closed. */
    public void b(View drawerView) {
    }
}
