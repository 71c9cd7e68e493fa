package com.ralrerio.mobileclient.connection.model;

/**
 * One order, with its fields in the order of the order attributes and the database columns.
 */
public class CallRecord
{
	public String id;
	public String time;
	public String date;
	public String advanced;
	public String from;
	public String placeMeet;
	public String params;
	public String phone;
	public String to;
	public String price;
	public String state;
	public String lat;
	public String lng;
	public String routeMap;

	public CallRecord()
	{
	}

	/**
	 * Arguments follow the column order of CALLS_COLUMNS. Every value is a string, even id, price
	 * and the coordinates.
	 */
	public CallRecord(String id, String time, String date, String advanced, String from, String placeMeet, String params,
			String phone, String to, String price, String state, String lat, String lng, String routeMap)
	{
		this.id = id;
		this.time = time;
		this.date = date;
		this.advanced = advanced;
		this.from = from;
		this.placeMeet = placeMeet;
		this.params = params;
		this.phone = phone;
		this.to = to;
		this.price = price;
		this.state = state;
		this.lat = lat;
		this.lng = lng;
		this.routeMap = routeMap;
	}
}
