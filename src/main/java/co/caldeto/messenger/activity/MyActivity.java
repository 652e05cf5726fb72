/*
 * Abstract base activity that sets the theme, checks runtime permissions, starts the ad SDKs,
 * recolors views from the chosen color style, builds the options popup menu, and runs backup and
 * restore of app data. onCreate or initActivity must finish before anything that uses prefs or
 * mainHandler, because both are created at their end and both return early when a permission is
 * missing and the permissions screen opens instead. Ad loading moves through nested SDK callbacks:
 * Google Mobile Ads, then MoPub, then per-subclass native, interstitial and banner loads.
 * Interstitial, full-screen and rewarded dismissals all end in finishAfterAds, which flushes ad
 * statistics and closes the activity. Long backup and restore work runs on the AdUtils executor,
 * and its results reach the UI through mainHandler.
 */
package co.caldeto.messenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.caldeto.messenger.R;

import com.appbrain.AppBrain;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.inmobi.sdk.InMobiSdk;
import com.kyleduo.switchbutton.SwitchButton;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.InMobiAdapterConfiguration;
import com.mopub.mobileads.InMobiGDPR;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.PangleAdapterConfiguration;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.PangleAdRenderer;
import com.mopub.nativeads.PangleAdViewBinder;
import com.mopub.nativeads.ViewBinder;

import customview.ColoredButton;
import customview.PreferenceLayout;

import menu.MenuEntry;
import menu.MenuWindow;

import app.ads.BannerHolder;
import app.callback.AdDismissListener;
import app.callback.Callback;
import app.callback.Task;
import app.data.AdContent;
import app.data.AdRecord;
import app.data.AppConfig;
import app.data.CachedAd;
import app.dialog.ListChooserDialog;
import app.error.AppException;
import app.model.AdNetwork;
import app.model.AdType;
import app.model.AdUnit;
import app.model.ColorStyle;
import app.model.ThemeMode;
import app.store.ConversationStore;
import app.util.AdRegistry;
import app.util.AdUtils;
import app.util.EditTextBackground;
import app.util.NativeAdRegistry;
import app.util.ScreenUtils;
import app.util.SessionState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeSet;

import logging.LogWriter;
import logging.LogWriters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply setupLayout, which initActivity calls right after setContentView when a layout
 * id is given. The static helpers below are also used to theme views that belong to other
 * activities.
 */
public abstract class MyActivity extends Activity {

    /**
     * Static, so the static helpers such as applyThemeColors and showPopupMenu's entry setup can
     * log through it without an instance.
     */
    static LogWriter log = LogWriters.forName("app");
    /**
     * Read once when the instance is constructed. A null typeface makes onPostCreate skip the font
     * pass entirely.
     */
    Typeface typeface = AppConfig.getTypeface();
    /**
     * Built lazily by showPopupMenu the first time the menu key is pressed, then reused.
     * onBackPressed and onConfigurationChanged check it for null and for being shown before
     * touching it.
     */
    MenuWindow menu;
    /**
     * keyboardVisible stores the layout listener's last decision, so hide and restore only happen
     * on a change. adHiddenByKeyboard records that the listener itself hid the ad, so the listener
     * never shows a container it did not hide.
     */
    boolean keyboardVisible = false, adHiddenByKeyboard = false;
    /**
     * Native ad host view. This class only reads it, and the keyboard, rotation and banner paths
     * all check it for null before using it.
     */
    ViewGroup adContainer;
    /**
     * Both stay null unless initActivity receives them. onContentChanged applies them each time
     * content is set, and initActivity stores them before setContentView so that first call sees
     * them.
     */
    private Integer titleResId, iconResId;
    /**
     * Default shared preferences, assigned at the end of onCreate or initActivity. The backup
     * folder URI is kept here under "buu".
     */
    private SharedPreferences prefs;
    /**
     * Created in onCreate on the main thread. Executor threads post through it so dialogs and
     * toasts run on the UI thread.
     */
    private Handler mainHandler;
    /**
     * Replaced by a fresh instance on every loadInterstitial call. Its listener ends the activity
     * on dismissal.
     */
    MoPubInterstitial interstitial;
    /**
     * Created by loadFullScreenAd only after an interstitial fails to load.
     */
    NativeAdRegistry fullScreenAd;
    /**
     * Created by loadRewardedAd only when the full-screen ad fails and the build is a debug build.
     */
    AdRegistry rewardedAd;
    /**
     * Set once showBannerAd has put a cached ad on screen. It lets a return to portrait show the
     * container again, and it stops the load callbacks in showNativeAd from drawing over an ad
     * already shown.
     */
    boolean adShown;
    /**
     * Static, so one MoPub initialization counts for every activity. It is set in the MoPub
     * completion callback and nothing here sets it back to false.
     */
    private static boolean sdkInitialized = false;

