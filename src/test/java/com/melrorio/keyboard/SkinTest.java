/*
 * Covers the settings screen and the skin grid. The first test opens PreferenceActivity, follows
 * its change-theme preference to InputViewSkin and checks that a recreated screen still works. The
 * second test stores customTheme, taps a skin tile and checks the stored choice and the marks.
 */
package com.melrorio.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void preferencesShowChangeThemeUnderSettingsAndHomeFinishes() {
		PreferenceActivity preferences = Robolectric.buildActivity(PreferenceActivity.class)
				.setup().get();
		idle();
		// The action bar is titled Settings, and the content frame holds a PreferenceFragment with
		// the changetheme entry.
		assertEquals("Settings", preferences.getActionBar().getTitle());
		PreferenceFragment fragment = (PreferenceFragment) preferences.getFragmentManager()
				.findFragmentById(android.R.id.content);
		Preference changeTheme = fragment.findPreference("changetheme");
		assertEquals(preferences.getString(R.string.change_theme), changeTheme.getTitle());

		// The listener starts InputViewSkin, which the test reads from the started-activity queue.
		changeTheme.getOnPreferenceClickListener().onPreferenceClick(changeTheme);
		Intent started = shadowOf(preferences).getNextStartedActivity();
		assertEquals(InputViewSkin.class.getName(), started.getComponent().getClassName());

		// Rotation recreates the screen and its fragment from the saved state.
		preferences = Robolectric.buildActivity(PreferenceActivity.class).setup().recreate().get();
		// The title and the home handling must hold on the rebuilt screen.
		assertEquals("Settings", preferences.getActionBar().getTitle());
		assertTrue(preferences.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(preferences.isFinishing());
	}

	@Test
	public void tappingASkinStoresItAndMarksIt() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Stored before launch so that onCreate shows the photo tile's overlay.
		prefs.edit().putBoolean("customTheme", true).commit();
		InputViewSkin skins = Robolectric.buildActivity(InputViewSkin.class).setup().get();
		assertEquals(View.VISIBLE, InputViewSkin.overlayView.getVisibility());

		GridView grid = skins.findViewById(R.id.skin_grid);
		// A GridView has no child views until it is measured and laid out, so without these two
		// calls getChildAt would return null.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		// The tile at position 2 starts unmarked.
		ImageView third = (ImageView) grid.getChildAt(2).findViewById(R.id.view_theme);
		assertNull(third.getDrawable());
		third.performClick();
		idle();
		// A second layout lets the grid rebind its children after the adapter changed.
		grid.layout(0, 0, 480, 800);

		// The tap stores position 2 as theme, clears customTheme, hides the photo overlay, and
		// marks only that tile with apply_overlay.
		assertEquals(2, prefs.getInt("theme", 0));
		assertEquals(false, prefs.getBoolean("customTheme", true));
		assertEquals(View.GONE, InputViewSkin.overlayView.getVisibility());
		ImageView marked = (ImageView) grid.getChildAt(2).findViewById(R.id.view_theme);
		assertNotNull(marked.getDrawable());
		assertEquals(R.drawable.apply_overlay,
				shadowOf(marked.getDrawable()).getCreatedFromResId());
		assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.view_theme)).getDrawable());
	}
}
