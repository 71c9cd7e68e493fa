package com.ralrerio.mobileclient.socket;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the socket as UTF-8 text and passes the handler only complete commands ending in '#'.
 */
public class ReceiveThread extends Thread {
    private InputStream inputStream;
    private volatile boolean stopped;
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
        int count;
        char[] buffer = new char[10240];
        // the text after the last '#' so far: a command that the next read ends
        String pending = "";

        try {
            // the reader keeps a character whose bytes two reads split
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            // An IOException does not end the loop; the read is tried again while the socket stays
            // open.
            while (!stopped) {
                // Ends without sending 1030 once the socket has been closed.
                if (!connection.isConnected()) {
                    break;
                }

                try {
                    count = reader.read(buffer);

                    if (count == -1) {
                        // the server closed the link
                        if (!stopped)
                            handler.obtainMessage(1030).sendToTarget();
                        break;
                    }

                    String text = pending + new String(buffer, 0, count);
                    // Cuts after the last '#': "A#B#C" sends "A#B#" and keeps "C" for the next
                    // read. With no '#', all the text waits.
                    int end = text.lastIndexOf('#') + 1;
                    pending = text.substring(end);
                    if (end == 0)
                        continue;

                    // 1025: received data
                    handler.obtainMessage(
                            1025,
                            text.substring(0, end).getBytes()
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
