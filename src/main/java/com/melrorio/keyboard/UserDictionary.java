/*
 * Keeps user words in a local SQLite table of (id, frequency, words) and offers prefix lookup,
 * insertion and deletion. open() must run before any query, because it creates the helper and
 * stores the writable database that the other methods use; close() shuts that helper. The helper
 * is held in a static field, so all instances share it and each open() call replaces it.
 */
package com.melrorio.keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UserDictionary {
	private static final int DIC_VERSION = 1;
	private final static String DIC_NAME = "user_dictionary";
	private static final String KEY_ID = "id";
	private static final String KEY_FREQUENCY = "frequency";
	private static final String KEY_WORDS = "words";
	private static final String TABLE_WORDS = "words";
	private static final String CREATE_TABLE_WORDS = "CREATE TABLE " + TABLE_WORDS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_FREQUENCY + " INTEGER," + KEY_WORDS + " TEXT)";

	private int rowsAffected;
	private final Context mContext;
	private SQLiteDatabase mDatabase;

	private static DBHelper mDBHelper;

	private static class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, DIC_NAME, null, DIC_VERSION);
			Log.i("dic", "UserDictionary(Context context)");
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_WORDS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("Nomad", "Upgrading dictionary from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			// Any version change drops the table and recreates it empty, discarding every stored
			// word.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS);
			onCreate(db);
			Log.i("dic", "onUpgrade)");
		}

	}


	public UserDictionary(Context context) {
		mContext = context;
		Log.i("dic", "UserDictionary(Context ctx)");
	}

	public UserDictionary open() throws SQLException {
		mDBHelper = new DBHelper(mContext);
		mDatabase = mDBHelper.getWritableDatabase();
		Log.i("dic", "open()");

		return this;
	}

	public void close() {
		mDBHelper.close();
		Log.i("db", "close()");
	}

	public List<String> getSuggestions(String word) {
		List<String> list = new ArrayList<String>();
		String select = "SELECT " + KEY_WORDS + " FROM " + TABLE_WORDS + " WHERE " + KEY_WORDS + " LIKE ?";
		// Prefix match: "ca" becomes "ca%" and matches "cat" and "car"; a % or _ inside the word
		// also acts as a wildcard. There is no ORDER BY, so frequency does not affect the order of
		// the results.
		Cursor cursor = mDatabase.rawQuery(select, new String[]{word + "%"});
		if (cursor != null && cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(cursor.getColumnIndex(KEY_WORDS)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public long addWord(String word, int freq) {
		ContentValues values = new ContentValues();
		values.put(KEY_WORDS, word);
		values.put(KEY_FREQUENCY, freq);
		Log.i("dic", "insertWord");
		// Returns the new row id, or -1 if the insert fails. Duplicates are accepted because the
		// words column has no unique constraint.
		return mDatabase.insert(TABLE_WORDS, null, values);
	}

	public boolean deleteWord(String word) throws Exception {
		// Deletes every row whose word matches exactly, so true means at least one copy was
		// removed.
		rowsAffected = mDatabase.delete(TABLE_WORDS, KEY_WORDS + " = ?", new String[]{word});
		if (rowsAffected == 0) {
			return false;
		} else {
			return true;
		}
	}

	

}
