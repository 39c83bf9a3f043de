/*
 * Lets the user pick a gallery image and crop it twice, as a 16:9 portrait and a 3:1 landscape
 * keyboard background, then stores both for the keyboard. onCreate opens the picker. The gallery
 * result copies the image into cache work files, and a chained pair of CropImage requests crops
 * them. The three filter buttons rewrite those same cache files, and the done button copies them
 * to lasting locations and stores their paths in the default shared preferences. Shared state is
 * the static work files, the isCropped flag that gates filtering and saving, and three flags that
 * record the last effect applied. A banner ad and an interstitial ad are loaded alongside.
 */
package com.melrorio.keyboard.photo.cropper.keyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melrorio.keyboard.Ads;
import com.melrorio.keyboard.R;
import com.melrorio.keyboard.image.effect.Effects;
import com.melrorio.keyboard.image.effect.IImageFilter;
import com.melrorio.keyboard.image.effect.Image;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Implements View.OnClickListener so the normal, greyscale and vintage buttons share one onClick.
 */
public class CropViewActivity extends Activity implements View.OnClickListener {
	/**
	 * takePicture also uses 2 as its request code, and savePreferences uses it as the result code.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final String TAG = "CropViewActivity";
	/**
	 * The four request codes 1 to 4 must stay distinct because onActivityResult switches on them.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final String PORTRAIT_PHOTO_FILE_NAME = "photo_portrait.jpg";
	public static final String LANDSCAPE_PHOTO_FILE_NAME = "photo_landscape.jpg";
	/**
	 * Cache file name for the untouched picked image, kept so a portrait crop can restart from the
	 * original.
	 */
	public static final String PORTRAIT_PHOTO_FILE_NAME_EXTRA = "photo_portrait_extra.jpg";

	private ImageView mPortrait;
	private ImageView mLandscape;

	private File mFilePortrait;
	private File mFileLandscape;

	/**
	 * Set after a successful crop and cleared when the portrait crop is cancelled; normal,
	 * grayScaleEffect, vintageEffect and savePreferences all refuse to act while it is false.
	 */
	Boolean isCropped = false;
	Bitmap bitmapPortrait;
	Bitmap bitmapLand;

	/**
	 * Read from "portraitPreferance", the key savePreferences writes; empty when nothing has been
	 * saved yet.
	 */
	String savedPortraitPath;
	Boolean customThemePref;
	File file;

	private ProgressDialog progressDialog;
	ImageView done, normal, grayScale, vintage;
	/**
	 * Overwritten by each copy method with its target path.
	 */
	String destination = "";
	Bitmap savedPortraitBitmap = null;

	private Bitmap grayScaleBitmap;

	private Bitmap grayScaleBitmapLand;

