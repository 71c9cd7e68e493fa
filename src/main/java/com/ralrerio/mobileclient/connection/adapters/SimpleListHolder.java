/*
 * Holds one text view of a two-line row together with the adapter that created it.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.widget.TextView;

class SimpleListHolder
{
	TextView textView;
	final SimpleListAdapter adapter;

	SimpleListHolder(SimpleListAdapter adapter)
	{
	    this.adapter = adapter;
	}
}
