/*
 * Builds list rows for sector records, showing the name joined to the car number on the first line
 * and the details on the second.
 */
package com.ralrerio.mobileclient.connection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.mobileclient.R;
import com.ralrerio.mobileclient.connection.model.SectorRecord;

import java.util.List;

public class SectorsAdapter extends ArrayAdapter 
{
	private Context context;

	public SectorsAdapter(Context context, List items)
	{
		super(context, R.layout.sectorlistitem, items);
		this.context = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		SectorRecord itemData = (SectorRecord)getItem(position);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.sectorlistitem, null);
		
		SectorItemHolder nameHolder = new SectorItemHolder(this);
		nameHolder.textView = (TextView) itemView.findViewById(R.id.item_name);
		
		SectorItemHolder detailsHolder = new SectorItemHolder(this);
		detailsHolder.textView = (TextView) itemView.findViewById(R.id.item_details);

		//set data
		if(nameHolder.textView != null) 
		{
			// A null car number becomes empty so "null" is never shown; for example, name "S1"
			// with car "12" shows "S112", with no separator.
			String carNumber = itemData.carNumber;
			if(carNumber == null)
			{
				carNumber = "";
			}
			nameHolder.textView.setText(itemData.name+carNumber);
		}
		if(detailsHolder.textView != null)
		{
			detailsHolder.textView.setText(itemData.details);
		}
		
		return itemView;
    }
}
