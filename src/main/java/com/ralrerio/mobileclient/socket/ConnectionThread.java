package com.ralrerio.mobileclient.socket;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ralrerio.mobileclient.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * While connected, checks the socket once a second. When it is not connected, opens a new socket
 * and starts a fresh pair of send and receive threads.
 */
public class ConnectionThread extends Thread {
    private String address;
    private String port;
    private Handler handler;
    private Activity activity;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private ReceiveThread receiveThread;
    private SendThread sendThread;

    private volatile boolean stopped = false;

    public ConnectionThread(String address, String port, Handler handler, Activity activity) {
        this.address = address;
        this.port = port;
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Stops the worker threads before closing the streams, so a read that fails on a closed stream
     * sees its stopped flag and sends no 1030.
     */
    public void disconnect() {
        stopped = true;

        try {
            if (receiveThread != null) {
                receiveThread.stopReceiving();
                receiveThread = null;
            }
            if (sendThread != null) {
                sendThread.stopSending();
                sendThread = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            receiveThread = null;
            sendThread = null;
        }

        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Even when a close throws, the fields end up null, so isConnected then returns false.
            inputStream = null;
            outputStream = null;
            socket = null;
        }

        Log.d("X-AppLogs", "Communication Disconnect");
    }

    /**
     * False before the first connect and after disconnect.
     */
    public boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    public SendThread getSendThread() {
        return sendThread;
    }

    @Override
    public void run() {
        while (!stopped) {
            if (isConnected()) {
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                continue;
            }

            // With no address the loop retries immediately, with no pause.
            if (address == null || address.length() <= 0) {
                continue;
            }

            try {
                // 1027: "connecting" status text
                handler.obtainMessage(
                        1027,
                        activity.getResources().getString(R.string.cntConnecting).getBytes()
                ).sendToTarget();

                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                // bind(null) takes an ephemeral local port, and connect waits at most 5000 ms. A
                // non-numeric port fails with NumberFormatException, which is handled like an I/O
                // error.
                socket = new Socket();
                socket.bind(null);
                socket.connect((new InetSocketAddress(address, Integer.parseInt(port))), 5000);
                socket.setKeepAlive(true);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                // Fresh threads are created for every connection. getSendThread returns null
                // before this point and after disconnect.
                sendThread = new SendThread(outputStream, this, handler);
                sendThread.start();

                receiveThread = new ReceiveThread(inputStream, this, handler);
                receiveThread.start();

                Log.d("X-AppLogs", "Connected");
            } catch (IOException | NumberFormatException ex) {
                ex.printStackTrace();
                Log.d("X-AppLogs", "Error: " + ex.getMessage());
                // 1026: connection error text, 1030: communication failure
                handler.obtainMessage(
                        1026,
                        activity.getResources().getString(R.string.cntErrorConnect).getBytes()
                ).sendToTarget();
                handler.obtainMessage(1030).sendToTarget();
                try {
                    // disconnect sets stopped, so the run loop ends after this failed attempt.
                    disconnect();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            } finally {
                // 1028: connection attempt finished
                handler.obtainMessage(1028).sendToTarget();
            }
        }

        stopped = false;
        Log.d("X-AppLogs", "Communication _EXIT = true");
    }
}
