/*
 * Checks SplashActivity's timed hand-off: with the main looper's clock advanced in steps, Main
 * must not start before the delay, then must start while the splash finishes.
 */
package com.melrorio.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensMainAfterOneAndAHalfSecondsAndFinishes() {
		ActivityController<SplashActivity> controller = Robolectric
				.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();

		// At 1400 ms nothing has started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// A further 200 ms passes the 1500 ms mark, so Main has started and the splash is
		// finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
