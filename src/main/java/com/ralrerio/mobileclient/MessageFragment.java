/*
 * Shows a message either as read-only text or as a form for writing one, chosen by mode. Modes 2
 * and 3 are editable, and mode 3 adds a driver field. newInstance stores its arguments on a new
 * fragment, and onCreateView builds the view from mode. The accept menu item checks the fields,
 * submits "driver|body" to the host through MessageFragmentListener and pops the back stack.
 * Touching the view asks the host to hide the keyboard.
 */
package com.ralrerio.mobileclient;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessageFragment extends Fragment implements android.view.View.OnTouchListener {
    private static MessageFragment instance = null;
    /**
     * Set in onAttach and cleared in onDetach; each use checks it for null.
     */
    private MessageFragmentListener listener;
    private String messageText = null;
    private String driverId = null;
    private int mode;

    /**
     * Package-visible so the focus listeners can give these fields the keyboard. driverView is
     * null when the layout has no driver field.
     */
    TextView driverView = null;
    TextView bodyView = null;

    public MessageFragment() {
    }

    public static MessageFragment newInstance(String driverId, String messageText, int mode) {
        // Each call makes a new fragment and replaces the static reference.
        instance = new MessageFragment();

        instance.driverId = driverId;
        instance.messageText = messageText;
        instance.mode = mode;

        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (MessageFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MessageFragmentListener");
        }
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
        inflater.inflate(R.menu.callsdetailmenu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        // Only mode 3 uses the driver layout; every other mode, 2 included, uses the plain message
        // layout.
        if (mode == 3)
            rootView = inflater.inflate(R.layout.fmessagedriver, container, false);
        else if (mode == 2)
            rootView = inflater.inflate(R.layout.fmessage, container, false);
        else
            rootView = inflater.inflate(R.layout.fmessage, container, false);

        driverView = (TextView) rootView.findViewById(R.id.edMessageDriver);
        bodyView = (TextView) rootView.findViewById(R.id.edMessageBody);

        if (mode == 2 || mode == 3) {
            // Checked because the plain message layout may lack the driver field.
            if (driverView != null)
                driverView.setOnClickListener(new DriverFieldFocusListener(this));

            // In the editable modes the body field is recoloured, enabled and made a one-line text
            // input that opens the keyboard on click.
            bodyView.setBackgroundColor(Color.parseColor("#ffe5e5e5"));
            bodyView.setTextColor(Color.parseColor("#ff000000"));
            bodyView.setEnabled(true);
            bodyView.setInputType(InputType.TYPE_CLASS_TEXT);
            bodyView.setTextIsSelectable(true);
            bodyView.setOnClickListener(new BodyFieldFocusListener(this));
        } else
            bodyView.setText(this.messageText);

        rootView.setOnTouchListener(this);

        return rootView;
    }

    @Override
    public void onDetach() {
        listener = null;

        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // In mode 1, every menu item first asks the host for action 11 with the driver id, and
        // then the item is handled below as usual.
        switch (mode) {
            case 1:
                if (listener != null)
                    listener.onActionRequested(11, this.driverId);
                break;
            default:
                break;
        }

        int id = item.getItemId();

        // Any item other than accept just goes back without sending.
        if (id == R.id.acAccept) {
            switch (mode) {
                case 3:
                    if (driverView != null && TextUtils.isEmpty(driverView.getText())) {
                        if (listener != null)
                            listener.showError(0, getActivity().getResources().getString(R.string.cntMsgDriverError));

                        return true;
                    }
                    // falls through: the body is checked for both message modes
                case 2:
                    // An empty body shows an error and keeps the screen open, so nothing is sent.
                    if (bodyView != null && TextUtils.isEmpty(bodyView.getText())) {
                        if (listener != null)
                            listener.showError(0, getActivity().getResources().getString(R.string.cntMsgBodyError));

                        return true;
                    }

                    // Mode 2 leaves the driver part empty, so the sent text is "|" plus the body,
                    // for example "|hello". Mode 3 with driver "12" sends "12|hello".
                    String messageText = "";

                    if (mode == 3)
                        messageText = driverView.getText().toString();

                    if (listener != null)
                        listener.submitMessage(messageText.concat("|").concat(bodyView.getText().toString()));

                    this.getFragmentManager().popBackStack();
                    break;
                default:
                    this.getFragmentManager().popBackStack();
                    break;
            }
        } else
            this.getFragmentManager().popBackStack();

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener != null)
            listener.hideKeyboard();

        // Returning false leaves the touch free for other handlers, such as the text fields.
        return false;
    }
}
