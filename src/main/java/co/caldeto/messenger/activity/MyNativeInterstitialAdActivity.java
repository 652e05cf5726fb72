/*
 * Shows a house interstitial ad, held in ProviderRegistry's primary map under the intent's id,
 * inside a dialog-sized box centred on screen. onCreate themes and sizes the box, binds views,
 * looks up the ad and finishes at once if it is missing. It then counts an impression, shows
 * either a still image or a video with play and mute controls, and routes taps on the ad content
 * to its click URL. Closing, by back or through the close container, removes the id from both
 * registry maps. Playback state lives in playbackPosition, isMuted and mediaPlayer, which the
 * video listeners share.
 */
package co.caldeto.messenger.activity;

import model.ThemeMode;
import model.AdPlacement;
import model.AdPlacementKind;

import app.util.ProviderRegistry;
import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.ColorRes;
import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StyleRes;

import ads2.AdsState;
import ads2.AdLoadResult;
import ads2.ImageSpec;

import callback.Callbacks;

import strings.StringDecoder;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class MyNativeInterstitialAdActivity extends BaseActivity {
	/**
	 * Set only once the video is prepared; null before that and for image ads.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Counter entry for house-ad interstitials, shared through AdsState.getAdCounters and updated
	 * for impressions and clicks.
	 */
	ImageSpec adStats;
	AdLoadResult adData;
	int adId;
	int tintColor = Color.parseColor(StringDecoder.decode(-13828516031140L));
	ImageView adImage;
	/**
	 * Starts muted; the mute control toggles it.
	 */
	boolean isMuted = true;
	/**
	 * Milliseconds at which playback resumes after a pause; reset to 0 on completion so a replay
	 * starts from the beginning.
	 */
	int playbackPosition;
	ImageView mediaImage;
	ImageView iconImage;
	TextView titleText;
	TextView bodyText;
	Drawable volumeOnIcon;
	Drawable volumeOffIcon;
	ViewGroup playOverlay;
	ViewGroup videoControls;
	ViewGroup imageContainer;
	Button ctaButton;
	VideoView videoView;
	ImageView muteButton;
	RelativeLayout contentLayout;

	/**
	 * Dropping both map entries releases the ad for this id before the activity ends.
	 */
	private void closeAd() {
		ProviderRegistry.getPrimaryMap().remove(Integer.valueOf(adId));
		ProviderRegistry.getSecondaryMap().remove(Integer.valueOf(adId));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		double widthScale;
		int heightDimension;
		super.onCreate(savedInstanceState);
		
		// setTheme comes before any view is inflated so the inflated layout picks up the dialog
		// style.
		if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
			setTheme(StyleRes.adDialogLight);
		} else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
			setTheme(StyleRes.adDialogDark);
		}
		
		RelativeLayout containerLayout = new RelativeLayout(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View adView = inflater.inflate(LayoutRes.myNativeInterstitialAd, null);
		
		int screenWidth = AppUtils.getDisplayMetrics().widthPixels;
		int screenHeight = AppUtils.getDisplayMetrics().heightPixels;
		
		// Landscape gives 99% of the height and 61.8% of the width, and portrait the reverse; e.g.
		// a 1080×1920 portrait screen yields a 1069×1186 box.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			heightDimension = (int) (((double) screenHeight) * 0.99d);
			widthScale = ((double) screenWidth) * 0.618d;
		} else {
			heightDimension = (int) (((double) screenHeight) * 0.618d);
			widthScale = ((double) screenWidth) * 0.99d;
		}
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) widthScale, heightDimension);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		containerLayout.addView(adView, layoutParams);
		setContentView(containerLayout);
		// Must follow setContentView, since it looks up views in the inflated content.
		setupViews();
		
		if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
			adImage.setColorFilter(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.iconTintLight), PorterDuff.Mode.SRC_ATOP);
			ctaButton.setTextColor(MessageUtils.getToolbarColor(AdsState.getColorScheme(), this));
		} else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
			adImage.setColorFilter(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.iconTintDark), PorterDuff.Mode.SRC_ATOP);
		}
		
		ImageView playIcon = (ImageView) playOverlay.getChildAt(0);
		playIcon.getDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		volumeOnIcon = ContextCompat.getDrawable(this, DrawableRes.volumeOn);
		volumeOffIcon = ContextCompat.getDrawable(this, DrawableRes.volumeOff);
		volumeOnIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		volumeOffIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		adId = getIntent().getIntExtra(StringDecoder.decode(-13862875769508L), -1);
		adData = (AdLoadResult) ProviderRegistry.getPrimaryMap().get(Integer.valueOf(adId));
		
		// A missing entry, including the -1 id used when the extra is absent, ends the activity
		// before any counting or binding.
		if (adData == null) {
			finish();
			return;
		}
		
		AdPlacement adPlacement = AdPlacement.HOUSE_AD;
		adStats = null;
		
		// Finds the existing counter for house-ad interstitials; the first ad shown creates it
		// with one impression and appends it to the shared list.
		for (ImageSpec stat : (List<ImageSpec>) AdsState.getAdCounters()) {
			if (adPlacement.value().equals(stat.placement) && AdPlacementKind.INTERSTITIAL.value().equals(stat.kind)) {
				adStats = stat;
				break;
			}
		}
		
		if (adStats != null) {
			adStats.impressions++;
		} else {
			adStats = new ImageSpec();
			adStats.kind = AdPlacementKind.INTERSTITIAL.value();
			adStats.placement = adPlacement.value();
			adStats.impressions = 1;
			AdsState.getAdCounters().add(adStats);
		}
		
		// Called after the impression is counted, with whatever the secondary map holds for this
		// id.
		Callbacks.dispatch(ProviderRegistry.getSecondaryMap().get(Integer.valueOf(adId)));
		
		imageContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAd();
			}
		});
		
		titleText.setText(adData.title);
		bodyText.setText(adData.body);
		iconImage.setImageBitmap(adData.iconBitmap);
		ctaButton.setText(adData.ctaText);
		
		// A media bitmap means an image ad, and the video view and its controls stay hidden;
		// otherwise the video path is loaded and playback starts at once below.
		if (adData.mediaBitmap != null) {
			videoView.setVisibility(View.INVISIBLE);
			videoControls.setVisibility(View.INVISIBLE);
			mediaImage.setImageBitmap(adData.mediaBitmap);
		} else {
			mediaImage.setVisibility(View.INVISIBLE);
			videoControls.setVisibility(View.VISIBLE);
			videoView.setVideoPath(adData.videoPath);
			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN (0) is handled; other events fall through unconsumed.
					if (event.getAction() != 0) {
						return false;
					}
					
					// Tapping a playing video saves the position, pauses it and shows the play
					// overlay; tapping a paused one resumes from the saved position.
					if (videoView.isPlaying()) {
						playbackPosition = videoView.getCurrentPosition();
						videoView.pause();
						playOverlay.setVisibility(View.VISIBLE);
						videoControls.setVisibility(View.INVISIBLE);
					} else {
						videoView.seekTo(playbackPosition);
						videoView.start();
					}
					
					return true;
				}
			});
			
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer = mp;
					// Applies the current isMuted as soon as a player exists, which covers toggles
					// made before preparation.
					updateVolume();
				}
			});
			
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playbackPosition = 0;
					playOverlay.setVisibility(View.VISIBLE);
					videoControls.setVisibility(View.INVISIBLE);
				}
			});
			
			playOverlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playOverlay.setVisibility(View.INVISIBLE);
					videoControls.setVisibility(View.VISIBLE);
					videoView.seekTo(playbackPosition);
					videoView.start();
				}
			});
			
			videoControls.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isMuted = !isMuted;
					// Before preparation only the flag flips; onPrepared applies it later.
					if (mediaPlayer != null) {
						updateVolume();
					}
				}
			});
			
			videoView.start();
		}
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StringDecoder.decode(-18110598425252L), Uri.parse(adData.clickUrl));
				v.getContext().startActivity(intent);
				// adStats is always set by now, since onCreate assigns or creates it before this
				// listener exists.
				adStats.clicks++;
			}
		};
		
		titleText.setOnClickListener(clickListener);
		bodyText.setOnClickListener(clickListener);
		iconImage.setOnClickListener(clickListener);
		mediaImage.setOnClickListener(clickListener);
		ctaButton.setOnClickListener(clickListener);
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
		imageContainer = (ViewGroup) findViewById(IdRes.closeButton);
		adImage = (ImageView) imageContainer.getChildAt(0);
		contentLayout = (RelativeLayout) findViewById(IdRes.adContent);
		titleText = (TextView) findViewById(IdRes.adTitle);
		bodyText = (TextView) findViewById(IdRes.adBody);
		iconImage = (ImageView) findViewById(IdRes.adIcon);
		mediaImage = (ImageView) findViewById(IdRes.adMedia);
		videoView = (VideoView) findViewById(IdRes.adVideo);
		playOverlay = (ViewGroup) findViewById(IdRes.playOverlay);
		videoControls = (ViewGroup) findViewById(IdRes.muteContainer);
		muteButton = (ImageView) videoControls.getChildAt(0);
		ctaButton = (Button) findViewById(IdRes.adCallToAction);
	}

	/**
	 * Requires mediaPlayer to be non-null, which both callers ensure. Muted plays at volume 0 and
	 * unmuted at half volume, each with its own icon on the mute button.
	 */
	private void updateVolume() {
		if (isMuted) {
			mediaPlayer.setVolume(0.0f, 0.0f);
			muteButton.setImageDrawable(volumeOnIcon);
		} else {
			mediaPlayer.setVolume(0.5f, 0.5f);
			muteButton.setImageDrawable(volumeOffIcon);
		}
	}
}
