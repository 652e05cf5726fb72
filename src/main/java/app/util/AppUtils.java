package app.util;

/**
 * Shared helpers of the app: dialogs and toasts, colours, sizes, bitmaps, files, enums.
 */
public final class AppUtils {

    private AppUtils() {
    }

    // ---- general (types helper) ----

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AppUtils.class);

    /** The store this build is made for; the store flags below compare with it. */
    private static final String STORE_BUILD = "google_play";

    // -- toasts and dialogs --

    /**
     * Shows a toast from any thread: it is posted to the main thread.
     */
    private static void toast(final CharSequence text, final int duration) {
        final android.content.Context context = ads2.AdsState.getAppContext();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, text, duration).show();
            }
        });
    }

    private static void toast(int messageId, int duration) {
        toast(ads2.AdsState.getAppContext().getText(messageId), duration);
    }

    public static void showToast(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showMessage(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showMessageResource(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showInfo(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showError(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_LONG);
    }

    public static void showErrorToast(int messageId) {
        toast(messageId, android.widget.Toast.LENGTH_LONG);
    }

    /**
     * A toast of a format string resource filled with the given values.
     */
    public static void showFormattedMessage(int formatId, Object... values) {
        toast(ads2.AdsState.getAppContext().getString(formatId, values), android.widget.Toast.LENGTH_LONG);
    }

    public static void showTextMessage(int formatId, String value) {
        showFormattedMessage(formatId, value);
    }

    /**
     * A yes/no dialog (ConfirmDialog, which shows itself). A title id that is not a resource (0 or
     * -1) leaves the dialog without a title; onNo may be null.
     */
    public static void showConfirmDialog(int titleId, int messageId, callback.Action onYes, callback.Action onNo,
            android.content.Context context) {
        new app.dialog.ConfirmDialog(titleId > 0 ? Integer.valueOf(titleId) : null, messageId, onYes, onNo, context);
    }

    public static void showConfirmDialog(int titleId, int messageId, callback.Action onYes, android.content.Context context) {
        showConfirmDialog(titleId, messageId, onYes, null, context);
    }

    public static void showYesNoDialog(int titleId, int messageId, callback.Action onYes, callback.Action onNo,
            android.content.Context context) {
        showConfirmDialog(titleId, messageId, onYes, onNo, context);
    }

    public static void showDialogWithIcon(int titleId, int messageId, callback.Action onYes, android.content.Context context) {
        showConfirmDialog(titleId, messageId, onYes, null, context);
    }

    /**
     * A yes/no dialog with a message and no title.
     */
    public static void confirm(int messageId, callback.Action onYes, android.content.Context context) {
        new app.dialog.ConfirmDialog(null, messageId, onYes, null, context);
    }

    public static void showDialog(int messageId, callback.Action onYes, android.content.Context context) {
        confirm(messageId, onYes, context);
    }

    public static void showConfirmation(int messageId, callback.Action onYes, android.content.Context context) {
        confirm(messageId, onYes, context);
    }

    public static void showActionPrompt(int messageId, callback.Action onYes, android.content.Context context) {
        confirm(messageId, onYes, context);
    }

    // -- running actions --

    /**
     * Queues the action on the main thread (the caller goes on without waiting for it; the actions
     * touch views). A UserFacingException shows its message; any other failure is logged and shows
     * the unexpected-error message.
     */
    public static void execute(final callback.Action action) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (errors.UserFacingException e) {
                    showErrorToast(e.getMessageId());
                } catch (Exception e) {
                    LOG.error("action failed", e);
                    showErrorToast(co.caldeto.messenger.R.string.unexpectedError);
                }
            }
        });
    }

    public static void runAction(callback.Action action) {
        execute(action);
    }

    public static void runSafely(callback.Action action) {
        execute(action);
    }

    public static void dispatchAction(callback.Action action) {
        execute(action);
    }

    public static void runOnBackground(callback.Action action) {
        execute(action);
    }

    // -- enum lookups (value() is the stored form; enums without value() use their name) --

    /**
     * The first constant whose value() (or, without one, name()) equals the given value; null when
     * none does or the value is null.
     */
    public static <T> T findByValue(T[] constants, Object value) {
        if (value == null) {
            return null;
        }
        for (T constant : constants) {
            Object own;
            try {
                own = constant.getClass().getMethod("value").invoke(constant);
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

    // -- colours, sizes, layout direction --

    /** HSV of a colour: hue 0..360, saturation and value 0..1. */
    public static float[] toHsv(int color) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(color, hsv);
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
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2f;
        float h = 0f;
        float s = 0f;
        if (max != min) {
            float d = max - min;
            s = d / (1f - Math.abs(2f * l - 1f));
            if (max == r) {
                h = 60f * (((g - b) / d) % 6f);
            } else if (max == g) {
                h = 60f * ((b - r) / d + 2f);
            } else {
                h = 60f * ((r - g) / d + 4f);
            }
            if (h < 0f) {
                h += 360f;
            }
        }
        return new float[] {h, s, l};
    }

    public static float dpToPx(float dp, android.content.Context context) {
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static android.util.DisplayMetrics getDisplayMetrics() {
        return ads2.AdsState.getAppContext().getResources().getDisplayMetrics();
    }

    public static android.util.DisplayMetrics getScreenMetrics() {
        return getDisplayMetrics();
    }

    /** True when the current language is written right to left. */
    public static boolean isRtl() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault())
                == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    /**
     * A drawable of its own (mutated), so changing it leaves other users of the resource alone.
     */
    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId, context.getTheme()).mutate();
    }

    // -- bitmaps --

    public static android.graphics.Bitmap decodeBitmap(byte[] data) {
        return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Decodes the image at the largest power-of-two reduction that still covers width x height.
     */
    public static android.graphics.Bitmap decodeBitmap(byte[] data, float width, float height) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * A drawable resource as a bitmap (drawn at its own size, 48 dp when it has none).
     */
    public static android.graphics.Bitmap decodeBitmap(int drawableId) {
        android.content.Context context = ads2.AdsState.getAppContext();
        android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(drawableId, null);
        if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        }
        int fallback = (int) dpToPx(48, context);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height,
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes an avatar image for the given view: reduced to the view's size (48 dp while the view
     * has none yet).
     */
    public static android.graphics.Bitmap decodeBitmapForView(byte[] data, android.view.View view) {
        int size = view.getWidth();
        if (size <= 0 && view.getLayoutParams() != null) {
            size = view.getLayoutParams().width;
        }
        if (size <= 0) {
            size = (int) dpToPx(48, view.getContext());
        }
        return decodeBitmap(data, size, size);
    }

    public static android.graphics.Bitmap decodeForView(byte[] data, android.view.View view) {
        return decodeBitmapForView(data, view);
    }

    public static android.graphics.Bitmap computeSampling(byte[] data, android.view.View view) {
        return decodeBitmapForView(data, view);
    }

    /**
     * The largest centred circle of the bitmap, as a new square bitmap (an avatar).
     */
    public static android.graphics.Bitmap getCircularBitmap(android.graphics.Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        android.graphics.Bitmap output = android.graphics.Bitmap.createBitmap(size, size,
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(output);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return output;
    }

    public static android.graphics.Bitmap toCircleBitmap(android.graphics.Bitmap source) {
        return getCircularBitmap(source);
    }

    public static android.graphics.Bitmap toBitmap(android.graphics.Bitmap source) {
        return getCircularBitmap(source);
    }

    public static android.graphics.Bitmap decodeBitmap(android.graphics.Bitmap source) {
        return getCircularBitmap(source);
    }

    // -- streams and files --

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                LOG.debug("close failed", e);
            }
        }
    }

    public static void closeInput(java.io.InputStream stream) {
        closeQuietly(stream);
    }

    public static void closeOutput(java.io.OutputStream stream) {
        closeQuietly(stream);
    }

    /**
     * Reads the stream to its end (the stream stays open).
     */
    public static byte[] readBytes(java.io.InputStream stream) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(java.io.File file) throws java.io.IOException {
        java.io.InputStream stream = new java.io.FileInputStream(file);
        try {
            return readBytes(stream);
        } finally {
            closeQuietly(stream);
        }
    }

    public static void writeToFile(byte[] data, java.io.File file) throws java.io.IOException {
        java.io.OutputStream stream = new java.io.FileOutputStream(file);
        try {
            stream.write(data);
        } finally {
            closeQuietly(stream);
        }
    }

    public static void copyFile(java.io.File source, java.io.File target) throws java.io.IOException {
        writeToFile(readBytes(source), target);
    }

    // -- phone numbers --

    /**
     * True for a dialable number: an optional + and digits, once separators are removed.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(
                android.telephony.PhoneNumberUtils.stripSeparators(text));
    }

    public static boolean isValidPhoneNumber(String text) {
        return text != null && android.util.Patterns.PHONE.matcher(text).matches();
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
            return android.telephony.PhoneNumberUtils.stripSeparators(number);
        }
        return number.trim();
    }

    // -- store build, time format, text, lists --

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
        return android.text.format.DateFormat.is24HourFormat(ads2.AdsState.getAppContext());
    }

    /** True for null, empty or blank text. */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The items in consecutive lists of at most size items, in order.
     */
    public static java.util.List<java.util.List> chunk(java.util.Collection items, int size) {
        java.util.List<java.util.List> parts = new java.util.ArrayList<>();
        java.util.List part = new java.util.ArrayList();
        for (Object item : items) {
            part.add(item);
            if (part.size() == size) {
                parts.add(part);
                part = new java.util.ArrayList();
            }
        }
        if (!part.isEmpty()) {
            parts.add(part);
        }
        return parts;
    }

    // ---- data layer ----

    /**
     * Checks a record before a store writes it: there must be one.
     */
    public static void validate(app.db.entity.Entity entity) {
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
            return trimmed.toLowerCase(java.util.Locale.ROOT);
        }
        return android.telephony.PhoneNumberUtils.stripSeparators(trimmed);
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

    public static void writeBytesToFile(byte[] bytes, java.io.File file) throws java.io.IOException {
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

    // ---- screens A: base screens, permissions, lock ----

    /**
     * The lock's password hash: Argon2id in its encoded form. The salt comes from the secret
     * itself, so equal secrets give equal strings: LockScreenActivity compares hash(entered) with
     * the stored value, PasswordDialog verifies the stored value with Argon2.
     */
    public static String hash(String secret) {
        byte[] input = secret.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] salt = java.util.Arrays.copyOf(sha256(input), 16);
        return app.argon2.Argon2Factory.newBuilder().password(input).salt(salt).encode();
    }

    /** The hash LockActivity stores up to API 23: SHA-256 of the secret, in hex. */
    public static String legacyHash(String secret) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format(java.util.Locale.ENGLISH, "%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static byte[] sha256(byte[] input) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(input);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A recovery address must be an e-mail address. */
    public static boolean isValidRecoveryAddress(String address) {
        return address != null && android.util.Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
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
    public static java.util.List<java.io.File> getExternalStorageDirs(android.content.Context context) {
        java.util.List<java.io.File> roots = new java.util.ArrayList<>();
        for (java.io.File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int appPart = path.indexOf("/Android/data/");
            roots.add(appPart > 0 ? new java.io.File(path.substring(0, appPart)) : dir);
        }
        return roots;
    }

    // ---- screens A: main list, archive, private ----

    /**
     * POSTs the object as JSON and returns the reply's body (MainActivity's update check). A
     * string that is no URL throws MalformedURLException; a reply other than 2xx throws
     * IOException.
     */
    public static String postJson(org.json.JSONObject input, String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            java.io.OutputStream out = connection.getOutputStream();
            try {
                out.write(input.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } finally {
                closeQuietly(out);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new java.io.IOException("HTTP " + status);
            }
            java.io.InputStream in = connection.getInputStream();
            try {
                return new String(readBytes(in), java.nio.charset.StandardCharsets.UTF_8);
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
        android.net.Uri uri = android.net.Uri.parse(link);
        String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
        return id != null ? id : uri.getHost();
    }

    public static boolean isNetworkAvailable() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) ads2.AdsState.getAppContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Registers a receiver for the app's own broadcasts (registerReceiver); a refusal is logged,
     * not thrown.
     */
    public static void registerReceiverSafely(android.content.BroadcastReceiver receiver, android.content.IntentFilter filter,
                                              android.content.Context context) {
        try {
            registerReceiver(receiver, filter, context);
        } catch (IllegalArgumentException | IllegalStateException e) {
            org.slf4j.LoggerFactory.getLogger(AppUtils.class).warn("receiver not registered", e);
        }
    }

    /** Unregisters a receiver; one that is not registered is ignored. */
    public static void unregisterReceiverSafely(android.content.BroadcastReceiver receiver, android.content.Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * The name a document goes by: the provider's display name for a content URI, else the last
     * path segment (RestoreActivity checks its suffix). Never null.
     */
    public static String getFileName(android.net.Uri uri) {
        String name = null;
        if (android.content.ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            android.database.Cursor cursor = null;
            try {
                cursor = ads2.AdsState.getAppContext().getContentResolver().query(uri,
                        new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null);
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

    // ---- screens A: conversation, contacts, images ----

    /**
     * The file path a document or file URI stands for: a file URI's own path, or for a document
     * on the primary shared storage the path under it; null when the provider names no path.
     */
    public static String getFilePathFromUri(android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if (android.content.ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String documentId = null;
        try {
            documentId = android.provider.DocumentsContract.getDocumentId(uri);
        } catch (RuntimeException e) {
            // not a document URI
        }
        if (documentId == null) {
            return null;
        }
        String[] parts = documentId.split(":", 2);
        if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
            return android.os.Environment.getExternalStorageDirectory() + "/" + parts[1];
        }
        return null;
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight() {
        android.content.res.Resources resources = android.content.res.Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    // ---- screens B: settings and pickers ----

    /**
     * The notification sounds to choose from, label to URI, in the order the system lists them.
     * The first entry is the default sound, whose URI is null.
     */
    public static java.util.LinkedHashMap<String, String> getRingtones() {
        android.content.Context context = ads2.AdsState.getAppContext();
        java.util.LinkedHashMap<String, String> ringtones = new java.util.LinkedHashMap<>();
        ringtones.put(context.getString(co.caldeto.messenger.R.string.defaultRingtone), null);
        android.media.RingtoneManager manager = new android.media.RingtoneManager(context);
        manager.setType(android.media.RingtoneManager.TYPE_NOTIFICATION);
        android.database.Cursor cursor = null;
        try {
            cursor = manager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(android.media.RingtoneManager.TITLE_COLUMN_INDEX);
                android.net.Uri uri = manager.getRingtoneUri(cursor.getPosition());
                if (title != null && uri != null) {
                    ringtones.put(title, uri.toString());
                }
            }
        } catch (Exception e) {
            LOG.warn("Cannot list the notification sounds", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ringtones;
    }

    /** The same list as getRingtones. */
    public static java.util.LinkedHashMap<String, String> loadRingtones() {
        return getRingtones();
    }

    /**
     * Colours a SeekBar's track, progress and thumb.
     */
    public static void tintSeekBar(android.widget.SeekBar seekBar, int color) {
        if (seekBar.getProgressDrawable() != null) {
            seekBar.getProgressDrawable().mutate().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        }
        if (seekBar.getThumb() != null) {
            seekBar.getThumb().mutate().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Applies a style (the settings screens pass the scheme's, ColorScheme.getStyle) to the
     * application's theme, so what is built from the application context afterwards takes it.
     */
    public static void applyStyle(int style) {
        ads2.AdsState.getAppContext().getTheme().applyStyle(style, true);
    }

    /**
     * A suggested app is left out of the list when it is already installed.
     */
    public static boolean isExcluded(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            ads2.AdsState.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- screens B: blocklist, trash, folders ----

    /**
     * Registers a receiver for the app's own broadcasts (BlocklistActivity's refresh): from
     * Android 13 on it is marked not exported, so only the app and the system reach it.
     */
    public static void registerReceiver(android.content.BroadcastReceiver receiver,
            android.content.IntentFilter filter, android.content.Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    // ---- messaging: SMS and MMS ----

    /**
     * Whether Do Not Disturb keeps notifications from alerting now (an interruption filter other
     * than "all").
     */
    public static boolean isSilenced() {
        android.app.NotificationManager manager = ads2.AdsState.getAppContext()
                .getSystemService(android.app.NotificationManager.class);
        int filter = manager.getCurrentInterruptionFilter();
        return filter != android.app.NotificationManager.INTERRUPTION_FILTER_ALL
                && filter != android.app.NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }

    /**
     * Whether the device's language writes words without spaces between them (Chinese, Japanese,
     * Thai, Lao, Khmer, Burmese), so a blocked keyword may stand anywhere in a message.
     */
    public static boolean isNoSpaceLanguage() {
        String language = java.util.Locale.getDefault().getLanguage();
        return java.util.Arrays.asList("zh", "ja", "th", "lo", "km", "my").contains(language);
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
        return app.util.MessageUtils.isAtLeastKitKat() && !app.util.MessageUtils.isDefaultSms();
    }

    /** Whether an MMS can be fetched now: a SIM is ready and mobile data is not cut off. */
    public static boolean isMmsDownloadAvailable() {
        android.content.Context context = ads2.AdsState.getAppContext();
        android.telephony.TelephonyManager telephony = context.getSystemService(android.telephony.TelephonyManager.class);
        boolean airplane = android.provider.Settings.Global.getInt(context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        return telephony != null && telephony.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY
                && !airplane;
    }

    /**
     * Asks the system (before Lollipop) to bring up a network feature of a network type, through
     * ConnectivityManager's hidden-from-the-SDK startUsingNetworkFeature; returns its result code
     * (0 already active, 1 request started). Fails where the method is gone.
     */
    public static int callConnectivityMethod(android.net.ConnectivityManager manager, int networkType, String feature) {
        try {
            return (Integer) manager.getClass().getMethod("startUsingNetworkFeature", int.class, String.class)
                    .invoke(manager, networkType, feature);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- ads, consent and premium ----

    /**
     * Shows a network native ad as a card in a screen's ad container (replacing what it held) and
     * counts the impression.
     */
    public static void bindNativeAdTo(com.google.android.gms.ads.nativead.NativeAd nativeAd, android.view.ViewGroup container) {
        populateNativeAdView(nativeAd, inflateAdCard(container));
        MessageUtils.getAdCounter(model.AdPlacement.ADMOB, model.AdPlacementKind.NATIVE).width++;
    }

    /**
     * Shows a house ad as a card in a screen's ad container (replacing what it held) and counts
     * the impression; a tap opens the ad's link and counts the click.
     */
    public static void bindCustomAdTo(ads2.CustomAd customAd, android.view.ViewGroup container) {
        android.view.ViewGroup card = inflateAdCard(container);
        setAdText(card, res.IdRes.adTitle, customAd.title);
        setAdText(card, res.IdRes.adBody, customAd.description != null ? customAd.description : customAd.body);
        setAdText(card, res.IdRes.adCallToAction, customAd.ctaText);
        android.widget.ImageView icon = (android.widget.ImageView) card.findViewById(res.IdRes.adIcon);
        if (icon != null && customAd.iconBitmap != null) {
            icon.setImageBitmap(customAd.iconBitmap);
        }
        android.widget.ImageView media = (android.widget.ImageView) card.findViewById(res.IdRes.adMedia);
        if (media != null && customAd.mediaBitmap != null) {
            media.setImageBitmap(customAd.mediaBitmap);
        }
        card.setOnClickListener(adLinkOpener(customAd));
        MessageUtils.getAdCounter(model.AdPlacement.HOUSE_AD, model.AdPlacementKind.NATIVE).width++;
    }

    private static android.view.ViewGroup inflateAdCard(android.view.ViewGroup container) {
        container.removeAllViews();
        android.view.View card = android.view.LayoutInflater.from(container.getContext())
                .inflate(co.caldeto.messenger.R.layout.adglue_ad_card, container, false);
        container.addView(card);
        return (android.view.ViewGroup) card;
    }

    private static void setAdText(android.view.View root, int id, CharSequence text) {
        setRowText((android.widget.TextView) root.findViewById(id), text);
    }

    /** A tap on a house ad: counts the click and opens the ad's link. */
    private static android.view.View.OnClickListener adLinkOpener(final ads2.AdLoadResult ad) {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String link = ad.clickUrl != null ? ad.clickUrl : ad.link;
                MessageUtils.getAdCounter(model.AdPlacement.HOUSE_AD, model.AdPlacementKind.NATIVE).height++;
                if (link == null) {
                    return;
                }
                try {
                    android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse(link));
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    showError(co.caldeto.messenger.R.string.err_access_library);
                }
            }
        };
    }

    /**
     * Fills a view that holds a native ad's parts (found by id: title, body, call to action) with
     * the ad's texts.
     */
    public static void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, android.view.ViewGroup adView) {
        setAdText(adView, res.IdRes.adTitle, nativeAd.getHeadline());
        setAdText(adView, res.IdRes.adBody, nativeAd.getBody());
        setAdText(adView, res.IdRes.adCallToAction, nativeAd.getCallToAction());
    }

    /** Binds a network native ad into an ad-slot row of a list and counts the impression. */
    public static void bindNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd, app.pref.ListItemViewHolder holder) {
        holder.styleType = model.AdPlacement.ADMOB;
        setRowText(holder.titleText, nativeAd.getHeadline());
        setRowText(holder.subtitleText, nativeAd.getBody());
        setRowText(holder.actionButton, nativeAd.getCallToAction());
        MessageUtils.getAdCounter(model.AdPlacement.ADMOB, model.AdPlacementKind.NATIVE).width++;
    }

    /**
     * Binds a house ad into an ad-slot row of a list and counts the impression; a tap opens the
     * ad's link and counts the click.
     */
    public static void bindCustomAd(ads2.CustomAd customAd, app.pref.ListItemViewHolder holder) {
        holder.styleType = model.AdPlacement.HOUSE_AD;
        setRowText(holder.titleText, customAd.title);
        setRowText(holder.subtitleText, customAd.description != null ? customAd.description : customAd.body);
        setRowText(holder.actionButton, customAd.ctaText);
        if (holder.iconImage != null && customAd.iconBitmap != null) {
            holder.iconImage.setImageBitmap(customAd.iconBitmap);
        }
        holder.itemView.setOnClickListener(adLinkOpener(customAd));
        MessageUtils.getAdCounter(model.AdPlacement.HOUSE_AD, model.AdPlacementKind.NATIVE).width++;
    }

    private static void setRowText(android.widget.TextView view, CharSequence text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    /** True once an install referrer has been stored (ReferrerReceiver keeps the first one). */
    public static boolean hasReferrer() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(ads2.AdsState.getAppContext())
                .getString(strings.StringDecoder.decode(-25081330346660L), null) != null;
    }
}
