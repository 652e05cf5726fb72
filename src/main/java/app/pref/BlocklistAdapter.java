/*
 * Shows blocklist entries (EventEntity) in a RecyclerView, with null items drawn as base header
 * rows. A click opens ListEntryActivity, and a long click starts a multi-selection kept in
 * selectedViews. toggleSelection, updateActions and clearSelection keep that selection in step
 * with the row tints and the host BlocklistActivity's header and menu. The public call, sendSms,
 * edit and showDetails act on the selection, so each needs at least one selected entry. A row's
 * subtitle is either the stored subtitle or rule text that getSubtitle builds from the body.
 */
package app.pref;

import model.ContactField;
import model.ListMode;
import model.SelectionMode;
import model.ThemeMode;

import callback.Action;
import app.dialog.EditUrlDialog;
import app.db.entity.EventEntity;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.store.ContactDao;
import strings.StringDecoder;
import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.messenger.activity.BlocklistActivity;
import co.caldeto.messenger.activity.ListEntryActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlocklistAdapter extends BaseListAdapter {
	/**
	 * Unselected colour of state child 3, captured from the first bound row. restoreItemColors
	 * unboxes it, so a bind must happen first.
	 */
	private Integer highlightColor;
	/**
	 * Maps each selected entry to the row view that currently shows it.
	 */
	private Map selectedViews = new HashMap();
	/**
	 * This field is static, so each new adapter replaces the list for all instances.
	 */
	private static List menuLabels;
	private int selectionColor;
	private Integer textColor;
	ThemeMode theme2;
	private boolean selectionMode;
	private BlocklistActivity activity;

	public BlocklistAdapter(Collection items, boolean singlePanel, BlocklistActivity activity) {
		super(items, LayoutRes.blocklistItem, LayoutRes.headerItem, singlePanel, ListMode.BLOCKLIST, activity);
		this.theme2 = AdsState.getThemeMode();
		this.textColor = MessageUtils.getSelectedSubscriptionId();
		this.activity = activity;
		this.selectionColor = MessageUtils.getHighlightColor(AdsState.getColorScheme());
		menuLabels = new ArrayList();
		menuLabels.add(context.getString(StringRes.edit));
		menuLabels.add(context.getString(StringRes.remove));
	}

	private void enterSelectionMode() {
		activity.showSearchMode();
		selectionMode = true;
	}

	/**
	 * The casts here are unchecked, so every row background must be a StateListDrawable whose
	 * child 3 is a GradientDrawable. mutate() keeps the colour change on this view alone.
	 */
	private void tintBackground(View view, int color) {
		GradientDrawable colorBg = (GradientDrawable) MessageUtils.getStateChild((StateListDrawable) view.getBackground(), 3);
		colorBg.mutate();
		colorBg.setColor(color);
	}

	private void tintSelected(View view) {
		tintBackground(view, selectionColor);
	}

	/**
	 * Children 0 and 1 get selectionColor and child 3 gets highlightColor, which is the row's
	 * unselected look.
	 */
	private void restoreItemColors(View view) {
		StateListDrawable background = (StateListDrawable) view.getBackground();
		GradientDrawable colorBg1 = (GradientDrawable) MessageUtils.getStateChild(background, 0);
		colorBg1.mutate();
		GradientDrawable colorBg2 = (GradientDrawable) MessageUtils.getStateChild(background, 1);
		colorBg2.mutate();
		GradientDrawable colorBg3 = (GradientDrawable) MessageUtils.getStateChild(background, 3);
		colorBg3.mutate();
		colorBg1.setColor(selectionColor);
		colorBg2.setColor(selectionColor);
		colorBg3.setColor(highlightColor);
	}

	/**
	 * The first toggle enters selection mode. Removing the last selected entry leaves it again
	 * through clearSelection().
	 */
	private void toggleSelection(View view, EventEntity entry) {
		if (!selectionMode) {
			enterSelectionMode();
		}
		if (selectedViews.containsKey(entry)) {
			selectedViews.remove(entry);
			restoreItemColors(view);
			updateActions();
			if (selectedViews.isEmpty()) {
				clearSelection();
			}
		}
		else {
			selectedViews.put(entry, view);
			tintSelected(view);
			updateActions();
		}
		// This runs after both branches, so the count reaches 0 when the last entry is removed.
		activity.setSelectedCount(selectedViews.size());
	}

	/**
	 * A body without the encoded marker returns the stored subtitle. Otherwise the body is tested
	 * against three encoded patterns in order, and the first match fills its rule format with a
	 * rewritten body. A body that holds the marker but matches none returns null, and that null
	 * becomes the subtitle text.
	 */
	private String getSubtitle(EventEntity entry) {
		if (!entry.body.contains(StringDecoder.decode(-78583737952932L))) {
			return entry.subtitle;
		}
		if (entry.body.matches(StringDecoder.decode(-78592327887524L))) {
			return context.getString(StringRes.firstRuleFormat, entry.body.replaceAll(StringDecoder.decode(-78665342331556L), StringDecoder.decode(-78738356775588L)).replace(StringDecoder.decode(-78751241677476L), StringDecoder.decode(-78759831612068L)));
		}
		if (entry.body.matches(StringDecoder.decode(-78764126579364L))) {
			return context.getString(StringRes.secondRuleFormat, entry.body.replaceAll(StringDecoder.decode(-78824256121508L), StringDecoder.decode(-78884385663652L)));
		}
		if (entry.body.matches(StringDecoder.decode(-78897270565540L))) {
			return context.getString(StringRes.thirdRuleFormat, entry.body.replaceAll(StringDecoder.decode(-78940220238500L), StringDecoder.decode(-78983169911460L)));
		}
		return null;
	}

	/**
	 * DELETE is always offered, and EDIT is added only when exactly one entry is selected.
	 */
	private void updateActions() {
		EventEntity entry;
		Collection actions = new ArrayList();
		actions.add(ContactField.DELETE);
		if (selectedViews.size() == 1) {
			entry = (EventEntity) selectedViews.keySet().iterator().next();
			actions.add(ContactField.EDIT);
		}
		activity.updateOptionVisibility(actions);
	}

	/**
	 * Dials the first selected entry's stored subtitle with separators stripped, not the text
	 * getSubtitle shows. With nothing selected, iterator().next() throws NoSuchElementException.
	 */
	public void call() {
		EventEntity entry = (EventEntity) selectedViews.keySet().iterator().next();
		Intent callIntent = new Intent(StringDecoder.decode(-78996054813348L));
		callIntent.setData(Uri.parse(StringDecoder.decode(-79112018930340L) + PhoneNumberUtils.stripSeparators(entry.subtitle)));
		context.startActivity(callIntent);
	}

	/**
	 * Rows are restored before the map is cleared, because the map is the only record of which
	 * views are tinted.
	 */
	public void clearSelection() {
		Iterator i$ = selectedViews.keySet().iterator();
		while (i$.hasNext()) {
			EventEntity key = (EventEntity) i$.next();
			restoreItemColors((View) selectedViews.get(key));
		}
		selectedViews.clear();
		activity.showMainHeader();
		selectionMode = false;
	}

	public void showDetails() {
		// Each entry is deleted from storage first. removeItems() must read the selected keys
		// before clearSelection() empties the map.
		Action removeAction = new Action() {
			@Override
			public void run() {
				for (EventEntity entry : (Set<EventEntity>) selectedViews.keySet()) {
					ContactDao.getInstance().delete(entry);
					// Each deleted entry is also passed to onEntryRemoved.
					MessageUtils.onEntryRemoved(entry);
				}
				removeItems(selectedViews.keySet());
				clearSelection();
				AppUtils.showSuccessToast(StringRes.deleted);
			}
		};
		// Nothing is removed until showDialogWithIcon invokes removeAction.
		AppUtils.showDialogWithIcon(StringRes.remove, StringRes.confirmDelete, removeAction, context);
	}

	/**
	 * Edits the first selected entry. The dialog receives r and decides when the activity's empty
	 * state is refreshed and the selection ends.
	 */
	public void edit() {
		EventEntity key = (EventEntity) selectedViews.keySet().iterator().next();
		View row = (View) selectedViews.get(key);
		TextView rowTitle = (TextView) row.findViewById(IdRes.name);
		TextView rowDescription = (TextView) row.findViewById(IdRes.number);
		Runnable r = new Runnable() {
			public void run() {
				activity.updateContactsEmptyState();
				clearSelection();
			}
		};
		new EditUrlDialog(activity, key, r).show();
	}

	public boolean isSelectionActive() {
		return selectionMode;
	}

	/**
	 * Has the same precondition and number source as call().
	 */
	public void sendSms() {
		EventEntity entry = (EventEntity) selectedViews.keySet().iterator().next();
		Intent smsIntent = new Intent(StringDecoder.decode(-79133493766820L));
		smsIntent.setData(Uri.parse(StringDecoder.decode(-79249457883812L) + PhoneNumberUtils.stripSeparators(entry.subtitle)));
		context.startActivity(smsIntent);
	}

	@Override
	public int getItemViewType(int position) {
		// Null items are shown with the base adapter's header row
		if (items.get(position) == null) {
			return 345801289;
		}
		// Both remaining branches return 546333, so every non-null item is bound as a blocklist
		// row and cast to EventEntity.
		if (items.get(position) instanceof EventEntity) {
			return 546333;
		}
		return 546333;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		super.onBindViewHolder(viewHolder, position);
		if (getItemViewType(position) == 546333) {
			EventEntity entry = (EventEntity) items.get(position);
			BlocklistViewHolder holder = (BlocklistViewHolder) viewHolder;
			if (highlightColor == null) {
				highlightColor = BaseListAdapter.getSelectedColor(holder.itemView);
			}
			final TextView titleView = holder.titleText;
			final TextView subtitleView = holder.subtitleText;
			titleView.setText(entry.title);
			// The subtitle can be null for rule entries whose body matches none of the patterns.
			subtitleView.setText(getSubtitle(entry));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (selectionMode) {
						toggleSelection(view, entry);
					}
					else {
						Intent intent = new Intent(context, ListEntryActivity.class);
						// Passes the entry id and the BLOCKLIST mode value. Request code 454577456
						// identifies the result.
						intent.putExtra(StringDecoder.decode(-76036822346404L), entry.id);
						intent.putExtra(StringDecoder.decode(-76045412280996L), SelectionMode.BLOCKLIST.value());
						activity.startActivityForResult(intent, 454577456);
					}
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					toggleSelection(view, entry);
					// Consuming the long press stops a click from also firing.
					return true;
				}
			});
			// Only the title and subtitle take the custom colour, because these rows have no time
			// text to dim.
			if (textColor != null) {
				titleView.setTextColor(textColor);
				subtitleView.setTextColor(textColor);
			}
			// Points a selected entry at the recycled view that now shows it, so clearSelection
			// restores the right view. Otherwise it clears any tint the view kept from an earlier
			// entry.
			if (selectedViews.containsKey(entry)) {
				selectedViews.put(entry, holder.itemView);
				tintSelected(holder.itemView);
			}
			else {
				restoreItemColors(holder.itemView);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ListItemViewHolder viewHolder;
		// Header rows take the base holder, recoloured for the dark theme and the custom text
		// colour.
		if (viewType == 345801289) {
			viewHolder = (ListItemViewHolder) super.onCreateViewHolder(parent, viewType);
			if (ThemeMode.DARK.equals(theme2) && (viewHolder.itemView.getBackground() instanceof StateListDrawable)) {
				MessageUtils.setButtonColors((StateListDrawable) viewHolder.itemView.getBackground());
			}
			if (textColor != null) {
				TextView titleView = viewHolder.titleText;
				TextView subtitleView = viewHolder.subtitleText;
				TextView timeView = viewHolder.timeText;
				titleView.setTextColor(textColor);
				subtitleView.setTextColor(textColor);
				// Dim the time text by lowering its saturation
				float[] hsv = AppUtils.colorToHsv(textColor);
				hsv[1] = hsv[1] * 0.618f;
				timeView.setTextColor(Color.HSVToColor(hsv));
			}
			return viewHolder;
		}
		else if (viewType == 546333) {
			View itemView = inflater.inflate(LayoutRes.blocklistItem, parent, false);
			return new BlocklistViewHolder(itemView);
		}
		else {
			View itemView = inflater.inflate(itemLayout, parent, false);
			viewHolder = new ListItemViewHolder(itemView);
			MessageUtils.setPlaceholderTexts(viewHolder);
			return viewHolder;
		}
	}

	/**
	 * Caches the title and number views of one blocklist row.
	 */
	static class BlocklistViewHolder extends RecyclerView.ViewHolder {
		public TextView subtitleText;
		public View itemView;
		public TextView titleText;

		public BlocklistViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.titleText = (TextView) itemView.findViewById(IdRes.name);
			this.subtitleText = (TextView) itemView.findViewById(IdRes.number);
		}
	}
}
