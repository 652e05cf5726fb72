package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import ads2.AdEntry;
import ads2.AdLoadResult;
import app.net.PromoServer;
import app.util.MessageUtils;
import app.util.ProviderRegistry;
import co.caldeto.messenger.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import model.AdPlacement;
import model.AdPlacementKind;
import model.ListMode;
import strings.StringDecoder;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ads in the screens through the Google Mobile Ads and consent stand-ins: the ad row in a screen's
 * ad container (network ad, or the house ad when the network has none), the interstitial when a
 * screen is left with Back, the full-screen ad screens, and the consent path.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The native ad unit BaseActivity loads. */
    private static final String NATIVE_UNIT = StringDecoder.decode(-17337504311972L);

    @Before
    public void setUp() {
        AdTests.reset();
    }

    @After
    public void tearDown() {
        AdTests.settle();
    }

    private static AdLoadResult houseAd(String title) {
        AdLoadResult ad = new AdLoadResult();
        ad.title = title;
        ad.description = title + " description";
        ad.link = "https://example.org/" + title;
        return ad;
    }

    private static String text(BaseActivity screen, int id) {
        return ((TextView) screen.adContainer.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsANetworkAdInItsAdContainer() {
        ListEntryActivity screen = AdTests.openScreen();
        AdTests.settle();

        NativeAd served = new NativeAd(NATIVE_UNIT);
        assertEquals(served.getHeadline(), text(screen, R.id.title));
        assertEquals(served.getBody(), text(screen, R.id.subtitle));
        assertEquals(1, MessageUtils.getAdCounter(AdPlacement.ADMOB, AdPlacementKind.NATIVE).width);
        // the queue was topped up again after the ad was taken
        assertEquals(4, AdTests.queue(ListMode.BANNER).size());
    }

    @Test
    public void houseAdFillsTheContainerWhenTheNetworkHasNone() {
        MobileAds.setNoFill(true);
        PromoServer.offer(houseAd("Notes"));

        ListEntryActivity screen = AdTests.openScreen();
        AdTests.settle();

        assertEquals("Notes", text(screen, R.id.title));
        assertEquals("Notes description", text(screen, R.id.subtitle));
        assertEquals(1, MessageUtils.getAdCounter(AdPlacement.HOUSE_AD, AdPlacementKind.NATIVE).width);
    }

    @Test
    public void aPickersAdTakesItsOwnSlotBesideThePicker() {
        FontSizeActivity sizes = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        AdTests.settle();

        assertEquals(new NativeAd(NATIVE_UNIT).getHeadline(), text(sizes, R.id.title));
        assertNotNull(sizes.findViewById(R.id.sizeSeekBar));
        assertNotNull(sizes.findViewById(R.id.confirmButton));
    }

    @Test
    public void withNoAdToBeHadTheContainerStopsAsking() {
        MobileAds.setNoFill(true);

        ListEntryActivity screen = AdTests.openScreen();
        AdTests.settle();

        assertEquals(0, screen.adContainer.getChildCount());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void adLoadedAheadIsShownAsACardInTheNextScreensContainer() {
        // a screen without a container of its own loads the ad ahead and keeps it
        Robolectric.buildActivity(PremiumActivity.class).setup().get().loadNativeAd();
        AdTests.settle();
        assertNotNull(ads2.AdsState.getCurrentAd());

        ListEntryActivity next = Robolectric.buildActivity(ListEntryActivity.class).create().get();

        NativeAd served = new NativeAd(NATIVE_UNIT);
        assertEquals(served.getHeadline(), text(next, R.id.adTitle));
        assertEquals(served.getCallToAction(), text(next, R.id.adCallToAction));
        assertTrue(next.adContainerShown);
        assertEquals(1, MessageUtils.getAdCounter(AdPlacement.ADMOB, AdPlacementKind.NATIVE).width);
    }

    @Test
    public void backShowsTheLoadedInterstitialAndClosesAfterIt() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AdTests.settle();
        assertNotNull(screen.interstitialAd);

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        AdTests.settle();

        assertTrue(screen.isFinishing());
        assertEquals(1, MessageUtils.getAdCounter(AdPlacement.ADMOB, AdPlacementKind.INTERSTITIAL).width);
        // the next screen left within the interval closes without one
        assertFalse(MessageUtils.shouldShowRateDialog());
    }

    @Test
    public void withoutAnInterstitialBackClosesTheScreen() {
        MobileAds.setNoFill(true);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AdTests.settle();
        assertNull(screen.interstitialAd);

        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void houseAdScreenCannotBeCreatedWithItsHiddenTint() {
        ProviderRegistry.getPrimaryMap().put(3, houseAd("Notes"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNativeInterstitialAdActivity.class)
                .putExtra(StringDecoder.decode(-13862875769508L), 3);

        // its tint colour is a hidden string, which Color.parseColor refuses
        try {
            Robolectric.buildActivity(MyNativeInterstitialAdActivity.class, intent).setup();
            throw new AssertionError("started");
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown color", e.getMessage());
        }
    }

    @Test
    public void nativeAdScreenShowsTheAdAndClosesOnBack() {
        NativeAd nativeAd = new NativeAd(NATIVE_UNIT);
        boolean[] shown = {false};
        ProviderRegistry.getPrimaryMap().put(7, new AdEntry(nativeAd, System.currentTimeMillis()));
        ProviderRegistry.getSecondaryMap().put(7, (Runnable) () -> shown[0] = true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeInterstitialAdActivity.class)
                .putExtra(StringDecoder.decode(-8897893575332L), 7);

        NativeInterstitialAdActivity screen =
                Robolectric.buildActivity(NativeInterstitialAdActivity.class, intent).setup().get();

        assertTrue(shown[0]);
        assertEquals(nativeAd.getBody(), screen.bodyText.getText().toString());
        assertEquals(nativeAd.getCallToAction(), screen.ctaButton.getText().toString());
        // no countdown: closable at once
        assertEquals(android.view.View.INVISIBLE, screen.countdownText.getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertTrue(ProviderRegistry.getPrimaryMap().isEmpty());
        assertTrue(ProviderRegistry.getSecondaryMap().isEmpty());
    }

    @Test
    public void fromTheNinthLaunchConsentIsAskedBeforeAds() throws Exception {
        Field asked = BaseActivity.class.getDeclaredField("consentRequested");
        asked.setAccessible(true);
        asked.setBoolean(null, false);
        ListEntryActivity early = AdTests.openScreen();
        AdTests.settle();
        assertFalse(asked.getBoolean(null));

        // the ninth launch is a new process: ads are not started yet
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(StringDecoder.decode(-16950957255332L), 9).commit();
        Field started = BaseActivity.class.getDeclaredField("initialized");
        started.setAccessible(true);
        started.setBoolean(null, false);
        ListEntryActivity screen = AdTests.openScreen();
        AdTests.settle();

        assertTrue(asked.getBoolean(null));
        assertEquals(new NativeAd(NATIVE_UNIT).getHeadline(), text(screen, R.id.title));
    }
}
