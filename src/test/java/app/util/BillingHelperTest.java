package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.e_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    /** The one-time product type, product and stored flag BillingHelper uses. */
    private static final String IN_APP = StringDecoder.decode(-197047525911204L);
    private static final String PREMIUM = StringDecoder.decode(-195892179708580L);
    private static final String PREMIUM_KEY = StringDecoder.decode(-196021028727460L);

    private final boolean[] premium = {false};

    @Before
    public void emptyAccount() {
        a_2.clearTestStore();
    }

    @Test
    public void checkPremiumStoresUnpaidByDefault() {
        SharedPreferences secure = checkPremium();

        assertFalse(premium[0]);
        assertTrue(secure.contains(PREMIUM_KEY));
        assertFalse(secure.getBoolean(PREMIUM_KEY, true));
    }

    @Test
    public void checkPremiumStoresPremiumWhenTheAccountHasThePurchase() {
        a_2.setTestPurchase(IN_APP, PREMIUM);

        SharedPreferences secure = checkPremium();

        assertTrue(premium[0]);
        assertTrue(secure.getBoolean(PREMIUM_KEY, false));
    }

    private SharedPreferences checkPremium() {
        a_2 client = a_2.c(RuntimeEnvironment.getApplication()).c((result, purchases) -> {
        }).b(e_2.c().b().a()).a();
        BillingHelper.checkPremium(client, () -> premium[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        return MessageUtils.getSecurePreferences();
    }
}
