/*
 * Callback through which the contacts list reports the phone string the user picked.
 */
package com.ralrerio.mobileclient;

public interface ContactSelectListener {
    void onPhoneSelected(String phone);
}
