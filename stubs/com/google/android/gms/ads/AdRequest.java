/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not the real library: it serves no
 * ads. A request carries nothing that the stand-in reads.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	/** The answer to every request here: no ad to fill it. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores the id, which AdMob registers as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
