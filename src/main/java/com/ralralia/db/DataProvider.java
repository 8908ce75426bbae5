/*
 * Serves one SQLite cache database through a content provider. A URI whose single path segment
 * names one of six tables selects that table, and query, insert, update and delete pass their
 * arguments straight to SQLiteDatabase. The helper built in onCreate creates all six tables on
 * first open. When Config.version rises, it adds STAMP.user_id if checkColumnExist1 finds that
 * column missing. Each write notifies observers of the calling URI afterwards.
 */
package com.ralralia.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ralralia.MyApplication;
import com.ralralia.config.Config;

public class DataProvider extends ContentProvider {
	public static final String DATABASE_NAME = "cache.db";

	private SQLiteOpenHelper sqlLiteOpenHelper;

	/**
	 * The codes 1 to 6 registered here must stay in step with the switch in getTable.
	 */
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.ralralia", "ACTION", 1);
		uriMatcher.addURI("com.ralralia", "TAGS", 2);
		uriMatcher.addURI("com.ralralia", "CITYS", 3);
		uriMatcher.addURI("com.ralralia", "STAMP", 4);
		uriMatcher.addURI("com.ralralia", "AREA", 5);
		uriMatcher.addURI("com.ralralia", "SEARCH", 6);

	}

	public boolean onCreate() {
		// This only builds the helper. The file is opened, and onCreate or onUpgrade run, on the
		// first getReadableDatabase or getWritableDatabase call from a CRUD method.
		sqlLiteOpenHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME,
				null, Config.version) {

			public void onCreate(SQLiteDatabase db) {
				MyApplication.get().getLogUtil().d("创建数据库");
				// action table
				String sql = "CREATE TABLE IF NOT EXISTS "
						+ "ACTION( id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "page TEXT,open LONG,close LONG,status INTEGER,interface TEXT );";
				db.execSQL(sql);
				// tags table
				sql = "CREATE TABLE IF NOT EXISTS "
						+ "TAGS( id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "city_code INTEGER,tag_id TEXT,tag_name TEXT,tag_type INTEGER );";
				db.execSQL(sql);
				// city table
				sql = "CREATE TABLE IF NOT EXISTS "
						+ "CITYS( id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "city_id INTEGER,city_name TEXT,is_select INTEGER,is_set INTEGER );";
				db.execSQL(sql);
				// stamp table
				sql = "CREATE TABLE IF NOT EXISTS "
						+ "STAMP( id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "user_id INTEGER,tag_id TEXT,city_id INTEGER,tag_time TEXT );";
				db.execSQL(sql);
				//Area table
				sql = "CREATE TABLE IF NOT EXISTS "
						+ "AREA( id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "code TEXT,name TEXT,parentcode TEXT,hot INTEGER,level INTEGER );";
				db.execSQL(sql);
				//Search table
				sql = "CREATE TABLE IF NOT EXISTS "
						+ "SEARCH( id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "user_id TEXT,content TEXT );";
				db.execSQL(sql);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				String sql = null;
				boolean isExist = false;
				// Adds the column only when it is absent, so a later version bump does not fail on
				// a duplicate column.
				isExist = checkColumnExist1(db, "STAMP", "user_id");
				if (!isExist) {
					sql = "alter table  STAMP add column user_id INTEGER;";
					db.execSQL(sql);
					db.setVersion(newVersion);
				}
			}

		};
		return true;
	}

	/**
	 * Returns true only when the table exists and has the column; any exception, such as a missing
	 * table, yields false.
	 */
	private boolean checkColumnExist1(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;

		try {
			// query no rows, only the column layout
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = sqlLiteOpenHelper.getReadableDatabase();
		// groupBy and having are fixed to null, so callers can only filter, project and sort.
		return db.query(getTable(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = sqlLiteOpenHelper.getWritableDatabase();
		// db.insert returns -1 when no row is written, so the returned URI then ends in /-1.
		long rowid = db.insert(getTable(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, rowid);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = sqlLiteOpenHelper.getWritableDatabase();
		// This holds the count of deleted rows, not a row id.
		int rowid = db.delete(getTable(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowid;
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = sqlLiteOpenHelper.getWritableDatabase();
		int rowid = db.update(getTable(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowid;
	}

	String getTable(Uri uri) {
		switch (uriMatcher.match(uri)) {

		case 1:
			return "ACTION";
		case 2:
			return "TAGS";
		case 3:
			return "CITYS";
		case 4:
			return "STAMP";
		case 5:
			return "AREA";
		case 6:
			return "SEARCH";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * No MIME type is reported for any URI.
	 */
	public String getType(Uri uri) {
		return null;
	}

}
