package app.util;

import ads2.AdEntry;
import ads2.AdLoadResult;
import ads2.AdUnitConfig;
import ads2.AdsState;
import ads2.CustomAd;
import ads2.ImageSpec;
import ads2.NativeAdText;
import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import app.db.entity.EventEntity;
import app.db.entity.FileDao;
import app.db.entity.FileEntry;
import app.db.entity.MediaItem;
import app.db.entity.Note2;
import app.db.entity.Reminder;
import app.db.entity.SessionRecord;
import app.db.entity.Task;
import app.db.entity.TimedEntity;
import app.message.ContactLoader;
import app.mms.MessageNotifier;
import app.net.PromoServer;
import app.pref.ConversationListAdapter;
import app.pref.ListItemViewHolder;
import app.query.ContactQuery;
import app.store.ContactDao;
import app.store.EntryDao;
import app.store.FileStore;
import app.store.ItemDao;
import app.store.RecordDao;
import app.store.RecordStore;
import app.store.SettingDao;
import app.store.TermDao;
import app.transport.MmsSender;
import callback.ObjectConsumer;
import co.caldeto.messenger.R;
import co.caldeto.messenger.provider.MmsFileProvider;
import co.caldeto.messenger.receiver.DeliveredMessageReceiver;
import co.caldeto.messenger.receiver.SentMessageReceiver;
import co.caldeto.messenger.worker.MmsWorker;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import customview.SentMessageBubbleLayout;
import model.AdPlacement;
import model.AdPlacementKind;
import model.AdTimings;
import model.ContactInfo;
import model.ConversationType;
import model.ListMode;
import model.ThemeMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import pdu.EncodedString;
import pdu.MmsPart;
import pdu.PartList;
import pdu.PduMessage;
import pdu.PduParser;
import pdu.PduWriter;
import pdu.SendConfirmation;
import pdu.SendReq;
import query.ConversationQuery;
import query.FolderQuery;
import query.MessageQuery;
import query.ReadQuery;
import query.SortOrder;
import query.TermQuery;
import recovery.RecoveryServer;
import strings.StringDecoder;
import theme.BubbleStyle;
import theme.ColorScheme;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Shared app logic: start-up state, colours of the theme, messaging, backup and restore, ads.
 */
public final class MessageUtils {

    private static Logger log = LoggerFactory.getLogger(MessageUtils.class);

    private MessageUtils() {
    }

    /** Text and icon colours drawn on a pale and on a strong colour. */
    private static final int DARK_FOREGROUND = 0xFF212121;
    private static final int LIGHT_FOREGROUND = 0xFFFFFFFF;

    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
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
    public static synchronized void initialize(Context context) {
        if (AdsState.isInitialized()) {
            return;
        }
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (AdsState.getAppContext() == null) {
            AdsState.setAppContext(appContext);
        }

        // Before the database opens: its helper fixes query logging from this flag when it is built.
        AdsState.setDebug((appContext.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SessionRecord settings = null;
        try {
            RecordStore.openDatabase(appContext);
            Collection rows = SettingDao.getInstance().query(null);
            if (!rows.isEmpty()) {
                settings = (SessionRecord) rows.iterator().next();
            }
        } catch (RuntimeException e) {
            log.error("settings row not readable, using defaults", e);
        }
        if (settings == null) {
            settings = defaultSettings(appContext);
        }
        AdsState.setConfiguration(settings);

        ThemeMode mode = AppUtils.findByValue(ThemeMode.values(), settings.title);
        AdsState.setThemeMode(mode != null ? mode : nightModeTheme(appContext));
        ColorScheme scheme = AppUtils.findByValue(ColorScheme.values(), settings.body);
        AdsState.setColorScheme(scheme != null ? scheme : ColorScheme.DEFAULT);
        AdsState.setTypeface(settings.author != null
                ? Typeface.create(settings.author, Typeface.NORMAL) : null);

        AdsState.setLockType(AppUtils.findByValue(ConversationType.values(), settings.note));
        AdsState.setLockHash(settings.summary);
        AdsState.setLockHint(settings.details);

        List<String> permissions = AdsState.getPermissions();
        permissions.clear();
        permissions.add(Manifest.permission.READ_SMS);
        permissions.add(Manifest.permission.SEND_SMS);
        permissions.add(Manifest.permission.RECEIVE_SMS);
        permissions.add(Manifest.permission.RECEIVE_MMS);
        permissions.add(Manifest.permission.RECEIVE_WAP_PUSH);
        permissions.add(Manifest.permission.READ_CONTACTS);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        SharedPreferences preferences = getPreferences();
        long firstLaunch = preferences.getLong("first_launch_time", 0L);
        if (firstLaunch == 0L) {
            firstLaunch = System.currentTimeMillis();
            preferences.edit().putLong("first_launch_time", firstLaunch).apply();
        }
        AdsState.setFirstLaunchTime(firstLaunch);
        try {
            loadContacts();
            loadSplitters();
        } catch (RuntimeException e) {
            log.error("blocklist not readable", e);
        }
        scheduleMmsWorker(appContext);

        AdsState.setInitialized(true);
    }

    private static ThemeMode nightModeTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? ThemeMode.DARK : ThemeMode.LIGHT;
    }

    /**
     * The values of the row the database writes when it is created.
     */
    private static SessionRecord defaultSettings(Context context) {
        SessionRecord settings = new SessionRecord();
        settings.title = nightModeTheme(context).value();
        settings.body = ColorScheme.DEFAULT.value();
        settings.score = 16;
        settings.category = BubbleStyle.DEFAULT.value();
        settings.revision = 307200;
        return settings;
    }

    /** The one background thread the app's work is queued on, in order. */
    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** The app's default preferences. */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AdsState.getAppContext());
    }

    /**
     * Child i of the state list (its i-th state's drawable). The state list is mutated first, so
     * recolouring the child leaves other users of the same resource alone.
     */
    public static Drawable getStateChild(StateListDrawable drawable,
            int index) {
        drawable.mutate();
        return ((DrawableContainer.DrawableContainerState) drawable.getConstantState())
                .getChild(index);
    }

