package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import ads2.AdsState;
import app.db.entity.EventEntity;
import app.db.entity.Reminder;
import app.db.entity.ReminderDao;
import app.store.ContactDao;
import app.store.Tables;
import app.store.TermDao;
import callback.ObjectConsumer;
import co.caldeto.messenger.R;
import dialog.ContactPickerDialog;
import query.FolderQuery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The blocklist's edit dialogs: adding a term (pick button) and editing a blocked number. */
@RunWith(RobolectricTestRunner.class)
public class BlocklistDialogsTest {

    private SQLiteDatabase db;
    private Activity host;

    @Before
    public void setUp() {
        db = Tables.open();
        TermDao.reset();
        ContactDao.renew();
        AdsState.getBannerCache().clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickerStoresTheTypedTermAndHandsItOn() {
        final List<Object> handed = new ArrayList<>();
        ContactPickerDialog dialog = new ContactPickerDialog(host, new ObjectConsumer() {
            @Override
            public void accept(Object term) {
                handed.add(term);
            }
        });
        ((EditText) dialog.findViewById(R.id.textInput)).setText("Win Money");
        dialog.findViewById(R.id.saveButton).performClick();
        idle();

        assertEquals(1, db.compileStatement("SELECT COUNT(*) FROM \"" + ReminderDao.TABLENAME + "\"").simpleQueryForLong());
        Reminder term = (Reminder) handed.get(0);
        assertEquals("win money", term.title);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editUrlStoresNameAndNumberAndReloadsTheCache() {
        EventEntity entry = new EventEntity();
        entry.title = "Spam";
        entry.subtitle = "5551234";
        ContactDao.getInstance().insert(entry);
        AdsState.getBannerCache().put("5551234", "Spam");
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
        assertEquals("Shop", AdsState.getBannerCache().get("5559876"));
        assertFalse(AdsState.getBannerCache().containsKey("5551234"));
        assertTrue(saved[0]);
    }
}
