package com.ralrerio.mobileclient;

import android.view.View;

/**
 * Shows the keyboard for the body field when it is tapped.
 */
class BodyFieldFocusListener implements View.OnClickListener {
    final MessageFragment fragment;

    BodyFieldFocusListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((android.view.inputmethod.InputMethodManager)fragment.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.bodyView, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);


        // 4 is the window's SOFT_INPUT_STATE_VISIBLE value. It keeps the keyboard shown.
        fragment.getActivity().getWindow().setSoftInputMode(4);
    }
}
