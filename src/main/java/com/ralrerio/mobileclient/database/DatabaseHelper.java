package com.ralrerio.mobileclient.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrerio.mobileclient.connection.model.CallRecord;

/**
 * Local store of the server's directories (phones, sectors and their details, broadcast calls)
 * and of the archive of received orders and messages.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "mobileclient.db";
	/**
	 * onUpgrade drops and rebuilds every table, so raising this version loses the archive and the
	 * directories.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Order columns, in the order of the order attributes ID CT CD CIA AF PM CP CPH AT PR CS LT LN RM.
	 */
	private static final String[] CALLS_COLUMNS = { "calls_id", "calls_time", "calls_date", "calls_advanced",
			"calls_from", "calls_place_meet", "calls_params", "calls_phone", "calls_to", "calls_price",
			"calls_state_id", "calls_lat", "calls_lng", "route_map" };

	private static DatabaseHelper instance = null;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * One instance per app, built on the application context so no activity is held. The tests
	 * clear it through the field named instance.
	 */
	public static synchronized DatabaseHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The first column takes idType and every other column is TEXT. ("efir", "TEXT") gives "CREATE
	 * TABLE efir (calls_id TEXT, calls_time TEXT, ..., route_map TEXT)".
	 */
	private static String callsTable(String name, String idType)
	{
		String sql = "CREATE TABLE " + name + " (" + CALLS_COLUMNS[0] + " " + idType;
		for (int i = 1; i < CALLS_COLUMNS.length; i++)
		{
			sql += ", " + CALLS_COLUMNS[i] + " TEXT";
		}
		return sql + ")";
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE phones (name TEXT, phone TEXT, date TEXT)");
		db.execSQL("CREATE TABLE sectors (sector_id INTEGER, name TEXT, date TEXT)");
		db.execSQL("CREATE TABLE sectors_detail (sector_id INTEGER, car_count TEXT, detail TEXT)");
		// efir has no key, so it keeps duplicates until clearEfir empties it.
		db.execSQL(callsTable("efir", "TEXT"));
		// one row per order id: a repeated order replaces its row
		db.execSQL(callsTable("archive_calls", "TEXT PRIMARY KEY"));
		db.execSQL("CREATE TABLE archive_messages (msg_id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		for (String table : new String[] { "phones", "sectors", "sectors_detail", "efir", "archive_calls", "archive_messages" })
		{
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	public void clearPhones()
	{
		getWritableDatabase().delete("phones", null, null);
	}

	/**
	 * Inserts never replace, so loading a list again without clearing it first doubles the rows.
	 */
	public void insertPhone(String name, String phone, String date)
	{
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("phone", phone);
		values.put("date", date);
		getWritableDatabase().insert("phones", null, values);
	}

	public Cursor getPhones()
	{
		return getReadableDatabase().rawQuery("SELECT name, phone FROM phones", null);
	}

	public void clearSectors()
	{
		getWritableDatabase().delete("sectors", null, null);
	}

	public void insertSector(int sectorId, String name, String date)
	{
		ContentValues values = new ContentValues();
		values.put("sector_id", sectorId);
		values.put("name", name);
		values.put("date", date);
		getWritableDatabase().insert("sectors", null, values);
	}

	public void clearSectorsDetail()
	{
		getWritableDatabase().delete("sectors_detail", null, null);
	}

	public void insertSectorDetail(int sectorId, String carCount, String detail)
	{
		ContentValues values = new ContentValues();
		values.put("sector_id", sectorId);
		values.put("car_count", carCount);
		values.put("detail", detail);
		getWritableDatabase().insert("sectors_detail", null, values);
	}

	/**
	 * Sectors with their detail and car count, when command 15 gave them.
	 */
	public Cursor getSectors()
	{
		// Sectors without a detail row are still returned. A sector with several detail rows comes
		// back once per row.
		return getReadableDatabase().rawQuery("SELECT s.sector_id, s.name, d.detail, s.date, d.car_count FROM sectors s"
				+ " LEFT JOIN sectors_detail d ON d.sector_id = s.sector_id", null);
	}

	public void clearEfir()
	{
		getWritableDatabase().delete("efir", null, null);
	}

	/**
	 * Fields map to CALLS_COLUMNS by position. Fewer than 14 throw ArrayIndexOutOfBoundsException,
	 * and any beyond 14 are ignored.
	 */
	private static ContentValues callValues(String... fields)
	{
		ContentValues values = new ContentValues();
		for (int i = 0; i < CALLS_COLUMNS.length; i++)
		{
			values.put(CALLS_COLUMNS[i], fields[i]);
		}
		return values;
	}

	public void insertEfir(String... fields)
	{
		getWritableDatabase().insert("efir", null, callValues(fields));
	}

	public Cursor getEfir()
	{
		// SELECT * returns the columns in CALLS_COLUMNS order, so they can be read by position.
		return getReadableDatabase().rawQuery("SELECT * FROM efir", null);
	}

	public void insertArchiveCall(CallRecord call)
	{
		ContentValues values = callValues(call.id, call.time, call.date, call.advanced, call.from, call.placeMeet, call.params,
				call.phone, call.to, call.price, call.state, call.lat, call.lng, call.routeMap);
		// The whole row is replaced, so columns are not merged with an earlier copy.
		getWritableDatabase().insertWithOnConflict("archive_calls", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor getArchiveCalls()
	{
		return getReadableDatabase().rawQuery("SELECT * FROM archive_calls", null);
	}

	public void insertArchiveMessage(String body)
	{
		ContentValues values = new ContentValues();
		values.put("body", body);
		getWritableDatabase().insert("archive_messages", null, values);
	}

	public Cursor getArchiveMessages()
	{
		return getReadableDatabase().rawQuery("SELECT msg_id, body FROM archive_messages", null);
	}
}
