/*
 * Called after a received call list has been parsed and stored.
 */
package com.ralrerio.mobileclient.connection;

public interface CallsListener {

	void onCallsParsed();

}
