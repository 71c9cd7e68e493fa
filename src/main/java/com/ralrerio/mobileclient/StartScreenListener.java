/*
 * Callback taking the start screen action code: 1 for login, 2 for call, -1 for a touch anywhere
 * else.
 */
package com.ralrerio.mobileclient;

public interface StartScreenListener {
    void onStartAction(int actionCode);
}
