/*
 * Holds one text view of an efir row together with the adapter that created it.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.widget.TextView;

class EfirItemHolder
{
	TextView textView;	
	final EfirAdapter adapter;

	EfirItemHolder(EfirAdapter adapter)
	{
	    this.adapter = adapter;
	}
}
