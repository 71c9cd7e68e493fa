/*
 * Runs on the thread that created it and turns message 10001 into a fragment status refresh; other
 * message codes are ignored.
 */
package com.ralrerio.mobileclient;

import android.os.Handler;
import android.os.Message;

class RefreshHandler
extends Handler {
	
	final MainFragment fragment;

	RefreshHandler(MainFragment mainFragment) {
		this.fragment = mainFragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 10001: 
			fragment.refreshStatus();
		}
	}
}
