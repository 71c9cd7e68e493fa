/*
 * Handles the Yes button of the cancel confirmation. It sends command 8 with the payload id$6$-1
 * (e.g. "123$6$-1") through the host, then closes the detail screen even when no host is attached.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CallsDetailFragment owner;

    CancelConfirmListener(CallsDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(owner.listener != null)
            owner.listener.sendRequest(8, owner.call.id.concat("$").concat(String.valueOf(6)).concat("$").concat(String.valueOf(-1)));
        owner.getFragmentManager().popBackStack();
    }
}
