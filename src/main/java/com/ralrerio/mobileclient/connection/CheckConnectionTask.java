/*
 * Timer task that asks the connection manager to check the connection each time the timer fires.
 */
package com.ralrerio.mobileclient.connection;

import java.util.TimerTask;

class CheckConnectionTask extends TimerTask
{
	final ConnectionManager manager;

	CheckConnectionTask(ConnectionManager manager)
	{
	    this.manager = manager;
	}

	@Override
	public void run()
	{
		manager.checkConnection();
	}
}
