package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.BlockTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import ads2.AdsState;
import app.db.entity.EventEntity;
import app.store.ContactDao;
import co.caldeto.messenger.R;
import model.SelectionMode;
import query.FolderQuery;
import strings.StringDecoder;

import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Blocklist's "add" pickers, started as BlocklistActivity starts them (mode BLOCK, request
 * 454577456): recent senders and the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class BlocklistPickersTest {

    /** The system's contacts provider, with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Bob", "+1 555 0100"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        BlockTests.openStores();
    }

    private static Intent fromBlocklist(Class<?> screen, long key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra(StringDecoder.decode(key), SelectionMode.BLOCK.value());
        return intent;
    }

    @Test
    public void recentMessagesWithoutMessagesReturnsOk() {
        RecentMessagesActivity screen = Robolectric.buildActivity(RecentMessagesActivity.class,
                fromBlocklist(RecentMessagesActivity.class, -21155730238116L)).setup().get();
        // The mode is put under another hidden id than the screen reads: it finds none.
        assertNull(screen.mode);

        screen.findViewById(R.id.sendButton).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recentSendersAreListedWithTheThreadStoresHiddenQuery() {
        BlockTests.message(false);
        try {
            Robolectric.buildActivity(RecentMessagesActivity.class,
                    fromBlocklist(RecentMessagesActivity.class, -21155730238116L)).setup();
            fail();
        } catch (SQLiteException refused) {
            assertTrue(refused.getMessage().contains("compiling: " + StringDecoder.decode(-243742410353316L)));
            // Each sender's thread (name and number) comes from EntryDao, whose SQL is hidden.
        }
    }

    @Test
    public void contactsStoresTheCheckedNumberAsBlockedAndReturnsOk() {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class,
                fromBlocklist(ContactsActivity.class, -21177205074596L)).setup().get();

        ConvTests.row((RecyclerView) screen.findViewById(R.id.recyclerView), 0).performClick();
        screen.findViewById(R.id.sendButton).performClick();
        idle();

        Collection stored = ContactDao.getInstance().query(new FolderQuery());
        assertEquals(1, stored.size());
        EventEntity entry = (EventEntity) stored.iterator().next();
        assertEquals("Bob", entry.title);
        assertEquals("+1 555 0100", entry.subtitle);
        assertEquals("Bob", AdsState.getBlockedNumbers().get("+15550100"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void contactsSkipsANumberAlreadyBlocked() {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        AdsState.getBlockedNumbers().put("+15550100", "Bob");
        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class,
                fromBlocklist(ContactsActivity.class, -21177205074596L)).setup().get();

        ConvTests.row((RecyclerView) screen.findViewById(R.id.recyclerView), 0).performClick();
        screen.findViewById(R.id.sendButton).performClick();
        idle();

        assertTrue(ContactDao.getInstance().query(new FolderQuery()).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
