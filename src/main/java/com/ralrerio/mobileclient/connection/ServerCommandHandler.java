/*
 * Decodes server messages and routes them. dispatchCommand splits a message into an index and text
 * through IndexedText. By index, it parses zones, zone details, contacts or calls into the
 * database, updates ResponseData or prefs, posts messages to the given Handler, or calls one of
 * six listener interfaces. One instance is shared through init and getInstance, and init binds it
 * to the current activity, which must implement all six listeners. formatCommand builds outgoing
 * commands, as MainFragment does for command 8.
 */
package com.ralrerio.mobileclient.connection;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.info.AuthRequest;
import com.ralrerio.mobileclient.info.ClientState;
import com.ralrerio.mobileclient.info.IndexedText;
import com.ralrerio.mobileclient.info.ResponseData;
import com.ralrerio.mobileclient.info.TooKey;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServerCommandHandler  {
	
	private Activity         activity;
	private Handler          handler;
	
	private StatusListener   statusListener;
	private MessageListener  messageListener;
	private DirectoryListener directoryListener;
	private CallsListener    callsListener;
	private OrderListener    orderListener;
	private ContactsListener contactsListener;
	
	/**
	 * Set while parseCalls or parseZoneDetails runs; dispatchCommand polls them so a new list
	 * waits for the one still being written.
	 */
	private boolean callsBusy = false;
	private boolean directoryBusy = false;
	
	private static ServerCommandHandler instance = null;
	
	public ServerCommandHandler (Activity activity, Handler handler) {
		this.activity = activity;
		this.handler  = handler;
		this.statusListener    = (StatusListener) activity;
		this.messageListener   = (MessageListener) activity;
		this.directoryListener = (DirectoryListener) activity;
		this.callsListener     = (CallsListener) activity;
		this.orderListener     = (OrderListener) activity;
		this.contactsListener  = (ContactsListener) activity;
	}

	/**
	 * Null until init is first called and again after release, so callers must check the result.
	 */
	public static ServerCommandHandler getInstance() {
		return instance;
	}
	
	/**
	 * Reuses an existing instance but rebinds the activity, handler and listeners on each call, so
	 * the latest activity receives callbacks. A ClassCastException follows if the activity lacks
	 * any of the six interfaces.
	 */
	public static ServerCommandHandler init(Activity activity, Handler handler) {
		if (instance == null) {
			instance = new ServerCommandHandler(activity, handler);
		}
		instance.activity = activity;
		instance.handler = handler;
		instance.statusListener    = (StatusListener) activity;
		instance.messageListener   = (MessageListener) activity;
		instance.directoryListener = (DirectoryListener) activity;
		instance.callsListener     = (CallsListener) activity;
		instance.orderListener     = (OrderListener) activity;
		instance.contactsListener  = (ContactsListener) activity;
		return instance;
	}
	
	public static void release () {
		
		if (instance != null) {
			instance = null;
		}
	}
	
	/**
	 * Replaces the stored phone list. Empty input returns before anything is cleared; otherwise
	 * the table is cleared and each P element inserts one row. The saved date is the LAST_UPDATE
	 * of the last P element, or null if there is none, and a parse error keeps the rows inserted
	 * so far but skips saving the date.
	 */
	private void parseContacts (String xml) {
		
		String dateUpdate = null;
		
		if (TextUtils.isEmpty(xml))
			return;
		
		XmlPullParser xpp = null;
		
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
		databaseHelper.clearPhones();
		
		try {
			String tag;
			String name = null;
			String phone;
			
			xpp = AppUtils.createXmlParser(xml);
			if (xpp == null)
				return;
			
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, but tag is only read in the START_TAG branch.
				tag = xpp.getName();
				
				switch (xpp.getEventType()) {
				case XmlPullParser.END_TAG: {
					break;
				}
				// Attributes are read at the start tag; with no break this case falls into the empty
				// default, which is harmless.
				case XmlPullParser.START_TAG: {
					if (tag.equalsIgnoreCase("P")) {
						name         = xpp.getAttributeValue(null, "NAME");
						phone        = xpp.getAttributeValue(null, "PHONE");
						dateUpdate   = xpp.getAttributeValue(null, "LAST_UPDATE");
						databaseHelper.insertPhone(name, phone, dateUpdate);
					}
				}
				default: {
				}
				}
				xpp.next();
			}
			
			StorageManager.getInstance(activity).getPrefsStore().setPhonesDate(dateUpdate);
			
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Follows the same steps as parseContacts, using Z elements. ID must parse as an int;
	 * otherwise a NumberFormatException leaves this method and dispatchCommand uncaught.
	 */
	private void parseZones (String xml) {
		
		String dateUpdate = null;
		
		if (TextUtils.isEmpty(xml))
			return;
		
		XmlPullParser xpp = null;
		
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
		databaseHelper.clearSectors();
		
		try {
			String tag;
			String zoneId;
			String zoneName;
			
			xpp = AppUtils.createXmlParser(xml);
			if (xpp == null)
				return;
			
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				tag = xpp.getName();
				
				switch (xpp.getEventType()) {
				case XmlPullParser.END_TAG: {
					break;
				}
				case XmlPullParser.START_TAG: {
					if (tag.equalsIgnoreCase("Z")) {
						zoneId       = xpp.getAttributeValue(null, "ID");
						zoneName     = xpp.getAttributeValue(null, "NAME");
						dateUpdate   = xpp.getAttributeValue(null, "DATE");
						databaseHelper.insertSector(Integer.parseInt(zoneId), zoneName, dateUpdate);
					}
				}
				default: {
				}
				}
				xpp.next();
			}
			
			StorageManager.getInstance(activity).getPrefsStore().setSectorsDate(dateUpdate);
			
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Marks directoryBusy for the whole run, and the finally clears it on every exit, including
	 * the early returns. Empty input leaves existing details untouched; otherwise they are cleared
	 * and refilled from Z elements with ID, CC and CD, and no date is saved.
	 */
	private void parseZoneDetails (String xml) {
		
		directoryBusy = true;
		
		try {
			if (TextUtils.isEmpty(xml))
				return;
			
			XmlPullParser xpp = null;
			
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
			databaseHelper.clearSectorsDetail();
			
			try {
				String tag;
				String zoneId;
				String carCount;
				String detail;
				
				xpp = AppUtils.createXmlParser(xml);
				if (xpp == null)
					return;
				
				while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
					tag = xpp.getName();
					
					switch (xpp.getEventType()) {
					case XmlPullParser.END_TAG: {
						break;
					}
					case XmlPullParser.START_TAG: {
						if (tag.equalsIgnoreCase("Z")) {
							zoneId    = xpp.getAttributeValue(null, "ID");
							carCount    = xpp.getAttributeValue(null, "CC");
							detail    = xpp.getAttributeValue(null, "CD");
							databaseHelper.insertSectorDetail(Integer.parseInt(zoneId), carCount, detail);
						}
					}
					default: {
					}
					}
					xpp.next();
				}
				
			} catch (XmlPullParserException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} finally {
			directoryBusy = false;
		}
	}
	
	
	/**
	 * Unlike the other parsers, clears the efir table before checking the input, so an empty
	 * message empties the stored list. Each C element becomes one row built from its fourteen
	 * attributes.
	 */
	private void parseCalls (String xml) {
		
		callsBusy = true;
		
		try {
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
			databaseHelper.clearEfir();
			
			if (TextUtils.isEmpty(xml))
				return;
			
			XmlPullParser xpp = null;
			
			
			try {
				String tag;
				String id;
				String time;
				String date;
				String advanced;
				String from;
				String placeMeet;
				String params;
				String phone;
				String to;
				String price;
				String state;
				String lat;
				String lng;
				String routeMap;
				
				xpp = AppUtils.createXmlParser(xml);
				if (xpp == null)
					return;
				
				while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
					tag = xpp.getName();
					
					switch (xpp.getEventType()) {
					case XmlPullParser.END_TAG: {
						break;
					}
					case XmlPullParser.START_TAG: {
						if (tag.equalsIgnoreCase("C")) {
							id        = xpp.getAttributeValue(null, "ID");
							time      = xpp.getAttributeValue(null, "CT");
							date      = xpp.getAttributeValue(null, "CD");
							advanced  = xpp.getAttributeValue(null, "CIA");
							from      = xpp.getAttributeValue(null, "AF");
							placeMeet = xpp.getAttributeValue(null, "PM");
							params    = xpp.getAttributeValue(null, "CP");
							phone     = xpp.getAttributeValue(null, "CPH");
							to        = xpp.getAttributeValue(null, "AT");
							price     = xpp.getAttributeValue(null, "PR");
							state     = xpp.getAttributeValue(null, "CS");
							lat       = xpp.getAttributeValue(null, "LT");
							lng       = xpp.getAttributeValue(null, "LN");
							routeMap  = xpp.getAttributeValue(null, "RM");
							databaseHelper.insertEfir(id, time, date,
							                          advanced, from, placeMeet,
							                          params, phone, to,
							                          price, state, lat, lng, routeMap);
						}
					}
					default: {
					}
					}
					xpp.next();
				}
				
			} catch (XmlPullParserException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} finally {
			callsBusy = false;
		}
	}
	
	/**
	 * Delegates to TooKey.create(...).toKey(); the resulting string is what MainFragment passes to
	 * ConnectionManager.send.
	 */
	public String formatCommand (int commandIndex, String commandText) {
		return TooKey.create(commandIndex,  commandText).toKey();
	}
	
	/**
	 * Null or empty data is ignored, and an index without a case is dropped.
	 */
	public void dispatchCommand (String data) {
		String[] tokens;
		String response;
	
		if (TextUtils.isEmpty(data))
			return;
		
		IndexedText indexedText = IndexedText.parse(data);
		
		switch (indexedText.getIndex()) {
		case 0 : {
			// server requests authorization data
			if (statusListener != null)
				statusListener.onStatusChanged(1, AuthRequest.getInstance(activity).toXml());
			break;
		}
		// Splits the reply text on "$". "OK" posts message 1029; anything else posts 1026 with the
		// bytes of the second token, so "ERR$bad login" sends the bytes of "bad login".
		case 2 : {
			tokens = AppUtils.splitString(indexedText.getText(), "$");
			if (tokens[0].equalsIgnoreCase("OK")) {
				handler.obtainMessage(1029).sendToTarget();
			} else {
				response = tokens[1]; 
				handler.obtainMessage(1026, response.getBytes()).sendToTarget();
			}
			break;
		}
		// Commands 9, 8 and 10 all reach onMessage, with types 0, 1 and 2 respectively.
		case 9 :
			if (messageListener != null)
				messageListener.onMessage(0, indexedText.getText());
			break;
			
		case 5 :
			// activate before parsing and deactivate in finally bracket the update.
			// MainFragment.refreshStatus skips while isActive, so it never draws a half-filled
			// response, and the flag clears even if parse throws.
			ResponseData.getInstance().activate();
			try {
				ResponseData.getInstance().parse(indexedText.getText());
			} finally {
				ResponseData.getInstance().deactivate();
			}
			break;
	
		case 3 :
			parseZones(indexedText.getText()); 
			break;
			
		case 15 :
			// Waits in one-second steps while another thread is still in parseZoneDetails;
			// commands 14 and 15 block the caller this way. On a single thread the flag is already
			// false when this check runs.
			while (directoryBusy) {
				try {
					TimeUnit.SECONDS.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			parseZoneDetails(indexedText.getText()); 
			if (directoryListener != null)
				directoryListener.onDirectoryParsed();
			break;
		
		case 12 :
			parseContacts(indexedText.getText()); 
			if (contactsListener != null)
				contactsListener.onContactsParsed();
			break;
				
		case 13 :
			// Stores the text as received, without parsing.
			StorageManager.getInstance(activity).getPrefsStore().setAds(indexedText.getText()); 
			break;
			
		case 14 :
			// wait until a previous call list has been stored
			while (callsBusy) {
				try {
					TimeUnit.SECONDS.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			parseCalls(indexedText.getText()); 
			if (callsListener != null)
				callsListener.onCallsParsed();
			break;
			
		case 10 :
			if (messageListener != null)
				messageListener.onMessage(2, indexedText.getText());
			break;
			
		case 4 :
			// The parsed order goes to the activity through onOrderReceived.
			ClientState clientState = ClientState.parse(indexedText.getText());
			if (orderListener != null)
				orderListener.onOrderReceived(clientState);
			break;
		
		case 8 :
			if (messageListener != null)
				messageListener.onMessage(1, indexedText.getText());
			break;
			
		default :
			break;
		}
	}

}
