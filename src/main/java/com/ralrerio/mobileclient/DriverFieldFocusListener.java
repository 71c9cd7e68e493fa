package com.ralrerio.mobileclient;

import android.view.View;

/**
 * Shows the keyboard for the driver field when it is tapped.
 */
class DriverFieldFocusListener implements View.OnClickListener {
    final MessageFragment fragment;

    DriverFieldFocusListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((android.view.inputmethod.InputMethodManager)fragment.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.driverView, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);


        // 4 is the window's SOFT_INPUT_STATE_VISIBLE value. It keeps the keyboard shown.
        fragment.getActivity().getWindow().setSoftInputMode(4);
    }
}
