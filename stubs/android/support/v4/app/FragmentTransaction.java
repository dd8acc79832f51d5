/* Stand-in for the support library's FragmentTransaction: a thin wrapper over the framework's. */
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        // Unlike the library, queues the framework Host rather than the Fragment.
        transaction.add(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
