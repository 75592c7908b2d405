// Stand-in for the support library's FragmentPagerAdapter: pages are fragments shown in a ViewPager.
package android.support.v4.app;

import android.support.v4.view.ViewPager;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** Shows page n inside the pager, through a transaction on the pager's id. */
    public void show(ViewPager pager, int n) {
        // New page each call; the library reuses created pages.
        manager.beginTransaction().replace(pager.getId(), getItem(n), null).commit();
    }
}
