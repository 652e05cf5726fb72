package co.caldeto.messenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import ads2.AdEntry;
import ads2.AdsState;
import app.db.entity.SessionRecord;
import app.net.PromoServer;
import app.util.MessageUtils;
import app.util.ProviderRegistry;
import com.google.android.gms.ads.MobileAds;
import model.ListMode;
import model.ThemeMode;
import strings.StringDecoder;

import java.time.Duration;
import java.util.Queue;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the ad tests: in-memory stores, the permissions and the flag BaseActivity's
 * gate checks, a settings row, and the process-wide ad state emptied (ad networks fill, the app's
 * server has nothing, no premium).
 */
final class AdTests {

    private AdTests() {
    }

    static void reset() {
        BlockTests.openStores();
        Application app = RuntimeEnvironment.getApplication();
        MessageUtils.initialize(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
                .putBoolean(StringDecoder.decode(-17505008036516L), true).commit();
        MessageUtils.getSecurePreferences().edit().clear().commit();
        com.android.billingclient.api.a_2.clearTestStore();
        MobileAds.setNoFill(false);
        PromoServer.clear();
        for (Queue<AdEntry> queue : AdsState.getQueueByType().values()) {
            queue.clear();
        }
        AdsState.setCurrentAd(null);
        AdsState.getAdCounters().clear();
        // a settings row with a theme, which SettingsActivity shows (a test before may leave one without)
        SessionRecord settings = new SessionRecord();
        settings.title = ThemeMode.LIGHT.value();
        AdsState.setConfiguration(settings);
        ProviderRegistry.getPrimaryMap().clear();
        ProviderRegistry.getSecondaryMap().clear();
    }

    /**
     * Runs what the worker thread and the main thread have queued, moving the clock on by 100 ms a
     * round (ad answers come on the main thread; the ad pass waits 90 ms; house ads come from the
     * worker).
     */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            try {
                MessageUtils.getExecutor().submit(() -> { }).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A screen with an ad container: the blocklist entry editor, opened for a new entry. */
    static ListEntryActivity openScreen() {
        return org.robolectric.Robolectric.buildActivity(ListEntryActivity.class).setup().get();
    }

    static Queue<AdEntry> queue(ListMode mode) {
        return AdsState.getQueueByType().get(mode);
    }
}
