package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.BlockTests.confirm;
import static co.caldeto.messenger.activity.BlockTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** Editing and deleting a blocked number, opened as BlocklistAdapter opens it. */
@RunWith(RobolectricTestRunner.class)
public class ListEntryActivityTest {

    private EventEntity entry;

    @Before
    public void setUp() {
        BlockTests.openStores();
        entry = new EventEntity();
        entry.title = "Spam";
        entry.subtitle = "555 1234";
        ContactDao.getInstance().insert(entry);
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
    public void savesTheEditedEntryAndReturnsOk() {
        ListEntryActivity screen = open();
        EditText number = screen.findViewById(R.id.numberInput);
        // The stored value holds none of the hidden markers, so it is read back as a plain number.
        assertEquals("555 1234", number.getText().toString());

        ((EditText) screen.findViewById(R.id.titleInput)).setText("Shop");
        screen.findViewById(R.id.doneButton).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("Shop", ((EventEntity) stored().iterator().next()).title);
        assertEquals("Shop", AdsState.getBannerCache().get("5551234"));
    }

    @Test
    public void deleteAsksThenRemovesTheEntryFromStoreAndCache() {
        AdsState.getBannerCache().put("5551234", "Spam");
        ListEntryActivity screen = open();

        screen.findViewById(R.id.deleteButton).performClick();
        idle();
        assertFalse(screen.isFinishing());
        confirm();

        assertTrue(stored().isEmpty());
        assertFalse(AdsState.getBannerCache().containsKey("5551234"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