	/**
	 * Unfiltered crop results; normal() writes them back over the work files, which undoes any
	 * effect.
	 */
	private Bitmap tempBitmapPortrait;
	private Bitmap tempBitmapLand;

	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_CROP_IMAGE_LANDSCAPE = 4;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;
	Drawable drawable;
	/**
	 * Cache work files set in onCreate; every crop and filter reads and writes these, and only
	 * savePreferences copies them to the lasting files.
	 */
	static File tempFilePortrait, tempFileLandscape;
	static File filePortraitExt;
	/**
	 * Record the last effect applied, so pressing that effect's button again only shows "Effect
	 * Already Applied".
	 */
	private boolean isNormal;
	private boolean isGrayScale;
	private boolean isVintage;

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crop_view_activity);
		BannerAdmob();
		InterstitialAdmob();
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(CropViewActivity.this);
		editor = mSharedPreferences.edit();

		// The picker opens as soon as the screen is created; the choose_img button can open it
		// again later.
		openGallery();

		findViewById(R.id.choose_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openGallery();
					}
				});
		savedPortraitPath = mSharedPreferences.getString("portraitPreferance", "");
		customThemePref = mSharedPreferences.getBoolean("customTheme", false);
		drawable = getResources().getDrawable(
				R.drawable.default_background);
		file = new File(savedPortraitPath);
		this.mPortrait = findViewById(R.id.croppedImageView);
		this.mLandscape = findViewById(R.id.landscape_view);
		done = findViewById(R.id.done);

		// Needs savedPortraitPath, file and mPortrait, so it must stay after their assignments.
		setSavedImageInBackground();

		File cacheDir = getBaseContext().getCacheDir();
		tempFilePortrait = new File(cacheDir.getPath() + "/" + PORTRAIT_PHOTO_FILE_NAME);
		tempFileLandscape = new File(cacheDir.getPath() + "/"
				+ LANDSCAPE_PHOTO_FILE_NAME);
		filePortraitExt = new File(cacheDir.getPath() + "/"
				+ PORTRAIT_PHOTO_FILE_NAME_EXTRA);
		// The lasting destinations go to external storage when it is mounted, otherwise to the
		// app's files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFilePortrait = new File(Environment.getExternalStorageDirectory(),
					PORTRAIT_PHOTO_FILE_NAME);
			mFileLandscape = new File(
					Environment.getExternalStorageDirectory(),
					LANDSCAPE_PHOTO_FILE_NAME);
		} else {
			mFilePortrait = new File(getFilesDir(), PORTRAIT_PHOTO_FILE_NAME);
			mFileLandscape = new File(getFilesDir(),
					LANDSCAPE_PHOTO_FILE_NAME);
		}

		normal = findViewById(R.id.normal);
		grayScale = findViewById(R.id.grayscale_filter);
		vintage = findViewById(R.id.vintage_filter);

		normal.setOnClickListener(this);
		grayScale.setOnClickListener(this);
		vintage.setOnClickListener(this);
		// Saving happens on ACTION_DOWN rather than on a click; ACTION_UP only restores the icon,
		// and returning true consumes every event.
		done.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				// Masking strips the pointer index bits, so a second finger arrives as
				// ACTION_POINTER_DOWN and is ignored.
				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					savePreferences();
					done.setImageResource(R.drawable.done_sel);
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					done.setImageResource(R.drawable.done);
					break;
				}
				return true;
			}
		});
	}

	private void setSavedImageInBackground() {
		// Both tests must pass: an empty path or a saved file that no longer exists falls back to
		// default_background.
		if (!savedPortraitPath.equals("") && file.exists()) {
			savedPortraitBitmap = BitmapFactory.decodeFile(savedPortraitPath);
			mPortrait.setImageBitmap(savedPortraitBitmap);
		} else {
			mPortrait.setImageResource(R.drawable.default_background);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there;
	 * grayScaleEffect's worker thread sends message 0 once grayScaleBitmap is ready.
	 */
	private Handler grayScaleHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			mPortrait.setImageBitmap(grayScaleBitmap);
			progressDialog.dismiss();
			try {

				// Overwrites the portrait work file so savePreferences copies the greyscale
				// version; PNG is lossless, so the quality argument has no effect.
				FileOutputStream out = new FileOutputStream(tempFilePortrait);

				grayScaleBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

				out.flush();

				out.close();

			} catch (Exception e) {

			}
			// The landscape half then runs synchronously on the main thread before the buttons and
			// flags change.
			grayScaleLandScape();
		}
	};

	private void grayScaleLandScape() {

		// Reads the landscape work file's current contents rather than the unfiltered crop.
		grayScaleBitmapLand = doGreyscale(BitmapFactory.decodeFile(tempFileLandscape
				.getPath()));
		mLandscape.setImageBitmap(grayScaleBitmapLand);

		try {

			FileOutputStream out = new FileOutputStream(tempFileLandscape);

			grayScaleBitmapLand
					.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();

			out.close();

		} catch (Exception e) {

		}
		// Only the active effect's button shows its selected drawable.
		grayScale.setImageResource(R.drawable.grayscale_sel);
		vintage.setImageResource(R.drawable.vintage);
		normal.setImageResource(R.drawable.normal_eff);

		isNormal = false;
		isGrayScale = true;
		isVintage = false;
	}

	/**
	 * The banner stays hidden on failure and is shown only once an ad loads.
	 */
	public void BannerAdmob() {
		final AdView adView = findViewById(R.id.adsmain);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(Ads.TEST_DEVICE_ID).build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			public void onAdFailedToLoad(int i) {
				adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Copies the cache work files to their lasting locations, then stores those paths and sets
	 * "customTheme" true. The result code is REQUEST_CODE_TAKE_PICTURE (2), not RESULT_OK, so a
	 * caller must test for that value. A failed copy stores nothing and keeps the screen open.
	 */
	public void savePreferences() {
		if (isCropped) {
			if (!copyPortraitFile(tempFilePortrait.getAbsolutePath(), mFilePortrait.getPath())
					|| !copyLandscapeFile(tempFileLandscape.getAbsolutePath(), mFileLandscape.getPath())) {
				showMessage("Picture could not be saved, try again");
				return;
			}
			mSharedPreferences = getPreferences(Activity.MODE_PRIVATE);
			editor.putString("portraitPreferance", mFilePortrait.getPath());
			editor.putString("landscapePreferance", mFileLandscape.getPath());
			editor.putBoolean("customTheme", true);
			editor.commit();
			showMessage("Picture set to keyboard succeessfully");
			Intent mIntent = new Intent();
			mIntent.putExtra("PATH_PORTRAIT", mFilePortrait.getPath());
			mIntent.putExtra("PATH_LANDSCAPE", mFileLandscape.getPath());
			setResult(REQUEST_CODE_TAKE_PICTURE, mIntent);
			finish();
		} else {
			showMessage("You don't have select an image, first choose an image");
		}
	}

	/**
	 * With external storage mounted the camera writes into mFilePortrait; otherwise it is given
	 * InternalStorageContentProviders.CONTENT_URI.
	 */
	private void takePicture() {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			final Uri mImageCaptureUri = Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState()) ? Uri
					.fromFile(mFilePortrait)
					: InternalStorageContentProviders.CONTENT_URI;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (final ActivityNotFoundException e) {
			Log.d(TAG, "cannot take picture", e);
		}
	}

	/**
	 * The picked image arrives in onActivityResult under REQUEST_CODE_GALLERY.
	 */
	private void openGallery() {
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	/**
	 * filePortraitExt keeps the untouched picked image. The crop result is read back from
	 * tempFilePortrait, so copying it fresh here lets a restarted portrait crop begin from the
	 * original.
	 */
	private void startPortraitCrop() {
		try {
			copyFile(filePortraitExt, tempFilePortrait);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		final Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempFilePortrait.getPath());

		intent.putExtra("scale", true);
		// The portrait crop is fixed at 16:9; the landscape crop uses 3:1.
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		intent.putExtra("IS_PORTRAIT", true);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Creates missing parent directories and the destination file, then copies size() bytes from
	 * position 0; opening the FileOutputStream truncates an existing dst, and both channels are
	 * closed in finally.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		if (!dst.getParentFile().exists())
			dst.getParentFile().mkdirs();

		if (!dst.exists()) {
			dst.createNewFile();
		}

		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	/**
	 * Crops tempFileLandscape in place; unlike the portrait crop it is not refreshed from an
	 * untouched copy first.
	 */
	private void startLandScapeCrop() {
		final Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempFileLandscape.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 1);
		intent.putExtra("IS_PORTRAIT", false);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE_LANDSCAPE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Cancelling the portrait crop restores the saved background, reopens the gallery and
		// clears isCropped. Cancelling the landscape crop goes back to the portrait crop. A cancelled
		// gallery pick does nothing.
		if (resultCode != RESULT_OK) {
			if (requestCode == REQUEST_CODE_CROP_IMAGE) {
				setSavedImageInBackground();
				openGallery();
				isCropped = false;
			}
			if (requestCode == REQUEST_CODE_CROP_IMAGE_LANDSCAPE) {
				startPortraitCrop();
			}
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_CROP_IMAGE:

			// The returned path is only checked for null; the bitmap itself is read back from
			// tempFilePortrait.
			final String portraitPath = data.getStringExtra("image-path");
			if (portraitPath == null) {
				return;
			}
			bitmapPortrait = BitmapFactory.decodeFile(tempFilePortrait.getPath());
			mPortrait.setImageBitmap(bitmapPortrait);
			tempBitmapPortrait = bitmapPortrait;
			isCropped = true;
			grayScale.setImageResource(R.drawable.grayscale);
			vintage.setImageResource(R.drawable.vintage);
			normal.setImageResource(R.drawable.normal_sel);
			// A successful portrait crop goes straight on to the landscape crop.
			startLandScapeCrop();
			break;

		case REQUEST_CODE_CROP_IMAGE_LANDSCAPE:

			final String landscapePath = data.getStringExtra("image-path");
			if (landscapePath == null) {
				return;
			}
			bitmapLand = BitmapFactory
					.decodeFile(tempFileLandscape.getPath());
			mLandscape.setImageBitmap(bitmapLand);
			tempBitmapLand = bitmapLand;
			grayScale.setImageResource(R.drawable.grayscale);
			vintage.setImageResource(R.drawable.vintage);
			normal.setImageResource(R.drawable.normal_sel);
			isCropped = true;
			// Shown only if an ad has already loaded; closing it requests the next one.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;

		case REQUEST_CODE_GALLERY:

			try {

				// The content URI is opened twice because each stream is read to its end: one copy
				// becomes the untouched original and the other the landscape work file.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				InputStream inputStreamLandscape = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						filePortraitExt);
				FileOutputStream fileOutputStreamLandscape = new FileOutputStream(
						tempFileLandscape);
				copyStream(inputStream, fileOutputStream);
				copyStream(inputStreamLandscape, fileOutputStreamLandscape);
				fileOutputStream.close();
				fileOutputStreamLandscape.close();
				inputStream.close();
				inputStreamLandscape.close();

				// The portrait crop starts only after both copies are written and closed.
				startPortraitCrop();

			} catch (final Exception e) {
				Log.e(TAG, "Error while creating temp file", e);
			}

			break;
		}

		// Reached only for RESULT_OK, because every other result returns early.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller must close both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/***
	 * 
	 * Grey Scale Conversion
	 * 
	 * 
	 */

	public static Bitmap doGreyscale(Bitmap src) {
		// constant factors
		final double GS_RED = 0.299;
		// The weights sum to 1.0, so the result stays within 0 to 255; pure red (255, 0, 0) gives
		// 0.299 × 255 = 76.2, truncated to 76.
		final double GS_GREEN = 0.587;
		final double GS_BLUE = 0.114;

		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		// pixel information
		int A, R, G, B;
		int pixel;

		// get image size
		int width = src.getWidth();
		int height = src.getHeight();

		// scan through every single pixel
		for (int x = 0; x < width; ++x) {
			// Reads and writes one pixel at a time over width × height pixels, keeping each
			// pixel's alpha unchanged.
			for (int y = 0; y < height; ++y) {
				// get one pixel
				pixel = src.getPixel(x, y);
				// retrieve color of all channels
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);
				// take conversion up to one single value by calculating
				// pixel intensity.
				R = G = B = (int) (GS_RED * R + GS_GREEN * G + GS_BLUE * B);
				// set new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final bitmap
		return bmOut;
	}

	/**
	 * Loads the first interstitial now and requests a new one whenever one is closed, so an ad can
	 * be ready after the next landscape crop.
	 */
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Ads.INTERSTITIAL_AD_UNIT_ID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(Ads.TEST_DEVICE_ID).build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Filters one crop off the main thread and writes the result back: orientation 0 uses
	 * bitmapPortrait and tempFilePortrait, any other value uses bitmapLand and tempFileLandscape.
	 */
	public class ProcessImageTask extends AsyncTask<Void, Void, Bitmap> {

		private Activity activity = null;

		private IImageFilter filter;
		ImageView imageView;
		private int orientation;

		public ProcessImageTask(Activity activity, IImageFilter filter,
				ImageView imageView, int orientation) {
			this.filter = filter;
			this.activity = activity;
			this.imageView = imageView;
			this.orientation = orientation;

		}

		@Override
		public Bitmap doInBackground(Void... arg0) {
			// prepare src image
			Image src = null;
			try {
				if (orientation == 0) {
					// Starts from the decoded crop result rather than the work file, so vintage
					// does not stack on an earlier greyscale.
					src = new Image(bitmapPortrait);
				} else {
					src = new Image(bitmapLand);
				}
				// With a null filter the image is returned unfiltered.
				if (filter != null) {
					src = filter.process(src);
					src.copyPixelsFromBuffer();
				}

				return src.getImage();
			} catch (Exception e) {
				if (src != null && !src.destImage.isRecycled()) {
					src.destImage.recycle();
					src.destImage = null;
					System.gc();
				}
			} finally {
				// clear src
				if (src != null && src.image.isRecycled()) {
					src.image.recycle();
					src.image = null;
					System.gc();
				}
			}
			// Reached after an exception; onPostExecute then skips its whole body for the null
			// result.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				super.onPostExecute(bitmap);
				imageView.setImageBitmap(bitmap);
				FileOutputStream out;
				try {
					if (orientation == 0) {
						// Replaces the work file so the filtered image is what savePreferences
						// later copies.
						out = new FileOutputStream(tempFilePortrait);
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.close();
					} else {
						out = new FileOutputStream(tempFileLandscape);
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.close();
					}
				} catch (FileNotFoundException e) {
					Log.d(TAG, "File not found: " + e.getMessage());
				} catch (IOException e) {
					Log.d(TAG, "Error accessing file: " + e.getMessage());
				}
				grayScale.setImageResource(R.drawable.grayscale);
				normal.setImageResource(R.drawable.normal_eff);
				vintage.setImageResource(R.drawable.vintage_sel);

				isNormal = false;
				isGrayScale = false;
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Runs on the main thread and starts the landscape vintage task after vintageEffect has queued
	 * the portrait one.
	 */
	private Handler vintageHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProcessImageTask asyncTask = null;

			IImageFilter filter = new Effects.VintageFilter();
			asyncTask = new ProcessImageTask(CropViewActivity.this, filter,
					mLandscape, 1);
			asyncTask.execute();
			isVintage = true;
		}
	};

	@Override
	public void onClick(View v) {

		// Dispatches the three filter buttons; any other view id is ignored.
		switch (v.getId()) {
		case R.id.normal:
			normal();
			break;
		case R.id.grayscale_filter:
			grayScaleEffect();
			break;
		case R.id.vintage_filter:
			vintageEffect();
			break;

		default:
			break;
		}
	}

	/**
	 * Restores the unfiltered crop bitmaps over both work files, so a later save stores the plain
	 * crop.
	 */
	private void normal() {
		if (isCropped) {
			if (!isNormal) {
				grayScale.setImageResource(R.drawable.grayscale);
				vintage.setImageResource(R.drawable.vintage);
				normal.setImageResource(R.drawable.normal_sel);
				mPortrait.setImageBitmap(tempBitmapPortrait);
				isNormal = true;
				isGrayScale = false;
				isVintage = false;
				try {

					FileOutputStream out = new FileOutputStream(tempFilePortrait);

					tempBitmapPortrait.compress(Bitmap.CompressFormat.PNG, 100,
							out);

					out.flush();

					out.close();

				} catch (Exception e) {

				}

				try {

					FileOutputStream out = new FileOutputStream(tempFileLandscape);

					tempBitmapLand.compress(Bitmap.CompressFormat.PNG, 100,
							out);

					out.flush();

					out.close();

				} catch (Exception e) {

				}
			} else {
				showMessage("Effect Already Applied");
			}

		} else {
			showMessage("First Select an Image From Gallery");
		}

	}

	private void grayScaleEffect() {
		if (isCropped) {
			if (!isGrayScale) {
				// The dialog is dismissed by grayScaleHandler once both halves are done.
				progressDialog = ProgressDialog.show(this, "", "Applying..");
				new Thread() {
					public void run() {

						// Decoding and greyscale run on this worker thread; the result is handed
						// to grayScaleHandler through the grayScaleBitmap field.
						grayScaleBitmap = doGreyscale(BitmapFactory
								.decodeFile(tempFilePortrait.getPath()));

						grayScaleHandler.sendEmptyMessage(0);
					}
				}.start();
			} else {
				showMessage("Effect Already Applied");
			}

		} else {
			showMessage("First Select an Image From Gallery");
		}

	}

	private void vintageEffect() {

		if (isCropped) {
			if (!isVintage) {
				progressDialog = ProgressDialog.show(this, "", "Applying..");

				new Thread() {
					public void run() {
						IImageFilter filter = new Effects.VintageFilter();
						final ProcessImageTask asyncTask = new ProcessImageTask(
								CropViewActivity.this, filter, mPortrait, 0);
						// An AsyncTask is started on the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								asyncTask.execute();
							}
						});

						vintageHandler.sendEmptyMessage(0);
					}
				}.start();
			} else {
				showMessage("Effect Already Applied");
			}

		} else {
			showMessage("First Select an Image From Gallery");
		}

	}

	/**
	 * Concatenating with "" shows a null message as the text "null" instead of passing null to
	 * makeText.
	 */
	public void showMessage(String message) {
		Toast.makeText(CropViewActivity.this, "" + message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Copies in 1444-byte chunks, then asks the media scanner to index the destination. Any
	 * exception returns false, which stops savePreferences. A missing source copies nothing but
	 * still scans and returns true.
	 */
	public boolean copyPortraitFile(String inputPathPortrait, String pref) {
		destination = pref;
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = new File(inputPathPortrait);

			if (dir.exists()) {
				in = new FileInputStream(inputPathPortrait);
				out = new FileOutputStream(destination);

				byte[] buffer = new byte[1444];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				in = null;
				out.close();
				out = null;
			}
			MediaScannerConnection.scanFile(CropViewActivity.this,
					new String[] { new File(destination).toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same steps as copyPortraitFile for the landscape work file, also writing its target into
	 * destination.
	 */
	public boolean copyLandscapeFile(String inputPathLand, String pref) {
		destination = pref;
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = new File(inputPathLand);

			if (dir.exists()) {
				in = new FileInputStream(inputPathLand);
				out = new FileOutputStream(destination);

				byte[] buffer = new byte[1444];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				in = null;
				out.close();
				out = null;
			}
			MediaScannerConnection.scanFile(CropViewActivity.this,
					new String[] { new File(destination).toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			return true;

		} catch (Exception e) {
			return false;
		}
	}

}
