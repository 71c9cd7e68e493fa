package com.ralrerio.mobileclient;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrerio.mobileclient.connection.ConnectionManager;
import com.ralrerio.mobileclient.connection.ServerCommandHandler;

/**
 * Takes the connection threads' messages on the main thread: received data, texts to show, login
 * accepted and link lost.
 */
class ConnectionHandler extends Handler {
    final MainActivity activity;

    ConnectionHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes: 1025 received bytes, 1026 and 1027 texts to toast, 1029 login accepted, 1030 link
     * lost; any other code is ignored.
     */
    @Override
    public void handleMessage(Message message) {
        ConnectionManager manager = ConnectionManager.getInstance();

        switch (message.what) {
            case 1025:
                // one read may hold several commands, each ended by '#'
                for (String command : new String((byte[]) message.obj).split("#")) {
                    // Pieces that are only whitespace are skipped: "A#B#" gives "A" and "B", while
                    // "A#\n" also yields "\n", which trims to empty.
                    if (!TextUtils.isEmpty(command.trim()))
                        ServerCommandHandler.getInstance().dispatchCommand(command.trim());
                }
                break;
            case 1026:
            case 1027:
                // The bytes are decoded with the platform charset, which is UTF-8 on Android.
                Toast.makeText(activity, new String((byte[]) message.obj), Toast.LENGTH_SHORT).show();
                break;
            case 1029:
                // login accepted: the timers start anew
                manager.stopPingTimer();
                // Each timer is stopped before it is started, so a repeated 1029 restarts it
                // instead of adding a second one.
                manager.startPingTimer();
                manager.stopCheckTimer();
                manager.startCheckTimer();
                break;
            case 1030:
                // link lost: no checks while the new connection is set up
                manager.stopCheckTimer();
                manager.reconnect();
                break;
            default:
                break;
        }
    }
}
