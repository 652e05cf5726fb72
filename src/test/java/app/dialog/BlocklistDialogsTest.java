package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import ads2.AdsState;
import app.db.entity.EventEntity;
import app.store.ContactDao;
import app.store.Tables;
import co.caldeto.messenger.R;
import query.FolderQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing a blocked number (the blocklist selection bar's edit button opens EditUrlDialog). */
@RunWith(RobolectricTestRunner.class)
public class BlocklistDialogsTest {

    private Activity host;

    @Before
    public void setUp() {
        Tables.open();
        ContactDao.renew();
        AdsState.getBlockedNumbers().clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editUrlStoresNameAndNumberAndReloadsTheCache() {
        EventEntity entry = new EventEntity();
        entry.title = "Spam";
        entry.subtitle = "5551234";
        ContactDao.getInstance().insert(entry);
        AdsState.getBlockedNumbers().put("5551234", "Spam");
        final boolean[] saved = {false};
        EditUrlDialog dialog = new EditUrlDialog(host, entry, new Runnable() {
            @Override
            public void run() {
                saved[0] = true;
            }
        });
        dialog.show();
        EditText number = (EditText) dialog.findViewById(R.id.numberInput);
        // No hidden marker in the stored value: the plain style, number prefilled as stored.
        assertEquals("5551234", number.getText().toString());

        ((EditText) dialog.findViewById(R.id.titleInput)).setText("Shop");
        number.setText("5559876");
        dialog.findViewById(R.id.saveButton).performClick();
        idle();

        EventEntity stored = (EventEntity) ContactDao.getInstance().query(new FolderQuery()).iterator().next();
        assertEquals("Shop", stored.title);
        assertEquals("5559876", stored.subtitle);
        assertEquals("Shop", AdsState.getBlockedNumbers().get("5559876"));
        assertFalse(AdsState.getBlockedNumbers().containsKey("5551234"));
        assertTrue(saved[0]);
    }
}
