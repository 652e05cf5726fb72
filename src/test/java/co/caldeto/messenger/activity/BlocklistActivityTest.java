package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.BlockTests.confirm;
import static co.caldeto.messenger.activity.BlockTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.EditText;

import ads2.AdsState;
import app.db.entity.EventEntity;
import app.db.entity.LogEntry;
import app.db.entity.ReminderDao;
import app.db.entity.SessionRecord;
import app.mms.MessageNotifier;
import app.res.StringRes;
import app.store.HiddenQueries;
import app.store.LogDao;
import app.store.Tables;
import co.caldeto.messenger.R;
import model.ContactField;
import query.LogQuery;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The blocklist screen, opened from the options menu (or from the blocked-message notification).
 * It lists terms through TermDao, whose query is a hidden string SQLite refuses: the first test
 * shows that; the others start it with TermDao answering "no terms", so the terms tab is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class BlocklistActivityTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = BlockTests.openStores();
    }

    private BlocklistActivity open(Intent intent) {
        HiddenQueries.answerNoTerms(db);
        return Robolectric.buildActivity(BlocklistActivity.class, intent).setup().get();
    }

    private BlocklistActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), BlocklistActivity.class));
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
        BlocklistActivity screen = open();

        assertEquals(2, screen.pagerAdapter.getCount());
        assertEquals(screen.getString(StringRes.blocked_contacts), screen.pagerAdapter.getPageTitle(0));
        assertEquals(screen.getString(StringRes.blocked_messages), screen.pagerAdapter.getPageTitle(1));
        assertEquals(View.GONE, screen.contactsList.getVisibility());
        assertEquals(screen.getString(StringRes.no_blocked_contacts), screen.contactsEmptyView.getText().toString());
    }

    @Test
    public void aListedNumberStopsAtTheAdaptersHiddenInflaterName() {
        BlockTests.blocked("Spam", "5551234");
        try {
            open();
            fail();
        } catch (NullPointerException refused) {
            assertTrue(refused.getMessage().contains("this.inflater"));
            // BaseListAdapter takes its LayoutInflater from the system service named by a hidden
            // string; no service has that name, so no row can be inflated.
        }
    }

    @Test
    public void notificationIntentOpensTheNumbersTabAndTheLogTabStopsAtTheHiddenSimServiceName() {
        // MessageNotifier's notification intent: its flag is read under another hidden id.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), BlocklistActivity.class)
                .putExtra(StringDecoder.decode(-50726580071076L), true);
        BlocklistActivity screen = open(fromNotification);
        assertEquals(0, screen.viewPager.getCurrentItem());

        try {
            screen.viewPager.setCurrentItem(1);
            fail();
        } catch (NullPointerException refused) {
            assertTrue(refused.getMessage().contains("SubscriptionManager"));
            // BlockedMessageAdapter asks for the SIM list from the system service named by a hidden
            // string; no service has that name, so the manager is null.
        }
    }

    @Test
    public void refreshBroadcastOfABlockedMessageLeavesTheLogUntouched() {
        BlocklistActivity screen = open();
        AdsState.setConfiguration(new SessionRecord());

        MessageNotifier.showBlocklistNotification("Spam", "5551234");
        idle();

        // The receiver reads its flag under another hidden id than the sender puts, so it finds
        // false and rebuilds nothing.
        assertNull(screen.numbersAdapter);
    }

    @Test
    public void okFromAnAddPickerReloadsTheNumbers() {
        BlocklistActivity screen = open();
        BlockTests.blocked("Spam", "5551234");

        screen.onActivityResult(454577456, Activity.RESULT_OK, null);

        assertEquals(1, screen.contactsAdapter.getItemCount());
        assertEquals("Spam", ((EventEntity) screen.contactsAdapter.getItem(0)).title);
    }

    @Test
    public void addMenuStopsAtTheChoiceListsHiddenInflaterName() {
        BlocklistActivity screen = open();
        screen.addButton.performClick();
        try {
            idle();
            fail();
        } catch (NullPointerException refused) {
            assertTrue(refused.getMessage().contains("this.inflater"));
            // ChoiceDialog's rows (recent messages, contacts, more options) come from a
            // BaseListAdapter too.
        }
    }

    @Test
    public void searchFiltersTheNumbersAndClosingStopsAtTheHiddenKeyboardServiceName() {
        BlocklistActivity screen = open();
        BlockTests.blocked("Spam", "5551234");
        BlockTests.blocked("Shop", "5559876");

        screen.searchButton.performClick();
        screen.searchInput.setText("spa");

        assertEquals(View.VISIBLE, screen.searchInput.getVisibility());
        assertEquals(1, screen.contactsAdapter.getItemCount());
        assertEquals("Spam", ((EventEntity) screen.contactsAdapter.getItem(0)).title);
        try {
            screen.searchCloseButton.performClick();
            fail();
        } catch (NullPointerException refused) {
            assertTrue(refused.getMessage().contains("InputMethodManager"));
            // The keyboard service is asked for under a hidden name: none has it.
        }
    }

    @Test
    public void selectionBarDropsSmsThenCallWhenTheButtonsDoNotFit() {
        BlocklistActivity screen = open();
        screen.tabWidth = 3;
        Collection options = new ArrayList(Arrays.asList(ContactField.EDIT, ContactField.CALL,
                ContactField.SEND_SMS, ContactField.DELETE));

        screen.updateOptionVisibility(options);

        assertEquals(Arrays.asList(ContactField.EDIT, ContactField.DELETE), options);
        assertEquals(View.VISIBLE, screen.editButton.getVisibility());
        assertEquals(View.VISIBLE, screen.actionButton.getVisibility());
        assertEquals(View.GONE, screen.callButton.getVisibility());
        assertEquals(View.GONE, screen.sendSmsButton.getVisibility());
    }

    @Test
    public void pickStoresTheTermButTheAbsentTermsTabCannotBeReloaded() {
        BlocklistActivity screen = open();
        screen.pickButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textInput)).setText("Win Money");

        dialog.findViewById(R.id.saveButton).performClick();
        idle();

        assertEquals(1, Tables.rows(db, ReminderDao.TABLENAME));
        // The callback reloads the terms tab, whose adapter was never built (no terms at start):
        // the failure is caught before the dialog is dismissed.
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.unexpectedError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheLogEmptiesItButTheUnbuiltLogListCannotBeCleared() {
        BlocklistActivity screen = open();
        LogEntry log = new LogEntry();
        log.title = "";
        log.description = "5551234";
        log.author = "5551234";
        log.url = "You won";
        log.startTime = new Date();
        LogDao.getInstance().insert(log);

        screen.clearButton.performClick();
        idle();
        confirm();

        // The table is emptied; the log list, never built, then fails to clear (caught).
        assertTrue(LogDao.getInstance().query(new LogQuery()).isEmpty());
        assertEquals(screen.getString(R.string.unexpectedError), ShadowToast.getTextOfLatestToast());
    }
}
