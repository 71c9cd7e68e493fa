/*
 * Builds list rows for call records in the efir layout, showing time, from and destination text in
 * a freshly inflated row.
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
import com.ralrerio.mobileclient.connection.AppUtils;

import java.util.List;

public class EfirAdapter extends ArrayAdapter
{
	private Context context;

	public EfirAdapter(Context context, List items)
	{
		super(context, R.layout.efirlistitem, items);
		this.context = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The list must hold only CallRecord items, or this cast throws ClassCastException.
		CallRecord itemData = (CallRecord)getItem(position);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.efirlistitem, null);
		
		EfirItemHolder timeHolder = new EfirItemHolder(this);
		timeHolder.textView = (TextView) itemView.findViewById(R.id.edEfirTime);
		
		EfirItemHolder addressHolder = new EfirItemHolder(this);
		addressHolder.textView = (TextView) itemView.findViewById(R.id.edEfirAddress);
		
		EfirItemHolder addressToHolder = new EfirItemHolder(this);
		addressToHolder.textView = (TextView) itemView.findViewById(R.id.edAddressTo);
		
		if(timeHolder.textView != null) 
		{
			timeHolder.textView.setText(itemData.time);
		}
		
		if(addressHolder.textView != null) 
		{
			addressHolder.textView.setText(itemData.from);
		}
		
		if(addressToHolder.textView != null) 
		{
			// The destination text is passed through AppUtils.replaceAll, with the escaped text
			// \r\n and a real CR LF pair as arguments, before it is shown.
			addressToHolder.textView.setText(AppUtils.replaceAll(itemData.to, "\\r\\n", "\r\n"));
		}
		
		return itemView;
    }
}
