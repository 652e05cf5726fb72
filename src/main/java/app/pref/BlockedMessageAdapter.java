/*
 * Shows blocked messages in a RecyclerView list. Null items are drawn as header rows by the base
 * adapter, and every other item is bound as a LogEntry row. The constructor fixes the date
 * boundaries, date formats and per-SIM icons once, and onBindViewHolder uses them to fill each row
 * and attach its click listeners. A long click starts a multi-selection kept in selectedViews;
 * toggleSelection, updateActions and clearSelection keep it in step with the row tints and the
 * host BlocklistActivity's header and menu. The public call, sendSms and showDetails act on that
 * selection.
 */
package app.pref;

import model.ContactField;
import model.ListMode;
import model.ThemeMode;

import callback.Action;
import app.db.entity.LogEntry;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.store.LogDao;
import strings.StringDecoder;
import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.messenger.activity.BlockedMessageContentActivity;
import co.caldeto.messenger.activity.BlocklistActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlockedMessageAdapter extends BaseListAdapter {
	/**
	 * Unselected colour of state child 3 in a row background, read from the first row bound in
	 * onBindViewHolder. restoreItemColors unboxes it, so a row must be bound before any colours
	 * are restored.
	 */
	private Integer highlightColor;
	/**
	 * Maps each selected LogEntry to the row view that currently shows it. Its key set is the
	 * selection, and its size is the count sent to the activity.
	 */
	private Map selectedViews = new HashMap();
	private int selectionColor;
	private Integer textColor;
	ThemeMode theme3;
	private DateFormat timeFormat;
	private DateFormat dateFormat;
	private DateFormat fullDateFormat;
	private boolean selectionMode;
	private BlocklistActivity activity;
	/**
	 * Holds the midnight that starts today, despite its name, and is passed with yesterdayStart to
	 * MessageUtils.setRelativeTime.
	 */
	private Date selectedDate;
	private Date yesterdayStart;
	int currentYear;
	/**
	 * Holds the start of today only while the constructor runs. It is then moved back one day, and
	 * onBindViewHolder reuses it as a scratch calendar to read each entry's year.
	 */
	Calendar todayStart;
	/**
	 * Maps a SIM's ICC id to its tinted icon. It stays empty below Android 5.1.
	 */
	Map simDrawables;
	List filterLabels;

	public BlockedMessageAdapter(Collection items, boolean singlePanel, BlocklistActivity activity) {
		super(items, LayoutRes.blockedMessageItem, LayoutRes.headerItem, singlePanel, ListMode.BLOCKLIST, activity);
		// Start of today
		this.todayStart = Calendar.getInstance();
		// Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing all
		// four, not just the hour, stops a leftover minute or millisecond from placing early
		// messages of today before the boundary.
		this.todayStart.set(11, 0);
		this.todayStart.set(12, 0);
		this.todayStart.set(13, 0);
		this.todayStart.set(14, 0);
		this.selectedDate = todayStart.getTime();
		// Field 1 is Calendar.YEAR, and onBindViewHolder compares each entry's year with this
		// value.
		this.currentYear = this.todayStart.get(1);
		// Field 6 is DAY_OF_YEAR. Subtracting one day rolls back across month and year ends, so 1
		// January at midnight becomes 31 December at midnight of the previous year.
		this.todayStart.add(6, -1);
		this.yesterdayStart = this.todayStart.getTime();
		if (AppUtils.is24HourFormat()) {
			this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-79270932720292L));
			this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-79343947164324L));
			this.fullDateFormat = new SimpleDateFormat(StringDecoder.decode(-79438436444836L));
		}
		else {
			this.timeFormat = new SimpleDateFormat(StringDecoder.decode(-79464206248612L));
			this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-79545810627236L));
			this.fullDateFormat = new SimpleDateFormat(StringDecoder.decode(-79648889842340L));
		}
		this.theme3 = AdsState.getThemeMode();
		this.textColor = MessageUtils.getSelectedSubscriptionId();
		this.activity = activity;
		this.selectionColor = MessageUtils.getHighlightColor(AdsState.getColorScheme());
		AdsState.getColorScheme().refresh();
		filterLabels = new ArrayList();
		filterLabels.add(activity.getString(StringRes.firstFilterLabel));
		filterLabels.add(activity.getString(StringRes.secondFilterLabel));
		filterLabels.add(activity.getString(StringRes.thirdFilterLabel));
		filterLabels.add(activity.getString(StringRes.fourthFilterLabel));
		Drawable defaultSim = ContextCompat.getDrawable(context, DrawableRes.simOne);
		Drawable sim1 = ContextCompat.getDrawable(context, DrawableRes.simTwo);
		Drawable sim2 = ContextCompat.getDrawable(context, DrawableRes.simThree);
		// This local shadows the field. A non-null field wins; otherwise the dark and black themes
		// get their SIM icon colours, and any other theme keeps opaque white 0xffffffff.
		int textColor = 0xffffffff;
		if (this.textColor != null) {
			textColor = this.textColor.intValue();
		}
		else if (ThemeMode.DARK.equals(this.theme3)) {
			textColor = ContextCompat.getColor(context, ColorRes.simIconDark);
		}
		else if (ThemeMode.BLACK.equals(this.theme3)) {
			textColor = ContextCompat.getColor(context, ColorRes.simIconBlack);
		}
		// SRC_ATOP paints the colour only over the icon's opaque pixels, so the icon keeps its
		// shape.
		defaultSim.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
		sim1.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
		sim2.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
		simDrawables = new HashMap();
		// getActiveSubscriptionInfoList exists from API 22, so older devices keep an empty map and
		// never show SIM icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			SubscriptionManager sm = (SubscriptionManager) AdsState.getAppContext().getSystemService(StringDecoder.decode(-79674659646116L));
			List subscriptions = sm.getActiveSubscriptionInfoList();
			// A null list is replaced by an empty one, which leaves the map empty instead of
			// failing in the loop.
			if (subscriptions == null) {
				subscriptions = new ArrayList();
			}
			Iterator i$ = subscriptions.iterator();
			while (i$.hasNext()) {
				SubscriptionInfo subscription = (SubscriptionInfo) i$.next();
				Drawable d = null;
				// Slots 0, 1 and 2 get the three icons. Any other slot stores a null icon under
				// its ICC id.
				int slot = subscription.getSimSlotIndex();
				if (slot == 0) {
					d = defaultSim;
				}
				else if (slot == 1) {
					d = sim1;
				}
				else if (slot == 2) {
					d = sim2;
				}
				simDrawables.put(MessageUtils.getSimIccId(subscription), d);
			}
		}
	}

	private void enterSelectionMode() {
		activity.showSearchMode();
		selectionMode = true;
	}

	/**
	 * Recolours only state child 3, and only for a StateListDrawable background; other backgrounds
	 * or a missing child are left alone. mutate() gives this view its own drawable state, so the
	 * colour does not spread to other rows that share it.
	 */
	private void tintBackground(View view, int color) {
		if (view.getBackground() instanceof StateListDrawable) {
			GradientDrawable colorBg = (GradientDrawable) MessageUtils.getStateChild((StateListDrawable) view.getBackground(), 3);
			if (colorBg != null) {
				colorBg.mutate();
				colorBg.setColor(color);
			}
		}
	}

	private void tintSelected(View view) {
		tintBackground(view, selectionColor);
	}

	/**
	 * Gives a row its unselected look again: state children 0 and 1 get selectionColor and child 3
	 * gets highlightColor. The casts are unchecked, so the background must be a StateListDrawable
	 * with these GradientDrawable children.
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

	private void dialNumber(LogEntry entry) {
		Intent intent = new Intent(StringDecoder.decode(-79807803632292L));
		// stripSeparators drops formatting characters before the number is appended to the URI
		// prefix, so "555-12 34" becomes "5551234".
		intent.setData(Uri.parse(StringDecoder.decode(-79923767749284L) + PhoneNumberUtils.stripSeparators(entry.description)));
		context.startActivity(intent);
	}

	/**
	 * The first toggle enters selection mode. Deselecting the last entry ends the mode through
	 * clearSelection, which runs after updateActions has already handled the empty set.
	 */
	private void toggleSelection(View view, LogEntry log) {
		if (!selectionMode) {
			enterSelectionMode();
		}
		if (selectedViews.containsKey(log)) {
			selectedViews.remove(log);
			restoreItemColors(view);
			updateActions();
			if (selectedViews.isEmpty()) {
				clearSelection();
			}
		}
		else {
			selectedViews.put(log, view);
			tintSelected(view);
			updateActions();
		}
		// This runs after both branches, so the activity's count follows every toggle and reaches
		// 0 when the last entry is dropped.
		activity.setSelectedCount(selectedViews.size());
	}

	private void sendSms(LogEntry entry) {
		Intent intent = new Intent(StringDecoder.decode(-79945242585764L));
		intent.setData(Uri.parse(StringDecoder.decode(-80061206702756L) + PhoneNumberUtils.stripSeparators(entry.description)));
		context.startActivity(intent);
	}

	/**
	 * DELETE is always offered. CALL and MESSAGE are added only when exactly one entry is selected
	 * and its description passes isValidPhoneNumber; with two entries selected, only DELETE shows.
	 */
	private void updateActions() {
		Collection actions = new ArrayList();
		actions.add(ContactField.DELETE);
		if (selectedViews.size() == 1) {
			LogEntry entry = (LogEntry) selectedViews.keySet().iterator().next();
			if (!AppUtils.isValidPhoneNumber(entry.description)) {
			}
			else {
				actions.add(ContactField.CALL);
				actions.add(ContactField.MESSAGE);
			}
		}
		activity.updateOptionVisibility(actions);
	}

	/**
	 * Uses the first key of the selection. With nothing selected, iterator().next() throws
	 * NoSuchElementException, so this should only be offered while updateActions shows CALL.
	 */
	public void call() {
		LogEntry entry = (LogEntry) selectedViews.keySet().iterator().next();
		dialNumber(entry);
	}

	/**
	 * Every selected row's colours are restored before the map is cleared, because the map is the
	 * only record of which views were tinted.
	 */
	public void clearSelection() {
		Iterator i$ = selectedViews.keySet().iterator();
		while (i$.hasNext()) {
			LogEntry key = (LogEntry) i$.next();
			restoreItemColors((View) selectedViews.get(key));
		}
		selectedViews.clear();
		activity.showMainHeader();
		selectionMode = false;
	}

	public void showDetails() {
		// Each log is deleted from storage first. removeItems() must read the keys before
		// clearSelection() empties the map.
		Action blockAction = new Action() {
			@Override
			public void run() {
				for (LogEntry log : (Set<LogEntry>) selectedViews.keySet()) {
					LogDao.getInstance().delete(log);
				}
				removeItems(selectedViews.keySet());
				clearSelection();
				AppUtils.showSuccessToast(StringRes.deleted);
			}
		};
		// Nothing is deleted here; the deletion runs only when showDialogWithIcon invokes
		// blockAction.
		AppUtils.showDialogWithIcon(StringRes.delete, StringRes.confirmDelete, blockAction, context);
	}

	public boolean isSelectionActive() {
		return selectionMode;
	}

	/**
	 * Has the same precondition as call(): at least one entry must be selected.
	 */
	public void sendSms() {
		LogEntry entry = (LogEntry) selectedViews.keySet().iterator().next();
		sendSms(entry);
	}

	@Override
	public int getItemViewType(int position) {
		// Null items are shown with the base adapter's header row
		if (items.get(position) == null) {
			return 345801289;
		}
		// Both remaining branches return the same type, so every non-null item, LogEntry or not,
		// is bound as a message row and cast to LogEntry.
		if (items.get(position) instanceof LogEntry) {
			return 446743;
		}
		return 446743;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		super.onBindViewHolder(viewHolder, position);
		if (getItemViewType(position) == 446743) {
			LogEntry entry = (LogEntry) items.get(position);
			BlockedMessageViewHolder holder = (BlockedMessageViewHolder) viewHolder;
			// Captured once from the first bound row and then used for every row by
			// restoreItemColors.
			if (highlightColor == null) {
				highlightColor = BaseListAdapter.getSelectedColor(holder.itemView);
			}
			final TextView nameText = holder.nameText;
			final TextView numberText = holder.numberText;
			final TextView dateText = holder.dateText;
			final ImageView simIcon = holder.simIcon;
			final TextView messageText = holder.messageText;
			nameText.setText(entry.title);
			numberText.setText(entry.description);
			// Entries from another year get the plain date format. Entries from this year go to
			// setRelativeTime, which receives today's and yesterday's starts to choose its format.
			todayStart.setTime(entry.startTime);
			if (todayStart.get(1) != currentYear) {
				dateText.setText(dateFormat.format(entry.startTime));
			}
			else {
				MessageUtils.setRelativeTime(entry.startTime, selectedDate, yesterdayStart, dateText, timeFormat, fullDateFormat);
			}
			Drawable simDrawable = null;
			// The icon shows only when more than one SIM was mapped and the entry's note is set. A
			// note with no matching key still makes the icon visible, but with a null drawable.
			if (simDrawables.size() > 1 && entry.note != null) {
				simDrawable = (Drawable) simDrawables.get(entry.note);
				simIcon.setImageDrawable(simDrawable);
				simIcon.setVisibility(View.VISIBLE);
			}
			else {
				simIcon.setVisibility(View.GONE);
			}
			// The message text is bound but kept hidden in this row.
			messageText.setText(entry.url);
			messageText.setVisibility(View.GONE);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (selectionMode) {
						toggleSelection(holder.itemView, entry);
					}
					else {
						Intent intent = new Intent(activity, BlockedMessageContentActivity.class);
						// Opens the content screen for this entry's id. Request code 34467566
						// identifies the result when the activity returns.
						intent.putExtra(StringDecoder.decode(-81555855321764L), entry.id);
						activity.startActivityForResult(intent, 34467566);
					}
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					toggleSelection(view, entry);
					// Returning true consumes the long press, so a normal click is not also
					// delivered.
					return true;
				}
			});
			if (textColor != null) {
				nameText.setTextColor(textColor);
				numberText.setTextColor(textColor);
				messageText.setTextColor(textColor);
				// Saturation is scaled by 0.618, so 1.0 becomes 0.618 while hue and value stay.
				// This dims the date the same way header rows dim their time text.
				float[] hsv = AppUtils.colorToHsv(textColor);
				hsv[1] = hsv[1] * 0.618f;
				dateText.setTextColor(Color.HSVToColor(hsv));
			}
			// Views are recycled. Pointing the map at the view that now shows a selected entry
			// keeps clearSelection restoring the right view, and the else branch wipes a tint left
			// over from an entry this view showed before.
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
		// Header rows reuse the base adapter's holder. The dark theme recolours their state-list
		// background.
		if (viewType == 345801289) {
			viewHolder = (ListItemViewHolder) super.onCreateViewHolder(parent, viewType);
			if (ThemeMode.DARK.equals(theme3) && (viewHolder.itemView.getBackground() instanceof StateListDrawable)) {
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
		else if (viewType == 446743) {
			View itemView = inflater.inflate(LayoutRes.blockedMessageItem, parent, false);
			return new BlockedMessageViewHolder(itemView);
		}
		else {
			View itemView = inflater.inflate(itemLayout, parent, false);
			viewHolder = new ListItemViewHolder(itemView);
			MessageUtils.setPlaceholderTexts(viewHolder);
			return viewHolder;
		}
	}

	/**
	 * Looks up the five row views once per inflated layout, so binding does not search the layout
	 * again.
	 */
	static class BlockedMessageViewHolder extends RecyclerView.ViewHolder {
		public TextView messageText;
		public ImageView simIcon;
		public TextView dateText;
		public TextView numberText;
		public TextView nameText;
		public View itemView;

		public BlockedMessageViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			nameText = (TextView) itemView.findViewById(IdRes.name);
			simIcon = (ImageView) itemView.findViewById(IdRes.simIcon);
			numberText = (TextView) itemView.findViewById(IdRes.number);
			dateText = (TextView) itemView.findViewById(IdRes.date);
			messageText = (TextView) itemView.findViewById(IdRes.message);
		}
	}
}
