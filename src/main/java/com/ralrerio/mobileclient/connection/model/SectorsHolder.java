/*
 * Keeps sector records statically, both in arrival order and by id; registering a repeated id
 * appends to the list again but replaces the map entry.
 */
package com.ralrerio.mobileclient.connection.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the sectors.
 */
public class SectorsHolder 
{
	public static List<SectorRecord> sectors = new ArrayList<SectorRecord>();
	public static Map sectorsByKey = new HashMap();

	public static void register(SectorRecord _sector)
	{
		sectors.add(_sector);
		sectorsByKey.put(_sector.id, _sector);
	}
}
