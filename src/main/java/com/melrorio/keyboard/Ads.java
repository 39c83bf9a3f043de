package com.melrorio.keyboard;

/**
 * Ad unit and test device ids shared by the screens that request ads.
 */
public final class Ads {
	/** Interstitial unit id: Google's published sample unit. */
	public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
	/** Device that is sent test ads. */
	public static final String TEST_DEVICE_ID = "TEST_DEVICE_ID";
}
