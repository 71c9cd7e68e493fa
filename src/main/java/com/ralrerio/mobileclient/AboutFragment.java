/*
 * Shows a static about screen: the layout is inflated and one text view is filled with the app
 * name, the app's version and contact lines. The options menu is emptied so no actions from the
 * previous screen remain.
 */
package com.ralrerio.mobileclient;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrerio.mobileclient.connection.AppUtils;

public class AboutFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.support.v7.a.f)getActivity()).f().a(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing instead of inflating leaves this screen with no menu items at all.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fabout, container, false);
        TextView tv = (TextView)view.findViewById(R.id.edAboutText);
        // findViewById returns null when the layout has no such view; the screen then keeps the
        // layout's own text.
        if(tv != null) {
            tv.setText(getActivity().getResources().getString(R.string.app_name) + "\nv. " + AppUtils.getVersionName(getActivity()) + "\nJohn Smith\njohn.smith@mail.example");
        }
        return view;
    }

}