    static ColorScheme currentScheme() {
        return AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
    }

    private static boolean isDarkMode(ThemeMode mode) {
        return ThemeMode.DARK.equals(mode) || ThemeMode.BLACK.equals(mode);
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * The scheme's colour as drawn on the theme's background: on the light theme a pale scheme
     * gives its darker accent shade; on a dark theme a very dark scheme is lightened (HSV value at
     * least 0.55). Any other scheme keeps its colour.
     */
    public static int computeColor(ColorScheme scheme, ThemeMode mode) {
        if (ThemeMode.LIGHT.equals(mode) && scheme.isLight()) {
            return scheme.getAccentColor();
        }
        if (isDarkMode(mode)) {
            float[] hsv = AppUtils.toHsv(scheme.getColor());
            if (hsv[2] < 0.55f) {
                hsv[2] = 0.55f;
                return Color.HSVToColor(hsv);
            }
        }
        return scheme.getColor();
    }

    /** computeColor for the current theme: avatars, badges and accents. */
    public static int getAccentColor(ColorScheme scheme) {
        return computeColor(scheme, AdsState.getThemeMode());
    }

    /** computeColor for the current theme, used as the tint of the settings icons. */
    public static int getBackgroundColor(ColorScheme scheme) {
        return computeColor(scheme, AdsState.getThemeMode());
    }

    /** The scheme's colour at 40 % opacity: selected rows, pressed buttons. */
    public static int getHighlightColor(ColorScheme scheme) {
        return withAlpha(scheme.getColor(), 0x66);
    }

    /** The scheme's colour at 20 % opacity: the resting state of scheme-coloured buttons and cells. */
    public static int getDefaultTintColor(ColorScheme scheme) {
        return withAlpha(scheme.getColor(), 0x33);
    }

    /** The colour of text or icons drawn on the given background: dark on a pale one, else white. */
    public static int getTintColor(int background, ColorScheme scheme) {
        return ColorScheme.isLight(background) ? DARK_FOREGROUND : LIGHT_FOREGROUND;
    }

    public static int resolveTintColor(int background, ColorScheme scheme, ThemeMode mode) {
        return getTintColor(background, scheme);
    }

    /**
     * A background tinted with the scheme for the mode: deep (saturation 60 %, value at most 0.3)
     * for a dark mode, pale (saturation 25 %, value at least 0.95) for the light one.
     */
    public static int computeOutgoingColor(ColorScheme scheme, ThemeMode mode) {
        float[] hsv = AppUtils.toHsv(scheme.getColor());
        if (isDarkMode(mode)) {
            hsv[1] *= 0.6f;
            hsv[2] = Math.min(hsv[2], 0.3f);
        } else {
            hsv[1] *= 0.25f;
            hsv[2] = Math.max(hsv[2], 0.95f);
        }
        return Color.HSVToColor(hsv);
    }

    /**
     * The faint scheme tint of list rows and settings rows: value 0.22 on a dark mode, white-based
     * on the light one.
     */
    public static int computeRowTint(ColorScheme scheme, ThemeMode mode) {
        float[] hsv = AppUtils.toHsv(scheme.getColor());
        if (isDarkMode(mode)) {
            hsv[1] *= 0.4f;
            hsv[2] = 0.22f;
        } else {
            hsv[1] *= 0.15f;
            hsv[2] = 1f;
        }
        return Color.HSVToColor(hsv);
    }

    /** Text on a scheme-coloured button or toolbar: the dark toolbar colour on pale schemes. */
    public static int getToolbarColor(ColorScheme scheme, Context context) {
        return context.getResources().getColor(AdsState.getLightSchemes().contains(scheme)
                ? R.color.toolbar_critical : R.color.toolbar);
    }

    /** The colour of the sent bubbles for the current scheme and theme, also the settings icons'. */
    public static int getBubbleColor() {
        return SentMessageBubbleLayout.computeBubbleColor(currentScheme(), AdsState.getThemeMode());
    }

    /**
     * The user's own text colour for the current theme (rank for light, priority for dark), null
     * when none is set.
     */
    public static Integer getSelectedSubscriptionId() {
        SessionRecord settings = AdsState.getConfiguration();
        if (settings == null) {
            return null;
        }
        return ThemeMode.LIGHT.equals(AdsState.getThemeMode()) ? settings.rank : settings.priority;
    }

    public static void applyThemeForMode(GradientDrawable drawable, ColorScheme scheme,
            ThemeMode mode) {
        drawable.setColor(computeColor(scheme, mode));
    }

    public static void applyTheme(GradientDrawable drawable, ColorScheme scheme) {
        applyThemeForMode(drawable, scheme, AdsState.getThemeMode());
    }

    /** Selection highlight and (from Android 10) cursor in the scheme's colour. */
    public static void applyTextStyle(TextView view, ColorScheme scheme) {
        view.setHighlightColor(getHighlightColor(scheme));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view.getTextCursorDrawable() != null) {
            view.getTextCursorDrawable().mutate().setColorFilter(getAccentColor(scheme),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /** The background (underline) tinted with the scheme, then applyTextStyle. */
    public static void applyTint(TextView view, ColorScheme scheme) {
        if (view.getBackground() != null) {
            view.getBackground().mutate().setColorFilter(getAccentColor(scheme), PorterDuff.Mode.SRC_ATOP);
        }
        applyTextStyle(view, scheme);
    }

    /**
     * Recolours a row's state list for the current scheme and theme: child 0 (pressed) gets the
     * row tint, child 1, when there is one, the highlight. Children that are not GradientDrawables
     * are left alone.
     */
    public static void setButtonColors(StateListDrawable drawable) {
        ColorScheme scheme = currentScheme();
        Drawable pressed = getStateChild(drawable, 0);
        if (pressed instanceof GradientDrawable) {
            ((GradientDrawable) pressed).setColor(
                    computeRowTint(scheme, AdsState.getThemeMode()));
        }
        if (((DrawableContainer.DrawableContainerState) drawable.getConstantState())
                .getChildCount() > 1) {
            Drawable selected = getStateChild(drawable, 1);
            if (selected instanceof GradientDrawable) {
                ((GradientDrawable) selected).setColor(getHighlightColor(scheme));
            }
        }
    }

    /** A 1 dp list divider for the current theme. */
    public static Drawable createDefaultDrawable() {
        Context context = AdsState.getAppContext();
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(isDarkMode(AdsState.getThemeMode()) ? 0x33FFFFFF : 0x1F000000);
        divider.setSize(1, Math.max(1, (int) AppUtils.dpToPx(1, context)));
        return divider;
    }

    public static Drawable getDividerDrawable() {
        return createDefaultDrawable();
    }

    /**
     * The upper-case first letter of the contact's name, or an empty text when the name is missing
     * or does not start with a letter (a number), so the placeholder picture shows alone.
     */
    public static String getInitial(MediaItem contact) {
        String name = contact.mimeType;
        if (AppUtils.isEmptyText(name)) {
            return "";
        }
        int first = name.trim().codePointAt(0);
        if (!Character.isLetter(first)) {
            return "";
        }
        return new String(Character.toChars(first)).toUpperCase(Locale.getDefault());
    }

    /** Longest side of an attachment thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * A JPEG thumbnail of an image attachment, read from its file; null when the file is no image
     * Android can decode.
     */
    public static byte[] buildThumbnail(FileEntry fileEntry) {
        String path = fileEntry.file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, THUMBNAIL_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** The app's database file (the name RecordStore opens it under). */
    private static File databaseFile() {
        return AdsState.getAppContext().getDatabasePath(StringDecoder.decode(-257305917074084L));
    }

    /**
     * Replaces the app's database with the backup read from the stream, then opens it again (its
     * upgrade steps bring an older backup to the current schema) and renews every store. The
     * backup is copied aside first, so a failed read leaves the database as it was.
     */
    public static void restoreDatabase(InputStream in) {
        File target = databaseFile();
        File copy = new File(target.getParentFile(), target.getName() + ".restore");
        try {
            target.getParentFile().mkdirs();
            try (InputStream source = in; OutputStream out = new FileOutputStream(copy)) {
                AppUtils.copy(source, out);
            }
            RecordStore.closeDatabase();
            new File(target.getPath() + "-journal").delete();
            new File(target.getPath() + "-wal").delete();
            new File(target.getPath() + "-shm").delete();
            target.delete();
            if (!copy.renameTo(target)) {
                throw new IOException("could not replace " + target);
            }
        } catch (IOException e) {
            copy.delete();
            throw new UncheckedIOException(e);
        }
        RecordStore.initializeTables(AdsState.getAppContext());
    }

    /** Restores the database from a backup file (see restoreDatabase). */
    public static void importDatabase(File backup) {
        try {
            restoreDatabase(new FileInputStream(backup));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes a backup of the database into the folder the user picked (a document tree) and
     * returns the new file. Its name ends with the suffix the restore screens accept.
     */
    public static DocumentFile createDocumentFile(Uri treeUri) {
        Context context = AdsState.getAppContext();
        DocumentFile folder =
                DocumentFile.fromTreeUri(context, treeUri);
        String name = backupFileName();
        DocumentFile file = folder.createFile("application/octet-stream", name);
        if (file == null) {
            throw new IllegalStateException("could not create " + name);
        }
        // Closing first writes everything the open connection still holds into the file.
        RecordStore.closeDatabase();
        try (InputStream in = new FileInputStream(databaseFile());
             OutputStream out = context.getContentResolver().openOutputStream(file.getUri())) {
            AppUtils.copy(in, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            RecordStore.initializeTables(context);
        }
        return file;
    }

    /** Preference: the date of the newest provider message imported so far (ms). */
    private static final String PROVIDER_SYNC_TIME = "provider_sync_time";

    /**
     * Asks the user to make this app the default SMS app (the role request from API 29). The
     * answer comes to the activity's onActivityResult under 634634634.
     */
    public static void requestDefaultSmsApp(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
        } else {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
        }
        activity.startActivityForResult(intent, 634634634);
    }

    /**
     * Copies the phone's contacts into the conversation records (MediaItem: number, name, photo,
     * flag), one per phone number: a number already stored gets the contact's current name and
     * photo, a new one is added. Without the contacts permission nothing changes.
     */
    public static void syncContacts() {
        Context context = AdsState.getAppContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ContactQuery contacts = new ContactQuery();
        contacts.detailed = true;
        for (ContactInfo contact : ContactLoader.loadContacts(contacts)) {
            ConversationQuery byNumber = new ConversationQuery();
            byNumber.number = contact.value;
            Collection stored = EntryDao.getInstance().query(byNumber);
            MediaItem item = stored.isEmpty() ? new MediaItem()
                    : (MediaItem) stored.iterator().next();
            item.title = contact.value;
            item.mimeType = contact.label;
            item.data = contact.blob;
            item.width = contact.status;
            EntryDao.getInstance().save(item);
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
        List<Task> imported = importProviderMessages(getPreferences().getLong(PROVIDER_SYNC_TIME, 0L));
        Task newestUnread = null;
        for (Task task : imported) {
            if (!task.flagD && RecordState.INBOX.value().equals(task.color)) {
                newestUnread = task;
            }
        }
        if (newestUnread != null) {
            MessageNotifier.showMessageNotifications(newestUnread.id);
        }
        return !imported.isEmpty();
    }

    /**
     * Copies the received and sent SMS newer than the given date from the system's message store
     * into the app's, each in the conversation of its address (made when missing), oldest first,
     * and remembers the newest date. Without the SMS permission nothing is read.
     */
    private static List<Task> importProviderMessages(long after) {
        Context context = AdsState.getAppContext();
        List<Task> imported = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return imported;
        }
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY,
                        Telephony.Sms.DATE, Telephony.Sms.TYPE,
                        Telephony.Sms.READ},
                Telephony.Sms.DATE + " > ?", new String[]{String.valueOf(after)},
                Telephony.Sms.DATE + " ASC");
        if (cursor == null) {
            return imported;
        }
        long newest = after;
        Map<String, MediaItem> threads = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                String address = cursor.getString(0);
                int type = cursor.getInt(3);
                if (address == null || (type != Telephony.Sms.MESSAGE_TYPE_INBOX
                        && type != Telephony.Sms.MESSAGE_TYPE_SENT)) {
                    continue;
                }
                MediaItem thread = threads.get(address);
                if (thread == null) {
                    ConversationQuery byNumber = new ConversationQuery();
                    byNumber.number = address;
                    Collection stored = EntryDao.getInstance().query(byNumber);
                    if (stored.isEmpty()) {
                        thread = new MediaItem();
                        thread.title = address;
                        EntryDao.getInstance().insert(thread);
                    } else {
                        thread = (MediaItem) stored.iterator().next();
                    }
                    threads.put(address, thread);
                }
                Task task = new Task();
                task.version = thread.id;
                task.name = address;
                task.description = thread.mimeType;
                task.code = cursor.getString(1);
                task.color = (type == Telephony.Sms.MESSAGE_TYPE_INBOX
                        ? RecordState.INBOX : RecordState.SENT).value();
                task.label = RecipientType.DONE.value();
                task.tag = ConversationKind.SMS.value();
                task.flagD = cursor.getInt(4) != 0;
                task.flagC = task.flagD;
                long date = cursor.getLong(2);
                task.startTime = new Date(date);
                RecordDao.getInstance().insert(task);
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
    public static void submitLocale(final NativeAdText request, final Runnable onSent, final Runnable onFailed,
                                    final View view) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RecoveryServer.sendCode(request.headline, request.body);
                    view.post(onSent);
                } catch (IOException | RuntimeException e) {
                    log.warn("recovery code not sent", e);
                    view.post(onFailed);
                }
            }
        });
    }

