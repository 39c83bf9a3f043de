/*
 * Checks three image effects on small bitmaps built in place: the vintage filter's sepia cast and
 * dark corners, a gradient map with and without contrast, and the overlay blend at half Mixture.
 */
package com.melrorio.keyboard.image.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	/**
	 * Every pixel is the same mid grey, so any channel or position differences in the output come
	 * from the filter.
	 */
	private static Image grey(int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(128, 128, 128));
		return new Image(bitmap);
	}

	@Test
	public void vintageGivesSepiaTonesDarkerAtTheCorners() {
		// On a 9 × 9 image the centre is (4, 4) and (0, 0) is a corner.
		Image result = new Effects.VintageFilter().process(grey(9));
		result.copyPixelsFromBuffer();
		Bitmap out = result.getImage();
		int centre = out.getPixel(4, 4);
		int corner = out.getPixel(0, 0);
		assertTrue(Color.red(centre) > Color.green(centre));
		assertTrue(Color.green(centre) > Color.blue(centre));
		assertTrue(Color.red(corner) < Color.red(centre));
		assertTrue(Color.blue(corner) < Color.blue(centre));
		// The corners darken, but alpha stays opaque.
		assertEquals(0xff, Color.alpha(corner));
	}

	@Test
	public void gradientMapRunsFromTheFirstStopToTheLastAndStretchesContrast() {
		Bitmap bitmap = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(new int[] { Color.BLACK, Color.WHITE, Color.rgb(200, 200, 200) }, 0, 3,
				0, 0, 3, 1);
		// Black maps to the first stop and white to the last, so the blue and red ends come back
		// exactly.
		GradientMapFilter map = new GradientMapFilter(new Gradient(Color.BLUE, Color.RED));
		int[] plain = map.process(new Image(bitmap)).colorArray;
		assertEquals(Color.BLUE, plain[0]);
		assertEquals(Color.RED, plain[1]);

		map.ContrastFactor = 0.15f;
		int[] contrasted = map.process(new Image(bitmap)).colorArray;
		// Level 200 is stretched to 223, nearer the last stop.
		assertEquals(Color.rgb(223, 0, 32), contrasted[2]);
	}

	@Test
	public void overlayDarkensDarkTonesAndLightensLightOnesByMixture() {
		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(new int[] { Color.rgb(64, 64, 64), Color.rgb(192, 192, 192) }, 0, 2, 0,
				0, 2, 1);
		// The layer is the same size and filled with 64, so the blend runs the dark branch on 64
		// and the light branch on 192.
		Image layer = new Image(bitmap);
		layer.clearImage(Color.rgb(64, 64, 64));
		ImageBlender blender = new ImageBlender();
		blender.Mixture = 0.5f;
		int[] blended = blender.Blend(new Image(bitmap), layer).colorArray;
		// Overlay of 64 on 64 is 32, of 64 on 192 is 161; half of each is mixed in.
		assertEquals(Color.rgb(48, 48, 48), blended[0]);
		assertEquals(Color.rgb(177, 177, 177), blended[1]);
	}
}
