// Stand-in for the support library's FragmentManager, over the framework's FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    /**
     * The support library's FragmentManager is abstract, with no public constructor.
     */
    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** The fragment shown in the container with this id. */
    public Fragment findFragmentById(int containerId) {
        return (Fragment) manager.findFragmentById(containerId);
    }

    /** The fragment added with this tag. */
    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
