/*
 * Shows connection status, sector, sector details, state, efir count and the current order in six
 * text fields, refreshed every two seconds. RefreshTask fires on a Timer thread and posts message
 * 10001 to RefreshHandler, which calls refreshStatus on the thread that created it. refreshStatus
 * reads the ConnectionManager, ResponseData and ClientState singletons. Taps go through onTouch to
 * handleClick, which opens dialogs or tells the host through ActivityCallbacks, an interface the
 * host activity must implement. The timer starts in onCreateView and stops in onDestroyView.
 */
package com.ralrerio.mobileclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrerio.mobileclient.connection.AppUtils;
import com.ralrerio.mobileclient.connection.ConnectionManager;
import com.ralrerio.mobileclient.connection.ServerCommandHandler;
import com.ralrerio.mobileclient.info.ClientState;
import com.ralrerio.mobileclient.info.ResponseData;

import java.util.Timer;
import java.util.TimerTask;

public class MainFragment 
      extends Fragment
          implements View.OnTouchListener{

	/**
	 * Host activity, set in onAttach and cleared in onDetach, so every use below checks it for
	 * null first.
	 */
	ActivityCallbacks activityListener;
	
	private TextView  connectionStatusView;
	private TextView  sectorView;
	private TextView  sectorDetailsView;
	private TextView  stateView;
	private TextView  efirView;
	private TextView  callDetailsView;
	
	private Timer 				refreshTimer;
	private TimerTask 			refreshTask;
	/**
	 * Created in onCreateView on the main thread, so messages posted from the timer thread are
	 * handled there. It is package-visible so RefreshTask can reach it.
	 */
	Handler 		  			refreshHandler = null;
	
	/**
	 * Static, so it outlives one fragment instance. Null means no order has been seen yet, and
	 * updateOrderInfo fires the new-order notification only on the change from null to set.
	 */
	private static ClientState  lastOrder  = null; 
	/**
	 * False until the first complete refresh pass; while it is false, setTextIfChanged fills
	 * fields without notifying the user.
	 */
	private boolean hasLoaded = false;
	
	public MainFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		// Removes items already added by the host, so only this fragment's menu items are shown.
		menu.clear();
		inflater.inflate(R.menu.mainactivity1, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                                          Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fmain, container, false);
		android.support.v7.a.f hostActivity = (android.support.v7.a.f)getActivity();
		hostActivity.f().a(false);
		
		connectionStatusView = (TextView)rootView.findViewById(R.id.edConnectionStatus);
		sectorView = (TextView)rootView.findViewById(R.id.edSector);
		sectorDetailsView = (TextView)rootView.findViewById(R.id.edSectorDetails);
		stateView = (TextView)rootView.findViewById(R.id.edState);
		efirView = (TextView)rootView.findViewById(R.id.edEfir);
		callDetailsView = (TextView)rootView.findViewById(R.id.edCallDetails);
		
		connectionStatusView.setOnTouchListener(this);
		sectorView.setOnTouchListener(this);
		sectorDetailsView.setOnTouchListener(this);
		stateView.setOnTouchListener(this);
		efirView.setOnTouchListener(this);
		callDetailsView.setOnTouchListener(this);
		
		// The handler must exist before the timer starts, because the first tick runs at once
		// (delay 0) and posts to it.
		refreshHandler = new RefreshHandler(this); 
		startRefreshTimer();
		rootView.setOnTouchListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails early with a clear message if the host does not implement ActivityCallbacks, since
		// the fragment relies on it for field selection and notifications.
		try {
			activityListener = (ActivityCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ActivityCallbacks");
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDetach() {
        activityListener = null;
		super.onDetach();
	}
	
	@Override
	public void onDestroyView () {
		stopRefreshTimer();
		super.onDestroyView();
	}
	
	@Override
	public void onStop() {

		super.onStop();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Every touch action (down, move, up) reaches the activity callback, while handleClick
		// acts only on ACTION_UP.
		if (activityListener != null) {
			activityListener.onFragmentTouched();
		}

		handleClick(v, event);

	     // Returning false leaves the event unconsumed, so the view's own touch handling still
	     // runs.
	     return false;
	}
	
	// Sends command 8 with the current order id, the chosen call action and the chosen time
	private void sendCallResponse (int callAction, int callTime) {
		ServerCommandHandler commandHandler = ServerCommandHandler.getInstance();
		if (commandHandler != null) {
			ConnectionManager connectionManager = ConnectionManager.getInstance();
			if (connectionManager != null && connectionManager.isConnected()) {
				// With client id 42, action 1 and time 5, the command text is "42$1$5", wrapped as
				// command 8 by formatCommand. Nothing is sent when either singleton is missing or
				// the connection is down.
				connectionManager.send(commandHandler.formatCommand(8,
						String.valueOf(ClientState.getInstance().getClientId()).concat("$").concat(String.valueOf(callAction)).concat("$")
						.concat(String.valueOf(callTime))));
			}
		}
	}
	
	/**
	 * Lets other classes in this package that hold a fragment reference trigger the private send.
	 */
	static void sendCallResponse (MainFragment fragment, int callAction, int callTime) {
		fragment.sendCallResponse(callAction, callTime);
	}

	private void handleClick (View view, MotionEvent event) {
		
		// Only the finger lifting acts, so one tap triggers once rather than on both down and
		// up; a null event always passes.
		if (event != null && event.getAction() != MotionEvent.ACTION_UP)
			return;
		
		switch (view.getId()) {
		case R.id.edConnectionStatus :
			if (ConnectionManager.getInstance() != null) {
				
				// When connected, asks for confirmation before closing; when not, connects at
				// once. Either way the fields refresh immediately instead of waiting for the next
				// two-second tick.
				if(ConnectionManager.getInstance().isConnected()) {
					AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
					dialog.setTitle(getResources().getString(R.string.cntDlgWarningMessage));
					dialog.setCancelable(true);
					dialog.setMessage(getResources().getString(R.string.cntDlgCloseConnection));
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cntDlgBtnYes), new ConnectionCloseListener(this));
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cntDlgBtnNo), new ConnectionKeepListener(this));
					dialog.show();
				}else  
					ConnectionManager.getInstance().connect();
				refreshStatus();
			}
			break;
		case R.id.edSector :
			if (isConnected()) {
				if (this.activityListener != null) {
					this.activityListener.onFieldSelected(R.id.edSector);
				}
			}
			break;
		// Reports R.id.edSector, the same id as the sector field, so both fields lead to the same
		// host action.
		case R.id.edSectorDetails :
			if (isConnected()) {			
				if (this.activityListener != null) {
					this.activityListener.onFieldSelected(R.id.edSector);
				}
			}
			break;
		case R.id.edState :
			if (isConnected()) {	
				showStateChangeMenu();
			}
			break;
		case R.id.edEfir :
			if (isConnected()) {	
				if (this.activityListener != null) {
					this.activityListener.onFieldSelected(R.id.edEfir);
				}
			}
			break;
		case R.id.edCallDetails :
			// updateOrderInfo empties this field when there is no order, so an empty field offers
			// no calls menu.
			if (isConnected() && !TextUtils.isEmpty(callDetailsView.getText())) {
				showCallsMenu();
			}
			break;
		default : 
			break;
		}
	}
	
	/**
	 * Compares ignoring case, so a change only in letter case does not notify. The action tells
	 * the host which field changed: refreshStatus passes 3 for sector details and 1 for efir.
	 */
	private void setTextIfChanged (TextView field, String message, int action) {
		
		if (message == null)  
			message = "";
		
		if (hasLoaded) {
			if (!field.getText().toString().equalsIgnoreCase(message)) {
				if (this.activityListener != null)
					this.activityListener.notifyUser(0, action);
			}
		}
		field.setText(message);
		
	}
	
	private void startRefreshTimer() {
		refreshTimer = new Timer();
		refreshTask = new RefreshTask(this);
		// Runs the first refresh immediately, then every 2000 ms on the timer's own thread.
		if (refreshTimer != null)
			refreshTimer.schedule(refreshTask, 0, 2000);
	}
	
	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			// Cancelling both and clearing the references makes a second call a no-op. It also
			// lets startRefreshTimer build fresh objects, since a cancelled Timer cannot schedule
			// again.
			refreshTask.cancel();
			refreshTimer = null;
			refreshTask = null;
		}
	}
	
	private void clearFields() {
		// the next full pass loads the fields anew, with no notification
		hasLoaded = false;
		connectionStatusView.setText("...");
		sectorView.setText("...");
		sectorDetailsView.setText("...");
		stateView.setText("...");
		efirView.setText("...");
		callDetailsView.setText("...");
	}
	
	/**
	 * A missing ConnectionManager throws inside the try and counts as not connected.
	 */
	private boolean isConnected() {
		boolean connected = false;
		try {
			if (ConnectionManager.getInstance().isConnected())
				connected = true;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return connected;
	}
	
	private void showCallsMenu() {
		AlertDialog.Builder menuDialog = new AlertDialog.Builder(getActivity());
        menuDialog.setTitle(getResources().getString(R.string.cntDlgCallsMenuTitle));
        menuDialog.setCancelable(true);
        menuDialog.setIcon(R.drawable.ic_action_important);
        menuDialog.setItems(R.array.calls_items, new ActionMenuListener(this));
        menuDialog.show();
	}
	
	/**
	 * Package-visible so callers outside this class can open it; the chosen row goes to
	 * ValuePickerListener.
	 */
	final void showCallsTimeMenu() {
		AlertDialog.Builder menuDialog = new AlertDialog.Builder(getActivity());
        menuDialog.setTitle(getResources().getString(R.string.cntDlgCallsTimeTitle));
        menuDialog.setCancelable(true);
        menuDialog.setIcon(R.drawable.ic_action_time);
        menuDialog.setItems(R.array.calls_time_items, new ValuePickerListener(this));
        menuDialog.show();
	}
	
	private String buildOrderText() {
		// Builds lines for time, address, optional meeting place and phone. The meeting-place line
		// is dropped when empty, and the phone line has no trailing newline.
		String callText = "Час: " + ClientState.getInstance().getTime() + "\n";
		callText += "Адреса:" + ClientState.getInstance().getFrom() + "\n";
		if(!TextUtils.isEmpty(ClientState.getInstance().getPlaceMeet()))
		    callText += "Місце зустрічі:" + ClientState.getInstance().getPlaceMeet() + "\n";
		callText += "Тел:" + ClientState.getInstance().getPhone();
        return callText;
	}
	
	private void updateOrderInfo() {
		// A client id of 0 means no current order. The details field is emptied and lastOrder
		// reset, so the next order notifies again.
		if(ClientState.getInstance() == null || ClientState.getInstance().getClientId() == 0) {
		    	callDetailsView.setText("");
		    	lastOrder = null;
		    	return;
		}
		callDetailsView.setText(buildOrderText());
		if(lastOrder == null) {
			// Notifies only on the change from no order to an order, and not when that order's
			// state is 7.
			if (ClientState.getInstance().getState() != 7) {
				if (this.activityListener != null)
		            this.activityListener.notifyUser(0, 0); //New order notification
			}
		}
		lastOrder =  ClientState.getInstance();
	}
	
	private void showStateChangeMenu () {
		AlertDialog.Builder menuDialog = new AlertDialog.Builder(getActivity());
        menuDialog.setTitle(getResources().getString(R.string.cntDlgChangeStateTitle));
        menuDialog.setCancelable(true);
        menuDialog.setIcon(R.drawable.ic_action_important);
        menuDialog.setItems(R.array.state_change_items, new StatusSendListener(this));
        menuDialog.show();
	}
	
	/**
	 * Called by RefreshHandler on every tick and directly after a tap on the connection field.
	 */
	public void refreshStatus () {
		
		ConnectionManager connectionManager = ConnectionManager.getInstance();
		
		if (connectionManager != null) {
			if (!connectionManager.isConnected()) {
				clearFields();
				if(connectionStatusView != null && !isRemoving())
				    connectionStatusView.setText(getResources().getString(R.string.cntlblDisConnected));
			} else {
				//Update status
				ResponseData response = ResponseData.getInstance();
				// dispatchCommand fills ResponseData between activate and deactivate for command
				// 5. Skipping this tick avoids showing a half-parsed response.
				if (response.isActive())
					return;
				try {
					// Each field is written only when its view exists and the fragment is not
					// being removed.
					if(connectionStatusView != null && !isRemoving())
					    connectionStatusView.setText(getResources().getString(R.string.cntlblConnected));
					if(sectorView != null && !isRemoving())
					    sectorView.setText(response.getZone());
					if(sectorDetailsView != null && !isRemoving())
					    setTextIfChanged(sectorDetailsView, response.getZoneDetails(), 3);
					if(stateView != null && !isRemoving())
					    stateView.setText(AppUtils.getStateLabel(getActivity().getApplicationContext(), String.valueOf(response.getStatus())));
					if(efirView != null && !isRemoving())
					    setTextIfChanged(efirView, getResources().getString(R.string.cntlblEfir) + "(" + String.valueOf(response.getEfirCount()) + ")", 1); 	
					updateOrderInfo();
					// Set only after a pass with no exception, so change notifications start from
					// the following pass.
					hasLoaded = true;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			clearFields();
		}
		
	}
	
}
