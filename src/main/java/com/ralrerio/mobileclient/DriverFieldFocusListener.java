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


        // Keeps the keyboard shown.
        fragment.getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
