package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the appcompat activity base (obfuscated name f) that every fragment casts its
 * activity to. It is a plain platform Activity; f() hands on to the platform action bar.
 */
public class f extends Activity {

    public a f() {
        return new a(getActionBar());
    }
}
