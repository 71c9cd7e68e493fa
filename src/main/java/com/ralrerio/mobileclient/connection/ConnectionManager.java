/*
 * Keeps one shared manager in a static field, set by the constructor and by getInstance, that owns
 * the socket connection thread and two timers. connect reads the server address and port from
 * stored preferences and starts the thread. A check timer posts to the handler every second while
 * disconnected, and a ping timer sends a ping every five seconds. shutdown stops both timers
 * before disconnecting.
 */
package com.ralrerio.mobileclient.connection;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ralrerio.mobileclient.info.TooKey;
import com.ralrerio.mobileclient.socket.ConnectionThread;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ConnectionManager
{
	private static ConnectionManager instance = null;
	private Handler handler = null;
	private ConnectionThread connectionThread = null;
	private Activity activity = null;
	private Timer checkTimer = null;
	private TimerTask checkTask = null;
	private Timer pingTimer = null;
	private TimerTask pingTask = null;
	
	public ConnectionManager(Handler handler, Activity activity)
	{
		this.handler = handler;
		this.activity = activity;
		instance = this;
	}
	
	public static ConnectionManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Creates the instance on first use and rebinds the handler and activity on every call, so
	 * later messages go to the latest caller.
	 */
	public static ConnectionManager getInstance(Handler handler, Activity activity)
	{
		if(instance == null)
		{
			instance = new ConnectionManager(handler, activity);
		}
		instance.activity = activity;
		instance.handler = handler;
		return instance;
	}
	
	/**
	 * Only clears the static reference; call shutdown first to stop the timers and the connection
	 * thread.
	 */
	public static void release()
	{
		if(instance != null)
		{
			instance = null;
		}
	}
	
	/**
	 * Runs on the check timer's thread; while disconnected it posts message 1030 on every tick,
	 * not just once.
	 */
	final void checkConnection()
	{
		if(isConnected() == false)
		{
			// report the lost connection to the handler
			handler.obtainMessage(1030).sendToTarget();
		}
	}

	public void send(String text)
	{
		if(isConnected() == true)
		{
			connectionThread.getSendThread().send(text);
		}
	}
	 
	public boolean reconnect()
	{
		if(connectionThread != null)
		{
			connectionThread.disconnect();
			connectionThread = null;
		}
		return connect();	 
	}
	 
	public boolean isConnected()
	{
        if(connectionThread != null)
        {
	        return connectionThread.isConnected(); 
        }
        return false;
	}
	
	/**
	 * An existing thread is reused and only its state is reported. Otherwise the stored address
	 * and port must both be non-empty, or false is returned.
	 */
	public boolean connect()
	{
		boolean connected = false;
		if(connectionThread == null)
		{
			String serverAddress = StorageManager.getInstance(activity).getPrefsStore().getServerAddress();
			String serverPort = StorageManager.getInstance(activity).getPrefsStore().getServerPort();
			if(TextUtils.isEmpty(serverAddress) == false && TextUtils.isEmpty(serverPort) == false)
			{
				connectionThread = new ConnectionThread(serverAddress, serverPort, handler, activity);
				new Thread(connectionThread).start();
				try 
				{
					// The thread gets one second to connect before its state is read; a slower
					// connect reports false here.
					TimeUnit.SECONDS.sleep(1);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
		        connected = connectionThread.isConnected();
			}
		}else
		{
			connected = connectionThread.isConnected();
		}
        return connected;
	}
	 
	public void shutdown()
	{
		stopPingTimer();
		stopCheckTimer();
		if(connectionThread != null)
        {
			connectionThread.disconnect();
			connectionThread = null;
        }
	}
	 
	public void startCheckTimer()
	{
		checkTimer = new Timer();
        checkTask = new CheckConnectionTask(this);
		if(checkTimer != null)
		{
			checkTimer.schedule(checkTask, 0, 1000L);
		}
	}
	 
	public void stopCheckTimer()
	{
		if(checkTimer != null)
		{
			checkTimer.cancel();
			checkTimer = null;
		}
	}
	 
	/**
	 * Runs the ping at once and then every 5000 ms on a new timer thread; startCheckTimer does the
	 * same for the check every 1000 ms.
	 */
	public void startPingTimer()
	{
        pingTimer = new Timer();
        pingTask = new PingTask(this);
		if(pingTimer != null)
		{
			pingTimer.schedule(pingTask, 0, 5000L);
		}
	}
	 
	public void stopPingTimer()
	{
		if(pingTimer != null)
		{
			pingTimer.cancel();
			pingTimer = null;
		}
	}

	public void sendPing()
	{
		// the thread is read once: reconnect or shutdown may drop it meanwhile
		ConnectionThread thread = connectionThread;
        if(thread != null && thread.isConnected())
		{
        	thread.getSendThread().send(TooKey.create(0, "").toKey());
		}
	}
}
