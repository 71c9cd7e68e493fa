/*
 * Timer job that posts message 10001 to the fragment's handler on each tick, so views are not
 * touched from the timer thread.
 */
package com.ralrerio.mobileclient;

import java.util.TimerTask;

class RefreshTask
      extends TimerTask {
	
	final MainFragment fragment ;

	RefreshTask(MainFragment mainFragment) {
		this.fragment = mainFragment;
	}

	@Override
	public void run() {
		fragment.refreshHandler.sendEmptyMessage(10001);
	}
}
