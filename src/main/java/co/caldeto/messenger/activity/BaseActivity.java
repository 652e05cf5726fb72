/*
 * Serves as the common base for the app's screens. It sets the theme before the window is built
 * and sends the user to a permissions screen when needed; otherwise it starts ad consent and ad
 * loading, then tints toolbars, controls and typefaces across the view tree. Ads come either as
 * one current ad in AdsState, bound once into adContainer by refreshAdContainer, or from per-mode
 * queues that loadAdIntoContainer drains on a repeating timer, with the container hidden in
 * landscape or while the keyboard is open. It also builds the options menu whose item ids
 * handleMenuAction switches on, and runs database backup and restore, with results returning
 * through onActivityResult. The static flags initialized and consentRequested are shared by every
 * instance in the process.
 */
package co.caldeto.messenger.activity;

import app.dialog.ChoiceDialog;
import app.dialog.ImageListDialog;

import app.pref.BaseListAdapter;
import app.pref.ListItemViewHolder;

import app.promo.popup.SwatchItem;
import app.promo.popup.SwatchPopup;

import res.R;

import app.store.RecordDao;

import strings.StringDecoder;

import app.util.AppUtils;
import app.util.MessageUtils;
import app.util.StatusBarStyler;
import app.util.TintStateDrawable;

import ads.AdsSetup;

import ads2.AdEntry;
import ads2.AdsState;
import ads2.CustomAd;
import ads2.ImageSpec;

import model.AdPlacement;
import model.AdPlacementKind;
import model.AdTimings;
import theme.ColorScheme;
import model.ListMode;
import model.PremiumSource;
import model.ThemeMode;

import callback.Action;
import callback.ItemCallback;

import errors.UserFacingException;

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
import android.graphics.drawable.Drawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.window.OnBackAnimationCallback;

import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.kyleduo.switchbutton.SwitchButton;

