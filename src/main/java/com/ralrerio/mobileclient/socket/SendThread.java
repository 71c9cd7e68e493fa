package com.ralrerio.mobileclient.socket;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class SendThread extends Thread {
    private OutputStream outputStream;
    private boolean stopped;
    private String message;
    private ConnectionThread connection;
    private Handler handler;

    public SendThread(OutputStream outputStream, ConnectionThread connection, Handler handler) {
        this.outputStream = outputStream;
        this.stopped = false;
        this.connection = connection;
        this.handler = handler;
    }

    public void stopSending() {
        stopped = true;
    }

    public void send(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        while (!stopped) {
            if (message == null) {
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                continue;
            }

            try {
                Log.d("X-AppLogs", "(MessageSender) message: " + message);
                outputStream.write(message.concat("\r\n").getBytes("UTF-8"));
                message = null;
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.d("X-AppLogs", "(MessageSender) error: " + ex.getMessage());
                message = null;
                handler.obtainMessage(1030).sendToTarget();
            }
        }
    }
}
