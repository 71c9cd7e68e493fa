/*
 * Holds one text view of a sector row together with the adapter that created it.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.widget.TextView;

class SectorItemHolder
{
	TextView textView;
	final SectorsAdapter adapter;

	SectorItemHolder(SectorsAdapter adapter)
	{
	    this.adapter = adapter;
	}
}