    /**
     * Writes a backup of the database to the shared storage (versions before the document
     * picker) under a name with the date and the suffix the restore accepts, and returns it.
     */
    public static File createTimestampedFile() {
        File file = new File(Environment.getExternalStorageDirectory(), backupFileName());
        RecordStore.closeDatabase();
        try {
            AppUtils.copyFile(databaseFile(), file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            RecordStore.initializeTables(AdsState.getAppContext());
        }
        return file;
    }

    /** A backup's name: the date and the suffix the restore screens accept. */
    private static String backupFileName() {
        return "backup-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(new Date())
                + StringDecoder.decode(-14069034199716L);
    }

    /** MainActivity's name for loadRows. */
    public static void arrangeItems(int start, List items, int count) {
        loadRows(start, items, count);
    }

    /** BlockedMessageAdapter's name for ConversationListAdapter.setDateLabel. */
    public static void setRelativeTime(Date date, Date todayStart, Date yesterdayStart,
                                       TextView dateText, DateFormat timeFormat,
                                       DateFormat dateFormat) {
        ConversationListAdapter.setDateLabel(date, todayStart, yesterdayStart, dateText, timeFormat, dateFormat);
    }

    /**
     * Loads what the list rows show for the items start .. start + count - 1: the lists query a
     * message's id, thread and date only, then page in the rest. Each message gets its other
     * columns and its whole thread (its unread count stays); other entities need nothing more.
     * Null items (ad slots) are skipped; each other item is marked loaded.
     */
    public static void loadRows(int start, List items, int count) {
        for (int i = Math.max(start, 0); i < items.size() && i < start + count; i++) {
            Object item = items.get(i);
            if (!(item instanceof TimedEntity) || ((TimedEntity) item).loaded) {
                continue;
            }
            if (item instanceof Task) {
                Task task = (Task) item;
                MessageQuery q = new MessageQuery();
                q.id = task.id;
                q.conversationQuery = new ConversationQuery();
                Iterator found = RecordDao.getInstance().queryRecords(q).iterator();
                if (found.hasNext()) {
                    Task full = (Task) found.next();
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
            ((TimedEntity) item).loaded = true;
        }
    }

    /**
     * Plays the view's TransitionDrawable background forth and back (the compose button) until
     * stop is set or the background is replaced.
     */
    public static void animateTransition(final View view, final Handler handler,
                                         final AtomicBoolean stop) {
        final TransitionDrawable drawable =
                (TransitionDrawable) view.getBackground();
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

    /**
     * Reads the attachment thumbnails of the messages within count positions of index that are
     * not loaded yet, and marks them loaded; other rows (ad slots) are skipped. The message list
     * loads its attachments without content, so each window is filled as it comes into view.
     */
    public static void loadMessagesAround(int index, List list, int count) {
        int last = Math.min(list.size() - 1, index + count);
        for (int i = Math.max(0, index - count); i <= last; i++) {
            Object item = list.get(i);
            if (!(item instanceof Task) || ((Task) item).loaded) {
                continue;
            }
            Task task = (Task) item;
            if (!task.items.isEmpty()) {
                SortOrder thumbnails = new SortOrder();
                thumbnails.messageId = task.id;
                thumbnails.columns = new ArrayList();
                thumbnails.columns.add(FileDao.FileProperties.id.e);
                thumbnails.columns.add(FileDao.FileProperties.thumbnail.e);
                for (Object stored : FileStore.getInstance().query(thumbnails)) {
                    for (Object attachment : task.items) {
                        FileEntry entry = (FileEntry) attachment;
                        if (entry.id != null && entry.id.equals(((FileEntry) stored).id)) {
                            entry.thumbnail = ((FileEntry) stored).thumbnail;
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
    public static void markRowsLoaded(int start, List items, int count) {
        int end = Math.min(items.size(), start + count);
        for (int i = Math.max(0, start); i < end; i++) {
            Object item = items.get(i);
            if (item instanceof MediaItem) {
                ((MediaItem) item).enabled = true;
            }
        }
    }

    /**
     * Puts a blocked number (ContactDao entry) into the caches the receivers check: its number as
     * they compare it (AppUtils.normalizeNumber of the stored value) to its name in the number cache;
     * a stored value that is no phone number (a sender name, or a match pattern made by
     * ListEntryActivity or EditUrlDialog) that compiles as a regular expression also goes into the
     * pattern cache. The caches are concurrent maps, which hold no null: a missing name is kept as
     * an empty one (the blocked-message screens show the number for a blank name too).
     */
    public static void cacheEntry(EventEntity entry) {
        String number = AppUtils.normalizeNumber(entry.subtitle);
        if (number == null || number.isEmpty()) {
            return;
        }
        String name = entry.title != null ? entry.title : "";
        AdsState.getBlockedNumbers().put(number, name);
        if (!AppUtils.isPhoneNumber(entry.subtitle)) {
            try {
                Pattern.compile(entry.subtitle);
                AdsState.getBlockedPatterns().put(entry.subtitle, name);
            } catch (PatternSyntaxException e) {
                log.warn("not a pattern: {}", entry.subtitle);
            }
        }
    }

    /**
     * Reloads the number and pattern caches from the blocked numbers ContactDao holds. Entries
     * no longer stored leave the caches; the others are put again (cacheEntry).
     */
    public static void loadContacts() {
        Map<String, String> numbers = AdsState.getBlockedNumbers();
        Map<String, String> patterns = AdsState.getBlockedPatterns();
        Set<String> keptNumbers = new HashSet<>();
        Set<String> keptPatterns = new HashSet<>();
        for (Object o : ContactDao.getInstance().query(new FolderQuery())) {
            EventEntity entry = (EventEntity) o;
            cacheEntry(entry);
            keptNumbers.add(AppUtils.normalizeNumber(entry.subtitle));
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
    public static void removeCacheEntry(EventEntity entry) {
        loadContacts();
    }

    /** Same as removeCacheEntry (BlocklistAdapter's remove). */
    public static void onEntryRemoved(EventEntity entry) {
        removeCacheEntry(entry);
    }

    /** Same as removeCacheEntry (ListEntryActivity's delete). */
    public static void onEntryDeleted(EventEntity entry) {
        removeCacheEntry(entry);
    }

    /**
     * Reloads the keyword groups (AdsState.getKeywordGroups) from the blocked terms TermDao holds:
     * each term's words, split where TermDao.normalizeTerm joined them.
     */
    public static void loadSplitters() {
        List<String[]> groups = new ArrayList<>();
        String separator = Pattern.quote(StringDecoder.decode(-241844034808484L));
        for (Object o : TermDao.getInstance().query(new TermQuery())) {
            Reminder term = (Reminder) o;
            if (term.title != null && !term.title.isEmpty()) {
                groups.add(term.title.split(separator));
            }
        }
        List<String[]> keywordGroups = AdsState.getKeywordGroups();
        keywordGroups.clear();
        keywordGroups.addAll(groups);
    }

    /** Whether this app is the system's default SMS app, the one that may store and send. */
    public static boolean isDefaultSms() {
        Context context = AdsState.getAppContext();
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /** Same as isDefaultSms. */
    public static boolean isDefaultSmsApp() {
        return isDefaultSms();
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The SIM's ICC id: what a message (Task.link) and a blocked message (LogEntry.note) keep. */
    public static String getSimIccId(SubscriptionInfo info) {
        return info.getIccId();
    }

    /** Same as getSimIccId. */
    public static String getSubscriptionKey(SubscriptionInfo info) {
        return getSimIccId(info);
    }

    /**
     * The ICC id of the active SIM with this subscription id; null for a null id, without the
     * phone-state permission, or when no such SIM is active.
     */
    public static String getSimIccIdBySubscription(Integer subscriptionId) {
        Context context = AdsState.getAppContext();
        if (subscriptionId == null || !canReadSubscriptions(context)) {
            return null;
        }
        SubscriptionInfo info = context.getSystemService(SubscriptionManager.class)
                .getActiveSubscriptionInfo(subscriptionId);
        return info == null ? null : getSimIccId(info);
    }

    /** SIMs are told apart from Android 5.1 on, with the phone-state permission. */
    private static boolean canReadSubscriptions(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The SmsManager of the SIM with this ICC id: the default one for no SIM (or where SIMs can't
     * be told apart), null when that SIM is not active.
     */
    public static SmsManager getSmsManager(String sim) {
        Context context = AdsState.getAppContext();
        if (sim == null || !canReadSubscriptions(context)) {
            return SmsManager.getDefault();
        }
        List<SubscriptionInfo> subscriptions = context
                .getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
        if (subscriptions != null) {
            for (SubscriptionInfo info : subscriptions) {
                if (sim.equals(getSimIccId(info))) {
                    return SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
                }
            }
        }
        return null;
    }

    /** Same as getSmsManager. */
    public static SmsManager getSmsManagerForSim(String sim) {
        return getSmsManager(sim);
    }

    /**
     * Sends a message (an SMS to its address, or an MMS when its kind is MMS), storing it first
     * when it has no id yet (as PENDING when it has no status). SentMessageReceiver gets the result
     * (and shows a failure), DeliveredMessageReceiver the delivery report.
     */
    public static void sendMessage(Task task) {
        Context context = AdsState.getAppContext();
        if (task.id == null) {
            if (task.label == null) {
                task.label = RecipientType.PENDING.value();
            }
            RecordDao.getInstance().insert(task);
        }
        if (ConversationKind.MMS.value().equals(task.tag)) {
            byte[] pdu = buildMmsPdu(task);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sendMms(pdu, task);
                } else {
                    sendMmsLegacy(pdu, task);
                }
            } catch (IOException e) {
                log.error("MMS not sent", e);
                sendFailed(task);
            }
            return;
        }
        SmsManager smsManager = getSmsManager(task.link);
        if (smsManager == null) {
            sendFailed(task);
            return;
        }
        ArrayList<PendingIntent> sent = new ArrayList<>();
        sent.add(sentIntent(context, task, null));
        Intent delivered = new Intent(context,
                DeliveredMessageReceiver.class);
        delivered.putExtra(StringDecoder.decode(-25102805183140L), (long) task.id);
        delivered.putExtra(StringDecoder.decode(-25115690085028L), task.version);
        ArrayList<PendingIntent> deliveries = new ArrayList<>();
        deliveries.add(PendingIntent.getBroadcast(context, new Random().nextInt(1600000000),
                delivered, PendingIntent.FLAG_IMMUTABLE));
        String text = task.code != null ? task.code : "";
        try {
            ArrayList<String> parts = smsManager.divideMessage(text);
            if (parts.size() > 1) {
                smsManager.sendMultipartTextMessage(task.name, null, parts, sent, deliveries);
            } else {
                smsManager.sendTextMessage(task.name, null, text, sent.get(0), deliveries.get(0));
            }
        } catch (RuntimeException e) {
            // refused by the phone (an empty text, say): it fails as a send reported failed does
            log.error("SMS not sent", e);
            sendFailed(task);
        }
    }

    /**
     * The sent-status callback SentMessageReceiver reads: message id, conversation, kind, the flag
     * that asks for failure UI and the temporary file to delete afterwards.
     */
    private static PendingIntent sentIntent(Context context, Task task,
            String tempFile) {
        Intent intent = new Intent(context,
                SentMessageReceiver.class);
        intent.putExtra(StringDecoder.decode(-24299646298788L), (long) task.id);
        intent.putExtra(StringDecoder.decode(-24329711069860L), task.version);
        intent.putExtra(StringDecoder.decode(-24312531200676L), task.tag);
        intent.putExtra(StringDecoder.decode(-24351185906340L), true);
        intent.putExtra(StringDecoder.decode(-24368365775524L), tempFile);
        return PendingIntent.getBroadcast(context, new Random().nextInt(1600000000), intent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    /** A send that could not start: stored as FAILED and told to an open conversation. */
    private static void sendFailed(Task task) {
        SentMessageReceiver.saveMessageStatus(task.id, RecipientType.FAILED);
        SentMessageReceiver.sendResultBroadcast(task.id, task.version,
                RecipientType.FAILED);
    }

    /**
     * Encodes a message as an m-send-req: to its address, with its text and its attachments (Task
     * items) as parts, asking for delivery and read reports.
     */
    public static byte[] buildMmsPdu(Task task) {
        SendReq request = new SendReq();
        request.setTo(new EncodedString[]{new EncodedString(task.name)});
        request.setDate(System.currentTimeMillis() / 1000L);
        request.setDeliveryReport(128);
        request.setReadReport(128);
        PartList parts = new PartList();
        if (task.code != null && !task.code.isEmpty()) {
            MmsPart text = new MmsPart();
            text.setContentType("text/plain".getBytes());
            text.setCharset(106);
            text.setName("text.txt".getBytes());
            text.setContentId("<text>".getBytes());
            text.setContentLocation("text.txt".getBytes());
            text.setData(task.code.getBytes(StandardCharsets.UTF_8));
            parts.addPart(text);
        }
        if (task.items != null) {
            for (Object item : task.items) {
                FileEntry file = (FileEntry) item;
                byte[] data = file.data;
                if (data == null && file.file != null) {
                    try {
                        data = AppUtils.readBytes(file.file);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
                MmsPart part = new MmsPart();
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
        return new PduWriter(AdsState.getAppContext(), request).compose();
    }

    /**
     * Hands an encoded MMS to the platform (Lollipop and later): the PDU goes into a cache file
     * that MmsFileProvider serves; SentMessageReceiver gets the result and deletes the file.
     */
    public static void sendMms(byte[] pdu, Task task) throws IOException {
        Context context = AdsState.getAppContext();
        if (task.id == null) {
            RecordDao.getInstance().insert(task);
        }
        File file = new File(context.getCacheDir(),
                "send-" + Math.abs(new Random().nextLong()) + ".pdu");
        AppUtils.writeToFile(pdu, file);
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(MmsFileProvider.class.getName())
                .path(file.getAbsolutePath()).build();
        SmsManager smsManager = getSmsManager(task.link);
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
    public static boolean sendMmsLegacy(byte[] encoded, Task task) {
        Context context = AdsState.getAppContext();
        if (task.id == null) {
            RecordDao.getInstance().insert(task);
        }
        for (AdUnitConfig apn : ApnLookup.loadApns()) {
            byte[] response;
            try {
                response = MmsSender.execute(context, -1L, apn.mmscUrl, encoded, 1, apn.proxyHost,
                        apn.proxyPort);
            } catch (RuntimeException e) {
                log.warn("MMSC not reachable through this APN", e);
                continue;
            }
            PduMessage confirmation = response == null ? null : new PduParser(response).parse();
            boolean sent = confirmation instanceof SendConfirmation
                    && ((SendConfirmation) confirmation).getStatus() == 128;
            RecipientType result = sent ? RecipientType.SUCCESS : RecipientType.FAILED;
            SentMessageReceiver.saveMessageStatus(task.id, result);
            SentMessageReceiver.sendResultBroadcast(task.id, task.version, result);
            return sent;
        }
        sendFailed(task);
        return false;
    }

    /**
     * Sends again the outgoing messages still PENDING (MmsWorker): those whose send never
     * reported back, e.g. because the app was stopped. Messages in the trash stay. The queued
     * read reports (MmsWorker.sendPendingMms) go out after them.
     */
    public static void resendPendingMessages() {
        MessageQuery pending = new MessageQuery();
        pending.state = RecordState.SENT;
        pending.deleted = false;
        pending.sortDateAscending = true;
        pending.sortOrder = new SortOrder();
        for (Object o : RecordDao.getInstance().queryRecords(pending)) {
            Task task = (Task) o;
            if (RecipientType.PENDING.value().equals(task.label)) {
                sendMessage(task);
            }
        }
        try {
            MmsWorker.sendPendingMms();
        } catch (IOException e) {
            log.error("read reports not sent", e);
        }
    }

    /**
     * Keeps MmsWorker scheduled: every 15 minutes while a network is up it downloads the pending
     * MMS and sends the pending messages again. An existing schedule is kept.
     */
    public static void scheduleMmsWorker(Context context) {
        try {
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                    MmsWorker.class, 15, TimeUnit.MINUTES)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    MmsWorker.class.getName(),
                    ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (RuntimeException e) {
            log.error("MMS worker not scheduled", e);
        }
    }

    /**
     * The group conversation whose members are exactly these conversations (ItemDao rows), made
     * when there is none.
     */
    public static MediaItem findThreadForContacts(long[] ids) {
        Set<Long> members = new HashSet<>();
        for (long id : ids) {
            members.add(id);
        }
        for (Object o : ItemDao.getInstance().mapByGroup().entrySet()) {
            Map.Entry group = (Map.Entry) o;
            Set<Long> groupMembers = new HashSet<>();
            for (Object row : (Collection) group.getValue()) {
                groupMembers.add(((Note2) row).reminderId);
            }
            if (groupMembers.equals(members)) {
                return (MediaItem) group.getKey();
            }
        }
        MediaItem thread = new MediaItem();
        thread.title = StringDecoder.decode(-52758099602084L);
        EntryDao.getInstance().insert(thread);
        for (Long member : members) {
            Note2 row = new Note2();
            row.activityId = thread.id;
            row.reminderId = member;
            ItemDao.getInstance().insert(row);
        }
        return thread;
    }

    /** The members' names (a conversation's display name, else its address), comma separated. */
    public static String joinNames(Collection participants) {
        StringBuilder names = new StringBuilder();
        if (participants != null) {
            for (Object o : participants) {
                MediaItem member = o instanceof Note2
                        ? ((Note2) o).reference : (MediaItem) o;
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
        ReadQuery members = new ReadQuery();
        members.id = threadId;
        members.conversationQuery = new ConversationQuery();
        return joinNames(ItemDao.getInstance().findWithLabels(members));
    }

    /**
     * An attachment's MIME type: the one it came with, or, when that is missing or only says
     * "bytes", the type its file name's extension stands for.
     */
    public static String detectMediaType(FileEntry file) {
        String type = file.name;
        if ((type == null || "application/octet-stream".equals(type)) && file.path != null) {
            String guessed = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(file.path).toLowerCase(Locale.ROOT));
            if (guessed != null) {
                return guessed;
            }
        }
        return type != null ? type : "application/octet-stream";
    }

    /** A stored thumbnail (JPEG/PNG bytes) decoded in the compact RGB 565 format; null if none. */
    public static Bitmap decodeRgb565(byte[] data) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Today's midnight, local time. */
    public static Date getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Private preferences that hold the premium state BillingHelper and PremiumActivity store.
     */
    public static SharedPreferences getSecurePreferences() {
        return AdsState.getAppContext().getSharedPreferences("secure",
                Context.MODE_PRIVATE);
    }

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
    private static final Map<ListMode, List<Runnable>> AD_FILLS =
            new EnumMap<>(ListMode.class);

    /** True when a purchase or subscription that BillingHelper or PremiumActivity stored is active. */
    public static boolean isPremium() {
        SharedPreferences secure = getSecurePreferences();
        return secure.getBoolean(StringDecoder.decode(-207140699056804L), false)
                || secure.getBoolean(StringDecoder.decode(-196021028727460L), false)
                || secure.getBoolean(StringDecoder.decode(-10117664287396L), false)
                || secure.getBoolean(StringDecoder.decode(-10134844156580L), false);
    }

    /** Ads (and the consent form that comes with them) are for users without premium. */
    public static boolean canShowAds() {
        return !isPremium();
    }

    /** Gate of the native ad card in a screen's ad container. */
    public static boolean shouldShowAdsPrompt(Context context) {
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
        long shownAt = getPreferences().getLong(StringDecoder.decode(-17139935816356L), 0L);
        long now = System.currentTimeMillis();
        return shownAt > now || now - shownAt >= AdTimings.REFRESH_INTERVAL;
    }

    /**
     * The rate prompt is due on a store build where the app can be rated (Play or Amazon) 27 hours
     * (97200000 ms, the wait BaseActivity's openRateApp keeps) after the first launch and after
     * the prompt was last put off, until the user has rated (the flag openRateApp or WelcomeDialog
     * stores).
     */
    public static boolean shouldShowRatePrompt() {
        if (!AppUtils.isReminderEligible()) {
            return false;
        }
        SharedPreferences prefs = getPreferences();
        if (prefs.getBoolean(StringDecoder.decode(-16362546735780L), false)
                || prefs.getBoolean(StringDecoder.decode(-222516681976484L), false)) {
            return false;
        }
        long putOff = Math.max(prefs.getLong(StringDecoder.decode(-229371449780900L), 0L),
                prefs.getLong(StringDecoder.decode(-224810194512548L), 0L));
        return elapsedSince(AdsState.getFirstLaunchTime(), 97200000L) && (putOff <= 0 || elapsedSince(putOff, 97200000L));
    }

    /**
     * The premium reminder is due on a Play build without premium 81 hours (291600000 ms, the wait
     * BaseActivity's openPremium keeps) after the first launch, until the premium screen has been
     * opened after that (openPremium stores the time).
     */
    public static boolean shouldShowReview() {
        if (!AppUtils.isGooglePlayStore() || isPremium()) {
            return false;
        }
        return elapsedSince(AdsState.getFirstLaunchTime(), 291600000L)
                && getPreferences().getLong(StringDecoder.decode(-16306712160932L), 0L) <= 0;
    }

    private static boolean elapsedSince(long time, long millis) {
        return time > 0 && System.currentTimeMillis() - time > millis;
    }

    /** The impression and click counter of one ad source and format; created at 0 when missing. */
    public static ImageSpec getAdCounter(AdPlacement placement, AdPlacementKind kind) {
        for (ImageSpec spec : AdsState.getAdCounters()) {
            if (placement.value().equals(spec.mimeType) && kind.value().equals(spec.url)) {
                return spec;
            }
        }
        ImageSpec spec = new ImageSpec();
        spec.mimeType = placement.value();
        spec.url = kind.value();
        AdsState.getAdCounters().add(spec);
        return spec;
    }

    /**
     * Asks the app's server once for a house ad (no retry). On the worker thread: the callback gets
     * a CustomAd with its icon and image loaded, or onError (may be null) runs when there is none.
     */
    public static void fetchAdNoRetry(final ObjectConsumer callback, Runnable onError) {
        loadPromo(new ObjectConsumer() {
            @Override
            public void accept(Object answer) {
                CustomAd ad = new CustomAd((AdLoadResult) answer);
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

    private static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            log.warn("ad image not loaded", e);
            return null;
        }
    }

    /**
     * Asks the app's server for one cross-promotion entry. On the worker thread: the callback gets
     * the AdLoadResult, or onError runs when the server has none or cannot be reached.
     */
    public static void loadPromo(final ObjectConsumer callback, final Runnable onError) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdLoadResult promo = null;
                try {
                    promo = PromoServer.next(AdsState.getAppContext().getPackageName());
                } catch (Exception e) {
                    log.warn("promo not loaded", e);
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
    public static void pruneExpiredAds(Queue queue, View anchor) {
        long now = System.currentTimeMillis();
        for (Iterator iterator = queue.iterator(); iterator.hasNext(); ) {
            AdEntry entry = (AdEntry) iterator.next();
            if (now - entry.loadedAt > AD_EXPIRY_MILLIS) {
                iterator.remove();
            }
        }
    }

    /** Tops up a list's ad queue in the background. */
    public static void prefetchAds(ListMode mode, View anchor) {
        fillAdQueue(mode, null, anchor);
    }

    /**
     * Tops up the ad queue of a list to AD_QUEUE_SIZE network native ads; when none loads, one
     * house ad is queued instead. onFilled (may be null) then runs on the main thread, unless no ad
     * could be had. A call while the same queue fills only adds its onFilled to that fill.
     */
    public static void fillAdQueue(final ListMode mode, Runnable onFilled, View anchor) {
        synchronized (AD_FILLS) {
            List<Runnable> waiting = AD_FILLS.get(mode);
            if (waiting != null) {
                if (onFilled != null) {
                    waiting.add(onFilled);
                }
                return;
            }
            waiting = new ArrayList<>();
            if (onFilled != null) {
                waiting.add(onFilled);
            }
            AD_FILLS.put(mode, waiting);
        }
        final Queue<AdEntry> queue = AdsState.getQueueByType().get(mode);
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
                fetchAdNoRetry(new ObjectConsumer() {
                    @Override
                    public void accept(Object result) {
                        queue.add(new AdEntry((CustomAd) result, System.currentTimeMillis()));
                        finishFill(mode);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AD_FILLS) {
                            AD_FILLS.remove(mode);
                        }
                    }
                });
            }
        };
        Context context = anchor != null ? anchor.getContext() : AdsState.getAppContext();
        for (int i = 0; i < missing; i++) {
            new R0.f_2.a_2(context, StringDecoder.decode(-17337504311972L))
                    .b(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            queue.add(new AdEntry(nativeAd, System.currentTimeMillis()));
                            answered.run();
                        }
                    }).c(new R0.d_2() {
                        @Override
                        public void e(R0.m_2 error) {
                            answered.run();
                        }

                        @Override
                        public void j() {
                            getAdCounter(AdPlacement.ADMOB, AdPlacementKind.NATIVE).height++;
                        }
                    }).d(new NativeAdOptions.Builder()
                            .setAdChoicesPlacement(!AppUtils.isRtlLayout() ? 1 : 0).build())
                    .a().a(new R0.g_2.a_2().k());
        }
    }

    private static void finishFill(ListMode mode) {
        final List<Runnable> waiting;
        synchronized (AD_FILLS) {
            waiting = AD_FILLS.remove(mode);
        }
        if (waiting == null || waiting.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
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
    public static void bindNativeAd(ListItemViewHolder holder, ListMode mode, int scrollState) {
        Queue<AdEntry> queue = AdsState.getQueueByType().get(mode);
        pruneExpiredAds(queue, holder.itemView);
        AdEntry entry = queue.poll();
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
    public static void setPlaceholderTexts(ListItemViewHolder holder) {
        if (holder.titleText != null) {
            holder.titleText.setText(R.string.adglue_ad_label);
        }
        if (holder.subtitleText != null) {
            holder.subtitleText.setText(R.string.adglue_ad_loading);
        }
    }

    /** Inserts ad slots (null items) after every AD_SLOT_INTERVAL rows that follow the first skip rows. */
    public static void insertAdSlots(List items, int skip) {
        items.removeAll(Collections.singleton(null));
        int rows = 0;
        for (int i = skip; i < items.size(); i++) {
            if (++rows % AD_SLOT_INTERVAL == 0) {
                items.add(++i, null);
            }
        }
    }

    /** Inserts ad slots into a list whose rows carry no leading headers. */
    public static void addAdPlaceholders(List items) {
        insertAdSlots(items, 0);
    }

    /** Inserts ad slots counted from the end, for lists that show their newest row last. */
    public static void insertAds(List items) {
        items.removeAll(Collections.singleton(null));
        int rows = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (++rows % AD_SLOT_INTERVAL == 0) {
                items.add(i, null);
            }
        }
    }

    /** Maps each row's position in a list with ad slots to its index among the rows alone. */
    public static Map buildIndexMap(List items) {
        Map<Integer, Integer> index = new HashMap<>();
        int row = 0;
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position) != null) {
                index.put(position, row++);
            }
        }
        return index;
    }
}
