/*
 * Lets the user pick a keyboard skin from a grid, or start CropViewActivity to make a skin from a
 * photo. onCreate builds the grid from the parallel SKINS and SKIN_NAMES arrays, sets the photo
 * tile's overlay from the stored customTheme flag and wires the photo tile. onActivityResult shows
 * the overlay again once a photo theme has been saved.
 */
package com.melrorio.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.melrorio.keyboard.photo.cropper.keyboard.CropViewActivity;

/**
 * Skin screen: a grid of built-in skins and a tile for the user's own photo. overlayView marks
 * the photo tile while "customTheme" is true.
 */
public class InputViewSkin extends AppCompatActivity {
	/**
	 * Index i here and in SKIN_NAMES describe the same skin, so both arrays must keep the same
	 * length and order.
	 */
	private static final int[] SKINS = { R.drawable.skin_blue, R.drawable.skin_green,
			R.drawable.skin_purple, R.drawable.skin_dark };
	private static final String[] SKIN_NAMES = { "Blue", "Green", "Purple", "Dark" };

	/**
	 * Static so code outside this activity can show or hide the mark; SkinTest reads it after a
	 * skin is tapped.
	 */
	public static View overlayView;
	private SkinListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_view_skin);
		overlayView = findViewById(R.id.custom_overlay);
		boolean customTheme = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("customTheme", false);
		overlayView.setVisibility(customTheme ? View.VISIBLE : View.GONE);

		adapter = new SkinListAdapter(this, SKINS, SKIN_NAMES);
		((GridView) findViewById(R.id.skin_grid)).setAdapter(adapter);

		findViewById(R.id.custom_theme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(InputViewSkin.this, CropViewActivity.class),
						CropViewActivity.REQUEST_CODE_TAKE_PICTURE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CropViewActivity finishes with REQUEST_CODE_TAKE_PICTURE as its result code after a
		// save, so the check is on resultCode; notifying the adapter redraws the tiles against the
		// new state.
		if (resultCode == CropViewActivity.REQUEST_CODE_TAKE_PICTURE) {
			overlayView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}
}
