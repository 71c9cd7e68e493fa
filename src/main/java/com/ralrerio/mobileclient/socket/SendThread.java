package com.ralrerio.mobileclient.socket;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Writes queued messages in order, each followed by "\r\n" and encoded as UTF-8.
 */
public class SendThread extends Thread {
    private OutputStream outputStream;
    private volatile boolean stopped;
    // every message set, in order, until it is written
    private final Queue<String> messages = new ConcurrentLinkedQueue<String>();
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

    /**
     * Any thread may call this, since the queue is concurrent. A null message throws
     * NullPointerException.
     */
    public void send(String message) {
        messages.add(message);
    }

    @Override
    public void run() {
        while (!stopped) {
            // A message is peeked here and polled only after a successful write. An empty queue is
            // checked once a second, so a new message can wait up to that long.
            String message = messages.peek();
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
                messages.poll();
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.d("X-AppLogs", "(MessageSender) error: " + ex.getMessage());
                // the link is lost: what waits is not sent on it
                messages.clear();
                handler.obtainMessage(1030).sendToTarget();
            }
        }
    }
}
