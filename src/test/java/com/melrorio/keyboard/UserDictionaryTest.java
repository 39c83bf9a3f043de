/*
 * Exercises the user word store and the bundled dictionary database against Robolectric's SQLite.
 */
package com.melrorio.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melrorio.keyboard.auto.urdu.dictionary.keyboard.DatabaseOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserDictionaryTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void addsSuggestsByPrefixAndDeletesWords() throws Exception {
		UserDictionary dictionary = new UserDictionary(context).open();
		// Each newly added word must return a value above zero.
		assertTrue(dictionary.addWord("salam", 3) > 0);
		assertTrue(dictionary.addWord("salamat", 1) > 0);
		assertTrue(dictionary.addWord("shukriya", 2) > 0);

		// Only words starting with sal are suggested, salam before salamat; a prefix with no match
		// gives an empty list, not null.
		assertEquals(Arrays.asList("salam", "salamat"), dictionary.getSuggestions("sal"));
		assertEquals(Collections.emptyList(), dictionary.getSuggestions("x"));

		assertTrue(dictionary.deleteWord("salam"));
		// Deleting reports true once, then false when the word is already gone; the remaining word
		// is still suggested.
		assertFalse(dictionary.deleteWord("salam"));
		assertEquals(Arrays.asList("salamat"), dictionary.getSuggestions("sal"));
		dictionary.close();
	}

	@Test
	public void bundledDatabaseOpensFromAssets() {
		// Opening through DatabaseOpenHelper must leave urdu_editor.db in the databases folder, at
		// version 1 and open for reading.
		SQLiteDatabase db = new DatabaseOpenHelper(context).getReadableDatabase();
		assertTrue(db.isOpen());
		assertEquals(1, db.getVersion());
		assertTrue(context.getDatabasePath("urdu_editor.db").exists());
		db.close();
	}
}
