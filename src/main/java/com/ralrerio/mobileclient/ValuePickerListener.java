/*
 * Handles a pick from the time menu by turning the picked row into minutes through
 * AppUtils.getCallTimeValue.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

import com.ralrerio.mobileclient.connection.AppUtils;

/**
 * Sends order action 5 with the picked number of minutes.
 */
class ValuePickerListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    ValuePickerListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The mapped string must be numeric, or parseInt throws after the dialog has already been
        // dismissed.
        int minutes = Integer.parseInt(AppUtils.getCallTimeValue(fragment.getActivity().getApplicationContext(), which));

        MainFragment.sendCallResponse(fragment, 5, minutes);
    }
}
