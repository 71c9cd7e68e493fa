package com.ralrerio.mobileclient.connection.model;

/**
 * One sector with its detail and the number of cars in it.
 */
public class SectorRecord
{
	public String id;
	public String name;
	/**
	 * details and carNumber are null for a sector with no detail row, since getSectors uses a left
	 * join.
	 */
	public String details;
	public String date;
	public String carNumber;

	public SectorRecord(String id, String name, String details, String date, String carNumber)
	{
		this.id = id;
		this.name = name;
		this.details = details;
		this.date = date;
		this.carNumber = carNumber;
	}
}
