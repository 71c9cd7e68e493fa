/*
 * Receives status changes; dispatchCommand sends status 1 with authorization XML.
 */
package com.ralrerio.mobileclient.connection;

public interface StatusListener {	

	void onStatusChanged (int status, String text);
}
