/*
 * No-button handler for the sector change dialog. It only dismisses the dialog, so no sector is
 * sent and the list stays open.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

class SectorChangeCancelListener implements DialogInterface.OnClickListener {
    final SectorsFragment fragment;

    SectorChangeCancelListener(SectorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
