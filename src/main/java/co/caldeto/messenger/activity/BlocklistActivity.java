/*
 * Shows three pages of blocked data in a ViewPager with a tab strip: contacts from ContactDao,
 * terms from TermDao and log entries from LogDao. onCreate wires the views, queries, list styling
 * and listeners, then setupTabs fills tabKeys, whose order fixes page positions; the terms page
 * exists only if TermDao returned at least one term at creation. Each page's adapter is built the
 * first time its page is selected, tracked by the contactsLoaded, messagesLoaded and numbersLoaded
 * flags. One search box writes its text into all three query objects but reloads only the current
 * page. A broadcast receiver, registered in onResume and removed in onPause, rebuilds the log
 * page.
 */
package co.caldeto.messenger.activity;

import app.db.entity.Reminder;
import app.dialog.ChoiceDialog;
import dialog.ContactPickerDialog;
import app.pref.BlockedMessageAdapter;
import app.pref.BlocklistAdapter;
import app.pref.BlocklistAdapter2;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.store.ContactDao;
import app.store.LogDao;
import app.store.TermDao;
import app.util.AppUtils;
import app.util.MessageUtils;
import ads2.AdsState;

import model.ContactField;
import theme.ColorScheme;
import model.SelectionMode;
import model.ThemeMode;

import query.FolderQuery;
import query.LogQuery;
import query.TermQuery;

import callback.Action;
import callback.ObjectConsumer;

