/*
 * Runs the main conversation list screen. onCreate builds one MessageQuery, and every refresh goes
 * through reloadList. reloadList runs loadConversations on the MessageUtils executor, which posts
 * a new ConversationListAdapter back to the main thread. Folder navigation is held in backStack
 * and conversationId, where -700000 selects folders with no category. Search, sort and folder
 * changes alter conversationId, the shared query or the comparator before reloading. Selection
 * actions go to the adapter, and updateToolbarButtons decides which action buttons fit. onCreate
 * also starts background work: a remote update check, a periodic promo fetch stored through
 * EntryDao2 and, on the main screen, a sync with MessageUtils.
 */
package co.caldeto.messenger.activity;

import app.dialog.DeleteConfirmDialog;
import app.dialog.EditNoteDialog;
import app.dialog.ImageListDialog;
import app.dialog.RadioListDialog;
import app.dialog.RateAppDialog;
import app.dialog.ThemePickerDialog;
import app.dialog.WelcomeDialog;

import model.AdTimings;
import theme.ColorScheme;
import model.ContactField;
import types.RecordState;
import model.SortOrder;
import model.ThemeMode;

import app.db.entity.Activity2;
import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.PostDao;
import app.db.entity.Task;
import app.db.entity.Thumbnail;
import app.db.entity.TimedEntity;

import filter.ConversationFilter;
import query.ConversationQuery;
import app.query.ContactQuery;
import query.MessageQuery;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.mms.MessageNotifier;

import app.pref.BaseListAdapter;
import app.pref.ConversationListAdapter;

import app.promo.popup.SwatchPopup;

import app.store.EntryDao;
import app.store.EntryDao2;
import app.store.FolderDao;
import app.store.RecordDao;

import strings.StringDecoder;

import callback.Action;
import callback.ItemCallback;
import callback.ObjectConsumer;

import ads2.AdLoadResult;
import ads2.AdsState;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Behaviour is also chosen by instanceof tests on ArchiveActivity and
 * PrivateConversationsActivity. These change which header views show, whether the default-SMS
 * banner appears, whether the ringer receiver is registered and what the query's favorite filter
 * holds.
 */
public class MainActivity extends BaseActivity {

    SharedPreferences preferences;
    NotificationManager notificationManager;
    Vibrator vibrator;

    /**
     * Counts loadConversations runs. It is reset to zero in onResume and after the contact chooser
     * returns.
     */
    int reloadCount;
    /**
     * Read once in onCreate from preferences. When false, onCreate shows ThemePickerDialog and
     * skips the update and promo checks. onWindowFocusChanged also tests it before preparing the
     * database.
     */
    boolean showPermissions;
    /**
     * While true, loadConversations leaves out folder rows and widens the query to folder ids.
     * onBackPressed leaves search before it goes back a level.
     */
    boolean isSearching;
    /**
     * Lazily computed by updateMaxItems and recomputed on configuration change.
     * updateToolbarButtons compares the button count plus one against it.
     */
    Integer maxVisibleItems;

    /**
     * Created in onCreate only on the animated-compose path. It is the flag handed to
     * MessageUtils.animateTransition, which the action menu sets to true when an item is chosen.
     */
    AtomicBoolean animationRunning;
    SortOrder sortOrder;
    /**
     * A TreeSet comparator built by applySortOrder. loadConversations uses it to order message
     * rows; folder rows come straight from FolderDao.
     */
    Comparator comparator;
    ImageListDialog actionMenu;
    RadioListDialog sortMenu;

    /**
     * Read from preferences in onCreate with a default of true. It gates the transition background
     * on the compose button and the reset to a plain background on click.
     */
    boolean animateBackground;
    long sessionCount;
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause. Both steps are
     * skipped for ArchiveActivity and PrivateConversationsActivity.
     */
    BroadcastReceiver ringerReceiver;

    ThemeMode theme;
    /**
     * Replaced with a new instance on each loadConversations run. It is null until the first
     * posted runnable has run, so promptIfEmpty polls for it.
     */
    ConversationListAdapter adapter;
    RelativeLayout rootLayout;

    View archiveButton, deleteButton, spamButton, pinButton, blockButton;
    View forwardButton, callButton, replyButton, starButton, copyButton;
    View shareButton, saveButton;
    View sortButton, newConversationButton;

    ViewGroup conversationPanel, emptyPanel;
    TextView titleView, countText;
    View searchButton, searchCloseButton;
    View composeButton;

    RelativeLayout bannerLayout;
    TextView bannerText;

    RelativeLayout contentLayout;
    public RecyclerView recyclerView;
    View searchOverlay;
    EditText searchField;
    /**
     * Shared between the main thread (search text, sort flags, folder ids) and the executor thread
     * that reads it in loadConversations. Its columns and sort flags must be set by applySortOrder
     * before the first reload.
     */
    MessageQuery query;
    /**
     * Written on the executor by checkUpdate from field 1 of the server reply. It is passed to
     * RateAppDialog when onBackPressed shows it.
     */
    boolean rateAllowed;
    /**
     * Set to true only by checkUpdate. When true and the back stack is empty, onBackPressed shows
     * RateAppDialog instead of leaving.
     */
    boolean updateRequired;
    /**
     * Folders opened in order, newest last. An empty list means the root list; goBack pops the
     * last entry and shows the one below it.
     */
    List backStack;
    /**
     * Null at the root. -700000 marks the level whose folders have no category; any other value is
     * a folder id used as the query's folderId.
     */
    Long conversationId;

    /**
     * Gives the number of toolbar item slots that fit beside the count text. Example: width 1080,
     * padding 16 (doubled to 32), count text 100 and item width 48 give (1080 − 32 − 100) / 48 =
     * 19.75, cast to 19. Before layout countText.getWidth() is 0, so the result can be larger than
     * after layout.
     */
    private void updateMaxItems() {
        // Without a count view, 5 slots are assumed.
        if (countText == null) {
            maxVisibleItems = 5;
            return;
        }

        int width = AppUtils.getDisplayMetrics().widthPixels;
        float padding2 = getResources().getDimension(DimenRes.contentPadding) * 2;
        int countTextWidth = countText.getWidth();
        float itemWidth = getResources().getDimension(DimenRes.itemWidth);
        maxVisibleItems = (int) ((width - padding2 - countTextWidth) / itemWidth);
    }

