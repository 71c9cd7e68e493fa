/*
 * Reads and writes app settings in the default shared preferences of the stored context, looking
 * the preferences up again on every call. Each setter saves one string with commit. Getters return
 * an empty string when a key was never set, and the two boolean flags return true. The server
 * address and port read here decide whether the connection manager will try to connect at all.
 */
package com.ralrerio.mobileclient.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class PrefsStore
{
	private Context context = null;
	
	public PrefsStore(Context context)
	{
		this.context = context;
	}
	//=====Save Prefs=====//
	public void setSectorsDate(String date)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("sectors_date", date);     	    	 
	    editor.commit();
	}

	public void setCoordinates(String coordinates)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("coordinates", coordinates);     	    	 
	    editor.commit();
	}

	public void setAds(String ads)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ads", ads);
	    editor.commit();
	}

	public void setPhonesDate(String date)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("phones_date", date);     	    	 
	    editor.commit();
	}
	//=====Load Prefs=====//
	public String getServerAddress()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("server_address", "");
	}

	public String getServerPort()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("server_port", "");
	}

	public String getSoundCalls()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("sound_calls", "");
	}

	public String getSoundEfir()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("sound_efir", "");
	}

	public String getSoundMessage()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("sound_message", "");
	}

	public String getSoundState()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("sound_state", "");
	}

	/**
	 * Login and password come back empty when never saved, so callers must treat an empty string
	 * as not set.
	 */
	public String getLogin()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("login", "");
	}

	public String getPassword()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("password", "");
	}

	/**
	 * Defaults to true, so the flag stays on until false is stored under its key.
	 */
	public boolean isAlwaysLight()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("always_light", true);
	}

	public boolean isSectorConfirm()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("sector_confirm", true);
	}

	/**
	 * Not a stored setting: it returns the device's API level as text, for example "21".
	 */
	public String getSdk()
	{
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * Pairs with setSectorsDate; an empty string means no date was saved yet, and getPhonesDate
	 * follows the same rule.
	 */
	public String getSectorsDate()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("sectors_date", "");
	}

	/**
	 * Returns the stored coordinate string split on ";" by AppUtils.splitString; setCoordinates
	 * stores the joined string as given.
	 */
	public String[] getCoordinates()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return AppUtils.splitString(settings.getString("coordinates", ""), ";");
	}

	public String getPhonesDate()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("phones_date", "");
	}
}
