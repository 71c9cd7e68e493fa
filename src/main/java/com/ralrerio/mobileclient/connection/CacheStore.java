/*
 * Looks up a display title for a ringtone URI through the content resolver of the context given to
 * the constructor, falling back to text from the app's string resources.
 */
package com.ralrerio.mobileclient.connection;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrerio.mobileclient.R;

public class CacheStore
{
	private Context context = null;
	
	public CacheStore(Context context)
	{
		this.context = context;
	}
	
	/**
	 * A null or empty URI gives the silent label. Otherwise the URI is queried for its media title
	 * column. The default label is kept when the cursor has no rows, and it is also used when
	 * parsing or querying throws, including when a null cursor is used.
	 */
	public String getRingtoneTitle(String uriString)
	{
		String title = context.getResources().getString(R.string.settings_screen_sound_default);
		if(uriString == null || uriString.equals("") == true)
		{
			title = context.getResources().getString(R.string.settings_screen_sound_silent);
		}else
		{
			try
			{
				Uri uri = Uri.parse(uriString);
				String[] proj = { MediaStore.Audio.Media.TITLE };
				Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
				try
				{
					if(cursor.moveToFirst() == true)
					{
						title = cursor.getString(0);
					}
				}
				finally
				{
					cursor.close();
				}
			}catch(Exception e)
			{
				title = context.getResources().getString(R.string.settings_screen_sound_default);
			}
		}		
		return title;
	}
}
