/*
 * Holds the text view of a message row together with the adapter that created it.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.widget.TextView;

class MessageItemHolder
{
	TextView textView;
	final MessagesAdapter adapter;

	MessageItemHolder(MessagesAdapter adapter)
	{
	    this.adapter = adapter;
	}
}
