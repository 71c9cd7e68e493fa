/*
 * Yes-button handler for the sector change dialog. It sends the sector at the fragment's stored
 * position, dismisses the dialog, then leaves the sector list by popping the back stack.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

import com.ralrerio.mobileclient.connection.model.SectorsHolder;

class SectorChangeConfirmListener implements DialogInterface.OnClickListener {
    final SectorsFragment fragment;

    SectorChangeConfirmListener(SectorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendSectorSelection(SectorsHolder.sectors.get(fragment.selectedPosition).id);
        dialog.dismiss();
        fragment.getFragmentManager().popBackStack();
    }
}
