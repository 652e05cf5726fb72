package co.caldeto.messenger.activity;

import model.SelectionMode;

import app.db.entity.EventEntity;

import app.pref.RecentMessageAdapter;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.store.ContactDao;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import callback.Action;

import strings.StringDecoder;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Blocks numbers picked from the phone's contacts (the Blocklist's "from contacts" entry, request
 * 454577456). Lists every contact phone number; confirming stores the checked ones as blocked
 * numbers when the mode is SAVE_CONTACTS (the caller's BLOCK), like RecentMessagesActivity does
 * for senders, and returns RESULT_OK so the caller reloads its list.
 */
public class ContactsActivity extends BaseActivity {
    SelectionMode mode;
    RecentMessageAdapter adapter;
    RecyclerView recyclerView;
    View sendButton;

    /**
     * Name and number of each phone entry of the contacts, sorted by name. No provider or no
     * permission gives an empty list.
     */
    private List<EventEntity> loadContacts() {
        List<EventEntity> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                EventEntity entry = new EventEntity();
                entry.title = cursor.getString(0);
                entry.subtitle = cursor.getString(1);
                contacts.add(entry);
            }
        } catch (SecurityException e) {
            // READ_CONTACTS is not granted: nothing to list.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Numbers already blocked are skipped, as in RecentMessagesActivity.
     */
    private void saveSelectedContacts() {
        Collection<EventEntity> selected = adapter.getSelectedItems();
        if (!SelectionMode.SAVE_CONTACTS.equals(mode)) {
            return;
        }
        List<EventEntity> entries = new ArrayList<>();
        for (EventEntity entry : selected) {
            if (entry.subtitle != null && !entry.subtitle.trim().isEmpty()
                    && !AdsState.getBlockedNumbers().containsKey(AppUtils.normalizeNumber(entry.subtitle))) {
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        ContactDao.getInstance().updateAll(entries);
        for (EventEntity entry : entries) {
            MessageUtils.cacheEntry(entry);
        }
        showMessage(StringRes.contactsSaved);
    }

    @Override
    void setupViews() {
        sendButton = findViewById(IdRes.sendButton);
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        adContainer = (ViewGroup) findViewById(IdRes.adContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityRecentMessages);
        mode = AppUtils.findByValue(SelectionMode.values(), getIntent().getStringExtra(StringDecoder.decode(-21177205074596L)));
        setupViews();
        setupBackButton();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(MessageUtils.createDefaultDrawable());
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new RecentMessageAdapter(loadContacts(), mode, this);
        recyclerView.setAdapter(adapter);
        refreshAdContainerNow();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(new Action() {
                    @Override
                    public void run() {
                        saveSelectedContacts();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
