/*
 * Settings screen that replaces its content with a PreferenceFragment built from
 * R.xml.preferences. When it is created, the fragment asks its host activity to start loading an
 * interstitial, styles the action bar and wires the "changetheme" preference to open
 * InputViewSkin. The activity also publishes a static editor for the default shared preferences.
 * The action-bar home item finishes the activity.
 */
package com.melrorio.keyboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreferenceActivity extends android.preference.PreferenceActivity {
	private SharedPreferences mSharedPreferences;
	/**
	 * Static, so the fragment manager can create it again when the screen is recreated. It reaches
	 * its PreferenceActivity through getActivity().
	 */
	@SuppressLint("ValidFragment")
	public static class UrduSimplePreferenceFragment extends PreferenceFragment {

		@SuppressLint("NewApi")
		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The cast means this fragment can only be hosted by this PreferenceActivity.
			addPreferencesFromResource(R.xml.preferences);
			((PreferenceActivity) getActivity()).InterstitialAdmob();
			getActivity().getActionBar().setIcon(R.mipmap.ic_launcher);
			getActivity().getActionBar().setTitle("Settings");
			getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(R.color.colorPrimaryDark)));
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			getActivity().getActionBar().setHomeButtonEnabled(true);

			// The key must exist in R.xml.preferences; otherwise findPreference returns null and
			// the next line fails.
			final Preference skinPicker = findPreference("changetheme");

			skinPicker.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					final Intent intent = new Intent(getActivity(),
							InputViewSkin.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return true;
				}
			});
		}
	}



	/**
	 * Static editor for the default shared preferences, reassigned in every onCreate, so it always
	 * belongs to the most recently created instance.
	 */
	public static SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new UrduSimplePreferenceFragment())
				.commit();

		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		editor = mSharedPreferences.edit();
	}

	private InterstitialAd mInterstitialAd;

	/**
	 * The close listener requests a fresh ad each time one is dismissed, so an ad is kept loading
	 * for the life of the activity.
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
				.addTestDevice(Ads.TEST_DEVICE_ID)
				.build();
		mInterstitialAd.loadAd(adRequest);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity; every item, handled or not, reports true.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}
}
