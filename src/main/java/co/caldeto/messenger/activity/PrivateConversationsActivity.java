/*
 * Reuses the main conversation list to show private conversations behind a lock. onCreate first
 * calls isCompactLayout, which starts LockScreenActivity and finishes when a lock is configured
 * and the last unlock is older than the timeout; otherwise it restyles the inherited views. When
 * no lock exists, it offers setup through showUnlockDialog and showAuthOptions. The fingerprint
 * option is stored directly in AdsState and SettingDao, while password and PIN open LockActivity
 * with request code 12121000. onResume adds a centered empty-state text when the adapter has no
 * items, retrying until the adapter exists.
 */
package co.caldeto.messenger.activity;

import app.dialog.ActionDialog;
import app.dialog.ChoiceDialog;

import model.AdTimings;
import model.ConversationType;
import model.ThemeMode;

import app.util.AppUtils;

import ads2.AdsState;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.StringRes;

import strings.StringDecoder;

import app.store.SettingDao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import customview.MyTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * MainActivity variant that lists the private conversations behind the lock screen.
 * </p>
 * <p>
 * Contains helper methods for setting up the lock of private conversations.
 * </p>
 */
public class PrivateConversationsActivity extends MainActivity {
    /**
     * Empty-state text added by showLockedMessage, kept so that the next call can remove it before
     * deciding again.
     */
    private MyTextView emptyTextView;

    /**
     * Returns false, leaving the list open, when no lock is set (no hash and no type), when the
     * type is FINGERPRINT on Android M or later with no enrolled fingerprint, or when the last
     * unlock is within the timeout. Because && binds tighter than ||, the first test holds two
     * separate conditions. As an example, with lockTimeoutMinutes at 5, an unlock 240000 ms ago is
     * under 300000 ms. In every other case it starts the lock screen, finishes and returns true.
     */
    private boolean isCompactLayout() {
        if (AdsState.getLockHash() == null && AdsState.getLockType() == null ||
                ConversationType.FINGERPRINT.equals(AdsState.getLockType()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !((FingerprintManager) getSystemService(StringDecoder.decode(-13703961979556L)))
                                .hasEnrolledFingerprints()) {
            return false;
        }

        if (AdsState.getLastUnlock() != null &&
                new Date().getTime() - AdsState.getLastUnlock().getTime() < AdTimings.lockTimeoutMinutes * 60000) {
            return false;
        }

        Intent intent = new Intent(this, LockScreenActivity.class);
        // Passes the runtime class name, so a subclass is named rather than this class.
        intent.putExtra(StringDecoder.decode(-13755501587108L), getClass().getName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
        // The caller sees true and skips setting up the list, since this activity is already
        // finishing.
        return true;
    }

    /**
     * Adds a centered text when the conversation list is empty. The adapter may still be null
     * here, in which case the method re-posts itself every 9 ms on titleView until it exists.
     */
    private void showLockedMessage() {
        if (adapter == null) {
            // The list is not ready yet, try again shortly.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLockedMessage();
                }
            }, 9);

            return;
        }

