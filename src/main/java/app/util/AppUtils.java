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
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(bytes);
        }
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

    // ---- screens A: main list, archive, private ----

    // ---- screens A: conversation, contacts, images ----

    // ---- screens B: settings and pickers ----

    // ---- screens B: blocklist, trash, folders ----

    // ---- messaging: SMS and MMS ----

    // ---- ads, consent and premium ----
}
