/*
 * Handles a pick from a message type dialog. Rows 0 and 1 open a MessageFragment in mode 2 or 3
 * under the tag "Message", and row 2 submits a fixed text at once.
 */
package com.ralrerio.mobileclient;

import android.content.DialogInterface;

class MessageChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MessageChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
            case 0:
                activity.openFragment(MessageFragment.newInstance(null, null, 2), "Message");
                break;
            case 1:
                activity.openFragment(MessageFragment.newInstance(null, null, 3), "Message");
                break;
            case 2:
                // The empty driver part before the bar keeps the "driver|body" shape that
                // MessageFragment also sends.
                activity.submitMessage("".concat("|").concat(activity.getResources().getString(R.string.cntSMSMSGSOS)));
            default:
                break;
        }
    }
}
