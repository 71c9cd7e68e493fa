/*
 * Called after zone details from command 15 have been parsed and stored.
 */
package com.ralrerio.mobileclient.connection;

public interface DirectoryListener {

	void onDirectoryParsed();

}
