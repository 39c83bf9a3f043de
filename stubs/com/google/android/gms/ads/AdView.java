/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real library: it serves no
 * ads. A banner view for layouts that stays empty: every load fails with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements NoFill.Target {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Skips AdMob's check, which throws unless the ad size and unit id are set.
	 */
	public void loadAd(AdRequest request) {
		NoFill.answer(this);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	@Override
	public AdListener listener() {
		return adListener;
	}
}
