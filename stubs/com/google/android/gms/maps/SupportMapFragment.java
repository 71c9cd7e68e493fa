package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the map fragment of Google Maps: no map is rendered. y() hands out the map, which
 * keeps what it is given and shows it in this fragment's view as text.
 */
public class SupportMapFragment extends Fragment {
    private final c map = new c();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Text, where the real fragment draws a map.
        TextView view = new TextView(getActivity());
        view.setPadding(16, 16, 16, 16);
        map.show(view);
        return view;
    }

    public c y() {
        return map;
    }
}
