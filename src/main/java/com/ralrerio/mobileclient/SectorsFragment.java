/*
 * Shows the sectors stored in the local database and sends the chosen one to the server as command
 * 4 with its id. reloadSectors fills the shared SectorsHolder store that the adapter displays,
 * then reports event (0, 3) to the host through SectorsListener. A tap either sends at once and
 * goes back, or stores the position and opens a yes/no dialog whose two listeners finish or drop
 * the change.
 */
package com.ralrerio.mobileclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.ralrerio.mobileclient.connection.ConnectionManager;
import com.ralrerio.mobileclient.connection.ServerCommandHandler;
import com.ralrerio.mobileclient.connection.StorageManager;
import com.ralrerio.mobileclient.connection.adapters.SectorsAdapter;
import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.connection.model.SectorRecord;
import com.ralrerio.mobileclient.connection.model.SectorsHolder;

/**
 * Lists sectors from the local database. A pick switches sector at once, or after a confirm when
 * sector_confirm is on.
 */
public class SectorsFragment extends ListFragment {
    private SectorsListener listener;
    private SectorsAdapter adapter;
    /**
     * Set on each tap and read by SectorChangeConfirmListener, so it indexes SectorsHolder.sectors
     * as the list stood when the dialog opened.
     */
    int selectedPosition;

    /**
     * Sends only when a command handler exists and the connection is up. Otherwise the pick is
     * dropped without notice, while the caller still leaves the screen.
     */
    final void sendSectorSelection(String sectorId) {
        ServerCommandHandler scmgr = ServerCommandHandler.getInstance();

        if (scmgr != null) {
            ConnectionManager cmgr = ConnectionManager.getInstance();

            if (cmgr != null && cmgr.isConnected())
                cmgr.send(scmgr.formatCommand(4, sectorId));
        }
    }


    /**
     * Clears and refills the shared store in place, because the adapter is bound to
     * SectorsHolder.sectors itself. With an empty cursor the list stays empty.
     */
    public void reloadSectors() {
        SectorsHolder.sectors.clear();
        SectorsHolder.sectorsByKey.clear();

        DatabaseHelper dbh = DatabaseHelper.getInstance(this.getActivity());
        Cursor sectors = dbh.getSectors();

        sectors.moveToFirst();

        while (!sectors.isAfterLast()) {
            // Each row's five columns are read by name, in the order the SectorRecord constructor
            // takes them.
            SectorsHolder.register(new SectorRecord(sectors.getString(sectors.getColumnIndex("sector_id")),
                    sectors.getString(sectors.getColumnIndex("name")),
                    sectors.getString(sectors.getColumnIndex("detail")),
                    sectors.getString(sectors.getColumnIndex("date")),
                    sectors.getString(sectors.getColumnIndex("car_count"))));

            sectors.moveToNext();
        }
        sectors.close();

        // The adapter must already exist here, which is why onCreate creates it before the first
        // reload.
        adapter.notifyDataSetChanged();

        // The host is told after every reload, including the first one made in onCreate.
        if (listener != null)
            listener.onSectorEvent(0, 3);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement SectorsListener, or attaching fails with a
            // ClassCastException naming the activity.
            listener = (SectorsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SectorsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((android.support.v7.a.f) getActivity()).f().a(true);

        setHasOptionsMenu(true);

        // create an adapter from the list
        adapter = new SectorsAdapter(getActivity(), SectorsHolder.sectors);

        // bind the adapter to the list view
        setListAdapter(adapter);

        reloadSectors();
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

        selectedPosition = position;
        // The confirm setting is read from stored preferences on every tap, so a change applies
        // from the next pick.
        boolean confirm = StorageManager.getInstance(getActivity()).getPrefsStore().isSectorConfirm();

        if (!confirm) {
            sendSectorSelection(SectorsHolder.sectors.get(position).id);
            getFragmentManager().popBackStack();
        } else {
            // With sector_confirm on, the sector change is confirmed before it is sent.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

            dialog.setTitle(getResources().getString(R.string.cntDlgWarningMessage));
            // Being cancelable, back or a touch outside closes the dialog without sending, just
            // like No.
            dialog.setCancelable(true);
            dialog.setMessage(getResources().getString(R.string.cntDlgChangeSector));

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.cntDlgBtnYes), new SectorChangeConfirmListener(this));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cntDlgBtnNo), new SectorChangeCancelListener(this));

            dialog.show();
        }
    }
}
