package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import co.caldeto.messenger.receiver.ReferrerReceiver;
import strings.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The install referrer the store's broadcast hands to ReferrerReceiver. (Cross-promotion has no
 * test: only the main screen asks for promos, and it cannot be made, its colours being hidden
 * strings.)
 */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Before
    public void setUp() {
        AdTests.reset();
    }

    @Test
    public void installReferrerIsKeptOnceFromTheFirstBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        String key = StringDecoder.decode(-25081330346660L);

        new ReferrerReceiver().onReceive(app, referrer("utm_source=first"));
        new ReferrerReceiver().onReceive(app, referrer("utm_source=second"));

        assertEquals("utm_source=first", PreferenceManager.getDefaultSharedPreferences(app).getString(key, null));
    }

    private static Intent referrer(String value) {
        return new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra(StringDecoder.decode(-25042675640996L), value);
    }
}
