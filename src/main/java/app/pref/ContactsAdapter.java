package app.pref;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.util.AppUtils;
import app.util.MessageUtils;
import app.db.entity.MediaItem;
import app.store.EntryDao;
import ads2.AdsState;
import strings.StringDecoder;
import theme.ColorScheme;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.messenger.activity.ContactsSelectionActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Checkable list of MediaItem rows for ContactsSelectionActivity. Every accepted check change
 * refreshes the activity's selected count.
 */
public class ContactsAdapter extends BaseListAdapter {
        private ContactsSelectionActivity activity;
        Drawable placeholderIcon;
        ColorScheme theme4;
        int tintColor;
        private volatile int prefetchedUpTo = -1;
        boolean updatingChecked;
        private Map selectionMap;

        public ContactsAdapter(ContactsSelectionActivity activity, Collection c) {
            super(c, LayoutRes.contact_check_item, activity);
            this.activity = activity;
            items = new ArrayList<>(c);
            placeholderIcon = activity.getResources().getDrawable(DrawableRes.contact_placeholder);
            // When a pending scheme is set, it wins over the current one for the colors.
            theme4 = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
            int color = MessageUtils.getAccentColor(theme4);
            placeholderIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            tintColor = MessageUtils.getTintColor(color, theme4);
            selectionMap = new HashMap<MediaItem, Boolean>();
        }


        /**
         * Returns every entry marked true, in HashMap order. Unchecked entries stay in the map as
         * false and are skipped.
         */
        public Collection getSelectedItems() {
            Collection result = new ArrayList();
            Iterator iterator = selectionMap.keySet().iterator();
            while (iterator.hasNext()) {
                MediaItem item = (MediaItem) iterator.next();
                if (selectionMap.get(item) == null) {
                    continue;
                }
                if ((boolean) selectionMap.get(item)) {
                    result.add(item);
                }
            }
            return result;
        }

    /**
     * Preselects rows by id. Each id becomes a new MediaItem with only its id set, so a bound row
     * finds its entry only through MediaItem's equals and hashCode. Later puts with an equal key
     * replace only the value, because HashMap keeps the first key. getSelectedItems therefore
     * returns these id-only objects. A null array leaves the selection unchanged.
     */
    public void setSelectedIds(long[] selectedIds) {
        if (selectedIds != null) {
            for (long id : selectedIds) {
                MediaItem item = new MediaItem();
                item.id = id;
                selectionMap.put(item, Boolean.TRUE);
            }
        }
    }

        @Override
        public int getItemViewType(final int position) {
            Object listItem = items.get(position);
            if (listItem == null) {
                // null entries use the base adapter's row
                return 345801289;
            }
            return 3466778;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            int what = getItemViewType(position);
            switch (what) {
                case 345801289:
                    break;
                case 3466778:
                    ContactsAdapter.ContactViewHolder contactHolder = (ContactsAdapter.ContactViewHolder) holder;
                    final CheckBox checkBox = contactHolder.checkBox;
                    final ImageView avatar = contactHolder.avatar;
                    final TextView titleView = contactHolder.titleView;
                    TextView subtitleView = contactHolder.subtitleView;
                    final TextView detailView = contactHolder.detailView;

                    // load item details ahead in the background
                    if (position > prefetchedUpTo - 6) {
                        int loadFrom = prefetchedUpTo + 1;
                        final int start = loadFrom;
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // load the next 18 items after the last prefetch
                                synchronized (ContactsAdapter.this) {
                                    MessageUtils.markRowsLoaded(start, items, 18);
                                    prefetchedUpTo = Math.max(prefetchedUpTo, start + 17);
                                }
                            }
                        };
                        Executor exec = MessageUtils.getExecutor();
                        exec.execute(r);
                    }

                    // A row that is not yet enabled is filled on this thread, together with the
                    // next 8 rows. Row 40 loads rows 40..48 and sets the mark to 48.
                    synchronized (this) {
                        if (!((MediaItem) items.get(position)).enabled) {
                            MessageUtils.markRowsLoaded(position, items, 9);
                            prefetchedUpTo = Math.max(prefetchedUpTo, position + 8);
                        }
                    }


                    // create immutable fields to use final attributes when callback runs
                    final MediaItem item = (MediaItem) items.get(position);
                    Boolean selectedValue = (Boolean) selectionMap.get(item);
                    // A row with no map entry starts unchecked.
                    boolean containsKey = selectedValue != null ? selectedValue.booleanValue() : false;

                    // this assignment triggers  a checker changing callback that updates the selection map
                    updatingChecked = true;
                    checkBox.setChecked(containsKey);
                    updatingChecked = false;

                    // An entry without an id is shown with the placeholder avatar, two fixed texts
                    // and item.title as detail.
                    if (item.id == null) {
                        avatar.setImageDrawable(placeholderIcon);
                        titleView.setText(StringDecoder.decode(-80082681539236L));
                        titleView.setVisibility(View.VISIBLE);
                        subtitleView.setText(StringDecoder.decode(-80091271473828L));
                        detailView.setText(item.title);
                    }
                    else {
                        byte[] bytes = item.data;
                        if (bytes != null) {
                            if (item.thumbnail == null) {
                                item.thumbnail = AppUtils.toBitmap(AppUtils.decodeForView(bytes, avatar));
                            }
                            avatar.setImageBitmap(item.thumbnail);
                            titleView.setVisibility(View.INVISIBLE);
                        } else {
                            avatar.setImageDrawable(placeholderIcon);
                            titleView.setText(MessageUtils.getInitial(item));
                            titleView.setVisibility(View.VISIBLE);
                        }
                        subtitleView.setText(item.mimeType);
                        detailView.setText(item.title);
                    }
                    titleView.setTextColor(tintColor);

                    // dnt check until item is loaded
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                            // ignore callback when unloaded
                            if (!item.enabled) {
                                return;
                            }

                            // ignore callback when changing item value in code
                            if (!updatingChecked) {
                                selectionMap.put(item, isChecked);
                            }
                            // update selected count
                            activity.setSelectedCount(getSelectedItems().size());
                        }
                    });

                    // toggle the checkbox when the row is clicked
                    contactHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Unsaved entries are passed to EntryDao before the checkbox is
                            // toggled.
                            if (item.id == null) {
                                EntryDao.getInstance().insertRecord(item);
                            }
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    });

                    break;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                case 345801289:
                    return super.onCreateViewHolder(parent, viewType);
                case 3466778:
                    View v = inflater.inflate(LayoutRes.contact_check_item, parent, false);
                    ContactsAdapter.ContactViewHolder vh = new ContactsAdapter.ContactViewHolder(v);
                    return vh;
            }

            View v = inflater.inflate(itemLayout, parent, false);
            ListItemViewHolder vh = new ListItemViewHolder(v);
            MessageUtils.setPlaceholderTexts(vh);
            return vh;
        }



        /**
         * Holder for contact_check_item. All five ids must exist in that layout.
         */
        static class ContactViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            CheckBox checkBox;
            ImageView avatar;
            TextView titleView;
            TextView subtitleView;
            TextView detailView;

            public ContactViewHolder(View v) {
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
