package com.melrorio.keyboard;

/**
 * Contains strings used for values in the AndroidManifest.xml file
 */
public final class Manifest {
	/**
	 * Mirrors permission names declared in AndroidManifest.xml.
	 */
	public static final class permission {
		public static final String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";
	}

}