    /**
     * On Lollipop and later, opens the system folder-tree picker; the chosen folder comes back in
     * onActivityResult under request code 42100000. Earlier versions skip the picker and back up
     * straight to external storage through runBackupTask, then show the resulting directory path.
     */
    private void chooseBackupFolder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The same string extra is also set on the restore picker in startRestore.
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            startActivityForResult(intent, 42100000);
        } else {
            runBackupTask(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread, so the path is shown from a runnable posted to
                    // mainHandler rather than here.
                    final File backupDir = AdUtils.backupToExternalStorage();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenUtils.showMessage(R.string.backup_made, backupDir.getAbsolutePath());
                        }
                    });
                }
            });
        }
    }

    /**
     * Whichever activity is passed, the picker is started from this instance, so its result comes
     * back to this instance's onActivityResult.
     */
    private void backupFromMenu(Activity activity) {
        chooseBackupFolder();
    }

    /**
     * First, when online and more than 27 hours have passed since first launch (27 × 60 × 60 ×
     * 1000 = 97,200,000 ms), it commits three preference values. It then builds a store URI: the
     * amzn scheme for Amazon builds, and the market scheme for Play builds or debug builds. Any
     * exception along the way, including from startActivity, ends in the generic error message.
     */
    private static void openStoreListing(Activity activity) {
        try {
            if (ScreenUtils.isOnline() && System.currentTimeMillis() - AppConfig.getFirstLaunchTime() > 27 * 60 * 60 * 1000) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                prefs.edit().putBoolean("raybc", true).commit();
                prefs.edit().putLong("raybcd", System.currentTimeMillis()).commit();
                prefs.edit().putLong("notrds", 0).commit();
            }
            final String appPackageName = activity.getPackageName();
            String link = null;
            if (ScreenUtils.isAmazonBuild()) {
                link = String.format("amzn://apps/android?p=%s", appPackageName);
            } else if (ScreenUtils.isPlayStoreBuild() || AppConfig.isDebug()) {
                link = String.format("market://details?id=%s", appPackageName);
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception ex) {
            showError(R.string.error_occurred);
        }
    }

    /**
     * Shows a progress dialog on the calling (UI) thread and runs the task on the AdUtils
     * executor. An AppException posts its own message resource, and any other exception is logged
     * and posts the generic error. The finally block dismisses the dialog on success and on both
     * failure paths.
     */
    private void runBackupTask(final Runnable task) {
        final ProgressDialog dialog = new ProgressDialog(MyActivity.this);
        dialog.setMessage(getString(R.string.copying_data));
        // Not cancelable, so the user cannot dismiss the dialog while data is still being copied.
        dialog.setCancelable(false);
        dialog.show();
        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (final AppException appError) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenUtils.showError(appError.getMessageResId());
                        }
                    });
                } catch (Exception ex) {
                    log.logMessage("");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenUtils.showError(R.string.error_occurred);
                        }
                    });
                } finally {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Passes false, so the cached ad is shown without adding another global layout listener on
     * each reload.
     */
    void reloadAd() {
        showBannerAd(false);
    }

    /**
     * Each call adds a new global layout listener to the content view and never removes one. This
     * is why showBannerAd only calls it when its watchKeyboard argument is true.
     */
    void watchKeyboardVisibility() {
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // a large gap between root and content height means the soft keyboard is open
                int heightDiff = content.getRootView().getHeight() - content.getHeight();
                // Example: root height 1920 and content height 1100 give a difference of 820. That
                // is over 99, so the keyboard counts as open; a difference of 99 or less counts as
                // closed.
                if (heightDiff > 99) {
                    if (!keyboardVisible) {
                        // Only a visible container is hidden and flagged. A container that was
                        // already gone, for example in landscape, is never brought back by the
                        // listener.
                        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
                            adHiddenByKeyboard = true;
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                    keyboardVisible = true;
                } else {
                    if (keyboardVisible) {
                        // Restores only in portrait, matching onConfigurationChanged, which keeps
                        // the container gone in landscape. The flag is cleared only when a restore
                        // is actually scheduled.
                        if (adHiddenByKeyboard && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (adContainer != null) {
                                adHiddenByKeyboard = false;
                                // The container becomes visible 180 ms later, not in the same
                                // layout pass that detected the keyboard closing.
                                adContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adContainer.setVisibility(View.VISIBLE);
                                    }
                                }, 180);
                            }
                        }
                        keyboardVisible = false;
                    }
                }
            }
        });
    }


    /**
     * isAdFree returns false for every activity as written, and onCreate and initActivity discard
     * this result.
     */
    private boolean checkAdFree() {
        return isAdFree(this);
    }

    /**
     * Does nothing when ads are disabled. Otherwise AppBrain starts (except on Amazon builds),
     * then Google Mobile Ads starts, and only inside its completion callback is the MoPub
     * configuration built and MoPub initialized. MoPub's own completion callback then handles
     * consent and starts the subclass-specific ad loads, so no ad load here begins before both
     * SDKs report ready.
     */
    private void initAds() {
        if (!AdUtils.areAdsEnabled()) {
            return;
        }
        if (!ScreenUtils.isAmazonBuild()) {
            AppBrain.init(this);
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                // MoPub is initialized with the default ad unit's init id. Debug builds also turn
                // on MoPub debug logging.
                SdkConfiguration.Builder builder = new SdkConfiguration.Builder(AdUnit.DEFAULT.getInitAdUnitId());
                if (AppConfig.isDebug()) {
                    builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                }
                Map<String, String> pangleConfig = new HashMap<>();
                pangleConfig.put("app_id", "YOUR_PANGLE_APP_ID");
                // Registers Pangle as an extra mediated network with its app id map. InMobi is set
                // up the same way below, and also gets its own InMobiSdk.init call before the
                // configuration is built.
                builder.withAdditionalNetwork(PangleAdapterConfiguration.class.getName())
                        .withMediatedNetworkConfiguration(PangleAdapterConfiguration.class.getName(), pangleConfig);
                InMobiSdk.init(MyActivity.this, "YOUR_INMOBI_ACCOUNT_ID", null, null);
                Map<String, String> inMobiConfig = new HashMap<>();
                inMobiConfig.put("accountid", "YOUR_INMOBI_ACCOUNT_ID");
                SdkConfiguration configuration = builder.withAdditionalNetwork(InMobiAdapterConfiguration.class.getName())
                        .withMediatedNetworkConfiguration(InMobiAdapterConfiguration.class.getName(), inMobiConfig)
                        .build();
                MoPub.initializeSdk(MyActivity.this, configuration, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        // Set first in the callback, so isSdkInitialized reports MoPub as ready
                        // even if the consent or ad-loading steps after it fail.
                        sdkInitialized = true;
                        boolean canCollectPersonalInformation = MoPub.canCollectPersonalInformation();
                        // Inside this block canCollectPersonalInformation is always false. So the
                        // stored subject flag is always "1", and the InMobi dictionary always
                        // holds gdpr_consent_available false and gdpr "1".
                        if (!canCollectPersonalInformation) {
                            String subjectToGdpr = prefs.getString("IABConsent_SubjectToGDPR", null);
                            // Only writes when no value is stored yet, so an existing IAB consent
                            // value is left as it is.
                            if (subjectToGdpr == null) {
                                prefs.edit().putString("IABConsent_SubjectToGDPR", canCollectPersonalInformation ? "0" : "1").commit();
                            }
                            try {
                                JSONObject consent = new JSONObject();
                                consent.put("gdpr_consent_available", canCollectPersonalInformation);
                                if (!canCollectPersonalInformation) {
                                    consent.put("gdpr", !canCollectPersonalInformation ? "1" : "0");
                                }
                                InMobiGDPR.setGDPRConsentDictionary(consent);
                            } catch (JSONException e) {
                                // consent dictionary is optional
                            }
                        }
                        // Turns off video autoplay for the Facebook audience network SDK, on all
                        // connections and on mobile data, before any ad load below starts.
                        AdSettings.setVideoAutoplay(false);
                        AdSettings.setVideoAutoplayOnMobile(false);
                        // MainActivity gets a native ad, an interstitial and a banner.
                        // ConversationActivity gets the default interstitial and a banner. Other
                        // subclasses only get the SDK setup above.
                        if (MyActivity.this instanceof MainActivity) {
                            final MainActivity mainActivity = (MainActivity) MyActivity.this;
                            mainActivity.showNativeAd();
                            mainActivity.loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
                            BannerHolder banner = mainActivity.bannerHolder;
                            if (banner != null) {
                                AdUtils.runWhenReady(banner.getAdView(), new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the bannerHolder field again when the runnable
                                        // runs, rather than using the banner value captured
                                        // earlier.
                                        mainActivity.bannerHolder.loadAd();
                                    }
                                }, mainActivity.bannerContainer);
                            }
                        }
                        if (MyActivity.this instanceof ConversationActivity) {
                            final ConversationActivity conversationActivity = (ConversationActivity) MyActivity.this;
                            conversationActivity.loadDefaultInterstitial();
                            BannerHolder banner = conversationActivity.bannerHolder;
                            if (banner != null) {
                                AdUtils.runWhenReady(banner.getAdView(), new Runnable() {
                                    @Override
                                    public void run() {
                                        conversationActivity.bannerHolder.loadAd();
                                    }
                                }, conversationActivity.bannerContainer);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fallback used when an interstitial fails. Dismissing this ad ends the activity through
     * finishAfterAds, and a failure moves on to the rewarded ad, but only in debug builds.
     */
    private void loadFullScreenAd() {
        fullScreenAd = new NativeAdRegistry("YOUR_FULLSCREEN_AD_UNIT_ID", new AdDismissListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdDismissed() {
                finishAfterAds();
            }

            @Override
            public void onAdFailed(MoPubErrorCode code) {
                if (AppConfig.isDebug()) {
                    loadRewardedAd();
                }
            }
        }, MyActivity.this);
    }

    /**
     * Last step in the fallback chain. Dismissing it finishes through finishAfterAds, and a
     * failure here starts nothing further.
     */
    private void loadRewardedAd() {
        rewardedAd = new AdRegistry(new AdDismissListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdDismissed() {
                finishAfterAds();
            }

            @Override
            public void onAdFailed(MoPubErrorCode code) {
            }
        }, MyActivity.this);
    }


    /**
     * Passes this activity's class name under "acls" and copies the "stlt" flag only when it is
     * true. This activity then finishes, so only the permissions screen stays on the back stack.
     */
    void openPermissionsScreen() {
        Intent intent = new Intent(this, PermissionsScreenActivity.class);
        intent.putExtra("acls", this.getClass().getName());
        if (getIntent().getBooleanExtra("stlt", false)) {
            intent.putExtra("stlt", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Handles two picker results, both only on RESULT_OK: 42100000 is the backup folder tree from
     * chooseBackupFolder, and 12400000 is the restore document from startRestore.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 42100000 && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            // Takes a persistable read and write grant, so the folder URI saved next can still be
            // used after this session. startRestore later passes it as the picker's initial URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            prefs.edit().putString("buu", uri.toString()).commit();
            runBackupTask(new Runnable() {
                @Override
                public void run() {
                    // toDisplayPath may give null, which is why the message receives an empty
                    // string in that case.
                    final String path = ScreenUtils.toDisplayPath(AdUtils.backupTo(uri).getUri());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenUtils.showMessage(R.string.backup_made, path == null ? "" : path);
                        }
                    });
                }
            });
        }

        if (requestCode == 12400000 && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            // Despite the variable name, this holds the whole file name. Only names ending in
            // "hsmsb" go on to the restore; any other file shows the unsupported-type error.
            String extension = ScreenUtils.getFileName(uri);
            if (extension.endsWith("hsmsb")) {
                // After confirmation, the data is read from the picked URI through the content
                // resolver. Non-debug builds also run resetAfterRestore. The activity then shows a
                // toast, finishes, and starts MainActivity.
                ScreenUtils.showConfirmation(R.string.restore_warning, new Task() {
                    @Override
                    public void run() throws Exception {
                        AdUtils.restoreFrom(AppConfig.getContext().getContentResolver().openInputStream(uri));
                        if (!AppConfig.isDebug())
                            AdUtils.resetAfterRestore();
                        ScreenUtils.showToast(R.string.data_restored);
                        finish();
                        Intent restartIntent = new Intent(MyActivity.this, MainActivity.class);
                        startActivity(restartIntent);
                    }
                }, this);

            } else {
                ScreenUtils.showError(R.string.unsupported_file_type);
            }
        }
    }

    /**
     * Back first closes an open popup menu and only goes to the default back handling when no menu
     * is showing.
     */
    @Override
    public void onBackPressed() {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An open menu is dismissed and shown again on the root layout of the new configuration.
     * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE: landscape always hides the ad,
     * and portrait shows it again only when adShown is set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
            ViewGroup contentFrame = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup rootLayout = (ViewGroup) contentFrame.getChildAt(0);
            menu.show(rootLayout);
        }
        if (getResources().getConfiguration().orientation == 2) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } else if (adShown) {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called after each setContentView. The custom title layout is applied only when a title
     * resource was given, and it must contain title_textview. The icon likewise needs
     * icon_imageview in the current content.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (titleResId != null) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
            final TextView title = (TextView) findViewById(R.id.title_textview);
            title.setText(titleResId);
        }
        if (iconResId != null) {
            final ImageView icon = (ImageView) findViewById(R.id.icon_imageview);
            icon.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }

    /**
     * setTheme runs before super.onCreate so the theme is in place before any view is created.
     * When a permission is missing, the permissions screen opens and the method returns early,
     * leaving ads, prefs and mainHandler unset. Activities other than MainActivity are flagged as
     * inner activities.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdUtils.init(this);
        setTheme(ScreenUtils.findByValue(ThemeMode.values(), AppConfig.getSettings().theme).getStyleResId());
        checkAdFree();
        super.onCreate(savedInstanceState);
        if (requestPermissionsIfNeeded()) {
            AppConfig.setPermissionScreenOpened(true);
            return;
        } else if (!(this instanceof MainActivity)) {
            AppConfig.setInnerActivityOpened(true);
        }
        initAds();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mainHandler = new Handler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only MainActivity reacts to the menu key. The returned menu is kept, so the next press
        // toggles the same popup instead of building a new one.
        if (this instanceof MainActivity && keyCode == KeyEvent.KEYCODE_MENU) {
            menu = showPopupMenu(menu, this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after the subclass has set its content. Colors are applied first, and then, when a
     * typeface exists, fonts are applied to the first child of the content frame.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyCustomStyle();
        if (typeface != null) {
            ViewGroup contentFrame = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup rootLayout = (ViewGroup) contentFrame.getChildAt(0);
            applyTypeface(rootLayout, typeface);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Does not read grantResults; it checks the storage permission again. Backup (610000000)
        // or restore (430000000) continues only when WRITE_EXTERNAL_STORAGE is now granted, and
        // otherwise nothing happens. Exceptions go through runSafely.
        runSafely(new Task() {
            @Override
            public void run() throws Exception {
                if (requestCode == 610000000) {
                    List<String> permissionsNeeded = new ArrayList<String>();
                    if (ContextCompat.checkSelfPermission(MyActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                        permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    if (permissionsNeeded.isEmpty())
                        chooseBackupFolder();

                }
                if (requestCode == 430000000) {
                    List<String> permissionsNeeded = new ArrayList<String>();
                    if (ContextCompat.checkSelfPermission(MyActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                        permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");

                    if (permissionsNeeded.isEmpty())
                        startRestore(MyActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Static pass-throughs to ScreenUtils, so subclasses and the static helpers here can show
     * toasts, errors and confirmations or run guarded tasks without using ScreenUtils directly.
     */
    public static void showToast(int messageResId) {
        ScreenUtils.showToast(messageResId);
    }

    public static void runSafely(Task task) {
        ScreenUtils.runSafely(task);
    }

    public static void showError(int messageResId) {
        ScreenUtils.showError(messageResId);
    }

    public static void showConfirmation(int messageResId, Task onConfirm, Context context) {
        ScreenUtils.showConfirmation(messageResId, onConfirm, context);
    }

    /**
     * Tints the top_navigation bar of the current content. A missing bar is ignored by
     * tintNavLayout.
     */
    void applyNavColor(int color) {
        tintNavLayout(color, (RelativeLayout) findViewById(R.id.top_navigation));
    }

    void tintNavLayout(int color, RelativeLayout layout) {
        if (layout == null)
            return;
        // Saturation is multiplied by 0.7 and value by 1.2. Example: HSV (200, 0.8, 0.5) becomes
        // (200, 0.56, 0.6), a paler and brighter shade of the same hue.
        float[] hsv = ScreenUtils.toHsv(color);
        hsv[1] *= 0.7f;
        hsv[2] *= 1.2f;
        int darkerColor = Color.HSVToColor(hsv);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Only RelativeLayout children whose background is a StateListDrawable are recolored.
            // The drawable at state index 0 is cast to GradientDrawable, so the item backgrounds
            // must use that shape.
            if (child instanceof RelativeLayout && child.getBackground() instanceof StateListDrawable) {
                StateListDrawable sld = (StateListDrawable) child.getBackground();
                GradientDrawable gd = (GradientDrawable) AdUtils.getStateDrawable(sld, 0);
                gd.setColor(darkerColor);
            }
        }
    }

    /**
     * Tints icons and text in the top_navigation bar with the given color string through
     * tintNavItems.
     */
    private void applyTopNavColor(final String color) {
        tintNavItems(color, findViewById(R.id.top_navigation));
    }

    /**
     * Walks the view tree depth first and styles each widget type differently. Order matters:
     * CheckBox is a Button subclass on Android, so it is tested before Button, and ColoredButton
     * is tested before Button as well. The whole walk sits in one try, so the first exception
     * stops the remaining siblings and the deeper levels, and is logged.
     */
    public static void applyThemeColors(ViewGroup parent, ColorStyle theme) {
        if (parent == null)
            return;
        try {
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                if (child instanceof SwitchButton) {
                    final SwitchButton button = (SwitchButton) child;
                    int colorToApply = theme.getColor();
                    // Styles in the light-style set use the fixed gray #5D5D5D instead of the
                    // theme color; the SeekBar branch below follows the same rule.
                    if (AppConfig.getLightStyles().contains(theme)) {
                        colorToApply = Color.parseColor("#5D5D5D");
                    }
                    StateListDrawable sld = (StateListDrawable) button.b();
                    sld.setColorFilter(colorToApply, PorterDuff.Mode.SRC_ATOP);
                } else if (child instanceof SeekBar) {
                    int colorToApply = theme.getColor();
                    if (AppConfig.getLightStyles().contains(theme)) {
                        colorToApply = Color.parseColor("#5D5D5D");
                    }
                    ScreenUtils.tintSeekBar((SeekBar) child, colorToApply);
                } else if (child instanceof Spinner) {
                    final Spinner spinner = (Spinner) child;
                    // Spinner background built from holo spinner drawables for the light or dark
                    // theme, with a theme-colored tint while pressed or focused.
                    class SpinnerBackground extends StateListDrawable {
                        public SpinnerBackground(Context context) {
                            int disabled = 0;
                            int focused = 0;
                            int normal = 0;
                            if (ThemeMode.LIGHT.value().equals(AppConfig.getSettings().theme)) {
                                disabled = R.drawable.spinner_disabled_holo_light_am;
                                focused = R.drawable.spinner_focused_holo_light_am;
                                normal = R.drawable.spinner_default_holo_light_am;
                            } else if (ThemeMode.DARK.value().equals(AppConfig.getSettings().theme)) {
                                disabled = R.drawable.spinner_disabled_holo_dark_am;
                                focused = R.drawable.spinner_focused_holo_dark_am;
                                normal = R.drawable.spinner_default_holo_dark_am;
                            }
                            // StateListDrawable uses the first state set that matches. So disabled
                            // comes first, then pressed, then focused but not pressed, and plain
                            // enabled comes last.
                            addState(new int[]{-android.R.attr.state_enabled}, context.getResources().getDrawable(disabled));
                            addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(focused));
                            addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed}, context.getResources().getDrawable(focused));
                            addState(new int[]{android.R.attr.state_enabled}, context.getResources().getDrawable(normal));
                        }

                        private boolean hasState(int[] states, int value) {
                            if (states == null) {
                                return false;
                            }
                            for (int i = 0; i < states.length; i++) {
                                if (states[i] == value) {
                                    return true;
                                }
                            }
                            return false;
                        }

                        @Override
                        protected boolean onStateChange(int[] states) {
                            // Pressed or focused applies the theme color filter. Any other state
                            // clears the filter and redraws, and super still picks which drawable
                            // is shown.
                            if (hasState(states, android.R.attr.state_pressed) || hasState(states, android.R.attr.state_focused)) {
                                setColorFilter(theme.getColor(), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                clearColorFilter();
                                invalidateSelf();
                            }
                            return super.onStateChange(states);
                        }
                    }
                    spinner.setBackgroundDrawable(new SpinnerBackground(spinner.getContext()));
                } else if (child instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) child;
                    applyCheckBoxTheme(checkBox, theme);
                } else if (child instanceof ColoredButton) {
                    // ColoredButton is recolored only in light mode. State index 0 gets the paler
                    // shade (saturation × 0.7, value × 1.2), and state index 2 gets the theme
                    // color passed through an HSV round trip.
                    if (ThemeMode.LIGHT.equals(AppConfig.getThemeMode())) {
                        StateListDrawable sld = (StateListDrawable) child.getBackground();
                        GradientDrawable gd = (GradientDrawable) AdUtils.getStateDrawable(sld, 0);
                        float[] hsv = ScreenUtils.toHsv(theme.getColor());
                        hsv[1] *= 0.7f;
                        hsv[2] *= 1.2f;
                        int colorToApply = Color.HSVToColor(hsv);
                        gd.setColor(colorToApply);
                        gd = (GradientDrawable) AdUtils.getStateDrawable(sld, 2);
                        gd.setColor(Color.HSVToColor(ScreenUtils.toHsv(theme.getColor())));
                    }
                } else if (child instanceof Button) {
                    Button button = (Button) child;
                    // Text color comes from AdUtils.getButtonTextColor using the parent's context.
                    int buttonColor = AdUtils.getButtonTextColor(theme, parent.getContext());
                    button.setTextColor(buttonColor);

                } else if (child instanceof EditText) {
                    if (ThemeMode.LIGHT.value().equals(AppConfig.getSettings().theme)) {
                        EditText editText = (EditText) child;
                        // In the light theme, only EditTexts whose background is a
                        // StateListDrawable are replaced, so other custom backgrounds are kept.
                        if (editText.getBackground() instanceof StateListDrawable) {
                            editText.setBackgroundDrawable(new EditTextBackground(editText.getContext()));
                        }
                    }
                } else if (child instanceof ViewGroup) {
                    // A PreferenceLayout also gets its state-0 GradientDrawable colored from the
                    // theme background color. The walk then recurses into it like any other
                    // ViewGroup.
                    if (child instanceof PreferenceLayout) {
                        StateListDrawable sld = (StateListDrawable) child.getBackground();
                        GradientDrawable gd = (GradientDrawable) AdUtils.getStateDrawable(sld, 0);
                        int buttonColor = AdUtils.adjustColor(AdUtils.getBackgroundColor(theme));
                        gd.setColor(buttonColor);
                    }
                    applyThemeColors((ViewGroup) child, theme);
                }
            }
        } catch (Exception e) {
            log.logException("", e);
        }
    }

    /**
     * Replaces the check box button drawable with light or dark theme images that carry the theme
     * color tint when enabled and checked, or when pressed.
     */
    public static void applyCheckBoxTheme(CheckBox checkBox, final ColorStyle theme) {
        class CheckBoxBackground extends StateListDrawable {

            public CheckBoxBackground(Context context) {
                int on = 0, off = 0, onPressed = 0, offPressed = 0, onDisabled = 0, offDisabled = 0, onDisabledFocused = 0, offDisabledFocused = 0;
                boolean light = ThemeMode.LIGHT.value().equals(AppConfig.getSettings().theme);
                if (light) {
                    on = R.drawable.checkbox_light_on;
                    off = R.drawable.checkbox_light_off;
                    onPressed = R.drawable.checkbox_light_on_pressed;
                    offPressed = R.drawable.checkbox_light_off_pressed;
                    onDisabled = R.drawable.checkbox_light_on_disabled;
                    offDisabled = R.drawable.checkbox_light_off_disabled;
                    onDisabledFocused = R.drawable.checkbox_light_on_disabled_focused;
                    offDisabledFocused = R.drawable.checkbox_light_off_disabled_focused;
                } else if (ThemeMode.DARK.value().equals(AppConfig.getSettings().theme)) {
                    on = R.drawable.checkbox_dark_on;
                    off = R.drawable.checkbox_dark_off;
                    onPressed = R.drawable.checkbox_dark_on_pressed;
                    offPressed = R.drawable.checkbox_dark_off_pressed;
                    onDisabled = R.drawable.checkbox_dark_on_disabled;
                    offDisabled = R.drawable.checkbox_dark_off_disabled;
                    onDisabledFocused = R.drawable.checkbox_dark_on_disabled_focused;
                    offDisabledFocused = R.drawable.checkbox_dark_off_disabled_focused;
                }
                // The first matching state set wins. Example, checked + focused + enabled: the
                // first set needs not focused, the second needs not checked, the third and fourth
                // need pressed or not checked, so the fifth set gives "on".
                addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_focused, android.R.attr.state_enabled}, context.getResources().getDrawable(on));
                addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_focused, android.R.attr.state_enabled}, context.getResources().getDrawable(off));
                addState(new int[]{android.R.attr.state_checked, android.R.attr.state_pressed, android.R.attr.state_enabled}, context.getResources().getDrawable(onPressed));
                addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed, android.R.attr.state_enabled}, context.getResources().getDrawable(offPressed));
                addState(new int[]{android.R.attr.state_checked, android.R.attr.state_focused, android.R.attr.state_enabled}, context.getResources().getDrawable(on));
                addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, context.getResources().getDrawable(off));
                addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, context.getResources().getDrawable(on));
                addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_focused}, context.getResources().getDrawable(onDisabled));
                addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_focused}, context.getResources().getDrawable(offDisabled));
                addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, context.getResources().getDrawable(onDisabledFocused));
                addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, context.getResources().getDrawable(offDisabledFocused));
                addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, context.getResources().getDrawable(offDisabled));
                addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, context.getResources().getDrawable(onDisabled));
            }

            /**
             * True when every value in search appears in values; null values gives false. The map
             * is used only as a set of found values. Example: values {enabled, checked, focused}
             * with search {enabled, checked} gives true, and an empty search gives true.
             */
            private boolean matches(int[] values, int[] search) {
                if (values == null) {
                    return false;
                }
                Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < search.length; j++) {
                        if (search[j] == values[i]) {
                            map.put(search[j], true);
                        }
                    }
                }
                for (int i = 0; i < search.length; i++) {
                    if (!map.containsKey(search[i])) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected boolean onStateChange(int[] states) {
                // Tints when enabled and checked, or when pressed in any state. Otherwise it
                // clears the filter and redraws before super selects the drawable.
                if (matches(states, new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}) || matches(states, new int[]{android.R.attr.state_pressed})) {
                    setColorFilter(theme.getColor(), PorterDuff.Mode.SRC_ATOP);

                } else {
                    clearColorFilter();
                    invalidateSelf();
                }
                return super.onStateChange(states);
            }
        }
        checkBox.setButtonDrawable(new CheckBoxBackground(checkBox.getContext()));
    }

    /**
     * Recursive walk. EditText is tested before TextView but gets the same call. Buttons and check
     * boxes are TextViews on Android, so they take the typeface from the TextView branch too.
     */
    public static void applyTypeface(ViewGroup rootLayout, Typeface typeface) {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            final View child = rootLayout.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setTypeface(typeface);
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                applyTypeface((ViewGroup) child, typeface);
            }
        }
    }

    protected void applyCustomStyle() {
        // Uses the user's custom style when one is set, otherwise the default style. It colors the
        // header icons, the navigation items and the widgets in the content tree, and last the
        // window color, whose failure is only logged.
        ColorStyle theme = AppConfig.getCustomStyle() != null ? AppConfig.getCustomStyle() : AppConfig.getDefaultStyle();
        applyHeaderColor();
        applyNavColor(theme.getColor());
        ViewGroup contentFrame = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootLayout = (ViewGroup) contentFrame.getChildAt(0);
        applyThemeColors(rootLayout, theme);

        try {
            ScreenUtils.applyWindowColor(theme.getColor());
        } catch (Exception e) {
            log.logException("Error during setting the custom style", e);
        }
    }

    /**
     * Light styles get gray #5D5D5D header icons and text, and all other styles get white.
     */
    protected void applyHeaderColor() {
        ColorStyle theme = AppConfig.getCustomStyle() != null ? AppConfig.getCustomStyle() : AppConfig.getDefaultStyle();
        if (AppConfig.getLightStyles().contains(theme)) {
            applyTopNavColor("#5D5D5D");
        } else {
            applyTopNavColor("#FFFFFF");
        }
    }

    /**
     * Same rule as applyHeaderColor but for a given style, so a preview can differ from the saved
     * style.
     */
    protected void applyStyleColor(ColorStyle color) {
        if (AppConfig.getLightStyles().contains(color)) {
            applyTopNavColor("#5D5D5D");
        } else {
            applyTopNavColor("#FFFFFF");
        }

    }

    /**
     * Same gray or white rule, applied to any layout passed in. That layout is cast to
     * RelativeLayout in tintNavItems.
     */
    protected void applyStyleColorTo(ColorStyle color, final View contactActivityLayout) {
        if (AppConfig.getLightStyles().contains(color)) {
            tintNavItems("#5D5D5D", contactActivityLayout);
        } else {
            tintNavItems("#FFFFFF", contactActivityLayout);
        }
    }

    /**
     * For each direct child: a RelativeLayout has only its first child tinted, and only if that
     * child is an ImageView; a TextView that is not an EditText gets the text color; an ImageView
     * gets a SRC_ATOP color filter on its drawable. A null view is ignored.
     */
    protected void tintNavItems(final String color, View topNav) {
        if (topNav != null) {
            RelativeLayout topNavLayout = (RelativeLayout) topNav;
            for (int i = 0; i < topNavLayout.getChildCount(); i++) {
                View child = topNavLayout.getChildAt(i);
                if (child instanceof RelativeLayout) {
                    child = ((RelativeLayout) child).getChildAt(0);
                    if (child != null && child instanceof ImageView) {
                        ImageView img = (ImageView) child;
                        img.getDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                    }
                } else if (child instanceof TextView && !(child instanceof EditText)) {
                    TextView textView = (TextView) child;
                    textView.setTextColor(Color.parseColor(color));

                } else if (child instanceof ImageView) {
                    ImageView img = (ImageView) child;
                    img.getDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    /**
     * Calls initActivity with no layout id, so neither setContentView nor setupLayout runs and the
     * subclass sets its own content.
     */
    protected void initLayout(Bundle savedInstanceState, Integer titleResId, Integer iconResId) {
        initActivity(savedInstanceState, null, titleResId, iconResId);
    }

    /**
     * Repeats onCreate's setup and calls Activity.onCreate itself. It stores the title and icon
     * before setContentView, because setContentView triggers onContentChanged, which reads them.
     * The permission early return also skips the layout and setupLayout.
     */
    protected void initActivity(Bundle savedInstanceState, Integer layoutId, Integer titleResId, Integer iconResId) {
        AdUtils.init(this);
        setTheme(ScreenUtils.findByValue(ThemeMode.values(), AppConfig.getSettings().theme).getStyleResId());
        checkAdFree();
        super.onCreate(savedInstanceState);
        if (requestPermissionsIfNeeded()) {
            AppConfig.setPermissionScreenOpened(true);
            return;
        } else if (!(this instanceof MainActivity)) {
            AppConfig.setInnerActivityOpened(true);
        }
        initAds();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mainHandler = new Handler();
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        if (layoutId != null) {
            setContentView(layoutId);
            setupLayout();
        }
    }

    /**
     * Recurses into readable directories and adds every other entry whose name ends in "hsmsb" to
     * the given collection, which fixes the result order.
     */
    private static void collectBackupFiles(File dir, Collection<File> files) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory() && file.canRead()) {
                collectBackupFiles(file, files);
            } else if (file.getName().endsWith("hsmsb")) {
                files.add(file);
            }
        }
    }

    /**
     * Runtime permissions only exist from Android M, so earlier versions always return false. If
     * any permission from AppConfig's required list is not granted, the permissions screen opens,
     * this activity finishes, and the method returns true.
     */
    private boolean requestPermissionsIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;
        PreferenceManager.getDefaultSharedPreferences(this);
        boolean requestSent = false;
        boolean permissionRequired = false;
        for (String permission : AppConfig.getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                permissionRequired = true;
        }
        if (permissionRequired) {
            openPermissionsScreen();
            requestSent = true;
        }
        return requestSent;
    }

    /**
     * Lets other classes check whether the MoPub completion callback has run in this process.
     */
    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * Marks every conversation as read in the store. Only MainActivity refreshes its list
     * afterwards.
     */
    private void markAllAsRead(Activity activity) {
        ConversationStore.getInstance().markAllAsRead();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).refreshList();
        }
    }

    /**
     * Builds the popup only when the given menu is null. The fixed entry ids here are the cases
     * matched in handleMenuItem. Then it toggles: dismisses a showing menu, or shows it on the
     * content root. Callers must keep the returned menu, because reassigning the parameter does
     * not change their field.
     */
    public MenuWindow showPopupMenu(MenuWindow menu, final Activity activity) {
        if (menu == null) {
            MenuWindow.OnEntrySelectedListener listener = new MenuWindow.OnEntrySelectedListener() {
                @Override
                public void onEntrySelected(MenuEntry entry) {
                    handleMenuItem(entry.getId(), activity);
                }
            };
            MenuWindow popup = new MenuWindow(activity, listener, activity.getLayoutInflater());
            popup.setDismissOnSelection(true);
            ArrayList<MenuEntry> entries = new ArrayList<>();
            MenuEntry settings = new MenuEntry();
            settings.setTitle(activity.getString(R.string.settings));
            settings.setIconResId(R.drawable.settings_for_menu);
            settings.setId(335799);
            entries.add(settings);
            MenuEntry markAllAsRead = new MenuEntry();
            markAllAsRead.setTitle(activity.getString(R.string.mark_all_as_read));
            markAllAsRead.setIconResId(R.drawable.mark_all_as_read);
            markAllAsRead.setId(3434667);
            entries.add(markAllAsRead);
            MenuEntry trash = new MenuEntry();
            trash.setTitle(activity.getString(R.string.trash));
            trash.setIconResId(R.drawable.trash);
            trash.setId(3355857);
            entries.add(trash);
            // The archive entry is added only for MainActivity with an archive available, which
            // makes the MainActivity cast in handleMenuItem's archive case hold.
            if (activity instanceof MainActivity && ((MainActivity) activity).isArchiveAvailable()) {
                MenuEntry archive = new MenuEntry();
                archive.setTitle(activity.getString(R.string.archive));
                archive.setIconResId(R.drawable.archive_for_menu);
                archive.setId(546734322);
                entries.add(archive);
            }
            MenuEntry privateConversations = new MenuEntry();
            privateConversations.setTitle(activity.getString(R.string.private_conversations));
            privateConversations.setIconResId(R.drawable.lock_for_menu);
            privateConversations.setId(444444444);
            entries.add(privateConversations);
            MenuEntry blocklist = new MenuEntry();
            blocklist.setTitle(activity.getString(R.string.blocklist));
            blocklist.setIconResId(R.drawable.blacklist_for_menu);
            blocklist.setId(45645745);
            entries.add(blocklist);
            MenuEntry backup = new MenuEntry();
            backup.setTitle(activity.getString(R.string.backup));
            backup.setIconResId(R.drawable.backup);
            // On restricted storage, backup and restore stay in the list but are marked
            // restricted; restore below follows the same rule.
            if (ScreenUtils.isStorageRestricted()) {
                backup.setRestricted(true);
            }
            backup.setId(435235635);
            entries.add(backup);
            MenuEntry restore = new MenuEntry();
            restore.setTitle(activity.getString(R.string.restore));
            restore.setIconResId(R.drawable.restore_for_menu);
            if (ScreenUtils.isStorageRestricted()) {
                restore.setRestricted(true);
            }
            restore.setId(24539355);
            entries.add(restore);
            // Premium appears only on Play builds that are not Amazon and not already premium.
            // More apps is hidden on Amazon, and rate shows on Play, Amazon or debug builds.
            if (ScreenUtils.isPlayStoreBuild() && !ScreenUtils.isAmazonBuild() && !AdUtils.isPremium()) {
                MenuEntry premium = new MenuEntry();
                premium.setTitle(activity.getString(R.string.premium));
                premium.setIconResId(R.drawable.premium_for_menu);
                premium.setId(5643369);
                entries.add(premium);
            }
            if (!ScreenUtils.isAmazonBuild()) {
                MenuEntry moreApps = new MenuEntry();
                moreApps.setTitle(activity.getString(R.string.more_apps));
                moreApps.setIconResId(R.drawable.more_apps);
                moreApps.setId(43643322);
                entries.add(moreApps);
            }
            if (ScreenUtils.isPlayStoreBuild() || ScreenUtils.isAmazonBuild() || AppConfig.isDebug()) {
                MenuEntry rate = new MenuEntry();
                rate.setTitle(activity.getString(R.string.rate_app));
                rate.setIconResId(R.drawable.rate);
                rate.setId(33688677);
                entries.add(rate);
            }
            try {
                // A failure while setting entries is only logged, and the popup is still kept and
                // shown below.
                popup.setEntries(entries);
            } catch (Exception e) {
                log.logException("", e);
            }
            menu = popup;
        }
        if (menu.isShowing()) {
            menu.dismiss();
        } else {
            menu.show((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        }
        return menu;
    }

    /**
     * Runs the chosen action inside runSafely. After any action, including opening settings or
     * trash, an activity other than MainActivity finishes itself. The return value is always true,
     * whatever the id.
     */
    public boolean handleMenuItem(final int itemId, final Activity activity) {
        ScreenUtils.runSafely(new Task() {
            @Override
            public void run() throws Exception {
                switch (itemId) {
                    case 335799: {
                        Intent intent = new Intent(activity, SettingsActivity.class);
                        activity.startActivityForResult(intent, 436436734);
                        break;
                    }
                    case 3355857: {
                        Intent intent = new Intent(activity, TrashActivity.class);
                        activity.startActivityForResult(intent, 7000000);
                        break;
                    }
                    case 3434667:
                        markAllAsRead(activity);
                        break;
                    case 5643369: {
                        Intent intent = new Intent(activity, PremiumActivity.class);
                        activity.startActivityForResult(intent, 44457665);
                        break;
                    }
                    case 24539355:
                        startRestore(activity);
                        break;
                    case 33688677:
                        openStoreListing(activity);
                        break;
                    case 43643322:
                        openMoreApps(activity);
                        break;
                    case 45645745: {
                        Intent intent = new Intent(activity, BlocklistActivity.class);
                        activity.startActivityForResult(intent, 0);
                        break;
                    }
                    case 435235635:
                        backupFromMenu(activity);
                        break;
                    case 444444444: {
                        Intent intent = new Intent(activity, PrivateConversationsActivity.class);
                        activity.startActivity(intent);
                        break;
                    }
                    case 546734322:
                        ((MainActivity) activity).openArchive();
                        break;
                    default:
                        break;
                }
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        });
        return true;
    }

    /**
     * On Lollipop and later, opens the document picker for octet-stream files, starting in the
     * saved backup folder when one exists; the result comes back under request code 12400000.
     * Earlier versions ask for confirmation and then scan external storage for backup files on the
     * executor.
     */
    private void startRestore(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("application/octet-stream");
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            String backupUri = prefs.getString("buu", null);
            if (backupUri != null) {
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(backupUri));
            }
            startActivityForResult(intent, 12400000);
        } else {
            showConfirmation(R.string.restore_warning, new Task() {
                @Override
                public void run() throws Exception {
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setCancelable(false);
                    dialog.show();
                    AdUtils.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The emulated primary storage is included only when emulated, and
                                // then the ScreenUtils directories are added. Null, missing or
                                // unreadable roots are removed in place. If none are left, the
                                // unreadable-card error is raised.
                                List<File> roots = new ArrayList<>();
                                if (Environment.isExternalStorageEmulated()) {
                                    roots.add(Environment.getExternalStorageDirectory());
                                }
                                roots.addAll(ScreenUtils.getExternalStorageDirs(context));
                                ListIterator<File> iterator = roots.listIterator();
                                while (iterator.hasNext()) {
                                    File root = iterator.next();
                                    if (root != null && root.exists() && root.canRead()) {
                                        continue;
                                    }
                                    iterator.remove();
                                }
                                if (roots.isEmpty()) {
                                    throw new AppException(R.string.unable_to_access_sdcard);
                                }
                                // newest first; never returns 0 so files with equal timestamps are all kept
                                TreeSet<File> backups = new TreeSet<>(new Comparator<File>() {
                                    @Override
                                    public int compare(File first, File second) {
                                        long lastModified = first.lastModified();
                                        if (second.lastModified() < lastModified) {
                                            return -1;
                                        }
                                        return 1;
                                    }
                                });
                                // Every root is scanned into the sorted set. If no file is found
                                // anywhere, the no-backup-files error is raised.
                                for (File root : roots) {
                                    collectBackupFiles(root, backups);
                                }
                                if (backups.isEmpty()) {
                                    throw new AppException(R.string.no_backup_files_in_sdcard);
                                }
                                // The list keeps the set's newest-first order, so the chooser
                                // index "which" maps to the same file in backupFiles.
                                final List<File> backupFiles = new ArrayList<>(backups);
                                final List<String> fileNames = new ArrayList<>();
                                for (File file : backupFiles) {
                                    fileNames.add(file.getName());
                                }
                                final DialogInterface.OnClickListener onFileSelected = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Restores the chosen file, then finishes and starts a new
                                        // instance of the context's own activity class.
                                        AdUtils.restoreFile(backupFiles.get(which));
                                        ScreenUtils.showToast(R.string.data_restored);
                                        finish();
                                        Intent restartIntent = new Intent(context, context.getClass());
                                        startActivity(restartIntent);
                                    }
                                };
                                // The list dialog is built on the main thread after the progress
                                // dialog is dismissed. The finally block dismisses it again on
                                // every path.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        new ListChooserDialog(fileNames, onFileSelected, context.getString(R.string.select_backup_file), context);
                                    }
                                });
                            } catch (final AppException appError) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScreenUtils.showError(appError.getMessageResId());
                                    }
                                });
                            } catch (Exception ex) {
                                log.logMessage("");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScreenUtils.showError(R.string.error_occurred);
                                    }
                                });
                            } finally {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }, context);
        }
    }

    /**
     * Offline shows an error instead of opening the more-apps screen.
     */
    void openMoreApps(Activity activity) {
        if (!ScreenUtils.isOnline()) {
            ScreenUtils.showError(R.string.no_internet_connection);
        } else {
            activity.startActivity(new Intent(activity, MoreAppsActivity.class));
        }
    }

    /**
     * Acts only when native ads are enabled and both a cached ad and a container exist. In
     * portrait the container height is set to 0.75 × screen width: 1080 px wide gives 810 px. The
     * cache is cleared after drawing, so each cached ad is shown once, and showNativeAd then
     * requests the next one.
     */
    void showBannerAd(boolean watchKeyboard) {
        if (AdUtils.areNativeAdsEnabled(this)) {
            if (AppConfig.getCachedAd() != null && adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
                int width = ScreenUtils.getDisplayMetrics().widthPixels;
                int height = ScreenUtils.getDisplayMetrics().heightPixels;
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                    adContainer.getLayoutParams().height = (int) ((float) width * 0.75f);
                // A loaded SDK native ad takes priority over the fallback ad content.
                if (AppConfig.getCachedAd().nativeAd != null) {
                    ScreenUtils.showNativeAd(AppConfig.getCachedAd().nativeAd, adContainer);
                } else if (AppConfig.getCachedAd().adContent != null) {
                    ScreenUtils.showAdContent(AppConfig.getCachedAd().adContent, adContainer);
                }
                AppConfig.setCachedAd(null);
                showNativeAd();
                if (watchKeyboard) {
                    watchKeyboardVisibility();
                }
                adShown = true;
            }
        }
    }

    /**
     * Requests a new native ad only while the cache is empty. A loaded ad, or on failure the
     * fallback content from AdRegistry.loadAdContent, is cached with the current time.
     * MainActivity also draws it right away if no ad has been shown yet.
     */
    public void showNativeAd() {
        if (!AdUtils.areNativeAdsEnabled(this))
            return;
        if (AppConfig.getCachedAd() == null) {
            final MoPubNative adLoader = new MoPubNative(this, "YOUR_NATIVE_AD_UNIT_ID",
                    new MoPubNative.MoPubNativeNetworkListener() {
                        @Override
                        public void onNativeFail(NativeErrorCode errorCode) {
                            AdRegistry.loadAdContent(new Callback<AdContent>() {
                                @Override
                                public void onResult(final AdContent content) {
                                    AppConfig.setCachedAd(new CachedAd(content, System.currentTimeMillis()));
                                    if (MyActivity.this instanceof MainActivity && !adShown) {
                                        final MainActivity mainActivity = (MainActivity) MyActivity.this;
                                        mainActivity.adContainer.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ScreenUtils.showAdContent(content, mainActivity.adContainer);
                                            }
                                        });
                                    }
                                }
                            }, null);
                        }

                        @Override
                        public void onNativeLoad(NativeAd ad) {
                            AppConfig.setCachedAd(new CachedAd(ad, System.currentTimeMillis()));
                            if (MyActivity.this instanceof MainActivity && !adShown) {
                                ScreenUtils.showNativeAd(ad, ((MainActivity) MyActivity.this).adContainer);
                            }
                        }
                    });
            // Each renderer binds the same ad_space layout ids for its network's format. Pangle
            // uses its own media view id and the Google renderer uses a media layout. The request
            // is made only after all four renderers are registered.
            FacebookAdRenderer fr = new FacebookAdRenderer(
                    new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.ad_space)
                            .advertiserNameId(R.id.ad_title_textview)
                            .textId(R.id.ad_description_textview)
                            .adIconViewId(R.id.ad_icon_imageview)
                            .mediaViewId(R.id.ad_image_mediaview)
                            .adChoicesRelativeLayoutId(R.id.ad_choices_layout)
                            .callToActionId(R.id.ad_button).build());
            adLoader.registerAdRenderer(fr);
            GooglePlayServicesAdRenderer gpr = new GooglePlayServicesAdRenderer(
                    new GooglePlayServicesViewBinder.Builder(R.layout.ad_space)
                            .iconImageId(R.id.ad_icon_imageview)
                            .mediaLayoutId(R.id.admob_ad_image_medialayout)
                            .titleId(R.id.ad_title_textview)
                            .textId(R.id.ad_description_textview)
                            .callToActionId(R.id.ad_button)
                            .privacyInformationIconImageId(R.id.privacy_information_icon_imageview)
                            .addExtra("ad_choices_container", R.id.ad_choices_framelayout)
                            .build());
            adLoader.registerAdRenderer(gpr);
            PangleAdRenderer pr = new PangleAdRenderer(
                    new PangleAdViewBinder.Builder(R.layout.ad_space)
                            .titleId(R.id.ad_title_textview)
                            .decriptionTextId(R.id.ad_description_textview)
                            .iconImageId(R.id.ad_icon_imageview)
                            .mediaViewIdId(R.id.pangle_ad_image_mediaview)
                            .callToActionId(R.id.ad_button)
                            .logoViewId(R.id.privacy_information_icon_imageview)
                            .build());
            adLoader.registerAdRenderer(pr);
            MoPubStaticNativeAdRenderer sr = new MoPubStaticNativeAdRenderer(
                    new ViewBinder.Builder(R.layout.ad_space)
                            .iconImageId(R.id.ad_icon_imageview)
                            .mainImageId(R.id.ad_image_imageview)
                            .titleId(R.id.ad_title_textview)
                            .textId(R.id.ad_description_textview)
                            .callToActionId(R.id.ad_button)
                            .privacyInformationIconImageId(R.id.privacy_information_icon_imageview)
                            .build());
            adLoader.registerAdRenderer(sr);
            adLoader.makeRequest();
        }
    }

    public void loadDefaultInterstitial() {
        loadInterstitial(AdUnit.DEFAULT.getInterstitialId());
    }

    /**
     * Does nothing when interstitials are disabled. It loads a new interstitial but does not show
     * it. A failed load falls back to loadFullScreenAd. Showing adds a pending record with count 1
     * for the serving network, and dismissal ends the activity through finishAfterAds.
     */
    public void loadInterstitial(String intersticialId) {
        if (!AdUtils.areInterstitialsEnabled()) {
            return;
        }
        interstitial = createInterstitial(intersticialId);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            }

            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                loadFullScreenAd();
            }

            public void onInterstitialShown(MoPubInterstitial interstitial) {
                AdNetwork network = AdUtils.getNetwork(interstitial);
                AdRecord record = new AdRecord();
                record.type = AdType.Interstitial.value();
                record.network = network.value();
                record.count = 1;
                AppConfig.getPendingAdRecords().add(record);
            }

            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                finishAfterAds();
            }
        });
        interstitial.load();
    }

    /**
     * Adds pending records to the stored per network-plus-type counts, for example 3 stored plus a
     * pending count of 1 stores 4, and clears the pending list. Stats are sent when never sent
     * (-1), when the saved time is later than now, or when the send interval has passed. In every
     * case it then starts the app service if needed, resets the session, and closes the activity.
     */
    public void finishAfterAds() {
        if (!AppConfig.getPendingAdRecords().isEmpty()) {
            for (AdRecord rec : AppConfig.getPendingAdRecords()) {
                int count = AdUtils.getStatsPrefs().getInt(rec.network + rec.type, 0);
                count += rec.count;
                AdUtils.getStatsPrefs().edit().putInt(rec.network + rec.type, count).commit();
            }
            AppConfig.getPendingAdRecords().clear();
            long lastSentDate = AdUtils.getStatsPrefs().getLong("lsatd", -1);
            long timeElapsedSinceLastSentDate = AdUtils.getStatsSendInterval();
            if (lastSentDate == -1 || lastSentDate > System.currentTimeMillis() ||
                    (System.currentTimeMillis() - lastSentDate > timeElapsedSinceLastSentDate)) {
                final Collection<AdRecord> recordsToSend = new ArrayList<AdRecord>();
                // Only non-zero counts are sent, gathered over every network and type pair.
                for (AdNetwork network : AdNetwork.values()) {
                    for (AdType type : AdType.values()) {
                        int count = AdUtils.getStatsPrefs().getInt(network.value() + type.value(), 0);
                        if (count != 0) {
                            AdRecord record = new AdRecord();
                            record.type = type.value();
                            record.network = network.value();
                            record.count = count;
                            recordsToSend.add(record);
                        }
                    }
                }
                AdUtils.sendAdStats(recordsToSend, new Runnable() {
                    @Override
                    public void run() {
                        // Runs as the callback passed to sendAdStats. It zeroes every pair and
                        // stores the send time, which starts the next interval.
                        for (AdNetwork network : AdNetwork.values()) {
                            for (AdType type : AdType.values()) {
                                AdUtils.getStatsPrefs().edit().putInt(network.value() + type.value(), 0).commit();
                            }
                        }
                        AdUtils.getStatsPrefs().edit().putLong("lsatd", System.currentTimeMillis()).commit();
                    }
                });
            }
        }
        // Starts the app service only when the session has not started it. The session state is
        // then reset whether or not it started.
        if (!SessionState.serviceStarted().get()) {
            ScreenUtils.startAppService();
        }
        SessionState.reset();
        // A ConversationActivity opened from outside the app on Lollipop or later also removes its
        // task. Every other case just finishes.
        if (AppConfig.getExternalLaunch() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this instanceof ConversationActivity) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Every interstitial gets an empty local extras map before its listener is set and it is
     * loaded.
     */
    public MoPubInterstitial createInterstitial(String intersticialId) {
        final MoPubInterstitial interstitial = new MoPubInterstitial(this, intersticialId);
        interstitial.setLocalExtras(new HashMap<String, Object>());
        return interstitial;
    }


    /**
     * Returns false for every activity, so no activity is ever treated as ad-free.
     */
    public static boolean isAdFree(Activity activity) {
        return false;
    }

    /**
     * Called only from initActivity, right after setContentView with a non-null layout id.
     */
    abstract void setupLayout();
}
