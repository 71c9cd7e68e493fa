/*
 * Shows contact records in the platform two-line list layout, with the name in text1 and the
 * details in text2.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.mobileclient.connection.model.ContactRecord;

import java.util.List;

public class SimpleListAdapter extends ArrayAdapter 
{
	private Context context;

	public SimpleListAdapter(Context context, List items)
	{
		super(context, android.R.layout.simple_list_item_2, items);
		this.context = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		ContactRecord itemData = (ContactRecord)getItem(position);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		
		SimpleListHolder firstLineHolder = new SimpleListHolder(this);
		firstLineHolder.textView = (TextView) itemView.findViewById(android.R.id.text1);
		
		SimpleListHolder secondLineHolder = new SimpleListHolder(this);
		secondLineHolder.textView = (TextView) itemView.findViewById(android.R.id.text2);

		//set data
		if(firstLineHolder.textView != null) 
		{
			firstLineHolder.textView.setText(itemData.name);
		}
		if(secondLineHolder.textView != null)
		{
			secondLineHolder.textView.setText(itemData.details);
		}
		
		return itemView;
    }
}
