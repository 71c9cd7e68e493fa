/*
 * Callback for sending a numbered command with its text parameter.
 */
package com.ralrerio.mobileclient;

public interface RequestSender {
    void sendRequest(int command, String param);
}
