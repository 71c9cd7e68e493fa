/*
 * Shows one call's details and lets the user accept or cancel the call, depending on mode.
 * newInstance stores the record and the mode in fields. onCreateView finds the text views and
 * onStart fills them, so binding always sees the views. The accept item closes the screen in mode
 * 0 or any unlisted mode; in modes 1 and 2 it opens a time choice, whose TimeChoiceListener sends
 * command 8 with the action from getAcceptAction. The other item asks for cancel confirmation in
 * mode 2 and otherwise just closes. Every touch on the view is reported to the host's
 * CallsDetailListener.
 */
package com.ralrerio.mobileclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.connection.model.CallRecord;

public class CallsDetailFragment extends Fragment implements View.OnTouchListener {

    /**
     * Package-visible so the dialog listeners can reach the host through it. It is null before
     * attach and after detach.
     */
    CallsDetailListener listener;
    /**
     * Selects what both menu actions do and which action code is sent. Modes 0, 1 and 2 are
     * handled; other values fall to the defaults.
     */
    private int mode;

    public static CallsDetailFragment newInstance(CallRecord call, int mode) {
        CallsDetailFragment fragment = new CallsDetailFragment();
        fragment.call = call;
        fragment.mode = mode;
        return  fragment;
    }

    /**
     * Set by newInstance. bindData skips everything while it is null.
     */
    CallRecord call = null;

    private TextView timeView, addressFromView, placeMeetView, paramView, phoneView, addressToView, priceView;

    /**
     * Runs from onStart, after onCreateView has looked the views up. With no record, the views
     * keep their layout text.
     */
    private void bindData() {
        if(call != null) {
            setTextOrDash(timeView, call.time);
            setTextOrDash(addressFromView, call.from);
            setTextOrDash(placeMeetView, call.placeMeet);
            setTextOrDash(paramView, call.params);
            setTextOrDash(phoneView, call.phone);
            // The first argument is the literal characters backslash, r, backslash, n. The second
            // is a real carriage return and line feed.
            setTextOrDash(addressToView, AppUtils.replaceAll(call.to, "\\r\\n", "\r\n"));
            setTextOrDash(priceView, call.price);
        }
    }

    /**
     * Null or empty text shows a single dash, so a blank field still shows something. A missing
     * view is skipped.
     */
    private void setTextOrDash(TextView tv, String text) {
        if(tv != null) {
            if(TextUtils.isEmpty(text)) {
                tv.setText("-");
            } else {
                tv.setText(text);
            }
        }
    }

    // Action code sent with the take-call request for the current mode
    final int getAcceptAction() {
        // Mode 1 gives 1 and mode 2 gives 5. The value -1 is not reached through the time dialog,
        // because in this code that dialog is opened only in modes 1 and 2.
        switch(mode) {
            case 1:
                return 1;
            case 2:
                return 5;
            default:
                return -1;
        }
    }

    private void showTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.cntDlgCallsTimeTitle));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_action_time);
        // The tapped item's index goes to TimeChoiceListener, which turns it into minutes, sends
        // the request and closes the screen.
        builder.setItems(R.array.calls_time_items, new TimeChoiceListener(this));
        builder.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without CallsDetailListener fails here, with a message naming the interface.
            listener = (CallsDetailListener)activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CallsDetailListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.support.v7.a.f)getActivity()).f().a(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that items from the previous screen do not stay beside this screen's
        // own items.
        menu.clear();
        inflater.inflate(R.menu.callsdetailmenu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fcallsdetail, container, false);
        timeView = (TextView)view.findViewById(R.id.edCallsDetailTime);
        addressFromView = (TextView)view.findViewById(R.id.edCallsDetailAddressF);
        placeMeetView = (TextView)view.findViewById(R.id.edCallsDetailPlaceMeet);
        paramView = (TextView)view.findViewById(R.id.edCallsDetailParam);
        phoneView = (TextView)view.findViewById(R.id.edCallsDetailPhone);
        addressToView = (TextView)view.findViewById(R.id.edCallsDetailAddressT);
        priceView = (TextView)view.findViewById(R.id.edCallsDetailPrice);
        // Touches anywhere on the detail view reach onTouch.
        view.setOnTouchListener(this);
        return  view;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.acAccept) {
            // Modes 1 and 2 leave closing the screen to the time dialog's handler. Mode 0 and
            // unknown modes close right away.
            switch(mode) {
                case 0:
                    getFragmentManager().popBackStack();
                    break;
                case 1:
                    showTimeDialog();
                    break;
                case 2:
                    showTimeDialog();
                    break;
                default:
                    getFragmentManager().popBackStack();
                    break;
            }
        } else {
            switch(mode) {
                case 2:
                    // The dialog is not cancelable, so only Yes or No closes it. Yes sends the
                    // cancel request and leaves the screen; No only closes the dialog.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(R.string.cntDlgWarningMessage);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(getActivity().getResources().getString(R.string.cntDlgCancelCalls));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.cntDlgBtnYes), new CancelConfirmListener(this));
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity().getResources().getString(R.string.cntDlgBtnNo), new DialogDismissListener(this));
                    alertDialog.show();
                    break;
                default:
                    getFragmentManager().popBackStack();
                    break;
            }
        }
        // Every item is reported as handled, so none of them is passed on to other handlers.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        bindData();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(listener != null)
            listener.onDetailTouched();
        // Returning false leaves the event unconsumed, so the host hears each touch without
        // stopping normal handling.
        return false;
    }
}
