/*
 * Lists records from RecordDao, queried for the active state with latestOnly and groupByThread
 * set, in a selectable RecentMessageAdapter whose mode comes from an intent extra. The send
 * button, or confirming the dialog on back with a selection pending, calls forwardRecentMessages
 * and then finishes with RESULT_OK. Inside postAction, forwardRecentMessages drops selected items
 * whose name is a blocked number or a pattern exception. In SAVE_CONTACTS mode it then turns the
 * rest into EventEntity entries, updates them through ContactDao, caches those that have a body
 * and shows a confirmation.
 */
package co.caldeto.messenger.activity;

import model.SelectionMode;
import types.RecordState;

import app.db.entity.EventEntity;
import app.db.entity.PostDao;
import app.db.entity.Task;

import query.MessageQuery;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import ads2.AdsState;

import callback.Action;

import strings.StringDecoder;

import app.store.ContactDao;
import app.store.RecordDao;

import app.pref.RecentMessageAdapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecentMessagesActivity extends BaseActivity {
    SelectionMode mode;
    RecentMessageAdapter adapter;
    RecyclerView recyclerView;
    View sendButton;

    private void forwardRecentMessages() {
        postAction(new Action() {
            @Override
            public void run() {
                Collection<Task> messages = adapter.getSelectedItems();
                Collection<Task> underPaidMessages = new ArrayList<>();
                for (Task message : messages) {
                    // A selected item whose name is a key in the blocked numbers or the pattern
                    // exceptions is removed before anything is saved.
                    if (AdsState.getBlockedNumbers().containsKey(message.name)
                            || AdsState.getPatternExceptions().containsKey(message.name)) {
                        underPaidMessages.add(message);
                    }
                }

                messages.removeAll(underPaidMessages);
                // Only SAVE_CONTACTS mode acts on the remaining items; other modes leave them
                // untouched here.
                if (!messages.isEmpty()) {
                    if (mode.equals(SelectionMode.SAVE_CONTACTS)) {
                        List<EventEntity> entries = new ArrayList<>();
                        for (Task message : messages) {
                            // Items with a null or blank name are skipped, and each kept entry
                            // takes its title and subtitle from the item's category.
                            if (message.name != null && !message.name.trim().isEmpty()) {
                                EventEntity entry = new EventEntity();
                                entry.title = message.category.mimeType;
                                entry.subtitle = message.category.title;
                                entries.add(entry);
                            }
                        }

                        ContactDao.getInstance().updateAll(entries);
                        for (EventEntity entry : entries) {
                            // Only entries whose body is non-null after updateAll are cached.
                            if (entry.body != null) {
                                MessageUtils.cacheEntry(entry);
                            }
                        }

                        showMessage(StringRes.contactsSaved);
                    }
                }
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 1 is DividerItemDecoration.VERTICAL, matching the vertical LinearLayoutManager.
        androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(this, 1);
        itemDecoration.setDrawable(MessageUtils.createDefaultDrawable());
        recyclerView.addItemDecoration(itemDecoration);

        // Asks for ACTIVE records with latestOnly and groupByThread set, an empty column list and
        // an empty conversation query.
        MessageQuery request = new MessageQuery();
        request.columns = new ArrayList<>();
        request.conversationQuery = new query.ConversationQuery();
        request.state = RecordState.ACTIVE;
        request.latestOnly = true;
        request.groupByThread = true;

        Collection<Task> points = RecordDao.getInstance().queryRecords(request);
        // The adapter also gets the selection mode, so mode must be set before this runs.
        adapter = new RecentMessageAdapter(new ArrayList<>(points), mode, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void setupViews() {
        sendButton = findViewById(IdRes.sendButton);
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        adContainer = (ViewGroup) findViewById(IdRes.adContainer);
    }

    @Override
    public void onBackPressed() {
        // With a selection pending, asks before leaving: confirm saves and returns RESULT_OK,
        // while cancel finishes without a result. The title depends on the mode, and -1 is passed
        // for any mode other than SAVE_CONTACTS and SELECT.
        if (!adapter.getSelectedItems().isEmpty()) {
            int title = SelectionMode.SAVE_CONTACTS.equals(mode) ?
                    StringRes.saveContactsTitle : SelectionMode.SELECT.equals(mode) ?
                    StringRes.selectTitle : -1;
            AppUtils.showConfirmDialog(title, StringRes.leaveConfirmMessage, new Action() {
                @Override
                public void run() {
                    forwardRecentMessages();
                    setResult(RESULT_OK);
                    finish();
                }
            }, new Action() {
                @Override
                public void run() {
                    finish();
                }
            }, this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityRecentMessages);
        String selectionModeValue = getIntent().getStringExtra(StringDecoder.decode(-21009701350052L));
        mode = (SelectionMode) AppUtils.findByValue(SelectionMode.values(), selectionModeValue);
        // Views are bound after setContentView and before setupRecyclerView, which needs
        // recyclerView and mode; refreshAdContainerNow comes after setupViews has set adContainer.
        setupViews();
        setupBackButton();
        setupRecyclerView();
        refreshAdContainerNow();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardRecentMessages();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
