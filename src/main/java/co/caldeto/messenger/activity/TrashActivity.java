/*
 * Shows trashed items in a RecyclerView filled from TrashStore.collectRelated, with drill-down
 * pages. addItem pushes an Activity2 onto items and lists its direct children. Back pops a page
 * and reloads the level above it, or finishes with resultIntent at the top level. Every refresh
 * builds a new ConversationListAdapter. An empty top level gets a centred message view added to
 * R.id.rootContainer. Public methods switch the header between selection and list mode and set
 * which bulk actions are shown.
 */
package co.caldeto.messenger.activity;

import model.ContactField;
import model.ThemeMode;

import query.ListQuery;

import app.db.entity.Activity2;
import app.db.entity.Entity;
import app.db.entity.TimedEntity;
import app.db.entity.Task;
import app.pref.ConversationListAdapter;
import res.R;
import app.store.TrashStore;
import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import callback.Action;

import strings.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import customview.MyTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TrashActivity extends BaseActivity {

    /**
     * Replaced on every refreshList; the click and scroll handlers read this field when they fire,
     * so they use the current adapter.
     */
    ConversationListAdapter adapter;
    /**
     * Parent id of the page being shown; null at the top level.
     */
    Long lastId;
    Intent resultIntent;
    /**
     * Stack of opened Activity2 pages; the last element is the current page, and empty means top
     * level.
     */
    List items;

    RelativeLayout rootLayout;
    View emptyStateView, listContainer;
    View selectionActions;
    TextView emptyTrashHint, countText;
    View emptyTrashButton, restoreAllButton, deleteAllButton;
    RecyclerView trashList;

    /**
     * Created in code only when the top level is empty; kept so a later refresh can hide or remove
     * it.
     */
    TextView emptyMessageView;

    @Override
    void setupViews() {
        rootLayout = findViewById(R.id.rootLayout);
        emptyStateView = findViewById(R.id.emptyStateView);
        listContainer = findViewById(R.id.listContainer);
        emptyTrashHint = findViewById(R.id.title);
        emptyTrashButton = findViewById(R.id.emptyTrashButton);
        countText = findViewById(R.id.countText);
        restoreAllButton = findViewById(R.id.restoreAllButton);
        deleteAllButton = findViewById(R.id.deleteAllButton);
        selectionActions = findViewById(R.id.selectionActions);
        trashList = findViewById(R.id.trashList);
        adContainer = findViewById(R.id.adContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent intent) {
        super.onActivityResult(requestCode, result, intent);

        // Any other request code or result leaves the list untouched.
        if (requestCode == 7000000 &&
                result == Activity.RESULT_OK) {

            // Clears the pending scheme so later screens use the current scheme in
            // AppThemeActivity.
            AdsState.setPendingScheme(null);
            // Refreshes first so the id search below scans the new adapter.
            refreshList();

            long targetId = -1;

            if (intent == null) {
                intent = new Intent();
            }

            // A missing extra, or a null intent replaced by an empty one, gives -1, which skips
            // the search.
            targetId = intent.getLongExtra(StringDecoder.decode(-20451355601572L), -1);

            int selectedPosition = -1;

            if (targetId != -1) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // The cast requires every adapter item to be a TimedEntity.
                    Entity thisItem = (TimedEntity) adapter.getItem(i);
                    // Only Task rows are matched against the id; other rows are
                    // skipped.
                    if (thisItem instanceof Task) {
                        if (targetId == thisItem.getId()) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            }

            // For example, a match at position 5 scrolls to 4, and a match at 0 stays at 0.
            if (selectedPosition != -1) {
                // keep the previous item visible above the returned one
                if (selectedPosition > 0) {
                    selectedPosition = selectedPosition - 1;
                }
                trashList.getLayoutManager().scrollToPosition(selectedPosition);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Selection is cleared first, then pages are popped, and only at the top level does the screen
     * finish. With two pages open, the third back press returns RESULT_OK and leaves.
     */
    private void handleBack() {
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
        } else {
            if (items.isEmpty()) {
                setResult(Activity.RESULT_OK, resultIntent);
                showInterstitialOrFinish();
            } else {
                popLastPage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trash);

        setupViews();
        setupBackButton();

        trashList.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(MessageUtils.createDefaultDrawable());

        trashList.addItemDecoration(dividerItemDecoration);
        // The null check covers scroll events that arrive before refreshList has set an adapter.
        trashList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (adapter != null) {
                    adapter.setLimit(newState);
                }
            }
        });

        // Created before any back press can hand it to setResult.
        resultIntent = new Intent();

        // Tapping the list container acts like a back press.
        listContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        emptyTrashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showConfirmDialog(
                        R.string.restore_all, R.string.restore_all_confirmation,
                        new Action() {
                            @Override
                            public void run() {
                                // The dialog cannot be cancelled, so the user cannot act while the
                                // purge runs on the executor thread.
                                final ProgressDialog dialog = new ProgressDialog(TrashActivity.this);
                                dialog.setMessage(getString(R.string.loading));
                                dialog.setCancelable(false);
                                dialog.show();
                                MessageUtils.getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrashStore.getInstance().purgeDeleted();
                                        // View.post moves the adapter and dialog updates back onto
                                        // the UI thread.
                                        emptyTrashButton.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.clearItems();
                                                dialog.dismiss();
                                                showMessage(R.string.all_restored);
                                            }
                                        });
                                    }
                                });
                            }
                        }, TrashActivity.this);
            }
        });

        restoreAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(new Action() {
                    @Override
                    public void run() {
                        adapter.removeSelected();
                    }
                });
            }
        });

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(new Action() {
                    @Override
                    public void run() {
                        adapter.deleteSelectedItems();
                    }
                });
            }
        });

        // Must exist before handleBack, showListMode or popLastPage read it.
        items = new ArrayList();

        refreshList();
    }

    /**
     * The restore and delete buttons are left to updateActionButtons.
     */
    public void showSelectionMode() {
        countText.setVisibility(View.VISIBLE);
        selectionActions.setVisibility(View.VISIBLE);
        emptyTrashHint.setVisibility(View.GONE);
        emptyTrashButton.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both action buttons, so updateActionButtons must run again on the next selection.
     * Which panel shows depends on whether any page is open, not on how many rows are listed.
     */
    public void showListMode() {
        countText.setVisibility(View.GONE);
        restoreAllButton.setVisibility(View.GONE);
        deleteAllButton.setVisibility(View.GONE);
        selectionActions.setVisibility(View.GONE);
        emptyTrashHint.setVisibility(View.VISIBLE);
        emptyTrashButton.setVisibility(View.VISIBLE);

        if (items.isEmpty()) {
            emptyStateView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.INVISIBLE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists only the direct children (recursive false) of lastId, and throws away the old adapter
     * along with its selection.
     */
    private void refreshList() {
        ListQuery filter = new ListQuery();
        filter.parentId = lastId;
        filter.recursive = false;

        Collection trashActivities = TrashStore.getInstance().collectRelated(filter);
        adapter = new ConversationListAdapter(trashActivities, null,
                MessageUtils.canShowAds(), this);
        trashList.setAdapter(adapter);

        // Only an empty top level gets the message; an empty sub-page just shows an empty list.
        if (trashActivities.isEmpty() && lastId == null) {

            // Removes the previous message view so repeated empty refreshes do not stack copies.
            if (emptyMessageView != null) {
                ((ViewGroup) findViewById(R.id.rootContainer)).removeView(emptyMessageView);
            }
            emptyMessageView = new MyTextView(this);
            emptyMessageView.setText(R.string.trash_empty);

            trashList.setVisibility(View.GONE);
            emptyMessageView.setTextSize(18);

            int textColor;
            // A null or unknown mode falls back to white text.
            if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
                textColor = getResources().getColor(R.color.black);
            } else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
                textColor = getResources().getColor(R.color.white);
            } else {
                textColor = Color.WHITE;
            }
            emptyMessageView.setTextColor(textColor);

            ViewGroup container = (ViewGroup) findViewById(R.id.rootContainer);
            container.addView(emptyMessageView);

            // addView has just given the view RelativeLayout params, so rootContainer must be a
            // RelativeLayout. The rule is added to those params in place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    emptyMessageView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            int paddingH = getResources().getDimensionPixelSize(R.dimen.global_padding_h);
            params.setMargins(paddingH, 0, paddingH, 0);
            emptyMessageView.setGravity(Gravity.CENTER);

        } else {

            trashList.setVisibility(View.VISIBLE);

            // Only hidden here; the next empty top-level refresh removes it and builds a new one.
            if (emptyMessageView != null) {
                emptyMessageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires a non-empty items list; handleBack only calls it then. For example, [A, B] becomes
     * [A] with lastId A.id, and [A] becomes [] with lastId null and the empty state shown.
     */
    private void popLastPage() {
        items.remove(items.size() - 1);

        if (items.isEmpty()) {
            lastId = null;
            emptyStateView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.INVISIBLE);
        } else {
            lastId = ((Activity2) items.get(items.size() - 1)).id;
        }

        refreshList();
    }

    /**
     * Pushes a page, so its id becomes the parent for the next query.
     */
    public void addItem(Activity2 item) {
        lastId = item.id;
        items.add(item);
        emptyStateView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        refreshList();
    }

    /**
     * Both buttons are hidden first, so an empty collection hides both. Duplicates and other
     * ContactField values change nothing. A non-ContactField element fails the cast.
     */
    public void updateActionButtons(Collection actions) {
        restoreAllButton.setVisibility(View.GONE);
        deleteAllButton.setVisibility(View.GONE);
        for (ContactField thisAction : (Collection<ContactField>) actions) {
            if (thisAction == ContactField.RESTORE) {
                restoreAllButton.setVisibility(View.VISIBLE);
            } else if (thisAction == ContactField.DELETE) {
                deleteAllButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showSelectedCount(int selectCount) {
        // The count is followed by a decoded suffix string.
        countText.setText(selectCount + StringDecoder.decode(-20464240503460L));
    }
}
