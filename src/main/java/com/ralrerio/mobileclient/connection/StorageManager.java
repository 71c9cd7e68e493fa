/*
 * Shared holder of the app's PrefsStore and CacheStore. getInstance keeps one instance but swaps
 * in the latest context on each call. Each store is built on first request with the context
 * current at that time, then reused. clearInstance drops the instance, so the next call starts
 * fresh.
 */
package com.ralrerio.mobileclient.connection;

import android.content.Context;

public class StorageManager {
	
	
	private static StorageManager instance = null;
	
	private Context context = null;
	
	private PrefsStore prefsStore   = null;
	private CacheStore cacheStore   = null;
	
	public StorageManager (Context context) {
		this.context = context;
	}
	
	public static StorageManager getInstance(Context context) {
		if (instance == null) {
			instance = new StorageManager(context);
		}
		instance.context = context;
		return instance;
	}
	
	public static void clearInstance () {
		
		if (instance != null) {
			instance = null;
		}
	}

    public PrefsStore getPrefsStore () {
    	
    	if (prefsStore == null) {
    		prefsStore = new PrefsStore(this.context);
    	}
    	
    	return prefsStore;
    }
    
    public CacheStore getCacheStore() {
    	
    	if (cacheStore == null) {
    		cacheStore = new CacheStore(this.context);
    	}
    	
    	return cacheStore;
    }
	
}
