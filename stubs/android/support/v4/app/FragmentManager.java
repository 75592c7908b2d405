// Stand-in for the support library's FragmentManager, over the framework's FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public q a() {
        return new q(manager.beginTransaction());
    }

    /** The fragment shown in the container with this id. */
    public Fragment a(int containerId) {
        return (Fragment) manager.findFragmentById(containerId);
    }

    /** The fragment added with this tag. */
    public Fragment a(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
