package com.google.android.gms.maps;

/**
 * Stand-in for the map's UI settings as c.b() hands them out; a(enabled) keeps the zoom
 * controls flag.
 */
public class UiSettings {
    boolean zoomControls;

    public void a(boolean enabled) {
        zoomControls = enabled;
    }
}
