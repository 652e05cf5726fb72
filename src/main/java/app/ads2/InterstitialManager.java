/*
 * Decides whether and which interstitial to show for an event. tryShowInterstitial enforces a 2000
 * ms gap since the last successful show, reads the configured event list from internal
 * preferences, adjusts its user-comeback entries by a stored ScheduleState and passes matching
 * configs to showInterstitial. showInterstitial takes display mode, load and show throttling and
 * skip chance from the config or from RemoteSettings defaults, then builds, attaches and preloads
 * an InterstitialBuilder and asks it to show. lastShownTime is the shared state, written only
 * after a successful show.
 */
package app.ads2;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import ads.AdOptions;
import ads.ScheduleState;
import app.analytics.ComebackDelay;
import app.analytics.ComebackEventBuilder;
import app.analytics.EventType;
import app.analytics.InterstitialConfig;
import app.analytics.InterstitialEvents;
import app.analytics.RequestType;
import app.analytics.SamplingConfig;
import app.internal.Logger;
import app.internal.PrefStore;
import app.internal.AppBrainPrefs;
import com.appbrain.d.G0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains the necessary logic to display an interstitial.
 */
public final class InterstitialManager {
    public static final int DEFAULT_MODE = 0;

    /**
     * The time in milliseconds since boot when an interstitial was last shown.
     */
    public long lastShownTime = Long.MIN_VALUE;

