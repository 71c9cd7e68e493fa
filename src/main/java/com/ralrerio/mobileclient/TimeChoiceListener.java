/*
 * Handles the pick in the call time dialog. It converts the tapped index to a number, sends
 * command 8 with the call id and the mode's accept action, then closes the detail screen.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.connection.ConnectionManager;
import com.ralrerio.mobileclient.connection.ServerCommandHandler;

class TimeChoiceListener implements DialogInterface.OnClickListener {

    final CallsDetailFragment owner;

    TimeChoiceListener(CallsDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the tapped item's index. AppUtils maps it to a string that must parse as an
        // integer.
        int time = Integer.parseInt(AppUtils.getCallTimeValue(owner.getActivity().getApplicationContext(), which));
        ServerCommandHandler ch = ServerCommandHandler.getInstance();
        // Sending needs both the command handler and a live connection. The payload goes through
        // the handler's formatCommand before cm.send.
        if(ch != null) {
            ConnectionManager cm = ConnectionManager.getInstance();
            if(cm != null && cm.isConnected()) {
                // Payload is id$action$minutes, e.g. "123$5$10". Nothing is sent when disconnected,
                // yet the screen still closes.
                cm.send(ch.formatCommand(8, owner.call.id.concat("$").concat(String.valueOf(owner.getAcceptAction())).concat("$").concat(String.valueOf(time))));
            }
        }
        owner.getFragmentManager().popBackStack();
    }
}
