/*
 * Shows a map with one marker built from the client's position and ClientState's from value, and
 * moves the camera to that position. The map is taken from the google_map fragment through
 * MainActivity's static fragmentManager once the view exists. It is set up only if it was
 * obtained, and it is released together with that fragment when the view is destroyed.
 */
package com.ralrerio.mobileclient;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrerio.mobileclient.connection.StorageManager;
import com.ralrerio.mobileclient.info.ClientState;

public class MapFragment extends Fragment {

    /**
     * Null until onViewCreated obtains it, and null again after onDestroyView.
     */
    private com.google.android.gms.maps.c map;

    // Current coordinates if known, otherwise the ones kept in the preferences
    private LatLng resolvePosition() {
        // Both current coordinates must be non-empty. Otherwise both values come from the stored
        // preferences instead.
        if(!TextUtils.isEmpty(ClientState.getInstance().getCoordinates()[0]) && !TextUtils.isEmpty(ClientState.getInstance().getCoordinates()[1])) {
            return new LatLng(Double.parseDouble(ClientState.getInstance().getCoordinates()[0]), Double.parseDouble(ClientState.getInstance().getCoordinates()[1]));
        } else {
            return new LatLng(Double.parseDouble(StorageManager.getInstance(getActivity().getApplicationContext()).getPrefsStore().getCoordinates()[0]), Double.parseDouble(StorageManager.getInstance(getActivity().getApplicationContext()).getPrefsStore().getCoordinates()[1]));
        }
    }

    private void setupMap() {
        // resolvePosition is evaluated twice, once for the marker and once for the camera, and
        // each call reads the coordinates again.
        map.b().a(true);
        map.a(new MarkerOptions().a(resolvePosition()).a(ClientState.getInstance().getFrom()).a(com.google.android.gms.maps.model.b.a(210.0F)));
        map.a(com.google.android.gms.maps.b.a(resolvePosition(), 18.0F));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.support.v7.a.f)getActivity()).f().a(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built and onViewCreated
        // is not called.
        if(container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fgmap, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(map != null) {
            // Runs only when a map was obtained. map is then cleared so that the next view looks
            // it up again.
            MainActivity.fragmentManager.a().a(MainActivity.fragmentManager.a(R.id.google_map)).a();
            map = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A map kept from before is set up on the new view. Otherwise the map is fetched, and
        // setup is skipped if none is available yet.
        if(map != null)
            setupMap();
        if(map == null) {
            map = ((SupportMapFragment)MainActivity.fragmentManager.a(R.id.google_map)).y();
            if(map != null)
                setupMap();
        }
    }
}
