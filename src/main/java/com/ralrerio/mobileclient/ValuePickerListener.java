package com.ralrerio.mobileclient;

import android.content.DialogInterface;

import com.ralrerio.mobileclient.connection.AppUtils;

/**
 * Sends state change 5, passing the picked value as the second argument.
 */
class ValuePickerListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    ValuePickerListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // getCallTimeValue must return a decimal integer string, or parseInt throws.
        int actionCode = Integer.parseInt(AppUtils.getCallTimeValue(fragment.getActivity().getApplicationContext(), which));

        MainFragment.sendStateChange(fragment, 5, actionCode);
    }
}
