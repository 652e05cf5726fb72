/*
 * Gates entry to another activity behind a password, PIN or fingerprint check, then relaunches
 * that activity with the launching intent's extras and shared URIs carried over. onCreate reads
 * the theme, lock type and account fields from AdsState, styles the status bar, binds views, and
 * wires either the fingerprint helper or the text field and button to verifyPassword. Both a
 * matching password and a fingerprint success end in unlockAndFinish, which records the unlock
 * time, starts the target class as a fresh task and finishes. Repeated password failures reveal
 * the stored hint and a reset button that sends account info before opening an UnlockDialog.
 */
package co.caldeto.messenger.activity;

import app.dialog.UnlockDialog;

import model.ThemeMode;
import theme.ColorScheme;
import model.ConversationType;

import app.util.FingerprintHelper;
import app.util.AppUtils;
import app.util.MessageUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.res.DrawableRes;
import app.res.ColorRes;

import ads2.AdsState;
import ads2.NativeAdText;

import errors.UserFacingException;

import callback.Action;
import strings.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class LockScreenActivity extends BaseThemeActivity {

    /**
     * Color scheme used to tint the icon, taken from a scheme name in the launching intent when
     * present, otherwise the saved scheme.
     */
    ColorScheme theme;
    /**
     * Read once in onCreate; PIN switches the field to a numeric password input and FINGERPRINT
     * hides the text input in favour of the sensor.
     */
    ConversationType unlockMode;

    EditText passwordInput;
    Button primaryButton;
    Button resetButton;
    ImageView iconView;

    TextView titleView;
    TextView errorView;

    /**
     * Resolved in onCreate from a class-name string extra; stays null if the lookup throws
     * ClassNotFoundException.
     */
    Class targetActivityClass;
    /**
     * Created only in fingerprint mode, so it is null in other modes, which is why onPause and
     * onResume check it.
     */
    FingerprintHelper gestureController;

    /**
     * Counts wrong passwords for this activity instance; it is only incremented, so once it
     * reaches 3 every later failure keeps the hint and reset visible.
     */
    int failedAttempts;
    /**
     * Both account fields must be non-null for the reset button to appear, and both go into the
     * reset request.
     */
    String accountEmail;
    String accountName;

    /**
     * Problems are reported by throwing UserFacingException inside the Action given to
     * AppUtils.runSafely, so nothing after a throw runs and unlockAndFinish is reached only when
     * the password matched.
     */
    private void verifyPassword() {
        AppUtils.runSafely(new Action() {

            @Override
            public void run() {
                String entered = passwordInput.getText().toString();
                // Whitespace-only input such as "   " trims to empty and is rejected before any
                // hashing.
                if (entered == null || entered.trim().isEmpty())
                    throw new UserFacingException(StringRes.message_activity_select_destination);

                // The stored hash's prefix decides how the entered password is verified
                boolean firstTry = AdsState.getLockHash().startsWith(StringDecoder.decode(-5835581893284L));
                // If the stored hash has the checked prefix it is parsed as an encoded Argon2 hash
                // and verified against the entered bytes; otherwise AppUtils.hash(entered) must
                // equal the stored string exactly.
                boolean fail = firstTry
                        ? !app.argon2.Argon2Factory.newHasher().parseEncoded(AdsState.getLockHash())
                        .password(entered.getBytes(Charset.forName(StringDecoder.decode(-5869941631652L)))).isVerified()
                        : !AppUtils.hash(entered).equals(AdsState.getLockHash());
                if (fail) {
                    failedAttempts++;
                    // With the threshold at 3, the first two failures only increment; the third
                    // and each later one run this block again.
                    if (failedAttempts >= 3) {
                        if (AdsState.getLockHint() != null) {
                            // The shown text combines a localized label with the stored hint;
                            // nothing is shown when no hint is stored.
                            String id = String.format(StringDecoder.decode(-5895711435428L),
                                    LockScreenActivity.this.getString(StringRes.message_activity_disable_mms_activity), AdsState.getLockHint());
                            errorView.setText(id);
                            errorView.setVisibility(View.VISIBLE);
                        }
                        if (accountName != null && accountEmail != null)
                            resetButton.setVisibility(View.VISIBLE);
                    }
                    // The throw comes after the hint and reset updates, so those views stay
                    // visible even though the attempt aborts here.
                    throw new UserFacingException(StringRes.message_activity_select_message_size);
                }

                unlockAndFinish();
            }

        });
    }

    /**
     * Shared by the password path and the fingerprint success listener. NEW_TASK with CLEAR_TASK
     * starts the target as the root of a fresh task, EXCLUDE_FROM_RECENTS keeps it off the recents
     * list, and finish removes the lock screen.
     */
    private void unlockAndFinish() {
        // The unlock time is saved before the target starts.
        AdsState.setLastUnlock(new Date());
        Intent mainIntent = new Intent(this, targetActivityClass);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        forwardIntentExtras(getIntent(), mainIntent, this);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Copies each known extra only when present: numeric extras treat -1 as absent, so a real
     * value of -1 is not forwarded; booleans are copied only when true; strings only when
     * non-null; arrays and lists only when non-empty.
     */
    public static void forwardIntentExtras(Intent source, Intent destination, Context context) {

        long threadId = source.getLongExtra(StringDecoder.decode(-11891485780644L), -1);
        if (threadId != -1)
            destination.putExtra(StringDecoder.decode(-11912960617124L), threadId);

        long[] threadIds = source.getLongArrayExtra(StringDecoder.decode(-11934435453604L));
        if (threadIds != null && threadIds.length > 0)
            destination.putExtra(StringDecoder.decode(-11960205257380L), threadIds);

        boolean isSignIn = source.getBooleanExtra(StringDecoder.decode(-11985975061156L), false);
        if (isSignIn)
            destination.putExtra(StringDecoder.decode(-11998859963044L), isSignIn);

        boolean isSharing = source.getBooleanExtra(StringDecoder.decode(-12011744864932L), false);
        if (isSharing)
            destination.putExtra(StringDecoder.decode(-12033219701412L), isSharing);

        boolean isMessageIntent = source.getBooleanExtra(StringDecoder.decode(-12054694537892L), false);
        if (isMessageIntent)
            destination.putExtra(StringDecoder.decode(-12080464341668L), isMessageIntent);

        boolean launchSearch = source.getBooleanExtra(StringDecoder.decode(-12106234145444L), false);
        if (launchSearch)
            destination.putExtra(StringDecoder.decode(-12123414014628L), launchSearch);

        String query = source.getStringExtra(StringDecoder.decode(-12140593883812L));
        if (query != null)
            destination.putExtra(StringDecoder.decode(-12157773752996L), query);

        int source2 = source.getIntExtra(StringDecoder.decode(-12174953622180L), -1);
        if (source2 != -1)
            destination.putExtra(StringDecoder.decode(-12226493229732L), source2);

        long searchId = source.getLongExtra(StringDecoder.decode(-12278032837284L), -1);
        if (searchId != -1)
            destination.putExtra(StringDecoder.decode(-12299507673764L), searchId);

        int resultIndex = source.getIntExtra(StringDecoder.decode(-12320982510244L), -1);
        if (resultIndex != -1)
            destination.putExtra(StringDecoder.decode(-12346752314020L), resultIndex);

        String dialogPhone = source.getStringExtra(StringDecoder.decode(-12372522117796L));
        if (dialogPhone != null)
            destination.putExtra(StringDecoder.decode(-12497076169380L), dialogPhone);

        String dialogBody = source.getStringExtra(StringDecoder.decode(-12621630220964L));
        if (dialogBody != null)
            destination.putExtra(StringDecoder.decode(-12733299370660L), dialogBody);

        ArrayList<String> dialogAddresses = source.getStringArrayListExtra(StringDecoder.decode(-12844968520356L));
        if (dialogAddresses != null && !dialogAddresses.isEmpty())
            destination.putStringArrayListExtra(StringDecoder.decode(-12862148389540L), dialogAddresses);

        // Shared content is forwarded in priority order: the data URI wins, else a single stream
        // extra, else a list; each URI is granted read permission to this app's own package before
        // being attached.
        Uri input = source.getData();
        if (input != null) {
            context.grantUriPermission(context.getPackageName(), input, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            destination.setData(input);
        } else {
            Uri stream = source.getParcelableExtra(StringDecoder.decode(-12879328258724L));
            if (stream != null) {
                context.grantUriPermission(context.getPackageName(), stream, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                destination.putExtra(StringDecoder.decode(-12999587343012L), stream);
            } else {
                ArrayList<Parcelable> parcelable = source.getParcelableArrayListExtra(StringDecoder.decode(-13119846427300L));
                if (parcelable != null) {
                    for (Parcelable uri : parcelable)
                        context.grantUriPermission(context.getPackageName(), (Uri) uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The list is copied into a new ArrayList rather than passing the source's
                    // list object.
                    destination.putParcelableArrayListExtra(StringDecoder.decode(-13240105511588L),
                            new ArrayList<Parcelable>(parcelable));
                }
            }
        }

        // The read grant flag is added whether or not any URI was attached.
        destination.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Runs only on API 23+; the translucent flag is cleared and bar backgrounds enabled so
     * setStatusBarColor takes effect.
     */
    @Override
    void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float[] hsv = AppUtils.toHsv(color);

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);

            // Dark icons are chosen for pale bright colors (saturation below 0.41, value above
            // 0.9) or bright yellows (hue between 45 and 68 degrees, value above 0.9); white, with
            // saturation 0 and value 1, matches the first test. The flag is only added, never
            // cleared.
            if ((hsv[1] < 0.41f && hsv[2] > 0.9f)
                    || (hsv[0] > 45 && hsv[0] < 68 && hsv[2] > 0.9f)) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * A pending scheme, set from an intent extra in onCreate, takes precedence over the saved one.
     */
    void applyCurrentTheme() {
        applyThemeStatusBar(
                AdsState.getPendingScheme() != null
                        ? AdsState.getPendingScheme()
                        : AdsState.getColorScheme()
        );
    }

    public void applyThemeStatusBar(ColorScheme scheme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // WHITE and BLACK keep their exact color; every other scheme is darkened to 81%
            // brightness, so a value of 1.0 becomes 0.81.
            if (ColorScheme.WHITE.equals(scheme)
                    || ColorScheme.BLACK.equals(scheme))
                window.setStatusBarColor(scheme.getColor());
            else {
                float[] hsv = AppUtils.toHsv(scheme.getColor());
                hsv[2] *= 0.81f;
                window.setStatusBarColor(Color.HSVToColor(hsv));
            }
            // Light schemes get dark status bar icons.
            if (AdsState.getLightSchemes().contains(scheme)) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Must run after setContentView, since the lookups need the inflated layout.
     */
    void bindViews() {
        iconView = findViewById(IdRes.gesture_view);
        titleView = findViewById(IdRes.title_view);
        passwordInput = findViewById(IdRes.config_title);
        errorView = findViewById(IdRes.config_message_view);
        primaryButton = findViewById(IdRes.confirm_button);
        resetButton = findViewById(IdRes.reset_config_button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request 12121000 a toast is shown, MainActivity is started, and
        // finishAffinity closes this activity and those below it with the same affinity.
        if (requestCode == 12121000 && resultCode == Activity.RESULT_OK) {
            AppUtils.showToast(StringRes.message_activity_update_config);
            startActivity(new Intent(this, MainActivity.class));
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MessageUtils.initialize(this);
        // The theme mode is looked up by name from the configuration's title field.
        ThemeMode themeMode = (ThemeMode) AppUtils.findByName(ThemeMode.values(), AdsState.getConfiguration().title);
        unlockMode = AdsState.getLockType();

        accountName = AdsState.getConfiguration().source;
        accountEmail = AdsState.getConfiguration().origin;

        // Theme and bar styling run before super.onCreate so the style applies before any view is
        // created.
        setTheme(themeMode.getStyle());
        applyStatusBarTheme(themeMode);
        applyNavigationBarTheme(themeMode);
        applyCurrentTheme();

        String userName = getIntent().getStringExtra(StringDecoder.decode(-11814176369316L));
        // A scheme name in the intent becomes the pending scheme and tints the icon. Otherwise the
        // saved scheme is used.
        if (userName != null)
            AdsState.setPendingScheme(theme = (ColorScheme) AppUtils.findByName(ColorScheme.values(), userName));
        else
            theme = AdsState.getColorScheme();
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window contents in the recents preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // On API 26+ autofill is turned off for the whole view tree, keeping the password field
        // out of autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        setContentView(LayoutRes.activity_lock_screen);

        try {
            targetActivityClass = Class.forName(getIntent().getStringExtra(StringDecoder.decode(-11831356238500L)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        bindViews();
        // In fingerprint mode setImageResource later replaces this drawable, so this tint only
        // lasts for the other modes.
        if (theme != null)
            iconView.getDrawable().setColorFilter(theme.getColor(), PorterDuff.Mode.SRC_ATOP);

        if (ConversationType.PIN.equals(unlockMode))
            passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // Holds a resolved color int from ContextCompat.getColor, or null for theme modes other
        // than LIGHT and DARK, where the icon keeps no filter after an error flash.
        final Integer tintResId;
        if (ConversationType.FINGERPRINT.equals(unlockMode)) {
            iconView.setImageResource(DrawableRes.gesture_icon);
            titleView.setText(StringRes.gesture_too_fast);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(android.R.style.TextAppearance_Small);
            }
            // The size is set after setTextAppearance, which would otherwise override it.
            titleView.setTextSize(9f);

            if (ThemeMode.LIGHT.equals(themeMode))
                tintResId = androidx.core.content.ContextCompat.getColor(this, ColorRes.gesture_icon_light);
            else if (ThemeMode.DARK.equals(themeMode))
                tintResId = androidx.core.content.ContextCompat.getColor(this, ColorRes.gesture_icon_dark);
            else
                tintResId = null;

            if (tintResId != null)
                iconView.getDrawable().setColorFilter(tintResId, PorterDuff.Mode.SRC_ATOP);
            final Vibrator vibrator = (Vibrator) getSystemService(StringDecoder.decode(-11852831074980L));
            gestureController = new FingerprintHelper(this);
            gestureController.setSuccessListener(new FingerprintHelper.SuccessListener() {
                @Override
                public void onSuccess() {
                    unlockAndFinish();
                }
            });
            // A failure flashes the icon in the error color, restores the mode tint or clears the
            // filter after 1800 ms, and vibrates.
            gestureController.setFailureListener(new FingerprintHelper.FailureListener() {
                @Override
                public void onFailure() {
                    iconView.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(LockScreenActivity.this, ColorRes.gesture_icon_error), PorterDuff.Mode.SRC_ATOP);
                    iconView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tintResId != null)
                                iconView.getDrawable().setColorFilter(tintResId, PorterDuff.Mode.SRC_ATOP);
                            else
                                iconView.getDrawable().clearColorFilter();
                        }
                    }, 1800);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            // The pattern waits 180 ms, vibrates 450 ms, waits 180 ms and vibrates
                            // 450 ms; -1 means no repeat. Exceptions from the API 26+ call are
                            // swallowed.
                            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{180L, 450L, 180L, 450L}, -1));
                        } catch (Exception __) {
                        }
                    } else
                        vibrator.vibrate(new long[]{180L, 450L, 180L, 450L}, -1);
                }
            });

            // The text input and button are hidden, though their listeners below are still
            // attached.
            passwordInput.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);
        }
        // Enter or the IME Done action both verify; returning false lets the default editor
        // handling continue.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE)
                    verifyPassword();
                return false;
            }
        });
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyPassword();
            }
        });
        // Reset sends the account name and email through MessageUtils.submitLocale behind a
        // non-cancelable progress dialog; both callbacks dismiss it, and only the first opens an
        // UnlockDialog for the email and current unlock mode.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NativeAdText initialInfo = new NativeAdText();
                initialInfo.headline = accountName;
                initialInfo.body = accountEmail;


                final ProgressDialog progressDialog = new ProgressDialog(LockScreenActivity.this);
                progressDialog.setMessage(getString(StringRes.message_activity_open_in_broor));
                progressDialog.setCancelable(false);
                progressDialog.show();

                MessageUtils.submitLocale(
                        initialInfo,
                        new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();

                                UnlockDialog unlockDialog = new UnlockDialog(accountEmail, unlockMode, LockScreenActivity.this);
                                unlockDialog.show();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        },
                        primaryButton
                );
            }
        });

    }

    /**
     * Fingerprint listening is active only while the activity is in the foreground, paired with
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (gestureController != null)
            gestureController.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gestureController != null)
            gestureController.startListening();
    }

}