import strings.StringDecoder;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import customview.MyTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlocklistActivity extends BaseActivity {
    /**
     * Set in onCreate to the scheme's primary colour before setupTabs reads it for the tab
     * indicator; being static, the value is shared by every instance of this activity.
     */
    static int accentColor;
    EditText searchInput;
    View searchCloseButton;
    TextView selectedCountView;
    View actionButton, sendSmsButton, callButton, editButton;
    View optionsBar;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    RelativeLayout contactsContainer;
    RecyclerView contactsList;
    RelativeLayout messagesContainer;
    RecyclerView messagesList;
    RelativeLayout numbersContainer;
    RelativeLayout numbersTab;
    RecyclerView numbersList;
    View addButton;
    ImageView addIcon;
    View pickButton;
    ImageView pickIcon;
    View clearButton;
    ImageView clearIcon;
    PagerAdapter pagerAdapter;
    BlocklistAdapter contactsAdapter;
    BlocklistAdapter2 messagesAdapter;
    BlockedMessageAdapter numbersAdapter;
    SharedPreferences preferences;
    NotificationManager notificationManager;
    Handler handler2;
    /**
     * True once that page's adapter has been built. A page change that ends an active search
     * clears all three, so each page is rebuilt without the filter on its next visit.
     */
    boolean contactsLoaded;
    boolean messagesLoaded;
    boolean numbersLoaded;
    List menuItems, menuDescriptions;
    TextView contactsEmptyView;
    TextView messagesEmptyView;
    TextView numbersEmptyView;
    private boolean searchMode;
    /**
     * How many option buttons fit beside the selected-count view. It stays null until the first
     * updateOptionVisibility call computes it, and is not recomputed afterwards.
     */
    Integer tabWidth;
    FolderQuery folderQuery;
    TermQuery termQuery;
    LogQuery logQuery;
    BroadcastReceiver refreshReceiver;
    /**
     * Maps each page container to the Boolean handed to that page's adapter constructor. The setup
     * methods unbox these entries, so each must be present before its page is built; onCreate
     * stores defaultTabLoaded for all three.
     */
    Map tabLoaded;
    ViewGroup headerView;
    TextView searchHint;
    View searchButton;
    boolean defaultTabLoaded = false;
    /**
     * Page order for the pager; the container views themselves serve as page objects and as keys
     * for the titles in setupTabs.
     */
    List tabKeys = new ArrayList<>();
    View rootView;

    /**
     * Tints both states of a button's StateListDrawable background with the scheme's primary
     * colour, adjusted in HSV space depending on the theme mode. The cast needs the background to
     * be a StateListDrawable.
     */
    private void tintIcons(View button) {
        ColorScheme profile = AdsState.getColorScheme();
        StateListDrawable drawable = (StateListDrawable) button.getBackground();
        // Child 1 gets the first adjustment and child 0 the second. Example with primary HSV (200,
        // 0.6, 0.8) in DARK mode: child 1 gets saturation 0.66 and value 0.792, child 0 gets
        // saturation 0.486 and value 0.96.
        Drawable stateDrawable2 = MessageUtils.getStateChild(drawable, 1);
        Drawable stateDrawable1 = MessageUtils.getStateChild(drawable, 0);
        float[] hsvColor = AppUtils.toHsv(profile.getPrimaryColor());
        // In a mode that is neither DARK nor LIGHT, both children are tinted with the unmodified
        // primary colour.
        if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
            hsvColor[1] *= 1.1f;
            hsvColor[2] *= 0.99f;
        } else if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
            hsvColor[1] *= 0.95f;
            hsvColor[2] *= 0.99f;
        }
        stateDrawable2.setColorFilter(Color.HSVToColor(hsvColor), PorterDuff.Mode.SRC_ATOP);
        // Converted again because the first array was scaled in place and cannot be reused for the
        // second shade.
        float[] hsvColor2 = AppUtils.toHsv(profile.getPrimaryColor());
        if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
            hsvColor2[1] *= 0.81f;
            hsvColor2[2] *= 1.2f;
        } else if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
            hsvColor2[1] *= 0.95f;
            hsvColor2[2] *= 1.1f;
        }
        stateDrawable1.setColorFilter(Color.HSVToColor(hsvColor2), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Subtracts the margin on both sides and the selected-count view's current width from the
     * screen width, then divides by the option button width; the int cast truncates. Example: 1080
     * px wide, margin 16, count view 200, button 144 gives (1080 - 32 - 200) / 144 = 5.88, so 5.
     */
    private void computeTabWidth() {
        DisplayMetrics metrics = AppUtils.getDisplayMetrics();
        int width = metrics.widthPixels;
        float translationX = getResources().getDimension(DimenRes.option_bar_margin);
        float paddingX = getResources().getDimension(DimenRes.option_button_width);
        tabWidth = (int) ((width - 2 * translationX - selectedCountView.getWidth()) / paddingX);
    }
    /**
     * Leaves search mode and reloads the current page unfiltered.
     */
    private void resetSearch() {
        searchMode = false;
        showSearchHint();
        hideSearchBox();
        // Focus is cleared before the text is reset, so the TextWatcher's focus check ignores this
        // programmatic change and does not run a second query.
        searchInput.clearFocus();
        searchInput.setText(StringDecoder.decode(-23861559634596L));
        // Null clears the text in all three queries, so any page rebuilt later is unfiltered too.
        applySearchQuery(null);
    }
    private void hideSearchHint() {
        searchHint.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }
    /**
     * Restores the header, hides the input and its close button, and hides the keyboard through
     * the system service, which is cast to InputMethodManager.
     */
    private void hideSearchBox() {
        headerView.setVisibility(View.VISIBLE);
        searchCloseButton.setVisibility(View.GONE);
        searchInput.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(-23805725059748L));
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
    private void setupContactsList() {
        // Starts with an empty list; updateContactsEmptyState then loads the real rows from
        // ContactDao and decides whether the empty message shows.
        contactsAdapter = new BlocklistAdapter(new ArrayList<>(), (Boolean) tabLoaded.get(contactsContainer), this);
        contactsList.setAdapter(contactsAdapter);
        updateContactsEmptyState();
    }
    private void setupMessagesList() {
        messagesAdapter = new BlocklistAdapter2(new ArrayList<>(), (Boolean) tabLoaded.get(messagesContainer), this);
        messagesList.setAdapter(messagesAdapter);
        updateMessagesEmptyState();
    }
    /**
     * No adapter is made here because updateNumbersEmptyState builds a fresh log adapter on every
     * call.
     */
    private void setupNumbersList() {
        updateNumbersEmptyState();
    }
    /**
     * Builds the pager pages and titles and the page-change handling. The set of pages is fixed
     * here: a term added later does not add the terms page until the activity is recreated.
     */
    private void setupTabs() {
        final Map labels = new HashMap<>();
        labels.put(contactsContainer, getString(StringRes.blocked_contacts));
        labels.put(messagesContainer, getString(StringRes.blocked_terms));
        labels.put(numbersTab, getString(StringRes.blocked_messages));

        // Add the container in the same order we want them shown
        tabKeys.add(contactsContainer);
        // A TermQuery with default fields, used only to test whether any term exists.
        TermQuery query = new TermQuery();
        if (!TermDao.getInstance().query(query).isEmpty()) {
            tabKeys.add(messagesContainer);
        }
        tabKeys.add(numbersTab);

        // A limit of 7 is above the at most three pages, so every page stays attached once
        // created.
        viewPager.setOffscreenPageLimit(7);
        // The pages are the existing container views: instantiateItem returns the stored view
        // without adding it to the container, and isViewFromObject matches by identity.
        pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object view) {
                container.removeView((View) view);
            }
            @Override
            public int getCount() {
                return tabKeys.size();
            }
            @Override
            public int getItemPosition(Object object) {
                // A view no longer in tabKeys reports POSITION_NONE, so the pager drops it on the
                // next notifyDataSetChanged.
                if (tabKeys.contains(object)) {
                    return tabKeys.indexOf(object);
                }
                return POSITION_NONE;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return (CharSequence) labels.get(tabKeys.get(position));
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return tabKeys.get(position);
            }
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setAllCaps(false);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(ContextCompat.getColor(this, android.R.color.transparent));
        tabStrip.setTextSize((int) AppUtils.dpToPx(16, this));
        tabStrip.setTypeface(Typeface.DEFAULT, android.R.style.TextAppearance_DeviceDefault);
        tabStrip.setIndicatorColor(accentColor);
        tabStrip.setIndicatorHeight((int) AppUtils.dpToPx(5, this));
        if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
            tabStrip.setTextColor(ContextCompat.getColor(this, ColorRes.tab_text_light));
            tabStrip.setUnderlineColor(ContextCompat.getColor(this, ColorRes.tab_underline_light));
        }
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setTabBackground(DrawableRes.tab_background);
        tabStrip.setViewPager(viewPager);

        // Only page selection is handled; the scroll callbacks are left empty.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int position) {
            }
            @Override
            public void onPageSelected(int position) {
                // Any active selection on any page is dropped so the selection bar does not carry
                // over to the new page.
                if (contactsAdapter != null && contactsAdapter.isSelectionActive()) {
                    contactsAdapter.clearSelection();
                }
                if (messagesAdapter != null && messagesAdapter.isSelectionActive()) {
                    messagesAdapter.clearSelection();
                }
                if (numbersAdapter != null && numbersAdapter.isSelectionActive()) {
                    numbersAdapter.clearSelection();
                }
                // Ending a search here also marks every page unloaded, so the pages built with the
                // filter are rebuilt when next visited.
                if (searchMode) {
                    resetSearch();
                    contactsLoaded = messagesLoaded = numbersLoaded = false;
                }
                // Builds the newly selected page only if it has not been loaded yet; a page
                // visited before keeps its existing adapter.
                if (tabKeys.get(position) == contactsContainer) {
                    if (!contactsLoaded) {
                        setupContactsList();
                        contactsLoaded = true;
                    }
                } else if (tabKeys.get(position) == messagesContainer) {
                    if (!messagesLoaded) {
                        setupMessagesList();
                        messagesLoaded = true;
                    }
                } else if (tabKeys.get(position) == numbersTab) {
                    if (!numbersLoaded) {
                        setupNumbersList();
                        numbersLoaded = true;
                    }
                    // Showing the log page cancels notification id 3456346 on this app's
                    // NotificationManager.
                    notificationManager.cancel(3456346);
                }
            }
        });
    }
    /**
     * Unlike the page-change listener, rebuilds the current page's adapter whatever its loaded
     * flag says; used after the search box is closed.
     */
    private void loadCurrentTab() {
        int position = viewPager.getCurrentItem();
        if (tabKeys.get(position) == contactsContainer) {
            setupContactsList();
            contactsLoaded = true;
        } else if (tabKeys.get(position) == messagesContainer) {
            setupMessagesList();
            messagesLoaded = true;
        } else if (tabKeys.get(position) == numbersTab) {
            setupNumbersList();
            numbersLoaded = true;
        }
    }
    /**
     * Stores the text, or null to clear it, in all three queries, then reloads only the current
     * page; other pages see the text when they are next rebuilt.
     */
    private void applySearchQuery(String queryText) {
        folderQuery.searchText = queryText;
        termQuery.text = queryText;
        logQuery.searchText = queryText;
        int position = viewPager.getCurrentItem();
        if (tabKeys.get(position) == contactsContainer) {
            // Contacts and terms adapters are built the first time their tab is shown, so they can
            // still be null here while a page change is in progress.
            if (contactsAdapter != null) {
                contactsAdapter.setSingleChoice(true);
                Collection items = ContactDao.getInstance().query(folderQuery);
                contactsAdapter.setItems(items);
            }
        } else if (tabKeys.get(position) == messagesContainer) {
            if (messagesAdapter != null) {
                messagesAdapter.setSingleChoice(true);
                Collection items = TermDao.getInstance().query(termQuery);
                messagesAdapter.setItems(items);
            }
        } else if (tabKeys.get(position) == numbersTab) {
            // The log adapter can be null until the log page has been built once.
            if (numbersAdapter != null) {
                numbersAdapter.setSingleChoice(true);
                Collection items = LogDao.getInstance().query(logQuery);
                numbersAdapter.setItems(items);
            }
        }
    }
    /**
     * The hint and the search button appear and disappear together as the idle search entry point.
     */
    private void showSearchHint() {
        searchHint.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
    }
    private void showSearchBox() {
        headerView.setVisibility(View.GONE);
        searchCloseButton.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        // Make sure the keyboard shows
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A synthetic down and up touch at (0, 0) is sent to the input after 250 ms, a tap
                // that lets the EditText bring up the keyboard once it is visible and focused.
                searchInput.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                searchInput.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
                // Moves the cursor to the end of any text already typed.
                searchInput.setSelection(searchInput.getText().toString().length());
            }
        }, 250);
    }
    /**
     * Swaps whichever search element is showing, the open box in search mode or the hint
     * otherwise, for the selected-count view and the options bar. Nothing in this class calls it.
     */
    public void showSearchMode() {
        if (searchMode) {
            hideSearchBox();
        } else {
            hideSearchHint();
        }
        selectedCountView.setVisibility(View.VISIBLE);
        optionsBar.setVisibility(View.VISIBLE);
    }
    /**
     * Reverses showSearchMode: hides the count, all four option buttons and the options bar, then
     * shows the search box or the hint depending on searchMode.
     */
    public void showMainHeader() {
        selectedCountView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        sendSmsButton.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        optionsBar.setVisibility(View.GONE);
        if (searchMode) {
            showSearchBox();
        } else {
            showSearchHint();
        }
    }

    /**
     * Looks up every view this activity uses; onCreate calls it right after setContentView, before
     * any field below is read.
     */
    @Override
    void setupViews() {
        headerView = (ViewGroup) findViewById(IdRes.header);
        searchHint = (TextView) findViewById(IdRes.search_hint);
        searchButton = findViewById(IdRes.search_button);
        searchInput = (EditText) findViewById(IdRes.search_input);
        searchCloseButton = (View) findViewById(IdRes.search_close);
        selectedCountView = (TextView) findViewById(IdRes.selected_count);

        actionButton = findViewById(IdRes.action_button);
        sendSmsButton = findViewById(IdRes.send_sms_button);
        callButton = findViewById(IdRes.call_button);
        editButton = findViewById(IdRes.edit_button);
        optionsBar = findViewById(IdRes.options_bar);

        tabStrip = (PagerSlidingTabStrip) findViewById(IdRes.tabs);
        viewPager = (ViewPager) findViewById(IdRes.view_pager);
        contactsContainer = (RelativeLayout) findViewById(IdRes.contacts_container);
        contactsList = (RecyclerView) findViewById(IdRes.contacts_list);
        addButton = findViewById(IdRes.add_button);
        // Each icon is the first child of its button, so the add, pick and clear buttons must be
        // ViewGroups or these casts fail.
        addIcon = (ImageView) ((ViewGroup) addButton).getChildAt(0);
        messagesContainer = (RelativeLayout) findViewById(IdRes.messages_container);
        messagesList = (RecyclerView) findViewById(IdRes.messages_list);
        pickButton = findViewById(IdRes.pick_button);
        pickIcon = (ImageView) ((ViewGroup) pickButton).getChildAt(0);
        numbersContainer = (RelativeLayout) findViewById(IdRes.numbers_container);
        numbersTab = (RelativeLayout) findViewById(IdRes.numbers_tab);
        numbersList = (RecyclerView) findViewById(IdRes.numbers_list);
        clearButton = findViewById(IdRes.clear_button);
        clearIcon = (ImageView) ((ViewGroup) clearButton).getChildAt(0);
        // adContainer is declared outside this class; it is mirrored in onCreate for right-to-left
        // layouts.
        adContainer = (ViewGroup) findViewById(IdRes.ad_container);
        rootView = getWindow().getDecorView().getRootView();
    }
    public void updateContactsEmptyState() {
        // Reloads the contacts adapter from ContactDao with folderQuery, then shows either the
        // list or the empty message.
        Collection contacts = ContactDao.getInstance().query(folderQuery);
        contactsAdapter.setItems(contacts);
        // The empty message appears only when nothing matched and no search is active, so an empty
        // search result leaves an empty list rather than the message.
        if (contacts.isEmpty() && !searchMode) {
            if (contactsEmptyView != null) {
                contactsEmptyView.setVisibility(View.VISIBLE);
            } else {
                // The empty-message view is made once and reused; later calls only toggle its
                // visibility.
                contactsEmptyView = new MyTextView(this);
                contactsEmptyView.setText(StringRes.no_blocked_contacts);
                contactsList.setVisibility(View.GONE);
                contactsEmptyView.setTextSize(18);
                if (typeface != null)
                    contactsEmptyView.setTypeface(typeface);
                // Stays -1 (opaque white as an ARGB int) when the theme mode is neither DARK nor
                // LIGHT.
                int color = -1;
                if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
                    color = getResources().getColor(ColorRes.hint_dark);
                } else if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
                    color = getResources().getColor(ColorRes.hint_light);
                }
                contactsEmptyView.setTextColor(color);
                contactsContainer.addView(contactsEmptyView);
                // The cast works because addView without explicit params gives the child
                // RelativeLayout.LayoutParams, so centring and margins are set after the view is
                // added.
                LayoutParams p = (LayoutParams) contactsEmptyView.getLayoutParams();
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                int margin = getResources().getDimensionPixelSize(DimenRes.empty_text_margin);
                p.setMargins(margin, 0, margin, 0);
                contactsEmptyView.setGravity(Gravity.CENTER);
                // Mirrored on the Y axis for right-to-left layouts, as the lists are in onCreate.
                if (AppUtils.isRtl()) {
                    contactsEmptyView.setRotationY(180f);
                }
            }
        } else {
            contactsList.setVisibility(View.VISIBLE);
            if (contactsEmptyView != null)
                contactsEmptyView.setVisibility(View.GONE);
        }
    }
    /**
     * Same flow as updateContactsEmptyState, but for terms from TermDao under termQuery, which
     * sorts by date, and with a plain TextView as the empty message.
     */
    public void updateMessagesEmptyState() {
        Collection list = TermDao.getInstance().query(termQuery);
        messagesAdapter.setItems(list);
        if (list.isEmpty() && !searchMode) {
            if (messagesEmptyView != null) {
                messagesEmptyView.setVisibility(View.VISIBLE);
            } else {
                messagesEmptyView = new TextView(this);
                messagesEmptyView.setText(StringRes.no_blocked_terms);
                messagesList.setVisibility(View.GONE);
                messagesEmptyView.setTextSize(18);
                if (typeface != null)
                    messagesEmptyView.setTypeface(typeface);
                int color = -1;
                if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
                    color = getResources().getColor(ColorRes.hint_dark);
                } else if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
                    color = getResources().getColor(ColorRes.hint_light);
                }
                messagesEmptyView.setTextColor(color);
                messagesContainer.addView(messagesEmptyView);
                LayoutParams p = (LayoutParams) messagesEmptyView.getLayoutParams();
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                int margin = getResources().getDimensionPixelSize(DimenRes.empty_text_margin);
                p.setMargins(margin, 0, margin, 0);
                messagesEmptyView.setGravity(Gravity.CENTER);
                if (AppUtils.isRtl()) {
                    messagesEmptyView.setRotationY(180f);
                }
            }
        } else {
            messagesList.setVisibility(View.VISIBLE);
            if (messagesEmptyView != null)
                messagesEmptyView.setVisibility(View.GONE);
        }
    }
    /**
     * Unlike the other two pages, builds a brand-new BlockedMessageAdapter each call, so the
     * previous adapter and any selection in it are replaced. The empty message goes into
     * numbersContainer, while the page key is numbersTab.
     */
    public void updateNumbersEmptyState() {
        Collection list = LogDao.getInstance().query(logQuery);
        numbersAdapter = new BlockedMessageAdapter(list, (Boolean) tabLoaded.get(numbersTab), this);
        numbersList.setAdapter(numbersAdapter);
        if (list.isEmpty() && !searchMode) {
            if (numbersEmptyView != null) {
                numbersEmptyView.setVisibility(View.VISIBLE);
            } else {
                numbersEmptyView = new MyTextView(this);
                numbersEmptyView.setText(StringRes.no_blocked_messages);
                numbersList.setVisibility(View.GONE);
                numbersEmptyView.setTextSize(18);
                if (typeface != null)
                    numbersEmptyView.setTypeface(typeface);
                int color = -1;
                if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
                    color = getResources().getColor(ColorRes.hint_dark);
                } else if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
                    color = getResources().getColor(ColorRes.hint_light);
                }
                numbersEmptyView.setTextColor(color);
                numbersContainer.addView(numbersEmptyView);
                LayoutParams p = (LayoutParams) numbersEmptyView.getLayoutParams();
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                int margin = getResources().getDimensionPixelSize(DimenRes.empty_text_margin);
                p.setMargins(margin, 0, margin, 0);
                numbersEmptyView.setGravity(Gravity.CENTER);
                if (AppUtils.isRtl()) {
                    numbersEmptyView.setRotationY(180f);
                }
            }
        } else {
            numbersList.setVisibility(View.VISIBLE);
            if (numbersEmptyView != null)
                numbersEmptyView.setVisibility(View.GONE);
        }
    }
    /**
     * Decides which option buttons appear in the selection bar. One slot stays reserved, so
     * SEND_SMS is dropped first and then CALL until the rest fit. The caller's collection is
     * changed in place. Example: tabWidth 3 with EDIT, CALL, SEND_SMS and DELETE gives 4+1>3, so
     * SEND_SMS goes; then 3+1>3, so CALL goes; EDIT and DELETE stay.
     */
    public void updateOptionVisibility(Collection items) {
        // Computed lazily so the count view has its measured width by the time a selection is
        // shown.
        if (tabWidth == null) {
            computeTabWidth();
        }
        if (items.size() + 1 > tabWidth) {
            items.remove(ContactField.SEND_SMS);
        }
        if (items.size() + 1 > tabWidth) {
            items.remove(ContactField.CALL);
        }
        // All four buttons are hidden first, so only those still in the collection end up visible;
        // values other than the four known fields are ignored.
        editButton.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        sendSmsButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        for (Object item : items) {
            if (item == ContactField.EDIT) {
                editButton.setVisibility(View.VISIBLE);
            } else if (item == ContactField.CALL) {
                callButton.setVisibility(View.VISIBLE);
            } else if (item == ContactField.SEND_SMS) {
                sendSmsButton.setVisibility(View.VISIBLE);
            } else if (item == ContactField.DELETE) {
                actionButton.setVisibility(View.VISIBLE);
            }
        }
    }
    public void setSelectedCount(int count) {
        // The count is joined to a decoded suffix before display.
        selectedCountView.setText(count + StringDecoder.decode(-23865854601892L));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 454577456 is used by all three entries of the add menu, so a successful
        // return from any of them reloads the contacts page.
        if (requestCode == 454577456 && resultCode == Activity.RESULT_OK) {
            updateContactsEmptyState();
        }
        // A successful result with code 34467566 rebuilds the log page adapter.
        if (requestCode == 34467566 && resultCode == Activity.RESULT_OK) {
            updateNumbersEmptyState();
        }
    }
    @Override
    public void onBackPressed() {
        if (contactsAdapter != null && contactsAdapter.isSelectionActive()) {
            contactsAdapter.clearSelection();
        } else if (messagesAdapter != null && messagesAdapter.isSelectionActive()) {
            messagesAdapter.clearSelection();
        } else if (numbersAdapter != null && numbersAdapter.isSelectionActive()) {
            numbersAdapter.clearSelection();
        } else if (searchMode) {
            resetSearch();
        } else {
            showInterstitialOrFinish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_blocklist);
        setupViews();
        // Set before tabLoaded is filled; every page's adapter receives this value.
        defaultTabLoaded = true;
        tabLoaded = new HashMap<>();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(-23728415648420L));
        folderQuery = new FolderQuery();
        // Contacts and log queries are limited by their enabled flag; the term query sorts by
        // date.
        folderQuery.enabled = true;
        termQuery = new TermQuery();
        termQuery.sortByDate = true;
        logQuery = new LogQuery();
        logQuery.enabled = true;

        // In debug builds the header's first child, expected to be an ImageView, gets a different
        // icon.
        if (AdsState.isDebug()) {
            ((ImageView) headerView.getChildAt(0)).setImageResource(DrawableRes.header_icon);
        }

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        contactsList.setLayoutManager(layoutManager1);
        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration1.setDrawable(MessageUtils.createDefaultDrawable());
        contactsList.addItemDecoration(dividerItemDecoration1);
        // Each list passes its scroll state to its adapter's setLimit; the null check covers
        // scrolling before the page's adapter exists.
        contactsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                if (contactsAdapter != null)
                    contactsAdapter.setLimit(scrollState);
            }
        });
        // Right-to-left layouts mirror each list on the Y axis.
        if (AppUtils.isRtl()) {
            contactsList.setRotationY(180f);
        }

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        messagesList.setLayoutManager(layoutManager2);
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration2.setDrawable(MessageUtils.createDefaultDrawable());
        messagesList.addItemDecoration(dividerItemDecoration2);
        messagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                if (messagesAdapter != null)
                    messagesAdapter.setLimit(scrollState);
            }
        });
        if (AppUtils.isRtl()) {
            messagesList.setRotationY(180f);
        }

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        numbersList.setLayoutManager(layoutManager3);
        DividerItemDecoration dividerItemDecoration3 = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration3.setDrawable(MessageUtils.createDefaultDrawable());
        numbersList.addItemDecoration(dividerItemDecoration3);
        numbersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                if (numbersAdapter != null)
                    numbersAdapter.setLimit(scrollState);
            }
        });
        if (AppUtils.isRtl()) {
            numbersList.setRotationY(180f);
            // The ad container is mirrored together with the log list.
            adContainer.setRotationY(180f);
        }

        // Add a search icon to the search input box
        Bitmap bitmap = AppUtils.decodeBitmap(DrawableRes.search_icon);
        // The icon is scaled to 40% of the search bar height, e.g. a 120 px bar gives a 48 px
        // square icon.
        int size = (int) (getResources().getDimensionPixelSize(DimenRes.search_bar_height) * 0.4);
        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Drawable mSearchIcon = new BitmapDrawable(getResources(), bitmap);
        if (AppUtils.isRtl()) {
            // The icon sits at the end side of the text: right in right-to-left layouts, left
            // otherwise.
            searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mSearchIcon, null);
        } else {
            searchInput.setCompoundDrawablesWithIntrinsicBounds(mSearchIcon, null, null, null);
        }

        // When the current scheme is in getLightSchemes, the dark hint and text colours are
        // used; otherwise the light ones.
        if (AdsState.getLightSchemes().contains(AdsState.getColorScheme())) {
            int color = getResources().getColor(ColorRes.hint_dark);
            searchInput.setHintTextColor(color);
            searchInput.setTextColor(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.text_dark));
            mSearchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            int color = getResources().getColor(ColorRes.hint_light);
            searchInput.setHintTextColor(color);
            searchInput.setTextColor(ContextCompat.getColor(AdsState.getAppContext(), ColorRes.text_light));
            mSearchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        // The three action buttons get their tinted backgrounds before their icons are coloured
        // below.
        tintIcons(addButton);
        tintIcons(pickButton);
        tintIcons(clearButton);
        // Must be set before setupTabs, which uses it for the tab indicator.
        accentColor = AdsState.getColorScheme().getPrimaryColor();
        // Icon colour follows the same light-scheme test as the search text: dark text colour for
        // light schemes, light text colour otherwise.
        int color = AdsState.getLightSchemes().contains(AdsState.getColorScheme()) ?
                ContextCompat.getColor(AdsState.getAppContext(), ColorRes.text_dark) :
                ContextCompat.getColor(AdsState.getAppContext(), ColorRes.text_light);
        addIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        pickIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        clearIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // setupTabs runs after all styling above and before tabLoaded is filled and a page is
        // chosen below.
        handler2 = new Handler();
        setupTabs();

        // A boolean intent extra opens the log page. The tabLoaded entries are filled before
        // setCurrentItem because a page change runs onPageSelected, whose setup methods read them.
        // The log page is at index 1 or 2 while the pager starts at 0, so that listener builds it.
        if (getIntent().getBooleanExtra(StringDecoder.decode(-23784250223268L), false)) {
            tabLoaded.put(contactsContainer, defaultTabLoaded);
            tabLoaded.put(messagesContainer, defaultTabLoaded);
            tabLoaded.put(numbersTab, defaultTabLoaded);
            viewPager.setCurrentItem(tabKeys.indexOf(numbersTab));
        } else {
            tabLoaded.put(contactsContainer, defaultTabLoaded);
            tabLoaded.put(messagesContainer, defaultTabLoaded);
            tabLoaded.put(numbersTab, defaultTabLoaded);
            // Contacts is index 0, the pager's start, so no page change fires and the contacts
            // list is built directly.
            viewPager.setCurrentItem(tabKeys.indexOf(contactsContainer));
            setupContactsList();
            contactsLoaded = true;
        }

        // The chosen entry is found by comparing its label with these strings, so the labels must
        // stay distinct; the descriptions list is built alongside.
        menuItems = new ArrayList<>();
        menuItems.add(getString(StringRes.from_recent_messages));
        menuItems.add(getString(StringRes.from_contacts));
        menuItems.add(getString(StringRes.more_options));
        menuDescriptions = new ArrayList<>();
        menuDescriptions.add(getString(StringRes.from_recent_messages_summary));
        menuDescriptions.add(getString(StringRes.from_contacts_summary));
        menuDescriptions.add(getString(StringRes.more_options_summary));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsAdapter != null && contactsAdapter.isSelectionActive()) {
                    contactsAdapter.clearSelection();
                }
                if (searchMode) {
                    resetSearch();
                }
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // The activity start is wrapped in an Action passed to
                        // BaseActivity.postAction rather than run directly in the dialog callback.
                        BaseActivity.postAction(new Action() {
                            @Override
                            public void run() {
                                if (menuItems.get(which).equals(getString(StringRes.from_recent_messages))) {
                                    Intent i = new Intent(BlocklistActivity.this, RecentMessagesActivity.class);
                                    i.putExtra(StringDecoder.decode(-21155730238116L), SelectionMode.BLOCK.value());
                                    // Every branch uses request code 454577456, which
                                    // onActivityResult answers by reloading the contacts page.
                                    startActivityForResult(i, 454577456);
                                } else if (menuItems.get(which).equals(getString(StringRes.from_contacts))) {
                                    Intent i = new Intent(BlocklistActivity.this, ContactsActivity.class);
                                    i.putExtra(StringDecoder.decode(-21177205074596L), SelectionMode.BLOCK.value());
                                    startActivityForResult(i, 454577456);
                                } else if (menuItems.get(which).equals(getString(StringRes.more_options))) {
                                    Intent i1 = new Intent(BlocklistActivity.this, MoreOptionsActivity.class);
                                    startActivityForResult(i1, 454577456);
                                }
                            }
                        });
                    }
                };
                new ChoiceDialog(menuItems, clickListener, getString(StringRes.add_to_blocklist), BlocklistActivity.this).show();
            }
        });
        // Clears the terms selection and any search before opening the picker, so the refreshed
        // term list is unfiltered.
        pickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messagesAdapter != null && messagesAdapter.isSelectionActive()) {
                    messagesAdapter.clearSelection();
                }
                if (searchMode) {
                    resetSearch();
                }
                ObjectConsumer callback = new ObjectConsumer() {
                    @Override
                    public void accept(Object t) {
                        // The accepted object is cast to Reminder, so any other type throws
                        // ClassCastException; the term itself is unused and the terms list is
                        // simply reloaded.
                        onContactSelected((Reminder) t);
                    }
                    public void onContactSelected(Reminder term) {
                        updateMessagesEmptyState();
                    }
                };
                new ContactPickerDialog(BlocklistActivity.this, callback);
            }
        });
        // After confirmation, clears the log selection and search, empties the whole LogDao table
        // and clears the log adapter's items.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Action action = new Action() {
                    @Override
                    public void run() {
                        if (numbersAdapter != null && numbersAdapter.isSelectionActive()) {
                            numbersAdapter.clearSelection();
                        }
                        if (searchMode) {
                            resetSearch();
                        }
                        LogDao.getInstance().clearTable();
                        numbersAdapter.clearItems();
                        showMessage(StringRes.blocked_messages_cleared);
                    }
                };
                AppUtils.showConfirmDialog(StringRes.clear_blocked_messages, StringRes.clear_blocked_messages_confirm, action, BlocklistActivity.this);
            }
        });
        // When the boolean extra is set, rebuilds the log page even if another page is showing,
        // but cancels notification 3456346 only when the log page is current.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(StringDecoder.decode(-23711235779236L), false)) {
                    updateNumbersEmptyState();
                    if (tabKeys.get(viewPager.getCurrentItem()) == numbersTab) {
                        notificationManager.cancel(3456346);
                    }
                }
            }
        };

        // Entering search only switches the header; no query runs until text is typed.
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMode = true;
                hideSearchHint();
                showSearchBox();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Ignores changes made while the input lacks focus, such as the reset in
                // resetSearch; typed text is trimmed before it is applied.
                if (!searchInput.hasFocus()) return;
                String query = searchInput.getText().toString().trim();
                applySearchQuery(query);
            }
        });
        searchCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetSearch already reloads the current page's items; loadCurrentTab then
                // rebuilds its adapter as well.
                resetSearch();
                loadCurrentTab();
            }
        });
        // Tapping the header clears the first active selection found; with none, it finishes
        // directly, without the interstitial path that back uses.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsAdapter != null && contactsAdapter.isSelectionActive()) {
                    contactsAdapter.clearSelection();
                } else if (messagesAdapter != null && messagesAdapter.isSelectionActive()) {
                    messagesAdapter.clearSelection();
                } else if (numbersAdapter != null && numbersAdapter.isSelectionActive()) {
                    numbersAdapter.clearSelection();
                } else {
                    finish();
                }
            }
        });
        // Routes to showDetails on the current page's adapter.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewPager.getCurrentItem();
                if (tabKeys.get(position) == contactsContainer) {
                    contactsAdapter.showDetails();
                } else if (tabKeys.get(position) == messagesContainer) {
                    messagesAdapter.showDetails();
                } else if (tabKeys.get(position) == numbersTab) {
                    numbersAdapter.showDetails();
                }
            }
        });
        // Only the contacts and log pages handle send-SMS and call; on the terms page these
        // buttons do nothing.
        sendSmsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewPager.getCurrentItem();
                if (tabKeys.get(position) == contactsContainer) {
                    contactsAdapter.sendSms();
                } else if (tabKeys.get(position) == numbersTab) {
                    numbersAdapter.sendSms();
                }
            }
        });
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewPager.getCurrentItem();
                if (tabKeys.get(position) == contactsContainer) {
                    contactsAdapter.call();
                } else if (tabKeys.get(position) == numbersTab) {
                    numbersAdapter.call();
                }
            }
        });
        // Edit acts on the contacts and terms pages; the log page branch is empty.
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewPager.getCurrentItem();
                if (tabKeys.get(position) == contactsContainer) {
                    contactsAdapter.edit();
                } else if (tabKeys.get(position) == messagesContainer) {
                    messagesAdapter.edit();
                } else if (tabKeys.get(position) == numbersTab) {
                }
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is unregistered here and registered again in onResume, so it is active only
        // while the activity is in the foreground.
        MessageUtils.loadSplitters();
        unregisterReceiver(refreshReceiver);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The filter's action is this class's fully qualified name, so a broadcast must carry that
        // action to reach the receiver.
        AppUtils.registerReceiver(refreshReceiver, new IntentFilter(BlocklistActivity.class.getName()), this);
    }
}
