package com.ralrerio.mobileclient;

import android.content.DialogInterface;

import com.ralrerio.mobileclient.connection.ConnectionManager;

/**
 * Closes the link to the server; it stays closed until the connection field is tapped again.
 */
class ConnectionCloseListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    ConnectionCloseListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first closes the dialog even if shutdown fails.
        dialog.dismiss();
        ConnectionManager.getInstance().shutdown();
        // Runs after shutdown, so the redrawn status field shows the link as closed.
        fragment.refreshStatus();
    }
}
