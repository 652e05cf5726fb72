/*
 * Provides a RecyclerView adapter over a mutable list in which null entries are ad slot rows and
 * every other entry is a data row. The constructor copies the incoming collection. Only when ad
 * insertion is requested and a shared preference flag is on does it let MessageUtils add ad
 * entries and build a position index map. After that, each list mutation rebuilds the map and
 * calls notifyDataSetChanged. Binding an ad row fills it with a queued native ad or prefetches
 * one, and the first row left without an ad is remembered so clearPending can rebind it later.
 */
package app.pref;

import theme.ColorScheme;
import model.ListMode;
import model.ThemeMode;

import app.res.LayoutRes;

import strings.StringDecoder;

import app.util.MessageUtils;

import ads2.AdsState;

import co.caldeto.messenger.activity.BaseActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    static org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(StringDecoder.decode(-81465661008548L));
    ColorScheme fallbackTheme;
    /**
     * Position of the last bound ad row while limit is non-zero; reset to null when limit is 0.
     */
    Integer highlightPosition;
    boolean sortAscending;
    Context context;
    Map positionIndex;
    /**
     * The first ad row bound with no ad available; it stays set until clearPending runs, so later
     * empty rows do not replace it.
     */
    Integer pendingPosition;
    /**
     * Passed to bindNativeAd for each ad row; 0 unless setLimit changes it, and 0 also clears
     * highlightPosition.
     */
    int limit;
    protected List items;
    /**
     * Used only by the constructor, as the argument to insertAdSlots.
     */
    int sortMode;
    /**
     * True only when the constructor's sortAds is true and the preference flag is on; it gates
     * both ad entry insertion and upkeep of positionIndex.
     */
    boolean sortEnabled;
    Handler handler;
    ListMode colorScheme;
    ListItemViewHolder pendingHolder;
    public LayoutInflater inflater;
    /**
     * Holds the constructor's layoutId argument, while itemLayout holds its itemLayoutId argument
     * or the list mode's layout.
     */
    int itemLayoutId;
    int itemLayout;
    /**
     * Theme and typeface are read from AdsState once, at construction, and are not refreshed
     * afterwards.
     */
    ThemeMode theme = AdsState.getThemeMode();
    Typeface typeface = AdsState.getTypeface();
    /**
     * When true, ad rows never get a native ad bound, only a prefetch.
     */
    boolean singleChoice;

    /**
     * Passes item layout -1, ad insertion off and no list mode, so on this path sortEnabled is
     * false and no ad entries are added.
     */
    public BaseListAdapter(Collection items, int layoutId, Context ctx) {
        this(items, layoutId, -1, false, false, 0, null, ctx);
    }

    /**
     * Shorthand for child index 3; the result is 0 on any mismatch, never null.
     */
    public static Integer getSelectedColor(View view) {
        return getColorAt(view, 3);
    }

    /**
     * Reads the ColorDrawable child at index from a StateListDrawable background. It returns 0
     * when the background is another kind, has too few children or that child is not a
     * ColorDrawable. For index 3 the background needs at least four children, since the length
     * check is 4 >= 3 + 1.
     */
    public static Integer getColorAt(View rootView, int index) {
        if (!(rootView.getBackground() instanceof StateListDrawable)) {
            return 0;
        }
        Drawable[] drawables =
                ((DrawableContainer.DrawableContainerState)
                                ((StateListDrawable) rootView.getBackground()).getConstantState())
                        .getChildren();
        if (drawables.length < index + 1) {
            return 0;
        }
        Drawable drawable = drawables[index];
        if (!(drawable instanceof ColorDrawable)) {
            return 0;
        }
        return ((ColorDrawable) drawable).getColor();
    }

    public void removeItems(Collection toRemove) {
        // removeAll drops every element equal to one in toRemove, so duplicates are all removed.
        items.removeAll(toRemove);
        if (sortEnabled) {
            // positionIndex is built from the whole list, so it is rebuilt after each change while
            // sortEnabled is set.
            positionIndex = MessageUtils.buildIndexMap(items);
        }
        notifyDataSetChanged();
    }

    public void setLimit(int max) {
        limit = max;
    }

    public void setItems(Collection newItems) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // adapter.
        items = new ArrayList(newItems);
        if (sortEnabled) {
            // With sortAscending, insertAds is used as in the constructor; otherwise
            // addAdPlaceholders is used, which is not given sortMode.
            if (sortAscending) {
                MessageUtils.insertAds(items);
            } else {
                MessageUtils.addAdPlaceholders(items);
            }
            positionIndex = MessageUtils.buildIndexMap(items);
        }
        notifyDataSetChanged();
    }

    public void setSingleChoice(boolean win) {
        singleChoice = win;
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows above it are added or
        // removed.
        return (long) position;
    }

    // null items are ad slots (345801289), all others are data rows (23789294)
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 345801289;
        }
        return 23789294;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder adapterholder, int i) {
        if (getItemViewType(i) == 345801289) {
            ListItemViewHolder viewHolder = (ListItemViewHolder) adapterholder;
            // A native ad is bound only when the ad system is initialized, the queue for this list
            // mode is not empty and single-choice mode is off. Otherwise, if the system is
            // initialized, ads are prefetched for this row's view.
            if (BaseActivity.isInitialized()
                    && !((Queue) AdsState.getQueueByType().get(colorScheme)).isEmpty()
                    && !singleChoice) {
                MessageUtils.bindNativeAd(viewHolder, colorScheme, limit);
            } else if (BaseActivity.isInitialized()) {
                MessageUtils.prefetchAds(colorScheme, viewHolder.itemView);
            }
            if (limit != 0) {
                highlightPosition = i;
            } else {
                highlightPosition = null;
            }
            // Only the first row left without an ad is recorded; the null check keeps it until
            // clearPending runs.
            if ((!BaseActivity.isInitialized()
                            || ((Queue) AdsState.getQueueByType().get(colorScheme)).isEmpty())
                    && pendingPosition == null) {
                pendingPosition = i;
                pendingHolder = viewHolder;
            }
        }
        // Runs for every row type, not just ad rows.
        if (typeface != null && (adapterholder.itemView instanceof ViewGroup)) {
            BaseActivity.applyTypefaceRecursive((ViewGroup) adapterholder.itemView, typeface);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Only the ad type gets a holder here and other types yield null, so each subclass below
        // overrides this method.
        if (type == 345801289) {
            ListItemViewHolder viewHolder = createHeaderHolder(parent);
            MessageUtils.setPlaceholderTexts(viewHolder);
            return viewHolder;
        }
        return null;
    }

    public ListMode getColorScheme() {
        return colorScheme;
    }

    public void addItem(Object item) {
        items.add(item);
        if (sortEnabled) {
            positionIndex = MessageUtils.buildIndexMap(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        if (sortEnabled) {
            positionIndex = MessageUtils.buildIndexMap(items);
        }
        notifyDataSetChanged();
    }

    ListItemViewHolder createHeaderHolder(ViewGroup parent) {
        // The content row from itemLayout is nested inside the ad container, so one holder covers
        // both views.
        View adView =
                inflater.inflate(LayoutRes.ad_container, parent, false);
        View contentView = inflater.inflate(itemLayout, parent, false);
        ((ViewGroup) adView).addView(contentView);
        return new ListItemViewHolder(adView, itemLayout);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void clearPending() {
        // Rebinds the remembered row so it can try again for an ad, then forgets it; it does
        // nothing when no row is pending.
        final Integer position = pendingPosition;
        if (position == null) {
            return;
        }
        notifyItemChanged(position);
        pendingPosition = null;
        pendingHolder = null;
    }

    public void removeItem(Object toRemove) {
        // remove drops only the first equal element.
        items.remove(toRemove);
        if (sortEnabled) {
            positionIndex = MessageUtils.buildIndexMap(items);
        }
        notifyDataSetChanged();
    }

    public BaseListAdapter(
            Collection items,
            int layoutId,
            int itemLayoutId,
            boolean sortAds,
            ListMode listMode,
            Context ctx) {
        this(items, layoutId, itemLayoutId, sortAds, false, 0, listMode, ctx);
    }

    public BaseListAdapter(
            Collection items,
            int layoutId,
            int itemLayoutId,
            boolean sortAds,
            int mode,
            ListMode listMode,
            Context ctx) {
        this(items, layoutId, itemLayoutId, sortAds, false, mode, listMode, ctx);
    }

    /**
     * The other constructors all delegate here.
     */
    public BaseListAdapter(
            Collection items,
            int layoutId,
            int itemLayoutId,
            boolean sortAds,
            boolean reverseSort,
            int mode,
            ListMode listMode,
            Context ctx) {
        limit = 0;
        // A pending scheme takes precedence over the current one.
        fallbackTheme = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
        singleChoice = false;
        boolean enabled = true;
        this.items = new ArrayList(items);
        this.itemLayoutId = layoutId;
        // -1 means no explicit item layout: a given list mode supplies its layout, and without one
        // itemLayout stays -1.
        if (itemLayoutId == -1 && listMode != null) {
            itemLayoutId = listMode.getLayoutId();
        }
        this.itemLayout = itemLayoutId;
        context = ctx;
        // Ad insertion needs both the sortAds argument and a default shared preference flag, which
        // counts as false when absent.
        if (!sortAds) {
            enabled = false;
        } else if (!PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean(StringDecoder.decode(-81379761662628L), false)) {
            enabled = false;
        }
        sortEnabled = enabled;
        sortAscending = reverseSort;
        sortMode = mode;
        colorScheme = listMode;
        // sortAscending selects insertAds; otherwise insertAdSlots places slots according to
        // sortMode.
        if (sortEnabled) {
            if (sortAscending) {
                MessageUtils.insertAds(this.items);
            } else {
                MessageUtils.insertAdSlots(this.items, sortMode);
            }
            positionIndex = MessageUtils.buildIndexMap(this.items);
        }
        // Subclasses use this inflater for their own rows.
        inflater = (LayoutInflater) ctx.getSystemService(StringDecoder.decode(-81396941531812L));
        // new Handler() binds to the calling thread's Looper, so construction must happen on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }
}
