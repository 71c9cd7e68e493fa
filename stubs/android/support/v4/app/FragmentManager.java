package android.support.v4.app;

import android.app.Fragment;

/**
 * Stand-in for the support library's FragmentManager in its obfuscated form, as MapFragment calls
 * it through MainActivity.fragmentManager: a wrapper over the platform FragmentManager. a(id)
 * finds a fragment; a() starts a transaction whose a(fragment) removes and a() commits (allowing state loss, as
 * MapFragment commits from onDestroyView, also while the activity is being destroyed).
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment a(int id) {
        return manager.findFragmentById(id);
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    public static class Transaction {
        private final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(Fragment fragment) {
            transaction.remove(fragment);
            return this;
        }

        public int a() {
            return transaction.commitAllowingStateLoss();
        }
    }
}
