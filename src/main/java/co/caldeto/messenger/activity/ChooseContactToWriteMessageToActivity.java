/*
 * Lets the user pick a recipient for a new message by typing a name or number, or by choosing
 * contacts on a separate screen. Each edit calls refreshContacts, which snapshots the field into
 * searchText, runs searchContacts on MessageUtils' executor and posts a freshly built
 * ConversationAdapter back through handler. loadRecentContacts does the same once at start, but
 * puts recent sent-to threads ahead of the results. A global layout listener judges whether the
 * soft keyboard is open and shows the text/phone input toggle only while it is. Choosing contacts
 * chains ContactsSelectionActivity into ConversationActivity, whose successful result is passed
 * straight back to this screen's caller.
 */
package co.caldeto.messenger.activity;

import types.RecordState;

import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.PostDao;
import app.db.entity.Task;

import query.ConversationQuery;
import query.MessageQuery;

import app.pref.ConversationAdapter;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import app.store.EntryDao;
import app.store.RecordDao;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ChooseContactToWriteMessageToActivity extends BaseActivity {

    View closeButton;
    EditText searchInput;
    ViewGroup inputTypeToggle;
    ImageView inputTypeIcon;
    Drawable keyboardDrawable;
    Drawable numpadDrawable;
    /**
     * Last keyboard state seen by the layout listener, so the toggle and the ad refresh react only
     * when that state changes.
     */
    boolean keyboardVisible2 = false;
    View contactsButton;
    RecyclerView contactList;
    ConversationAdapter adapter;
    /**
     * The same list instance is handed to every ConversationAdapter built here.
     */
    private List selectedContacts;
    /**
     * Intent extras read in onCreate and passed unchanged to every adapter.
     */
    private String prefillText;
    private ArrayList initialRecipients;

    /**
     * True while the search field takes text; the input type toggle flips it.
     */
    private boolean isTextMode = true;

    /**
     * Search field text captured on the main thread before each background search.
     */
    private volatile String searchText = "";

    @Override
    void setupViews() {
        closeButton = findViewById(IdRes.back_button);
        searchInput = (EditText) findViewById(IdRes.search_input);
        inputTypeToggle = (ViewGroup) findViewById(IdRes.input_type_toggle);
        // The toggle's first child is the icon that swaps between the keyboard and dial pad
        // drawables.
        inputTypeIcon = (ImageView) inputTypeToggle.getChildAt(0);
        contactsButton = findViewById(IdRes.contacts_button);
        contactList = (RecyclerView) findViewById(IdRes.contact_list);
        adContainer = (ViewGroup) findViewById(IdRes.ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the permissions screen has taken over, no layout is set and nothing else is initialised.
        if (AdsState.isPermissionsScreenOpened()) return;
        setContentView(LayoutRes.activity_choose_contact);
        setupViews();
        // Light color schemes get their own search text and hint colors.
        if (AdsState.getLightSchemes().contains(AdsState.getColorScheme())) {
            searchInput.setTextColor(getResources().getColor(ColorRes.search_text));
            searchInput.setHintTextColor(ContextCompat.getColor(this, ColorRes.search_hint));
        }
        observeKeyboard();
        contactList.setLayoutManager(new LinearLayoutManager(this));
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDrawable(MessageUtils.createDefaultDrawable());
        contactList.addItemDecoration(itemDecoration);
        keyboardDrawable = getResources().getDrawable(DrawableRes.ic_keyboard);
        numpadDrawable = getResources().getDrawable(DrawableRes.ic_dialpad);
        // Both icons share the toolbar icon tint.
        int iconColor = getToolbarIconColor();
        keyboardDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        numpadDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        prefillText = getIntent().getStringExtra(StringDecoder.decode(-5625128495780L));
        initialRecipients = getIntent().getStringArrayListExtra(StringDecoder.decode(-5736797645476L));
        // Must exist before loadRecentContacts, whose posted callback hands it to the adapter.
        selectedContacts = new ArrayList();
        loadRecentContacts();
        // Simulate a tap so the soft keyboard opens on the search field.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                searchInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 250);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets RESULT_OK with no data, and first hides the keyboard if a view
                // holds focus.
                setResult(Activity.RESULT_OK);
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            StringDecoder.decode(-18510030383780L));
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new background search and replaces the adapter when that
                // search completes.
                refreshContacts();
            }
        });
        inputTypeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor position is saved before the input type changes and is restored
                // afterwards.
                int position = searchInput.getSelectionStart();
                // Text mode switches to the phone keypad and shows the dial pad icon; phone mode
                // switches back to text.
                if (isTextMode) {
                    searchInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    inputTypeIcon.setImageDrawable(numpadDrawable);
                }
                else {
                    searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    inputTypeIcon.setImageDrawable(keyboardDrawable);
                }
                searchInput.setSelection(position);
                isTextMode = !isTextMode;
            }
        });
        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseContactToWriteMessageToActivity.this, ContactsSelectionActivity.class);
                intent.putExtra(StringDecoder.decode(-23870149569188L), true);
                // Request 25357575 is answered in onActivityResult by opening
                // ConversationActivity.
                startActivityForResult(intent, 25357575);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7000000 is the ConversationActivity request; its OK data is forwarded unchanged to this
        // screen's caller, and then this screen closes.
        if (requestCode == 7000000 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        // The contact picker returns a long array, which is handed to ConversationActivity
        // together with a true flag under decoded keys.
        if (requestCode == 25357575 && resultCode == Activity.RESULT_OK) {
            long[] tests = data.getLongArrayExtra(StringDecoder.decode(-5753977514660L));
            Intent intent = new Intent(this, ConversationActivity.class);
            intent.putExtra(StringDecoder.decode(-5779747318436L), tests);
            intent.putExtra(StringDecoder.decode(-5805517122212L), true);
            startActivityForResult(intent, 7000000);
        }
    }

    /**
     * Runs on the executor thread and reads only the searchText snapshot, never the EditText.
     */
    private Collection searchContacts() {
        String text = searchText;
        String query = text.trim();
        ConversationQuery query2 = new ConversationQuery();
        query2.types = new ArrayList();
        query2.types.add(MediaItemDao.Properties2.title.e);
        query2.types.add(MediaItemDao.Properties2.mimeType.e);
        // Blank or whitespace-only text lists every stored entry; otherwise the trimmed text is
        // searched.
        if (query.isEmpty()) {
            query2.all = true;
        }
        else {
            query2.search = query;
        }
        query2.distinct = true;
        ArrayList<MediaItem> results = new ArrayList<>(EntryDao.getInstance().queryFiltered(query2));
        Collection<MediaItem> toRemove = new ArrayList();
        // Entries whose title is not a phone number are collected first and removed afterwards, so
        // the list is not changed while it is being iterated.
        for (MediaItem item : results) {
            boolean isId = AppUtils.isPhoneNumber(item.title);
            if (!isId) {
                toRemove.add(item);
            }
        }
        results.removeAll(toRemove);
        ConversationQuery query4 = new ConversationQuery();
        query4.types = new ArrayList();
        query4.types.add(MediaItemDao.Properties2.title.e);
        // This exact number lookup uses the untrimmed text, unlike the trimmed search above.
        query4.number = text;
        // Offer the typed text as a new recipient when it is a phone number not yet stored.
        if (EntryDao.getInstance().queryFiltered(query4).isEmpty()) {
            boolean isPhone = Patterns.PHONE.matcher(text).matches();
            if (isPhone) {
                MediaItem item = new MediaItem();
                item.title = text;
                item.enabled = true;
                // Index 0 puts the typed number at the top; for example, typing 5551234 with no
                // stored match shows a new enabled entry for it first.
                results.add(0, item);
            }
        }
        return results;
    }

    private void observeKeyboard() {
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The soft keyboard counts as open once it covers more than 27% of the root view.
                int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
                // For example, a 2000 px root gives a threshold of 540; content 1300 px high
                // leaves a 700 px difference, so the keyboard counts as open.
                int threshold = (int) (contentView.getRootView().getHeight() * 0.27f);
                if (heightDiff > threshold) {
                    // The toggle is made visible only when the keyboard changes from closed to
                    // open.
                    if(!keyboardVisible2)inputTypeToggle.setVisibility(View.VISIBLE);
                    keyboardVisible2 = true;
                }
                else if(keyboardVisible2) {
                    inputTypeToggle.setVisibility(View.GONE);
                    keyboardVisible2 = false;
                    // Closing the keyboard also loads the ad container if it has not been shown
                    // yet.
                    if(!adContainerShown) {
                        refreshAdContainerNow();
                    }
                }
            }
        });
    }

    private void loadRecentContacts() {
        // Captured on the main thread before the background task reads it in searchContacts.
        searchText = searchInput.getText().toString();
        MessageUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MessageQuery search = new MessageQuery();
                search.distinct = true;
                search.state = RecordState.SENT;
                // Only sent messages from the last 30 days count; DAY_IN_MILLIS is a long, so the
                // product does not overflow.
                search.after = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 30);
                search.types = new ArrayList();
                search.types.add(PostDao.PostColumns.colLong1.e);
                search.conversationQuery = new ConversationQuery();
                search.conversationQuery.types = new ArrayList();
                search.conversationQuery.types.add(MediaItemDao.Properties2.title.e);
                Collection<Task> rows = RecordDao.getInstance().queryRecords(search);
                Collection<MediaItem> phones = new ArrayList();
                // Recent recipients (each message's thread) are added ahead of the search results,
                // so a thread may appear more than once.
                for (Task message : rows) {
                    phones.add(message.category);
                }
                Collection contacts = new ArrayList();
                contacts.addAll(phones);
                contacts.addAll(searchContacts());
                // The adapter is built and set on the main thread through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new ConversationAdapter(ChooseContactToWriteMessageToActivity.this,
                                contacts, selectedContacts, prefillText, initialRecipients);
                        contactList.setAdapter(adapter);
                    }
                });
            }
        });
    }

    private void refreshContacts() {
        searchText = searchInput.getText().toString();
        MessageUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike loadRecentContacts, only search results are shown here, so recent threads
                // drop out once the user edits the field.
                Collection contacts = searchContacts();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new ConversationAdapter(ChooseContactToWriteMessageToActivity.this,
                                contacts, selectedContacts, prefillText, initialRecipients);
                        contactList.setAdapter(adapter);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