    /**
     * Shows interstitial of the requested type if any is configured. The type must match the requested type and the
     * filter must accept the interstitial.
     */
    public synchronized void tryShowInterstitial(Context context, EventType type, EventFilter filter) {
        // Don't show too close to the last one.
        if (lastShownTime > SystemClock.elapsedRealtime() - 2000) {
            // Skips when the last successful show was under 2000 ms ago on the elapsedRealtime
            // clock; the Long.MIN_VALUE start value keeps the first call from stopping here.
            return;
        }
        List<InterstitialConfig> configs = new ArrayList<>();
        Globals.shared.getClass();
        // The stored list is a URL-safe Base64 string of a serialized InterstitialEvents message;
        // if it is absent, or decoding throws IllegalArgumentException or parsing throws G0_2, the
        // list starts empty.
        String configString = AppBrainPrefs.INSTANCE.intPrefs.getPrefs().getString("actintevts", null);
        if (configString != null) {
            try {
                InterstitialEvents evts = InterstitialEvents.parseFrom(Base64.decode(configString, Base64.URL_SAFE));
                configs.addAll(evts.getInterstitialEvent());
            } catch (G0_2 | IllegalArgumentException ignored) {
            }
        }
        Globals.shared.getClass();
        PrefStore sdkPrefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
        // The stored int indexes ScheduleState.values(), defaulting to FROM_DASHBOARD, which
        // leaves the list as read; OFF drops all USER_COMEBACK entries and ON adds one when none
        // exists.
        ScheduleState comebackSetting = ScheduleState.values()[sdkPrefs.getInt("usrcmbtr_conf", ScheduleState.FROM_DASHBOARD.ordinal())];
        if (comebackSetting != ScheduleState.FROM_DASHBOARD) {
            if (comebackSetting == ScheduleState.OFF) {
                // Iterator.remove allows dropping entries during the loop without a
                // ConcurrentModificationException.
                Iterator<InterstitialConfig> iterator = configs.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getType() == EventType.USER_COMEBACK) {
                        iterator.remove();
                    }
                }
            } else if (comebackSetting == ScheduleState.ON) {
                boolean hasUserComebackConfig = false;
                for (InterstitialConfig currentConfig : configs) {
                    if (currentConfig.getType() == EventType.USER_COMEBACK) {
                        hasUserComebackConfig = true;
                        break;
                    }
                }
                if (!hasUserComebackConfig) {
                    ComebackEventBuilder builder = InterstitialConfig.newBuilder();
                    builder.setDelayConfig(ComebackDelay.newBuilder());
                    builder.setType();
                    builder.setEventName();
                    builder.setSampleFactor();
                    // Add a user-comeback config
                    configs.add((InterstitialConfig) builder.build());
                }
            } else {
                // Any other ScheduleState is logged as an error and the list is used unchanged.
                Logger.error("", new IllegalStateException("Unhandled config: " + comebackSetting));
            }
        }
        // Configs are tried in list order; the first that matches the type, passes the filter and
        // actually shows ends the call, so at most one interstitial appears per call.
        for (InterstitialConfig config : configs) {
            if (config.getType() == type && filter.accepts(config) && showInterstitial(context, config)) {
                return;
            }
        }
    }

    /**
     * Shows the interstitial given the configuration.
     */
    public boolean showInterstitial(Context context, InterstitialConfig interstitialConfig) {
        AdOptions adOptions = new AdOptions();
        adOptions.setTitle(interstitialConfig.getCustomAnalytics());
        if (interstitialConfig.hasUseScreenType()) {
            // Screen type 1 selects fullscreen and 2 a dialog; any other value, or none, keeps the
            // AdOptions default display mode.
            if (interstitialConfig.getUseScreenType() == 1) {
                adOptions.setDisplayMode(AdOptions.DisplayMode.FULLSCREEN);
            } else if (interstitialConfig.getUseScreenType() == 2) {
                adOptions.setDisplayMode(AdOptions.DisplayMode.DIALOG);
            }
        }
        SamplingConfig loadSamplingConfig;
        if (interstitialConfig.hasLoadThrottlingParams()) {
            loadSamplingConfig = interstitialConfig.getLoadThrottlingParams();
        } else {
            Globals.shared.getClass();
            // Without config values, the load interval is intldint seconds times 1000 (default 0
            // ms) and the sample factor is intldsam (default 1.0).
            loadSamplingConfig = (SamplingConfig) SamplingConfig.newBuilder()
                    .setInterval(1000 * (long) RemoteSettings.getInt("intldint", 0))
                    .setSampleFactor(RemoteSettings.getDouble("intldsam", 1.0))
                    .build();
        }

        SamplingConfig showSamplingConfig;
        if (interstitialConfig.hasShowThrottlingParams()) {
            showSamplingConfig = interstitialConfig.getShowThrottlingParams();
        } else {
            Globals.shared.getClass();
            // The show interval defaults to intshint = 86400 seconds, giving 86,400,000 ms, that
            // is once per 24 hours, sampled at intshsam (default 1.0).
            showSamplingConfig = (SamplingConfig) SamplingConfig.newBuilder()
                    .setInterval(1000 * (long) RemoteSettings.getInt("intshint", 24 * 60 * 60))
                    .setSampleFactor(RemoteSettings.getDouble("intshsam", 1.0))
                    .build();
        }
        double interstitialSkipChance;
        if (interstitialConfig.hasInterstitialSkipChance()) {
            interstitialSkipChance = interstitialConfig.getInterstitialSkipChance();
        } else {
            List list = AdConfig.entries;
            Globals.shared.getClass();
            interstitialSkipChance = RemoteSettings.getDouble("iskip", 0.0);
        }
        RequestType viewType;
        // Only USER_COMEBACK and ACTIVITY_STARTED map to a request type; any other type logs a
        // warning and passes null to show().
        switch (interstitialConfig.getType()) {
            case USER_COMEBACK:
                viewType = RequestType.USER_COMEBACK_INTERSTITIAL_EVENT;
                break;
            case ACTIVITY_STARTED:
                viewType = RequestType.ACTIVITY_STARTED_INTERSTITIAL_EVENT;
                break;
            default:
                Logger.warn("", new IllegalStateException("Missing OfferWallSource for InterstitialEventType " + interstitialConfig.getType()));
                viewType = null;
        }
        InterstitialBuilder ad = new InterstitialBuilder(new InterstitialOptions(adOptions), loadSamplingConfig, null, null);
        // Attaching and preloading hold the builder's monitor, the same lock ScheduledPreload
        // takes before changing the builder's state.
        synchronized (ad) {
            ad.attachActivity(context);
            ad.preload();
        }
        boolean shown = ad.show(context, showSamplingConfig, interstitialSkipChance, viewType);
        // Only a successful show starts the 2000 ms quiet period checked in tryShowInterstitial.
        if (shown) {
            lastShownTime = SystemClock.elapsedRealtime();
        }
        return shown;
    }
}
