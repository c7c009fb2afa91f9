/*
 * Runs the launch screen: a full-screen layout with a spinning loader, pulsing store-link buttons,
 * a start button that opens DrumScreen, a banner ad and an interstitial ad. onCreate sets up the
 * window, analytics, ads and views in that order, then starts a 10-second timer that hides the
 * loading overlay. Static fields (activity, interstitialAd, loadingLayout, exitRequested,
 * showAdOnLoad) let the static ad listener reach this screen. The back-button dialog sets
 * exitRequested, and the process then ends either at once or when the interstitial closes.
 */
package com.ixterix.electrodrum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovan.k;
import com.ixterix.trumpet.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity implements View.OnClickListener {

    ImageView pianoButton, editorButton, tablaButton, rotatingTabla;
	Button startButton, moreButton;
	TextView loadingText;
	/**
	 * Static so the static ad listener can hide the overlay; it is set in bindViews.
	 */
	static FrameLayout loadingLayout;
	AppConfig config = AppConfig.getInstance();
	public static Activity activity;
	public static InterstitialAd interstitialAd;
	private static AdRequest adRequest;
	/**
	 * Set only by the exit dialog's Yes button; onAdClosed reads it to end the process after the
	 * ad.
	 */
	private static boolean exitRequested = false;
	/**
	 * Lets only the first interstitial that loads show itself automatically; the 10-second timer
	 * also clears it so a late load is not shown.
	 */
	static Boolean showAdOnLoad = true;
	private AdView adView;

	/**
	 * Requires interstitialAd to be set, because it is dereferenced without a check; onCreate
	 * creates it first. Each call builds the shared request if needed, starts a load unless an ad
	 * is already loaded, and replaces the listener.
	 */
	public static void loadAndShowInterstitial() {
		if (adRequest == null)
			adRequest = new AdRequest.Builder().build();
		if ((adRequest != null) && !interstitialAd.isLoaded()) {
			interstitialAd.loadAd(adRequest);
		}
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Starts loading the next interstitial, so one can be ready when the exit dialog
				// asks for it.
				loadAndShowInterstitial();
				loadingLayout.setVisibility(View.GONE);
				if (exitRequested) {
					try
					{
						activity.finish();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

					// When the user chose to exit, the ad is allowed to finish first, and only
					// then does the process end.
					System.gc();
					System.exit(0);
				}
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				// A failed load hides the overlay at once instead of waiting for the 10-second
				// timer.
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (showAdOnLoad) {
					// Cleared before show() so a later load does not show a second ad by itself.
					showAdOnLoad = false;
					interstitialAd.show();
				}
			}
		});
	}

	/**
	 * Sends category with action attached under the key "Method". Any exception is printed and
	 * swallowed, so the exit dialog still continues when tracking fails.
	 */
	public static void trackEvent(String category, String action) {
		try {
			com.a.a.a.a_2.c().a(new k(category).a("Method", action));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout; it then sizes
	 * the views.
	 */
	private void bindViews() {
		loadingText = findViewById(R.id.loading);
		rotatingTabla = findViewById(R.id.rotate_tabla);
		pianoButton = findViewById(R.id.piano);
		editorButton = findViewById(R.id.editor);
		tablaButton = findViewById(R.id.tabla);
		startButton = findViewById(R.id.start);
		loadingLayout = findViewById(R.id.loading_layout);
		moreButton = findViewById(R.id.moreNmore);
		layoutViews();
	}

	private void layoutViews() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Replaces the config defaults with the real screen size, so every size below scales from
		// the actual width.
		config.designHeight = metrics.heightPixels;
		config.designWidth = metrics.widthPixels;
		// The piano button's params object is also given to moreButton, so both share this size
		// and margin.
		LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) pianoButton
				.getLayoutParams();
		// Buttons take 90/720 of the screen width: on a 1080-pixel-wide screen, 1080 * 90 / 720 =
		// 135 pixels square.
		flp.height = flp.width = config.designWidth * 90 / 720;
		flp.leftMargin = config.designWidth * 35 / 720;
		moreButton.setLayoutParams(flp);
		moreButton.setOnClickListener(this);

		LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) tablaButton
				.getLayoutParams();
		tlp.height = tlp.width = config.designWidth * 90 / 720;
		tlp.leftMargin = config.designWidth * 40 / 720;
		LinearLayout.LayoutParams elp = (LinearLayout.LayoutParams) editorButton
				.getLayoutParams();
		elp.height = elp.width = config.designWidth * 90 / 720;
		elp.leftMargin = config.designWidth * 40 / 720;
		FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) startButton
				.getLayoutParams();
		// The start button is 250/720 of the width, e.g. 375 pixels on a 1080-pixel screen.
		slp.height = slp.width = config.designWidth * 250 / 720;
		LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) rotatingTabla
				.getLayoutParams();
		rlp.height = config.designWidth * 120 / 720;
		rlp.width = config.designWidth * 25 / 720;
		rlp.bottomMargin = config.scaleToWidth(12);
		// Turns a full circle about its own center once a second, forever, until the timer in
		// onCreate clears it.
		RotateAnimation r = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		r.setDuration(1000);
		r.setRepeatCount(Animation.INFINITE);
		r.setRepeatMode(Animation.RESTART);
		rotatingTabla.setAnimation(r);

		tablaButton.setOnClickListener(this);
		pianoButton.setOnClickListener(this);
		editorButton.setOnClickListener(this);
		// One animation object drives all three buttons, so they pulse in step between 95% and
		// 100% size, reversing every 500 ms.
		ScaleAnimation anis = new ScaleAnimation(0.95f, 1f, 0.95f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anis.setRepeatCount(Animation.INFINITE);
		anis.setRepeatMode(Animation.REVERSE);
		anis.setDuration(500);
		editorButton.startAnimation(anis);
		tablaButton.startAnimation(anis);
		pianoButton.startAnimation(anis);
		startButton.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this, R.style.Theme_AppCompat_Dialog_Alert);
		alertDialogBuilder.setTitle("Exit");
		alertDialogBuilder
				.setMessage("Are you sure want to Exit?");
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							// Set before show() so onAdClosed knows to end the process once the ad
							// closes.
							exitRequested = true;
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
								trackEvent("SHOW ADS", "BACK PRESS");
							}
							else {
								trackEvent("NOT SHOW ADS", "BACK PRESS");
								// With no ad ready, the activity closes and the process exits
								// immediately.
								finish();
								System.gc();
								System.exit(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setNeutralButton("Rate Us",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Tries the store app's URI first; if no app handles it, the same page
							// opens as a web URL.
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + getPackageName())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
						}
						dialog.dismiss();
					}
				});
		alertDialogBuilder.show();
	}

	@Override
	public void onClick(View v) {
		if (v == pianoButton) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.ixterix.piano")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.piano")));
			}
		}
		else if (v == tablaButton) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.ixterix.tabla")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.tabla")));
			}
		}
		else if (v == editorButton) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.ixterix.electrodrum")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.electrodrum")));
			}
		}
		else if (v == startButton) {
			Intent intent = new Intent(getApplicationContext(),
					DrumScreen.class);
			startActivity(intent);
		} else if (v == moreButton) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "IxteRix+Inc.")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + "IxteRix+Inc.")));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// Hands the analytics the application context before any event is tracked.
		com.a.a.a.a_2.a(getApplicationContext());
		MobileAds.initialize(this, getResources().getString(R.string.admob_appid));

		bindViews();
		adView = findViewById(R.id.adView);
		// This local request shadows the static adRequest field and is used only for the banner.
		AdRequest adRequest = new AdRequest.Builder().
				addTestDevice("E993BBA980BFE8F0ACBCFE0AC190986E").
				build();
		adView.loadAd(adRequest);
		// Stored before any ad can close, because onAdClosed calls activity.finish().
		activity = this;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
		loadAndShowInterstitial();

		// After 10 seconds the overlay is hidden, the spinner is stopped and auto-showing is
		// turned off, whether or not an ad has appeared.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingLayout.setVisibility(View.GONE);
				showAdOnLoad = false;
				try {
					if (rotatingTabla.getAnimation() != null) {
						rotatingTabla.clearAnimation();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 10000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
