/*
 * Builds list rows for message records, showing each record's text in a freshly inflated archive
 * message row.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.mobileclient.R;
import com.ralrerio.mobileclient.connection.model.MessageRecord;

import java.util.List;

public class MessagesAdapter extends ArrayAdapter
{
	private Context context;

	public MessagesAdapter(Context context, List items)
	{
		super(context, R.layout.archivemsglistitem, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MessageRecord itemData = (MessageRecord)getItem(position);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.archivemsglistitem, null);
		
		final MessageItemHolder editTextHolder = new MessageItemHolder(this);
		editTextHolder.textView = (TextView) itemView.findViewById(R.id.edArchiveMText);
		if(editTextHolder.textView != null) 
		{
			editTextHolder.textView.setText(itemData.text);
		}
		return itemView;
	}
}
