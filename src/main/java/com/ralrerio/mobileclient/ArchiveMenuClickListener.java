/*
 * Handles the choice in the archive selection dialog. Item 0 opens the archived calls list and
 * item 1 the archived messages list, each under its own tag. Any other index only closes the
 * dialog.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

class ArchiveMenuClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ArchiveMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                activity.openFragment(new ArchiveCallsFragment(), "ArchiveCalls");
                break;
            case 1:
                activity.openFragment(new ArchiveMsgFragment(), "ArchiveMsg");
                break;
            default:
                break;
        }
    }
}
