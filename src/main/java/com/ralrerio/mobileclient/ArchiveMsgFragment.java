/*
 * Lists archived messages read from the local database. onCreate builds the adapter over the
 * static MessageHolder.messages list. loadMessages then clears that list and its keyed map and
 * registers one MessageRecord per row of DatabaseHelper's archive query. A tap passes the record
 * at that list position to the host, which must implement MessageListListener.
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

import com.ralrerio.mobileclient.connection.adapters.MessagesAdapter;
import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.connection.model.MessageHolder;
import com.ralrerio.mobileclient.connection.model.MessageRecord;

public class ArchiveMsgFragment extends ListFragment {

    private MessageListListener listener;
    private MessagesAdapter adapter;

    /**
     * Needs the adapter created in onCreate. An empty cursor leaves both holder collections empty.
     */
    public void loadMessages() {
        MessageHolder.messages.clear();
        MessageHolder.messagesByKey.clear();
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).getArchiveMessages();
        cursor.moveToFirst();
        // Only the msg_id and body columns are read, and each row becomes one record.
        while(!cursor.isAfterLast()) {
            MessageHolder.register(new MessageRecord(
                    cursor.getString(cursor.getColumnIndex("msg_id")),
                    cursor.getString(cursor.getColumnIndex("body"))
            ));
            cursor.moveToNext();
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement MessageListListener fails here, at attach time, with
            // a message naming the interface.
            listener = (MessageListListener)activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MessageListListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.support.v7.a.f)getActivity()).f().a(true);
        setHasOptionsMenu(true);
        adapter = new MessagesAdapter(getActivity(), MessageHolder.messages);
        setListAdapter(adapter);
        loadMessages();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onDetach() {
        // Cleared so that a tap after detach is not passed to the old activity.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if(listener != null) {
            listener.onMessageSelected(MessageHolder.messages.get(position));
        }
    }
}
