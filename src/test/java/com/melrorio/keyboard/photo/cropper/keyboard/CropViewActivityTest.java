/*
 * Runs the photo-theme flow end to end: InputViewSkin opens CropViewActivity, which asks for a
 * picked image, two crops, optional effects and a save into shared preferences. The picked image
 * is a grey PNG served from a registered content Uri. The crop screen is the simplecropimage
 * CropImage activity, run with the requested intent. Effects finish on worker threads, so the
 * checks poll the temporary landscape file. The second test checks that effects and done refuse to
 * act before any image is chosen.
 */
package com.melrorio.keyboard.photo.cropper.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.melrorio.keyboard.InputViewSkin;
import com.melrorio.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CropViewActivityTest {
	/**
	 * Content Uri that the test's content resolver answers with the grey PNG.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

	private static final int GREY = Color.rgb(128, 128, 128);

	/**
	 * Reads one pixel of the working landscape file, which the effects rewrite.
	 */
	private static int landscapePixel() {
		return BitmapFactory.decodeFile(CropViewActivity.tempFileLandscape.getPath())
				.getPixel(30, 10);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Effects run on worker threads and report back through the main looper. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 500 × 10 ms, five seconds in all, idling the main looper on each turn;
		// fails if the condition never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static int imageOf(Activity activity, int id) {
		ImageView view = activity.findViewById(id);
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Done is driven here by a down and an up touch event, not by performClick.
	 */
	private static void press(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** Runs the crop screen that the activity started and hands its result back. */
	private static void crop(CropViewActivity activity, int aspectX, int aspectY) {
		// Checks the crop request's aspect extras, then runs the crop screen on the same intent;
		// its output file at image-path must match the ratio within 0.02.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(aspectX, request.intent.getIntExtra("aspectX", 0));
		assertEquals(aspectY, request.intent.getIntExtra("aspectY", 0));
		Activity cropScreen = Robolectric.buildActivity(
				eu.janmuller.android.simplecropimage.CropImage.class, request.intent).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
		Bitmap cropped = BitmapFactory.decodeFile(request.intent.getStringExtra("image-path"));
		assertEquals((double) aspectX / aspectY, (double) cropped.getWidth() / cropped.getHeight(),
				0.02);
		// Hands the crop screen's own result intent back as the result of the request.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				shadowOf(cropScreen).getResultIntent());
		idle();
	}

	@Test
	public void photoIsCroppedFilteredAndSavedAsTheKeyboardBackground() throws Exception {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(GREY);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Each open of PICKED returns a fresh stream of the 400 × 300 grey PNG.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()
				.getContentResolver()).registerInputStreamSupplier(PICKED,
						() -> new ByteArrayInputStream(png.toByteArray()));

		InputViewSkin skins = Robolectric.buildActivity(InputViewSkin.class).setup().get();
		skins.findViewById(R.id.custom_theme).performClick();
		IntentForResult open = shadowOf(skins).getNextStartedActivityForResult();
		assertEquals(CropViewActivity.class.getName(), open.intent.getComponent().getClassName());

		final CropViewActivity activity = Robolectric
				.buildActivity(CropViewActivity.class, open.intent).setup().get();
		// CropViewActivity asks for a picture with ACTION_PICK as soon as it starts.
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(PICKED));
		idle();
		// The first request is 16:9 and the second 3:1; after both, the normal effect is shown as
		// selected.
		crop(activity, 16, 9);
		crop(activity, 3, 1);
		assertEquals(R.drawable.normal_sel, imageOf(activity, R.id.normal));

		activity.findViewById(R.id.vintage_filter).performClick();
		// Sepia shows as red above green above blue in the landscape file.
		idleUntil(() -> Color.red(landscapePixel()) > Color.green(landscapePixel())
				&& Color.green(landscapePixel()) > Color.blue(landscapePixel()));
		assertEquals(R.drawable.vintage_sel, imageOf(activity, R.id.vintage_filter));
		// Tapping the applied effect again only shows a toast.
		activity.findViewById(R.id.vintage_filter).performClick();
		assertEquals("Effect Already Applied", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.grayscale_filter).performClick();
		idleUntil(() -> imageOf(activity, R.id.grayscale_filter) == R.drawable.grayscale_sel);
		// Greyscale leaves red equal to blue.
		assertEquals(Color.red(landscapePixel()), Color.blue(landscapePixel()));

		// Normal goes back to the unfiltered picture, so the saved pixel checked below is plain
		// grey again.
		activity.findViewById(R.id.normal).performClick();
		assertEquals(R.drawable.normal_sel, imageOf(activity, R.id.normal));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// A copy that fails, here onto a folder, saves nothing and keeps the screen open.
		File blocked = new File(activity.getFilesDir(), CropViewActivity.PORTRAIT_PHOTO_FILE_NAME);
		assertTrue(blocked.mkdir());
		press(activity.findViewById(R.id.done));
		assertEquals("Picture could not be saved, try again", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("customTheme"));
		assertFalse(activity.isFinishing());
		// Deleting the folder lets the next press succeed.
		assertTrue(blocked.delete());

		// With the folder gone, done saves the landscape and portrait paths under their keys, sets
		// customTheme and finishes.
		press(activity.findViewById(R.id.done));
		assertTrue(prefs.getBoolean("customTheme", false));
		int saved = BitmapFactory.decodeFile(prefs.getString("landscapePreferance", ""))
				.getPixel(30, 10);
		assertEquals(GREY, saved);
		Bitmap portrait = BitmapFactory.decodeFile(prefs.getString("portraitPreferance", ""));
		// The portrait file keeps the 16:9 ratio of the first crop.
		assertEquals(portrait.getWidth() * 9, portrait.getHeight() * 16);
		assertTrue(activity.isFinishing());
		// The result code carries REQUEST_CODE_TAKE_PICTURE, which InputViewSkin tests for before
		// showing its overlay.
		assertEquals(CropViewActivity.REQUEST_CODE_TAKE_PICTURE, shadowOf(activity).getResultCode());

		shadowOf(skins).receiveResult(open.intent, shadowOf(activity).getResultCode(),
				shadowOf(activity).getResultIntent());
		assertEquals(View.VISIBLE, InputViewSkin.overlayView.getVisibility());
	}

	@Test
	public void doneAndEffectsBeforeACropSaveNothing() {
		// Started with no intent, and no pick result is ever delivered.
		CropViewActivity activity = Robolectric.buildActivity(CropViewActivity.class).setup().get();
		activity.findViewById(R.id.vintage_filter).performClick();
		assertEquals("First Select an Image From Gallery", ShadowToast.getTextOfLatestToast());
		press(activity.findViewById(R.id.done));
		assertEquals("You don't have select an image, first choose an image",
				ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
				.contains("portraitPreferance"));
		assertFalse(activity.isFinishing());
	}
}
