/*
 * Called once a received contact list has been written to the database.
 */
package com.ralrerio.mobileclient.connection;

public interface ContactsListener {

	void onContactsParsed();
}
