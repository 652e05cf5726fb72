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
 * <p>
 * Several members carry names of other roles: getAdRequest is the theme, getPhase the colour
 * scheme, getConfiguration the settings row, getUserAgent / getListener / getSessionId the lock's
 * hash, type and hint, getLastRequestTime the open conversation, getSettings a waiting class-0
 * message, and the Interstitial / Banner / Native / Reward caches and the pending entries the
 * message filters (allowed numbers, blocked numbers, blocking patterns, pattern exceptions and
 * keyword groups).
 */
public final class AdsState {

    private static volatile Context appContext;
    private static volatile boolean initialized;

    private static volatile ThemeMode themeMode = ThemeMode.LIGHT;
    private static volatile ColorScheme phase = ColorScheme.DEFAULT;
    private static volatile ColorScheme pendingPhase;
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
    private static volatile boolean ready;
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
    public static ThemeMode getAdRequest() {
        return themeMode;
    }

    public static void setAdRequest(ThemeMode mode) {
        themeMode = mode;
    }

    /** The colour scheme. */
    public static ColorScheme getPhase() {
        return phase;
    }

    public static void setPhase(ColorScheme scheme) {
        phase = scheme;
    }

    /**
     * A scheme that overrides the stored one while a screen previews another (or forces its own),
     * null when none.
     */
    public static ColorScheme getPendingPhase() {
        return pendingPhase;
    }

    public static void setPendingPhase(ColorScheme scheme) {
        pendingPhase = scheme;
    }

    /**
     * The pale schemes: text, icons and status bar icons drawn on them must be dark.
     */
    public static Set<ColorScheme> getCriticalEvents() {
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
    public static String getUserAgent() {
        return lockHash;
    }

    public static void setUserAgent(String hash) {
        lockHash = hash;
    }

    /** The type of the private-conversations lock, null when none is set. */
    public static ConversationType getListener() {
        return lockType;
    }

    public static void setListener(ConversationType type) {
        lockType = type;
    }

    /** The hint for the lock's password or PIN. */
    public static String getSessionId() {
        return lockHint;
    }

    public static void setSessionId(String hint) {
        lockHint = hint;
    }

    /** When the private conversations were last unlocked, null if not in this process. */
    public static Date getLastUpdated() {
        return lastUnlock;
    }

    public static void setLastUpdated(Date date) {
        lastUnlock = date;
    }

    /** The id of the conversation on screen, -1 when none is open. */
    public static long getLastRequestTime() {
        return openConversationId;
    }

    public static void setLastRequestTime(long conversationId) {
        openConversationId = conversationId;
    }

    /** A class-0 message waiting to be shown, null when none. */
    public static PendingMessage getSettings() {
        return classZeroMessage;
    }

    public static void setSettings(PendingMessage message) {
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
    public static Map<String, String> getInterstitialCache() {
        return allowedNumbers;
    }

    /** Blocked numbers (number to name). */
    public static Map<String, String> getBannerCache() {
        return blockedNumbers;
    }

    /** Blocking number patterns (pattern to name). */
    public static Map<String, String> getNativeCache() {
        return blockedPatterns;
    }

    /** Numbers excepted from the blocking patterns. */
    public static Map<String, String> getRewardCache() {
        return patternExceptions;
    }

    /** Blocked keyword groups: a message is blocked when it contains every word of a group. */
    public static List<String[]> getPendingEntries() {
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
    public static List<ImageSpec> getFallbackList() {
        return adCounters;
    }

    /** True while the permissions screen has been opened in place of a screen. */
    public static boolean isTestMode() {
        return permissionsScreenOpened;
    }

    public static void setTestMode(boolean value) {
        permissionsScreenOpened = value;
    }

    /** True while a screen other than the main one is in front. */
    public static void setReady(boolean value) {
        ready = value;
    }

    /** True in a debuggable build: the database logs its queries. */
    public static boolean isAvailable() {
        return debug;
    }

    public static void setAvailable(boolean value) {
        debug = value;
    }

    /** When the app was first launched (ms), 0 until known. */
    public static long getTimeout() {
        return firstLaunchTime;
    }

    public static void setTimeout(long time) {
        firstLaunchTime = time;
    }

    /** The runtime permissions the app needs before its screens open. */
    public static List<String> getPermissions() {
        return permissions;
    }
}
