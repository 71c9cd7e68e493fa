/*
 * Handles the No button of the call cancel confirmation. It only closes the dialog and sends
 * nothing.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final CallsDetailFragment owner;

    DialogDismissListener(CallsDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
