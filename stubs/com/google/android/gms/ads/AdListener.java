/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real library: it serves no
 * ads. Callbacks that a screen overrides; the stand-in only ever calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
