// Stand-in for the support library's ActionBarDrawerToggle: callbacks that MainActivity's overrides extend.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle {
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openText, int closeText) {
    }

    /**
     * Empty here; the library's callbacks move the drawer indicator.
     */
    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerClosed(View drawerView) {
    }
}
