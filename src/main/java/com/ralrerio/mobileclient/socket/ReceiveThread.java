package com.ralrerio.mobileclient.socket;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ReceiveThread extends Thread {
    private InputStream inputStream;
    private boolean stopped;
    private Handler handler;
    private ConnectionThread connection;

    public ReceiveThread(InputStream inputStream, ConnectionThread connection, Handler handler) {
        this.inputStream = inputStream;
        this.stopped = false;
        this.handler = handler;
        this.connection = connection;
    }

    public void stopReceiving() {
        stopped = true;
    }

    @Override
    public void run() {
        int bytes;
        byte[] buffer = new byte[10240];

        try {
            while (!stopped) {
                if (!connection.isConnected()) {
                    break;
                }

                try {
                    bytes = inputStream.read(buffer);

                    if (bytes == -1) {
                        break;
                    }

                    // 1025: received data
                    handler.obtainMessage(
                            1025,
                            new String(buffer, 0, bytes).getBytes()
                    ).sendToTarget();
                } catch (IOException e) {
                    Log.e("X-AppLogs", "Error (MessageReceiver) ", e);
                    // a stream closed by disconnect() is no lost link
                    if (!stopped)
                        handler.obtainMessage(1030).sendToTarget();
                }
            }
        } catch (Exception ex) {
            Log.d("X-AppLogs", "Error (MessageReceiver) - " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
