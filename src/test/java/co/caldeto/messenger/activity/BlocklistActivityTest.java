package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.BlockTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;

import app.db.entity.EventEntity;
import app.db.entity.ReminderDao;
import app.res.ResourceIdsBlockF;
import app.store.ContactDao;
import app.store.HiddenQueries;
import strings.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The blocklist screen, opened from the options menu (or, for the log tab, from the blocked-message
 * notification). It lists terms through TermDao, whose query is a hidden string SQLite refuses:
 * the first test shows that; the others start it with TermDao answering "no terms", so the terms
 * tab is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class BlocklistActivityTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = BlockTests.openStores();
    }

    private BlocklistActivity open(boolean logTab) {
        HiddenQueries.answerNoTerms(db);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlocklistActivity.class);
        if (logTab) {
            intent.putExtra(StringDecoder.decode(-50726580071076L), true);
        }
        return Robolectric.buildActivity(BlocklistActivity.class, intent).setup().get();
    }

    private static void blocked(String name, String number) {
        EventEntity entry = new EventEntity();
        entry.title = name;
        entry.subtitle = number;
        ContactDao.getInstance().insert(entry);
    }

    @Test
    public void startStopsAtTheTermStoresHiddenQuery() {
        try {
            Robolectric.buildActivity(BlocklistActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BlocklistActivity.class)).setup();
            fail();
        } catch (SQLiteException refused) {
            assertTrue(refused.getMessage().contains("FROM \"" + ReminderDao.TABLENAME + "\" T "
                    + StringDecoder.decode(-248312255556260L)));
            // TermDao's query text is made of hidden strings.
        }
    }

    @Test
    public void withoutTermsTheTabsAreNumbersAndLogAndAnEmptyListSaysSo() {
        BlocklistActivity screen = open(false);

        assertEquals(2, screen.pagerAdapter.getCount());
        assertEquals(screen.getString(ResourceIdsBlockF.blocked_contacts), screen.pagerAdapter.getPageTitle(0));
        assertEquals(screen.getString(ResourceIdsBlockF.blocked_messages), screen.pagerAdapter.getPageTitle(1));
        assertEquals(View.GONE, screen.contactsList.getVisibility());
        assertEquals(screen.getString(ResourceIdsBlockF.no_blocked_contacts), screen.contactsEmptyView.getText().toString());
    }

    @Test
    public void aListedNumberStopsAtTheAdaptersHiddenInflaterName() {
        blocked("Spam", "5551234");
        try {
            open(false);
            fail();
        } catch (NullPointerException refused) {
            assertTrue(refused.getMessage().contains("this.inflater"));
            // BaseListAdapter takes its LayoutInflater from the system service named by a hidden
            // string; no service has that name, so no row can be inflated.
        }
    }

    @Test
    public void okFromAnAddPickerReloadsTheNumbers() {
        BlocklistActivity screen = open(false);
        blocked("Spam", "5551234");

        screen.onActivityResult(454577456, Activity.RESULT_OK, null);

        assertEquals(1, screen.contactsAdapter.getItemCount());
        assertEquals("Spam", ((EventEntity) screen.contactsAdapter.getItem(0)).title);
    }

    @Test
    public void logTabAndItsRefreshStopAtTheHiddenSubscriptionServiceName() {
        try {
            open(true);
            fail();
        } catch (NullPointerException refused) {
            assertTrue(refused.getMessage().contains("SubscriptionManager"));
            // BlockedMessageAdapter asks for the SIM list from the system service named by a hidden
            // string; no service has that name, so the manager is null.
        }
        open(false);
        Intent refresh = new Intent(BlocklistActivity.class.getName());
        refresh.putExtra(StringDecoder.decode(-50653565627044L), true);
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        try {
            idle();
            fail();
        } catch (NullPointerException refused) {
            assertTrue(refused.getMessage().contains("SubscriptionManager"));
            // The refresh rebuilds the log list with the same adapter.
        }
    }
}
