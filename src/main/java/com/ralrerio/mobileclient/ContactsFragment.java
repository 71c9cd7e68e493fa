/*
 * Loads phone contacts from the local database into the shared ContactsHolder store and shows them
 * in a list. A tap passes the picked contact's details to the host activity. onCreate builds the
 * adapter before the first reload, because reloadContacts notifies that adapter.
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

import com.ralrerio.mobileclient.connection.adapters.SimpleListAdapter;
import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.connection.model.ContactRecord;
import com.ralrerio.mobileclient.connection.model.ContactsHolder;

/**
 * Lists the stored phone contacts. The adapter is backed directly by the static
 * ContactsHolder.contacts list.
 */
public class ContactsFragment extends ListFragment {
    /**
     * Set from the host activity in onAttach and cleared in onDetach, so clicks after detach are
     * dropped.
     */
    private ContactSelectListener listener;
    private SimpleListAdapter adapter;

    public void reloadContacts() {
        // Both the list and the key map are cleared first, so a reload replaces the earlier
        // contacts instead of adding to them.
        ContactsHolder.contacts.clear();
        ContactsHolder.contactsByKey.clear();

        DatabaseHelper dbh = DatabaseHelper.getInstance(this.getActivity());
        Cursor contacts = dbh.getPhones();

        // On an empty cursor, moveToFirst leaves it after the last row, so the loop never runs and
        // the list stays empty.
        contacts.moveToFirst();

        while (!contacts.isAfterLast()) {
            // Columns are looked up by name, so the query must return "name" and "phone" columns.
            ContactsHolder.register(new ContactRecord(contacts.getString(contacts.getColumnIndex("name")),
                    contacts.getString(contacts.getColumnIndex("phone"))));

            contacts.moveToNext();
        }
        contacts.close();

        // The adapter is told of the change only after the shared list is refilled and the cursor
        // is closed.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement ContactSelectListener; if it does not, attaching
            // fails with a ClassCastException that names the activity.
            listener = (ContactSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ContactSelectListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((android.support.v7.a.f) getActivity()).f().a(true);

        setHasOptionsMenu(true);

        // create an adapter from the list
        adapter = new SimpleListAdapter(getActivity(), ContactsHolder.contacts);

        // bind the adapter to the list view
        setListAdapter(adapter);

        reloadContacts();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // position indexes ContactsHolder.contacts, which relies on the adapter showing that list in
        // the same order.
        if (listener != null)
            listener.onPhoneSelected(ContactsHolder.contacts.get(position).details);
    }
}
