/*
 * Timer task that makes the connection manager send a ping each time the timer fires.
 */
package com.ralrerio.mobileclient.connection;

import java.util.TimerTask;

class PingTask extends TimerTask
{
	final ConnectionManager manager;

	PingTask(ConnectionManager manager)
	{
	    this.manager = manager;
	}

	@Override
	public void run()
	{
		manager.sendPing();
	}
}
