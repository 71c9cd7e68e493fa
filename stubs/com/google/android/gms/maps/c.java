package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the map object (obfuscated name c): keeps its marker and camera and writes them as
 * text into the view of its SupportMapFragment instead of drawing a map.
 */
public class c {
    private final UiSettings settings = new UiSettings();
    private MarkerOptions marker;
    private CameraUpdate camera;
    private TextView view;

    public UiSettings b() {
        return settings;
    }

    public void a(MarkerOptions options) {
        marker = options;
        show(view);
    }

    public void a(CameraUpdate update) {
        camera = update;
        show(view);
    }

    void show(TextView view) {
        this.view = view;
        if (view == null)
            return;
        String text = "";
        if (marker != null)
            text += "Маркер: " + marker.title + " (" + marker.position.latitude + ", " + marker.position.longitude + ")\n";
        if (camera != null)
            text += "Центр: " + camera.target.latitude + ", " + camera.target.longitude + ", масштаб " + camera.zoom;
        view.setText(text);
    }
}
