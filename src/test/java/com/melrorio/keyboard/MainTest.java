/*
 * Drives the Main screen under Robolectric: each test opens it through openMain, acts through
 * click or the menu, and checks started intents, dialogs and button backgrounds. A custom
 * InputMethodManager shadow counts picker requests. The first test changes the enabled and default
 * input method to show that the setup buttons follow both broadcasts and resumes.
 */
package com.melrorio.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Collections;

/**
 * Installing the shadow here is what lets imm() extract a PickerRecordingInputMethodManager from
 * the system service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTest.PickerRecordingInputMethodManager.class)
public class MainTest {
	private static final String PACKAGE = "com.melrorio.keyboard";

	/** Records the picker, which Robolectric's own shadow does not. */
	@Implements(InputMethodManager.class)
	public static class PickerRecordingInputMethodManager extends ShadowInputMethodManager {
		int pickerShown;

		@Implementation
		protected void showInputMethodPicker() {
			pickerShown++;
		}
	}

	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void openMain() {
		// setup runs create, start, postCreate, resume and visible, so the receiver and the button
		// state are in place before each test.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// Runs the work Main posted to the main looper during startup.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int background(int id) {
		// getCreatedFromResId gives the drawable resource the background came from, so the
		// assertions compare R.drawable ids.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		idle();
		// Pops the next started activity intent, or returns null when the click started none.
		return shadowOf(main).getNextStartedActivity();
	}

	private PickerRecordingInputMethodManager imm() {
		return Shadow.extract(main.getSystemService(Context.INPUT_METHOD_SERVICE));
	}

	@Test
	public void setupButtonsFollowTheSystemOnResumeAndOnInputMethodChange() {
		assertEquals(R.drawable.enable, background(R.id.configure_imes_setup_btn));
		assertEquals(R.drawable.select, background(R.id.setup_input_lang));
		assertEquals(R.drawable.personalize, background(R.id.generl_setup));

		// Enabling an input method of this package, making it the default and then broadcasting
		// must turn enable and select to their done states without any resume.
		imm().setEnabledInputMethodInfoList(Collections.singletonList(
				new InputMethodInfo(PACKAGE, PACKAGE + ".Ime", "Keyboard", null)));
		Settings.Secure.putString(main.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, PACKAGE + "/.Ime");
		main.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
		idle();
		assertEquals(R.drawable.enabled, background(R.id.configure_imes_setup_btn));
		assertEquals(R.drawable.selected, background(R.id.setup_input_lang));

		// The personalize button is checked only after a pause and resume.
		controller.pause().resume();
		assertEquals(R.drawable.personalized, background(R.id.generl_setup));

		// Another package's keyboard, enabled and the default, is not this one.
		imm().setEnabledInputMethodInfoList(Collections.singletonList(
				new InputMethodInfo("other.keyboard", "other.keyboard.Ime", "Other", null)));
		Settings.Secure.putString(main.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "other.keyboard/.Ime");
		// A resume alone is enough to put all three buttons back to their start state.
		controller.pause().resume();
		assertEquals(R.drawable.enable, background(R.id.configure_imes_setup_btn));
		assertEquals(R.drawable.select, background(R.id.setup_input_lang));
		assertEquals(R.drawable.personalize, background(R.id.generl_setup));
		// One receiver while open, after two resumes, and none once paused.
		Intent changed = new Intent(Intent.ACTION_INPUT_METHOD_CHANGED);
		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(changed).size());
		controller.pause();
		assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(changed).size());
	}

	@Test
	public void enableOpensTheInputMethodSettings() {
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
				click(R.id.configure_imes_setup_btn).getAction());
	}

	@Test
	public void selectShowsTheInputMethodPicker() {
		click(R.id.setup_input_lang);
		assertEquals(1, imm().pickerShown);
	}

	@Test
	public void personalizeOpensThePreferences() {
		assertEquals(PreferenceActivity.class.getName(),
				click(R.id.generl_setup).getComponent().getClassName());
	}

	@Test
	public void helpOpensTheHelpScreen() {
		assertEquals(Helpclass.class.getName(), click(R.id.ggg).getComponent().getClassName());
	}

	@Test
	public void exitButtonAndBackShowTheExitDialog() {
		click(R.id.btn_done);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Positive opens the store rating page and leaves Main open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=" + PACKAGE, rate.getDataString());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Negative only dismisses the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		idle();
		// Neutral finishes Main.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL)
				.performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuItemsAndLogoStartWhatTheySay() {
		String developerPage = "https://play.google.com/store/apps/developer?id=Example+Developer";
		String storePage = "https://play.google.com/store/apps/details?id=" + PACKAGE;

		// The logo view and the help menu item open the same developer page; share wraps the store
		// link in a chooser, new_game opens the store page, and exit finishes Main.
		assertEquals(developerPage, click(R.id.mmmm).getDataString());

		assertTrue(shadowOf(main).clickMenuItem(R.id.help));
		assertEquals(developerPage, shadowOf(main).getNextStartedActivity().getDataString());

		assertTrue(shadowOf(main).clickMenuItem(R.id.share));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(storePage, share.getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(shadowOf(main).clickMenuItem(R.id.new_game));
		assertEquals(storePage, shadowOf(main).getNextStartedActivity().getDataString());

		assertTrue(shadowOf(main).clickMenuItem(R.id.exit));
		assertTrue(main.isFinishing());
	}

	@Test
	public void bannerHidesWhenNoAdFills() {
		// The banner view is expected to be gone while no ad has filled.
		assertEquals(View.GONE, main.findViewById(R.id.adsmain).getVisibility());
	}
}
