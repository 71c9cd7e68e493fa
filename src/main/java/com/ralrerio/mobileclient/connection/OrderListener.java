/*
 * Receives the ClientState that dispatchCommand parses from command 4.
 */
package com.ralrerio.mobileclient.connection;

import com.ralrerio.mobileclient.info.ClientState;

public interface OrderListener {
	void onOrderReceived (ClientState data);

}
