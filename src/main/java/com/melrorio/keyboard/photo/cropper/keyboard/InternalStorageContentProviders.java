/*
 * Holds this app's provider content Uri as a constant, for use when external storage is not
 * mounted.
 */
package com.melrorio.keyboard.photo.cropper.keyboard;

import android.net.Uri;

/**
 * Where the camera writes its picture when external storage is not mounted.
 */
public final class InternalStorageContentProviders {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.melrorio.keyboard.photo.cropper.keyboard/");
}
