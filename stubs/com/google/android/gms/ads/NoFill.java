/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real library: it serves no
 * ads. Every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread, so a
 * listener set just after loadAd still hears it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
	interface Target {
		AdListener listener();
	}

	private NoFill() {
	}

	static void answer(final Target target) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = target.listener();
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