    /**
     * Runs on the executor. The package name is posted, and the reply is split into at least eight
     * fields: field 0 is the version to prompt for, field 1 is rateAllowed, fields 2 to 6 go into
     * preferences and field 7 is an optional numeric id. A missing field or a parse error jumps to
     * the catch. Anything already written stays stored. The error is logged only when
     * AdsState.isDebug().
     */
    private void checkUpdate() {
        long checkedTimestamp = preferences.getLong(StringDecoder.decode(-8210698807972L), 0);

        // This returns only when the stored time is later than the current clock, so a zero
        // default always passes.
        if (System.currentTimeMillis() - checkedTimestamp < 0) {
            return;
        }

        // The network post and parsing run off the main thread. Because of that, rateAllowed and
        // updateRequired are written from the executor thread and read later by onBackPressed.
        MessageUtils.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                String name = null;

                try {
                    String url = String.format(StringDecoder.decode(-9211426187940L), StringDecoder.decode(-9297325533860L));
                    JSONObject input = new JSONObject();
                    input.put(StringDecoder.decode(-9400404748964L), getPackageName());
                    String updateValue = AppUtils.postJson(input, url);

                    // The check time is stored as soon as the post returns, before any field is
                    // parsed. A malformed reply therefore still counts as a completed check.
                    preferences.edit().putLong(StringDecoder.decode(-9451944356516L), new Date().getTime()).apply();
                    // The split separator comes from a decoded constant. Fewer than eight parts
                    // raises ArrayIndexOutOfBoundsException at the first missing index, which the
                    // catch swallows.
                    String[] updateFields = updateValue.split(StringDecoder.decode(-9473419192996L));

                    name = updateFields[0].trim();
                    // Boolean.parseBoolean returns false for any text other than a
                    // case-insensitive "true", so these fields cannot throw.
                    rateAllowed = Boolean.parseBoolean(updateFields[1].trim());
                    preferences.edit().putBoolean(StringDecoder.decode(-9482009127588L), Boolean.parseBoolean(updateFields[2].trim())).apply();
                    preferences.edit().putBoolean(StringDecoder.decode(-9499188996772L), Boolean.parseBoolean(updateFields[3].trim())).apply();
                    preferences.edit().putBoolean(StringDecoder.decode(-9520663833252L), Boolean.parseBoolean(updateFields[4].trim())).apply();
                    preferences.edit().putBoolean(StringDecoder.decode(-9546433637028L), Boolean.parseBoolean(updateFields[5].trim())).apply();
                    // A non-numeric field 6 throws NumberFormatException here, after fields 2 to 5
                    // are already saved.
                    preferences.edit().putLong(StringDecoder.decode(-9567908473508L), Long.parseLong(updateFields[6].trim())).apply();

                    String ringId = updateFields[7].trim();

                    // A numeric field 7 is stored as a long. Any other text removes the stored
                    // value, so a blank field clears an earlier id.
                    if (AppUtils.isNumeric(ringId)) {
                        preferences.edit().putLong(StringDecoder.decode(-9602268211876L), Long.parseLong(ringId)).apply();
                    } else {
                        preferences.edit().remove(StringDecoder.decode(-9649512852132L)).apply();
                    }

                    // An empty version field ends the check with no prompt.
                    if (name == null || name.trim().isEmpty()) {
                        return;
                    }

                    // A non-integer version throws NumberFormatException, which falls into the
                    // catch, so no prompt is set.
                    int promptingVersion = Integer.parseInt(name);
                    int installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

                    // The prompt applies only when the server version is greater than the
                    // installed versionCode. Example: server 42, installed 42 gives no prompt.
                    if (installedVersion >= promptingVersion) {
                        return;
                    }

                    // Time of the last reminder. It is 0 when the key is unset, which lets the
                    // first prompt through.
                    long reminderTimestamp = preferences.getLong(StringDecoder.decode(-9696757492388L), 0);

                    // 604800000 ms is seven days. Example: a reminder stored eight days ago
                    // passes, one stored three days ago does not.
                    if (System.currentTimeMillis() - reminderTimestamp > 604800000L) {
                        updateRequired = true;
                    }
                } catch (Exception e) {
                    if (AdsState.isDebug()) {
                        BaseActivity.LOG.error(StringDecoder.decode(-9731117230756L), e);
                    }
                }
            }

        });
    }

    /**
     * Opens EditNoteDialog. It passes the open folder's id for editing, or null at the root and at
     * the -700000 level. The id is read when the dialog is created, not when it closes.
     */
    private void showNewMessageDialog() {
        Long editedId = null;

        if (conversationId != null && conversationId != -700000) {
            editedId = conversationId;
        }

        new EditNoteDialog(editedId, new Runnable() {

            @Override
            public void run() {
                // At the root the dialog's result moves the screen to the -700000 level, pushing
                // it onto the back stack. Inside a folder it only reloads.
                if (MainActivity.this.conversationId == null) {
                    MainActivity.this.openAllConversations();
                    return;
                }

                MainActivity.this.reloadList();
            }

        }, MainActivity.this).show();
    }

    /**
     * Cancels every notification whose id was saved as text in a preference string set, then drops
     * the set, then cancels id 345767. A non-numeric entry makes Integer.valueOf throw before the
     * set is removed.
     */
    private void cancelNotifications() {
        for (String notificationId : preferences.getStringSet(StringDecoder.decode(-8266533382820L), new HashSet<>())) {
            notificationManager.cancel(Integer.valueOf(notificationId));
        }

        preferences.edit().remove(StringDecoder.decode(-8283713252004L)).apply();
        notificationManager.cancel(345767);
    }

    /**
     * Builds the list contents on the executor thread. Folder rows come first, then message rows
     * ordered by the current comparator, and the result is handed to the main thread. It reads
     * conversationId, isSearching, backStack and the shared query without locking.
     */
    private void loadConversations() {
        reloadCount++;
        final Collection items = new ArrayList();
        // A TreeSet keeps the comparator's order. Because the comparators return 1 instead of 0 on
        // ties, equal rows are not dropped as duplicates.
        final Collection models = new TreeSet(comparator);
        Collection templates = new ArrayList();

        // Folders are fetched only inside a folder or at the -700000 level. At the root, items
        // stays empty.
        if (conversationId != null) {
            ConversationFilter folderFilter = new ConversationFilter();
            folderFilter.done = false;
            // done = false and withCounts = true ask FolderDao for open folders with their counts.
            // The same filter shape is used in hasArchivedConversations, without counts.
            folderFilter.withCounts = true;

            if (conversationId.equals(-700000L)) {
                folderFilter.categoryIsNull = true;
            } else {
                folderFilter.categoryId = conversationId;
            }

            items.addAll(FolderDao.getInstance().query(folderFilter));
        }

        if (conversationId != null) {
            query.folderId = conversationId;
        } else {
            // At the root the query is pointed at -700000, the same id used for the no-category
            // level.
            query.folderId = -700000L;
        }

        // Search inside a folder drops the single folderId and searches a set of folders instead.
        // This replaces any folderIds set by the search button click.
        if (isSearching && conversationId != null) {
            query.folderId = null;
            Collection folderIds;

            // At the -700000 level the folder set is the top-level folders just fetched. Elsewhere
            // it is every descendant of the open folder plus the folder itself.
            if (conversationId.intValue() == -700000L) {
                folderIds = new ArrayList();
                for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                    Activity2 conversation = (Activity2) iterator.next();
                    folderIds.add(conversation.id);
                }
            } else {
                folderIds = FolderDao.getInstance().getDescendantIds((Long) conversationId);
                folderIds.add(conversationId);
            }

            query.folderIds = folderIds;
        }

        // Message rows are read with the columns and sort flags that applySortOrder put on the
        // query.
        templates = RecordDao.getInstance().queryRecords(query);

        ArrayList tmp = new ArrayList(templates);
        MessageUtils.arrangeItems(0, tmp, 18);

        Collection entities = new ArrayList();

        for (Object template : tmp) {
            // The double cast needs every record returned by RecordDao to be a Task. Any other
            // type throws ClassCastException, which reloadList logs.
            entities.add((Task) (TimedEntity) template);
        }

        models.addAll(entities);

        final Collection combined = new ArrayList();

        // Search results show only messages, so folder rows are kept out while searching.
        if (!isSearching) {
            combined.addAll(items);
        }

        // Messages are added in every case except at the -700000 level inside a non-empty back
        // stack, where only folders show unless a search is running.
        if (!backStack.isEmpty() && conversationId != null && conversationId.equals(-700000L)) {
            if (isSearching) {
                combined.addAll(models);
            }
        } else {
            combined.addAll(models);
        }

        // Adapter and RecyclerView changes must run on the main thread, so the finished list is
        // posted through handler.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Leaving selection mode on the outgoing adapter first lets it put the selection
                // UI back before it is discarded.
                if (MainActivity.this.adapter != null && MainActivity.this.adapter.isSelectionMode()) {
                    MainActivity.this.adapter.clearSelection();
                }

                MainActivity.this.adapter = new ConversationListAdapter(combined, MainActivity.this.conversationId, MessageUtils.canShowAds(), MainActivity.this);
                recyclerView.setAdapter(MainActivity.this.adapter);
            }

        });
    }

    /**
     * Hides the header views that search replaces. Inside a folder that is the back panel, sort
     * and new-folder buttons; at the root it is the menu panel and compose button. showMainViews
     * reverses it.
     */
    private void hideSearchViews() {
        if (conversationId != null) {
            conversationPanel.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
            newConversationButton.setVisibility(View.GONE);
        } else {
            emptyPanel.setVisibility(View.GONE);
            composeButton.setVisibility(View.GONE);
        }

        // ArchiveActivity also hides the menu panel inside folders, because showMainViews shows it
        // there at the -700000 level.
        if (this instanceof ArchiveActivity) {
            emptyPanel.setVisibility(View.GONE);
        }

        titleView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    /**
     * Hides the close button and field, then dismisses the soft keyboard using the field's window
     * token.
     */
    private void hideSearchBar() {
        searchCloseButton.setVisibility(View.GONE);
        searchField.setVisibility(View.GONE);
        // The service name is a decoded constant; the result is cast to InputMethodManager.
        InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(StringDecoder.decode(-7965885672100L));
        inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    /**
     * Builds the compose button's popup. A LinkedHashMap keeps the two entries in insertion order,
     * and the callback matches the chosen label text against the same string resources.
     */
    private void setupActionMenu() {
        LinkedHashMap items = new LinkedHashMap();
        items.put(getString(StringRes.newMessage), getResources().getDrawable(DrawableRes.icNewMessage));
        items.put(getString(StringRes.newFolder), getResources().getDrawable(DrawableRes.icNewFolder));

        ItemCallback callback = new ItemCallback() {
            @Override
            public void onItem(Object item) {
                select((String) item);
            }

            public void select(String selectedText) {
                // A chosen item sets the animation flag only when the animated background is on.
                // This flag is the one given to MessageUtils.animateTransition in onCreate.
                if (animateBackground) {
                    animationRunning.set(true);
                }

                if (selectedText.equals(getString(StringRes.newMessage))) {
                    MainActivity.this.openChooseContact();
                    return;
                }

                if (selectedText.equals(getString(StringRes.newFolder))) {
                    // The new-folder entry goes through showNewMessageDialog, the same path as the
                    // new-conversation button.
                    MainActivity.this.showNewMessageDialog();
                }
            }

        };

        actionMenu = new ImageListDialog(composeButton, items, callback);
    }

    /**
     * Builds the sort popup from all SortOrder values, with the current order marked.
     */
    private void setupSortMenu() {
        List values = new ArrayList(Arrays.asList(SortOrder.values()));

        ItemCallback callback = new ItemCallback() {

            @Override
            public void onItem(Object item) {
                select((SortOrder) item);
            }

            public void select(SortOrder selectedOrder) {
                // Choosing the order already in use does nothing, which avoids a needless reload.
                if (selectedOrder.equals(sortOrder)) {
                    return;
                }

                // The order's value() string is stored so loadSortOrder can restore it. That
                // string is matched back with AppUtils.findByValue.
                preferences.edit().putString(StringDecoder.decode(-6484121954980L), selectedOrder.value()).apply();
                sortOrder = selectedOrder;
                applySortOrder(sortOrder);
                reloadList();
            }

        };

        sortMenu = new RadioListDialog(sortButton, values, callback, sortOrder);
    }

    /**
     * Runs RecordDao.resetFlags on the executor on each window focus change. A full database is
     * ignored silently; other errors are logged.
     */
    private void purgeOldMessages() {
        MessageUtils.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    RecordDao.getInstance().resetFlags();
                } catch (SQLiteFullException e) {
                } catch (Exception e) {
                    BaseActivity.LOG.warn(StringDecoder.decode(-21357593701028L), e);
                }
            }

        });
    }

    /**
     * Waits for the first adapter, then offers to create a folder when the list is empty.
     */
    private void promptIfEmpty() {
        BaseListAdapter currentAdapter = adapter;

        // The adapter is set by a runnable posted from the executor, so this re-checks every 9 ms
        // until it exists.
        if (currentAdapter == null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    MainActivity.this.promptIfEmpty();
                }

            }, 9);
            return;
        }

        // Nothing is shown for a non-empty list or a closing activity, so no dialog is attached to
        // a dead window.
        if (currentAdapter.getItemCount() != 0 || isFinishing() || isDestroyed()) {
            return;
        }

        Action action = new Action() {

            @Override
            public void run() {
                MainActivity.this.showNewMessageDialog();
            }

        };

        AppUtils.showConfirmDialog(StringRes.emptyFolderMessage,
                StringRes.createFolder,
                action,
                MainActivity.this);
    }

    /**
     * Starts a promo fetch chain with a retry count of zero.
     */
    private void fetchContacts(Map map, Collection imagePaths) {
        fetchContactsWithRetry(map, imagePaths, 0);
    }

    /**
     * Loads promos one at a time through MessageUtils.loadPromo and stores each as a Thumbnail
     * keyed by its domain. The chain ends when a domain repeats, when ten load errors in total are
     * reached, or when a stored time is recent.
     */
    private void fetchContactsWithRetry(Map cachedMap, Collection cachedImages, int retryCount) {
        long timestamp = preferences.getLong(StringDecoder.decode(-8232173644452L), 0);

        // 1209600000 ms is fourteen days. Example: a time stored five days ago stops the chain; a
        // zero value or one stored twenty days ago lets it run.
        if (timestamp > 0 && System.currentTimeMillis() - timestamp < 1209600000L) {
            return;
        }

        ObjectConsumer callback = new ObjectConsumer() {
            @Override
            public void accept(Object value) {
                onAdLoaded((AdLoadResult) value);
            }

            public void onAdLoaded(AdLoadResult ad) {
                // Counts each loaded promo in MessageUtils' preferences, whether or not it is
                // stored.
                int count = MessageUtils.getPreferences().getInt(StringDecoder.decode(-6303733328548L), 0);
                count++;
                MessageUtils.getPreferences().edit().putInt(StringDecoder.decode(-6325208165028L), count).apply();

                // A link without the decoded marker is skipped, and another promo is requested
                // with the same retry count.
                if (!ad.link.contains(StringDecoder.decode(-6346683001508L))) {
                    fetchContactsWithRetry(cachedMap, cachedImages, retryCount);
                    return;
                }

                String domain = AppUtils.getDomain(ad.link);

                // A promo pointing at this app's own package restarts the chain with the retry
                // count back at zero.
                if (getPackageName().equals(domain)) {
                    fetchContacts(cachedMap, cachedImages);
                    return;
                }

                // A domain seen earlier in this run means the promos have cycled. The time is
                // recorded, which blocks fetches for fourteen days, and a stored key is removed.
                if (cachedImages.contains(domain)) {
                    preferences.edit().putLong(StringDecoder.decode(-6372452805284L), System.currentTimeMillis()).apply();
                    preferences.edit().remove(StringDecoder.decode(-6402517576356L)).apply();
                    return;
                }

                Thumbnail entity;

                // An existing row for the domain is reused, so its rowId makes the save below
                // update it rather than insert a copy.
                if (cachedMap.containsKey(domain)) {
                    entity = (Thumbnail) cachedMap.get(domain);
                } else {
                    entity = new Thumbnail();
                }

                entity.name = ad.title;
                entity.description = ad.description;
                entity.subtitle = ad.link;
                entity.source = domain;

                // Downloads the icon, then the optional image and banner. The decoded constant
                // they are compared with marks an absent URL.
                try {
                    InputStream stream = (InputStream) new URL(ad.iconUrl).getContent();
                    try {
                        entity.imageData = AppUtils.readBytes(stream);
                    } finally {
                        AppUtils.closeQuietly(stream);
                    }

                    if (ad.imageUrl != null && !ad.imageUrl.equals(StringDecoder.decode(-6436877314724L))) {
                        stream = (InputStream) new URL(ad.imageUrl).getContent();
                        try {
                            entity.smallImageData = AppUtils.readBytes(stream);
                        } finally {
                            AppUtils.closeQuietly(stream);
                        }
                    }

                    if (ad.bannerUrl != null && !ad.bannerUrl.equals(StringDecoder.decode(-6458352151204L))) {
                        stream = (InputStream) new URL(ad.bannerUrl).getContent();
                        try {
                            entity.largeImageData = AppUtils.readBytes(stream);
                        } finally {
                            AppUtils.closeQuietly(stream);
                        }
                    }
                } catch (Exception e) {
                    // A failed download is logged and the entity is still saved, with whatever
                    // image bytes were read before the failure.
                    BaseActivity.LOG.warn(StringDecoder.decode(-6479826987684L), e);
                }

                if (entity.rowId == null) {
                    EntryDao2.getInstance().insertRecord(entity);
                } else {
                    EntryDao2.getInstance().saveRecord(entity);
                }

                cachedImages.add(domain);
                fetchContactsWithRetry(cachedMap, cachedImages, retryCount);
            }

        };

        Runnable errorCallback = new Runnable() {

            @Override
            public void run() {
                // The retry count grows only on errors and is never reset by a success. Starting
                // at 0, the tenth error gives 10 and stops the chain.
                int nextCount = retryCount + 1;

                if (nextCount > 9) {
                    return;
                }

                fetchContactsWithRetry(cachedMap, cachedImages, nextCount);
            }

        };

        MessageUtils.loadPromo(callback, errorCallback);
    }

    /**
     * Request code 7000000 is handled in onActivityResult, which cancels notifications and may
     * scroll to the top.
     */
    private void openChooseContact() {
        startActivityForResult(new Intent(MainActivity.this,
                        ChooseContactToWriteMessageToActivity.class),
                7000000);
    }

    /**
     * Sets the columns to read and the database sort flags for an order, and builds the comparator
     * loadConversations sorts message rows with.
     */
    private void applySortOrder(SortOrder order) {
        Collection rowFields = new ArrayList();
        Collection imageFields = new ArrayList();

        rowFields.add(PostDao.PostColumns.colId.name);
        rowFields.add(PostDao.PostColumns.colLong1.name);
        imageFields.add(MediaItemDao.Properties2.id.name);
        imageFields.add(MediaItemDao.Properties2.caption.name);

        // The lists are assigned before they are filled. The query holds these same list objects,
        // so colDate1 below and the RATING branch's album column still reach it.
        query.columns = rowFields;
        query.conversationQuery.columns = imageFields;

        rowFields.add(PostDao.PostColumns.colDate1.name);

        // Comparators return 1 on ties so that equal items are all kept in the TreeSet.
        if (order.equals(SortOrder.NAME_ASCENDING)) {
            query.sortDateAscending = false;
            query.sortDateDescending = false;
            query.sortNameAscending = true;
            query.sortNameDescending = false;

            // Name orders rank by priority only. Higher priority comes first and a null priority
            // counts as 0. Ties return 1, which inserts the newer row after equals, so rows of
            // equal priority keep the database's name order.
            comparator = new Comparator() {

                public int compareItems(TimedEntity e1, TimedEntity e2) {
                    int firstPriority = 0;

                    if (e1.getPriority() != null) {
                        firstPriority = e1.getPriority();
                    }

                    int secondPriority = 0;

                    if (e2.getPriority() != null) {
                        secondPriority = e2.getPriority();
                    }

                    // Example: e1 priority 2, e2 null gives 0 − 2 = −2, so e1 comes first.
                    int diff = secondPriority - firstPriority;

                    if (diff != 0) {
                        return diff;
                    }

                    return 1;
                }

                @Override
                public int compare(Object e1, Object e2) {
                    return compareItems((TimedEntity) e1, (TimedEntity) e2);
                }

            };

            return;
        }

        if (order.equals(SortOrder.NAME_DESCENDING)) {
            query.sortDateAscending = false;
            query.sortDateDescending = false;
            query.sortNameAscending = false;
            query.sortNameDescending = true;

            comparator = new Comparator() {

                public int compareItems(TimedEntity e1, TimedEntity e2) {
                    int firstPriority = 0;

                    if (e1.getPriority() != null) {
                        firstPriority = e1.getPriority();
                    }

                    int secondPriority = 0;

                    if (e2.getPriority() != null) {
                        secondPriority = e2.getPriority();
                    }

                    int diff = secondPriority - firstPriority;

                    if (diff != 0) {
                        return diff;
                    }

                    return 1;
                }

                @Override
                public int compare(Object e1, Object e2) {
                    return compareItems((TimedEntity) e1, (TimedEntity) e2);
                }

            };

            return;
        }

        if (order.equals(SortOrder.DATE_DESCENDING)) {
            query.sortDateAscending = false;
            query.sortDateDescending = true;
            query.sortNameAscending = false;
            query.sortNameDescending = false;

            // Newest first within a priority: e2's date is compared against e1's.
            comparator = new Comparator() {

                public int compareItems(TimedEntity e1, TimedEntity e2) {
                    int firstPriority = 0;

                    if (e1.getPriority() != null) {
                        firstPriority = e1.getPriority();
                    }

                    int secondPriority = 0;

                    if (e2.getPriority() != null) {
                        secondPriority = e2.getPriority();
                    }

                    int diff = secondPriority - firstPriority;

                    if (diff != 0) {
                        return diff;
                    }

                    // A null date on either row throws NullPointerException here, which reloadList
                    // logs.
                    return e2.getDate().compareTo(e1.getDate());
                }

                @Override
                public int compare(Object e1, Object e2) {
                    return compareItems((TimedEntity) e1, (TimedEntity) e2);
                }

            };

            return;
        }

        if (order.equals(SortOrder.DATE_ASCENDING)) {
            query.sortDateAscending = true;
            query.sortDateDescending = false;
            query.sortNameAscending = false;
            query.sortNameDescending = false;

            // Oldest first within a priority, the reverse of the descending branch.
            comparator = new Comparator() {

                public int compareItems(TimedEntity e1, TimedEntity e2) {
                    int firstPriority = 0;

                    if (e1.getPriority() != null) {
                        firstPriority = e1.getPriority();
                    }

                    int secondPriority = 0;

                    if (e2.getPriority() != null) {
                        secondPriority = e2.getPriority();
                    }

                    int diff = secondPriority - firstPriority;

                    if (diff != 0) {
                        return diff;
                    }

                    return e1.getDate().compareTo(e2.getDate());
                }

                @Override
                public int compare(Object e1, Object e2) {
                    return compareItems((TimedEntity) e1, (TimedEntity) e2);
                }

            };

            return;
        }

        // Database rows are fetched newest first, and the rating comparator then reorders them.
        // Rated rows come before unrated ones and higher ratings come first. Ties fall to
        // Activity2 rows first, then higher priority, then insertion order.
        if (order.equals(SortOrder.RATING)) {
            query.sortDateAscending = false;
            query.sortDateDescending = true;
            query.sortNameAscending = false;
            query.sortNameDescending = false;

            imageFields.add(MediaItemDao.Properties2.album.name);

            comparator = new Comparator() {

                public int compareItems(TimedEntity e1, TimedEntity e2) {
                    if (e1.getRating() == null && e2.getRating() != null) {
                        return 1;
                    }

                    if (e1.getRating() != null && e2.getRating() == null) {
                        return -1;
                    }

                    if (e1.getRating() != null && e2.getRating() != null) {
                        // e2 is compared with e1, so ratings run high to low. Example: ratings 5
                        // and 3 put the 5 first.
                        int ratingDiff = e2.getRating().compareTo(e1.getRating());

                        if (ratingDiff != 0) {
                            return ratingDiff;
                        }

                        // With equal ratings, folder rows (Activity2) are placed before message
                        // rows.
                        boolean firstGroup = e1 instanceof Activity2;
                        boolean secondGroup = e2 instanceof Activity2;

                        if (firstGroup && !secondGroup) {
                            return -1;
                        }

                        if (secondGroup && !firstGroup) {
                            return 1;
                        }

                        int firstPriority = 0;

                        if (e1.getPriority() != null) {
                            firstPriority = e1.getPriority();
                        }

                        int secondPriority = 0;

                        if (e2.getPriority() != null) {
                            secondPriority = e2.getPriority();
                        }

                        int priorityDiff = secondPriority - firstPriority;

                        if (priorityDiff != 0) {
                            return priorityDiff;
                        }

                        return 1;
                    }

                    // When both ratings are null, the same folder-then-priority rule applies.
                    boolean firstGroup = e1 instanceof Activity2;
                    boolean secondGroup = e2 instanceof Activity2;

                    if (firstGroup && !secondGroup) {
                        return -1;
                    }

                    if (secondGroup && !firstGroup) {
                        return 1;
                    }

                    int firstPriority = 0;

                    if (e1.getPriority() != null) {
                        firstPriority = e1.getPriority();
                    }

                    int secondPriority = 0;

                    if (e2.getPriority() != null) {
                        secondPriority = e2.getPriority();
                    }

                    int priorityDiff = secondPriority - firstPriority;

                    if (priorityDiff != 0) {
                        return priorityDiff;
                    }

                    return 1;
                }

                @Override
                public int compare(Object e1, Object e2) {
                    return compareItems((TimedEntity) e1, (TimedEntity) e2);
                }

            };
        }
    }

    /**
     * Shows the header views that hideSearchViews hid, chosen by whether a folder is open.
     */
    private void showMainViews() {
        if (conversationId != null) {
            conversationPanel.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.VISIBLE);
            newConversationButton.setVisibility(View.VISIBLE);
        } else {
            emptyPanel.setVisibility(View.VISIBLE);
            composeButton.setVisibility(View.VISIBLE);
        }

        if (this instanceof ArchiveActivity) {
            // ArchiveActivity at the -700000 level shows the menu panel instead of the back panel.
            if (conversationId != null && -700000 == conversationId) {
                conversationPanel.setVisibility(View.GONE);
                emptyPanel.setVisibility(View.VISIBLE);
            }
        }

        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the search field and focuses it. After 250 ms it dispatches a synthetic down and up
     * touch at (0,0) so the field is handled as if tapped, then moves the cursor to the end of any
     * text.
     */
    private void showSearchBar() {
        searchCloseButton.setVisibility(View.VISIBLE);
        searchField.setVisibility(View.VISIBLE);
        searchField.requestFocus();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                searchField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                searchField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                searchField.setSelection(searchField.getText().toString().length());
            }

        }, 250);
    }

    /**
     * Puts the panel and count back after selection ends. In search it hides the search bar,
     * otherwise it hides the header views that search would hide.
     */
    public void restoreViews() {
        if (isSearching) {
            hideSearchBar();
        } else {
            hideSearchViews();
        }

        conversationPanel.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
    }

    /**
     * Reapplies the current ThemeMode and colour scheme to the window, header, banner and content
     * background, then rebuilds the list.
     */
    public void applyTheme() {
        theme = AdsState.getThemeMode();

        int styleId = theme.getStyleResId();

        MainActivity.this.setTheme(styleId);
        applyWindowTheme();

        // The header's background must be a GradientDrawable; another drawable type throws
        // ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) ((RelativeLayout) findViewById(IdRes.header)).getBackground();
        drawable.setColor(AdsState.getColorScheme().getPrimaryColor());
        bannerLayout.setBackgroundColor(AdsState.getColorScheme().getPrimaryColor());

        // Only DARK and BLACK set a content background; other modes leave the current one.
        if (ThemeMode.DARK.equals(theme)) {
            contentLayout.setBackgroundColor(getResources().getColor(ColorRes.darkBackground));
        } else if (ThemeMode.BLACK.equals(theme)) {
            contentLayout.setBackgroundColor(getResources().getColor(ColorRes.blackBackground));
        }

        // Clearing the adapter first means promptIfEmpty and the button handlers see no adapter
        // until the reload posts a new one.
        adapter = null;
        reloadList();
    }

    /**
     * Decides on the executor whether promos are due, and starts fetchContacts when they are.
     */
    public void refreshContactsIfDue() {
        MessageUtils.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // A zero first-launch time stops the check.
                    if (AdsState.getFirstLaunchTime() == 0) {
                        return;
                    }

                    // Promos wait refreshIntervalDays after first launch. Example: 3 days is 3 ×
                    // 86400 × 1000 = 259200000 ms.
                    if (System.currentTimeMillis() - AdsState.getFirstLaunchTime() < AdTimings.refreshIntervalDays * 86400 * 1000L) {
                        return;
                    }

                    final long contactCache = preferences.getLong(StringDecoder.decode(-11779816630948L), 0);

                    // A cache time newer than cacheIntervalDays also stops the check. Example: 1
                    // day is 86400000 ms.
                    if (System.currentTimeMillis() - contactCache < AdTimings.cacheIntervalDays * 86400 * 1000L) {
                        return;
                    }

                    if (!AppUtils.isNetworkAvailable()) {
                        return;
                    }

                    // Stored thumbnails are keyed by source domain so fetchContactsWithRetry can
                    // update rows in place. The empty list collects the domains handled in this
                    // run.
                    Map thumbnails = new HashMap();
                    Collection items = EntryDao2.getInstance().query(new ContactQuery());

                    for (Thumbnail item : (Collection<Thumbnail>) items) {
                        thumbnails.put(item.source, item);
                    }

                    fetchContacts(thumbnails, new ArrayList());
                } catch (Exception e) {
                    BaseActivity.LOG.warn(StringDecoder.decode(-11809881402020L), e);
                }
            }

        });
    }

    /**
     * Looks up every view this class uses. It must run after setContentView, and onCreate calls it
     * right after that call.
     */
    @Override
    void setupViews() {
        rootLayout = (RelativeLayout) findViewById(IdRes.rootLayout);

        conversationPanel = (ViewGroup) findViewById(IdRes.conversationPanel);
        emptyPanel = (ViewGroup) findViewById(IdRes.emptyPanel);
        searchOverlay = findViewById(IdRes.searchOverlay);
        titleView = (TextView) findViewById(IdRes.titleView);
        searchField = (EditText) findViewById(IdRes.searchField);
        composeButton = findViewById(IdRes.composeButton);
        searchCloseButton = findViewById(IdRes.searchCloseButton);
        searchButton = findViewById(IdRes.searchButton);
        sortButton = findViewById(IdRes.sortButton);
        newConversationButton = findViewById(IdRes.newConversationButton);
        countText = (TextView) findViewById(IdRes.countText);

        forwardButton = findViewById(IdRes.forwardButton);
        blockButton = findViewById(IdRes.blockButton);
        pinButton = findViewById(IdRes.pinButton);
        spamButton = findViewById(IdRes.spamButton);
        deleteButton = findViewById(IdRes.deleteButton);
        archiveButton = findViewById(IdRes.archiveButton);
        callButton = findViewById(IdRes.callButton);
        replyButton = findViewById(IdRes.replyButton);
        starButton = findViewById(IdRes.starButton);
        copyButton = findViewById(IdRes.copyButton);
        shareButton = findViewById(IdRes.shareButton);
        saveButton = findViewById(IdRes.saveButton);
        contentLayout = (RelativeLayout) findViewById(IdRes.contentLayout);
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        bannerLayout = (RelativeLayout) findViewById(IdRes.bannerLayout);
        bannerText = (TextView) findViewById(IdRes.bannerText);
        // adContainer is a field from BaseActivity.
        adContainer = (ViewGroup) findViewById(IdRes.adContainer);
    }

    /**
     * Hides the back panel, the count and all twelve action buttons, then shows either the search
     * bar or the normal header, depending on isSearching.
     */
    public void hideAllViews() {
        conversationPanel.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        archiveButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        spamButton.setVisibility(View.GONE);
        pinButton.setVisibility(View.GONE);
        blockButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);
        starButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);

        if (isSearching) {
            showSearchBar();
            return;
        }

        showMainViews();
    }

    /**
     * Leaves search and rebuilds the unfiltered list. Clearing isSearching before the reload
     * brings folder rows back.
     */
    void exitSearch() {
        isSearching = false;
        showMainViews();
        hideSearchBar();
        // Focus is cleared before the text is reset, so the TextWatcher returns early and does not
        // start an extra reload.
        searchField.clearFocus();
        searchField.setText(StringDecoder.decode(-7961590704804L));
        query.searchText = null;
        // Restores the single-folder query. At the root this is null, which loadConversations
        // replaces with -700000.
        query.folderId = conversationId;
        query.folderIds = null;

        if (adapter != null) {
            adapter.setSingleChoice(false);
        }

        reloadList();
    }

    /**
     * Runs loadConversations on the executor. A failure is logged and the old adapter stays in
     * place.
     */
    public void reloadList() {
        MessageUtils.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    loadConversations();
                } catch (Exception e) {
                    BaseActivity.LOG.warn(StringDecoder.decode(-5831286925988L), e);
                }
            }

        });
    }

    /**
     * Pops one level. It needs a non-empty back stack; on an empty list remove(-1) throws
     * IndexOutOfBoundsException.
     */
    void goBack() {
        backStack.remove(backStack.size() - 1);

        // Returning to the root resets the sort order to date descending in memory, shows the root
        // header and sets the favorite filter back to false.
        if (backStack.isEmpty()) {
            sortOrder = SortOrder.DATE_DESCENDING;
            applySortOrder(sortOrder);
            conversationId = null;
            conversationPanel.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
            newConversationButton.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.VISIBLE);
            composeButton.setVisibility(View.VISIBLE);
            titleView.setText(getString(StringRes.conversations));
            query.conversationQuery.favorite = false;
        } else {
            // Otherwise the new last entry becomes the open folder, with its id and title.
            Activity2 folder = (Activity2) backStack.get(backStack.size() - 1);
            conversationId = folder.id;
            titleView.setText(folder.title);

            // The ArchiveActivity's -700000 entry shows the archive title and the menu panel
            // instead of the folder's own header.
            if (conversationId != null && -700000 == (long) conversationId && this instanceof ArchiveActivity) {
                titleView.setText(StringRes.archive);
                emptyPanel.setVisibility(View.VISIBLE);
                conversationPanel.setVisibility(View.GONE);
            }
        }

        reloadList();
    }

    public boolean isBackStackEmpty() {
        return backStack.isEmpty();
    }

    /**
     * The archive (ArchiveActivity, the -700000 entry) lists the top-level folders, so the menu
     * offers it only while one exists.
     */
    public boolean hasArchivedConversations() {
        // Folders with no category that are not done, the same set loadConversations shows at the
        // -700000 level.
        ConversationFilter filter = new ConversationFilter();
        filter.done = false;
        filter.categoryIsNull = true;
        return !FolderDao.getInstance().query(filter).isEmpty();
    }

    /**
     * Leaves the app from the root of the list: the interstitial when one is ready, else the
     * screen closes.
     */
    public void exitApp() {
        showInterstitialOrFinish();
    }

    /**
     * Recolours the bars for a scheme previewed in ThemePickerDialog (its applyTheme call, just
     * before, has coloured the header and the default-SMS banner).
     */
    public void applyColorScheme(ColorScheme scheme) {
        applyThemeColor(scheme);
    }

    /**
     * Opens a folder and pushes it onto the back stack. The header switches from root to folder
     * mode only when the menu panel is showing, which is the case at the root.
     */
    public void openConversation(Activity2 conversation) {
        if (emptyPanel.getVisibility() == View.VISIBLE) {
            emptyPanel.setVisibility(View.GONE);
            conversationPanel.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.VISIBLE);
            newConversationButton.setVisibility(View.VISIBLE);
            composeButton.setVisibility(View.GONE);
        }

        conversationId = conversation.id;
        titleView.setText(conversation.title);
        backStack.add(conversation);
        reloadList();
        // The scroll is issued at once, while the reload is still running on the executor.
        recyclerView.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Switches to the -700000 level. It pushes an Activity2 holding that id and the archive title
     * so goBack can restore the title from the stack.
     */
    public void openAllConversations() {
        emptyPanel.setVisibility(View.GONE);
        conversationPanel.setVisibility(View.VISIBLE);
        sortButton.setVisibility(View.VISIBLE);
        newConversationButton.setVisibility(View.VISIBLE);
        composeButton.setVisibility(View.GONE);
        conversationId = -700000L;
        titleView.setText(StringRes.archive);

        Activity2 storedValue = new Activity2();
        storedValue.id = -700000L;
        storedValue.title = getString(StringRes.archive);

        backStack.add(storedValue);
        // A null favorite replaces the true or false value that onCreate chose; goBack sets it to
        // false again when the stack empties.
        query.conversationQuery.favorite = null;
        reloadList();
    }

    /**
     * Restores the stored sort order, then opens the -700000 level with the menu panel visible and
     * an archive icon in it.
     */
    public void loadSortOrder() {

        String sortValue = preferences.getString(StringDecoder.decode(-8021720246948L), SortOrder.DATE_DESCENDING.value());
        // An unknown stored value yields null, which falls back to date descending.
        sortOrder = (SortOrder) AppUtils.findByValue(SortOrder.values(), sortValue);

        if (sortOrder == null) {
            sortOrder = SortOrder.DATE_DESCENDING;
        }

        applySortOrder(sortOrder);
        setupSortMenu();
        // openAllConversations shows the back panel, so the two lines after it switch back to the
        // menu panel.
        openAllConversations();

        conversationPanel.setVisibility(View.GONE);
        emptyPanel.setVisibility(View.VISIBLE);

        ImageView iconBackground = (ImageView) emptyPanel.getChildAt(0);
        iconBackground.setImageResource(DrawableRes.icArchive);
        // The panel stops reacting to clicks, so the options menu click listener set in onCreate
        // no longer fires.
        emptyPanel.setClickable(false);

        // Polls until the adapter exists and offers to create a folder if the list is empty.
        promptIfEmpty();
    }

    /**
     * Fits the adapter's actions to the slots available, then shows one button per remaining
     * field. The collection passed in is changed in place.
     */
    public void updateToolbarButtons(Collection buttons) {
        if (maxVisibleItems == null) {
            updateMaxItems();
        }

        // One extra slot is counted beyond the fields themselves. Fields are dropped in a fixed
        // order until the count fits.
        int extraButtons = buttons.size() + 1;

        if (extraButtons > maxVisibleItems) {
            // Example with 5 slots and 7 fields including SELECT_ALL, CALL and BLOCK: 8 > 5 drops
            // SELECT_ALL, 7 > 5 drops CALL, 6 > 5 drops BLOCK, and 5 fits. Removing a field that
            // is absent leaves the size unchanged, so the next check runs as before.
            buttons.remove(ContactField.SELECT_ALL);
        }

        extraButtons = buttons.size() + 1;

        if (extraButtons > maxVisibleItems) {
            buttons.remove(ContactField.CALL);
        }

        extraButtons = buttons.size() + 1;

        if (extraButtons > maxVisibleItems) {
            buttons.remove(ContactField.BLOCK);
        }

        extraButtons = buttons.size() + 1;

        if (extraButtons > maxVisibleItems) {
            buttons.remove(ContactField.COPY);
        }

        extraButtons = buttons.size() + 1;

        if (extraButtons > maxVisibleItems) {
            buttons.remove(ContactField.DELETE);
        }

        extraButtons = buttons.size() + 1;

        if (extraButtons > maxVisibleItems) {
            buttons.remove(ContactField.SHARE);
        }

        forwardButton.setVisibility(View.GONE);
        blockButton.setVisibility(View.GONE);
        pinButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        spamButton.setVisibility(View.GONE);
        archiveButton.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);
        starButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);

        // Fields with no button here, such as SELECT_ALL, are ignored. All buttons were hidden
        // above, so only the listed ones end up visible. The adapter's fields show the button of
        // the same action: HIDE/UNHIDE block, UNPIN pin, MOVE_TO_TRASH delete, MOVE_TO_FOLDER
        // archive (the archive is the folder tree), MARK/UNMARK_IMPORTANT star.
        for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
            ContactField field = (ContactField) iterator.next();

            if (field == ContactField.FORWARD) {
                forwardButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.BLOCK || field == ContactField.HIDE || field == ContactField.UNHIDE) {
                blockButton.setVisibility(View.VISIBLE);
            } else 	if (field == ContactField.PIN || field == ContactField.UNPIN) {
                pinButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.DELETE || field == ContactField.MOVE_TO_TRASH) {
                deleteButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.SPAM) {
                spamButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.ARCHIVE || field == ContactField.MOVE_TO_FOLDER) {
                archiveButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.CALL) {
                callButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.REPLY) {
                replyButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.STAR || field == ContactField.MARK_IMPORTANT || field == ContactField.UNMARK_IMPORTANT) {
                starButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.COPY) {
                copyButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.SHARE) {
                shareButton.setVisibility(View.VISIBLE);
            } else 		if (field == ContactField.SAVE) {
                saveButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The count is followed by a decoded suffix.
     */
    public void setCountText(int selectedCount) {
        countText.setText(selectedCount + StringDecoder.decode(-8206403840676L));
    }

    /**
     * Handles results from the screens this class starts. The first if/else-if chain is exclusive;
     * the later checks each run on their own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result carrying the decoded boolean extra drops any previewed colour scheme and
        // reapplies the window colours.
        if (data != null && data.getBooleanExtra(StringDecoder.decode(-8034605148836L), false)) {
            AdsState.setPendingScheme(null);
            applyWindowTheme();
        }

        // For request 436436734 the whole task is closed and this screen's class is started fresh.
        if (requestCode == 436436734 && resultCode == RESULT_OK) {
            MainActivity.this.finishAffinity();
            startActivity(new Intent(MainActivity.this, MainActivity.this.getClass()));
        } else if (requestCode == 7000000 && resultCode == RESULT_OK) {
            reloadCount = 0;
            AdsState.setPendingScheme(null);
            cancelNotifications();

            // A missing result Intent is replaced by an empty one, so getLongExtra returns the -1
            // default.
            if (data == null) {
                data = new Intent();
            }

            long messageId = data.getLongExtra(StringDecoder.decode(-8051785018020L), -1);

            if (messageId != -1) {
                // reachedTop starts from the returned extra. On API 23 and above it is also set
                // when notification 345767 or any notification of this package is still active.
                boolean reachedTop = data.getBooleanExtra(StringDecoder.decode(-8064669919908L), false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

                    for (StatusBarNotification notification : notifications) {
                        if (notification.getId() == 345767) {
                            reachedTop = true;
                        } else if (notification.getPackageName().equals(getPackageName())) {
                            reachedTop = true;
                        }
                    }
                }

                // With reachedTop set, the list is reloaded and scrolled to the top. An
                // IllegalStateException from that is logged only when AdsState.isDebug().
                if (reachedTop) {
                    try {
                        reloadList();
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    } catch (IllegalStateException e) {
                        if (AdsState.isDebug()) {
                            BaseActivity.LOG.warn(StringDecoder.decode(-8081849789092L), e);
                        }
                    }
                } else {
                    // Otherwise the list is scrolled to the item already first on screen.
                    int firstPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    recyclerView.getLayoutManager().scrollToPosition(firstPos);
                }
            }

            // A class zero message held in AdsState is shown in CarrierMessageActivity as a new
            // task, then cleared so it shows only once.
            if (AdsState.getClassZeroMessage() != null) {
                Intent pushIntent = new Intent(this, CarrierMessageActivity.class);
                pushIntent.putExtra(StringDecoder.decode(-8086144756388L), AdsState.getClassZeroMessage().address);
                pushIntent.putExtra(StringDecoder.decode(-8111914560164L), AdsState.getClassZeroMessage().body);
                pushIntent.putExtra(StringDecoder.decode(-8133389396644L), AdsState.getClassZeroMessage().date.getTime());
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pushIntent);
                AdsState.setClassZeroMessage(null);
            }
        } else if (requestCode == 30201010 && resultCode == RESULT_OK) {
            MessageUtils.syncContacts();
            reloadList();
        } else if (requestCode == 634634634 && resultCode == RESULT_OK) {
            bannerLayout.setVisibility(View.GONE);

            MessageUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (MessageUtils.syncAndNotify()) {
                            reloadList();
                        }
                    } catch (Exception e) {
                        BaseActivity.LOG.warn(StringDecoder.decode(-20086283381412L), e);
                    }
                }
            });
        }

        // Moves the selected rows to the returned folder. An id of -1 moves them with a null
        // folder.
        if (requestCode == 41200000 && resultCode == RESULT_OK) {
            long messageId = data.getLongExtra(StringDecoder.decode(-8154864233124L), -1);

            if (messageId == -1) {
                adapter.moveSelectedToFolder(null);
            } else {
                adapter.moveSelectedToFolder(messageId);
            }
        }

        if (requestCode == 32110000 && resultCode == RESULT_OK) {
            String text = data.getStringExtra(StringDecoder.decode(-8176339069604L));
            adapter.applyLabel(text);
        }

        // For request 44457665 this acts only for premium users. It drops the options menu and the
        // adapter, then rebuilds the list.
        if (requestCode == 44457665 && resultCode == RESULT_OK && MessageUtils.isPremium()) {
            optionsMenu = null;
            adapter = null;
            reloadList();
        }

        // Applies the order chosen in SortActivity to this screen. Unlike the sort popup, nothing
        // here writes it to preferences.
        if (requestCode == 20202010 && resultCode == RESULT_OK) {
            String priorityValue = data.getStringExtra(StringDecoder.decode(-8193518938788L));
            sortOrder = (SortOrder) AppUtils.findByValue(SortOrder.values(), priorityValue);
            applySortOrder(sortOrder);
            reloadList();
        }
    }

    /**
     * Back first closes any open popup, then ends selection, then ends search. At the root it may
     * show a prompt, and otherwise it leaves the app. Inside a folder it goes up one level.
     */
    @Override
    public void onBackPressed() {
        if (optionsMenu != null && optionsMenu.isShowing()) {
            optionsMenu.dismiss();
            return;
        }

        if (popupList != null && popupList.isShowing()) {
            popupList.dismiss();
            return;
        }

        if (actionMenu != null && actionMenu.isShowing()) {
            actionMenu.dismiss();
            return;
        }

        if (sortMenu != null && sortMenu.isShowing()) {
            sortMenu.dismiss();
            return;
        }

        if (adapter != null && adapter.isSelectionMode()) {
            adapter.clearSelection();
            return;
        }

        if (isSearching) {
            exitSearch();
            return;
        }

        if (backStack.isEmpty()) {
            // At the root at most one prompt is shown per back press, checked in this order:
            // WelcomeDialog, DeleteConfirmDialog, then RateAppDialog when checkUpdate found a
            // newer version.
            if (!MessageUtils.isPremium() && MessageUtils.shouldShowRatePrompt()) {
                new WelcomeDialog(this).show();
                return;
            }

            if (MessageUtils.shouldShowReview()) {
                new DeleteConfirmDialog(this).show();
                return;
            }

            if (updateRequired) {
                new RateAppDialog(rateAllowed, this).show();
                return;
            }

            exitApp();
            return;
        }

        goBack();
    }

    /**
     * A new width after rotation changes the slot count, so any open selection toolbar is
     * re-fitted through the adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMaxItems();

        if (adapter != null && adapter.isSelectionMode()) {
            adapter.updateActionMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While the permissions screen has taken over, nothing below runs, so preferences, notificationManager and every view stay
        // null. onResume and onWindowFocusChanged check for those nulls and return early.
        if (AdsState.isPermissionsScreenOpened()) {
            return;
        }

        setContentView(LayoutRes.activityMain);
        setupViews();
        theme = AdsState.getThemeMode();
        // The handler must exist before the first reloadList or postDelayed call, because both
        // post results through it.
        handler = new Handler();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(-7665237961380L));
        vibrator = (Vibrator) getSystemService(StringDecoder.decode(-7721072536228L));
        // The starting order. applySortOrder below builds the query columns and comparator from
        // it.
        sortOrder = SortOrder.DATE_DESCENDING;
        animateBackground = preferences.getBoolean(StringDecoder.decode(-7759727241892L), true);
        showPermissions = preferences.getBoolean(StringDecoder.decode(-7776907111076L), false);

        backStack = new ArrayList();

        query = new MessageQuery();
        query.conversationQuery = new ConversationQuery();

        // The favorite filter depends on the screen: PrivateConversationsActivity lists favorite
        // threads, and other screens list non-favorite ones.
        if (conversationId != null) {
            query.conversationQuery.favorite = null;
        } else if (this instanceof PrivateConversationsActivity) {
            query.conversationQuery.favorite = true;
        } else {
            query.conversationQuery.favorite = false;
        }

        // Only received and sent records that are not deleted are listed, grouped by thread.
        query.deleted = false;
        query.states = new ArrayList();
        query.states.add(RecordState.RECEIVED);
        query.states.add(RecordState.SENT);
        query.groupByThread = true;

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(MessageUtils.createDefaultDrawable());
        recyclerView.addItemDecoration(divider);

        // The scroll state is passed to the adapter on each change of state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (adapter != null) {
                    adapter.setLimit(newState);
                }
            }

        });

        // On API 19 and above, when this app is not the default SMS app, the main screen shows a
        // banner in the primary colour. Its text contrasts with light or dark schemes, and a
        // background sync starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                !MessageUtils.isDefaultSmsApp() && !(MainActivity.this instanceof ArchiveActivity) &&
                !(MainActivity.this instanceof PrivateConversationsActivity)) {
            bannerLayout.setBackgroundColor(AdsState.getColorScheme().getPrimaryColor());

            if (AdsState.getLightSchemes().contains(AdsState.getColorScheme())) {
                bannerText.setTextColor(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.lightText));
            } else {
                bannerText.setTextColor(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.darkText));
            }

            bannerLayout.setVisibility(View.VISIBLE);

            MessageUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (MessageUtils.syncAndNotify()) {
                            MainActivity.this.reloadList();
                        }
                    } catch (Exception e) {
                        BaseActivity.LOG.warn(StringDecoder.decode(-10336707619492L), e);
                    }
                }
            });
        }

        Bitmap src = AppUtils.decodeBitmap(DrawableRes.icSearch);
        int size = getResources().getDimensionPixelSize(DimenRes.searchIconSize);
        // The search icon is scaled to 40% of searchIconSize. Example: 60 px gives (int) 24.0 = 24
        // px square.
        Drawable searchIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(src, (int) ((double) size * 0.4), (int) ((double) size * 0.4), true));
        ColorScheme currentScheme;

        // A scheme still being previewed takes precedence, so the search field matches what the
        // user sees.
        if (AdsState.getPendingScheme() != null) {
            currentScheme = AdsState.getPendingScheme();
        } else {
            currentScheme = AdsState.getColorScheme();
        }

        if (AdsState.getLightSchemes().contains(currentScheme)) {
            int iconColor = getResources().getColor(ColorRes.lightHint);
            searchField.setHintTextColor(iconColor);
            searchField.setTextColor(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.lightText));
            searchIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            int iconColor = getResources().getColor(ColorRes.darkHint);
            searchField.setHintTextColor(iconColor);
            searchField.setTextColor(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.darkText));
            searchIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }

        // In right-to-left layouts the icon goes on the right edge of the field, otherwise on the
        // left.
        if (AppUtils.isRtl()) {
            searchField.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);
        } else {
            searchField.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        }

        applySortOrder(sortOrder);
        setupActionMenu();
        int threadHeight = preferences.getInt(StringDecoder.decode(-7798381947556L), -1);

        // Row height is the title and subtitle line heights plus three margins. Example: 22.4 →
        // 22, 18.7 → 18, margin 8 gives 22 + 18 + 24 = 64. It is recomputed when unset (-1) or
        // when AdsState.isDebug().
        if (threadHeight == -1 || AdsState.isDebug()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View itemView = inflater.inflate(LayoutRes.conversationItem, null);
            TextView textView = (TextView) itemView.findViewById(IdRes.itemTitle);
            Paint paint = textView.getPaint();
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float height = metrics.bottom - metrics.top + metrics.leading;
            int textHeight = (int) height;
            textView = (TextView) itemView.findViewById(IdRes.itemSubtitle);
            paint = textView.getPaint();
            metrics = paint.getFontMetrics();
            height = metrics.bottom - metrics.top + metrics.leading;
            textHeight += (int) height;
            int marginSize = getResources().getDimensionPixelSize(DimenRes.itemMargin);
            int totalHeight = textHeight + marginSize * 3;
            preferences.edit().putInt(StringDecoder.decode(-7819856784036L), totalHeight).apply();
        }

        // Counts screen creations in preferences. Example: a stored 4 becomes 5.
        long sessionTotal = preferences.getLong(StringDecoder.decode(-7841331620516L), 0);
        sessionCount = sessionTotal + 1;
        preferences.edit().putLong(StringDecoder.decode(-7867101424292L), sessionCount).apply();

        if (preferences.getBoolean(StringDecoder.decode(-7892871228068L), false)) {
            // The prompt's action clears the flag and starts a decoded action whose data is a
            // decoded prefix followed by this package name. Request code 2700 has no branch in
            // onActivityResult.
            AppUtils.showActionPrompt(StringRes.openSettingsPrompt, new Action() {
                @Override
                public void run() {
                    preferences.edit().putBoolean(StringDecoder.decode(-19648196717220L), false).apply();
                    Intent intent = new Intent(StringDecoder.decode(-19673966520996L));
                    intent.setData(Uri.parse(StringDecoder.decode(-19871535016612L) + getPackageName()));
                    startActivityForResult(intent, 2700);
                }
            }, this);
        }

        // Without the permissions flag only the theme picker is shown. With it, the update and
        // promo checks start, preceded by the animated compose background when that is enabled.
        if (!showPermissions) {
            new ThemePickerDialog(this).show();
        } else if (animateBackground) {
            try {
                animationRunning = new AtomicBoolean(false);
                TransitionDrawable transitionDrawable = (TransitionDrawable) getResources().getDrawable(DrawableRes.composeTransition);
                // The back layer gets the saved primary colour. The front layer gets a deeper
                // shade of the current scheme's primary colour.
                Drawable frontDrawable = transitionDrawable.getDrawable(0);
                Drawable backDrawable = transitionDrawable.getDrawable(1);

                backDrawable.setColorFilter(AdsState.getColorScheme().getPrimaryColor(),
                        PorterDuff.Mode.SRC_ATOP);
                float[] hsv = AppUtils.rgbToHsv(currentScheme.getPrimaryColor());
                // Saturation is raised by 1.6 and value lowered to 0.7. Example: HSV (200, 0.5,
                // 0.8) becomes (200, 0.8, 0.56).
                hsv[1] = hsv[1] * 1.6f;
                hsv[2] = hsv[2] * 0.7f;
                int rgbColor = Color.HSVToColor(hsv);
                frontDrawable.setColorFilter(rgbColor,
                        PorterDuff.Mode.SRC_ATOP);

                composeButton.setBackgroundDrawable(transitionDrawable);
                MessageUtils.animateTransition(composeButton, handler, animationRunning);
            } catch (Exception e) {
                BaseActivity.LOG.warn(StringDecoder.decode(-7918641031844L), e);
            }

            // Runs whether or not the animation setup above threw, since that failure is caught
            // and logged.
            preferences.edit().putBoolean(StringDecoder.decode(-7922935999140L), false).apply();
            checkUpdate();
            refreshContactsIfDue();
        } else {
            checkUpdate();
            refreshContactsIfDue();
        }

        // Handles broadcasts on this class's name action while the screen is resumed. A true
        // decoded extra reloads the list, clears notifications, resets flags on the executor, then
        // plays a ringtone or vibrates according to the ringer mode. Silent mode gives neither.
        ringerReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(StringDecoder.decode(-17758411106980L), false)) {
                    AudioManager audioManager =
                            (AudioManager) context.getSystemService(StringDecoder.decode(-17775590976164L));
                    int ringerMode = audioManager.getRingerMode();
                    long threadId = intent.getLongExtra(StringDecoder.decode(-17801360779940L), -1);
                    MainActivity.this.reloadList();
                    MainActivity.this.cancelNotifications();

                    MessageUtils.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            RecordDao.getInstance().resetFlags();
                        }
                    });

                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        // Reads the thread's media row by threadId for its ringtone. This query
                        // runs on the receiver's thread and takes the first row returned.
                        ConversationQuery query = new ConversationQuery();
                        query.columns = new ArrayList();
                        query.columns.add(MediaItemDao.Properties2.id.name);
                        query.columns.add(MediaItemDao.Properties2.preview.name);
                        query.id = threadId;
                        Collection items = EntryDao.getInstance().queryFiltered(query);
                        MediaItem model = (MediaItem) items.iterator().next();
                        MessageNotifier.playRingtone(model);
                    }

                    if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        MessageNotifier.vibrateDevice();
                    }
                }
            }

        };

        // A launch extra can open a level directly: -1 means none, -700000 opens the no-category
        // level, and any other value is looked up as a folder.
        long intentConversationId = getIntent().getLongExtra(StringDecoder.decode(-7940115868324L), -1);

        if (intentConversationId != -1) {
            conversationId = intentConversationId;
            Activity2 folder = null;

            if (intentConversationId == -700000L) {
                openAllConversations();
            } else {
                emptyPanel.setVisibility(View.GONE);
                conversationPanel.setVisibility(View.VISIBLE);
                sortButton.setVisibility(View.VISIBLE);
                newConversationButton.setVisibility(View.VISIBLE);
                composeButton.setVisibility(View.GONE);
                ConversationFilter folderQuery = new ConversationFilter();
                folderQuery.id = intentConversationId;
                Collection items = FolderDao.getInstance().query(folderQuery);
                // The first folder matching the id is opened; an empty result throws
                // NoSuchElementException here.
                folder = (Activity2) items.iterator().next();
                openConversation(folder);
            }
        }

        reloadList();

        // A tap on the menu panel hides the promo overlay and records the time. It then toggles
        // the options menu, keeping the instance showOptionsMenu returns.
        emptyPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (searchOverlay.getVisibility() == View.VISIBLE) {
                    searchOverlay.setVisibility(View.INVISIBLE);
                    preferences.edit().putLong(StringDecoder.decode(-23255969245860L), System.currentTimeMillis()).apply();
                }

                optionsMenu = showOptionsMenu(optionsMenu, MainActivity.this);
            }

        });

        // A tap on the back panel ends selection if one is active, otherwise goes up one level.
        conversationPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The adapter is assumed to exist; a tap before the first reload posts would throw
                // NullPointerException.
                if (adapter.isSelectionMode()) {
                    adapter.clearSelection();
                    return;
                }

                goBack();
            }

        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Enters search. loadConversations replaces these folder ids when a folder is
                // open, so they matter only until the first reload.
                isSearching = true;
                hideSearchViews();
                showSearchBar();

                query.folderId = null;

                if (conversationId != null && conversationId.intValue() != -700000L) {
                    Collection folderIds = FolderDao.getInstance().getDescendantIds(intentConversationId);
                    folderIds.add(intentConversationId);
                    query.folderIds = folderIds;
                }

                // The close listener is installed again on each search tap, replacing the previous
                // one.
                searchCloseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity.this.exitSearch();
                    }

                });
            }

        });

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only changes typed while the field has focus trigger a search, so the reset in
                // exitSearch is ignored.
                if (!searchField.hasFocus()) {
                    return;
                }

                query.searchText = searchField.getText().toString();

                // Blank or whitespace-only text is stored as null, so no text filter is applied.
                if (query.searchText.trim().isEmpty()) {
                    query.searchText = null;
                }

                // Each edit starts a new reload on the executor.
                reloadList();
            }

        });

        // Request code 20202010 brings the chosen order back through onActivityResult.
        sortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SortActivity.class);
                startActivityForResult(intent, 20202010);
            }

        });

        newConversationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showNewMessageDialog();
            }

        });

        composeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Once tapped, the animated background is replaced with a static one coloured by
                // applyThemeColor.
                if (animateBackground) {
                    composeButton.setBackgroundResource(DrawableRes.composeBackground);
                    applyThemeColor(AdsState.getColorScheme());
                }

                openChooseContact();
            }

        });

        archiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.openMoveToFolder();
            }

        });

        // Delete and spam reload the list at once; the other actions rely on the adapter alone.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.removeSelected();
                reloadList();
            }

        });

        spamButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.markSpamSelected();
                reloadList();
            }

        });

        pinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.pinSelected();
            }

        });

        blockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.blockSelected();
            }

        });

        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.forwardSelected();
            }

        });

        callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.openSelectedUri();
            }

        });

        replyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.replySelected();
            }

        });

        starButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.starSelected();
            }

        });

        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.copySelected();
            }

        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.shareSelected();
            }

        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adapter.saveSelected();
            }

        });

        bannerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MessageUtils.requestDefaultSmsApp(MainActivity.this);
            }

        });
    }

    /**
     * Undoes the registration made in onResume, which the two subclasses skip.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (MainActivity.this instanceof ArchiveActivity ||
                MainActivity.this instanceof PrivateConversationsActivity) {
            return;
        }

        AppUtils.unregisterReceiverSafely(ringerReceiver, MainActivity.this);
    }

    /**
     * Refreshes screen state each time the screen returns. The promo overlay and ringer receiver
     * are used only on the main screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // notificationManager is null only when onCreate returned early while the permissions screen had taken over.
        if (notificationManager == null) {
            return;
        }

        // Marks this screen as being in front, then clears the reload count.
        AdsState.setOtherScreenInFront(false);
        reloadCount = 0;

        if (SwatchPopup.shouldShowPromo() && !(MainActivity.this instanceof ArchiveActivity) && !(MainActivity.this instanceof PrivateConversationsActivity)) {
            searchOverlay.getBackground().setColorFilter(MainActivity.this.getToolbarIconColor(), PorterDuff.Mode.SRC_ATOP);
            searchOverlay.setVisibility(View.VISIBLE);
        }

        if (!(MainActivity.this instanceof ArchiveActivity) &&
                !(MainActivity.this instanceof PrivateConversationsActivity)) {
            // The filter action is the class name, so ringer broadcasts must use it as their
            // action to reach this receiver.
            IntentFilter filter = new IntentFilter(MainActivity.class.getName());
            AppUtils.registerReceiverSafely(ringerReceiver, filter, MainActivity.this);
        }

        // Notifications are cleared 9 ms later rather than inline.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                cancelNotifications();
            }

        }, 9);
    }

    /**
     * Runs on both gaining and losing focus. preferences is null only while the permissions screen has taken over.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);

        if (preferences == null) {
            return;
        }

        // Runs the flag reset on every focus change, both gained and lost.
        purgeOldMessages();

        if (!showPermissions) {
            return;
        }

        // With the permissions flag set, the database is prepared and the list reloaded when that
        // finishes.
        PermissionsScreenActivity.prepareDatabase(new Runnable() {

            @Override
            public void run() {
                MainActivity.this.reloadList();
            }

        }, this);
    }

}
