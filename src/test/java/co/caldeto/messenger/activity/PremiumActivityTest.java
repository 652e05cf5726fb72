package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ads2.AdsState;
import app.util.MessageUtils;
import co.caldeto.messenger.R;
import com.android.billingclient.api.a_2;
import model.ListMode;
import strings.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The premium screen as the options menu opens it (BaseActivity.openPremium), through the Play
 * Billing stand-in, which answers unpaid unless the test records a purchase, and the ad gates
 * that ask for premium.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /** The one-time product PremiumActivity offers and the purchase BillingHelper looks for. */
    private static final String PRODUCT = StringDecoder.decode(-20468535470756L);
    private static final String PRODUCT_TYPE = StringDecoder.decode(-20575909653156L);
    private static final String OWNED_TYPE = StringDecoder.decode(-197047525911204L);
    private static final String OWNED_PRODUCT = StringDecoder.decode(-195892179708580L);

    @Before
    public void setUp() {
        AdTests.reset();
    }

    @After
    public void tearDown() {
        AdTests.settle();
    }

    private static PremiumActivity openFromMenu() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        BaseActivity.openPremium(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        AdTests.settle();
        return screen;
    }

    @Test
    public void unpaidAccountIsOfferedThePriceAndKeepsItsAds() {
        a_2.setTestProduct(PRODUCT, PRODUCT_TYPE, "1.99");

        PremiumActivity screen = openFromMenu();

        assertTrue(screen.purchaseButton.isEnabled());
        assertEquals(screen.getString(R.string.upgradeLabel) + StringDecoder.decode(-21374773570212L)
                        + String.format(StringDecoder.decode(-18278102149796L), "1.99"),
                screen.purchaseButton.getText().toString());
        // the purchase flow ends as cancelled: still unpaid
        screen.purchaseButton.performClick();
        AdTests.settle();
        assertFalse(MessageUtils.isPremium());
        assertTrue(MessageUtils.canShowAds());
    }

    @Test
    public void purchaseOnTheAccountMakesPremiumAndStopsAds() {
        a_2.setTestPurchase(OWNED_TYPE, OWNED_PRODUCT);

        PremiumActivity screen = openFromMenu();

        assertEquals(screen.getString(R.string.premiumActive), screen.purchaseButton.getText().toString());
        assertFalse(screen.purchaseButton.isEnabled());
        assertTrue(MessageUtils.isPremium());

        // every ad gate asks for premium: no ad is loaded for a screen now
        ListEntryActivity sort = AdTests.openScreen();
        AdTests.settle();
        assertEquals(0, sort.adContainer.getChildCount());
        assertTrue(AdTests.queue(ListMode.BANNER).isEmpty());
        assertNull(AdsState.getCurrentAd());
        assertFalse(MessageUtils.shouldShowRateDialog());
    }

    @Test
    public void withNothingForSaleTheScreenSaysPremiumIsUnavailable() {
        PremiumActivity screen = openFromMenu();

        assertFalse(screen.purchaseButton.isEnabled());
        assertEquals(screen.getString(R.string.premiumUnavailable), screen.purchaseButton.getText().toString());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
