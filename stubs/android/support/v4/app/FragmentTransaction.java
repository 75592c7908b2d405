// Stand-in for the support library's FragmentTransaction, over the framework's transaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Sets the enter and exit animations (animator resources). */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        // Framework transaction: animator resources only; the library also takes anim resources.
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** Replaces what the container shows with the fragment. */
    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
