/*
 * Shows a native ad from the MoPub SDK, stored in NativeAdRegistry under an index passed in the
 * launching Intent, inside a centered panel that takes 99% by 61.8% of the screen. Unlike a
 * self-drawn ad, the NativeAd fills the content layout itself through clear, renderAdView and then
 * prepare. In landscape, the image height is computed from the space left after the other views.
 * The impression counter in AppConfig is bumped only on a fresh creation, not when the activity is
 * restored. Close and Back notify the dismiss listener, remove this index's registry entries and
 * finish.
 */
package co.caldeto.messenger.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.caldeto.messenger.R;

import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.NativeAd;

import core.data.AdRecord;
import core.data.AppConfig;
import core.listener.AdDismissListener;
import core.type.AdNetwork;
import core.type.AdType;
import core.type.ThemeMode;
import core.util.AdUtils;
import core.util.NativeAdRegistry;
import core.util.ScreenUtils;

public class MoPubInterstitialAdActivity extends MyActivity {
    
    ViewGroup closeView;
    ImageView closeIconView;
    RelativeLayout adContentLayout;
    TextView descriptionView;
    ImageView iconView;
    ImageView imageView;
    Button actionButton;

    /**
     * Key into the NativeAdRegistry maps, read from the Intent extra and -1 when the extra is
     * absent.
     */
    int adIndex;
    NativeAd nativeAd;

    /**
     * Container for the renderer's ad-choices view; the icon below is added to its last child.
     */
    FrameLayout adChoicesLayout;

    AdDismissListener dismissListener;

    /**
     * Notifies the listener if present, removes both registry entries for this index, then
     * finishes. Close and Back both end here.
     */
    private void chooseBackupFolder() {
        if (dismissListener != null) {
            dismissListener.onAdDismissed();
        }
        NativeAdRegistry.getNativeAds().remove(Integer.valueOf(adIndex));
        NativeAdRegistry.getDismissListeners().remove(Integer.valueOf(adIndex));
        finish();
    }

    @Override
    protected void setupLayout() {
        closeView = (ViewGroup) findViewById(R.id.close_view);
        closeIconView = (ImageView) closeView.getChildAt(0);
        adContentLayout = (RelativeLayout) findViewById(R.id.ad_content_relativelayout);
        descriptionView = (TextView) findViewById(R.id.ad_description_textview);
        iconView = (ImageView) findViewById(R.id.ad_icon_imageview);
        imageView = (ImageView) findViewById(R.id.ad_image_imageview);
        actionButton = (Button) findViewById(R.id.ad_button);
        adChoicesLayout = (FrameLayout) findViewById(R.id.ad_choices_framelayout);
    }

    @Override
    public void onBackPressed() {
        chooseBackupFolder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (ThemeMode.LIGHT.value().equals(AppConfig.get().theme)) {
            setTheme(R.style.transparent_theme_light);
        } else if (ThemeMode.DARK.value().equals(AppConfig.get().theme)) {
            setTheme(R.style.transparent_theme_dark);
        }
        
        RelativeLayout layout = new RelativeLayout(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.interstitial_ad_mopub, null);
        int width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.99);
        int height = (int) (ScreenUtils.getDisplayMetrics().heightPixels * 0.618);
        
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = (int) (ScreenUtils.getDisplayMetrics().heightPixels * 0.99);
            width = (int) (ScreenUtils.getDisplayMetrics().widthPixels * 0.618);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(contentView, params);

        setContentView(layout);

        setupLayout();

        // Image height is the panel height minus fixed dp gaps, a 48dp icon, and the measured
        // description and button heights. For example, a height of 1069 at density 2 with a 40px
        // description and 96px button gives 1069-128-96-40-28-96-32 = 649.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iconView.measure(0, 0);
            int adIconMeasuredHeight = (int) ScreenUtils.dpToPx(48f, this);
            actionButton.measure(0, 0);
            descriptionView.measure(0, 0);
            int adDescriptionHeight = descriptionView.getMeasuredHeight();
            int adButtonHeight = actionButton.getMeasuredHeight();
            double d = height - ScreenUtils.dpToPx(64f, this) - adIconMeasuredHeight - adDescriptionHeight
                    - ScreenUtils.dpToPx(14f, this) - adButtonHeight - ScreenUtils.dpToPx(16f, this);
            int adImageHeight = (int) d;
            imageView.getLayoutParams().height = adImageHeight;
        }

        if (ThemeMode.LIGHT.value().equals(AppConfig.get().theme)) {
            closeIconView.setColorFilter(Color.parseColor("#5D5D5D"), PorterDuff.Mode.SRC_ATOP);
            actionButton.setTextColor(AdUtils.getAccentColor(AppConfig.getStyle(), this));
        } else if (ThemeMode.DARK.value().equals(AppConfig.get().theme)) {
        	closeIconView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }
        
        adIndex = getIntent().getIntExtra("iagi", -1);
        // If nothing is stored under this index, the activity closes at once, before counting or
        // attaching listeners.
        nativeAd = (NativeAd) NativeAdRegistry.getNativeAds().get(adIndex);

        if (nativeAd == null) {
            finish();
            return;
        }

        // counting ads
        boolean noAdRecordFound = true;
        AdRecord adRecord = null;

        // The record is matched on the network derived from this ad and on the NativeInterstitial
        // type.
        AdNetwork adNetwork = AdUtils.getNetwork(nativeAd);
        for (AdRecord obj : AppConfig.getAdRecords()) {
            if (adNetwork.value().equals(obj.network) && AdType.NativeInterstitial.value().equals(obj.adType)) {
                noAdRecordFound = false;
                adRecord = obj;
                break;
            }
        }
        // Counting is skipped when savedInstanceState is non-null, so a recreated activity does
        // not count the same ad again.
        if (savedInstanceState == null && noAdRecordFound) {
            adRecord = new AdRecord();
            adRecord.adType = AdType.NativeInterstitial.value();
            adRecord.network = adNetwork.value();
            adRecord.count = 1;
            AppConfig.getAdRecords().add(adRecord);
        } else if (savedInstanceState == null) {
            adRecord.count++;
        }

        dismissListener = (AdDismissListener) NativeAdRegistry.getDismissListeners().get(adIndex);

        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseBackupFolder();
            }

        });

        // Clears the layout, then renders into it, and calls prepare last so it works on the fully
        // rendered view, including any added icon.
        nativeAd.clear(adContentLayout);
        nativeAd.renderAdView(adContentLayout);

        try {
            // Only for the Google Play Services renderer, and only once the ad-choices layout has
            // children, a 14dp icon is added to its last child. Any failure is logged and the ad
            // is still shown.
            if (nativeAd.getMoPubAdRenderer() instanceof GooglePlayServicesAdRenderer && adChoicesLayout.getChildCount() > 0) {
                ImageView adChoicesIconImageView = new ImageView(this);
                adChoicesIconImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ad_choices));
                ViewGroup adChoices = (ViewGroup) adChoicesLayout.getChildAt(adChoicesLayout.getChildCount() - 1);
                int dp14 = (int) ScreenUtils.dpToPx(14f, this);
                adChoices.addView(adChoicesIconImageView, dp14, dp14);
            }
        } catch (Exception e) {
            MyActivity.log.error("", e);
        }

        nativeAd.prepare(adContentLayout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);      
    }

}
