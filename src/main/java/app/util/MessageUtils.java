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
     * Loads the global state (AdsState) once per process; later calls return at once. It sets the
     * debug flag, opens the database and reads the settings row (theme, colour scheme, font, lock
     * type, hash and hint), sets the permission list and the first-launch time, loads the blocklist
     * caches and keeps the MMS worker scheduled. When the settings row cannot be read, the defaults
     * the database writes on creation are used: the theme follows the device's night mode and the
     * scheme is DEFAULT.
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

        // Before the database opens: its helper fixes query logging from this flag when it is built.
        ads2.AdsState.setAvailable((appContext.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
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
        try {
            loadContacts();
            loadSplitters();
        } catch (RuntimeException e) {
            GENERAL_LOG.error("blocklist not readable", e);
        }
        scheduleMmsWorker(appContext);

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
        return theme.ColorScheme.isLight(background) ? DARK_FOREGROUND : LIGHT_FOREGROUND;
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

    private static final org.slf4j.Logger BASE_LOG = org.slf4j.LoggerFactory.getLogger("base screens");

    /** Preference: the date of the newest provider message imported so far (ms). */
    private static final String PROVIDER_SYNC_TIME = "provider_sync_time";

    /**
     * Asks the user to make this app the default SMS app (the role request from API 29). The
     * answer comes to the activity's onActivityResult under 634634634.
     */
    public static void requestDefaultSmsApp(android.app.Activity activity) {
        android.content.Intent intent;
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            android.app.role.RoleManager roleManager = activity.getSystemService(android.app.role.RoleManager.class);
            intent = roleManager.createRequestRoleIntent(android.app.role.RoleManager.ROLE_SMS);
        } else {
            intent = new android.content.Intent(android.provider.Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(android.provider.Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
        }
        activity.startActivityForResult(intent, 634634634);
    }

    /**
     * Copies the phone's contacts into the conversation records (MediaItem: number, name, photo,
     * flag), one per phone number: a number already stored gets the contact's current name and
     * photo, a new one is added. Without the contacts permission nothing changes.
     */
    public static void syncContacts() {
        android.content.Context context = ads2.AdsState.getAppContext();
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        app.query.ContactQuery contacts = new app.query.ContactQuery();
        contacts.detailed = true;
        for (model.ContactInfo contact : app.message.ContactLoader.loadContacts(contacts)) {
            query.ConversationQuery byNumber = new query.ConversationQuery();
            byNumber.number = contact.value;
            java.util.Collection stored = app.store.EntryDao.getInstance().query(byNumber);
            app.db.entity.MediaItem item = stored.isEmpty() ? new app.db.entity.MediaItem()
                    : (app.db.entity.MediaItem) stored.iterator().next();
            item.title = contact.value;
            item.mimeType = contact.label;
            item.data = contact.blob;
            item.width = contact.status;
            app.store.EntryDao.getInstance().save(item);
        }
    }

    /** Imports every SMS the system's message store holds (first run). */
    public static void syncMessagesFromProvider() {
        importProviderMessages(0L);
    }

    /**
     * Imports the SMS the system stored since the last import (e.g. while another app was the
     * default SMS app, or after a restore) and notifies the newest unread one. True when anything
     * was imported, so the list needs reloading.
     */
    public static boolean syncAndNotify() {
        java.util.List<app.db.entity.Task> imported = importProviderMessages(getPreferences().getLong(PROVIDER_SYNC_TIME, 0L));
        app.db.entity.Task newestUnread = null;
        for (app.db.entity.Task task : imported) {
            if (!task.flagD && types.RecordState.INBOX.value().equals(task.color)) {
                newestUnread = task;
            }
        }
        if (newestUnread != null) {
            app.mms.MessageNotifier.showMessageNotifications(newestUnread.id);
        }
        return !imported.isEmpty();
    }

    /**
     * Copies the received and sent SMS newer than the given date from the system's message store
     * into the app's, each in the conversation of its address (made when missing), oldest first,
     * and remembers the newest date. Without the SMS permission nothing is read.
     */
    private static java.util.List<app.db.entity.Task> importProviderMessages(long after) {
        android.content.Context context = ads2.AdsState.getAppContext();
        java.util.List<app.db.entity.Task> imported = new java.util.ArrayList<>();
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_SMS)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return imported;
        }
        android.database.Cursor cursor = context.getContentResolver().query(android.provider.Telephony.Sms.CONTENT_URI,
                new String[]{android.provider.Telephony.Sms.ADDRESS, android.provider.Telephony.Sms.BODY,
                        android.provider.Telephony.Sms.DATE, android.provider.Telephony.Sms.TYPE,
                        android.provider.Telephony.Sms.READ},
                android.provider.Telephony.Sms.DATE + " > ?", new String[]{String.valueOf(after)},
                android.provider.Telephony.Sms.DATE + " ASC");
        if (cursor == null) {
            return imported;
        }
        long newest = after;
        java.util.Map<String, app.db.entity.MediaItem> threads = new java.util.HashMap<>();
        try {
            while (cursor.moveToNext()) {
                String address = cursor.getString(0);
                int type = cursor.getInt(3);
                if (address == null || (type != android.provider.Telephony.Sms.MESSAGE_TYPE_INBOX
                        && type != android.provider.Telephony.Sms.MESSAGE_TYPE_SENT)) {
                    continue;
                }
                app.db.entity.MediaItem thread = threads.get(address);
                if (thread == null) {
                    query.ConversationQuery byNumber = new query.ConversationQuery();
                    byNumber.number = address;
                    java.util.Collection stored = app.store.EntryDao.getInstance().query(byNumber);
                    if (stored.isEmpty()) {
                        thread = new app.db.entity.MediaItem();
                        thread.title = address;
                        app.store.EntryDao.getInstance().insert(thread);
                    } else {
                        thread = (app.db.entity.MediaItem) stored.iterator().next();
                    }
                    threads.put(address, thread);
                }
                app.db.entity.Task task = new app.db.entity.Task();
                task.version = thread.id;
                task.name = address;
                task.description = thread.mimeType;
                task.code = cursor.getString(1);
                task.color = (type == android.provider.Telephony.Sms.MESSAGE_TYPE_INBOX
                        ? types.RecordState.INBOX : types.RecordState.SENT).value();
                task.label = types.RecipientType.DONE.value();
                task.tag = types.ConversationKind.SMS.value();
                task.flagD = cursor.getInt(4) != 0;
                task.flagC = task.flagD;
                long date = cursor.getLong(2);
                task.startTime = new java.util.Date(date);
                app.store.RecordDao.getInstance().insert(task);
                imported.add(task);
                newest = Math.max(newest, date);
            }
        } finally {
            cursor.close();
        }
        getPreferences().edit().putLong(PROVIDER_SYNC_TIME, newest).apply();
        return imported;
    }

    /**
     * Asks the recovery service to mail the lock's recovery code (body) to the recovery address
     * (headline). Runs in the background; onSent or onFailed then runs on the view's thread.
     */
    public static void submitLocale(final ads2.NativeAdText request, final Runnable onSent, final Runnable onFailed,
                                    final android.view.View view) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    recovery.RecoveryServer.sendCode(request.headline, request.body);
                    view.post(onSent);
                } catch (java.io.IOException | RuntimeException e) {
                    BASE_LOG.warn("recovery code not sent", e);
                    view.post(onFailed);
                }
            }
        });
    }

    /**
     * Writes a backup of the database to the shared storage (versions before the document
     * picker) under a name with the date and the suffix the restore accepts, and returns it.
     */
    public static java.io.File createTimestampedFile() {
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "backup-"
                + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss", java.util.Locale.ENGLISH).format(new java.util.Date())
                + strings.StringDecoder.decode(-14069034199716L));
        app.store.RecordStore.closeDatabase();
        try {
            app.util.AppUtils.copyFile(databaseFile(), file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        } finally {
            app.store.RecordStore.initializeTables(ads2.AdsState.getAppContext());
        }
        return file;
    }

    // ---- screens A: main list, archive, private ----

    /**
     * Loads what the list rows show for the items start .. start + count - 1: the lists query a
     * message's id, thread and date only, then page in the rest. Each message gets its other
     * columns and its whole thread (its unread count stays); other entities need nothing more.
     * Null items (ad slots) are skipped; each other item is marked loaded.
     */
    public static void loadAdMessages(int start, java.util.List items, int count) {
        for (int i = Math.max(start, 0); i < items.size() && i < start + count; i++) {
            Object item = items.get(i);
            if (!(item instanceof app.db.entity.TimedEntity) || ((app.db.entity.TimedEntity) item).loaded) {
                continue;
            }
            if (item instanceof app.db.entity.Task) {
                app.db.entity.Task task = (app.db.entity.Task) item;
                query.MessageQuery q = new query.MessageQuery();
                q.id = task.id;
                q.conversationQuery = new query.ConversationQuery();
                java.util.Iterator found = app.store.RecordDao.getInstance().queryRecords(q).iterator();
                if (found.hasNext()) {
                    app.db.entity.Task full = (app.db.entity.Task) found.next();
                    task.version = full.version;
                    task.parentId = full.parentId;
                    task.name = full.name;
                    task.description = full.description;
                    task.code = full.code;
                    task.color = full.color;
                    task.label = full.label;
                    task.tag = full.tag;
                    task.flagA = full.flagA;
                    task.flagB = full.flagB;
                    task.flagC = full.flagC;
                    task.flagD = full.flagD;
                    task.extra = full.extra;
                    task.extra2 = full.extra2;
                    task.startTime = full.startTime;
                    task.endTime = full.endTime;
                    task.dueTime = full.dueTime;
                    task.link = full.link;
                    task.updatedAt = full.updatedAt;
                    task.category = full.category;
                }
            }
            ((app.db.entity.TimedEntity) item).loaded = true;
        }
    }

    /**
     * Plays the view's TransitionDrawable background forth and back (the compose button) until
     * stop is set or the background is replaced.
     */
    public static void animateTransition(final android.view.View view, final android.os.Handler handler,
                                         final java.util.concurrent.atomic.AtomicBoolean stop) {
        final android.graphics.drawable.TransitionDrawable drawable =
                (android.graphics.drawable.TransitionDrawable) view.getBackground();
        final int duration = 1500;
        handler.post(new Runnable() {
            boolean forward = true;

            @Override
            public void run() {
                if (stop.get() || view.getBackground() != drawable) {
                    return;
                }
                if (forward) {
                    drawable.startTransition(duration);
                } else {
                    drawable.reverseTransition(duration);
                }
                forward = !forward;
                handler.postDelayed(this, duration);
            }
        });
    }

    // ---- screens A: conversation, contacts, images ----

    /**
     * Reads the attachment thumbnails of the messages within count positions of index that are
     * not loaded yet, and marks them loaded; other rows (ad slots) are skipped. The message list
     * loads its attachments without content, so each window is filled as it comes into view.
     */
    public static void loadMessagesAround(int index, java.util.List list, int count) {
        int last = Math.min(list.size() - 1, index + count);
        for (int i = Math.max(0, index - count); i <= last; i++) {
            Object item = list.get(i);
            if (!(item instanceof app.db.entity.Task) || ((app.db.entity.Task) item).loaded) {
                continue;
            }
            app.db.entity.Task task = (app.db.entity.Task) item;
            if (!task.items.isEmpty()) {
                query.SortOrder thumbnails = new query.SortOrder();
                thumbnails.messageId = task.id;
                thumbnails.columns = new java.util.ArrayList();
                thumbnails.columns.add(app.db.entity.FileDao.FileProperties.id.e);
                thumbnails.columns.add(app.db.entity.FileDao.FileProperties.thumbnail.e);
                for (Object stored : app.store.FileStore.getInstance().query(thumbnails)) {
                    for (Object attachment : task.items) {
                        app.db.entity.FileEntry entry = (app.db.entity.FileEntry) attachment;
                        if (entry.id != null && entry.id.equals(((app.db.entity.FileEntry) stored).id)) {
                            entry.thumbnail = ((app.db.entity.FileEntry) stored).thumbnail;
                        }
                    }
                }
            }
            task.loaded = true;
        }
    }

    /**
     * Marks the contact rows start .. start + count - 1 loaded (enabled), so their check boxes and
     * clicks take effect: the store's query brings every column the rows show, nothing more is
     * read. Rows past the end and ad slots are skipped.
     */
    public static void markAdsLoaded(int start, java.util.List items, int count) {
        int end = Math.min(items.size(), start + count);
        for (int i = Math.max(0, start); i < end; i++) {
            Object item = items.get(i);
            if (item instanceof app.db.entity.MediaItem) {
                ((app.db.entity.MediaItem) item).enabled = true;
            }
        }
    }

    // ---- screens B: settings and pickers ----

    // ---- screens B: blocklist, trash, folders ----

    /**
     * Puts a blocked number (ContactDao entry) into the caches the receivers check: its number as
     * they compare it (AppUtils.normalizeNumber of the stored value) to its name in the number cache;
     * a stored value that is no phone number (a sender name, or a match pattern made by
     * ListEntryActivity or EditUrlDialog) that compiles as a regular expression also goes into the
     * pattern cache. The caches are concurrent maps, which hold no null: a missing name is kept as
     * an empty one (the blocked-message screens show the number for a blank name too).
     */
    public static void cacheEntry(app.db.entity.EventEntity entry) {
        String number = app.util.AppUtils.normalizeNumber(entry.subtitle);
        if (number == null || number.isEmpty()) {
            return;
        }
        String name = entry.title != null ? entry.title : "";
        ads2.AdsState.getBannerCache().put(number, name);
        if (!app.util.AppUtils.isPhoneNumber(entry.subtitle)) {
            try {
                java.util.regex.Pattern.compile(entry.subtitle);
                ads2.AdsState.getNativeCache().put(entry.subtitle, name);
            } catch (java.util.regex.PatternSyntaxException e) {
                BLOCKLIST_LOG.warn("not a pattern: {}", entry.subtitle);
            }
        }
    }

    private static final org.slf4j.Logger BLOCKLIST_LOG = org.slf4j.LoggerFactory.getLogger("blocklist");

    /**
     * Reloads the number and pattern caches from the blocked numbers ContactDao holds. Entries
     * no longer stored leave the caches; the others are put again (cacheEntry).
     */
    public static void loadContacts() {
        java.util.Map<String, String> numbers = ads2.AdsState.getBannerCache();
        java.util.Map<String, String> patterns = ads2.AdsState.getNativeCache();
        java.util.Set<String> keptNumbers = new java.util.HashSet<>();
        java.util.Set<String> keptPatterns = new java.util.HashSet<>();
        for (Object o : app.store.ContactDao.getInstance().query(new query.FolderQuery())) {
            app.db.entity.EventEntity entry = (app.db.entity.EventEntity) o;
            cacheEntry(entry);
            keptNumbers.add(app.util.AppUtils.normalizeNumber(entry.subtitle));
            keptPatterns.add(entry.subtitle);
        }
        numbers.keySet().retainAll(keptNumbers);
        patterns.keySet().retainAll(keptPatterns);
    }

    /** After blocked numbers were edited (EditUrlDialog): the caches are reloaded. */
    public static void notifyDataChanged() {
        loadContacts();
    }

    /**
     * After a blocked number was deleted from ContactDao: the caches are reloaded, so the number
     * stays blocked only while another stored entry blocks it.
     */
    public static void removeCacheEntry(app.db.entity.EventEntity entry) {
        loadContacts();
    }

    /** Same as removeCacheEntry (BlocklistAdapter's remove). */
    public static void onEntryRemoved(app.db.entity.EventEntity entry) {
        removeCacheEntry(entry);
    }

    /** Same as removeCacheEntry (ListEntryActivity's delete). */
    public static void onEntryDeleted(app.db.entity.EventEntity entry) {
        removeCacheEntry(entry);
    }

    /**
     * Reloads the keyword groups (AdsState.getPendingEntries) from the blocked terms TermDao holds:
     * each term's words, split where TermDao.normalizeTerm joined them.
     */
    public static void loadSplitters() {
        java.util.List<String[]> groups = new java.util.ArrayList<>();
        String separator = java.util.regex.Pattern.quote(strings.StringDecoder.decode(-241844034808484L));
        for (Object o : app.store.TermDao.getInstance().query(new query.TermQuery())) {
            app.db.entity.Reminder term = (app.db.entity.Reminder) o;
            if (term.title != null && !term.title.isEmpty()) {
                groups.add(term.title.split(separator));
            }
        }
        java.util.List<String[]> keywordGroups = ads2.AdsState.getPendingEntries();
        keywordGroups.clear();
        keywordGroups.addAll(groups);
    }

    // ---- messaging: SMS and MMS ----

    private static final org.slf4j.Logger MESSAGING_LOG = org.slf4j.LoggerFactory.getLogger("messaging");

    /** Whether this app is the system's default SMS app, the one that may store and send. */
    public static boolean isDefaultSms() {
        android.content.Context context = ads2.AdsState.getAppContext();
        return context.getPackageName().equals(android.provider.Telephony.Sms.getDefaultSmsPackage(context));
    }

    /** Same as isDefaultSms. */
    public static boolean isDefaultSmsApp() {
        return isDefaultSms();
    }

    public static boolean isAtLeastKitKat() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    /** The SIM's ICC id: what a message (Task.link) and a blocked message (LogEntry.note) keep. */
    public static String getSimIccId(android.telephony.SubscriptionInfo info) {
        return info.getIccId();
    }

    /** Same as getSimIccId. */
    public static String getSubscriptionKey(android.telephony.SubscriptionInfo info) {
        return getSimIccId(info);
    }

    /**
     * The ICC id of the active SIM with this subscription id; null for a null id, without the
     * phone-state permission, or when no such SIM is active.
     */
    public static String getSimIccIdBySubscription(Integer subscriptionId) {
        android.content.Context context = ads2.AdsState.getAppContext();
        if (subscriptionId == null || android.os.Build.VERSION.SDK_INT < 22
                || androidx.core.content.ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        android.telephony.SubscriptionInfo info = context.getSystemService(android.telephony.SubscriptionManager.class)
                .getActiveSubscriptionInfo(subscriptionId);
        return info == null ? null : getSimIccId(info);
    }

    /**
     * The SmsManager of the SIM with this ICC id: the default one for no SIM (or where SIMs can't
     * be told apart), null when that SIM is not active.
     */
    public static android.telephony.SmsManager getSmsManager(String sim) {
        android.content.Context context = ads2.AdsState.getAppContext();
        if (sim == null || android.os.Build.VERSION.SDK_INT < 22
                || androidx.core.content.ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return android.telephony.SmsManager.getDefault();
        }
        java.util.List<android.telephony.SubscriptionInfo> subscriptions = context
                .getSystemService(android.telephony.SubscriptionManager.class).getActiveSubscriptionInfoList();
        if (subscriptions != null) {
            for (android.telephony.SubscriptionInfo info : subscriptions) {
                if (sim.equals(getSimIccId(info))) {
                    return android.telephony.SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
                }
            }
        }
        return null;
    }

    /** Same as getSmsManager. */
    public static android.telephony.SmsManager getSmsManagerForSim(String sim) {
        return getSmsManager(sim);
    }

    /**
     * Sends a message (an SMS to its address, or an MMS when its kind is MMS), storing it first
     * when it has no id yet (as PENDING when it has no status). SentMessageReceiver gets the result
     * (and shows a failure), DeliveredMessageReceiver the delivery report.
     */
    public static void sendMessage(app.db.entity.Task task) {
        android.content.Context context = ads2.AdsState.getAppContext();
        if (task.id == null) {
            if (task.label == null) {
                task.label = types.RecipientType.PENDING.value();
            }
            app.store.RecordDao.getInstance().insert(task);
        }
        if (types.ConversationKind.MMS.value().equals(task.tag)) {
            byte[] pdu = buildMmsPdu(task);
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    sendMms(pdu, task);
                } else {
                    sendMmsLegacy(pdu, task);
                }
            } catch (java.io.IOException e) {
                MESSAGING_LOG.error("MMS not sent", e);
                sendFailed(task);
            }
            return;
        }
        android.telephony.SmsManager smsManager = getSmsManager(task.link);
        if (smsManager == null) {
            sendFailed(task);
            return;
        }
        java.util.ArrayList<android.app.PendingIntent> sent = new java.util.ArrayList<>();
        sent.add(sentIntent(context, task, null));
        android.content.Intent delivered = new android.content.Intent(context,
                co.caldeto.messenger.receiver.DeliveredMessageReceiver.class);
        delivered.putExtra(strings.StringDecoder.decode(-25102805183140L), (long) task.id);
        delivered.putExtra(strings.StringDecoder.decode(-25115690085028L), task.version);
        java.util.ArrayList<android.app.PendingIntent> deliveries = new java.util.ArrayList<>();
        deliveries.add(android.app.PendingIntent.getBroadcast(context, new java.util.Random().nextInt(1600000000),
                delivered, android.app.PendingIntent.FLAG_IMMUTABLE));
        String text = task.code != null ? task.code : "";
        java.util.ArrayList<String> parts = smsManager.divideMessage(text);
        if (parts.size() > 1) {
            smsManager.sendMultipartTextMessage(task.name, null, parts, sent, deliveries);
        } else {
            smsManager.sendTextMessage(task.name, null, text, sent.get(0), deliveries.get(0));
        }
    }

    /**
     * The sent-status callback SentMessageReceiver reads: message id, conversation, kind, the flag
     * that asks for failure UI and the temporary file to delete afterwards.
     */
    private static android.app.PendingIntent sentIntent(android.content.Context context, app.db.entity.Task task,
            String tempFile) {
        android.content.Intent intent = new android.content.Intent(context,
                co.caldeto.messenger.receiver.SentMessageReceiver.class);
        intent.putExtra(strings.StringDecoder.decode(-24299646298788L), (long) task.id);
        intent.putExtra(strings.StringDecoder.decode(-24329711069860L), task.version);
        intent.putExtra(strings.StringDecoder.decode(-24312531200676L), task.tag);
        intent.putExtra(strings.StringDecoder.decode(-24351185906340L), true);
        intent.putExtra(strings.StringDecoder.decode(-24368365775524L), tempFile);
        return android.app.PendingIntent.getBroadcast(context, new java.util.Random().nextInt(1600000000), intent,
                android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /** A send that could not start: stored as FAILED and told to an open conversation. */
    private static void sendFailed(app.db.entity.Task task) {
        co.caldeto.messenger.receiver.SentMessageReceiver.saveMessageStatus(task.id, types.RecipientType.FAILED);
        co.caldeto.messenger.receiver.SentMessageReceiver.sendResultBroadcast(task.id, task.version,
                types.RecipientType.FAILED);
    }

    /**
     * Encodes a message as an m-send-req: to its address, with its text and its attachments (Task
     * items) as parts, asking for delivery and read reports.
     */
    public static byte[] buildMmsPdu(app.db.entity.Task task) {
        pdu.SendReq request = new pdu.SendReq();
        request.setTo(new pdu.EncodedString[]{new pdu.EncodedString(task.name)});
        request.setDate(System.currentTimeMillis() / 1000L);
        request.setDeliveryReport(128);
        request.setReadReport(128);
        pdu.PartList parts = new pdu.PartList();
        if (task.code != null && !task.code.isEmpty()) {
            pdu.MmsPart text = new pdu.MmsPart();
            text.setContentType("text/plain".getBytes());
            text.setCharset(106);
            text.setName("text.txt".getBytes());
            text.setContentId("<text>".getBytes());
            text.setContentLocation("text.txt".getBytes());
            text.setData(task.code.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            parts.addPart(text);
        }
        if (task.items != null) {
            for (Object item : task.items) {
                app.db.entity.FileEntry file = (app.db.entity.FileEntry) item;
                byte[] data = file.data;
                if (data == null && file.file != null) {
                    try {
                        data = app.util.AppUtils.readBytes(file.file);
                    } catch (java.io.IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                }
                pdu.MmsPart part = new pdu.MmsPart();
                part.setContentType(detectMediaType(file).getBytes());
                if (file.path != null) {
                    part.setName(file.path.getBytes());
                    part.setContentId(("<" + file.path + ">").getBytes());
                    part.setContentLocation(file.path.getBytes());
                }
                part.setData(data);
                parts.addPart(part);
            }
        }
        request.setBody(parts);
        return new pdu.PduWriter(ads2.AdsState.getAppContext(), request).compose();
    }

    /**
     * Hands an encoded MMS to the platform (Lollipop and later): the PDU goes into a cache file
     * that MmsFileProvider serves; SentMessageReceiver gets the result and deletes the file.
     */
    public static void sendMms(byte[] pdu, app.db.entity.Task task) throws java.io.IOException {
        android.content.Context context = ads2.AdsState.getAppContext();
        if (task.id == null) {
            app.store.RecordDao.getInstance().insert(task);
        }
        java.io.File file = new java.io.File(context.getCacheDir(),
                "send-" + Math.abs(new java.util.Random().nextLong()) + ".pdu");
        app.util.AppUtils.writeToFile(pdu, file);
        android.net.Uri uri = new android.net.Uri.Builder().scheme(android.content.ContentResolver.SCHEME_CONTENT)
                .authority(co.caldeto.messenger.provider.MmsFileProvider.class.getName())
                .path(file.getAbsolutePath()).build();
        android.telephony.SmsManager smsManager = getSmsManager(task.link);
        if (smsManager == null) {
            file.delete();
            sendFailed(task);
            return;
        }
        smsManager.sendMultimediaMessage(context, uri, null, null, sentIntent(context, task, file.getAbsolutePath()));
    }

    /**
     * Posts an encoded MMS to the carrier's MMSC over HTTP (before Lollipop), trying the carrier's
     * APNs in turn. The message is stored as SUCCESS when the MMSC confirms it, else FAILED.
     */
    public static boolean sendMmsLegacy(byte[] encoded, app.db.entity.Task task) {
        android.content.Context context = ads2.AdsState.getAppContext();
        if (task.id == null) {
            app.store.RecordDao.getInstance().insert(task);
        }
        for (ads2.AdUnitConfig apn : app.util.ApnLookup.loadApns()) {
            byte[] response;
            try {
                response = app.transport.MmsSender.execute(context, -1L, apn.mmscUrl, encoded, 1, apn.proxyHost,
                        apn.proxyPort);
            } catch (RuntimeException e) {
                MESSAGING_LOG.warn("MMSC not reachable through this APN", e);
                continue;
            }
            pdu.PduMessage confirmation = response == null ? null : new pdu.PduParser(response).parse();
            boolean sent = confirmation instanceof pdu.SendConfirmation
                    && ((pdu.SendConfirmation) confirmation).getStatus() == 128;
            types.RecipientType result = sent ? types.RecipientType.SUCCESS : types.RecipientType.FAILED;
            co.caldeto.messenger.receiver.SentMessageReceiver.saveMessageStatus(task.id, result);
            co.caldeto.messenger.receiver.SentMessageReceiver.sendResultBroadcast(task.id, task.version, result);
            return sent;
        }
        sendFailed(task);
        return false;
    }

    /**
     * Sends again the outgoing messages still PENDING (MmsWorker): those whose send never
     * reported back, e.g. because the app was stopped. Messages in the trash stay.
     */
    public static void resendPendingMessages() {
        query.MessageQuery pending = new query.MessageQuery();
        pending.state = types.RecordState.SENT;
        pending.deleted = false;
        pending.sortDateAscending = true;
        pending.sortOrder = new query.SortOrder();
        for (Object o : app.store.RecordDao.getInstance().queryRecords(pending)) {
            app.db.entity.Task task = (app.db.entity.Task) o;
            if (types.RecipientType.PENDING.value().equals(task.label)) {
                sendMessage(task);
            }
        }
    }

    /**
     * Keeps MmsWorker scheduled: every 15 minutes while a network is up it downloads the pending
     * MMS and sends the pending messages again. An existing schedule is kept.
     */
    public static void scheduleMmsWorker(android.content.Context context) {
        try {
            androidx.work.PeriodicWorkRequest request = new androidx.work.PeriodicWorkRequest.Builder(
                    co.caldeto.messenger.worker.MmsWorker.class, 15, java.util.concurrent.TimeUnit.MINUTES)
                    .setConstraints(new androidx.work.Constraints.Builder()
                            .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build())
                    .build();
            androidx.work.WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    co.caldeto.messenger.worker.MmsWorker.class.getName(),
                    androidx.work.ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (RuntimeException e) {
            MESSAGING_LOG.error("MMS worker not scheduled", e);
        }
    }

    /**
     * The group conversation whose members are exactly these conversations (ItemDao rows), made
     * when there is none.
     */
    public static app.db.entity.MediaItem findThreadForContacts(long[] ids) {
        java.util.Set<Long> members = new java.util.HashSet<>();
        for (long id : ids) {
            members.add(id);
        }
        for (Object o : app.store.ItemDao.getInstance().mapByGroup().entrySet()) {
            java.util.Map.Entry group = (java.util.Map.Entry) o;
            java.util.Set<Long> groupMembers = new java.util.HashSet<>();
            for (Object row : (java.util.Collection) group.getValue()) {
                groupMembers.add(((app.db.entity.Note2) row).reminderId);
            }
            if (groupMembers.equals(members)) {
                return (app.db.entity.MediaItem) group.getKey();
            }
        }
        app.db.entity.MediaItem thread = new app.db.entity.MediaItem();
        thread.title = strings.StringDecoder.decode(-52758099602084L);
        app.store.EntryDao.getInstance().insert(thread);
        for (Long member : members) {
            app.db.entity.Note2 row = new app.db.entity.Note2();
            row.activityId = thread.id;
            row.reminderId = member;
            app.store.ItemDao.getInstance().insert(row);
        }
        return thread;
    }

    /** The members' names (a conversation's display name, else its address), comma separated. */
    public static String joinNames(java.util.Collection participants) {
        StringBuilder names = new StringBuilder();
        if (participants != null) {
            for (Object o : participants) {
                app.db.entity.MediaItem member = o instanceof app.db.entity.Note2
                        ? ((app.db.entity.Note2) o).reference : (app.db.entity.MediaItem) o;
                if (member == null) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(member.mimeType != null ? member.mimeType : member.title);
            }
        }
        return names.toString();
    }

    /** The names of a group conversation's members (joinNames). */
    public static String getRecipientNames(long threadId) {
        query.ReadQuery members = new query.ReadQuery();
        members.id = threadId;
        members.conversationQuery = new query.ConversationQuery();
        return joinNames(app.store.ItemDao.getInstance().findWithLabels(members));
    }

    /**
     * An attachment's MIME type: the one it came with, or, when that is missing or only says
     * "bytes", the type its file name's extension stands for.
     */
    public static String detectMediaType(app.db.entity.FileEntry file) {
        String type = file.name;
        if ((type == null || "application/octet-stream".equals(type)) && file.path != null) {
            String guessed = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.path).toLowerCase(java.util.Locale.ROOT));
            if (guessed != null) {
                return guessed;
            }
        }
        return type != null ? type : "application/octet-stream";
    }

    /** A stored thumbnail (JPEG/PNG bytes) decoded in the compact RGB 565 format; null if none. */
    public static android.graphics.Bitmap decodeRgb565(byte[] data) {
        if (data == null) {
            return null;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Today's midnight, local time. */
    public static java.util.Date getTodayStart() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    // ---- ads, consent and premium ----

    /**
     * Private preferences that hold the premium state BillingHelper and PremiumActivity store.
     */
    public static android.content.SharedPreferences getSecurePreferences() {
        return ads2.AdsState.getAppContext().getSharedPreferences("secure",
                android.content.Context.MODE_PRIVATE);
    }

    private static final org.slf4j.Logger ADS_LOG = org.slf4j.LoggerFactory.getLogger("ads");

    /** Ads kept ready per list (BaseActivity prefetches when fewer than 4 are left). */
    private static final int AD_QUEUE_SIZE = 4;

    /**
     * A loaded ad is shown within an hour or dropped. Chosen here (the ad network's advice for
     * native ads): the code drops expired ads but nothing in it gives the age.
     */
    private static final long AD_EXPIRY_MILLIS = 3600000L;

    /** One ad slot follows each run of this many list rows. Chosen here: nothing in the code gives it. */
    private static final int AD_SLOT_INTERVAL = 8;

    /** Callbacks waiting for the running fill of each ad queue; a mode is present while it fills. */
    private static final java.util.Map<model.ListMode, java.util.List<Runnable>> AD_FILLS =
            new java.util.EnumMap<>(model.ListMode.class);

    /**
     * Per screen, the ad shown full screen when it is left and no network interstitial loaded: an
     * AdEntry (network native ad) or a CustomAd (house ad).
     */
    private static final java.util.Map<android.app.Activity, Object> FULL_SCREEN_ADS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<android.app.Activity, Object>());

    private static final java.util.concurrent.atomic.AtomicInteger FULL_SCREEN_IDS =
            new java.util.concurrent.atomic.AtomicInteger();

    /** True when a purchase or subscription that BillingHelper or PremiumActivity stored is active. */
    public static boolean isPremium() {
        android.content.SharedPreferences secure = getSecurePreferences();
        return secure.getBoolean(strings.StringDecoder.decode(-207140699056804L), false)
                || secure.getBoolean(strings.StringDecoder.decode(-196021028727460L), false)
                || secure.getBoolean(strings.StringDecoder.decode(-10117664287396L), false)
                || secure.getBoolean(strings.StringDecoder.decode(-10134844156580L), false);
    }

    /** Ads (and the consent form that comes with them) are for users without premium. */
    public static boolean canShowAds() {
        return !isPremium();
    }

    /** Gate of the native ad card in a screen's ad container. */
    public static boolean shouldShowAdsPrompt(android.content.Context context) {
        return canShowAds();
    }

    /**
     * Gate of the interstitial shown when a screen is left: no premium, and the last one (its time
     * is stored when shown) is at least AdTimings.REFRESH_INTERVAL ago, or its time is in the
     * future. The code stores the time but gives no interval: the ad container's is used.
     */
    public static boolean shouldShowRateDialog() {
        if (!canShowAds()) {
            return false;
        }
        long shownAt = getPreferences().getLong(strings.StringDecoder.decode(-17139935816356L), 0L);
        long now = System.currentTimeMillis();
        return shownAt > now || now - shownAt >= model.AdTimings.REFRESH_INTERVAL;
    }

    /**
     * The rate prompt is due on a store build where the app can be rated (Play or Amazon) 27 hours
     * (97200000 ms, the wait BaseActivity's openRateApp keeps) after the first launch and after
     * the prompt was last put off, until the user has rated (the flag openRateApp or WelcomeDialog
     * stores).
     */
    public static boolean shouldShowRatePrompt() {
        if (!AppUtils.isGooglePlayStore() && !AppUtils.isAmazonStore()) {
            return false;
        }
        android.content.SharedPreferences prefs = getPreferences();
        if (prefs.getBoolean(strings.StringDecoder.decode(-16362546735780L), false)
                || prefs.getBoolean(strings.StringDecoder.decode(-222516681976484L), false)) {
            return false;
        }
        long putOff = Math.max(prefs.getLong(strings.StringDecoder.decode(-229371449780900L), 0L),
                prefs.getLong(strings.StringDecoder.decode(-224810194512548L), 0L));
        return elapsedSince(ads2.AdsState.getTimeout(), 97200000L) && (putOff <= 0 || elapsedSince(putOff, 97200000L));
    }

    /**
     * The premium reminder is due on a Play build without premium 81 hours (291600000 ms, the wait
     * BaseActivity's openPremium keeps) after the first launch, until the premium screen has been
     * opened after that (openPremium stores the time).
     */
    public static boolean shouldShowReview() {
        if (!AppUtils.isGooglePlayStore() || AppUtils.isAmazonStore() || AppUtils.isHuaweiStore() || isPremium()) {
            return false;
        }
        return elapsedSince(ads2.AdsState.getTimeout(), 291600000L)
                && getPreferences().getLong(strings.StringDecoder.decode(-16306712160932L), 0L) <= 0;
    }

    private static boolean elapsedSince(long time, long millis) {
        return time > 0 && System.currentTimeMillis() - time > millis;
    }

    /** The impression and click counter of one ad source and format; created at 0 when missing. */
    public static ads2.ImageSpec getAdCounter(model.AdPlacement placement, model.AdPlacementKind kind) {
        for (ads2.ImageSpec spec : ads2.AdsState.getFallbackList()) {
            if (placement.value().equals(spec.mimeType) && kind.value().equals(spec.url)) {
                return spec;
            }
        }
        ads2.ImageSpec spec = new ads2.ImageSpec();
        spec.mimeType = placement.value();
        spec.url = kind.value();
        ads2.AdsState.getFallbackList().add(spec);
        return spec;
    }

    /**
     * Asks the app's server once for a house ad (no retry). On the worker thread: the callback gets
     * a CustomAd with its icon and image loaded, or onError (may be null) runs when there is none.
     */
    public static void fetchAdNoRetry(final callback.ObjectConsumer callback, Runnable onError) {
        loadPromo(new callback.ObjectConsumer() {
            @Override
            public void accept(Object answer) {
                ads2.CustomAd ad = new ads2.CustomAd((ads2.AdLoadResult) answer);
                if (ad.iconBitmap == null && ad.iconUrl != null) {
                    ad.iconBitmap = loadBitmap(ad.iconUrl);
                }
                if (ad.mediaBitmap == null && ad.imageUrl != null) {
                    ad.mediaBitmap = loadBitmap(ad.imageUrl);
                }
                callback.accept(ad);
            }
        }, onError);
    }

    private static android.graphics.Bitmap loadBitmap(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            ADS_LOG.warn("ad image not loaded", e);
            return null;
        }
    }

    /**
     * Asks the app's server for one cross-promotion entry. On the worker thread: the callback gets
     * the AdLoadResult, or onError runs when the server has none or cannot be reached.
     */
    public static void loadPromo(final callback.ObjectConsumer callback, final Runnable onError) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ads2.AdLoadResult promo = null;
                try {
                    promo = app.net.PromoServer.next(ads2.AdsState.getAppContext().getPackageName());
                } catch (Exception e) {
                    ADS_LOG.warn("promo not loaded", e);
                }
                if (promo != null) {
                    callback.accept(promo);
                } else if (onError != null) {
                    onError.run();
                }
            }
        });
    }

    /** Drops the ads that were loaded too long ago to be shown. */
    public static void pruneExpiredAds(java.util.Queue queue, android.view.View anchor) {
        long now = System.currentTimeMillis();
        for (java.util.Iterator iterator = queue.iterator(); iterator.hasNext(); ) {
            ads2.AdEntry entry = (ads2.AdEntry) iterator.next();
            if (now - entry.loadedAt > AD_EXPIRY_MILLIS) {
                iterator.remove();
            }
        }
    }

    /** Tops up a list's ad queue in the background. */
    public static void prefetchAds(model.ListMode mode, android.view.View anchor) {
        fillAdQueue(mode, null, anchor);
    }

    /**
     * Tops up the ad queue of a list to AD_QUEUE_SIZE network native ads; when none loads, one
     * house ad is queued instead. onFilled (may be null) then runs on the main thread. A call while
     * the same queue fills only adds its onFilled to that fill.
     */
    public static void fillAdQueue(final model.ListMode mode, Runnable onFilled, android.view.View anchor) {
        synchronized (AD_FILLS) {
            java.util.List<Runnable> waiting = AD_FILLS.get(mode);
            if (waiting != null) {
                if (onFilled != null) {
                    waiting.add(onFilled);
                }
                return;
            }
            waiting = new java.util.ArrayList<>();
            if (onFilled != null) {
                waiting.add(onFilled);
            }
            AD_FILLS.put(mode, waiting);
        }
        final java.util.Queue<ads2.AdEntry> queue = ads2.AdsState.getQueueByType().get(mode);
        pruneExpiredAds(queue, anchor);
        final int missing = AD_QUEUE_SIZE - queue.size();
        if (missing <= 0) {
            finishFill(mode);
            return;
        }
        final int[] answers = {0};
        final Runnable answered = new Runnable() {
            @Override
            public void run() {
                if (++answers[0] < missing) {
                    return;
                }
                if (!queue.isEmpty()) {
                    finishFill(mode);
                    return;
                }
                fetchAdNoRetry(new callback.ObjectConsumer() {
                    @Override
                    public void accept(Object result) {
                        queue.add(new ads2.AdEntry((ads2.CustomAd) result, System.currentTimeMillis()));
                        finishFill(mode);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        finishFill(mode);
                    }
                });
            }
        };
        android.content.Context context = anchor != null ? anchor.getContext() : ads2.AdsState.getAppContext();
        for (int i = 0; i < missing; i++) {
            new R0.f_2.a_2(context, strings.StringDecoder.decode(-17337504311972L))
                    .b(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                            queue.add(new ads2.AdEntry(nativeAd, System.currentTimeMillis()));
                            answered.run();
                        }
                    }).c(new R0.d_2() {
                        @Override
                        public void e(R0.m_2 error) {
                            answered.run();
                        }

                        @Override
                        public void j() {
                            getAdCounter(model.AdPlacement.ADMOB, model.AdPlacementKind.NATIVE).height++;
                        }
                    }).d(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                            .setAdChoicesPlacement(!AppUtils.isRtlLayout() ? 1 : 0).build())
                    .a().a(new R0.g_2.a_2().k());
        }
    }

    private static void finishFill(model.ListMode mode) {
        final java.util.List<Runnable> waiting;
        synchronized (AD_FILLS) {
            waiting = AD_FILLS.remove(mode);
        }
        if (waiting == null || waiting.isEmpty()) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Runnable runnable : waiting) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Binds the next queued ad of the list into an ad-slot row; tops the queue up when it runs
     * low. A row stays with its placeholder texts when no ad is queued.
     */
    public static void bindNativeAd(app.pref.ListItemViewHolder holder, model.ListMode mode, int scrollState) {
        java.util.Queue<ads2.AdEntry> queue = ads2.AdsState.getQueueByType().get(mode);
        pruneExpiredAds(queue, holder.itemView);
        ads2.AdEntry entry = queue.poll();
        if (entry != null && entry.nativeAd != null) {
            AppUtils.bindNativeAd(entry.nativeAd, holder);
        } else if (entry != null && entry.customAd != null) {
            AppUtils.bindCustomAd(entry.customAd, holder);
        }
        if (queue.size() < AD_QUEUE_SIZE) {
            prefetchAds(mode, holder.itemView);
        }
    }

    /** Texts an ad-slot row shows until an ad is bound into it. */
    public static void setPlaceholderTexts(app.pref.ListItemViewHolder holder) {
        if (holder.titleText != null) {
            holder.titleText.setText(co.caldeto.messenger.R.string.adglue_ad_label);
        }
        if (holder.subtitleText != null) {
            holder.subtitleText.setText(co.caldeto.messenger.R.string.adglue_ad_loading);
        }
    }

    /** Inserts ad slots (null items) after every AD_SLOT_INTERVAL rows that follow the first skip rows. */
    public static void insertAdSlots(java.util.List items, int skip) {
        items.removeAll(java.util.Collections.singleton(null));
        int rows = 0;
        for (int i = skip; i < items.size(); i++) {
            if (++rows % AD_SLOT_INTERVAL == 0) {
                items.add(++i, null);
            }
        }
    }

    /** Inserts ad slots into a list whose rows carry no leading headers. */
    public static void addAdPlaceholders(java.util.List items) {
        insertAdSlots(items, 0);
    }

    /** Inserts ad slots counted from the end, for lists that show their newest row last. */
    public static void insertAds(java.util.List items) {
        items.removeAll(java.util.Collections.singleton(null));
        int rows = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (++rows % AD_SLOT_INTERVAL == 0) {
                items.add(i, null);
            }
        }
    }

    /** Maps each row's position in a list with ad slots to its index among the rows alone. */
    public static java.util.Map buildIndexMap(java.util.List items) {
        java.util.Map<Integer, Integer> index = new java.util.HashMap<>();
        int row = 0;
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position) != null) {
                index.put(position, row++);
            }
        }
        return index;
    }

    /**
     * Called when a screen's network interstitial did not load: loads a native ad to show full
     * screen instead when the screen is left, or, when none loads, a house ad.
     */
    public static void loadFullScreenAd(final android.app.Activity host) {
        if (FULL_SCREEN_ADS.containsKey(host)) {
            return;
        }
        new R0.f_2.a_2(host, strings.StringDecoder.decode(-17337504311972L))
                .b(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                        FULL_SCREEN_ADS.put(host, new ads2.AdEntry(nativeAd, System.currentTimeMillis()));
                    }
                }).c(new R0.d_2() {
                    @Override
                    public void e(R0.m_2 error) {
                        fetchAdNoRetry(new callback.ObjectConsumer() {
                            @Override
                            public void accept(Object result) {
                                FULL_SCREEN_ADS.put(host, result);
                            }
                        }, null);
                    }
                }).d(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                        .setAdChoicesPlacement(!AppUtils.isRtlLayout() ? 1 : 0).build())
                .a().a(new R0.g_2.a_2().k());
    }

    /**
     * Leaving a screen without a network interstitial: shows the full-screen ad loaded by
     * loadFullScreenAd when one is ready and the interstitial gate allows it (the screen closes
     * once the ad is on screen), else closes the screen at once.
     */
    public static void showFullScreenAdOrClose(final co.caldeto.messenger.activity.BaseActivity host) {
        Object ad = FULL_SCREEN_ADS.remove(host);
        if (ad instanceof ads2.AdEntry
                && System.currentTimeMillis() - ((ads2.AdEntry) ad).loadedAt > AD_EXPIRY_MILLIS) {
            ad = null;
        }
        if (ad == null || !shouldShowRateDialog()) {
            host.closeScreen();
            return;
        }
        Integer id = FULL_SCREEN_IDS.incrementAndGet();
        app.util.ProviderRegistry.getPrimaryMap().put(id, ad);
        app.util.ProviderRegistry.getSecondaryMap().put(id, new Runnable() {
            @Override
            public void run() {
                host.closeScreen();
            }
        });
        android.content.Intent intent;
        if (ad instanceof ads2.AdEntry) {
            intent = new android.content.Intent(host, co.caldeto.messenger.activity.NativeInterstitialAdActivity.class);
            intent.putExtra(strings.StringDecoder.decode(-8897893575332L), id.intValue());
        } else {
            intent = new android.content.Intent(host, co.caldeto.messenger.activity.MyNativeInterstitialAdActivity.class);
            intent.putExtra(strings.StringDecoder.decode(-13862875769508L), id.intValue());
        }
        getPreferences().edit().putLong(strings.StringDecoder.decode(-17139935816356L), System.currentTimeMillis()).apply();
        host.startActivity(intent);
    }
}
