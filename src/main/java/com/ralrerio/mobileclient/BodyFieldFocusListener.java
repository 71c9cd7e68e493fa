/*
 * On a click, asks the input method to show the soft keyboard for the message fragment's body
 * field. It then sets the window's soft input mode so that the keyboard stays up.
 */
package com.ralrerio.mobileclient;

import android.view.View;

class BodyFieldFocusListener implements View.OnClickListener {
    final MessageFragment fragment;

    BodyFieldFocusListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((android.view.inputmethod.InputMethodManager)fragment.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.bodyView, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);


        // Keeps the keyboard shown.
        fragment.getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
