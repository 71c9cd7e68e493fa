/*
 * Lists calls from DatabaseHelper's getEfir query. onCreate builds the adapter over the static
 * CallsHolder.calls list. loadEfir then clears that list and its keyed map, registers one
 * CallRecord per row, redraws, and reports the range 0 to 1 to the host. The host must implement
 * EfirListener, and a tap hands it the record at that position. ArchiveCallsFragment refills the
 * same static list, so the rows belong to whichever of the two loaded last.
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

import com.ralrerio.mobileclient.connection.adapters.EfirAdapter;
import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.connection.model.CallRecord;
import com.ralrerio.mobileclient.connection.model.CallsHolder;

public class EfirFragment extends ListFragment {

    private EfirListener listener;
    private EfirAdapter adapter;

    /**
     * Requires the adapter created in onCreate. On an empty cursor the loop never runs and the
     * holder is left empty.
     */
    public void loadEfir() {
        CallsHolder.calls.clear();
        CallsHolder.callsByKey.clear();
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).getEfir();
        // Each column is read by name, using the same fourteen columns as the archive call list.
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
        adapter.notifyDataSetChanged();
        // The report is always 0 and 1, whatever the row count. onAttach runs before onCreate, so
        // the listener is already set on the first load.
        if(listener != null)
            listener.onEfirPageChanged(0, 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement EfirListener fails here, with a message naming the
            // interface.
            listener = (EfirListener)activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EfirListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.support.v7.a.f)getActivity()).f().a(true);
        setHasOptionsMenu(true);
        adapter = new EfirAdapter(getActivity(), CallsHolder.calls);
        setListAdapter(adapter);
        loadEfir();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onDetach() {
        // Cleared so that taps or reloads after detach are not reported to the old activity.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if(listener != null) {
            // position indexes CallsHolder.calls directly.
            listener.onEfirSelected(CallsHolder.calls.get(position));
        }
    }
}
