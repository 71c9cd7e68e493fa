/*
 * Host callbacks for the detail screen: send a numbered command with a text parameter, and hear
 * touches.
 */
package com.ralrerio.mobileclient;

public interface CallsDetailListener {
    void sendRequest(int command, String param);
    void onDetailTouched();
}
