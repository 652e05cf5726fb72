package app.util;

import ads2.AdLoadResult;
import ads2.AdsState;
import ads2.CustomAd;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.graphics.ColorUtils;
import app.argon2.Argon2Factory;
import app.db.entity.Entity;
import app.dialog.ConfirmDialog;
import app.internal.IoUtil;
import app.pref.ListItemViewHolder;
import callback.Action;
import co.caldeto.messenger.R;
import com.google.android.gms.ads.nativead.NativeAd;
import errors.UserFacingException;
import model.AdPlacement;
import model.AdPlacementKind;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import res.IdRes;
import strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the app: dialogs and toasts, colours, sizes, bitmaps, files, enums.
 */
public final class AppUtils {

    private static Logger log = LoggerFactory.getLogger(AppUtils.class);

    private AppUtils() {
    }

    /** The store this build is made for; the store flags below compare with it. */
    private static final String STORE_BUILD = "google_play";

    /**
     * Shows a toast from any thread: it is posted to the main thread.
     */
    private static void toast(final CharSequence text, final int duration) {
        final Context context = AdsState.getAppContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    private static void toast(int messageId, int duration) {
        toast(AdsState.getAppContext().getText(messageId), duration);
    }

    public static void showToast(int messageId) {
        toast(messageId, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(int messageId) {
        toast(messageId, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(int messageId) {
        toast(messageId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(int messageId) {
        toast(messageId, Toast.LENGTH_SHORT);
    }

    public static void showMessageResource(int messageId) {
        toast(messageId, Toast.LENGTH_SHORT);
    }

    public static void showInfo(int messageId) {
        toast(messageId, Toast.LENGTH_SHORT);
    }

    public static void showError(int messageId) {
        toast(messageId, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(int messageId) {
        toast(messageId, Toast.LENGTH_LONG);
    }

    /**
     * A toast of a format string resource filled with the given values.
     */
    public static void showFormattedMessage(int formatId, Object... values) {
        toast(AdsState.getAppContext().getString(formatId, values), Toast.LENGTH_LONG);
    }

    public static void showTextMessage(int formatId, String value) {
        showFormattedMessage(formatId, value);
    }

    /**
     * A yes/no dialog (ConfirmDialog, which shows itself). A title id that is not a resource (0 or
     * -1) leaves the dialog without a title; onNo may be null.
     */
    public static void showConfirmDialog(int titleId, int messageId, Action onYes, Action onNo,
            Context context) {
        new ConfirmDialog(titleId > 0 ? Integer.valueOf(titleId) : null, messageId, onYes, onNo, context);
    }

    public static void showConfirmDialog(int titleId, int messageId, Action onYes, Context context) {
        showConfirmDialog(titleId, messageId, onYes, null, context);
    }

    public static void showYesNoDialog(int titleId, int messageId, Action onYes, Action onNo,
            Context context) {
        showConfirmDialog(titleId, messageId, onYes, onNo, context);
    }

    public static void showDialogWithIcon(int titleId, int messageId, Action onYes, Context context) {
        showConfirmDialog(titleId, messageId, onYes, null, context);
    }

    /**
     * A yes/no dialog with a message and no title.
     */
    public static void confirm(int messageId, Action onYes, Context context) {
        new ConfirmDialog(null, messageId, onYes, null, context);
    }

    public static void showDialog(int messageId, Action onYes, Context context) {
        confirm(messageId, onYes, context);
    }

    public static void showConfirmation(int messageId, Action onYes, Context context) {
        confirm(messageId, onYes, context);
    }

    public static void showActionPrompt(int messageId, Action onYes, Context context) {
        confirm(messageId, onYes, context);
    }

    /**
     * Queues the action on the main thread (the caller goes on without waiting for it; the actions
     * touch views). A UserFacingException shows its message; any other failure is logged and shows
     * the unexpected-error message.
     */
    public static void execute(final Action action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (UserFacingException e) {
                    showErrorToast(e.getMessageId());
                } catch (Exception e) {
                    log.error("action failed", e);
                    showErrorToast(R.string.unexpectedError);
                }
            }
        });
    }

    public static void runAction(Action action) {
        execute(action);
    }

    public static void runSafely(Action action) {
        execute(action);
    }

    public static void dispatchAction(Action action) {
        execute(action);
    }

    public static void runOnBackground(Action action) {
        execute(action);
    }

    // value() is the stored form; enums without value() use their name

    /**
     * The first constant whose value() (or, without one, name()) equals the given value; null when
     * none does or the value is null.
     */
    public static <T> T findByValue(T[] constants, Object value) {
        if (value == null) {
            return null;
        }
        Method valueMethod;
        try {
            valueMethod = constants.getClass().getComponentType().getMethod("value");
        } catch (NoSuchMethodException e) {
            valueMethod = null;
        }
        for (T constant : constants) {
            Object own;
            try {
                own = valueMethod != null ? valueMethod.invoke(constant) : ((Enum) constant).name();
            } catch (ReflectiveOperationException e) {
                own = ((Enum) constant).name();
            }
            if (value.equals(own)) {
                return constant;
            }
        }
        return null;
    }

    public static <T> T fromValue(T[] constants, Object value) {
        return findByValue(constants, value);
    }

    public static <T> T findEnum(T[] constants, Object value) {
        return findByValue(constants, value);
    }

    public static <T> T lookupEnum(T[] constants, Object value) {
        return findByValue(constants, value);
    }

    /**
     * The constant with the given name, null when none has it.
     */
    public static <T extends Enum> T findByName(T[] constants, String name) {
        for (T constant : constants) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    /** HSV of a colour: hue 0..360, saturation and value 0..1. */
    public static float[] toHsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    public static float[] colorToHsv(int color) {
        return toHsv(color);
    }

    public static float[] rgbToHsv(int color) {
        return toHsv(color);
    }

    /** HSL of a colour: hue 0..360, saturation and lightness 0..1. */
    public static float[] toHsl(int color) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        return hsl;
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics() {
        return AdsState.getAppContext().getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getScreenMetrics() {
        return getDisplayMetrics();
    }

    /** True when the current language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    /**
     * A drawable of its own (mutated), so changing it leaves other users of the resource alone.
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId, context.getTheme()).mutate();
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Decodes the image at the largest power-of-two reduction that still covers width x height.
     */
    public static Bitmap decodeBitmap(byte[] data, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * A drawable resource as a bitmap (drawn at its own size, 48 dp when it has none).
     */
    public static Bitmap decodeBitmap(int drawableId) {
        Context context = AdsState.getAppContext();
        Drawable drawable = context.getResources().getDrawable(drawableId, null);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int fallback = (int) dpToPx(48, context);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes an avatar image for the given view: reduced to the view's size (48 dp while the view
     * has none yet).
     */
    public static Bitmap decodeBitmapForView(byte[] data, View view) {
        int size = view.getWidth();
        if (size <= 0 && view.getLayoutParams() != null) {
            size = view.getLayoutParams().width;
        }
        if (size <= 0) {
            size = (int) dpToPx(48, view.getContext());
        }
        return decodeBitmap(data, size, size);
    }

    public static Bitmap decodeForView(byte[] data, View view) {
        return decodeBitmapForView(data, view);
    }

    public static Bitmap computeSampling(byte[] data, View view) {
        return decodeBitmapForView(data, view);
    }

    /**
     * The largest centred circle of the bitmap, as a new square bitmap (an avatar).
     */
    public static Bitmap getCircularBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return output;
    }

    public static Bitmap toCircleBitmap(Bitmap source) {
        return getCircularBitmap(source);
    }

    public static Bitmap toBitmap(Bitmap source) {
        return getCircularBitmap(source);
    }

    public static Bitmap decodeBitmap(Bitmap source) {
        return getCircularBitmap(source);
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtil.closeQuietly(closeable);
    }

    public static void closeInput(InputStream stream) {
        closeQuietly(stream);
    }

    public static void closeOutput(OutputStream stream) {
        closeQuietly(stream);
    }

    /**
     * Reads the stream to its end (the stream stays open).
     */
    public static byte[] readBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(stream, out);
        return out.toByteArray();
    }

    /** Writes what is left in the stream to out (both stay open). */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        try {
            return readBytes(stream);
        } finally {
            closeQuietly(stream);
        }
    }

    public static void writeToFile(byte[] data, File file) throws IOException {
        OutputStream stream = new FileOutputStream(file);
        try {
            stream.write(data);
        } finally {
            closeQuietly(stream);
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        writeToFile(readBytes(source), target);
    }

    /**
     * True for a dialable number: an optional + and digits, once separators are removed.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PhoneNumberUtils.isGlobalPhoneNumber(
                PhoneNumberUtils.stripSeparators(text));
    }

    public static boolean isValidPhoneNumber(String text) {
        return text != null && Patterns.PHONE.matcher(text).matches();
    }

    /**
     * The form numbers are compared in: a phone number without separators; any other sender name
     * (an alphanumeric sender) trimmed. Null stays null.
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return null;
        }
        if (isPhoneNumber(number)) {
            return PhoneNumberUtils.stripSeparators(number);
        }
        return number.trim();
    }

    /**
     * The rate and premium reminders run on the builds where the app can be rated (Play or
     * Amazon, as MessageUtils.shouldShowRatePrompt checks); elsewhere acting on them stores nothing.
     */
    public static boolean isReminderEligible() {
        return isGooglePlayStore() || isAmazonStore();
    }

    public static boolean isGooglePlayStore() {
        return "google_play".equals(STORE_BUILD);
    }

    public static boolean isAmazonStore() {
        return "amazon".equals(STORE_BUILD);
    }

    public static boolean isHuaweiStore() {
        return "huawei".equals(STORE_BUILD);
    }

    /** The build for the main store (Google Play). */
    public static boolean isPrimaryStoreBuild() {
        return isGooglePlayStore();
    }

    /** The build for the other store with its own rating page (Amazon). */
    public static boolean isSecondaryStoreBuild() {
        return isAmazonStore();
    }

    public static boolean is24HourFormat() {
        return DateFormat.is24HourFormat(AdsState.getAppContext());
    }

    /** True for null, empty or blank text. */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The items in consecutive lists of at most size items, in order.
     */
    public static List<List> chunk(Collection items, int size) {
        List<List> parts = new ArrayList<>();
        List part = new ArrayList();
        for (Object item : items) {
            part.add(item);
            if (part.size() == size) {
                parts.add(part);
                part = new ArrayList();
            }
        }
        if (!part.isEmpty()) {
            parts.add(part);
        }
        return parts;
    }

    /**
     * Checks a record before a store writes it: there must be one.
     */
    public static void validate(Entity entity) {
        if (entity == null) {
            throw new IllegalArgumentException("no record to store");
        }
    }

    /**
     * The lookup key of an address: an e-mail address trimmed and lower-cased, anything else
     * reduced to its dialable characters (digits, +, * and #). Null stays null.
     */
    public static String normalize(String address) {
        if (address == null) {
            return null;
        }
        String trimmed = address.trim();
        if (trimmed.indexOf('@') >= 0) {
            return trimmed.toLowerCase(Locale.ROOT);
        }
        return PhoneNumberUtils.stripSeparators(trimmed);
    }

    /**
     * A name as stored: trimmed, with each run of white space made one space. Null stays null.
     */
    public static String normalizeName(String name) {
        if (name == null) {
            return null;
        }
        return name.trim().replaceAll("\\s+", " ");
    }

    /**
     * A file name as stored: the last part of the path, trimmed. Null stays null.
     */
    public static String normalizeKey(String fileName) {
        if (fileName == null) {
            return null;
        }
        String trimmed = fileName.trim();
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /**
     * The extension of a file name, without the dot; empty when it has none.
     */
    public static String extensionFor(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1);
    }

    public static void writeBytesToFile(byte[] bytes, File file) throws IOException {
        writeToFile(bytes, file);
    }

    /**
     * Whether a new database must take over data kept elsewhere. Earlier schema versions live in
     * the database itself and are moved on by its upgrade steps; this build keeps no other store
     * to take data from, so there is nothing to migrate.
     */
    public static boolean isMigrationNeeded() {
        return false;
    }

    /**
     * Takes over the data isMigrationNeeded found; with no other store there is none.
     */
    public static void runMigration() {
    }

    /**
     * The lock's password hash: Argon2id in its encoded form. The salt comes from the secret
     * itself, so equal secrets give equal strings: LockScreenActivity compares hash(entered) with
     * the stored value, PasswordDialog verifies the stored value with Argon2.
     */
    public static String hash(String secret) {
        byte[] input = secret.getBytes(StandardCharsets.UTF_8);
        byte[] salt = Arrays.copyOf(sha256(input), 16);
        return Argon2Factory.newBuilder().password(input).salt(salt).encode();
    }

    /** The hash LockActivity stores up to API 23: SHA-256 of the secret, in hex. */
    public static String legacyHash(String secret) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(secret.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format(Locale.ENGLISH, "%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static byte[] sha256(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A recovery address must be an e-mail address. */
    public static boolean isValidRecoveryAddress(String address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
    }

    /** This build shows a back arrow in the screens' title bars (BaseActivity.setupBackButton). */
    public static boolean hasBackButton() {
        return true;
    }

    /**
     * Whether the cross-promotion (the menu's "more apps" entry) may run: as for that entry, not in
     * the Amazon or Huawei builds.
     */
    public static boolean isPromoEnabled() {
        return !isAmazonStore() && !isHuaweiStore();
    }

    /**
     * The roots of the shared storage volumes the app can reach (each app-specific external folder
     * with its Android/data part removed); where backups are searched for on old versions.
     */
    public static List<File> getExternalStorageDirs(Context context) {
        List<File> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int appPart = path.indexOf("/Android/data/");
            roots.add(appPart > 0 ? new File(path.substring(0, appPart)) : dir);
        }
        return roots;
    }

    /**
     * POSTs the object as JSON and returns the reply's body (MainActivity's update check). A
     * string that is no URL throws MalformedURLException; a reply other than 2xx throws
     * IOException.
     */
    public static String postJson(JSONObject input, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(input.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                closeQuietly(out);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                return new String(readBytes(in), StandardCharsets.UTF_8);
            } finally {
                closeQuietly(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** True for an optional minus and digits only, the form Long.parseLong takes. */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("-?[0-9]+");
    }

    /**
     * The app a store link names (its id parameter), which the promo rows are keyed by; a link
     * without one gives its host.
     */
    public static String getDomain(String link) {
        Uri uri = Uri.parse(link);
        String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
        return id != null ? id : uri.getHost();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AdsState.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Registers a receiver for the app's own broadcasts (registerReceiver); a refusal is logged,
     * not thrown.
     */
    public static void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter filter,
                                              Context context) {
        try {
            registerReceiver(receiver, filter, context);
        } catch (IllegalArgumentException | IllegalStateException e) {
            log.warn("receiver not registered", e);
        }
    }

    /** Unregisters a receiver; one that is not registered is ignored. */
    public static void unregisterReceiverSafely(BroadcastReceiver receiver, Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /** BaseActivity's name for getFileName. */
    public static String getDisplayName(Uri uri) {
        return getFileName(uri);
    }

    /**
     * The name a document goes by: the provider's display name for a content URI, else the last
     * path segment (RestoreActivity checks its suffix). Never null.
     */
    public static String getFileName(Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = AdsState.getAppContext().getContentResolver().query(uri,
                        new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name != null ? name : uri.toString();
    }

    /** BaseActivity's name for getFilePathFromUri. */
    public static String getResolvedPath(Uri uri) {
        return getFilePathFromUri(uri);
    }

    /**
     * The file path a document or file URI stands for: a file URI's own path, or for a document
     * on the primary shared storage the path under it; null when the provider names no path.
     */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String documentId = null;
        try {
            documentId = DocumentsContract.getDocumentId(uri);
        } catch (RuntimeException e) {
            // not a document URI
        }
        if (documentId == null) {
            return null;
        }
        String[] parts = documentId.split(":", 2);
        if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
            return Environment.getExternalStorageDirectory() + "/" + parts[1];
        }
        return null;
    }

    /** The screen last created or resumed; BaseApplication keeps it. */
    private static WeakReference<Activity> currentScreen = new WeakReference<>(null);

    public static void setCurrentScreen(Activity screen) {
        currentScreen = new WeakReference<>(screen);
    }

    /** Colours the navigation bar of the screen on show (BaseActivity's theme). */
    public static void setNavigationBarColor(int color) {
        Activity screen = currentScreen.get();
        if (screen != null) {
            screen.getWindow().setNavigationBarColor(color);
        }
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The notification sounds to choose from, label to URI, in the order the system lists them.
     * The first entry is the default sound, whose URI is null.
     */
    public static LinkedHashMap<String, String> getRingtones() {
        Context context = AdsState.getAppContext();
        LinkedHashMap<String, String> ringtones = new LinkedHashMap<>();
        ringtones.put(context.getString(R.string.defaultRingtone), null);
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = null;
        try {
            cursor = manager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                Uri uri = manager.getRingtoneUri(cursor.getPosition());
                if (title != null && uri != null) {
                    ringtones.put(title, uri.toString());
                }
            }
        } catch (Exception e) {
            log.warn("Cannot list the notification sounds", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ringtones;
    }

    /** The same list as getRingtones. */
    public static LinkedHashMap<String, String> loadRingtones() {
        return getRingtones();
    }

    /**
     * Colours a SeekBar's track, progress and thumb.
     */
    public static void tintSeekBar(SeekBar seekBar, int color) {
        if (seekBar.getProgressDrawable() != null) {
            seekBar.getProgressDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (seekBar.getThumb() != null) {
            seekBar.getThumb().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Applies a style (the settings screens pass the scheme's, ColorScheme.getStyle) to the
     * application's theme, so what is built from the application context afterwards takes it.
     */
    public static void applyStyle(int style) {
        AdsState.getAppContext().getTheme().applyStyle(style, true);
    }

    /**
     * A suggested app is left out of the list when it is already installed.
     */
    public static boolean isExcluded(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            AdsState.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Registers a receiver for the app's own broadcasts (BlocklistActivity's refresh): from
     * Android 13 on it is marked not exported, so only the app and the system reach it.
     */
    public static void registerReceiver(BroadcastReceiver receiver,
            IntentFilter filter, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Whether Do Not Disturb keeps notifications from alerting now (an interruption filter other
     * than "all").
     */
    public static boolean isSilenced() {
        NotificationManager manager = AdsState.getAppContext()
                .getSystemService(NotificationManager.class);
        int filter = manager.getCurrentInterruptionFilter();
        return filter != NotificationManager.INTERRUPTION_FILTER_ALL
                && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }

    /**
     * Whether the device's language writes words without spaces between them (Chinese, Japanese,
     * Thai, Lao, Khmer, Burmese), so a blocked keyword may stand anywhere in a message.
     */
    public static boolean isNoSpaceLanguage() {
        String language = Locale.getDefault().getLanguage();
        return Arrays.asList("zh", "ja", "th", "lo", "km", "my").contains(language);
    }

    /** Same as isNoSpaceLanguage. */
    public static boolean isSubstringMatch() {
        return isNoSpaceLanguage();
    }

    /**
     * Whether the platform refuses this app an MMS download: from KitKat only the default SMS app
     * may download.
     */
    public static boolean isMmsDownloadBlocked() {
        return MessageUtils.isAtLeastKitKat() && !MessageUtils.isDefaultSms();
    }

    /** Whether an MMS can be fetched now: a SIM is ready and mobile data is not cut off. */
    public static boolean isMmsDownloadAvailable() {
        Context context = AdsState.getAppContext();
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        boolean airplane = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY
                && !airplane;
    }

    /**
     * Asks the system (before Lollipop) to bring up a network feature of a network type, through
     * ConnectivityManager's hidden-from-the-SDK startUsingNetworkFeature; returns its result code
     * (0 already active, 1 request started). Fails where the method is gone.
     */
    public static int callConnectivityMethod(ConnectivityManager manager, int networkType, String feature) {
        try {
            return (Integer) manager.getClass().getMethod("startUsingNetworkFeature", int.class, String.class)
                    .invoke(manager, networkType, feature);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows a network native ad as a card in a screen's ad container (replacing what it held) and
     * counts the impression.
     */
    public static void bindNativeAdTo(NativeAd nativeAd, ViewGroup container) {
        populateNativeAdView(nativeAd, inflateAdCard(container));
        MessageUtils.getAdCounter(AdPlacement.ADMOB, AdPlacementKind.NATIVE).width++;
    }

    /**
     * Shows a house ad as a card in a screen's ad container (replacing what it held) and counts
     * the impression; a tap opens the ad's link and counts the click.
     */
    public static void bindCustomAdTo(CustomAd customAd, ViewGroup container) {
        ViewGroup card = inflateAdCard(container);
        setAdText(card, IdRes.adTitle, customAd.title);
        setAdText(card, IdRes.adBody, customAd.description != null ? customAd.description : customAd.body);
        setAdText(card, IdRes.adCallToAction, customAd.ctaText);
        ImageView icon = (ImageView) card.findViewById(IdRes.adIcon);
        if (icon != null && customAd.iconBitmap != null) {
            icon.setImageBitmap(customAd.iconBitmap);
        }
        ImageView media = (ImageView) card.findViewById(IdRes.adMedia);
        if (media != null && customAd.mediaBitmap != null) {
            media.setImageBitmap(customAd.mediaBitmap);
        }
        card.setOnClickListener(adLinkOpener(customAd));
        MessageUtils.getAdCounter(AdPlacement.HOUSE_AD, AdPlacementKind.NATIVE).width++;
    }

    private static ViewGroup inflateAdCard(ViewGroup container) {
        container.removeAllViews();
        View card = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adglue_ad_card, container, false);
        container.addView(card);
        return (ViewGroup) card;
    }

    private static void setAdText(View root, int id, CharSequence text) {
        setRowText((TextView) root.findViewById(id), text);
    }

    /** A tap on a house ad: counts the click and opens the ad's link. */
    private static View.OnClickListener adLinkOpener(final AdLoadResult ad) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = ad.clickUrl != null ? ad.clickUrl : ad.link;
                MessageUtils.getAdCounter(AdPlacement.HOUSE_AD, AdPlacementKind.NATIVE).height++;
                if (link == null) {
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showError(R.string.err_access_library);
                }
            }
        };
    }

    /**
     * Fills a view that holds a native ad's parts (found by id: title, body, call to action) with
     * the ad's texts.
     */
    public static void populateNativeAdView(NativeAd nativeAd, ViewGroup adView) {
        setAdText(adView, IdRes.adTitle, nativeAd.getHeadline());
        setAdText(adView, IdRes.adBody, nativeAd.getBody());
        setAdText(adView, IdRes.adCallToAction, nativeAd.getCallToAction());
    }

    /** Binds a network native ad into an ad-slot row of a list and counts the impression. */
    public static void bindNativeAd(NativeAd nativeAd, ListItemViewHolder holder) {
        holder.styleType = AdPlacement.ADMOB;
        setRowText(holder.titleText, nativeAd.getHeadline());
        setRowText(holder.subtitleText, nativeAd.getBody());
        setRowText(holder.actionButton, nativeAd.getCallToAction());
        MessageUtils.getAdCounter(AdPlacement.ADMOB, AdPlacementKind.NATIVE).width++;
    }

    /**
     * Binds a house ad into an ad-slot row of a list and counts the impression; a tap opens the
     * ad's link and counts the click.
     */
    public static void bindCustomAd(CustomAd customAd, ListItemViewHolder holder) {
        holder.styleType = AdPlacement.HOUSE_AD;
        setRowText(holder.titleText, customAd.title);
        setRowText(holder.subtitleText, customAd.description != null ? customAd.description : customAd.body);
        setRowText(holder.actionButton, customAd.ctaText);
        if (holder.iconImage != null && customAd.iconBitmap != null) {
            holder.iconImage.setImageBitmap(customAd.iconBitmap);
        }
        holder.itemView.setOnClickListener(adLinkOpener(customAd));
        MessageUtils.getAdCounter(AdPlacement.HOUSE_AD, AdPlacementKind.NATIVE).width++;
    }

    private static void setRowText(TextView view, CharSequence text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    /** True once an install referrer has been stored (ReferrerReceiver keeps the first one). */
    public static boolean hasReferrer() {
        return MessageUtils.getPreferences().getString(StringDecoder.decode(-25081330346660L), null) != null;
    }
}
