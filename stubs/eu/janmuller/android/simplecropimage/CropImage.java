/*
 * Stand-in for the crop screen of the simple-crop-image library, which no registry here serves:
 * a small replacement written from its caller, not the library. It crops the image file named
 * by the "image-path" extra to the aspectX:aspectY ratio, centred, writes it back to the same
 * path and returns RESULT_OK with "image-path"; an unreadable image returns RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	public static final String IMAGE_PATH = "image-path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String path = request.getStringExtra(IMAGE_PATH);
		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = request.getIntExtra("aspectX", source.getWidth());
		int aspectY = request.getIntExtra("aspectY", source.getHeight());
		int width = source.getWidth();
		int height = source.getHeight();
		// The largest aspectX:aspectY rectangle that fits, in the middle of the image.
		if ((long) width * aspectY > (long) height * aspectX) {
			width = (int) ((long) height * aspectX / aspectY);
		} else {
			height = (int) ((long) width * aspectY / aspectX);
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		try (FileOutputStream out = new FileOutputStream(path)) {
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
		finish();
	}
}
