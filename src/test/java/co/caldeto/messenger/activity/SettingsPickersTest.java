package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.entity.EventEntity;
import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.Note2;
import app.db.entity.NoteDao2;
import app.db.entity.Thumbnail;
import app.pref.SuggestionAdapter;
import app.store.ContactDao;
import app.store.EntryDao;
import app.store.EntryDao2;
import app.store.ItemDao;
import app.store.SettingsStores;
import app.store.Tables;
import app.store.ThreadStores;
import co.caldeto.messenger.R;
import dialog.ColorPickerDialog;
import dialog.OptionDialog;
import model.SortOrder;
import query.FolderQuery;
import strings.StringDecoder;
import theme.ColorScheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collection;

/**
 * The pickers and screens with other callers: the sort order (MainActivity), the group colours
 * (the conversation screen) with ColorPickerDialog, the blocklist's more options with OptionDialog,
 * About and the suggested apps.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPickersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SettingsTests.setUp();
    }

    private static String column(SQLiteDatabase db, String table, String column, long id) {
        try (Cursor cursor = db.rawQuery("SELECT \"" + column + "\" FROM \"" + table + "\" WHERE _rowid_ = ?",
                new String[]{String.valueOf(id)})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private static byte[] icon() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void pick(Dialog dialog, ColorScheme scheme) {
        TableLayout table = dialog.findViewById(R.id.colorTable);
        int index = scheme.ordinal();
        ((TableRow) table.getChildAt(index / 7)).getChildAt(index % 7).performClick();
    }

    @Test
    public void theSortPickerStartsFromDateDescendingAndSavesThatOverTheStoredOrder() {
        // The order is saved under one key and read under another, which nothing writes.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(StringDecoder.decode(-23599566629540L), SortOrder.NAME_ASCENDING.value()).commit();
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, new Intent(app, SortActivity.class)).create().get();
        sort.findViewById(R.id.saveButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        assertEquals(SortOrder.DATE_DESCENDING.value(),
                shadowOf(sort).getResultIntent().getStringExtra(StringDecoder.decode(-23612451531428L)));
        assertEquals(SortOrder.DATE_DESCENDING.value(), PreferenceManager.getDefaultSharedPreferences(app)
                .getString(StringDecoder.decode(-23599566629540L), null));
    }

    /** A stored contact with the number and name, and its membership of the group. */
    private static Note2 member(MediaItem group, String number, String name) {
        MediaItem contact = new MediaItem();
        contact.title = number;
        contact.mimeType = name;
        EntryDao.getInstance().insert(contact);
        Note2 member = new Note2();
        member.activityId = group.id;
        member.reminderId = contact.id;
        ItemDao.getInstance().insert(member);
        return member;
    }

    @Test
    public void groupAndMemberColoursPickedInTheDialogAreSavedOnClose() {
        SQLiteDatabase db = Tables.open();
        ThreadStores.install();
        MediaItem group = new MediaItem();
        group.title = "+15550001;+15550002";
        EntryDao.getInstance().insert(group);
        Note2 member = member(group, "+15550001", "Anna");

        Intent intent = new Intent(app, GroupColorsActivity.class).putExtra(StringDecoder.decode(-18226562542244L), group.id);
        GroupColorsActivity screen = Robolectric.buildActivity(GroupColorsActivity.class, intent).setup().get();
        LinearLayout rows = screen.findViewById(R.id.color_container);
        rows.getChildAt(0).performClick();
        pick(ShadowDialog.getLatestDialog(), ColorScheme.DARK_ALT);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        rows.getChildAt(2).performClick();
        pick(ShadowDialog.getLatestDialog(), ColorScheme.LIGHT_TINT);
        assertEquals("Anna", ((TextView) rows.getChildAt(2).findViewById(R.id.text_view)).getText().toString());
        assertEquals(null, column(db, MediaItemDao.TABLENAME, MediaItemDao.Properties2.album.e, group.id));

        screen.onBackPressed();
        SettingsTests.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(ColorScheme.DARK_ALT.value(), column(db, MediaItemDao.TABLENAME, MediaItemDao.Properties2.album.e, group.id));
        assertEquals(ColorScheme.LIGHT_TINT.value(), column(db, NoteDao2.TABLENAME, NoteDao2.Properties2.body.e, member.id));

        // A second member of the same name gets a row of its own.
        member(group, "+15550002", "anna");
        screen = Robolectric.buildActivity(GroupColorsActivity.class, intent).setup().get();
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.color_container)).getChildCount());
    }

    @Test
    public void anOptionAcceptedInItsDialogStoresTheEntryAndAnswersOk() {
        ContactDao.renew();
        MoreOptionsActivity screen = Robolectric.buildActivity(MoreOptionsActivity.class,
                new Intent(app, MoreOptionsActivity.class)).setup().get();
        assertEquals(app.getString(R.string.item_second_option),
                ((TextView) screen.findViewById(R.id.item_second_option).findViewById(R.id.itemTitle)).getText().toString());
        screen.findViewById(R.id.item_second_option).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OptionDialog);
        ((EditText) dialog.findViewById(R.id.titleInput)).setText("Ads");
        ((EditText) dialog.findViewById(R.id.numberInput)).setText("5550");
        dialog.findViewById(R.id.saveButton).performClick();
        SettingsTests.idle();

        Collection<?> stored = ContactDao.getInstance().query(new FolderQuery());
        assertEquals(1, stored.size());
        EventEntity entry = (EventEntity) stored.iterator().next();
        assertEquals("Ads", entry.title);
        // The second option is the ends-with style: the number and the hidden end piece.
        assertEquals("5550" + StringDecoder.decode(-10950887942820L), entry.subtitle);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionLineTheCodeFormats() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        TextView version = about.findViewById(R.id.version_text);
        // The format is a hidden string: its id's digits, with no place for the name and version.
        assertEquals(StringDecoder.decode(-19957434362532L), version.getText().toString());
        assertEquals(app.getColor(R.color.theme_text), version.getCurrentTextColor());
        assertEquals(types.InfoLine.values().length, ((ViewGroup) about.findViewById(R.id.info_lines)).getChildCount());
    }

    @Test
    public void suggestedAppsLeaveOutWhatIsInstalled() {
        SettingsStores.answerAllSuggestions();
        Thumbnail installed = new Thumbnail();
        installed.name = "This app";
        installed.subtitle = "Messages";
        installed.description = "market://details?id=" + app.getPackageName();
        installed.source = app.getPackageName();
        installed.imageData = icon();
        EntryDao2.getInstance().insert(installed);
        Thumbnail other = new Thumbnail();
        other.name = "Other";
        other.subtitle = "Another app";
        other.source = "org.example.other";
        other.imageData = icon();
        other.description = "market://details?id=org.example.other";
        EntryDao2.getInstance().insert(other);

        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class, new Intent(app, MoreAppsActivity.class)).create().get();
        SuggestionAdapter adapter = (SuggestionAdapter) ((RecyclerView) screen.findViewById(R.id.more_apps_list)).getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("org.example.other", ((Thumbnail) adapter.getItems().get(0)).source);
    }
}
