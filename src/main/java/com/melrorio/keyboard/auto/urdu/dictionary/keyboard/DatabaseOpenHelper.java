/*
 * Opens version 1 of urdu_editor.db through SQLiteAssetHelper, which supplies it from a prebuilt
 * copy in the app's assets.
 */
package com.melrorio.keyboard.auto.urdu.dictionary.keyboard;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "urdu_editor.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
}