import customview.ColoredButton;
import customview.TransparentEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends BaseThemeActivity {

	/**
	 * Class-wide logger; each error path in this class writes through it, with messages taken from
	 * StringDecoder.
	 */
	static org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(StringDecoder.decode(-17595202349732L));

	/**
	 * Set true by showAdsForScreen and never cleared in this class. The consent callback's
	 * proceed() reads it and skips starting ads once any instance has reached the ad check;
	 * isInitialized exposes it.
	 */
	private static boolean initialized = false;

	/**
	 * Set inside the success callback of the request, not when the request is sent, so a second
	 * activity that gets here before that callback fires can issue the request again.
	 */
	private static boolean consentRequested = false;
	/**
	 * Read from AdsState once, when the instance is constructed; onPostCreate reads
	 * AdsState.getTypeface() afresh instead of using this field.
	 */
	Typeface typeface = AdsState.getTypeface();

	/**
	 * The view ads are bound into. loadAdIntoContainer and scheduleAdRefresh use it without a null
	 * check, so it must be set before they run.
	 */
	ViewGroup adContainer;
	private Integer titleResId;
	private Integer iconResId;
	SwatchPopup optionsMenu;
	ImageListDialog popupList;
	/**
	 * Assigned in onCreate or setupScreenWithTitle only on the path where no permissions screen is
	 * opened, so it stays null on an instance that was redirected there.
	 */
	SharedPreferences prefs;
	/**
	 * Created on the main thread in onCreate; background work in runWithProgress, pickBackupFile
	 * and onActivityResult posts its toasts and dialogs through it.
	 */
	Handler handler;
	/**
	 * Always false, because checkCompactLayout returns false for every activity.
	 */
	boolean usesCompactLayout;
	/**
	 * Stored by showAdAtPlacement once loading succeeds; showInterstitialOrClose uses it only when
	 * it is non-null.
	 */
	e1.a_2 interstitialAd;
	/**
	 * Set by refreshAdContainer and loadAdIntoContainer and never cleared in this class. It stops
	 * refreshAdContainer from binding a second ad, and it tells onConfigurationChanged to show the
	 * container again outside landscape.
	 */
	boolean adContainerShown;
	/**
	 * Set only by loadAdIntoContainer. onResume uses it to reload a queued ad when the screen
	 * returns, and while it is still false that method installs the keyboard watcher.
	 */
	boolean adContainerReady;
	/**
	 * True between onResume and onPause; loadAdIntoContainer draws nothing while it is false.
	 */
	boolean resumed;
	/**
	 * The keyboard state the insets listener last saw, so the listener acts only on a change from
	 * closed to open or from open to closed.
	 */
	boolean keyboardVisible = false;
	// set when the ad container was hidden because the keyboard opened
	boolean adHiddenByKeyboard = false;
	/**
	 * System UI flags captured in onCreate before StatusBarStyler runs; applyStatusBarTheme
	 * restores them for dark schemes below Android R.
	 */
	int defaultUiVisibility;
	/**
	 * Wall-clock milliseconds when the last queued ad was shown. Starting at 0 lets the first
	 * interval check in loadAdIntoContainer pass.
	 */
	long lastAdShownTime;
	/**
	 * Per-instance guard used by startAdsOnce. The launch-count path of initAdConsent calls
	 * initAds directly and leaves it false.
	 */
	private boolean adsStarted;

	/**
	 * Walks sourceDir depth first. It descends into readable subdirectories and adds any other
	 * entry whose name ends with one of two decoded suffixes. targetFiles is the TreeSet from
	 * pickBackupFile, whose comparator decides where each file sits, so the walk order does not
	 * matter.
	 */
	private static void collectBackupFiles(File sourceDir, Collection targetFiles) {
		File[] files = sourceDir.listFiles();

		for (File file : files) {
			if (file.isDirectory() && file.canRead()) {
				collectBackupFiles(file, targetFiles);
			} else if (file.getName().endsWith(StringDecoder.decode(-15537913014948L)) || file.getName().endsWith(
					StringDecoder.decode(-15559387851428L))) {
				targetFiles.add(file);
			}
		}
	}

	/**
	 * Runs when the native load in loadNativeAd fails. It fetches a custom ad, wraps it with the
	 * current time as the current AdsState ad, then posts refreshAdContainer to the content root's
	 * first child so the binding runs on the UI thread.
	 */
	private void cacheAdAndRefresh() {
		MessageUtils.fetchAdNoRetry((result) -> {
			AdEntry ad = new AdEntry((CustomAd) result, System.currentTimeMillis());
			AdsState.setCurrentAd((ad));
			ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
			root.getChildAt(0).post(new Runnable() {
				@Override
				public void run() {
					refreshAdContainer(true, false);
				}
			});
		}, null);
	}

	/**
	 * Touches every record through RecordDao, then reloads the list only when the host is
	 * MainActivity. Other hosts get only the touch, and handleMenuAction finishes them afterwards.
	 */
	private void clearSessionAndOpenMain(Activity activity) {
		RecordDao.getInstance().touchAll();

		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			mainActivity.reloadList();
		}
	}

	/**
	 * Returns true when this activity has been redirected to the permissions screen. Every
	 * permission from AdsState is checked, with no early exit. The redirect is skipped only if all
	 * are granted and the stored flag is true; for example, all granted but the flag never written
	 * (default false) still opens the screen. Below Android M it returns false.
	 */
	private boolean checkPermissionsRequired() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		} else {
			boolean hasPermissions = true;
			Iterator iterator = (AdsState.getPermissions()).iterator();

			while (iterator.hasNext()) {
				String permission = (String) iterator.next();
				if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					hasPermissions = false;
				}
			}

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean skipPermissions = prefs.getBoolean(StringDecoder.decode(-17505008036516L), false);
			if (hasPermissions && skipPermissions) {
				return false;
			} else {
				openPermissionsScreen();
				return true;
			}
		}
	}

	/**
	 * Returns false for every activity, so usesCompactLayout is always false.
	 */
	public static boolean checkCompactLayout(Activity activity) {
		return false;
	}

	private boolean isCompactLayout() {
		return checkCompactLayout(this);
	}

	/**
	 * Runs only on Android M and above. Outside the Amazon store AdsSetup is initialized first,
	 * and ads start only if MessageUtils.canShowAds(). A stored launch count below 9 starts ads at
	 * once without the consent request: 8 starts them directly, while 9 goes through the request
	 * below.
	 */
	private void initAdConsent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!AppUtils.isAmazonStore()) {
				AdsSetup.initialize(this);
			}

			if (MessageUtils.canShowAds()) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				long launchCount = prefs.getLong(StringDecoder.decode(-16950957255332L), 0);
				if (launchCount < 9) {
					initAds();
				} else {
					// Built on each call; consentInformation is final so that the anonymous
					// callbacks can read it.
					K1.d_2 consentInfo = (new K1.d_2.a_2()).b(false).a();
					final K1.c_2 consentInformation = K1.f_2.a(this);

					// consentRequested is static, so the request below is issued at most once per process
					// across all activities that reach here.
					if (!consentRequested) {
						// On success the flag is set, K1.f_2.b is called with a callback that runs
						// proceed(), and proceed() also runs right away. Whichever gets there with
						// consentInformation.a() true starts ads; startAdsOnce absorbs any second
						// call on the same instance.
						consentInformation.b(this, consentInfo, new K1.c_2.b_2() {
							@Override
							public void a() {
								BaseActivity.consentRequested = true;
								K1.f_2.b(BaseActivity.this, new K1.b_2.a_2() {
									@Override
									public void a(K1.e_2 consentFormError) {
										proceed();
									}
								});
								this.proceed();
							}

							void proceed() {
								// Both conditions are needed: consentInformation.a() must be true,
								// and no instance may have run showAdsForScreen yet, since
								// initialized is static.
								if (consentInformation.a() && !BaseActivity.initialized) {
									startAdsOnce();
								}

							}
						}, new K1.c_2.a_2() {
							// Request errors are ignored here; the check after the request still
							// starts ads when consentInformation.a() is already true.
							@Override
							public void a(K1.e_2 formError) {

							}
						});
					}

					// When consentInformation.a() is already true, ads start without waiting for
					// the callbacks; startAdsOnce keeps this from doubling with proceed().
					if (consentInformation.a()) {
						this.startAdsOnce();
					}
				}
			}

		}
	}

	/**
	 * Called from onPostCreate, after the subclass has set its content, so the recursive pass
	 * reaches the real layout. Toolbar tint, toolbar background shades, control tints and
	 * navigation bar color are applied in that order. A failure setting the navigation bar color
	 * is logged and leaves the earlier steps in place.
	 */
	protected void applyWindowTheme() {
		ColorScheme colors;
		// A pending scheme takes precedence over the current scheme. getToolbarIconColor,
		// applyToolbarColor and applyStatusBar make the same choice.
		if (AdsState.getPendingScheme() != null) {
			colors = AdsState.getPendingScheme();
		} else {
			colors = AdsState.getColorScheme();
		}

		this.applyToolbarColor();
		this.applyThemeColor(colors);
		applyThemeRecursive((ViewGroup) this.getWindow().getDecorView().getRootView(), colors);

		try {
			AppUtils.setNavigationBarColor(colors.getColor());
		} catch (Exception e) {
			LOG.error(StringDecoder.decode(-13884350605988L), e);
		}

	}

	/**
	 * Sets the typeface on each TextView, EditText included, and recurses into nested groups;
	 * other views are left unchanged.
	 */
	public static void applyTypefaceRecursive(ViewGroup parent, Typeface typeface) {
		for (int i = 0; i < parent.getChildCount(); ++i) {
			View child = parent.getChildAt(i);
			if (child instanceof EditText) {
				((EditText) child).setTypeface(typeface);
			} else if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				applyTypefaceRecursive((ViewGroup) child, typeface);
			}
		}

	}

	/**
	 * Recolors the first state child of each RelativeLayout child of toolbar_holder whose
	 * background is a StateListDrawable. That child must be a GradientDrawable or the cast fails.
	 * A missing toolbar_holder makes this a no-op.
	 */
	void applyLayoutColor(int color) {
		RelativeLayout toolbar = (RelativeLayout) this.findViewById(R.id.toolbar_holder);
		if (toolbar != null) {
			for (int i = 0; i < toolbar.getChildCount(); ++i) {
				View child = toolbar.getChildAt(i);
				if (child instanceof RelativeLayout) {
					RelativeLayout layout = (RelativeLayout) child;
					if (layout.getBackground() instanceof StateListDrawable) {
						StateListDrawable stateList = (StateListDrawable) layout.getBackground();
						GradientDrawable stateDrawable = (GradientDrawable) MessageUtils.getStateChild(stateList, 0);
						stateDrawable.setColor(color);
					}
				}
			}
		}

	}

	/**
	 * Same recoloring as applyLayoutColor, but on a given parent and with the color lightened
	 * first: saturation is scaled by 0.7 and value by 1.2. For example, HSV (210, 0.8, 0.5)
	 * becomes (210, 0.56, 0.6).
	 */
	void applyLayoutColorTo(int color, RelativeLayout parent) {
		if (parent != null) {
			float[] hsv = AppUtils.toHsv(color);
			hsv[1] *= 0.7F;
			hsv[2] *= 1.2F;
			color = Color.HSVToColor(hsv);

			for (int i = 0; i < parent.getChildCount(); ++i) {
				View child = parent.getChildAt(i);
				if (child instanceof RelativeLayout) {
					RelativeLayout layout = (RelativeLayout) child;
					if (layout.getBackground() instanceof StateListDrawable) {
						StateListDrawable stateList = (StateListDrawable) layout.getBackground();
						GradientDrawable stateDrawable = (GradientDrawable) MessageUtils.getStateChild(stateList, 0);
						stateDrawable.setColor(color);
					}
				}
			}
		}

	}

	/**
	 * The base scheme that matches the theme mode (LIGHT_BASE in LIGHT, DARK_BASE in DARK) gets
	 * its fixed accent color. Any other pairing gets the scheme color lightened with the same 0.7
	 * and 1.2 factors as applyLayoutColorTo.
	 */
	void applyThemeColor(ColorScheme scheme) {
		if (ThemeMode.LIGHT.equals(AdsState.getThemeMode()) && ColorScheme.LIGHT_BASE.equals(scheme)) {
			this.applyLayoutColor(ColorScheme.LIGHT_BASE_ACCENT.getColor());
		} else if (ThemeMode.DARK.equals(AdsState.getThemeMode()) && ColorScheme.DARK_BASE.equals(
				scheme)) {
			this.applyLayoutColor(ColorScheme.DARK_BASE_ACCENT.getColor());
		} else {
			float[] hsv = AppUtils.toHsv(scheme.getColor());
			hsv[1] *= 0.7F;
			hsv[2] *= 1.2F;
			this.applyLayoutColor(Color.HSVToColor(hsv));
		}

	}

	public void applyCurrentTheme() {
		this.applyNavigationBarTheme(AdsState.getThemeMode());
	}

	/**
	 * resumed must be set before loadAdIntoContainer runs, because that method draws nothing while
	 * it is false. Passing true bypasses the refresh interval, so returning to the screen tries to
	 * show a fresh queued ad.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
		if (this.adContainerReady) {
			this.loadAdIntoContainer(true);
		}

	}

	/**
	 * Cleared before super.onPause so that loadAdIntoContainer stops drawing as soon as the screen
	 * leaves the foreground.
	 */
	@Override
	protected void onPause() {
		this.resumed = false;
		super.onPause();
	}

	/**
	 * The ad callback set up in showAdAtPlacement and the fallback in showInterstitialOrClose both
	 * end the screen through this method.
	 */
	public void closeScreen() {
		this.finish();
	}

	/**
	 * Acts only when AppUtils.hasBackButton() is true and the toolbar's first child is an
	 * ImageView. That view gets a mutated back arrow tinted with getToolbarIconColor, so other
	 * users of the same drawable keep their color. The click listener is on the whole toolbar, not
	 * only on the icon.
	 */
	void setupBackButton() {
		if (AppUtils.hasBackButton()) {
			ViewGroup toolbar = (ViewGroup) this.findViewById(R.id.toolbar);
			if (toolbar != null && toolbar.getChildCount() > 0) {
				View child = toolbar.getChildAt(0);
				if (child instanceof ImageView) {
					ImageView backButton = (ImageView) child;
					Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp);
					backIcon.mutate();
					backIcon.setColorFilter(this.getToolbarIconColor(), PorterDuff.Mode.SRC_ATOP);
					backButton.setImageDrawable(backIcon);
					toolbar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BaseActivity.this.onBackPressed();
						}
					});
				}
			}
		}

	}

	/**
	 * Light schemes, as listed by AdsState.getLightSchemes, get the toolbar_critical color and all
	 * others get toolbar; the pending scheme is preferred, as in applyWindowTheme.
	 */
	protected int getToolbarIconColor() {
		ColorScheme colorScheme;
		if (AdsState.getPendingScheme() != null) {
			colorScheme = AdsState.getPendingScheme();
		} else {
			colorScheme = AdsState.getColorScheme();
		}

		return AdsState.getLightSchemes().contains(colorScheme) ? ContextCompat.getColor(AdsState.getAppContext(),
				R.color.toolbar_critical) : ContextCompat.getColor(AdsState.getAppContext(), R.color.toolbar);
	}

	/**
	 * Makes the same color choice as getToolbarIconColor and applies it to the icons and titles
	 * inside toolbar_holder.
	 */
	protected void applyToolbarColor() {
		ColorScheme colorScheme;
		if (AdsState.getPendingScheme() != null) {
			colorScheme = AdsState.getPendingScheme();
		} else {
			colorScheme = AdsState.getColorScheme();
		}

		int color = AdsState.getLightSchemes().contains(colorScheme) ? ContextCompat.getColor(
				AdsState.getAppContext(), R.color.toolbar_critical) : ContextCompat.getColor(AdsState
				.getAppContext(), R.color.toolbar);
		this.tintTopBar(color);
	}

	/**
	 * Takes the scheme from the caller instead of AdsState, then tints toolbar_holder with the
	 * same two-color rule.
	 */
	protected void applyTintForTheme(ColorScheme scheme) {
		if (AdsState.getLightSchemes().contains(scheme)) {
			this.tintTopBar(ContextCompat.getColor(AdsState.getAppContext(), R.color.toolbar_critical));
		} else {
			this.tintTopBar(ContextCompat.getColor(AdsState.getAppContext(), R.color.toolbar));
		}

	}

	/**
	 * Applies the same two-color rule to a given view, which tintViewIcons requires to be a
	 * RelativeLayout.
	 */
	protected void applyThemeTint(ColorScheme scheme, View toolbar) {
		if (AdsState.getLightSchemes().contains(scheme)) {
			this.tintViewIcons(ContextCompat.getColor(AdsState.getAppContext(), R.color.toolbar_critical),
					toolbar);
		} else {
			this.tintViewIcons(ContextCompat.getColor(AdsState.getAppContext(), R.color.toolbar), toolbar);
		}

	}

	private void tintTopBar(int color) {
		this.tintViewIcons(color, this.findViewById(R.id.toolbar_holder));
	}

	/**
	 * parent is cast to RelativeLayout, so any other non-null view throws ClassCastException. Only
	 * direct children are visited. A nested RelativeLayout has its first child tinted only if it
	 * is an ImageView, plain TextViews get the text color, EditTexts are skipped, and ImageViews
	 * get a source-atop filter. Drawables are mutated first so the filter stays on this view's
	 * copy, and each ImageView visited must have a drawable.
	 */
	protected void tintViewIcons(int color, View parent) {
		if (parent != null) {
			RelativeLayout holder = (RelativeLayout) parent;

			for (int i = 0; i < holder.getChildCount(); ++i) {
				View child = holder.getChildAt(i);
				ImageView imageView;
				if (child instanceof RelativeLayout) {
					View relativeLayout = ((RelativeLayout) child).getChildAt(0);
					if (relativeLayout != null && relativeLayout instanceof ImageView) {
						imageView = (ImageView) relativeLayout;
						imageView.getDrawable().mutate();
						imageView.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					}
				} else if (child instanceof TextView && !(child instanceof EditText)) {
					((TextView) child).setTextColor(color);
				} else if (child instanceof ImageView) {
					imageView = (ImageView) child;
					imageView.getDrawable().mutate();
					imageView.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				}
			}
		}

	}

	/**
	 * Builds the popup only when popup is null; callers keep the returned instance (onKeyDown
	 * stores it in optionsMenu), so later calls just toggle it. Because the popup is built once,
	 * conditional items such as archive reflect the state at first build. Item ids must match the
	 * case labels in handleMenuAction, which receives them through the listener.
	 */
	public SwatchPopup showOptionsMenu(SwatchPopup popup, final Activity activity) {
		if (popup == null) {
			SwatchPopup.OnSwatchSelectedListener listener = new SwatchPopup.OnSwatchSelectedListener() {
				@Override
				public void onSelected(SwatchItem item) {
					BaseActivity.this.handleMenuAction(item.getId(), activity);
				}
			};
			SwatchPopup menu = new SwatchPopup(activity, listener, activity.getLayoutInflater());
			menu.setShowIcons(true);
			// Items appear in the order they are added below.
			ArrayList items = new ArrayList();

			SwatchItem settingsItem = new SwatchItem();
			settingsItem.setTitle(activity.getString(R.string.settings));
			settingsItem.setIcon(R.drawable.ic_settings);
			settingsItem.setId(335799);
			items.add(settingsItem);

			SwatchItem reloadItem = new SwatchItem();
			reloadItem.setTitle(activity.getString(R.string.reload));
			reloadItem.setIcon(R.drawable.ic_reload);
			reloadItem.setId(3434667);
			items.add(reloadItem);

			SwatchItem trashItem = new SwatchItem();
			trashItem.setTitle(activity.getString(R.string.trash));
			trashItem.setIcon(R.drawable.ic_trash);
			trashItem.setId(3355857);
			items.add(trashItem);

			// Archive is added only for MainActivity, and only when it reports archived
			// conversations at build time.
			if (activity instanceof MainActivity && ((MainActivity) activity).hasArchivedConversations()) {
				SwatchItem archiveItem = new SwatchItem();
				archiveItem.setTitle(activity.getString(R.string.archive));
				archiveItem.setIcon(R.drawable.ic_archive);
				archiveItem.setId(546734322);
				items.add(archiveItem);
			}

			SwatchItem privateItem = new SwatchItem();
			privateItem.setTitle(activity.getString(R.string.private_conversations));
			privateItem.setIcon(R.drawable.ic_private);
			privateItem.setId(444444444);
			items.add(privateItem);

			SwatchItem blocklistItem = new SwatchItem();
			blocklistItem.setTitle(activity.getString(R.string.blocklist));
			blocklistItem.setIcon(R.drawable.ic_block);
			blocklistItem.setId(45645745);
			items.add(blocklistItem);

			SwatchItem backupItem = new SwatchItem();
			backupItem.setTitle(activity.getString(R.string.backup));
			backupItem.setIcon(R.drawable.save);
			backupItem.setId(334035036);
			items.add(backupItem);

			// Premium is offered only on a Play store build for non-premium users; the Amazon and
			// Huawei checks exclude those stores even when the Play check also passes.
			if (AppUtils.isGooglePlayStore() && !AppUtils.isAmazonStore() && !AppUtils.isHuaweiStore()
					&& !MessageUtils.isPremium()) {
				SwatchItem premiumItem = new SwatchItem();
				premiumItem.setTitle(activity.getString(R.string.premium));
				premiumItem.setIcon(R.drawable.ic_premium);
				premiumItem.setId(5643369);
				items.add(premiumItem);
			}

			// Requires a stored long above 0. It reads this.prefs, so it needs the path of
			// onCreate that does not redirect to the permissions screen.
			if (!AppUtils.isAmazonStore() && !AppUtils.isHuaweiStore()
					&& this.prefs.getLong(StringDecoder.decode(-14116278839972L), 0L) > 0L) {
				SwatchItem moreAppsItem = new SwatchItem();
				moreAppsItem.setTitle(activity.getString(R.string.more_apps));
				moreAppsItem.setIcon(R.drawable.ic_more_apps);
				moreAppsItem.setId(43643322);
				items.add(moreAppsItem);
			}

			// Rating is offered on Play, on Amazon, or when AdsState.isDebug() is true.
			if (AppUtils.isGooglePlayStore() || AppUtils.isAmazonStore() || AdsState.isDebug()) {
				SwatchItem rateItem = new SwatchItem();
				rateItem.setTitle(activity.getString(R.string.rate_app));
				rateItem.setIcon(R.drawable.ic_rate);
				rateItem.setId(33688677);
				items.add(rateItem);
			}

			// A failure while setting the items is logged, and the popup is still returned and
			// toggled.
			try {
				menu.setItems(items);
			} catch (Exception e) {
				LOG.error(StringDecoder.decode(-14146343611044L), e);
			}

			popup = menu;
		}

		// Toggles the popup: a showing popup is dismissed; otherwise it is shown anchored on the
		// first child of the content view.
		if (popup.isShowing()) {
			popup.dismiss();
		} else {
			popup.show((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		}

		return popup;
	}

	/**
	 * Order matters here. MessageUtils.initialize and setTheme come before super.onCreate so the
	 * theme is in place when the window is built, and defaultUiVisibility is read after
	 * super.onCreate but before StatusBarStyler changes it. When checkPermissionsRequired
	 * redirects, the activity is already finishing and nothing else is set up, prefs included. On
	 * API 36 and above, back gestures go to onBackPressed at priority 0, so the menu dismissal
	 * there applies to them too.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MessageUtils.initialize(this);

		int theme = AdsState.getThemeMode().getThemeRes();
		this.setTheme(theme);
		this.usesCompactLayout = this.isCompactLayout();

		super.onCreate(savedInstanceState);
		this.defaultUiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
		StatusBarStyler.styleStatusBar(this);
		this.handler = new Handler();

		if (this.checkPermissionsRequired()) {
			AdsState.setPermissionsScreenOpened(true);
		} else {
			// Only screens other than MainActivity set the other-screen flag in AdsState.
			if (!(this instanceof MainActivity)) {
				AdsState.setOtherScreenInFront(true);
			}

			this.applyStatusBar();
			this.applyCurrentTheme();
			this.initAdConsent();
			this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
			if (Build.VERSION.SDK_INT >= 36) {
				this.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, new OnBackAnimationCallback() {
					@Override
					public void onBackInvoked() {
						BaseActivity.this.onBackPressed();
					}
				});
			}
		}

	}

	/**
	 * Runs after the subclass's onCreate has set its content, so both passes walk the finished
	 * view tree; the typeface pass runs only when AdsState has a typeface.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.applyWindowTheme();
		if (AdsState.getTypeface() != null) {
			applyTypefaceRecursive((ViewGroup) this.getWindow().getDecorView().getRootView(), AdsState.getTypeface());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 82 is the hardware menu key
		if (keyCode == 82 && this instanceof MainActivity) {
			this.optionsMenu = this.showOptionsMenu(this.optionsMenu, this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A showing options menu consumes the back press; otherwise normal back handling runs.
	 */
	@Override
	public void onBackPressed() {
		SwatchPopup menu = this.optionsMenu;
		if (menu != null && menu.isShowing()) {
			this.optionsMenu.dismiss();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * A showing menu is dismissed and shown again so it is anchored to the content root after the
	 * change. Orientation 2 is landscape: the ad container is hidden and the method returns.
	 * Otherwise a container that was shown before becomes visible again.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		SwatchPopup menu = this.optionsMenu;
		if (menu != null && menu.isShowing()) {
			this.optionsMenu.dismiss();
			ViewGroup content = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
			this.optionsMenu.show(content);
		}

		if (this.getResources().getConfiguration().orientation == 2) {
			View container = this.adContainer;
			if (container != null) {
				container.setVisibility(View.GONE);
				return;
			}
		}

		if (this.adContainerShown) {
			View container = this.adContainer;
			if (container != null) {
				container.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds a loader for the decoded ad unit with three callbacks. A loaded native ad becomes the
	 * current AdsState ad, with its load time, and is bound through refreshAdContainer; e() falls
	 * back to cacheAdAndRefresh; and j() adds one to a counter. The choices placement is 1 (top
	 * right) for left-to-right layouts and 0 (top left) for right-to-left.
	 */
	void loadNativeAd() {
		new R0.f_2.a_2(this, StringDecoder.decode(-17337504311972L)).b(new NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
				AdEntry adEntry = new AdEntry(unifiedNativeAd, System.currentTimeMillis());
				AdsState.setCurrentAd((adEntry));
				BaseActivity.this.refreshAdContainer(true, false);
			}
		}).c(new R0.d_2() {
			@Override
			public void e(R0.m_2 error) {
				BaseActivity.this.cacheAdAndRefresh();
			}

			@Override
			public void j() {
				AdPlacement adNetwork = AdPlacement.ADMOB;
				ImageSpec adEntry = null;

				// Finds the first counter whose mimeType holds the ADMOB value and whose url holds
				// the NATIVE kind. The ImageSpec fields act as keys and height as the count; when
				// nothing matches, the event is not recorded.
				for (Iterator iterator = (AdsState.getAdCounters()).iterator(); iterator.hasNext(); ) {
					ImageSpec spec = (ImageSpec) iterator.next();
					if (adNetwork.value().equals(spec.mimeType) && AdPlacementKind.NATIVE
							.value().equals(spec.url)) {
						adEntry = spec;
						break;
					}
				}

				if (adEntry != null) {
					++adEntry.height;
				}

			}
		}).d((new NativeAdOptions.Builder())
				.setAdChoicesPlacement(!AppUtils.isRtlLayout() ? 1 : 0).build()).a().a((new R0.g_2.a_2()).k());
	}

	/**
	 * Guards initAds per instance, so the several consent callbacks start ads at most once for
	 * this activity.
	 */
	private void startAdsOnce() {
		if (!this.adsStarted) {
			this.adsStarted = true;
			this.initAds();
		}
	}

	void initAds() {
		// Runs on the MessageUtils executor. The test device setup applies only when
		// AdsState.isDebug() is true, and the completion callback schedules the ad check.
		MessageUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if (AdsState.isDebug()) {
					List testDeviceIds = Arrays.asList(new String[]{StringDecoder.decode(-19154275478180L)});
					MobileAds.b((new R0.t_2.a_2()).b(testDeviceIds).a());
					AdSettings.addTestDevice(StringDecoder.decode(-19296009398948L));
				}

				// On completion, scheduleAdCheck queues showAdsForScreen; the status argument is
				// not inspected.
				MobileAds.a(BaseActivity.this, new X0.c_2() {
					@Override
					public void a(X0.b_2 initializationStatus) {
						BaseActivity.this.scheduleAdCheck();
					}
				});
			}
		});
	}

	/**
	 * Runs the action through AppUtils.dispatchAction and returns true without waiting for it.
	 * Each case starts the matching screen or helper. After any id, including one with no case, a
	 * host other than MainActivity is finished, so a menu opened from another screen closes that
	 * screen.
	 */
	public boolean handleMenuAction(final int itemId, final Activity host) {
		AppUtils.dispatchAction(new Action() {
			@Override
			public void run() {
				Intent intent;
				switch (itemId) {
					case 3355857:
						intent = new Intent(host, TrashActivity.class);
						host.startActivityForResult(intent, 7000000);
						break;
					case 3434667:
						BaseActivity.this.clearSessionAndOpenMain(host);
						break;
					case 5643369:
						BaseActivity.openPremium(host);
						break;
					case 33688677:
						BaseActivity.openRateApp(host);
						break;
					case 43643322:
						BaseActivity.openMoreApps(host);
						break;
					case 45645745:
						intent = new Intent(host, BlocklistActivity.class);
						host.startActivityForResult(intent, 0);
						break;
					case 56643273:
						BaseActivity.shareApp(host);
						break;
					// The backup item opens showThemeChooser, which offers save and restore
					// entries.
					case 334035036:
						BaseActivity.this.showThemeChooser();
						break;
					case 335799:
						intent = new Intent(host, SettingsActivity.class);
						host.startActivityForResult(intent, 436436734);
						break;
					case 444444444:
						intent = new Intent(host, PrivateConversationsActivity.class);
						host.startActivity(intent);
						break;
					case 546734322:
						intent = new Intent(host, ArchiveActivity.class);
						host.startActivity(intent);
				}

				if (!(host instanceof MainActivity)) {
					host.finish();
				}

			}
		});
		return true;
	}

	/**
	 * Delays showAdsForScreen by 90 ms on the root view, and logs any exception it throws instead
	 * of letting it propagate out of the posted task.
	 */
	void scheduleAdCheck() {
		View rootView = this.getWindow().getDecorView().getRootView();
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					BaseActivity.this.showAdsForScreen();
				} catch (Exception e) {
					BaseActivity.LOG.error(StringDecoder.decode(-6655920646820L), e);
				}

			}
		}, 90L);
	}

	/**
	 * Decides which ads each screen gets. initialized is set first, so from here on the consent
	 * callbacks in any instance stop starting ads. MainActivity, but not ArchiveActivity, gets
	 * showBannerAd once a stored count reaches 7, a queue fill chosen by preferences, and a native
	 * refresh.
	 */
	private void showAdsForScreen() {
		initialized = true;
		if (this instanceof MainActivity && !(this instanceof ArchiveActivity)) {
			final MainActivity mainActivity = (MainActivity) this;
			if (this.prefs.getLong(StringDecoder.decode(-16976727059108L), 0) >= 7) {
				this.showBannerAd();
			}

			// When this flag is set, both the adapter's own mode and the CONVERSATIONS queue are
			// filled. Otherwise, if the second flag (default true) holds, the BANNER queue is
			// filled and its completion starts the repeating refresh.
			if (this.prefs.getBoolean(StringDecoder.decode(-17002496862884L), false)) {
				BaseListAdapter adapter = mainActivity.adapter;
				if (adapter != null) {
					MessageUtils.fillAdQueue(adapter.getColorScheme(), new Runnable() {
						@Override
						public void run() {
							mainActivity.adapter.clearPending();
						}
					}, mainActivity.composeButton);
				}

				MessageUtils.fillAdQueue(ListMode.CONVERSATIONS, null, mainActivity.composeButton);
			} else if (this.prefs.getBoolean(StringDecoder.decode(-17019676732068L), true)) {
				// The completion shows a queued ad and then starts scheduleAdRefresh, which needs
				// adContainer to be set.
				MessageUtils.fillAdQueue(ListMode.BANNER, new Runnable() {
					@Override
					public void run() {
						BaseActivity.this.refreshAds();
						BaseActivity.this.scheduleAdRefresh();
					}
				}, this.getWindow().getDecorView().getRootView());
			}

			this.refreshAdIfNeeded();
		}

		// This is a separate if, not an else, so it is evaluated after the MainActivity block for
		// every screen.
		if (this instanceof ConversationActivity) {
			final ConversationActivity conversationActivity = (ConversationActivity) this;
			this.refreshAdIfNeeded();
			this.showBannerAd();
			if (this.prefs.getBoolean(StringDecoder.decode(-17041151568548L), false) && conversationActivity
					.messageAdapter != null) {
				MessageUtils.fillAdQueue(conversationActivity.messageAdapter.getColorScheme(), new Runnable() {
					@Override
					public void run() {
						conversationActivity.messageAdapter.clearPending();
					}
				}, conversationActivity.subtitleView);
			}
		} else if (this instanceof BlocklistActivity) {
			final BlocklistActivity blocklistActivity = (BlocklistActivity) this;
			this.showBannerAd();
			if (this.prefs.getBoolean(StringDecoder.decode(-17058331437732L), false)) {
				MessageUtils.fillAdQueue((ListMode.BLOCKLIST), new Runnable() {
					@Override
					public void run() {

						if (blocklistActivity.contactsAdapter != null) {
							(blocklistActivity.contactsAdapter).clearPending();
						}

						if (blocklistActivity.messagesAdapter != null) {
							(blocklistActivity.messagesAdapter).clearPending();
						}

						if (blocklistActivity.numbersAdapter != null) {
							(blocklistActivity.numbersAdapter).clearPending();
						}

					}
				}, blocklistActivity.rootView);
			}
		} else if (this instanceof RecentMessagesActivity || this instanceof ContactsActivity || this instanceof ListEntryActivity || this instanceof MoreOptionsActivity || this instanceof LockActivity || this instanceof BlockedMessageContentActivity || this instanceof BubbleShapeActivity || this instanceof ColorChooserActivity || this instanceof FontActivity || this instanceof FontSizeActivity || this instanceof GroupColorsActivity || this instanceof ImageInfoActivity || this instanceof InfoActivity || this instanceof MaximumMmsMessageSizeActivity || this instanceof MoveToFolderActivity || this instanceof SortActivity || this instanceof TextColorActivity || this instanceof RingtoneActivity || this instanceof SendingDelayActivity) {
			// Fills the banner queue unless the first flag is set, and only if one of the next two
			// holds. The third defaults to true, so with none of the three stored the fill
			// happens: not false, and (false or true).
			if (!this.prefs.getBoolean(StringDecoder.decode(-17075511306916L), false) && (this.prefs.getBoolean(StringDecoder.decode(-17101281110692L), false) || this.prefs.getBoolean(StringDecoder.decode(-17118460979876L), true))) {

				MessageUtils.fillAdQueue(ListMode.BANNER, new Runnable() {
					@Override
					public void run() {
						BaseActivity.this.refreshAds();
					}
				}, this.adContainer);
			}
		}

		// These screens, ArchiveActivity included, get the showBannerAd load in addition to any
		// branch above.
		if (this instanceof SettingsActivity || this instanceof TrashActivity || this instanceof ArchiveActivity || this instanceof PrivateConversationsActivity) {
			this.showBannerAd();
		}

	}

	/**
	 * Passes always=true, which lets any screen bind the current ad, not only the screens listed
	 * in refreshAdContainer.
	 */
	void refreshAdContainerAlways() {
		this.refreshAdContainer(true, true);
	}

	/**
	 * The name the screens call refreshAdContainerAlways by.
	 */
	void refreshAdContainerNow() {
		this.refreshAdContainerAlways();
	}

	/**
	 * Binds the single current ad from AdsState into adContainer at most once per instance. It
	 * runs only when the screen is listed or always is true, adContainerShown is still false,
	 * MessageUtils.shouldShowAdsPrompt allows it, and a current ad exists. force only decides
	 * whether the keyboard watcher is installed.
	 */
	void refreshAdContainer(boolean force, boolean always) {
		if ((this instanceof BlockedMessageContentActivity || this instanceof BlocklistActivity || this instanceof BubbleShapeActivity || this instanceof ColorChooserActivity || this instanceof ContactsActivity || this instanceof ChooseContactToWriteMessageToActivity || this instanceof ContactsSelectionActivity || this instanceof FontActivity || this instanceof FontSizeActivity || this instanceof GroupColorsActivity || this instanceof ImageInfoActivity || this instanceof InfoActivity || this instanceof ListEntryActivity || this instanceof LockActivity || this instanceof MaximumMmsMessageSizeActivity || this instanceof MoreOptionsActivity || this instanceof MoveToFolderActivity || this instanceof RecentMessagesActivity || this instanceof RingtoneActivity || this instanceof SendingDelayActivity || this instanceof SettingsActivity || this instanceof SortActivity || this instanceof TextColorActivity || always) && !this.adContainerShown && MessageUtils.shouldShowAdsPrompt(this) && AdsState.getCurrentAd() != null) {
			if (this.adContainer != null) {
				this.adContainer.setVisibility(View.VISIBLE);
				int width = AppUtils.getScreenMetrics().widthPixels;
				int height = AppUtils.getScreenMetrics().heightPixels;
				if (this.getResources().getConfiguration().orientation != 2) {
					// Outside landscape, the container height becomes three quarters of the screen
					// width; on a 1080 px wide screen that is 810 px.
					this.adContainer.getLayoutParams().height = (int) ((float) width * 0.75F);
				}

				// A native ad takes priority over a custom one.
				if (AdsState.getCurrentAd() != null && AdsState.getCurrentAd().nativeAd != null) {
					AppUtils.bindNativeAdTo((AdsState.getCurrentAd()).nativeAd, this.adContainer);
				} else if ((AdsState.getCurrentAd()).customAd != null) {
					AppUtils.bindCustomAdTo((AdsState.getCurrentAd()).customAd, this.adContainer);
				}

				// The ad is used up here. Clearing it before refreshAdIfNeeded makes that call
				// start loading the next native ad instead of binding this one again.
				AdsState.setCurrentAd(null);
				this.refreshAdIfNeeded();
				if (force) {
					this.watchKeyboardVisibility();
				}

				// Set last, after binding; from here on the entry test fails for this instance.
				this.adContainerShown = true;
			}
		}

	}

	public void showBannerAd() {
		this.showAdAtPlacement(StringDecoder.decode(-17170000587428L));
	}

	/**
	 * Loads only when MessageUtils.shouldShowRateDialog() is true. On success the loaded object
	 * gets its callbacks and is stored in interstitialAd; load errors are ignored and leave the
	 * field as it was.
	 */
	public void showAdAtPlacement(String adUnitId) {
		if (MessageUtils.shouldShowRateDialog()) {
			e1.a_2.b(this, adUnitId, (new R0.g_2.a_2()).k(),
					new e1.b_2() {
						ImageSpec adEntry;

						@Override
						public void a(R0.m_2 error) {
						}

						@Override
						public void b(e1.a_2 interstitialAd) {
							this.bindAd(interstitialAd);
						}

						// e() adds a new ADMOB INTERSTITIAL counter with width 1 and keeps it in
						// adEntry; a() then adds one to that entry's height, so a() relies on e()
						// having run first for the same ad. b() closes the screen, after a 360 ms
						// delay on MainActivity.
						void bindAd(e1.a_2 interstitialAd) {
							interstitialAd.c(new R0.l_2() {
								@Override
								public void a() {
									++adEntry.height;
								}

								@Override
								public void b() {
									BaseActivity activity = BaseActivity.this;
									if (activity instanceof MainActivity) {
										View content = activity.getWindow().getDecorView().findViewById(
												android.R.id.content);
										content.postDelayed(new Runnable() {
											@Override
											public void run() {
												BaseActivity.this.closeScreen();
											}
										}, 360L);
									} else {
										activity.closeScreen();
									}

								}

								@Override
								public void c(R0.b_2 adError) {
									super.c(adError);
								}

								@Override
								public void e() {
									adEntry = new ImageSpec();
									adEntry.url = (AdPlacementKind.INTERSTITIAL.value());
									adEntry.mimeType = (AdPlacement.ADMOB.value());
									adEntry.width = 1;
									AdsState.getAdCounters().add(adEntry);
								}
							});
							BaseActivity.this.interstitialAd = interstitialAd;
						}
					});
		}
	}

	/**
	 * The name most screens call showInterstitialOrClose by.
	 */
	void showInterstitialOrFinish() {
		this.showInterstitialOrClose();
	}

	/**
	 * With a loaded object and approval from shouldShowRateDialog, e(this) is called and the
	 * current time is stored under a decoded key. The screen is then closed by the b() callback
	 * registered in showAdAtPlacement, not here. Otherwise the screen closes at once.
	 */
	void showInterstitialOrClose() {
		if (this.interstitialAd != null && MessageUtils.shouldShowRateDialog()) {
			this.interstitialAd.e(this);
			this.prefs.edit().putLong(StringDecoder.decode(-17139935816356L), System.currentTimeMillis()).apply();
			return;
		}
		this.closeScreen();
	}

	/**
	 * Acts only when ads may be prompted. With no current ad it starts a native load, whose
	 * success binds through refreshAdContainer; an existing ad is bound directly.
	 */
	public void refreshAdIfNeeded() {
		if (MessageUtils.shouldShowAdsPrompt(this)) {
			if (AdsState.getCurrentAd() == null) {
				this.loadNativeAd();
			} else {
				this.refreshAdContainer(true, false);
			}

		}
	}

	/**
	 * Each run posts the next one, so a single call starts a refresh that repeats every
	 * AdTimings.REFRESH_INTERVAL; adContainer must be non-null when this is called.
	 */
	public void scheduleAdRefresh() {
		this.adContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseActivity.this.refreshAds();
				BaseActivity.this.scheduleAdRefresh();
			}
		}, AdTimings.REFRESH_INTERVAL);
	}

	/**
	 * With no layout id, nothing is inflated and setupViews is not called; the subclass sets its
	 * own content.
	 */
	protected void setupScreen(Bundle savedInstanceState, Integer title, Integer icon) {
		this.setupScreenWithTitle(savedInstanceState, (Integer) null, title, icon);
	}

	/**
	 * Repeats the steps of onCreate and calls BaseThemeActivity.onCreate itself, so it takes the
	 * place of BaseActivity.onCreate. The title and icon ids are stored before setContentView
	 * because setContentView triggers onContentChanged, which reads them. setupViews runs only
	 * after the layout is set.
	 */
	protected void setupScreenWithTitle(Bundle savedInstanceState, Integer getLayoutRes, Integer title, Integer icon) {
		MessageUtils.initialize(this);
		int theme = AdsState.getThemeMode().getThemeRes();
		this.setTheme(theme);
		this.isCompactLayout();
		super.onCreate(savedInstanceState);
		this.defaultUiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
		StatusBarStyler.styleStatusBar(this);
		this.handler = new Handler();
		if (this.checkPermissionsRequired()) {
			AdsState.setPermissionsScreenOpened(true);
		} else {
			if (!(this instanceof MainActivity)) {
				AdsState.setOtherScreenInFront(true);
			}

			this.applyStatusBar();
			this.applyCurrentTheme();
			this.initAdConsent();
			this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
			this.titleResId = title;
			this.iconResId = icon;
			if (getLayoutRes != null) {
				this.setContentView(getLayoutRes);
				this.setupViews();
			}

			if (Build.VERSION.SDK_INT >= 36) {
				this.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, new OnBackAnimationCallback() {
					@Override
					public void onBackInvoked() {
						BaseActivity.this.onBackPressed();
					}
				});
			}
		}

	}

	/**
	 * Feature 7 is Window.FEATURE_CUSTOM_TITLE. The custom_title layout must supply header_text,
	 * and the content must supply toolbar_icon whenever an icon id is set.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (this.titleResId != null) {
			this.getWindow().setFeatureInt(7, R.layout.custom_title);
			TextView headerView = (TextView) this.findViewById(R.id.header_text);
			headerView.setText(this.titleResId);
		}

		if (this.iconResId != null) {
			ImageView imageView = (ImageView) this.findViewById(R.id.toolbar_icon);
			imageView.setImageDrawable(this.getResources().getDrawable(this.iconResId));
		}

	}

	/**
	 * Subclasses find and wire their views here; setupScreenWithTitle calls it right after
	 * setContentView.
	 */
	abstract void setupViews();

	public static void postAction(Action action) {
		AppUtils.dispatchAction(action);
	}

	public static void showMessage(int messageId) {
		AppUtils.showMessageResource(messageId);
	}

	public static void showToast(int messageId) {
		AppUtils.showToastMessage(messageId);
	}

	static void openMoreApps(Activity host) {
		Intent intent = new Intent(host, MoreAppsActivity.class);
		host.startActivity(intent);
	}

	/**
	 * Offers save and restore as labelled entries, kept in insertion order by the LinkedHashMap.
	 * The callback compares the chosen label with the same string resources to pick openFilePicker
	 * or pickBackupFile. The dialog is anchored on adContainer.
	 */
	private void showThemeChooser() {
		LinkedHashMap popupItems = new LinkedHashMap();
		popupItems.put(this.getString(R.string.txt_show_picker_to_save_file), this.getResources().getDrawable(R.drawable.save));
		popupItems.put(this.getString(R.string.restore_from_backup), this.getResources().getDrawable(R.drawable.ic_restore));
		ItemCallback<String> callback = new ItemCallback<String>() {
			@Override
			public void onItemSelected(String item) {
				if (item.equals(BaseActivity.this.getString(R.string.txt_show_picker_to_save_file))) {
					BaseActivity.this.openFilePicker();
				}

				if (item.equals(BaseActivity.this.getString(R.string.restore_from_backup))) {
					BaseActivity.this.pickBackupFile();
				}

			}
		};
		this.popupList = new ImageListDialog(this.adContainer, popupItems, callback, true);
		this.popupList.applyTint();
	}

	/**
	 * Formats the package name into a link with a decoded format under Locale.ENGLISH, inserts it
	 * into txt_install_text, and offers the text through a chooser titled title_share.
	 */
	static void shareApp(Activity host) {
		String subject = host.getString(R.string.subject);
		String url = String.format(Locale.ENGLISH, StringDecoder.decode(-15585157655204L), host.getPackageName());
		String text = host.getString(R.string.txt_install_text, url);
		Intent intent = new Intent(StringDecoder.decode(-15907280202404L));
		intent.setType(StringDecoder.decode(-16023244319396L));
		intent.putExtra(StringDecoder.decode(-16070488959652L), subject);
		intent.putExtra(StringDecoder.decode(-16195043011236L), text);
		host.startActivity(Intent.createChooser(intent, host.getString(R.string.title_share)));
	}

	static void openRateApp(Activity host) {
		try {
			// 97200000 ms is 27 hours. The three preference writes happen only when reminders
			// apply and that long has passed since AdsState.getFirstLaunchTime().
			if (AppUtils.isReminderEligible() && System.currentTimeMillis() - AdsState.getFirstLaunchTime() > 97200000L) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
				prefs.edit().putBoolean(StringDecoder.decode(-16362546735780L), true).apply();
				prefs.edit().putLong(StringDecoder.decode(-16388316539556L), System.currentTimeMillis()).apply();
				prefs.edit().putLong(StringDecoder.decode(-16418381310628L), 0L).apply();
			}

			// The store URL follows the build's store, checked in the order Amazon, Huawei, Play;
			// when none matches, url stays null. Any exception from parsing or starting the intent
			// ends in the err_access_library toast.
			String packageName = host.getPackageName();
			String url = null;
			if (AppUtils.isAmazonStore()) {
				url = String.format(StringDecoder.decode(-16448446081700L), packageName);
			} else if (AppUtils.isHuaweiStore()) {
				url = String.format(StringDecoder.decode(-16555820264100L), packageName);
			} else if (AppUtils.isGooglePlayStore()) {
				url = String.format(StringDecoder.decode(-16736208890532L), packageName);
			}

			Intent intent = new Intent(StringDecoder.decode(-16834993138340L), Uri.parse(url));
			host.startActivity(intent);
		} catch (Exception e) {
			showToast(R.string.err_access_library);
		}

	}

	/**
	 * 291600000 ms is 81 hours. When reminders apply and that long has passed since first launch,
	 * the current time is stored under a decoded key. The premium screen is then started in every
	 * case, tagged with the MENU source, for request code 44457665.
	 */
	public static void openPremium(Activity host) {
		if (AppUtils.isReminderEligible() && System.currentTimeMillis() - AdsState.getFirstLaunchTime() > 291600000L) {
			PreferenceManager.getDefaultSharedPreferences(host).edit().putLong(StringDecoder.decode(-16306712160932L), System.currentTimeMillis()).apply();
		}

		Intent intent = new Intent(host, PremiumActivity.class);
		intent.putExtra(StringDecoder.decode(-16345366866596L), PremiumSource.MENU.value());
		host.startActivityForResult(intent, 44457665);
	}

	/**
	 * From Lollipop on, an activity is started for request code 12400000 with a type and a boolean
	 * extra, starting at the saved folder URI when one is stored; onActivityResult handles the
	 * chosen document. Earlier versions ask for confirmation, then scan storage on a background
	 * thread.
	 */
	void pickBackupFile() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(StringDecoder.decode(-14953797462692L));
			intent.setType(StringDecoder.decode(-15108416285348L));
			intent.putExtra(StringDecoder.decode(-15215790467748L), true);
			String uri = this.prefs.getString(StringDecoder.decode(-15370409290404L), null);
			if (uri != null) {
				Uri directoryUri = Uri.parse(uri);
				intent.putExtra(StringDecoder.decode(-15387589159588L), androidx.documentfile.provider.DocumentFile.fromTreeUri(this, directoryUri).getUri());
			}

			this.startActivityForResult(intent, 12400000);
		} else {
			AppUtils.showConfirmDialog(R.string.restore_from_backup, R.string.txt_restore_db, new Action() {
				@Override
				public void run() {
					final ProgressDialog progressDialog = new ProgressDialog(BaseActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.show();
					// A one-off executor: shutdown right after execute lets the submitted task
					// finish and then releases the thread.
					ExecutorService executor = Executors.newSingleThreadExecutor();
					executor.execute(new Runnable() {
						@Override
						public void run() {
							try {
								// Candidate roots are the primary external directory when it is
								// emulated, plus the directories from
								// AppUtils.getExternalStorageDirs.
								List rootPaths = new ArrayList();
								if (Environment.isExternalStorageEmulated()) {
									rootPaths.add(Environment.getExternalStorageDirectory());
								}

								rootPaths.addAll(AppUtils.getExternalStorageDirs(BaseActivity.this));
								ListIterator pathIterator = rootPaths.listIterator();

								// Filters the roots first. The inner loop passes over readable
								// entries and exits on a null, missing or unreadable one, which is
								// then removed. When the iterator runs out, the scan below starts
								// and ends with return.
								while (true) {
									File file;
									do {
										if (!pathIterator.hasNext()) {
											// Every root was removed, so there is nowhere to look.
											if (rootPaths.isEmpty()) {
												throw new UserFacingException(R.string.err_sd_not_available);
											}

											// newest backups first
											TreeSet<File> files = new TreeSet<File>(new Comparator<File>() {
												// Never returns 0, so files with equal modification
												// times are both kept instead of being treated as
												// duplicates; newer times sort first.
												private int compareFiles(File f1, File f2) {
													long lastModified1 = f1.lastModified();
													long lastModified2 = f2.lastModified();
													return lastModified2 < lastModified1 ? -1 : 1;
												}

												@Override
												public int compare(File file1, File file2) {
													return this.compareFiles(file1, file2);
												}
											});
											Iterator rootIterator = rootPaths.iterator();

											while (rootIterator.hasNext()) {
												Object rootPath = rootIterator.next();
												BaseActivity.collectBackupFiles((File) rootPath, files);
											}

											// No matching file was found in any root.
											if (files.isEmpty()) {
												throw new UserFacingException(R.string.err_backup_not_found);
											}

											final List sortedFiles = new ArrayList(files);
											final List fileNames = new ArrayList();
											Iterator fileIterator = sortedFiles.iterator();

											while (fileIterator.hasNext()) {
												File backupFile = (File) fileIterator.next();
												fileNames.add(backupFile.getName());
											}

											// Choosing an entry imports that file, reports
											// success, finishes this screen and starts
											// MainActivity. The indices match because fileNames
											// was built from sortedFiles in the same order.
											final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													MessageUtils.importDatabase((File) sortedFiles.get(which));
													AppUtils.showMessageResource(R.string.db_restore_msg);
													BaseActivity.this.finish();
													Intent intent = new Intent(BaseActivity.this, MainActivity.class);
													BaseActivity.this.startActivity(intent);
												}
											};
											// The chooser is shown on the main thread through
											// handler, after the progress dialog is dismissed.
											BaseActivity.this.handler.post(new Runnable() {
												@Override
												public void run() {
													progressDialog.dismiss();
													new ChoiceDialog(fileNames, listener, BaseActivity.this.getString(
															R.string.txt_choose_backup), BaseActivity.this);
												}
											});
											return;
										}

										file = (File) pathIterator.next();
									} while (file != null && file.exists() && file.canRead());

									pathIterator.remove();
								}
							} catch (final UserFacingException e) {
								// A UserFacingException carries a string resource that is shown as
								// a toast; any other exception is logged and reported with
								// err_access_library.
								BaseActivity.this.handler.post(new Runnable() {
									@Override
									public void run() {
										AppUtils.showToastMessage(e.getMessageResId());
									}
								});
							} catch (Exception e) {
								BaseActivity.LOG.error(StringDecoder.decode(-11479168920228L));
								BaseActivity.this.handler.post(new Runnable() {
									@Override
									public void run() {
										AppUtils.showToastMessage(R.string.err_access_library);
									}
								});
							} finally {
								// The progress dialog is dismissed on every exit, including the
								// return after the chooser is posted.
								progressDialog.dismiss();
							}

						}
					});
					executor.shutdown();
				}
			}, this);
		}

	}

	/**
	 * Shows the next queued BANNER ad in a container 67 dp tall. The first call installs the
	 * keyboard watcher, and every call marks the container shown and ready. Expired entries are
	 * pruned before polling. A new ad is drawn only while resumed, and only if animate is true or
	 * AdTimings.REFRESH_INTERVAL has passed since lastAdShownTime. animate has no effect beyond
	 * that bypass and is passed on to the retry.
	 */
	private void loadAdIntoContainer(final boolean animate) {
		int height = (int) AppUtils.dpToPx(67.0F, this);
		this.adContainer.getLayoutParams().height = height;
		if (!this.adContainerReady) {
			this.watchKeyboardVisibility();
		}

		this.adContainerShown = true;
		this.adContainerReady = true;
		Map queueMap = AdsState.getQueueByType();
		ListMode adListMode = ListMode.BANNER;
		Queue adQueue = (Queue) queueMap.get(adListMode);
		MessageUtils.pruneExpiredAds(adQueue, this.adContainer);
		if (this.resumed && (System.currentTimeMillis() - this.lastAdShownTime >= AdTimings.REFRESH_INTERVAL || animate)) {
			final AdEntry adEntry = (AdEntry) adQueue.poll();
			// An empty queue triggers a fill whose completion calls this method again with the
			// same animate value.
			if (adEntry == null) {
				MessageUtils.fillAdQueue(adListMode, new Runnable() {
					@Override
					public void run() {
						BaseActivity.this.loadAdIntoContainer(animate);
					}
				}, this.adContainer);
			} else {
				this.lastAdShownTime = System.currentTimeMillis();
				// Orientation 1 is portrait; in landscape the ad is still bound, but the
				// container's visibility is left as it is.
				if (this.getResources().getConfiguration().orientation == 1) {
					this.adContainer.setVisibility(View.VISIBLE);
				}

				this.adContainer.removeAllViews();
				View resourceId = this.getLayoutInflater().inflate(adListMode.getLayoutRes(), null);
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the ad view takes the full width
				// and the height of its content.
				this.adContainer.addView(resourceId, -1, -2);
				ListItemViewHolder viewHolder = new ListItemViewHolder(this.adContainer);
				if (adEntry.nativeAd != null) {
					AppUtils.bindNativeAd(adEntry.nativeAd, viewHolder);
				} else if (adEntry.customAd != null) {
					AppUtils.bindCustomAd(adEntry.customAd, viewHolder);
				}

				Queue refreshedQueue = (Queue) AdsState.getQueueByType().get(adListMode);
				// Refills when fewer than 4 ads remain; with 3 left after this poll, prefetchAds
				// runs.
				if (refreshedQueue.size() < 4) {
					MessageUtils.prefetchAds(adListMode, this.adContainer);
				}

			}
		}
	}

	/**
	 * Sets an insets listener on the content view, replacing any listener set by an earlier call.
	 * Insets are returned unchanged, so children still receive them. For example, a 2000 px tall
	 * root needs an IME inset above 540 px to count as open.
	 */
	void watchKeyboardVisibility() {
		final View rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
				// the keyboard is treated as open once it covers more than 27% of the screen
				if (windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom > rootView.getRootView().getHeight() * 0.27F) {
					if (!BaseActivity.this.keyboardVisible) {
						View container = BaseActivity.this.adContainer;
						if (container != null && container.getVisibility() == View.VISIBLE) {
							BaseActivity.this.adHiddenByKeyboard = true;
							BaseActivity.this.adContainer.setVisibility(View.GONE);
						}
					}
					BaseActivity.this.keyboardVisible = true;
					return windowInsets;
				}

				// When the keyboard closes, a container it hid comes back after 180 ms, but only
				// in portrait; in landscape the flag stays set and the container stays hidden.
				if (BaseActivity.this.keyboardVisible) {
					if (BaseActivity.this.adHiddenByKeyboard && BaseActivity.this.getResources().getConfiguration().orientation == 1) {
						View container = BaseActivity.this.adContainer;
						if (container != null) {
							BaseActivity.this.adHiddenByKeyboard = false;
							container.postDelayed(new Runnable() {
								@Override
								public void run() {
									BaseActivity.this.adContainer.setVisibility(View.VISIBLE);
								}
							}, 180L);
						}
					}
					BaseActivity.this.keyboardVisible = false;
				}
				return windowInsets;
			}
		});
	}

	/**
	 * Light schemes ask for dark status bar icons: through the insets controller from Android R,
	 * or below R by OR-ing flag 8192 (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) into the current flags.
	 * Dark schemes below R restore defaultUiVisibility instead of clearing only that flag.
	 */
	public void applyStatusBarTheme(ColorScheme colorScheme) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = this.getWindow();
			// FLAG_TRANSLUCENT_STATUS is cleared, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added,
			// which setStatusBarColor needs to take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(colorScheme.getColor());
			if (AdsState.getLightSchemes().contains(colorScheme)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
				} else {
					View decorView = this.getWindow().getDecorView();
					decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(false);
			} else {
				View decorView = this.getWindow().getDecorView();
				decorView.setSystemUiVisibility(this.defaultUiVisibility);
			}
		}

	}

	/**
	 * Uses the pending scheme when one is set, as the other theme methods do.
	 */
	void applyStatusBar() {
		ColorScheme colorScheme;
		if (AdsState.getPendingScheme() != null) {
			colorScheme = AdsState.getPendingScheme();
		} else {
			colorScheme = AdsState.getColorScheme();
		}

		this.applyStatusBarTheme(colorScheme);
	}

	/**
	 * Passes this activity's class name, forwards one boolean extra from the incoming intent only
	 * when it is true, then finishes this activity.
	 */
	void openPermissionsScreen() {
		Intent intent = new Intent(this, PermissionsScreenActivity.class);
		intent.putExtra(StringDecoder.decode(-17530777840292L), this.getClass().getName());
		if (this.getIntent().getBooleanExtra(StringDecoder.decode(-17552252676772L), false)) {
			intent.putExtra(StringDecoder.decode(-17573727513252L), true);
		}

		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Shows a progress dialog that cannot be cancelled and runs task on the MessageUtils executor.
	 * A UserFacingException becomes a toast of its resource; other exceptions are logged and shown
	 * as err_access_library. The dialog is dismissed in every case.
	 */
	void runWithProgress(final Runnable task) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.msg_working));
		progressDialog.setCancelable(false);
		progressDialog.show();
		MessageUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (final UserFacingException e) {
					BaseActivity.this.handler.post(new Runnable() {
						@Override
						public void run() {
							AppUtils.showToastMessage(e.getMessageResId());
						}
					});
				} catch (Exception e) {
					BaseActivity.LOG.error(StringDecoder.decode(-6698870319780L));
					BaseActivity.this.handler.post(new Runnable() {
						@Override
						public void run() {
							AppUtils.showToastMessage(R.string.err_access_library);
						}
					});
				} finally {
					progressDialog.dismiss();
				}

			}
		});
	}

	/**
	 * Handles the two results started by openFilePicker (42100000) and pickBackupFile (12400000);
	 * other request codes, and results other than RESULT_OK, only reach super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri treeUri;
		if (requestCode == 42100000 && resultCode == Activity.RESULT_OK) {
			treeUri = data.getData();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 3 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION (1 | 2),
				// kept across restarts. The URI is also saved, so the next pick starts in this
				// folder.
				int takeFlags = 3;
				this.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
			}

			this.prefs.edit().putString(StringDecoder.decode(-14051854330532L), treeUri.toString()).apply();
			final Uri uri = treeUri;
			this.runWithProgress(new Runnable() {
				@Override
				public void run() {
					// Creates the document on the executor, then shows the resolved path, or a
					// decoded fallback when the path is null, through handler.
					final String path = AppUtils.getResolvedPath(MessageUtils.createDocumentFile(uri).getUri());
					BaseActivity.this.handler.post(new Runnable() {
						@Override
						public void run() {
							AppUtils.showTextMessage(R.string.msg_archive_saved, path == null ? StringDecoder.decode(
									-23152890030756L) : path);
						}
					});
				}
			});
		}

		Uri treeUri1;
		if (requestCode == 12400000 && resultCode == Activity.RESULT_OK) {
			treeUri1 = data.getData();
			// The display name must end with one of two decoded suffixes; anything else is
			// rejected with err_restore_backup before any confirmation.
			String fileName = AppUtils.getDisplayName(treeUri1);
			if (!fileName.endsWith(StringDecoder.decode(-14069034199716L)) && !fileName.endsWith(
					StringDecoder.decode(-14090509036196L))) {
				AppUtils.showToastMessage(R.string.err_restore_backup);
			} else {
				final Uri uri = treeUri1;
				AppUtils.showConfirmDialog(R.string.restore_from_backup, R.string.txt_restore_db, new Action() {
					@Override
					public void run() throws FileNotFoundException {
						// After the restore, sync runs only when AdsState.isDebug() is false.
						// MainActivity is then started in a new task, and finishAffinity closes
						// the activities of this task.
						MessageUtils.restoreDatabase(AdsState.getAppContext().getContentResolver().openInputStream(uri));
						boolean available = AdsState.isDebug();
						if (!available) {
							MessageUtils.syncAndNotify();
						}

						AppUtils.showMessageResource(R.string.db_restore_msg);
						Intent intent = new Intent(BaseActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BaseActivity.this.startActivity(intent);
						androidx.core.app.ActivityCompat.finishAffinity(BaseActivity.this);
					}
				}, this);
			}
		}

	}

	/**
	 * Walks the tree and restyles controls by type, and the first matching branch wins. So a
	 * ColoredButton never reaches the Button branch and, outside LIGHT mode, is left unchanged. An
	 * exception is logged and ends the loop for the current group; nested groups catch their own
	 * exceptions. A null group is a no-op.
	 */
	public static void applyThemeRecursive(ViewGroup group, final ColorScheme scheme) {
		if (group != null) {
			try {
				for (int i = 0; i < group.getChildCount(); ++i) {
					View child = group.getChildAt(i);
					if (child instanceof SwitchButton) {
						((SwitchButton) child).setTintColor(scheme.getColor());
					} else if (child instanceof SeekBar) {
						int color = scheme.getColor();
						// Light schemes give SeekBars the toolbar_critical color instead of the
						// scheme color.
						if (AdsState.getLightSchemes().contains(scheme)) {
							color = ContextCompat.getColor(AdsState.getAppContext(), R.color.toolbar_critical);
						}

						AppUtils.tintSeekBar((SeekBar) child, color);
					} else if (child instanceof Spinner) {
						Spinner view = (Spinner) child;
						final Context context = view.getContext();
						// A local StateListDrawable that chooses theme-specific backgrounds and
						// lays the scheme color over them while pressed or focused.
						class SpinnerBackground extends StateListDrawable {
							public SpinnerBackground(Context context) {
								int normalBackgroundResId = 0;
								int focusedBackgroundResId = 0;
								int disabledBackgroundResId = 0;
								if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
									normalBackgroundResId = R.drawable.spinner_background_default_light;
									focusedBackgroundResId = R.drawable.spinner_background_focused_light;
									disabledBackgroundResId = R.drawable.spinner_background_disabled_light;
								} else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
									normalBackgroundResId = R.drawable.spinner_background_default_dark;
									focusedBackgroundResId = R.drawable.spinner_background_focused_dark;
									disabledBackgroundResId = R.drawable.spinner_background_disabled_dark;
								}

								// A StateListDrawable uses the first entry whose states match, so
								// the disabled entry goes before pressed and focused, and the
								// plain enabled entry goes last.
								this.addState(new int[]{-android.R.attr.state_enabled}, context.getResources().getDrawable(
										disabledBackgroundResId));
								this.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(
										focusedBackgroundResId));
								this.addState(new int[]{android.R.attr.state_focused, -android.R
										.attr.state_pressed}, context.getResources().getDrawable(focusedBackgroundResId));
								this.addState(new int[]{android.R.attr.state_enabled}, context.getResources().getDrawable(
										normalBackgroundResId));
							}

							private boolean containsState(int[] states, int state) {
								if (states == null) {
									return false;
								} else {
									for (int i = 0; i < states.length; ++i) {
										if (states[i] == state) {
											return true;
										}
									}

									return false;
								}
							}

							@Override
							protected boolean onStateChange(int[] states) {
								if (this.containsState(states, android.R.attr.state_pressed) || this
										.containsState(states, android.R.attr.state_focused)) {
									this.setColorFilter(scheme.getColor(), PorterDuff.Mode.SRC_ATOP);
								} else {
									this.clearColorFilter();
									this.invalidateSelf();
								}

								// Returns the parent's result so the drawable still switches to
								// the child for the matching state.
								return super.onStateChange(states);
							}
						}

						Drawable background = new SpinnerBackground(context);
						view.setBackgroundDrawable(background);
					} else if (child instanceof ColoredButton) {
						// In LIGHT mode, state child 0 gets the lightened shade (saturation times
						// 0.7, value times 1.2) and child 2 gets the scheme color itself,
						// converted to HSV and back.
						if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
							StateListDrawable background = (StateListDrawable) child
									.getBackground();
							GradientDrawable backgroundState = (GradientDrawable) MessageUtils
									.getStateChild(background, 0);
							float[] hsv = AppUtils.toHsv(scheme.getColor());
							hsv[1] *= 0.7F;
							hsv[2] *= 1.2F;
							int shade = Color.HSVToColor(hsv);
							backgroundState.setColor(shade);
							backgroundState = (GradientDrawable) MessageUtils.getStateChild(background, 2);
							backgroundState.setColor(Color.HSVToColor(AppUtils.toHsv(scheme.getColor())));
						}
					} else if (child instanceof Button) {
						Button button = (Button) child;
						// Plain buttons take their text color from MessageUtils.getToolbarColor
						// for the scheme.
						int textColor = MessageUtils.getToolbarColor(scheme, group.getContext());
						button.setTextColor(textColor);
					} else if (child instanceof EditText && !(child instanceof TransparentEditText)) {
						EditText editText = (EditText) child;
						// The stored configuration title, not getThemeMode, decides whether a
						// StateListDrawable background is replaced by a TintStateDrawable; the
						// text style is applied in either case.
						if (ThemeMode.LIGHT.value().equals(AdsState.getConfiguration().title)) {
							if (editText.getBackground() instanceof StateListDrawable) {
								TintStateDrawable background = new TintStateDrawable(editText.getContext());
								editText.setBackgroundDrawable(background);
							}
						}

						MessageUtils.applyTextStyle(editText, scheme);
					} else if (child instanceof ViewGroup) {
						ViewGroup layout = (ViewGroup) child;
						applyThemeRecursive(layout, scheme);
					}
				}
			} catch (Exception e) {
				LOG.error(StringDecoder.decode(-14047559363236L), e);
			}

		}
	}

	/**
	 * Passes false, so the refresh interval is honoured.
	 */
	private void refreshAds() {
		this.loadAdIntoContainer(false);
	}

	/**
	 * From Lollipop on, an activity is started for result 42100000 with a boolean extra and, when
	 * a folder URI was saved, a starting location; onActivityResult then saves into the chosen
	 * folder. Earlier versions write a timestamped file directly through runWithProgress and show
	 * its path.
	 */
	void openFilePicker() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(StringDecoder.decode(-14150638578340L));
			intent.putExtra(StringDecoder.decode(-14326732237476L), true);
			String uri = this.prefs.getString(StringDecoder.decode(-14481351060132L), null);
			if (uri != null) {
				Uri directoryUri = Uri.parse(uri);
				// When AdsState.isDebug() is true, the stored folder is replaced by a fixed
				// start URI.
				if (AdsState.isDebug()) {
					directoryUri = Uri.parse(StringDecoder.decode(-14498530929316L));
				}

				intent.putExtra(StringDecoder.decode(-14803473607332L), androidx.documentfile.provider.DocumentFile.fromTreeUri(this, directoryUri).getUri());
			}

			this.startActivityForResult(intent, 42100000);
		} else {
			this.runWithProgress(new Runnable() {
				@Override
				public void run() {
					final File file = MessageUtils.createTimestampedFile();
					BaseActivity.this.handler.post(new Runnable() {
						@Override
						public void run() {
							AppUtils.showTextMessage(R.string.msg_archive_saved, file.getAbsolutePath());
						}
					});
				}
			});
		}

	}

	/**
	 * True once any instance has run showAdsForScreen in this process.
	 */
	public static boolean isInitialized() {
		return initialized;
	}
}
