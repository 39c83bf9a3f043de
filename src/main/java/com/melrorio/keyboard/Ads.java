package com.melrorio.keyboard;

/**
 * Ad unit and test device ids shared by the screens that request ads.
 */
public final class Ads {
	/** Interstitial unit id: Google's published sample unit. */
	public static final String INADMOBID = "ca-app-pub-3940256099942544/1033173712";
	/** Device that is sent test ads. */
	public static final String MOBDEVCID = "TEST_DEVICE_ID";
}
