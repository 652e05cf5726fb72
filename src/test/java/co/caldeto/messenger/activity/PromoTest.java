package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import ads2.AdLoadResult;
import app.net.PromoServer;
import app.util.AppUtils;
import app.util.MessageUtils;
import co.caldeto.messenger.receiver.ReferrerReceiver;
import strings.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cross-promotion (the main screen asks MessageUtils.loadPromo for the promos it stores as tiles;
 * the main screen itself cannot be made: its colours are hidden strings) and the install referrer.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Before
    public void setUp() {
        AdTests.reset();
    }

    @After
    public void tearDown() {
        AdTests.settle();
    }

    @Test
    public void promoFromTheServerReachesTheCallerAndAnEmptyServerTheErrorPath() {
        AdLoadResult promo = new AdLoadResult();
        promo.title = "Notes";
        PromoServer.offer(promo);
        Object[] got = {null};
        int[] errors = {0};

        MessageUtils.loadPromo(result -> got[0] = result, () -> errors[0]++);
        MessageUtils.loadPromo(result -> got[0] = "second", () -> errors[0]++);
        AdTests.settle();

        assertSame(promo, got[0]);
        assertEquals(1, errors[0]);
    }

    @Test
    public void installReferrerIsKeptOnceFromTheFirstBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        String key = StringDecoder.decode(-25081330346660L);

        new ReferrerReceiver().onReceive(app, referrer("utm_source=first"));
        new ReferrerReceiver().onReceive(app, referrer("utm_source=second"));

        assertTrue(AppUtils.hasReferrer());
        assertEquals("utm_source=first", PreferenceManager.getDefaultSharedPreferences(app).getString(key, null));
    }

    private static Intent referrer(String value) {
        return new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra(StringDecoder.decode(-25042675640996L), value);
    }
}
