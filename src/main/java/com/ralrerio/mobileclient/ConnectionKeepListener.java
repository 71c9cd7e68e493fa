package com.ralrerio.mobileclient;

import android.content.DialogInterface;

/**
 * Closes the dialog and keeps the link open.
 */
class ConnectionKeepListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    ConnectionKeepListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses, so the link and the status field stay as they were.
        dialog.dismiss();
    }
}
