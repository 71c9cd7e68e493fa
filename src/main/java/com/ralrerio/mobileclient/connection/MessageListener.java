/*
 * Receives server text; dispatchCommand passes type 0, 1 or 2 by command.
 */
package com.ralrerio.mobileclient.connection;

public interface MessageListener {
	
	void onMessage (final int type, final String text);

}
