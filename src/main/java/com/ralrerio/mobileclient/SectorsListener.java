/*
 * Callback through which the sector list reports events to the host activity as an action code and
 * an info code.
 */
package com.ralrerio.mobileclient;

public interface SectorsListener {
    void onSectorEvent(int actionCode, int infoCode);
}
