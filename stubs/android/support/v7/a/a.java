package android.support.v7.a;

import android.app.ActionBar;

/**
 * Stand-in for the appcompat action bar as f() hands it out: a(b) shows or hides the Up arrow
 * on the platform action bar, when the window has one.
 */
public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showUp) {
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(showUp);
    }
}
