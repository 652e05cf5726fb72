package app.util;

/**
 * Shared app logic: start-up state, colours of the theme, messaging, backup and restore, ads.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    // ---- general (types helper) ----

    private static final org.slf4j.Logger GENERAL_LOG = org.slf4j.LoggerFactory.getLogger(MessageUtils.class);

    /** Text and icon colours drawn on a pale and on a strong colour. */
    private static final int DARK_FOREGROUND = 0xFF212121;
    private static final int LIGHT_FOREGROUND = 0xFFFFFFFF;

    private static final java.util.concurrent.ExecutorService EXECUTOR =
            java.util.concurrent.Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
                @Override
                public Thread newThread(Runnable task) {
                    Thread thread = new Thread(task, "app-worker");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Loads the global state (AdsState) once per process; later calls return at once. It opens the
     * database and reads the settings row (theme, colour scheme, font, lock type, hash and hint),
     * and sets the permission list, the first-launch time and the debug flag. When the settings row
     * cannot be read, the defaults the database writes on creation are used: the theme follows the
     * device's night mode and the scheme is DEFAULT.
     */
    public static synchronized void initialize(android.content.Context context) {
        if (ads2.AdsState.isInitialized()) {
            return;
        }
        android.content.Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (ads2.AdsState.getAppContext() == null) {
            ads2.AdsState.setAppContext(appContext);
        }

        app.db.entity.SessionRecord settings = null;
        try {
            app.store.RecordStore.openDatabase(appContext);
            java.util.Collection rows = app.store.SettingDao.getInstance().query(null);
            if (!rows.isEmpty()) {
                settings = (app.db.entity.SessionRecord) rows.iterator().next();
            }
        } catch (RuntimeException e) {
            GENERAL_LOG.error("settings row not readable, using defaults", e);
        }
        if (settings == null) {
            settings = defaultSettings(appContext);
        }
        ads2.AdsState.setConfiguration(settings);

        model.ThemeMode mode = app.util.AppUtils.findByValue(model.ThemeMode.values(), settings.title);
        ads2.AdsState.setAdRequest(mode != null ? mode : nightModeTheme(appContext));
        theme.ColorScheme scheme = app.util.AppUtils.findByValue(theme.ColorScheme.values(), settings.body);
        ads2.AdsState.setPhase(scheme != null ? scheme : theme.ColorScheme.DEFAULT);
        ads2.AdsState.setTypeface(settings.author != null
                ? android.graphics.Typeface.create(settings.author, android.graphics.Typeface.NORMAL) : null);

        ads2.AdsState.setListener(app.util.AppUtils.findByValue(model.ConversationType.values(), settings.note));
        ads2.AdsState.setUserAgent(settings.summary);
        ads2.AdsState.setSessionId(settings.details);

        java.util.List<String> permissions = ads2.AdsState.getPermissions();
        permissions.clear();
        permissions.add(android.Manifest.permission.READ_SMS);
        permissions.add(android.Manifest.permission.SEND_SMS);
        permissions.add(android.Manifest.permission.RECEIVE_SMS);
        permissions.add(android.Manifest.permission.RECEIVE_MMS);
        permissions.add(android.Manifest.permission.RECEIVE_WAP_PUSH);
        permissions.add(android.Manifest.permission.READ_CONTACTS);
        permissions.add(android.Manifest.permission.READ_PHONE_STATE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            permissions.add(android.Manifest.permission.READ_PHONE_NUMBERS);
        }
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            permissions.add(android.Manifest.permission.POST_NOTIFICATIONS);
        }

        android.content.SharedPreferences preferences = getPreferences();
        long firstLaunch = preferences.getLong("first_launch_time", 0L);
        if (firstLaunch == 0L) {
            firstLaunch = System.currentTimeMillis();
            preferences.edit().putLong("first_launch_time", firstLaunch).apply();
        }
        ads2.AdsState.setTimeout(firstLaunch);
        ads2.AdsState.setAvailable((appContext.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        ads2.AdsState.setInitialized(true);
    }

    private static model.ThemeMode nightModeTheme(android.content.Context context) {
        int night = context.getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return night == android.content.res.Configuration.UI_MODE_NIGHT_YES ? model.ThemeMode.DARK : model.ThemeMode.LIGHT;
    }

    /**
     * The values of the row the database writes when it is created.
     */
    private static app.db.entity.SessionRecord defaultSettings(android.content.Context context) {
        app.db.entity.SessionRecord settings = new app.db.entity.SessionRecord();
        settings.title = nightModeTheme(context).value();
        settings.body = theme.ColorScheme.DEFAULT.value();
        settings.score = 16;
        settings.category = theme.BubbleStyle.DEFAULT.value();
        settings.revision = 307200;
        return settings;
    }

    /** The one background thread the app's work is queued on, in order. */
    public static java.util.concurrent.ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** The app's default preferences. */
    public static android.content.SharedPreferences getPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(ads2.AdsState.getAppContext());
    }

    /**
     * Child i of the state list (its i-th state's drawable). The state list is mutated first, so
     * recolouring the child leaves other users of the same resource alone.
     */
    public static android.graphics.drawable.Drawable getStateChild(android.graphics.drawable.StateListDrawable drawable,
            int index) {
        drawable.mutate();
        return ((android.graphics.drawable.DrawableContainer.DrawableContainerState) drawable.getConstantState())
                .getChild(index);
    }

    // -- colours of the theme --

    private static theme.ColorScheme currentScheme() {
        return ads2.AdsState.getPendingPhase() != null ? ads2.AdsState.getPendingPhase() : ads2.AdsState.getPhase();
    }

    private static boolean isDarkMode(model.ThemeMode mode) {
        return model.ThemeMode.DARK.equals(mode) || model.ThemeMode.BLACK.equals(mode);
    }

    private static boolean isPale(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (0.299f * r + 0.587f * g + 0.114f * b) / 255f > 0.6f;
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * The scheme's colour as drawn on the theme's background: on the light theme a pale scheme
     * gives its darker accent shade; on a dark theme a very dark scheme is lightened (HSV value at
     * least 0.55). Any other scheme keeps its colour.
     */
    public static int computeColor(theme.ColorScheme scheme, model.ThemeMode mode) {
        if (model.ThemeMode.LIGHT.equals(mode) && scheme.isLight()) {
            return scheme.getAccentColor();
        }
        if (isDarkMode(mode)) {
            float[] hsv = app.util.AppUtils.toHsv(scheme.getColor());
            if (hsv[2] < 0.55f) {
                hsv[2] = 0.55f;
                return android.graphics.Color.HSVToColor(hsv);
            }
        }
        return scheme.getColor();
    }

    /** computeColor for the current theme: avatars, badges and accents. */
    public static int getAccentColor(theme.ColorScheme scheme) {
        return computeColor(scheme, ads2.AdsState.getAdRequest());
    }

    /** computeColor for the current theme, used as the tint of the settings icons. */
    public static int getBackgroundColor(theme.ColorScheme scheme) {
        return computeColor(scheme, ads2.AdsState.getAdRequest());
    }

    /** The scheme's colour at 40 % opacity: selected rows, pressed buttons. */
    public static int getHighlightColor(theme.ColorScheme scheme) {
        return withAlpha(scheme.getColor(), 0x66);
    }

    /** The scheme's colour at 20 % opacity: the resting state of scheme-coloured buttons and cells. */
    public static int getDefaultTintColor(theme.ColorScheme scheme) {
        return withAlpha(scheme.getColor(), 0x33);
    }

    /** The colour of text or icons drawn on the given background: dark on a pale one, else white. */
    public static int getTintColor(int background, theme.ColorScheme scheme) {
        return isPale(background) ? DARK_FOREGROUND : LIGHT_FOREGROUND;
    }

    public static int resolveTintColor(int background, theme.ColorScheme scheme, model.ThemeMode mode) {
        return getTintColor(background, scheme);
    }

    /**
     * A background tinted with the scheme for the mode: deep (saturation 60 %, value at most 0.3)
     * for a dark mode, pale (saturation 25 %, value at least 0.95) for the light one.
     */
    public static int computeOutgoingColor(theme.ColorScheme scheme, model.ThemeMode mode) {
        float[] hsv = app.util.AppUtils.toHsv(scheme.getColor());
        if (isDarkMode(mode)) {
            hsv[1] *= 0.6f;
            hsv[2] = Math.min(hsv[2], 0.3f);
        } else {
            hsv[1] *= 0.25f;
            hsv[2] = Math.max(hsv[2], 0.95f);
        }
        return android.graphics.Color.HSVToColor(hsv);
    }

    /**
     * The faint scheme tint of list rows and settings rows: value 0.22 on a dark mode, white-based
     * on the light one.
     */
    public static int computeAdColor(theme.ColorScheme scheme, model.ThemeMode mode) {
        float[] hsv = app.util.AppUtils.toHsv(scheme.getColor());
        if (isDarkMode(mode)) {
            hsv[1] *= 0.4f;
            hsv[2] = 0.22f;
        } else {
            hsv[1] *= 0.15f;
            hsv[2] = 1f;
        }
        return android.graphics.Color.HSVToColor(hsv);
    }

    /** Text on a scheme-coloured button or toolbar: the dark toolbar colour on pale schemes. */
    public static int getToolbarColor(theme.ColorScheme scheme, android.content.Context context) {
        return context.getResources().getColor(ads2.AdsState.getCriticalEvents().contains(scheme)
                ? co.caldeto.messenger.R.color.toolbar_critical : co.caldeto.messenger.R.color.toolbar);
    }

    /** The colour of the sent bubbles for the current scheme and theme, also the settings icons'. */
    public static int getBubbleColor() {
        return customview.SentMessageBubbleLayout.computeBubbleColor(currentScheme(), ads2.AdsState.getAdRequest());
    }

    /**
     * The user's own text colour for the current theme (rank for light, priority for dark), null
     * when none is set.
     */
    public static Integer getSelectedSubscriptionId() {
        app.db.entity.SessionRecord settings = ads2.AdsState.getConfiguration();
        if (settings == null) {
            return null;
        }
        return model.ThemeMode.LIGHT.equals(ads2.AdsState.getAdRequest()) ? settings.rank : settings.priority;
    }

    public static void applyThemeForMode(android.graphics.drawable.GradientDrawable drawable, theme.ColorScheme scheme,
            model.ThemeMode mode) {
        drawable.setColor(computeColor(scheme, mode));
    }

    public static void applyTheme(android.graphics.drawable.GradientDrawable drawable, theme.ColorScheme scheme) {
        applyThemeForMode(drawable, scheme, ads2.AdsState.getAdRequest());
    }

    /** Selection highlight and (from Android 10) cursor in the scheme's colour. */
    public static void applyTextStyle(android.widget.TextView view, theme.ColorScheme scheme) {
        view.setHighlightColor(getHighlightColor(scheme));
        if (android.os.Build.VERSION.SDK_INT >= 29 && view.getTextCursorDrawable() != null) {
            view.getTextCursorDrawable().mutate().setColorFilter(getAccentColor(scheme),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    /** The background (underline) tinted with the scheme, then applyTextStyle. */
    public static void applyTint(android.widget.TextView view, theme.ColorScheme scheme) {
        if (view.getBackground() != null) {
            view.getBackground().mutate().setColorFilter(getAccentColor(scheme), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        applyTextStyle(view, scheme);
    }

    /**
     * Recolours a row's state list for the current scheme and theme: child 0 (pressed) gets the
     * row tint, child 1, when there is one, the highlight. Children that are not GradientDrawables
     * are left alone.
     */
    public static void setButtonColors(android.graphics.drawable.StateListDrawable drawable) {
        theme.ColorScheme scheme = currentScheme();
        android.graphics.drawable.Drawable pressed = getStateChild(drawable, 0);
        if (pressed instanceof android.graphics.drawable.GradientDrawable) {
            ((android.graphics.drawable.GradientDrawable) pressed).setColor(
                    computeAdColor(scheme, ads2.AdsState.getAdRequest()));
        }
        if (((android.graphics.drawable.DrawableContainer.DrawableContainerState) drawable.getConstantState())
                .getChildCount() > 1) {
            android.graphics.drawable.Drawable selected = getStateChild(drawable, 1);
            if (selected instanceof android.graphics.drawable.GradientDrawable) {
                ((android.graphics.drawable.GradientDrawable) selected).setColor(getHighlightColor(scheme));
            }
        }
    }

    /** A 1 dp list divider for the current theme. */
    public static android.graphics.drawable.Drawable createDefaultDrawable() {
        android.content.Context context = ads2.AdsState.getAppContext();
        android.graphics.drawable.GradientDrawable divider = new android.graphics.drawable.GradientDrawable();
        divider.setColor(isDarkMode(ads2.AdsState.getAdRequest()) ? 0x33FFFFFF : 0x1F000000);
        divider.setSize(1, Math.max(1, (int) app.util.AppUtils.dpToPx(1, context)));
        return divider;
    }

    public static android.graphics.drawable.Drawable getDividerDrawable() {
        return createDefaultDrawable();
    }

    /**
     * The upper-case first letter of the contact's name, or an empty text when the name is missing
     * or does not start with a letter (a number), so the placeholder picture shows alone.
     */
    public static String getInitial(app.db.entity.MediaItem contact) {
        String name = contact.mimeType;
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        int first = name.trim().codePointAt(0);
        if (!Character.isLetter(first)) {
            return "";
        }
        return new String(Character.toChars(first)).toUpperCase(java.util.Locale.getDefault());
    }

    // ---- data layer ----

    /** Longest side of an attachment thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * A JPEG thumbnail of an image attachment, read from its file; null when the file is no image
     * Android can decode.
     */
    public static byte[] buildThumbnail(app.db.entity.FileEntry fileEntry) {
        String path = fileEntry.file.getAbsolutePath();
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, THUMBNAIL_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        android.graphics.Bitmap thumbnail = android.graphics.Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        thumbnail.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** The app's database file (the name RecordStore opens it under). */
    private static java.io.File databaseFile() {
        return ads2.AdsState.getAppContext().getDatabasePath(strings.StringDecoder.decode(-257305917074084L));
    }

    /**
     * Replaces the app's database with the backup read from the stream, then opens it again (its
     * upgrade steps bring an older backup to the current schema) and renews every store. The
     * backup is copied aside first, so a failed read leaves the database as it was.
     */
    public static void restoreDatabase(java.io.InputStream in) {
        java.io.File target = databaseFile();
        java.io.File copy = new java.io.File(target.getParentFile(), target.getName() + ".restore");
        try {
            target.getParentFile().mkdirs();
            try (java.io.InputStream source = in; java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = source.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            app.store.RecordStore.closeDatabase();
            new java.io.File(target.getPath() + "-journal").delete();
            new java.io.File(target.getPath() + "-wal").delete();
            new java.io.File(target.getPath() + "-shm").delete();
            target.delete();
            if (!copy.renameTo(target)) {
                throw new java.io.IOException("could not replace " + target);
            }
        } catch (java.io.IOException e) {
            copy.delete();
            throw new java.io.UncheckedIOException(e);
        }
        app.store.RecordStore.initializeTables(ads2.AdsState.getAppContext());
    }

    /** Restores the database from a backup file (see restoreDatabase). */
    public static void importDatabase(java.io.File backup) {
        try {
            restoreDatabase(new java.io.FileInputStream(backup));
        } catch (java.io.FileNotFoundException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Writes a backup of the database into the folder the user picked (a document tree) and
     * returns the new file. Its name ends with the suffix the restore screens accept.
     */
    public static androidx.documentfile.provider.DocumentFile createDocumentFile(android.net.Uri treeUri) {
        android.content.Context context = ads2.AdsState.getAppContext();
        androidx.documentfile.provider.DocumentFile folder =
                androidx.documentfile.provider.DocumentFile.fromTreeUri(context, treeUri);
        String name = "backup-" + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss", java.util.Locale.ENGLISH)
                .format(new java.util.Date()) + strings.StringDecoder.decode(-14069034199716L);
        androidx.documentfile.provider.DocumentFile file = folder.createFile("application/octet-stream", name);
        if (file == null) {
            throw new IllegalStateException("could not create " + name);
        }
        // Closing first writes everything the open connection still holds into the file.
        app.store.RecordStore.closeDatabase();
        try (java.io.InputStream in = new java.io.FileInputStream(databaseFile());
             java.io.OutputStream out = context.getContentResolver().openOutputStream(file.getUri())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        } finally {
            app.store.RecordStore.initializeTables(context);
        }
        return file;
    }

    // ---- screens A: base screens, permissions, lock ----

    // ---- screens A: main list, archive, private ----

    // ---- screens A: conversation, contacts, images ----

    // ---- screens B: settings and pickers ----

    // ---- screens B: blocklist, trash, folders ----

    // ---- messaging: SMS and MMS ----

    // ---- ads, consent and premium ----

    /**
     * Private preferences that hold the premium state BillingHelper and PremiumActivity store.
     */
    public static android.content.SharedPreferences getSecurePreferences() {
        return ads2.AdsState.getAppContext().getSharedPreferences("secure",
                android.content.Context.MODE_PRIVATE);
    }
}
