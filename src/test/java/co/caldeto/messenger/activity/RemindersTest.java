package co.caldeto.messenger.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ads2.AdsState;
import app.util.MessageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rate and premium reminders the main screen's Back and the options menu show: due after their
 * wait from the first launch, over once the user has acted on them from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        AdTests.reset();
    }

    private static void firstLaunchHoursAgo(long hours) {
        AdsState.setFirstLaunchTime(System.currentTimeMillis() - hours * HOUR);
    }

    @Test
    public void remindersAreDueAfterTheirWaitUntilActedOn() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();

        firstLaunchHoursAgo(26);
        assertFalse(MessageUtils.shouldShowRatePrompt());
        firstLaunchHoursAgo(28);
        assertTrue(MessageUtils.shouldShowRatePrompt());
        assertFalse(MessageUtils.shouldShowReview());
        BaseActivity.openRateApp(host);
        assertFalse(MessageUtils.shouldShowRatePrompt());

        firstLaunchHoursAgo(82);
        assertTrue(MessageUtils.shouldShowReview());
        BaseActivity.openPremium(host);
        assertFalse(MessageUtils.shouldShowReview());
    }
}
