/*
 * Handles a pick from a status list: the row is mapped to a status code through
 * AppUtils.getStateValue and sent to the server as command 5.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.connection.ConnectionManager;
import com.ralrerio.mobileclient.connection.ServerCommandHandler;

class StatusSendListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    StatusSendListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // A non-numeric mapped value throws NumberFormatException. Parsing and then formatting
        // means a value such as "07" is sent as "7".
        int statusCode = Integer.parseInt(AppUtils.getStateValue(fragment.getActivity().getApplicationContext(), which));
        ServerCommandHandler scmgr = ServerCommandHandler.getInstance();

        if (scmgr != null) {
            ConnectionManager cmgr = ConnectionManager.getInstance();

            // With no command handler or no live connection, nothing is sent and the user gets no
            // notice.
            if (cmgr != null && cmgr.isConnected())
                cmgr.send(scmgr.formatCommand(5, String.valueOf(statusCode)));
        }
    }
}
