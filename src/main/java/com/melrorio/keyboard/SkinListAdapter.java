/*
 * Adapter for the theme thumbnails: each item shows drawable imgId[position] as its background.
 * The item whose position equals the stored "theme" value also gets the apply_overlay image,
 * unless "customTheme" is true. A click stores the position as the theme, clears customTheme,
 * hides InputViewSkin.overlayView and refreshes the list, so getView re-reads the preferences and
 * moves the overlay.
 */
package com.melrorio.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class SkinListAdapter extends ArrayAdapter<String> {

	private final Activity context;
	private final int[] imgId;
	private SharedPreferences mSharedPreferences;

	public SkinListAdapter(Activity context,

			int[] imgId, String[] labels) {
		super(context, R.layout.skin_list, labels);
		this.context = context;
		this.imgId = imgId;

		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Initial value only; getView reads it again each time it is called.
		savedPosition = mSharedPreferences.getInt("theme", 0);
	}

	@Override
	public int getCount() {
		// The count comes from imgId and not from the labels given to super, so labels needs at
		// least as many entries for getItem.
		return imgId.length;
	}
	int	savedPosition;

	boolean customTheme;

	@SuppressLint("NewApi") @Override
	public View getView(final int position, View view,
			final ViewGroup parent) {
		// Read for every item, so after a click and notifyDataSetChanged the overlay moves to the
		// new theme without rebuilding the adapter.
		savedPosition = mSharedPreferences.getInt("theme", 0);
		customTheme = mSharedPreferences.getBoolean("customTheme", false);

		Holder viewHolder;
		// Reuses recycled rows through the Holder kept in the view's tag, so findViewById runs
		// only when a row is first inflated.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.skin_list, parent, false);
			viewHolder = new Holder(view);
			view.setTag(viewHolder);
		}  else {
			viewHolder = (Holder) view.getTag();
		}
		final Holder holder = viewHolder;

		if (savedPosition == position) {
			if (!customTheme)
				viewHolder.imageView
						.setImageResource(R.drawable.apply_overlay);

            // setBackground is used on API levels above 16, and the older setBackgroundDrawable
            // otherwise.
            if (Build.VERSION.SDK_INT > 16)
                viewHolder.imageView.setBackground(ContextCompat.getDrawable(context,
                        imgId[position]));
            else {
                viewHolder.imageView.setBackgroundDrawable(ContextCompat.getDrawable(context,
                        imgId[position]));
            }


		} else {
			// Clears any overlay left in a recycled row, so only the saved position shows the
			// overlay.
			viewHolder.imageView.setImageResource(0);

            if (Build.VERSION.SDK_INT > 16)
                viewHolder.imageView.setBackground(ContextCompat.getDrawable(context,
                        imgId[position]));
            else {
                viewHolder.imageView.setBackgroundDrawable(ContextCompat.getDrawable(context,
                        imgId[position]));
            }

		}
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// commit writes synchronously, so the getView calls triggered by
				// notifyDataSetChanged read the new theme.
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putInt("theme", position);
				editor.putBoolean("customTheme", false);
				editor.commit();
				// InputViewSkin.overlayView is static and must already be set when a thumbnail is
				// clicked.
				InputViewSkin.overlayView
						.setVisibility(View.GONE);
				holder.imageView
						.setImageResource(R.drawable.apply_overlay);
				SkinListAdapter.this.notifyDataSetChanged();

			}
		});
		return view;
	}

	@Override
	public long getItemId(int i) {

		// An item's id is its position.
		return i;
	}

	public class Holder {

		ImageView imageView;

		public Holder(View view) {
			imageView = view
					.findViewById(R.id.view_theme);
		}

	}

}
