/*
 * Host callbacks for the message screen: action requests, error display, sending a message and
 * hiding the keyboard.
 */
package com.ralrerio.mobileclient;

public interface MessageFragmentListener {
    void onActionRequested(int actionCode, String arg);
    void showError(int errCode, String errText);
    void submitMessage(String messageText);
    void hideKeyboard();
}
