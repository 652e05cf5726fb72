package app.pref;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.util.AppUtils;
import app.util.MessageUtils;
import app.db.entity.MediaItem;
import app.message.ContactLoader;
import ads2.AdsState;
import model.ContactInfo;
import theme.ColorScheme;
import model.ListMode;
import model.SelectionMode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Checkable list of ContactInfo rows. The user's choices are kept in selectionMap. Rows whose key
 * is already among AdsState's blocked or allowed numbers are greyed out and cannot be toggled.
 */
public class SelectableChatAdapter extends BaseListAdapter {

    /**
     * White also means "not resolved yet". While the title color is still white, the first bind
     * takes both colors from the row layout. A theme color of exactly white is replaced the same
     * way.
     */
    int defaultTitleColor = Color.WHITE;
    int defaultSubtitleColor = Color.WHITE;

    int selectedTextColor = Color.WHITE;
    private Integer themeColor;

    Drawable placeholderIcon;
    int detailColor;
    private int accentColor;
    private Integer primaryColor;
    SelectionMode selectionMode;
    private int prefetchedUpTo = -1;
    // Guards prefetchedUpTo, prefetchRunning and the loading of item details on both threads.
    private final Object prefetchLock = new Object();
    private boolean prefetchRunning;
    boolean updatingChecked;
    private Map selectionMap;

    public SelectableChatAdapter(Context context, Collection c, SelectionMode selectionMode) {
        super(c, LayoutRes.contact_check_item, LayoutRes.contact_check_list, false, ListMode.CHECKABLE, context);
        configure(selectionMode, context);
    }

