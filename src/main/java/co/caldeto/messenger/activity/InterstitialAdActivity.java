/*
 * Shows a native interstitial ad that was stored in AdRegistry under an integer index passed in
 * the launching Intent, inside a centered panel sized as a fraction of the screen. onCreate
 * applies the theme, builds the panel, binds views through setupLayout, looks up the ad content
 * and its dismiss listener, and bumps a per-network, per-type counter in AppConfig's ad records.
 * It then shows either the ad image or a video with play, pause and mute controls. The video
 * listeners share videoPosition, mediaPlayer and muted. Tapping the text, icon, image or button
 * opens the ad URL, while the close view and Back both run chooseBackupFolder.
 */
package co.caldeto.messenger.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import co.caldeto.messenger.R;

import core.data.AdContent;
import core.data.AdRecord;
import core.data.AppConfig;
import core.listener.AdDismissListener;
import core.type.AdNetwork;
import core.type.AdType;
import core.type.ThemeMode;
import core.util.AdRegistry;
import core.util.AdUtils;
import core.util.ScreenUtils;

public class InterstitialAdActivity extends MyActivity {
    
	/**
	 * Tint for the play overlay icon and for both mute drawables, applied once in onCreate.
	 */
	int tintColor = Color.parseColor("#303030");

    /**
     * Key into the AdRegistry maps, read from the Intent extra and -1 when the extra is absent.
     */
    int adIndex;
    AdContent adContent;
    AdDismissListener dismissListener;

    ViewGroup closeView;
    ImageView closeIconView;
    TextView titleView;
    TextView descriptionView;
    ImageView iconView;
    ImageView imageView;
    VideoView videoView;
    ViewGroup playView;
    ViewGroup muteView;
    ImageView muteIconView;
    Button actionButton;

    /**
     * Milliseconds saved when the video is paused by touch and passed to seekTo on resume. It is
     * reset to 0 on completion, so a replay starts from the beginning.
     */
    int videoPosition;
    /**
     * Set only when the VideoView reports it is prepared and null before that, which is why
     * initAds checks it.
     */
    MediaPlayer mediaPlayer;

    /**
     * Starts true, so the video is silent when it first becomes prepared.
     */
    boolean muted = true;

    Drawable muteDrawable;
    Drawable unmuteDrawable;

    /**
     * Notifies the dismiss listener first, if one was registered, then removes this index's
     * content and listener from the registry before closing. This is the single exit path for both
     * the close view and Back.
     */
    private void chooseBackupFolder() {
        if (dismissListener != null) {
            dismissListener.onAdDismissed();
        }
        AdRegistry.getAdContents().remove(Integer.valueOf(adIndex));
        AdRegistry.getDismissListeners().remove(Integer.valueOf(adIndex));
        finish();
    }

