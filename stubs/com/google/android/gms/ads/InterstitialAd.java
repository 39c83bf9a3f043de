/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real library: it serves no
 * ads. A full-screen ad that never loads: isLoaded() is false and every load fails with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd implements NoFill.Target {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	/** No unit is ever asked for an ad. */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Needs no unit id, unlike AdMob, which throws if none was set.
	 */
	public void loadAd(AdRequest request) {
		NoFill.answer(this);
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing is ever loaded, so there is nothing to show. */
	public void show() {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	@Override
	public AdListener listener() {
		return adListener;
	}
}
