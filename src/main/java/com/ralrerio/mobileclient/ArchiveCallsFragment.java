/*
 * Lists archived calls read from the local database. onCreate builds the adapter over the static
 * CallsHolder.calls list, and only then does loadCalls refill that list from DatabaseHelper's
 * archive query, so loadCalls must come after the adapter exists. A tap looks the record up by its
 * position in the same static list and hands it to the host activity, which must implement
 * CallsListListener. EfirFragment clears and refills the same CallsHolder list, so the rows belong
 * to whichever of the two screens loaded last.
 */
package com.ralrerio.mobileclient;

import android.app.Activity;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.ralrerio.mobileclient.connection.adapters.CallsAdapter;
import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.connection.model.CallRecord;
import com.ralrerio.mobileclient.connection.model.CallsHolder;

public class ArchiveCallsFragment extends ListFragment {

    private CallsListListener listener;
    private CallsAdapter adapter;

    /**
     * Rebuilds both holder collections from scratch. With an empty cursor the loop body never
     * runs, and the list is shown empty.
     */
    public void loadCalls() {
        CallsHolder.calls.clear();
        CallsHolder.callsByKey.clear();
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).getArchiveCalls();
        // moveToFirst followed by the isAfterLast test visits each row once. Columns are read by
        // name, so their order in the query does not matter.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            CallsHolder.register(new CallRecord(
                    cursor.getString(cursor.getColumnIndex("calls_id")),
                    cursor.getString(cursor.getColumnIndex("calls_time")),
                    cursor.getString(cursor.getColumnIndex("calls_date")),
                    cursor.getString(cursor.getColumnIndex("calls_advanced")),
                    cursor.getString(cursor.getColumnIndex("calls_from")),
                    cursor.getString(cursor.getColumnIndex("calls_place_meet")),
                    cursor.getString(cursor.getColumnIndex("calls_params")),
                    cursor.getString(cursor.getColumnIndex("calls_phone")),
                    cursor.getString(cursor.getColumnIndex("calls_to")),
                    cursor.getString(cursor.getColumnIndex("calls_price")),
                    cursor.getString(cursor.getColumnIndex("calls_state_id")),
                    cursor.getString(cursor.getColumnIndex("calls_lat")),
                    cursor.getString(cursor.getColumnIndex("calls_lng")),
                    cursor.getString(cursor.getColumnIndex("route_map"))
            ));
            cursor.moveToNext();
        }
        cursor.close();
        // The list was refilled in place, so the adapter is told to redraw its rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the host does not implement CallsListListener, and
            // the error is rethrown with a message naming the interface.
            listener = (CallsListListener)activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CallsListListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.support.v7.a.f)getActivity()).f().a(true);
        setHasOptionsMenu(true);
        adapter = new CallsAdapter(getActivity(), CallsHolder.calls);
        setListAdapter(adapter);
        loadCalls();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps later taps from being passed to an activity that is gone.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if(listener != null) {
            // position indexes CallsHolder.calls directly. It matches the rows only while no other
            // screen has refilled that list.
            listener.onCallSelected(CallsHolder.calls.get(position));
        }
    }
}
