package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.ConvTests.drain;
import static co.caldeto.messenger.activity.ConvTests.row;
import static co.caldeto.messenger.activity.ConvTests.thread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.entity.MediaItem;
import app.store.EntryDao;
import co.caldeto.messenger.R;
import query.ConversationQuery;
import strings.StringDecoder;

import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Writing a new message: the recipient chooser, the contact selection and the sms: link. */
@RunWith(RobolectricTestRunner.class)
public class ComposeScreensTest {

    private Context app;
    private MediaItem bob;

    @Before
    public void setUp() {
        ConvTests.openStores();
        app = RuntimeEnvironment.getApplication();
        bob = thread("Bob", "+15550002");
    }

    @After
    public void tearDown() {
        ConvTests.closeStores();
    }

    /**
     * As MainActivity's compose button starts it (no extras, request 7000000); its list gets an
     * inflater before it is shown (see ConvTests.giveInflater).
     */
    private ChooseContactToWriteMessageToActivity chooser() {
        ActivityController<ChooseContactToWriteMessageToActivity> controller = Robolectric.buildActivity(
                ChooseContactToWriteMessageToActivity.class, new Intent(app, ChooseContactToWriteMessageToActivity.class))
                .create().start().postCreate(null).resume();
        ConvTests.waitForQueue();
        shadowOf(Looper.getMainLooper()).idle();
        ConvTests.giveInflater((RecyclerView) controller.get().findViewById(R.id.contact_list));
        return controller.visible().get();
    }

    /** The contact selection as the chooser's contacts button starts it, its list given an inflater. */
    private ContactsSelectionActivity selection(Intent select) {
        ActivityController<ContactsSelectionActivity> controller =
                Robolectric.buildActivity(ContactsSelectionActivity.class, select).create();
        ConvTests.giveInflater((RecyclerView) controller.get().findViewById(R.id.contactList));
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void composeListsTheContactsAndARowOpensItsConversation() {
        ChooseContactToWriteMessageToActivity chooser = chooser();
        RecyclerView list = chooser.findViewById(R.id.contact_list);

        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        drain();

        Intent open = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("Bob", ((TextView) conversation.findViewById(R.id.conv_title)).getText().toString());
    }

    @Test
    public void contactSelectionReturnsTheCheckedIdsWhichTheChooserReadsUnderAnotherId() {
        thread("Nobody", "");
        ChooseContactToWriteMessageToActivity chooser = chooser();
        chooser.findViewById(R.id.contacts_button).performClick();
        Intent select = shadowOf(chooser).getNextStartedActivity();

        ContactsSelectionActivity selection = selection(select);
        RecyclerView list = selection.findViewById(R.id.contactList);
        // A contact without a number is not offered.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertEquals(app.getString(R.string.selectedCountFormat, "1" + StringDecoder.decode(-9877146118820L)),
                ((TextView) selection.findViewById(R.id.countText)).getText().toString());
        selection.findViewById(R.id.confirmButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        Intent result = shadowOf(selection).getResultIntent();
        assertArrayEquals(new long[]{bob.id}, result.getLongArrayExtra(StringDecoder.decode(-18084828621476L)));
        assertTrue(selection.isFinishing());

        // The chooser finds no ids under its own id: the conversation it opens has no thread and closes.
        shadowOf(chooser).receiveResult(select, Activity.RESULT_OK, result);
        Intent open = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getLongArrayExtra(StringDecoder.decode(-5779747318436L)));
        assertTrue(Robolectric.buildActivity(ConversationActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void aTypedNumberTickedByItsCheckboxIsStoredAndItsIdReturned() {
        ChooseContactToWriteMessageToActivity chooser = chooser();
        chooser.findViewById(R.id.contacts_button).performClick();
        ContactsSelectionActivity selection = selection(shadowOf(chooser).getNextStartedActivity());
        RecyclerView list = selection.findViewById(R.id.contactList);

        ((TextView) selection.findViewById(R.id.searchField)).setText("+15550123");
        row(list, 0).findViewById(R.id.contact_checkbox).performClick();
        selection.findViewById(R.id.confirmButton).performClick();

        long[] ids = shadowOf(selection).getResultIntent().getLongArrayExtra(StringDecoder.decode(-18084828621476L));
        ConversationQuery query = new ConversationQuery();
        query.id = ids[0];
        assertEquals("+15550123", ((MediaItem) EntryDao.getInstance().queryFiltered(query).iterator().next()).title);
    }

    @Test
    public void anSmsLinkOpensTheConversationOfItsNumberStoringANewOne() {
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15550009?body=Hello%20there"));
        link.setClass(app, SendMessageActivity.class);
        SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class, link).setup().get();

        assertTrue(screen.isFinishing());
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("+15550009", open.getStringExtra(StringDecoder.decode(-23371933362852L)));
        ConversationQuery query = new ConversationQuery();
        query.number = "+15550009";
        Collection stored = EntryDao.getInstance().queryFiltered(query);
        assertEquals(1, stored.size());
        long id = ((MediaItem) stored.iterator().next()).id;
        assertEquals(id, open.getLongExtra(StringDecoder.decode(-23350458526372L), -1));
        // The text is read only after a parameter named by a hidden string, decoded with a charset
        // named by another: with those values the link's body is not taken.
        assertFalse(open.hasExtra(StringDecoder.decode(-23393408199332L)));

        // A second link to the same number reuses the conversation.
        SendMessageActivity again = Robolectric.buildActivity(SendMessageActivity.class, link).setup().get();
        assertEquals(id, shadowOf(again).getNextStartedActivity().getLongExtra(StringDecoder.decode(-23350458526372L), -1));
    }
}