    /**
     * Only non-bitmap avatars, such as the placeholder, are tinted; decoded photos keep their
     * colors. This must run after the avatar drawable is set for the current item.
     */
    private void tintIcon(SelectableChatViewHolder holder) {

        ColorScheme theme4 = AdsState.getColorScheme();
        Drawable avatarImage = holder.avatar.getDrawable();
        int color = MessageUtils.getAccentColor(theme4);
        if (!(avatarImage instanceof BitmapDrawable)) {
            avatarImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The background must be a StateListDrawable with GradientDrawable children at indices 0, 1
     * and 3, or the casts fail. Index 2 keeps its color from the resource.
     */
    private void tintBackground(View rootView) {
        StateListDrawable d = (StateListDrawable) rootView.getBackground();

        GradientDrawable normalDrawable = (GradientDrawable) MessageUtils.getStateChild(d, 0);
        // mutate() gives this row its own drawable state, so setColor does not change other rows
        // built from the same resource.
        normalDrawable.mutate();
        GradientDrawable pressedDrawable = (GradientDrawable) MessageUtils.getStateChild(d, 1);
        pressedDrawable.mutate();
        GradientDrawable selectedDrawable = (GradientDrawable) MessageUtils.getStateChild(d, 3);
        selectedDrawable.mutate();

        normalDrawable.setColor(accentColor);
        pressedDrawable.setColor(accentColor);
        // primaryColor is read on the first bind, before this method is first called.
        selectedDrawable.setColor(primaryColor);
    }

    private void configure(SelectionMode selectionMode, Context context) {
        this.selectionMode = selectionMode;
        // A null result means no theme color, and the layout and resource colors are used instead.
        themeColor = MessageUtils.getSelectedSubscriptionId();

        if (themeColor != null) {
            defaultTitleColor = themeColor;
            defaultSubtitleColor = themeColor;

            // less saturated variant of the theme color
            float[] hsvComponents = AppUtils.toHsv(themeColor);
            // Only saturation is scaled, while hue and brightness stay the same. For example, a
            // saturation of 1.0 becomes 0.36.
            hsvComponents[1] *= .36f;
            selectedTextColor = Color.HSVToColor(hsvComponents);
        } else {
            selectedTextColor = context.getResources().getColor(ColorRes.disabled_text);
        }

        placeholderIcon = context.getResources().getDrawable(DrawableRes.contact_placeholder);
        selectionMap = new HashMap<ContactInfo, Boolean>();
        accentColor = MessageUtils.getHighlightColor(AdsState.getColorScheme());
        detailColor = MessageUtils.getTintColor(MessageUtils.getAccentColor(AdsState.getColorScheme()), AdsState.getColorScheme());
    }

    /**
     * Returns entries marked true whose detail is non-null. Unchecked entries stay in the map as
     * false and are skipped. The order follows the HashMap, not the list.
     */
    public Collection getSelectedItems() {
        Collection result = new ArrayList();
        Iterator iterator = selectionMap.keySet().iterator();
        while (iterator.hasNext()) {
            ContactInfo item = (ContactInfo) iterator.next();
            if (selectionMap.get(item) == null) {
                continue;
            }
            if ((boolean) selectionMap.get(item)) {
                if (item.value != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(final int position) {
        Object listItem = items.get(position);
        if (listItem == null) {
            // null entries use the base adapter's row
            return 345801289;
        }
        boolean isContact = items.get(position) instanceof ContactInfo;
        // Every non-null entry is bound as a ContactInfo row. Null entries get only the base
        // adapter's binding, because the switch below has no case for them.
        return 4365787;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int what = getItemViewType(position);
        switch (what) {
            case 4365787:
                SelectableChatAdapter.SelectableChatViewHolder chatHolder = (SelectableChatAdapter.SelectableChatViewHolder) holder;
                final CheckBox checkBox = chatHolder.checkBox;
                final ImageView avatar = chatHolder.avatar;
                final TextView titleView = chatHolder.titleView;
                final TextView subtitleView = chatHolder.subtitleView;
                final TextView detailView = chatHolder.detailView;

                if (primaryColor == null) {
                    // Taken from the first bound row and reused for the selected state of every
                    // row.
                    primaryColor = BaseListAdapter.getSelectedColor(chatHolder.rootView);
                }

                synchronized (prefetchLock) {
                    // load contact details ahead in the background
                    if (position > prefetchedUpTo - 6 && !prefetchRunning) {
                        prefetchRunning = true;
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                synchronized (prefetchLock) {
                                    try {
                                        // load the next 18 items after the last prefetch
                                        int start = prefetchedUpTo + 1;
                                        ContactLoader.fillContactDetails(start, items, 18);
                                        prefetchedUpTo = start + 17;
                                    } finally {
                                        prefetchRunning = false;
                                    }
                                }
                            }
                        };
                        Executor exec = MessageUtils.getExecutor();
                        exec.execute(r);
                    }

                    // A row that is not yet loaded is filled on this thread, together with the next 8
                    // rows. Row 40 fills rows 40..48 and moves the mark to 48.
                    if (!((ContactInfo) items.get(position)).detailsLoaded) {
                        ContactLoader.fillContactDetails(position, items, 9);
                        prefetchedUpTo = position + 8;
                    }
                }

                // create immutable fields to use final attributes when callback runs
                final ContactInfo item = (ContactInfo) items.get(position);
                String key = item.normalizedValue;
                boolean containsKey;
                // An explicit map entry, even false, overrides the caches. Without one, the row
                // starts checked only if its key is in the cache that matches selectionMode.
                Boolean selectedValue = (Boolean) selectionMap.get(item);
                if (selectedValue != null) {
                    containsKey = selectedValue.booleanValue();
                } else {
                    if (selectionMode.equals(SelectionMode.BANNER) &&
                            AdsState.getBlockedNumbers().containsKey(key)) {
                        containsKey = true;
                    } else if (selectionMode.equals(SelectionMode.INTERSTITIAL) &&
                            AdsState.getAllowedNumbers().containsKey(key)) {
                        containsKey = true;
                    } else {
                        containsKey = false;
                    }
                }

                // this assignment triggers  a checker changing callback that updates the selection map
                updatingChecked = true;
                // The listener still attached here is the one from this holder's previous bind and
                // holds the previous item. The flag keeps that item's map entry from being
                // overwritten.
                checkBox.setChecked(containsKey);
                updatingChecked = false;

                if (defaultTitleColor == Color.WHITE) {
                    defaultTitleColor = subtitleView.getTextColors().getDefaultColor();
                    defaultSubtitleColor = detailView.getTextColors().getDefaultColor();
                }

                byte[] bytes = item.blob;
                if (bytes != null) {
                    if (item.photo == null) {
                        item.photo = AppUtils.toBitmap(AppUtils.decodeForView(bytes, avatar));
                    }
                    avatar.setImageBitmap(item.photo);
                    titleView.setVisibility(View.INVISIBLE);
                } else {
                    avatar.setImageDrawable(placeholderIcon);
                    titleView.setVisibility(View.VISIBLE);
                    // A temporary MediaItem lets getInitial be reused: detail goes in as title and
                    // name as mimeType.
                    MediaItem genericItem = new MediaItem();
                    genericItem.title = item.value;
                    genericItem.mimeType = item.label;
                    titleView.setText(MessageUtils.getInitial(genericItem));
                }
                titleView.setTextColor(detailColor);
                subtitleView.setText(item.label);
                detailView.setText(item.value);

                // dnt check until contact info is loaded
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // dont capture checking while in loading state
                        if (!item.detailsLoaded) {
                            return;
                        }

                        // ignore callback when changing value in code
                        if (!updatingChecked) {
                            selectionMap.put(item, isChecked);
                        }
                    }
                });

                // toggle the checkbox when the row is clicked
                chatHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });

                tintIcon(chatHolder);

                // theme titles
                if (themeColor != null) {
                    titleView.setTextColor(themeColor);
                }
                tintBackground(chatHolder.rootView);

                // Locked rows are checked against both caches, whatever selectionMode is. Both
                // branches set every color and enabled flag, because recycled rows carry over the
                // previous state.
                if (AdsState.getBlockedNumbers().containsKey(key) || AdsState.getAllowedNumbers().containsKey(key)) {
                    subtitleView.setTextColor(selectedTextColor);
                    detailView.setTextColor(selectedTextColor);
                    checkBox.setEnabled(false);
                    chatHolder.rootView.setEnabled(false);

                } else {
                    subtitleView.setTextColor(defaultTitleColor);
                    detailView.setTextColor(defaultSubtitleColor);
                    checkBox.setEnabled(true);
                    chatHolder.rootView.setEnabled(true);
                }
                break;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 345801289:
                // The base holder must be a ListItemViewHolder. The time text gets the theme color
                // with saturation scaled by 0.618, so 0.5 becomes 0.309.
                ListItemViewHolder holder = (ListItemViewHolder) super.onCreateViewHolder(parent, viewType);
                if (themeColor != null) {
                    TextView titleText = holder.titleText;
                    TextView subtitleText = holder.subtitleText;
                    TextView timeText = holder.timeText;
                    titleText.setTextColor(themeColor);
                    subtitleText.setTextColor(themeColor);
                    float[] hsvComponents = AppUtils.toHsv(themeColor);
                    hsvComponents[1] *= .618f;
                    timeText.setTextColor(Color.HSVToColor(hsvComponents));
                }
                return holder;
            case 4365787:
                View v = inflater.inflate(LayoutRes.contact_check_item, parent, false);
                SelectableChatAdapter.SelectableChatViewHolder chatHolder = new SelectableChatAdapter.SelectableChatViewHolder(v);
                return chatHolder;
        }

        // Any other view type falls back to the base item layout with placeholder texts.
        View v = inflater.inflate(itemLayout, parent, false);
        ListItemViewHolder vh = new ListItemViewHolder(v);
        MessageUtils.setPlaceholderTexts(vh);
        return vh;
    }



    static class SelectableChatViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CheckBox checkBox;
        ImageView avatar;
        TextView titleView;
        TextView subtitleView;
        TextView detailView;

        public SelectableChatViewHolder(View v) {
            super(v);
            rootView = v;
            checkBox = (CheckBox) v.findViewById(IdRes.contact_checkbox);
            avatar = (ImageView) v.findViewById(IdRes.contact_avatar);
            titleView = (TextView) v.findViewById(IdRes.contact_initials);
            subtitleView = (TextView) v.findViewById(IdRes.contact_name);
            detailView = (TextView) v.findViewById(IdRes.contact_detail);
        }
    }
}
