/*
 * Shows the start screen with login and call buttons and reports touches to the host through
 * StartScreenListener. Each touch that ends on a view is mapped to an action code and passed on.
 */
package com.ralrerio.mobileclient;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class StartScreenFragment extends Fragment implements View.OnTouchListener {
    private StartScreenListener listener;

    /**
     * Login maps to 1 and call to 2. Any other id, the root view included, maps to -1, so a
     * release on the background is reported as -1.
     */
    int mapButtonToAction(int buttonId) {
        int actionCode = -1;

        switch (buttonId) {
            case (R.id.btnLogin):
                actionCode = 1;
                break;
            case (R.id.btnCall):
                actionCode = 2;
                break;
        }

        return actionCode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ((android.support.v7.a.f)activity).f().a(false);

        try {
            // The host activity must implement StartScreenListener, or attaching fails with a
            // ClassCastException naming the activity.
            listener = (StartScreenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement StartScreenListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((android.support.v7.a.f)getActivity()).f().a(false);

        View rootView = inflater.inflate(R.layout.fstart_screen, container, false);

        Button btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
        Button btnCall = (Button) rootView.findViewById(R.id.btnCall);

        btnLogin.setOnTouchListener(this);
        btnCall.setOnTouchListener(this);

        rootView.setOnTouchListener(this);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after super.onDetach; the null check in onTouch then drops any later touches.
        listener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch is reported, so a press and its release count as one action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int actionCode = mapButtonToAction(v.getId());

            if (listener != null)
                listener.onStartAction(actionCode);
        }

        // Returning false lets the buttons still get the event for their normal handling.
        return false;
    }
}
