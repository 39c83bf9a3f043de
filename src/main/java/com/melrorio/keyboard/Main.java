/*
 * Setup screen for the keyboard, with buttons that open the system input-method settings, the
 * system input-method picker, PreferenceActivity and the help screen. Each of these buttons, the
 * done button and the back key share one interstitial ad: if it has loaded, it is shown and the
 * button's action runs in onAdClosed; otherwise the action runs at once, and either way a new ad
 * load is requested. On each resume the button images are set from whether this package's input
 * method is enabled and whether it is the default. A receiver registered in onResume and
 * unregistered in onPause refreshes the same images while the screen is in front.
 */
package com.melrorio.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import npg.InputMethodChangeReceiver;

public class Main extends AppCompatActivity {
	Context mContext;
	/**
	 * Setup buttons whose background drawables are swapped by the update*Btn methods to show which
	 * setup steps are done.
	 */
	ImageView btnEnable, btnSelect, btnSetBackground;
	/**
	 * Mirrors the last value passed to updateSelectBtn.
	 */
	private boolean isKeyboardSet;
	/**
	 * A new instance is created on every resume, and onPause unregisters whichever instance is
	 * current, so registrations and unregistrations stay paired.
	 */
	private InputMethodChangeReceiver inputMethodChangeReceiver;
	/**
	 * One interstitial shared by every gated button and the back key; each path requests a new
	 * load after using it so a later press can find it loaded.
	 */
	InterstitialAd interstitialAd;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Exit finishes; help opens the developer's store page; share sends this app's store link
		// through a chooser; new_game opens this app's own store listing.
		switch (item.getItemId()) {
		case R.id.exit:
			finish();
			return true;
		case R.id.help:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(
					"https://play.google.com/store/apps/developer?id=Example+Developer"));
			startActivity(intent);
			return true;
		case R.id.share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The link ends with this app's package name, so it points at this app's own listing
			// whatever package the build uses.
			final String appUrl = "https://play.google.com/store/apps/details?id="
					+ getApplicationContext().getPackageName();
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Android keyboard");
			shareIntent.putExtra(Intent.EXTRA_TEXT, appUrl);
			startActivity(Intent.createChooser(shareIntent, "Share using"));
			return true;
		case R.id.new_game:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName())));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The banner starts loading first; its listener decides whether it stays visible.
		BannerAdmob();
		// /////////INTERTITIAL//////
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ADMOB_INTERSTITIAL_ADs_ID));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// Load ads into Interstitial Ads
		interstitialAd.loadAd(adRequest);
		mContext = this;
		btnEnable = findViewById(R.id.configure_imes_setup_btn);
		btnSelect = findViewById(R.id.setup_input_lang);
		btnSetBackground = findViewById(R.id.generl_setup);
		ImageView exitButton = findViewById(R.id.btn_done);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no ad loaded, the exit dialog opens straight away; otherwise it waits until
				// the shown ad is closed.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					// setAdListener replaces the listener an earlier press installed on the shared
					// ad, so onAdClosed runs this button's action and not an older one.
					interstitialAd.setAdListener(new AdListener() {
						public void onAdLoaded() {
							super.onAdLoaded();
						}

						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
						}

						public void onAdClosed() {
							super.onAdClosed();
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							// //// LOAD ADS
							interstitialAd.loadAd(adRequest);
							exitDialog();
						}
					});
				} else {
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					// //// LOAD ADS
					interstitialAd.loadAd(adRequest);
					exitDialog();
				}

			}
		});


		btnEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Progress dialog shown while the ad decision is made; the else branch dismisses
				// it at once, and the ad path dismisses it in onAdClosed.
				final ProgressDialog dialog= new ProgressDialog(Main.this);
				dialog.setMessage(getResources().getString(R.string.ads_loading_message));
				dialog.show();
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					interstitialAd.setAdListener(new AdListener() {
						public void onAdLoaded() {
							super.onAdLoaded();
							dialog.dismiss();
						}

						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
						}

						public void onAdClosed() {
							super.onAdClosed();
							dialog.dismiss();
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							// //// LOAD ADS
							interstitialAd.loadAd(adRequest);
							// Opens the system screen where input methods are enabled; on return,
							// onResume recomputes the button images from the new system state.
							startActivityForResult(new Intent(
									android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
						}
					});
				} else {
					dialog.dismiss();
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					// //// LOAD ADS
					interstitialAd.loadAd(adRequest);
					startActivityForResult(new Intent(
							android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
				}

			}
		});

		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				final ProgressDialog dialog= new ProgressDialog(Main.this);
				dialog.setMessage(getResources().getString(R.string.ads_loading_message));
				dialog.show();
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					interstitialAd.setAdListener(new AdListener() {
						public void onAdLoaded() {
							super.onAdLoaded();
							dialog.dismiss();
						}

						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
						}

						public void onAdClosed() {
							super.onAdClosed();
							dialog.dismiss();
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							// //// LOAD ADS
							interstitialAd.loadAd(adRequest);
							// The system picker changes the default input method; the change
							// broadcast reaches the receiver registered in onResume, which calls
							// updateButtons.
							InputMethodManager imeManager = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imeManager.showInputMethodPicker();
						}
					});
				} else {
					dialog.dismiss();
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					// //// LOAD ADS
					interstitialAd.loadAd(adRequest);
					InputMethodManager imeManager = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imeManager.showInputMethodPicker();
				}


			}
		});

		// Captured because inside the anonymous listeners `this` is the listener, and the Intent
		// needs the activity as its context.
		final Activity activity = this;
		btnSetBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final ProgressDialog dialog= new ProgressDialog(Main.this);
				dialog.setMessage(getResources().getString(R.string.ads_loading_message));
				dialog.show();
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					interstitialAd.setAdListener(new AdListener() {
						public void onAdLoaded() {
							super.onAdLoaded();
							dialog.dismiss();
						}

						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
						}

						public void onAdClosed() {
							super.onAdClosed();
							dialog.dismiss();
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							// //// LOAD ADS
							interstitialAd.loadAd(adRequest);
							// Marks the personalise step as done before the preferences screen
							// opens; onResume later resets it from whether the keyboard is
							// enabled.
							updatePersonalBtn(true);
							startActivityForResult(new Intent(activity,
									PreferenceActivity.class), 0);
						}
					});
				} else {
					dialog.dismiss();
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					// //// LOAD ADS
					interstitialAd.loadAd(adRequest);
					updatePersonalBtn(true);
					startActivityForResult(
							new Intent(activity, PreferenceActivity.class), 0);
				}


			}
		});

		final ImageView help_main = findViewById(R.id.ggg);
		help_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProgressDialog dialog= new ProgressDialog(Main.this);
				dialog.setMessage(getResources().getString(R.string.ads_loading_message));
				dialog.show();
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					interstitialAd.setAdListener(new AdListener() {
						public void onAdLoaded() {
							super.onAdLoaded();
							dialog.dismiss();
						}

						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
						}

						public void onAdClosed() {
							super.onAdClosed();
							dialog.dismiss();
							AdRequest adRequest = new AdRequest.Builder()
									.build();
							// //// LOAD ADS
							interstitialAd.loadAd(adRequest);
							startActivity(new Intent(Main.this,Helpclass.class));
						}
					});
				} else {
					dialog.dismiss();
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					// //// LOAD ADS
					interstitialAd.loadAd(adRequest);
					startActivity(new Intent(Main.this,Helpclass.class));
				}


			}
		});


		// Tapping the logo opens the developer's store page with no ad gating.
		final RelativeLayout logo = findViewById(R.id.mmmm);
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(
						"https://play.google.com/store/apps/developer?id=Example+Developer"));
				startActivity(intent);
			}
		});
	}

	private void updateEnableBtn(boolean activated) {
		if (activated) {
			btnEnable.setBackgroundResource(R.drawable.enabled);
		} else {
			btnEnable.setBackgroundResource(R.drawable.enable);
		}
	}

	/**
	 * Besides the image, records the state in isKeyboardSet.
	 */
	private void updateSelectBtn(boolean activated) {
		if (activated) {
			btnSelect.setBackgroundResource(R.drawable.selected);
			isKeyboardSet = true;
		} else {
			btnSelect.setBackgroundResource(R.drawable.select);
			isKeyboardSet = false;
		}
	}

	private void updatePersonalBtn(boolean activated) {
		if (activated) {
			btnSetBackground.setBackgroundResource(R.drawable.personalized);
		} else {
			btnSetBackground.setBackgroundResource(R.drawable.personalize);
		}
	}

	/**
	 * Scans every enabled input method and reports true if any belongs to this package. The loop
	 * does not stop early, and an empty list gives false.
	 */
	private boolean isKeyBoardEnable() {
		String packageName = getPackageName();
		boolean isEnabled = false;
		InputMethodManager imeManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		for (InputMethodInfo imi : imeManager.getEnabledInputMethodList()) {
			if (imi.getPackageName().equals(packageName)) {
				isEnabled = true;
			}
		}
		return isEnabled;
	}

	/**
	 * The secure setting holds the default input method as a flattened component name of the form
	 * package/class.
	 */
	public boolean isKeyBoardSelected(Context context) {
		String defaultInputMethod = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		return isThisKeyboardSetAsDefaultIME(defaultInputMethod,
				context.getPackageName());
	}

	/**
	 * A null or empty setting returns false. Otherwise the package part is compared: for example,
	 * "a.b/a.b.Ime" unflattens to package "a.b", which matches an inputPackage of "a.b".
	 */
	public boolean isThisKeyboardSetAsDefaultIME(String defaultMethod,
			String inputPackage) {
		if (TextUtils.isEmpty(defaultMethod)) {
			return false;
		}
		final ComponentName defaultInputMethodComponentName = ComponentName
				.unflattenFromString(defaultMethod);
		final String defaultInputMethodPackageName = defaultInputMethodComponentName
				.getPackageName();

		if (defaultInputMethodPackageName.equals(inputPackage)) {
			return true;
		}
		return false;
	}

	/**
	 * Recomputes both step images from live system state; called from onResume and from the
	 * receiver's change callback.
	 */
	private void updateButtons() {
		if (isKeyBoardEnable()) {
			updateEnableBtn(true);
		} else {
			updateEnableBtn(false);
		}
		if (isKeyBoardSelected(this)) {
			updateSelectBtn(true);
		} else {
			updateSelectBtn(false);
		}
	}

	// ////MAIN///BANNER///
	public void BannerAdmob() {
		// The AdView with id adsmain in activity_main.
		final AdView adView = findViewById(R.id.adsmain);

		AdRequest adRequest = new AdRequest.Builder()

				.build();
		adView.loadAd(adRequest);
		// The banner is made visible when it loads and set to GONE on failure, so a failed banner
		// takes no layout space.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Keeps the buttons in step while this screen is open and the user switches input method.
	 * Registered on each resume and unregistered on each pause.
	 */
	private void registerInputReceiver() {
		// The callback only refreshes the button images; it does not change any settings.
		inputMethodChangeReceiver = new InputMethodChangeReceiver();
		inputMethodChangeReceiver
				.setKeyBoardSelectionListener(new InputMethodChangeReceiver.KeyBoardSelectionListener() {

					@Override
					public void onSettingChanged() {
						updateButtons();
					}

				});

		IntentFilter intFilter = new IntentFilter(
				Intent.ACTION_INPUT_METHOD_CHANGED);
		registerReceiver(inputMethodChangeReceiver, intFilter);
	}

	/**
	 * Back does not call super, so the activity stays open; it leaves only through the exit
	 * dialog's "Exit the app" button, reached through the same ad gating.
	 */
	@Override
	public void onBackPressed() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				public void onAdClosed() {
					super.onAdClosed();
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					// //// LOAD ADS
					interstitialAd.loadAd(adRequest);
					exitDialog();
				}
			});
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			// //// LOAD ADS
			interstitialAd.loadAd(adRequest);
			exitDialog();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Overrides the personalise image set on click, so after resume that step shows as done
		// only while the keyboard is enabled.
		if (isKeyBoardEnable()) {
			updatePersonalBtn(true);
		} else {
			updatePersonalBtn(false);
		}
		updateButtons();
		// Registered after the images are refreshed, so later changes are caught by the receiver.
		registerInputReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(inputMethodChangeReceiver);
	}

	/**
	 * Builds the exit dialog: the title is the activity title with " Exit App" appended, and the
	 * body inflates ad_layout, whose own AdView loads a separate banner.
	 */
	private void exitDialog() {
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(Main.this);
		alert_dialog.setTitle(getTitle() + " Exit App");
		alert_dialog.setMessage("Do you want to rate us?");
		View view = View.inflate(this, R.layout.ad_layout, null);
		final AdView adView2 = view.findViewById(R.id.adsmain);
		AdRequest adRequest = new AdRequest.Builder()

				.build();
		adView2.loadAd(adRequest);
		alert_dialog.setView(view);
		alert_dialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The market: scheme opens this package's page in a store app for rating;
						// the dialog closes and the activity stays open.
						Intent rateIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ getApplicationContext()
										.getPackageName()));
						startActivity(rateIntent);
					}
				});
		alert_dialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only closes the dialog; the user stays on the setup screen.
						dialog.cancel();
					}
				});
		alert_dialog.setNeutralButton("Exit the app",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The only path in this class that ends the activity from the exit flow.
						finish();
					}
				});
		AlertDialog adialog = alert_dialog.create();
		adialog.show();
	}
}
