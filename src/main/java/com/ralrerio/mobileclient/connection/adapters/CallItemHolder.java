/*
 * Holds one text view of a call row together with the adapter that created it.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.widget.TextView;

class CallItemHolder
{
	TextView textView;	
	final CallsAdapter adapter;

	CallItemHolder(CallsAdapter adapter)
	{
	    this.adapter = adapter;
	}
}
