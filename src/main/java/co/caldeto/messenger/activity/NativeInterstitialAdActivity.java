/*
 * Sizes a centred dialog-like box the same way as the other interstitial screen, then fills a
 * native ad view from the registry entry. In landscape it shrinks the media image so the icon,
 * body, button and spacing fit the box height. Closing is gated on remainingMillis: while it is
 * above zero, back and taps on the close container do nothing. Meanwhile updateCountdown
 * reschedules itself every second, showing the rounded-up seconds left, until time runs out and
 * the close image appears.
 */
package co.caldeto.messenger.activity;

import model.ThemeMode;

import app.util.ProviderRegistry;
import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StyleRes;

import ads2.AdsState;
import ads2.AdEntry;

import callback.Callbacks;

import strings.StringDecoder;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a Google native ad stored in ProviderRegistry's primary map under the intent's id. A
 * countdown keeps it open before it can be closed.
 */
public class NativeInterstitialAdActivity extends BaseActivity {
	ViewGroup rootContainer;
	ImageView backgroundImage;
	NativeAd nativeAd;
	int adId;
	FrameLayout nativeAdFrame;
	TextView countdownText;
	/**
	 * Time left before closing is allowed; at zero or below, the close image shows and closeAd
	 * proceeds.
	 */
	long remainingMillis = 0;
	TextView bodyText;
	ImageView iconImage;
	ViewGroup adContainer2;
	ImageView mediaImage;
	Button ctaButton;

	/**
	 * Ignored while the countdown runs; otherwise clears this id from both registry maps and ends
	 * the activity.
	 */
	private void closeAd() {
		if (remainingMillis > 0) {
			return;
		}
		
		ProviderRegistry.getPrimaryMap().remove(Integer.valueOf(adId));
		ProviderRegistry.getSecondaryMap().remove(Integer.valueOf(adId));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int containerWidth;
		int maxHeight;
		super.onCreate(savedInstanceState);
		
		if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
			setTheme(StyleRes.adDialogLight);
		} else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
			setTheme(StyleRes.adDialogDark);
		}
		
		RelativeLayout containerLayout = new RelativeLayout(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View adView = inflater.inflate(LayoutRes.nativeInterstitialAd, null);
		
		int screenWidth = AppUtils.getDisplayMetrics().widthPixels;
		int screenHeight = AppUtils.getDisplayMetrics().heightPixels;
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			maxHeight = (int) (((double) screenHeight) * 0.99d);
			containerWidth = (int) (((double) screenWidth) * 0.618d);
		} else {
			maxHeight = (int) (((double) screenHeight) * 0.618d);
			containerWidth = (int) (((double) screenWidth) * 0.99d);
		}
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, maxHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		containerLayout.addView(adView, layoutParams);
		setContentView(containerLayout);
		setupViews();
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			iconImage.measure(0, 0);
			int iconHeight = (int) AppUtils.dpToPx(48.0f, this);
			ctaButton.measure(0, 0);
			bodyText.measure(0, 0);
			int bodyHeight = bodyText.getMeasuredHeight();
			int ctaHeight = ctaButton.getMeasuredHeight();
			// The media image gets what is left of maxHeight after the fixed 64, 48, 14 and 16 dp
			// gaps and the measured body and button heights. E.g. at density 2 with maxHeight
			// 1069, a body of 80 px and a button of 96 px: 1069 − 128 − 96 − 80 − 28 − 96 − 32 =
			// 609.
			int mediaHeight = (int) (maxHeight - AppUtils.dpToPx(64.0f, this) - iconHeight - bodyHeight
					- AppUtils.dpToPx(14.0f, this) - ctaHeight - AppUtils.dpToPx(16.0f, this));
			mediaImage.getLayoutParams().height = mediaHeight;
		}
		
		if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
			backgroundImage.setColorFilter(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.iconTintLight), PorterDuff.Mode.SRC_ATOP);
			ctaButton.setTextColor(MessageUtils.getToolbarColor(AdsState.getColorScheme(), this));
		} else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
			backgroundImage.setColorFilter(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.iconTintDark), PorterDuff.Mode.SRC_ATOP);
		}
		
		adId = getIntent().getIntExtra(StringDecoder.decode(-8897893575332L), -1);
		AdEntry adEntry = (AdEntry) ProviderRegistry.getPrimaryMap().get(adId);
		
		// Finishes when the entry is missing or carries no native ad; otherwise nativeAd is
		// assigned as part of this test.
		if (adEntry == null || (nativeAd = adEntry.nativeAd) == null) {
			finish();
			return;
		}
		
		// If remainingMillis is 0 here, this shows the close image at once and schedules nothing.
		updateCountdown();
		Callbacks.dispatch(ProviderRegistry.getSecondaryMap().get(adId));
		
		rootContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAd();
			}
		});
		
		if (nativeAd != null) {
			AppUtils.populateNativeAdView(nativeAd, adContainer2);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		closeAd();
	}

	@Override
	protected void setupViews() {
		rootContainer = (ViewGroup) findViewById(IdRes.closeButton);
		backgroundImage = (ImageView) rootContainer.getChildAt(0);
		countdownText = (TextView) findViewById(IdRes.countdown);
		adContainer2 = (ViewGroup) findViewById(IdRes.nativeAdView);
		bodyText = (TextView) findViewById(IdRes.adBody);
		iconImage = (ImageView) findViewById(IdRes.adIcon);
		mediaImage = (ImageView) findViewById(IdRes.adMedia);
		ctaButton = (Button) findViewById(IdRes.adCallToAction);
		nativeAdFrame = (FrameLayout) findViewById(IdRes.nativeAdFrame);
	}

	/**
	 * Each run measures the real time since it was scheduled and subtracts that, so a late
	 * callback still counts down correctly. E.g. with 2500 ms left it shows 2 (the ceiling of 1.5)
	 * after about a second, then 1, then the close image once the value drops to zero or below.
	 */
	private void updateCountdown() {
		if (remainingMillis <= 0) {
			backgroundImage.setVisibility(View.VISIBLE);
			countdownText.setVisibility(View.INVISIBLE);
			return;
		}
		
		final long elapsedTime = System.currentTimeMillis();
		rootContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				long actualElapsed = System.currentTimeMillis() - elapsedTime;
				remainingMillis -= actualElapsed;
				
				if (remainingMillis <= 0) {
					backgroundImage.setVisibility(View.VISIBLE);
					countdownText.setVisibility(View.INVISIBLE);
				} else {
					// Rounds up, so the label never shows 0 while time remains.
					long remainingSeconds = (long) Math.ceil(((double) remainingMillis) / 1000.0d);
					countdownText.setText(StringDecoder.decode(-8322367957668L) + remainingSeconds);
					updateCountdown();
				}
			}
		}, 1000);
	}
}
