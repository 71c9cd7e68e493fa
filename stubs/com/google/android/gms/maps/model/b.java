package com.google.android.gms.maps.model;

/**
 * Stand-in for the marker icon factory (obfuscated name b): a(hue) gives the default marker in
 * that hue.
 */
public class b {

    public static BitmapDescriptor a(float hue) {
        return new BitmapDescriptor(hue);
    }
}
