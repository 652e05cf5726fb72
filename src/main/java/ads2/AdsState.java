package ads2;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import app.db.entity.SessionRecord;
import app.db.entity.Task;
import model.ConversationType;
import model.ListMode;
import model.ThemeMode;
import theme.ColorScheme;

/**
 * The app's global state, shared by every screen, receiver and service of the process.
 * MessageUtils.initialize fills it from the settings row and the preferences; the screens change
 * it as the user changes settings.
 */
public final class AdsState {

    private static volatile Context appContext;
    private static volatile boolean initialized;

    private static volatile ThemeMode themeMode = ThemeMode.LIGHT;
    private static volatile ColorScheme colorScheme = ColorScheme.DEFAULT;
    private static volatile ColorScheme pendingScheme;
    private static volatile Typeface typeface;
    private static volatile SessionRecord configuration;

    private static volatile String lockHash;
    private static volatile ConversationType lockType;
    private static volatile String lockHint;
    private static volatile Date lastUnlock;

    private static volatile long openConversationId = -1;
    private static volatile PendingMessage classZeroMessage;

    private static final Map<String, String> allowedNumbers = new ConcurrentHashMap<>();
    private static final Map<String, String> blockedNumbers = new ConcurrentHashMap<>();
    private static final Map<String, String> blockedPatterns = new ConcurrentHashMap<>();
    private static final Map<String, String> patternExceptions = new ConcurrentHashMap<>();
    private static final List<String[]> keywordGroups = new CopyOnWriteArrayList<>();

    private static final Map<ListMode, Queue<AdEntry>> adQueues = new EnumMap<>(ListMode.class);
    private static volatile AdEntry currentAd;
    private static final List<ImageSpec> adCounters = new CopyOnWriteArrayList<>();

    private static final Set<ColorScheme> lightSchemes;
    private static final List<String> permissions = new ArrayList<>();

    private static volatile boolean permissionsScreenOpened;
    private static volatile boolean otherScreenInFront;
    private static volatile boolean debug;
    private static volatile long firstLaunchTime;

    static {
        for (ListMode mode : ListMode.values()) {
            adQueues.put(mode, new ConcurrentLinkedQueue<AdEntry>());
        }
        Set<ColorScheme> light = EnumSet.noneOf(ColorScheme.class);
        for (ColorScheme scheme : ColorScheme.values()) {
            if (scheme.isLight()) {
                light.add(scheme);
            }
        }
        lightSchemes = Collections.unmodifiableSet(light);
    }

    private AdsState() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * True once MessageUtils.initialize has loaded the state in this process.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    /** The theme (light or dark). */
    public static ThemeMode getThemeMode() {
        return themeMode;
    }

    public static void setThemeMode(ThemeMode mode) {
        themeMode = mode;
    }

    /** The colour scheme. */
    public static ColorScheme getColorScheme() {
        return colorScheme;
    }

    public static void setColorScheme(ColorScheme scheme) {
        colorScheme = scheme;
    }

    /**
     * A scheme that overrides the stored one while a screen previews another (or forces its own),
     * null when none.
     */
    public static ColorScheme getPendingScheme() {
        return pendingScheme;
    }

    public static void setPendingScheme(ColorScheme scheme) {
        pendingScheme = scheme;
    }

    /**
     * The pale schemes: text, icons and status bar icons drawn on them must be dark.
     */
    public static Set<ColorScheme> getLightSchemes() {
        return lightSchemes;
    }

    /** The font of the whole app, null for the system font. */
    public static Typeface getTypeface() {
        return typeface;
    }

    public static void setTypeface(Typeface value) {
        typeface = value;
    }

    /** The settings row. */
    public static SessionRecord getConfiguration() {
        return configuration;
    }

    public static void setConfiguration(SessionRecord record) {
        configuration = record;
    }

    /** The hash of the private-conversations password or PIN, null when none is set. */
    public static String getLockHash() {
        return lockHash;
    }

    public static void setLockHash(String hash) {
        lockHash = hash;
    }

    /** The type of the private-conversations lock, null when none is set. */
    public static ConversationType getLockType() {
        return lockType;
    }

    public static void setLockType(ConversationType type) {
        lockType = type;
    }

    /** The hint for the lock's password or PIN. */
    public static String getLockHint() {
        return lockHint;
    }

    public static void setLockHint(String hint) {
        lockHint = hint;
    }

    /** When the private conversations were last unlocked, null if not in this process. */
    public static Date getLastUnlock() {
        return lastUnlock;
    }

    public static void setLastUnlock(Date date) {
        lastUnlock = date;
    }

    /** The id of the conversation on screen, -1 when none is open. */
    public static long getOpenConversationId() {
        return openConversationId;
    }

    public static void setOpenConversationId(long conversationId) {
        openConversationId = conversationId;
    }

    /** A class-0 message waiting to be shown, null when none. */
    public static PendingMessage getClassZeroMessage() {
        return classZeroMessage;
    }

    public static void setClassZeroMessage(PendingMessage message) {
        classZeroMessage = message;
    }

    /**
     * Keeps a class-0 message that arrived while a conversation was open (sender in name, text in
     * code, time in startTime), for MainActivity to show once the user is back.
     */
    public static void showClassZeroMessage(Task message) {
        classZeroMessage = new PendingMessage(message.name, message.code, message.startTime);
    }

    /** Allowed numbers (number to name): their messages are never filtered. */
    public static Map<String, String> getAllowedNumbers() {
        return allowedNumbers;
    }

    /** Blocked numbers (number to name). */
    public static Map<String, String> getBlockedNumbers() {
        return blockedNumbers;
    }

    /** Blocking number patterns (pattern to name). */
    public static Map<String, String> getBlockedPatterns() {
        return blockedPatterns;
    }

    /** Numbers excepted from the blocking patterns. */
    public static Map<String, String> getPatternExceptions() {
        return patternExceptions;
    }

    /** Blocked keyword groups: a message is blocked when it contains every word of a group. */
    public static List<String[]> getKeywordGroups() {
        return keywordGroups;
    }

    /** One queue of loaded ads per list kind; every kind has its queue from the start. */
    public static Map<ListMode, Queue<AdEntry>> getQueueByType() {
        return adQueues;
    }

    /** The ad loaded for the current screen's ad container, null when none. */
    public static AdEntry getCurrentAd() {
        return currentAd;
    }

    public static void setCurrentAd(AdEntry ad) {
        currentAd = ad;
    }

    /** Impression and click counters, one per ad source and format. */
    public static List<ImageSpec> getAdCounters() {
        return adCounters;
    }

    /** True while the permissions screen has been opened in place of a screen. */
    public static boolean isPermissionsScreenOpened() {
        return permissionsScreenOpened;
    }

    public static void setPermissionsScreenOpened(boolean value) {
        permissionsScreenOpened = value;
    }

    /** True while a screen other than the main one is in front. */
    public static void setOtherScreenInFront(boolean value) {
        otherScreenInFront = value;
    }

    /** True in a debuggable build: the database logs its queries. */
    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /** When the app was first launched (ms), 0 until known. */
    public static long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public static void setFirstLaunchTime(long time) {
        firstLaunchTime = time;
    }

    /** The runtime permissions the app needs before its screens open. */
    public static List<String> getPermissions() {
        return permissions;
    }
}
