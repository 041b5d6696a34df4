/*
 * Keeps a read-only SQLite copy of the vac.db asset in the app's databases directory.
 * prepareDatabase copies the asset over that file. openDatabase then opens the file into database,
 * and each getter reads one column of table vac for an id, returning null when no row matches.
 * close closes that handle before the helper's own. onCreate and onUpgrade do nothing, because the
 * schema comes with the copied file.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VacDatabaseHelper extends SQLiteOpenHelper {

	public final Context context;
	/**
	 * Holds the value from the last getter that found a row; a lookup that finds no row leaves it
	 * unchanged.
	 */
	public String lastResult;

	@SuppressLint("SdCardPath")
	public VacDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// From API 17 the path is built from ApplicationInfo.dataDir; older versions build it from
		// the package name. dbPath is static, so each construction overwrites it.
		if (android.os.Build.VERSION.SDK_INT >= 17)
			dbPath = "" + context.getApplicationInfo().dataDir + "/databases/";
		else
			dbPath = "/data/data/" + context.getPackageName() + "/databases/";
		
		this.context = context;
	}

	public void prepareDatabase() throws IOException {
		boolean dbExist = false;

		SQLiteDatabase checkDB = null;

		// Opening read-only is used as an existence probe: an SQLiteException leaves checkDB null.
		try {
			String myPath = dbPath + DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

		}

		if (checkDB != null) {
			checkDB.close();
		}

		dbExist = checkDB != null ? true : false;

		// Opens the helper's own database, creating it if needed, so the file exists before
		// copyDatabase overwrites it.
		this.getReadableDatabase();
		// Both branches copy, so the asset replaces the file whether or not it existed; an
		// IOException becomes an Error.
		if (dbExist) {
			try {
				copyDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		} else {
			try {
				copyDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

	}

	/** Frees what SQLite holds in memory that it does not need. */
	public static void release() {
		SQLiteDatabase.releaseMemory();
	}

	/**
	 * Overwrites dbPath + vac.db with the asset's bytes, chunk by chunk, until read returns -1 at
	 * the end of the stream.
	 */
	public void copyDatabase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DATABASE_NAME);

		// Path to the just created empty db
		String outFileName = dbPath + DATABASE_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1048];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * The getters query through database, so this must run before any of them.
	 */
	public void openDatabase() {
		String myPath = dbPath + DATABASE_NAME;
		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		// database is null if openDatabase was never called.
		if (database != null) {
			database.close();
		}

		super.close();
	}

	/**
	 * Returns column ttl_h of the first row whose id matches, also storing it in lastResult.
	 */
	public String getTtlHindi(int id) {
		String selection = "select ttl_h" + " from vac" + " where id" + " = "
				+ id;

		Cursor cursor = database.rawQuery(selection, new String[] {});

		// With no matching row, the cursor is closed and null is returned.
		if (cursor != null && cursor.moveToFirst()) {
			lastResult = cursor.getString(0);
			cursor.close();
			return lastResult;
		}
		if (cursor != null)
			cursor.close();
		return null;
	}

	/**
	 * Same as getTtlHindi, but reads column ttl_e.
	 */
	public String getTtlEnglish(int id) {
		String selection = "select ttl_e" + " from vac" + " where id" + " = "
				+ id;

		Cursor cursor = database.rawQuery(selection, new String[] {});

		if (cursor != null && cursor.moveToFirst()) {
			lastResult = cursor.getString(0);
			cursor.close();
			return lastResult;
		}
		if (cursor != null)
			cursor.close();
		return null;
	}

	/**
	 * Same as getTtlHindi, but reads column txt_h.
	 */
	public String getTxtHindi(int id) {
		String selection = "select txt_h" + " from vac" + " where id" + " = "
				+ id;

		Cursor cursor = database.rawQuery(selection, new String[] {});

		if (cursor != null && cursor.moveToFirst()) {
			lastResult = cursor.getString(0);
			cursor.close();
			return lastResult;
		}
		if (cursor != null)
			cursor.close();
		return null;
	}

	/**
	 * Same as getTtlHindi, but reads column txt_e.
	 */
	public String getTxtEnglish(int id) {
		String selection = "select txt_e" + " from vac" + " where id" + " = "
				+ id;

		Cursor cursor = database.rawQuery(selection, new String[] {});

		if (cursor != null && cursor.moveToFirst()) {
			lastResult = cursor.getString(0);
			cursor.close();
			return lastResult;
		}
		if (cursor != null)
			cursor.close();
		return null;
	}

	public SQLiteDatabase database;
	public static String dbPath = "";
	private static final String DATABASE_NAME = "vac.db";
	private static final int DATABASE_VERSION = 1;

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Write-ahead logging is switched off each time the helper opens a database.
		db.disableWriteAheadLogging();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
