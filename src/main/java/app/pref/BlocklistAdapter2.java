/*
 * Shows blocklist entries as Reminder rows alongside the base class's ad slot rows. Entries can be
 * handled one at a time through a tap dialog, or several at once through a long-press selection
 * mode. Selected entries are kept in a map from entry to the row view showing it, and that map
 * drives both the row tint and the option bar in BlocklistActivity. The first long press starts
 * selection, each toggle retints the row and updates the count and options, and emptying the map
 * ends the mode. Deletions go to TermDao first and then to the adapter's list.
 */
package app.pref;

import model.ContactField;
import model.ListMode;
import model.ThemeMode;

import callback.Action;
import callback.ObjectConsumer;

import app.db.entity.Reminder;

import app.dialog.ChoiceDialog;
import app.dialog.EditEntryDialog;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.store.TermDao;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import co.caldeto.messenger.activity.BlocklistActivity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlocklistAdapter2 extends BaseListAdapter {
    /**
     * Holds the localized Edit and Remove labels in that order; the dialog's index picks a label
     * from this list.
     */
    List dialogOptions;
    /**
     * Keys are selected entries and values are the row views last bound to them; binding updates a
     * value when a recycled view now shows that entry.
     */
    private Map selectedItems = new HashMap();
    boolean selectionActive;
    BlocklistActivity activity;
    /**
     * Tint used for child 3 of a selected row's background; it also colors children 0 and 1 on
     * reset.
     */
    private int defaultColor = MessageUtils.getHighlightColor(AdsState.getColorScheme());
    /**
     * The unselected color of background child 3, captured from the first bound entry row.
     */
    private Integer highlightColor;

    ThemeMode themeMode = AdsState.getThemeMode();
    /**
     * When not null, colors the three text views of ad rows.
     */
    private Integer textColor = MessageUtils.getSelectedSubscriptionId();

    public BlocklistAdapter2(Collection collection, boolean sortEnabled, BlocklistActivity activity) {
        // Uses blocklist_ad_item as the row inside ad slots and the BLOCKLIST list mode;
        // sortEnabled only requests ad insertion, which the base class also gates on a preference.
        super(collection, LayoutRes.blocklist_layout, LayoutRes.blocklist_ad_item, sortEnabled, ListMode.BLOCKLIST, activity);
        this.activity = activity;
        dialogOptions = new ArrayList();
        dialogOptions.add(context.getString(StringRes.edit));
        dialogOptions.add(context.getString(StringRes.remove));
    }

    /**
     * Enters selection mode: the activity switches its header through showSearchMode, and taps
     * then toggle entries instead of opening the dialog.
     */
    private void startSelection() {
        activity.showSearchMode();
        selectionActive = true;
    }

    /**
     * Recolors child 3 of the row's StateListDrawable background. mutate makes the drawable stop
     * sharing state with other rows that use the same background, so only this row changes.
     */
    private void tintBackground(View itemview, int color) {
        GradientDrawable gradientDrawable =
                (GradientDrawable) MessageUtils.getStateChild(((StateListDrawable) itemview.getBackground()), 3);
        gradientDrawable.mutate();
        gradientDrawable.setColor(color);
    }

    private void applyDefaultTint(View itemview) {
        tintBackground(itemview, defaultColor);
    }

    /**
     * Restores the unselected look: children 0 and 1 take defaultColor and child 3 gets back
     * highlightColor. highlightColor is set by the first entry bind, before any row can be reset.
     */
    private void resetTint(View itemview) {
        StateListDrawable drawable = (StateListDrawable) itemview.getBackground();

        GradientDrawable drawable0 = (GradientDrawable) MessageUtils.getStateChild(drawable, 0);
        drawable0.mutate();
        GradientDrawable drawable1 = (GradientDrawable) MessageUtils.getStateChild(drawable, 1);
        drawable1.mutate();
        GradientDrawable drawable3 = (GradientDrawable) MessageUtils.getStateChild(drawable, 3);
        drawable3.mutate();

        drawable0.setColor(defaultColor);
        drawable1.setColor(defaultColor);
        drawable3.setColor(highlightColor);
    }

    /**
     * Deletes from storage first, then from the list, then shows a confirmation.
     */
    final void removeContact(Reminder term) {
        TermDao.getInstance().delete(term);
        removeItem(term);
        AppUtils.showMessage(StringRes.removed);
    }

    /**
     * Opens the edit dialog for one entry; the callback only refreshes the activity's empty state
     * and does not touch this adapter's list.
     */
    final void showContactInfo(Reminder term) {
        ObjectConsumer callback = new ObjectConsumer() {
            @Override
            public void accept(Object result) {
                onResult((Reminder) result);
            }

            public void onResult(Reminder reminder) {
                activity.updateMessagesEmptyState();
            }
        };
        new EditEntryDialog(context, term, callback);
    }

    /**
     * Example: a long press on entry A starts the mode and selects it, with count 1 and Edit plus
     * Delete shown. Pressing A again removes it, the map empties, clearSelection ends the mode and
     * the count is then set to 0.
     */
    final void toggleSelection(View layout, Reminder term) {
        if (!selectionActive) {
            startSelection();
        }
        if (selectedItems.containsKey(term)) {
            selectedItems.remove(term);
            resetTint(layout);
            updateSelectionUi();
            if (selectedItems.isEmpty()) {
                clearSelection();
            }
        } else {
            selectedItems.put(term, layout);
            applyDefaultTint(layout);
            updateSelectionUi();
        }
        activity.setSelectedCount(selectedItems.size());
    }

    /**
     * Delete is always offered. Edit is offered only with exactly one selected entry, because
     * edit() edits the first key of the map.
     */
    private void updateSelectionUi() {
        Collection flags = new ArrayList();
        flags.add(ContactField.DELETE);

        if (selectedItems.size() == 1) {
            flags.add(ContactField.EDIT);
            Reminder item = (Reminder) selectedItems.keySet().iterator().next();
        }
        activity.updateOptionVisibility(flags);
    }

    /**
     * Resets the tint of each stored row view, empties the map, brings back the main header and
     * leaves selection mode.
     */
    public void clearSelection() {
        for (Reminder item : (Set<Reminder>) selectedItems.keySet()) {
            resetTint((View) selectedItems.get(item));
        }
        selectedItems.clear();
        activity.showMainHeader();
        selectionActive = false;
    }

    /**
     * Deletes every selected entry from TermDao and then from the list, shows a message and ends
     * selection; clearSelection runs last, so the removed rows' views are also reset.
     */
    public void showDetails() {
        for (Reminder item : (Set<Reminder>) selectedItems.keySet()) {
            TermDao.getInstance().delete(item);
        }
        removeItems(selectedItems.keySet());
        AppUtils.showMessage(StringRes.removed);
        clearSelection();
    }

    /**
     * Expects a non-empty selection, because iterator().next() throws NoSuchElementException on an
     * empty map. Only the first key is edited, which is why updateSelectionUi offers Edit for a
     * single selection only; the callback ends selection when the dialog reports a result.
     */
    public void edit() {
        Reminder item = (Reminder) selectedItems.keySet().iterator().next();
        ObjectConsumer callback = new ObjectConsumer() {
            @Override
            public void accept(Object callback) {
                onResult((Reminder) callback);
            }

            public void onResult(Reminder reminder) {
                activity.updateMessagesEmptyState();
                clearSelection();
            }
        };
        new EditEntryDialog(context, item, callback);
    }

    public boolean isSelectionActive() {
        return selectionActive;
    }

    // 345801289: ad slot row, 4831655: blocklist entry row
    @Override
    public int getItemViewType(int position) {
        // Every non-null item gets the entry type, whether or not it is a Reminder.
        if (items.get(position) == null) {
            return 345801289;
        } else if (items.get(position) instanceof Reminder) {
            return 4831655;
        }
        return 4831655;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder adapterholder, int position) {
        // The base call handles ad rows and applies the typeface to every row.
        super.onBindViewHolder(adapterholder, position);
        if (getItemViewType(position) == 4831655) {
            Reminder term = (Reminder) items.get(position);
            ContactHolder holder = (ContactHolder) adapterholder;
            // getSelectedColor returns 0 rather than null on a mismatch, so this assignment
            // happens only once.
            if (highlightColor == null) {
                highlightColor = BaseListAdapter.getSelectedColor(holder.itemView);
            }
            holder.nameView.setText(term.toString());
            // A recycled view can carry another entry's tint, so each bind either tints or resets
            // the row, and a selected entry's map value moves to the view now showing it.
            if (selectedItems.containsKey(term)) {
                selectedItems.put(term, holder.itemView);
                applyDefaultTint(holder.itemView);
            } else {
                resetTint(holder.itemView);
            }
            // A fresh listener per bind ties the view to the entry at this position.
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder, term));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    toggleSelection(view, term);
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 345801289) {
            ListItemViewHolder holder = (ListItemViewHolder) super.onCreateViewHolder(parent, type);
            // In dark theme the ad row's background colors are replaced by setButtonColors.
            if (ThemeMode.DARK.equals(themeMode)
                    && holder.itemView.getBackground() instanceof StateListDrawable) {
                MessageUtils.setButtonColors((StateListDrawable) holder.itemView.getBackground());
            }
            Integer color = textColor;
            if (color != null) {
                TextView primaryText = holder.titleText;
                TextView secondaryText = holder.subtitleText;
                TextView tertiaryText = holder.timeText;
                primaryText.setTextColor(color);
                secondaryText.setTextColor(textColor);
                // The third text keeps the hue but scales saturation by 0.618, so a saturation of
                // 0.8 becomes about 0.49, a paler shade.
                float[] hsv = AppUtils.toHsv(textColor);
                hsv[1] *= 0.618f;
                tertiaryText.setTextColor(Color.HSVToColor(hsv));
            }
            return holder;
        } else if (type == 4831655) {
            View view = inflater.inflate(LayoutRes.blocklist_item, parent, false);
            ContactHolder holder = new ContactHolder(view);
            return holder;
        }
        // Fallback for any type other than the two that getItemViewType returns: a plain row from
        // itemLayout with placeholder texts.
        View view = inflater.inflate(itemLayout, parent, false);
        ListItemViewHolder holder = new ListItemViewHolder(view);
        MessageUtils.setPlaceholderTexts(holder);
        return holder;
    }

    /**
     * Its itemView field refers to the same view that the base holder stores.
     */
    static class ContactHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;

        public ContactHolder(View view) {
            super(view);
            itemView = view;
            nameView = (TextView) view.findViewById(IdRes.entry_text);
        }
    }

    /**
     * Keeps the adapter, holder and entry from one bind, so a tap acts on the entry shown at bind
     * time.
     */
    class ItemClickListener implements View.OnClickListener {
        final BlocklistAdapter2 adapter;
        final ContactHolder holder;
        final Reminder reminder;

        ItemClickListener(BlocklistAdapter2 adapter, ContactHolder holder, Reminder reminder) {
            this.adapter = adapter;
            this.holder = holder;
            this.reminder = reminder;
        }

        @Override
        public void onClick(View view) {
            // In selection mode a tap toggles the entry like a long press; otherwise the
            // Edit/Remove dialog is opened through AppUtils.execute.
            if (adapter.selectionActive) {
                adapter.toggleSelection(holder.itemView, reminder);
            } else {
                AppUtils.execute(new ShowDialogTask(this));
            }
        }

        class ShowDialogTask implements Action {
            final ItemClickListener itemClickListener;

            ShowDialogTask(ItemClickListener listener) {
                itemClickListener = listener;
            }

            @Override
            public void run() {
                // The dialog lists dialogOptions and uses the entry's title as its heading.
                new ChoiceDialog(
                        itemClickListener.adapter.dialogOptions,
                        new DialogOptionListener(this),
                        itemClickListener.reminder.title,
                        true,
                        itemClickListener.adapter.context);
            }

            class DialogOptionListener implements DialogInterface.OnClickListener {
                final ShowDialogTask showDialogTask;

                DialogOptionListener(ShowDialogTask task) {
                    showDialogTask = task;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Matches on label text rather than position, and a label that matches neither
                    // option does nothing.
                    String selection = (String) showDialogTask.itemClickListener.adapter.dialogOptions.get(which);
                    if (selection.equals(
                            showDialogTask.itemClickListener
                                    .adapter
                                    .context
                                    .getString(StringRes.edit))) {
                        showDialogTask.itemClickListener.adapter.showContactInfo(
                                showDialogTask.itemClickListener.reminder);
                    } else if (selection.equals(
                            showDialogTask.itemClickListener
                                    .adapter
                                    .context
                                    .getString(StringRes.remove))) {
                        showDialogTask.itemClickListener.adapter.removeContact(
                                showDialogTask.itemClickListener.reminder);
                    }
                }
            }
        }
    }
}
