/*
 * Shows a web page in a WebView with JavaScript enabled, using one shared fragment instance.
 * newInstance creates that instance once and afterwards only replaces its URL. onCreateView loads
 * the stored URL each time the view is built.
 */
package com.ralrerio.mobileclient;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class MapBrowserFragment extends Fragment {
    /**
     * Reused by every call to newInstance, so callers get the same object carrying the newest URL.
     */
    private static MapBrowserFragment instance = null;
    private WebView webView = null;
    private String url = null;

    public MapBrowserFragment() {
    }

    public static MapBrowserFragment newInstance(String url) {
        if (instance == null)
            instance = new MapBrowserFragment();

        instance.url = url;

        return instance;
    }

    /**
     * Loads into the WebView made in onCreateView; that field is set there and cleared in
     * onDestroyView.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((android.support.v7.a.f) getActivity()).f().a(true);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fmapbrowser, container, false);

        webView = (WebView) rootView.findViewById(R.id.wvMap);
        // JavaScript is enabled before the first load, so the page's scripts run from the start.
        webView.getSettings().setJavaScriptEnabled(true);

        loadUrl(url);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // the shared instance outlives its view, which holds the activity
        webView = null;
        super.onDestroyView();
    }
}