        // Removing the old text first keeps repeated onResume calls from stacking views, and lets
        // the text go away once items exist.
        if (emptyTextView != null) {
            contentLayout.removeView(emptyTextView);
            emptyTextView = null;
        }
        if (adapter.getItemCount() == 0) {
            MyTextView textView = new MyTextView(this);
            emptyTextView = textView;
            textView.setText(StringRes.noPrivateConversations);
            textView.setTextSize(18f);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            // The text color follows the theme mode: light and dark have their own colors, while
            // any other mode, or none, gets white.
            textView.setTextColor(ThemeMode.LIGHT.equals(AdsState.getThemeMode()) ?
                    getResources().getColor(ColorRes.lightThemeText)
                    : ThemeMode.DARK.equals(AdsState.getThemeMode()) ?
                    getResources().getColor(ColorRes.darkThemeText) : Color.WHITE);
            contentLayout.addView(textView);
            // The layout params are read after addView because the view receives them from
            // contentLayout when it is added; the cast expects RelativeLayout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            int margin = getResources().getDimensionPixelSize(DimenRes.screenMargin);
            params.setMargins(margin, 0, margin, 0);
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Asks whether to set up a lock; the positive button opens showAuthOptions with the same
     * callback, and cancel does nothing.
     */
    public static void showUnlockDialog(final Runnable onUnlock, final Activity activity) {
        new ActionDialog(StringRes.lockSetupTitle, StringRes.lockSetupMessage,
                StringRes.lockSetupTitle, StringRes.cancel,
                new Runnable() {
                    @Override
                    public void run() {
                        showAuthOptions(onUnlock, activity);
                    }
                }, null, activity).show();
    }

    /**
     * Offers password and PIN, plus fingerprint on Android M or later when the hardware is
     * detected and at least one fingerprint is enrolled. The picked label is matched back to a
     * ConversationType by comparing strings.
     */
    public static void showAuthOptions(final Runnable onUnlock, final Activity activity) {
        final List<String> options = new ArrayList<>();
        options.add(activity.getString(StringRes.lockOptionPassword));
        options.add(activity.getString(StringRes.lockOptionPin));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager =
                    (FingerprintManager) activity.getSystemService(StringDecoder.decode(-13776976423588L));
            // Need to check if Android is supporting fingerprint and
            // if the device has at least one fingerprint registered.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints()) {
                options.add(activity.getString(StringRes.lockOptionFingerprint));
            }
        }

        new ChoiceDialog(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConversationType type = null;
                if (options.get(which).equals(activity.getString(StringRes.lockOptionPassword))) {
                    type = ConversationType.PASSWORD;
                } else if (options.get(which).equals(activity.getString(StringRes.lockOptionPin))) {
                    type = ConversationType.PIN;
                } else if (options.get(which).equals(activity.getString(StringRes.lockOptionFingerprint))) {
                    type = ConversationType.FINGERPRINT;
                }

                // Fingerprint needs no further screen: the configuration is updated and saved, and
                // AdsState gets the type with hash and hint cleared. Setting lastUnlock to now
                // makes isCompactLayout treat the lock as freshly opened, so the user is not sent
                // straight to the lock screen.
                if (ConversationType.FINGERPRINT.equals(type)) {
                    AdsState.getConfiguration().summary = null;
                    AdsState.getConfiguration().note = type.value();
                    SettingDao.getInstance().save(AdsState.getConfiguration());
                    AdsState.setLockType(type);
                    AdsState.setLockHash(null);
                    AdsState.setLockHint(null);
                    AdsState.setLastUnlock(new Date());
                    // If user uses fingerprint, then the lock screen activity is bypassed.
                    // Therefore, just call onUnlock.
                    onUnlock.run();
                } else {
                    // Password and PIN are set up in LockActivity. onUnlock is not called on this
                    // path; the result arrives under request code 12121000 in the given activity's
                    // onActivityResult.
                    Intent intent = new Intent(activity, LockActivity.class);
                    intent.putExtra(StringDecoder.decode(-18059058817700L), type.value());
                    activity.startActivityForResult(intent, 12121000);
                }
            }
        }, activity.getString(StringRes.chooseLockType), activity).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Confirms a lock that was set up through LockActivity from showAuthOptions.
        if (requestCode == 12121000 && resultCode == RESULT_OK) {
            AppUtils.showInfo(StringRes.lockConfigured);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls showInterstitialOrFinish directly rather than super.onBackPressed.
        super.showInterstitialOrFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isCompactLayout runs first and may already have redirected to the lock screen; the list
        // is restyled only when it did not and the permissions screen is not open.
        if (!isCompactLayout() && !AdsState.isPermissionsScreenOpened()) {
            setupBackButton();
            composeButton.setVisibility(View.GONE);
            ((ImageView) emptyPanel.getChildAt(0)).setImageResource(DrawableRes.icLock);
            titleView.setText(StringRes.privateConversationsTitle);
            emptyPanel.setClickable(false);
            // With no lock yet, offers to create one; the callback runs only on the fingerprint
            // path.
            if (AdsState.getLockHash() == null && AdsState.getLockType() == null) {
                showUnlockDialog(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showInfo(StringRes.lockConfigured);
                    }
                }, this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        showLockedMessage();
    }
}