    /**
     * Applies the muted flag to the player volume (0 or 0.5 on both channels) and to the mute
     * icon. It runs on prepare and on each toggle. Before prepare, only the icon changes and the
     * volume is applied later from onPrepared.
     */
    private void initAds() {
        if (muted) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
            }
            muteIconView.setImageDrawable(muteDrawable);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0.5f, 0.5f);
            }
            muteIconView.setImageDrawable(unmuteDrawable);
        }
    }

    /**
     * Must run after setContentView. The close icon and mute icon are taken as the first child of
     * their containers, so the layout has to keep them in that position.
     */
    @Override
    protected void setupLayout() {
        closeView = (ViewGroup) findViewById(R.id.close_view);
        closeIconView = (ImageView) closeView.getChildAt(0);
        RelativeLayout adContentLayout = (RelativeLayout) findViewById(R.id.ad_content_relativelayout);
        titleView = (TextView) findViewById(R.id.ad_title_textview);
        descriptionView = (TextView) findViewById(R.id.ad_description_textview);
        iconView = (ImageView) findViewById(R.id.ad_icon_imageview);
        imageView = (ImageView) findViewById(R.id.ad_image_imageview);
        videoView = (VideoView) findViewById(R.id.ad_videoview);
        playView = (ViewGroup) findViewById(R.id.play_view);
        muteView = (ViewGroup) findViewById(R.id.mute_or_unmute_view);
        muteIconView = (ImageView) muteView.getChildAt(0);
        actionButton = (Button) findViewById(R.id.ad_button);
    }

    /**
     * Back dismisses exactly like the close view: the listener is notified and the registry is
     * cleaned.
     */
    @Override
    public void onBackPressed() {
        chooseBackupFolder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The theme is set before any content view exists so the transparent style takes effect;
        // other theme values keep the default.
        if (ThemeMode.LIGHT.value().equals(AppConfig.get().theme)) {
            setTheme(R.style.transparent_theme_light);
        } else if (ThemeMode.DARK.value().equals(AppConfig.get().theme)) {
            setTheme(R.style.transparent_theme_dark);
        }
        
        RelativeLayout layout = new RelativeLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.interstitial_ad, null);
        // Portrait uses 99% of the width and 61.8% of the height. For example, 1080x1920 gives
        // 1069x1186. Landscape swaps the factors, so 1920x1080 gives 1186x1069.
        int width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.99);
        int height = (int) (ScreenUtils.getDisplayMetrics().heightPixels * 0.618);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = (int) (ScreenUtils.getDisplayMetrics().heightPixels * 0.99);
            width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.618);            
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The panel is centered in a full-screen RelativeLayout, and the transparent theme shows
        // around it.
        layout.addView(contentView, params);

        setContentView(layout);

        setupLayout();

        // Only the light theme also recolors the action button text with the style's accent color.
        if (ThemeMode.LIGHT.value().equals(AppConfig.get().theme)) {
            closeIconView.setColorFilter(Color.parseColor("#5D5D5D"), PorterDuff.Mode.SRC_ATOP);
            actionButton.setTextColor(AdUtils.getAccentColor(AppConfig.getStyle(), this));
        } else if (ThemeMode.DARK.value().equals(AppConfig.get().theme)) {
        	closeIconView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }
        ((ImageView) playView.getChildAt(0)).getDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        // Both drawables are loaded and tinted once; initAds only swaps between them.
        muteDrawable = ContextCompat.getDrawable(this, R.drawable.mute);
        unmuteDrawable = ContextCompat.getDrawable(this, R.drawable.unmute);
        muteDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        unmuteDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        // If nothing is stored under this index, the activity closes at once, before any count is
        // changed or listener attached.
        adIndex = getIntent().getIntExtra("iagi", -1);
        adContent = (AdContent) AdRegistry.getAdContents().get(adIndex);

        if (adContent == null) {
            finish();
            return;
        }

        // counting ads
        boolean noAdRecordFound = true;
        AdRecord adRecord = null;

        AdNetwork myAds = AdNetwork.MyAds;

        // Finds the first record for the MyAds network with the NativeInterstitial type. A new
        // record with count 1 is added when none exists; otherwise the count is incremented. This
        // runs on every onCreate.
        for (AdRecord obj : AppConfig.getAdRecords()) {
            if (myAds.value().equals(obj.network) && AdType.NativeInterstitial.value().equals(obj.adType)) {
                noAdRecordFound = false;
                adRecord = obj;
                break;
            }
        }

        if (noAdRecordFound) {
            adRecord = new AdRecord();
            adRecord.adType = AdType.NativeInterstitial.value();

            adRecord.network = myAds.value();
            adRecord.count = 1;

            AppConfig.getAdRecords().add(adRecord);
        } else {
            adRecord.count++;
        }

        // May be null; chooseBackupFolder checks before calling it.
        dismissListener = (AdDismissListener) AdRegistry.getDismissListeners().get(adIndex);

        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseBackupFolder();
            }

        });

        titleView.setText(adContent.title);
        descriptionView.setText(adContent.description);
        iconView.setImageBitmap(adContent.iconBitmap);
        actionButton.setText(adContent.buttonText);

        // An image takes priority. The video and mute control are used only when there is no image
        // bitmap.
        if (adContent.imageBitmap != null) {
            videoView.setVisibility(View.INVISIBLE);
            muteView.setVisibility(View.INVISIBLE);
            imageView.setImageBitmap(adContent.imageBitmap);
        } else {
            imageView.setVisibility(View.INVISIBLE);
            muteView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(adContent.videoPath);
            // Reacts only to ACTION_DOWN. While playing, a tap saves the position, pauses and
            // shows the play overlay; otherwise it hides the overlay and resumes from the saved
            // position.
            videoView.setOnTouchListener(new OnTouchListener() {

				@Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }

                    if (videoView.isPlaying()) {
                        videoPosition = videoView.getCurrentPosition();
                        videoView.pause();
                        playView.setVisibility(View.VISIBLE);
                        muteView.setVisibility(View.INVISIBLE);
                        return true;
                    }

                    playView.setVisibility(View.INVISIBLE);
                    muteView.setVisibility(View.VISIBLE);
                    videoView.seekTo(videoPosition);
                    videoView.start();
                    return true;
                }

            });
            // Captures the MediaPlayer so volume can be changed, then applies the current mute
            // state.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    initAds();
                }

            });

            // Resets the position so the next start begins at 0, and shows the play overlay
            // instead of the mute control.
            videoView.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoPosition = 0;

                    playView.setVisibility(View.VISIBLE);
                    muteView.setVisibility(View.INVISIBLE);
                }

            });

            // Resumes the same way a tap on the video does when it is not playing.
            playView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    playView.setVisibility(View.INVISIBLE);
                    muteView.setVisibility(View.VISIBLE);
                    videoView.seekTo(videoPosition);
                    videoView.start();
                }

            });

            muteView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    muted = !muted;
                    initAds();
                }

            });

            // Requests playback immediately; the volume is set once the player reports prepared.
            videoView.start();
        }

        // One listener opens the ad URL with ACTION_VIEW from the tapped view's context, and it is
        // shared by all five content views.
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adContent.url));
                v.getContext().startActivity(intent);
            }

        };

        titleView.setOnClickListener(clickListener);
        descriptionView.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
