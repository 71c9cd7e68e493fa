/*
 * Builds list rows for call records, putting each record's time, from and meeting-place text into
 * a freshly inflated archive call row.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.mobileclient.R;
import com.ralrerio.mobileclient.connection.model.CallRecord;

import java.util.List;

public class CallsAdapter extends ArrayAdapter
{
	private Context context;
	
	public CallsAdapter(Context context, List items)
	{
		super(context, R.layout.archivecallslistitem, items);
		this.context = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The list must hold only CallRecord items, or this cast throws ClassCastException.
		CallRecord itemData = (CallRecord)getItem(position);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.archivecallslistitem, null);
		
		CallItemHolder timeHolder = new CallItemHolder(this);
		timeHolder.textView = (TextView) itemView.findViewById(R.id.edArchiveCTime);
		
		CallItemHolder addressHolder = new CallItemHolder(this);
		addressHolder.textView = (TextView) itemView.findViewById(R.id.edArchiveCEfirAddress);
		
		CallItemHolder placeHolder = new CallItemHolder(this);
		placeHolder.textView = (TextView) itemView.findViewById(R.id.edArchiveCPlaceMeet);
		
		if(timeHolder.textView != null) 
		{
			timeHolder.textView.setText(itemData.time);
		}
		
		if(addressHolder.textView != null) 
		{
			addressHolder.textView.setText(itemData.from);
		}
		
		if(placeHolder.textView != null) 
		{
			placeHolder.textView.setText(itemData.placeMeet);
		}
		
		return itemView;
    }
}
