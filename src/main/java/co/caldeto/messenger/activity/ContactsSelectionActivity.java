/*
 * Lets the user tick contacts among the stored entries, filtered by a search field, and returns
 * the ids of the ticked entries as a long array. loadContacts builds a ConversationQuery from the
 * search text and the intent flags, drops entries without a title, may add the typed text as a new
 * number, and hands the list to ContactsAdapter. It runs once in onCreate and again after every
 * text change. The adapter is seeded with the ids passed in, and confirm reads its selected items
 * back. A layout listener shows the keyboard toggle only while the soft keyboard is up.
 */
package co.caldeto.messenger.activity;

import ads2.AdsState;

import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import query.ConversationQuery;
import app.pref.ContactsAdapter;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.store.EntryDao;
import strings.StringDecoder;
import model.ThemeMode;
import app.util.AppUtils;
import app.util.MessageUtils;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public class ContactsSelectionActivity extends BaseActivity {
    ImageView searchIcon;
    ImageView clearButton;
    ImageView keyboardToggleButton;
    TextView countText;
    View confirmButton;
    View cancelButton;
    RecyclerView contactList;
    Drawable keyboardIcon;
    Drawable phoneIcon;
    EditText searchField;
    ContactsAdapter contactAdapter;
    /**
     * Last keyboard state seen by the layout listener, so the toggle's visibility changes only
     * when the keyboard actually appears or disappears.
     */
    boolean keyboardVisible3=false;
    boolean singleChoice;
    long[] selectedIds;
    boolean includeAll;
    /**
     * True means the next toggle tap switches the search field to the phone keypad.
     */
    private boolean phoneKeyboard=true;

    /**
     * Rebuilds the adapter's list from the current search text; the adapter receives a fresh
     * collection on every call rather than an edited one.
     */
    private void loadContacts() {
        String searchTerm = searchField.getText().toString().trim();
        ConversationQuery query = new ConversationQuery();
        // Single-choice mode always queries all entries, for every search.
        if (singleChoice) {
            query.allEntries = true;
        }
        if (includeAll) {
            query.allEntries = true;
            // includeAll is consumed on the first load only, so later searches fall back to the
            // normal query unless single-choice mode keeps allEntries on.
            includeAll = false;
        }
        if (!searchTerm.isEmpty()) {
            query.search = searchTerm;
        }
        // Sorted by title, then by id, so entries with equal titles keep a stable order.
        query.sortProperties = new ArrayList<>();
        query.sortProperties.add(MediaItemDao.Properties2.title.name);
        query.sortProperties.add(MediaItemDao.Properties2.id.name);
        query.ordered = true;
        Collection<MediaItem> contacts = EntryDao.getInstance().queryFiltered(query);
        // Entries without a title are gathered first and removed afterwards, because removing
        // inside the for-each loop would throw ConcurrentModificationException.
        Collection<MediaItem> contactsToRemove = new ArrayList<>();
        for (MediaItem contact : contacts) {
            if (AppUtils.isEmptyText(contact.title)) {
                contactsToRemove.add(contact);
            }
        }
        contacts.removeAll(contactsToRemove);
        // With no match, offer the typed text as a new number when it looks like a phone number.
        if (!singleChoice && contacts.isEmpty()) {
            // The untrimmed field text is matched and used as the title, so surrounding spaces can
            // stop a match.
            if(Patterns.PHONE.matcher(searchField.getText().toString()).matches()) {
                MediaItem contact = new MediaItem();
                contact.title = searchField.getText().toString();
                // The placeholder has no id until confirm stores it, and single-choice mode never
                // gets one.
                contact.enabled = true;
                contacts.add(contact);
            }
        }
        contactAdapter.setItems(contacts);
    }

    @Override
    void setupViews() {
        countText = findViewById(IdRes.countText);
        confirmButton = findViewById(IdRes.confirmButton);
        cancelButton = findViewById(IdRes.closeButton);
        searchIcon = findViewById(IdRes.searchIcon);
        searchField = findViewById(IdRes.searchField);
        keyboardToggleButton = findViewById(IdRes.keyboardToggle);
        clearButton = findViewById(IdRes.clearButton);
        contactList = findViewById(IdRes.contactList);
        adContainer = (ViewGroup) findViewById(IdRes.contentContainer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.contactsLayout);
        setupViews();
        // The toggle stays hidden until the layout listener detects the soft keyboard.
        keyboardToggleButton.setVisibility(View.GONE);
        watchKeyboardVisibility2();
        selectedIds = getIntent().getLongArrayExtra(StringDecoder.decode(-9735412198052L));
        singleChoice = getIntent().getBooleanExtra(StringDecoder.decode(-9761182001828L), false);
        includeAll = getIntent().getBooleanExtra(StringDecoder.decode(-9786951805604L), false);
        // A missing id array becomes empty, so the adapter always gets a non-null selection.
        if (selectedIds == null) {
            selectedIds = new long[0];
        }
        contactList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemSpacer = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        itemSpacer.setDrawable(
                MessageUtils.createDefaultDrawable());
        contactList.addItemDecoration(itemSpacer);
        contactAdapter = new ContactsAdapter(this, new ArrayList<>());
        contactAdapter.setSelectedIds(selectedIds);
        contactList.setAdapter(contactAdapter);
        Drawable searchDrawable = getResources().getDrawable(DrawableRes.searchDrawable);
        keyboardIcon = getResources().getDrawable(DrawableRes.keyboardDrawable);
        phoneIcon = getResources().getDrawable(DrawableRes.phoneDrawable);
        Drawable clearDrawable = getResources().getDrawable(DrawableRes.clearDrawable);
        // -1 is opaque white as a colour int and stays as the tint when the theme is neither light
        // nor dark.
        int iconTintColor = -1;
        if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
            iconTintColor = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.lightIconTint);
        } else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
            iconTintColor = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.darkIconTint);
        }
        // mutate gives each drawable its own state, so the colour filters below do not tint other
        // users of the same resource.
        searchDrawable.mutate();
        keyboardIcon.mutate();
        phoneIcon.mutate();
        clearDrawable.mutate();
        searchDrawable.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP);
        keyboardIcon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP);
        phoneIcon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP);
        clearDrawable.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP);
        searchIcon.setImageDrawable(searchDrawable);
        keyboardToggleButton.setImageDrawable(keyboardIcon);
        clearButton.setImageDrawable(clearDrawable);
        // Runs only after the adapter is attached, since loadContacts hands its result to
        // contactAdapter.
        loadContacts();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden only when some view has focus, because its window token
                // is needed.
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(-23097055455908L));
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                Collection<MediaItem> selectedContacts = contactAdapter.getSelectedItems();
                // With nothing ticked the screen closes without setting a result, so the caller
                // sees cancelled, not an empty array.
                if (selectedContacts.isEmpty()) {
                    finish();
                    return;
                }
                // The array length equals the selection size. An item with a null id, such as the
                // typed-number placeholder ticked by its checkbox, is stored first to get one.
                long[] addresses = new long[selectedContacts.size()];
                int index = 0;
                for (MediaItem contact : selectedContacts) {
                    if (contact.id == null) {
                        EntryDao.getInstance().insertRecord(contact);
                    }
                    addresses[index] = contact.id;
                    index += 1;
                }
                resultIntent.putExtra(StringDecoder.decode(-18084828621476L), addresses);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button only when the trimmed text is non-empty, then re-runs the
                // query on every edit.
                String searchText = searchField.getText().toString().trim();
                if (searchText.isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                loadContacts();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
            }
        });
        keyboardToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor is saved and put back, so switching the input type leaves it where it
                // was.
                int cursorPosition = searchField.getSelectionStart();
                if (phoneKeyboard) {
                    searchField.setInputType(InputType.TYPE_CLASS_PHONE);
                    // The icon shows the mode the next tap will switch to: the phone icon while
                    // the phone keypad is active, the keyboard icon while text input is active.
                    keyboardToggleButton.setImageDrawable(phoneIcon);
                } else {
                    searchField.setInputType(InputType.TYPE_CLASS_TEXT);
                    keyboardToggleButton.setImageDrawable(keyboardIcon);
                }
                searchField.setSelection(cursorPosition);
                phoneKeyboard = !phoneKeyboard;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text fires the text watcher, which reloads the list and updates the
                // clear button.
                searchField.setText(StringDecoder.decode(-19454923188900L));
                hideKeyboard();
            }
        });
    }

    /**
     * Checks on every global layout pass whether the soft keyboard is showing and shows or hides
     * the toggle to match.
     */
    private void watchKeyboardVisibility2() {
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A large gap between root and content height means the soft keyboard is shown.
                        int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
                        // Example: with a root height of 2000 px the threshold is 540, so a
                        // content height of 1200 gives a gap of 800 and counts as keyboard shown.
                        if (heightDiff > (0.27f * contentView.getRootView().getHeight())) {
                            if(!keyboardVisible3) {
                                keyboardToggleButton.setVisibility(View.VISIBLE);
                            }
                            keyboardVisible3=true;
                            return;
                        }
                        if(keyboardVisible3) {
                            keyboardToggleButton.setVisibility(View.GONE);
                            keyboardVisible3=false;
                        }
                    }
                });
    }

    /**
     * Falls back to a new unattached View when nothing has focus, so there is still a view to take
     * a window token from.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(StringDecoder.decode(-9821311543972L));
        View focusedView = this.getCurrentFocus();
        if (focusedView == null) {
            focusedView = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(
                focusedView.getWindowToken(), 0);
    }

    /**
     * Formats the selection count into the string resource shown above the list.
     */
    public void setSelectedCount(int count) {
        countText.setText(getString(StringRes.selectedCountFormat,
                count + StringDecoder.decode(-9877146118820L)));
    }
}
