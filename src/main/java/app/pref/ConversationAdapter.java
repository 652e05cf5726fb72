package app.pref;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.util.AppUtils;
import app.util.MessageUtils;
import app.db.entity.MediaItem;
import app.store.EntryDao;
import ads2.AdsState;
import callback.Action;
import strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.messenger.activity.ConversationActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * List adapter for conversation rows built from MediaItem entries. Clicking a row opens
 * ConversationActivity and passes along the draft text and attachments given to the constructor.
 */
public class ConversationAdapter extends BaseListAdapter {
    private Activity activity;
    Drawable placeholderIcon;
    int tintColor;
    private volatile int prefetchedUpTo = -1;

    private String draftText;
    private ArrayList attachments;

    public ConversationAdapter(Activity activity, Collection c, List list, String draftText, ArrayList attachments) {
        super(c, app.res.LayoutRes.contact_item, activity);
        this.activity = activity;
        // The adapter binds from its own copy of c, so later changes to c do not reach the rows.
        items = new ArrayList<>(c);
        placeholderIcon = activity.getResources().getDrawable(DrawableRes.contact_placeholder);
        int color = MessageUtils.getAccentColor(AdsState.getColorScheme());
        placeholderIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tintColor = MessageUtils.getTintColor(color, AdsState.getColorScheme());

        this.draftText = draftText;
        this.attachments = attachments;
    }

    @Override
    public int getItemViewType(final int position) {
        Object listItem = items.get(position);
        if (listItem == null) {
            // null entries use the base adapter's row
            return 345801289;
        }
        // Every non-null entry is treated as a MediaItem, and bind casts it without checking.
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
                ConversationAdapter.ConversationViewHolder conversationHolder = (ConversationAdapter.ConversationViewHolder) holder;
                final ImageView avatar = conversationHolder.avatar;
                final TextView initialsView = conversationHolder.initialsView;
                final TextView titleView = conversationHolder.titleView;
                TextView subtitleView = conversationHolder.subtitleView;

                // load item details ahead in the background
                if (position > prefetchedUpTo - 6) {
                    int loadFrom = prefetchedUpTo + 1;
                    // start is fixed when the task is created, not read when it runs.
                    final int start = loadFrom;
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // load the next 18 items after the last prefetch
                            synchronized (ConversationAdapter.this) {
                                MessageUtils.markRowsLoaded(start, items, 18);
                                prefetchedUpTo = Math.max(prefetchedUpTo, start + 17);
                            }
                        }
                    };
                    Executor exec = MessageUtils.getExecutor();
                    exec.execute(r);
                }

                // A row that is not yet enabled is filled on this thread, together with the next 8
                // rows. Binding row 40 loads rows 40..48 and moves the mark to 48.
                synchronized (this) {
                    if (!((MediaItem) items.get(position)).enabled) {
                        MessageUtils.markRowsLoaded(position, items, 9);
                        prefetchedUpTo = Math.max(prefetchedUpTo, position + 8);
                    }
                }


                MediaItem item = (MediaItem) items.get(position);

                // An entry without an id is shown as unsaved: placeholder avatar, fixed initials
                // text and the unsaved label, with item.title below.
                if (item.id == null) {
                    avatar.setImageDrawable(placeholderIcon);
                    initialsView.setText(StringDecoder.decode(-81573035190948L));
                    initialsView.setVisibility(View.VISIBLE);
                    titleView.setText(StringRes.unsaved_contact);
                    subtitleView.setText(item.title);
                }
                else {
                    byte[] bytes = item.data;
                    if (bytes != null) {
                        // The decoded bitmap is cached on the item, so rebinding the row does not
                        // decode item.data again.
                        if (item.thumbnail == null) {
                            item.thumbnail = AppUtils.toBitmap(AppUtils.decodeForView(bytes, avatar));
                        }
                        avatar.setImageBitmap(item.thumbnail);
                        // INVISIBLE rather than GONE keeps the initials view's space in the
                        // layout.
                        initialsView.setVisibility(View.INVISIBLE);
                    } else {
                        avatar.setImageDrawable(placeholderIcon);
                        initialsView.setText(MessageUtils.getInitial(item));
                        initialsView.setVisibility(View.VISIBLE);
                    }
                    titleView.setText(item.mimeType);
                    subtitleView.setText(item.title);
                }
                initialsView.setTextColor(tintColor);

                // open the conversation when the row is clicked
                conversationHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final Action r = new Action() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, ConversationActivity.class);
                                // Unsaved entries are passed to EntryDao before their id is read
                                // for the extra below.
                                if (item.id == null) {
                                    EntryDao.getInstance().insertRecord(item);
                                }
                                long id = item.id;
                                intent.putExtra(StringDecoder.decode(-78390464424612L), id);

                                intent.putExtra(StringDecoder.decode(-78411939261092L), true);
                                intent.putExtra(StringDecoder.decode(-78429119130276L), true);

                                // Draft text and attachments are added only when given, so for
                                // null the receiving activity gets no extra at all.
                                if (draftText != null) {
                                    intent.putExtra(StringDecoder.decode(-78454888934052L), draftText);
                                }
                                if (attachments != null) {
                                    intent.putExtra(StringDecoder.decode(-78566558083748L), attachments);
                                }

                                // setting code to identify this result
                                activity.startActivityForResult(intent, 7000000);
                            }
                        };
                        AppUtils.runAction(r);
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
                View v = inflater.inflate(LayoutRes.contact_item, parent, false);
                ConversationAdapter.ConversationViewHolder vh = new ConversationAdapter.ConversationViewHolder(v);
                return vh;
        }

        // Any other view type falls back to the base item layout with placeholder texts.
        View v = inflater.inflate(itemLayout, parent, false);
        ListItemViewHolder vh = new ListItemViewHolder(v);
        MessageUtils.setPlaceholderTexts(vh);
        return vh;
    }



    /**
     * Holder for contact_item. All four ids must exist in that layout, since the views are used
     * without null checks.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView avatar;
        TextView initialsView;
        TextView titleView;
        TextView subtitleView;

        public ConversationViewHolder(View v) {
            super(v);
            rootView = v;
            avatar = (ImageView) v.findViewById(IdRes.contact_avatar);
            initialsView = (TextView) v.findViewById(IdRes.contact_initials);
            titleView = (TextView) v.findViewById(IdRes.contact_name);
            subtitleView = (TextView) v.findViewById(IdRes.contact_detail);
        }
    }
}
