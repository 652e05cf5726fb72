package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.BlockTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

/** Editing and deleting a blocked number, opened as BlocklistAdapter opens it. */
@RunWith(RobolectricTestRunner.class)
public class ListEntryActivityTest {

    private EventEntity entry;

    @Before
    public void setUp() {
        BlockTests.openStores();
        entry = BlockTests.blocked("Spam", "555 1234");
    }

    private ListEntryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListEntryActivity.class);
        intent.putExtra(StringDecoder.decode(-76036822346404L), entry.id);
        intent.putExtra(StringDecoder.decode(-76045412280996L), SelectionMode.BLOCKLIST.value());
        return Robolectric.buildActivity(ListEntryActivity.class, intent).setup().get();
    }

    private Collection stored() {
        FolderQuery query = new FolderQuery();
        query.folderId = entry.id;
        return ContactDao.getInstance().query(query);
    }

    @Test
    public void withoutTheEntryFoundSaveStoresNothingAndReturnsOk() {
        ListEntryActivity screen = open();
        // Mode and id are put under other hidden ids than the screen reads: it finds no EDIT mode
        // and loads no entry, so the fields stay empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.numberInput)).getText().toString());

        ((EditText) screen.findViewById(R.id.titleInput)).setText("Shop");
        screen.findViewById(R.id.doneButton).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("Spam", ((EventEntity) stored().iterator().next()).title);
    }

    @Test
    public void withoutTheEntryFoundDeleteDoesNothing() {
        ListEntryActivity screen = open();

        screen.findViewById(R.id.deleteButton).performClick();
        idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, stored().size());
        assertFalse(screen.isFinishing());
    }
}
