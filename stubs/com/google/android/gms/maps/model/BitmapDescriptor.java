package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker icon: the default marker in the given hue.
 */
public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
