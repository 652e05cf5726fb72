/*
 * Shows a RecyclerView list of three kinds of rows and runs a multi-select mode over them. Null
 * entries become header rows, Activity2 entries folder rows and all other entries conversation
 * (Task) rows. Conversation rows load lazily: binding near the end of the loaded prefix queues a
 * background load of the next 18 rows, and notifyDataSetChanged then runs on the handler.
 * Selection lives in selectedItems, a map from each selected entity to the row view last bound for
 * it. toggleSelection, onBindViewHolder and the action methods all read that map, and most actions
 * end with clearSelection, which restores row backgrounds and tells MainActivity or TrashActivity
 * to leave selection mode. Colours, date formats and tinted icons are built once, in the
 * constructor through initFormatsAndColors, and reused by every bind.
 */
package app.pref;

import ads2.AdsState;

import app.db.entity.Activity2;
import app.db.entity.EventEntity;
import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.Task;
import app.db.entity.TimedEntity;

import app.dialog.EditNoteDialog;

import app.message.ContactLoader;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.store.ContactDao;
import app.store.EntryDao;
import app.store.FolderDao;
import app.store.ItemDao;
import app.store.RecordDao;

import app.util.AppUtils;
import app.util.MessageUtils;

import theme.ColorScheme;
import model.ContactField;
import types.ConversationKind;
import model.ListMode;
import types.RecipientType;
import types.RecordState;
import types.ReportFlag;
import enums.ServiceCode;
import model.ThemeMode;

import filter.ConversationFilter;
import query.ConversationQuery;
import query.FolderQuery;
import query.ReadQuery;

import model.ContactInfo;

import callback.Action;
import callback.ItemCallback2;
import strings.StringDecoder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.messenger.activity.ChooseContactToWriteMessageToActivity;
import co.caldeto.messenger.activity.ColorChooserActivity;
import co.caldeto.messenger.activity.ConversationActivity;
import co.caldeto.messenger.activity.MainActivity;
import co.caldeto.messenger.activity.MoveToFolderActivity;
import co.caldeto.messenger.activity.PrivateConversationsActivity;
import co.caldeto.messenger.activity.TrashActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * items, context, inflater, handler and LOG are used here without being declared, so they come
 * from BaseListAdapter, as do removeItems, createHeaderHolder and the base
 * onCreateViewHolder/onBindViewHolder.
 */
public class ConversationListAdapter extends BaseListAdapter {
	/**
	 * True from the first toggleSelection until clearSelection; package-visible so
	 * ItemClickListener can choose between toggling a row and opening it.
	 */
	boolean selectionMode;
	/**
	 * Highlight colour of the app colour scheme, painted on the pressed, focused and selected
	 * layers of row backgrounds.
	 */
	private int selectionTint;
	/**
	 * System light and dark background colours, used as the resting row background for the LIGHT
	 * and DARK themes.
	 */
	private int lightColor;
	private int darkColor;
	/**
	 * Raw map from each selected TimedEntity to the View it was last bound to. Bind replaces the
	 * view, so recycled rows still get reset. The single-item actions take the first key the
	 * iterator returns.
	 */
	private final Map selectedItems;
	/**
	 * Set from the host being TrashActivity. It hides unread counts, switches the action set in
	 * updateActionMenu and is sent to ConversationActivity.
	 */
	private boolean inTrash;
	/**
	 * When non-null, this colour replaces the theme-based colours of texts and indicator icons in
	 * both row types and in header rows.
	 */
	private Integer textColorOverride;
	/**
	 * Indicator drawables loaded, mutated and tinted once in initFormatsAndColors, then shared by
	 * every bound row.
	 */
	Drawable contactIcon;
	Drawable countIcon;
	Drawable pinnedIcon;
	Drawable privateIcon;
	Drawable groupIcon;
	Drawable placeholderDrawable;
	/**
	 * Status drawables: mutedIcon and pendingIcon carry their own fixed tints, while typingIcon,
	 * unreadIcon and replyIcon take the shared icon colour.
	 */
	private Drawable mutedIcon;
	private Drawable typingIcon;
	private Drawable unreadIcon;
	private Drawable replyIcon;
	private Drawable pendingIcon;
	/**
	 * Square icon size from DimenRes.indicatorIconSize with a 5 dp right margin, reused for every
	 * chip added to a row.
	 */
	LinearLayout.LayoutParams iconLayoutParams;
	/**
	 * Index of the last row of the loaded prefix, or -1 when the first non-null entry is unloaded.
	 * It moves ahead by 18 each time a background load is queued.
	 */
	private int loadedIndex;
	/**
	 * Light and dark icon tints from resources; folderType decides which one applies.
	 */
	int accentColor;
	int mutedColor;
	/**
	 * Host screen. Its concrete type (MainActivity, TrashActivity, PrivateConversationsActivity)
	 * selects the callbacks and some display rules.
	 */
	Activity hostActivity;
	/**
	 * Chosen in initFormatsAndColors from the 24-hour setting and the locale country; setDateLabel
	 * uses them.
	 */
	private DateFormat timeFormat;
	private DateFormat dateFormat;
	/**
	 * Midnight today and midnight yesterday, fixed when the adapter is built, so labels are
	 * computed against the day the adapter was created.
	 */
	private Date todayStart;
	private Date yesterdayStart;
	/**
	 * Current ThemeMode. LIGHT and DARK get explicit colours; any other value leaves the defaults
	 * in place.
	 */
	ThemeMode folderType;
	ColorScheme theme6;
	Long folderId;

	public ConversationListAdapter(final Collection conversations, final Long folderId, boolean isTablet, final Activity activity) {
		// countLeadingHeaders counts the Activity2 entries at the front of the collection, and
		// that count goes to BaseListAdapter with the layouts and ListMode.CONVERSATIONS.
		super(conversations, LayoutRes.conversationItem,
				LayoutRes.conversationListHeader, isTablet, countLeadingHeaders(conversations), ListMode.CONVERSATIONS, activity);

		// Both tints must be set before initFormatsAndColors runs, because it copies one of them
		// into the shared icon colour.
		accentColor = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.iconTintLight);
		mutedColor = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.iconTintDark);
		inTrash = false;
		loadedIndex = -1;
		selectedItems = new HashMap();
		hostActivity = activity;

		// Finds the loaded prefix. Null rows are skipped and the scan stops at the first non-null
		// unloaded row. For example, [null, loaded, loaded, unloaded, loaded] gives loadedIndex 2.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) != null) {
				if (!((TimedEntity) items.get(i)).loaded) {
					break;
				}
				loadedIndex = i;
			}
		}

		// Needs context, set by the super call, and the two tints above.
		initFormatsAndColors();

		inTrash = activity instanceof TrashActivity;
		this.folderId = folderId;
	}

	/**
	 * The host shows its selection UI before the flag is set. Hosts of any other type only get the
	 * flag.
	 */
	private void enterSelectionMode() {
		if (hostActivity instanceof MainActivity) {
			((MainActivity) hostActivity).restoreViews();
		} else if (hostActivity instanceof TrashActivity) {
			((TrashActivity) hostActivity).showSelectionMode();
		}
		selectionMode = true;
	}

	/**
	 * Colours the avatar and unread badge. It uses the conversation's own scheme when
	 * category.album is set, else the app scheme. The badge background uses the outgoing colour
	 * computed for the opposite theme; for example, a LIGHT list asks for the DARK one. With any
	 * other theme both badge colours stay -1, which as an ARGB int is opaque white.
	 */
	private void applyAvatarTint(final Task item, final ImageView avatarImageView, final TextView unreadCountTextView) {
		ColorScheme filterColor = AdsState.getColorScheme();

		if (item.category.album != null) {
			filterColor = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), item.category.album);
		}

		int accentColor = MessageUtils.getAccentColor(filterColor);
		int unreadBackground = -1;
		int unreadText = -1;
		if (ThemeMode.LIGHT.equals(folderType)) {
			unreadBackground = MessageUtils.computeOutgoingColor(filterColor, ThemeMode.DARK);
			unreadText = ContextCompat.getColor(context, ColorRes.unreadTextLight);
		} else if (ThemeMode.DARK.equals(folderType)) {
			unreadBackground = MessageUtils.computeOutgoingColor(filterColor, ThemeMode.LIGHT);
			unreadText = ContextCompat.getColor(context, ColorRes.unreadTextDark);
		}

		Drawable profileImageDrawable = avatarImageView.getDrawable();
		Drawable counterBackground = unreadCountTextView.getBackground();

		// With a custom scheme, a non-bitmap avatar is replaced by a fresh placeholder and the
		// badge background is mutated, so the filters below stay on this row and do not reach the
		// shared placeholderDrawable.
		if (item.category.album != null) {
			if (!(profileImageDrawable instanceof BitmapDrawable)) {
				profileImageDrawable = ContextCompat.getDrawable(context, DrawableRes.avatarPlaceholder);
				avatarImageView.setImageDrawable(profileImageDrawable);
			}
			counterBackground.mutate();
		}

		// Decoded bitmap avatars keep their own colours; only drawables such as the placeholder
		// get the accent filter.
		if (!(profileImageDrawable instanceof BitmapDrawable)) {
			profileImageDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
		}

		counterBackground.setColorFilter(unreadBackground, android.graphics.PorterDuff.Mode.SRC_ATOP);
		unreadCountTextView.setTextColor(unreadText);
	}

	/**
	 * Paints layer 3 of the row's StateListDrawable, the layer resetItemBackground sets to the
	 * theme background, with selectionTint. The row background must be a StateListDrawable of
	 * GradientDrawables, or the casts throw.
	 */
	private void tintSelectedBackground(final TimedEntity item, final View itemView) {
		GradientDrawable itemBackgroundDrawable = (GradientDrawable) MessageUtils.getStateChild(
				(StateListDrawable) itemView.getBackground(), 3);
		itemBackgroundDrawable.mutate();
		itemBackgroundDrawable.setColor(selectionTint);
	}

	/**
	 * Restores a row. Layers 0 and 1 get the highlight colour so press and focus feedback still
	 * shows, and layer 3 gets the theme background. This runs on deselect, in clearSelection and
	 * on every bind of an unselected row, because a recycled view may still carry the selected
	 * tint.
	 */
	private void resetItemBackground(final TimedEntity item, final View itemView) {
		StateListDrawable stateDrawable = (StateListDrawable) itemView.getBackground();

		GradientDrawable pressedStateDrawable = (GradientDrawable) MessageUtils.getStateChild(stateDrawable, 0);
		pressedStateDrawable.mutate();

		GradientDrawable focusedStateDrawable = (GradientDrawable) MessageUtils.getStateChild(stateDrawable, 1);
		focusedStateDrawable.mutate();

		GradientDrawable defaultStateDrawable = (GradientDrawable) MessageUtils.getStateChild(stateDrawable, 3);
		defaultStateDrawable.mutate();

		pressedStateDrawable.setColor(selectionTint);
		focusedStateDrawable.setColor(selectionTint);
		if (ThemeMode.LIGHT.equals(folderType)) {
			defaultStateDrawable.setColor(lightColor);
		} else if (ThemeMode.DARK.equals(folderType)) {
			defaultStateDrawable.setColor(darkColor);
		}
	}

	/**
	 * Counts Activity2 entries until the first entry that is not one; nulls also stop the count.
	 * For example, [folder, folder, task, folder] gives 2.
	 */
	private static int countLeadingHeaders(final Collection items) {
		int headerCount = 0;
		for (final Object item : items) {
			if (item instanceof Activity2) {
				headerCount++;
			} else {
				break;
			}
		}
		return headerCount;
	}

	/**
	 * Used by deleteSelectedItems: folders go through FolderDao.purge, conversations through
	 * RecordDao.purge. Any other type throws, which ends that loop early.
	 */
	private void removeFromStore(final TimedEntity item) {
		if (item instanceof Activity2) {
			final Activity2 folder = (Activity2) item;
			FolderDao.getInstance().purge(folder);
		} else if (item instanceof Task) {
			final Task conversation = (Task) item;
			RecordDao.getInstance().purge(conversation);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Reads theme, scheme and override colour once and builds the formats, drawables and colours
	 * that every bind reuses.
	 */
	private void initFormatsAndColors() {
		folderType = AdsState.getThemeMode();
		theme6 = AdsState.getColorScheme();
		textColorOverride = MessageUtils.getSelectedSubscriptionId();

		// Truncates now to local midnight for todayStart, then steps back one calendar day.
		// Calendar.add rolls larger fields, so 1 January gives 31 December of the year before.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		this.todayStart = calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		this.yesterdayStart = calendar.getTime();

		// The time pattern depends on the device's 24-hour setting.
		if (AppUtils.is24HourFormat()) {
			this.timeFormat = new SimpleDateFormat(StringDecoder.decode(
					-77892248218276L));
		} else {
			this.timeFormat = new SimpleDateFormat(StringDecoder.decode(
					-77918018022052L));
		}

		// Four country codes get one date pattern; every other country gets the other.
		String currentCountry = Locale.getDefault().getCountry();
		if (StringDecoder.decode(-77952377760420L).equals(currentCountry) ||
				StringDecoder.decode(-77965262662308L).equals(currentCountry) ||
				StringDecoder.decode(-77978147564196L).equals(currentCountry) ||
				StringDecoder.decode(-77991032466084L).equals(currentCountry)) {
			this.dateFormat = new SimpleDateFormat(StringDecoder.decode(
					-78051162008228L));
		} else {
			this.dateFormat = new SimpleDateFormat(StringDecoder.decode(-78003917367972L));
		}

		// Shared placeholder tinted with the scheme's accent colour; rows without image data show
		// it.
		placeholderDrawable = context.getResources().getDrawable(DrawableRes.avatarPlaceholder);
		int placeholderColor = MessageUtils.getAccentColor(theme6);
		placeholderDrawable.setColorFilter(placeholderColor, PorterDuff.Mode.SRC_ATOP);

		int iconWidth = context.getResources().getDimensionPixelSize(DimenRes.indicatorIconSize);
		iconLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
		iconLayoutParams.rightMargin = (int) AppUtils.dpToPx(5.0f, context);

		// Icon colour order: the override if set, then the theme's tint. If the theme is neither
		// LIGHT nor DARK, the colour is -1.
		int iconColor;
		if (textColorOverride != null) {
			iconColor = textColorOverride;
		} else if (folderType.equals(ThemeMode.LIGHT)) {
			iconColor = accentColor;
		} else if (folderType.equals(ThemeMode.DARK)) {
			iconColor = mutedColor;
		} else {
			iconColor = -1;
		}

		contactIcon = context.getResources().getDrawable(DrawableRes.icContact);
		countIcon = context.getResources().getDrawable(DrawableRes.icCount);
		pinnedIcon = context.getResources().getDrawable(DrawableRes.icPinned);
		privateIcon = context.getResources().getDrawable(DrawableRes.icPrivate);
		groupIcon = context.getResources().getDrawable(DrawableRes.icGroup);
		mutedIcon = context.getResources().getDrawable(DrawableRes.icMuted);
		typingIcon = context.getResources().getDrawable(DrawableRes.icTyping);
		unreadIcon = context.getResources().getDrawable(DrawableRes.icUnread);
		replyIcon = context.getResources().getDrawable(DrawableRes.icReply);
		pendingIcon = context.getResources().getDrawable(DrawableRes.icPending);

		// Mutated before tinting so these filters stay on these instances and not on other
		// drawables built from the same resources.
		contactIcon.mutate();
		countIcon.mutate();
		pinnedIcon.mutate();
		privateIcon.mutate();
		groupIcon.mutate();
		mutedIcon.mutate();
		typingIcon.mutate();
		unreadIcon.mutate();
		replyIcon.mutate();
		pendingIcon.mutate();

		contactIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		countIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		pinnedIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		privateIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		groupIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		mutedIcon.setColorFilter(ContextCompat.getColor(context, ColorRes.errorIconTint),
				PorterDuff.Mode.SRC_ATOP);
		typingIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		unreadIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		replyIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		pendingIcon.setColorFilter(ContextCompat.getColor(context, ColorRes.pendingIconTint),
				PorterDuff.Mode.SRC_ATOP);

		selectionTint = MessageUtils.getHighlightColor(AdsState.getColorScheme());

		lightColor = context.getResources().getColor(android.R.color.background_light);
		darkColor = context.getResources().getColor(android.R.color.background_dark);
	}

	/**
	 * Runs on long-press and on row clicks during selection mode. updateActionMenu runs first in
	 * both branches. When the last item is removed, clearSelection also ends the mode, so the host
	 * then gets a count of 0.
	 */
	final void toggleSelection(final View itemView, final TimedEntity item) {
		if (!this.selectionMode) {
			enterSelectionMode();
		}

		// Keys are entities, not positions, so a selection survives scrolling and recycling.
		if (selectedItems.containsKey(item)) {
			selectedItems.remove(item);
			resetItemBackground(item, itemView);
			updateActionMenu();
			if (selectedItems.isEmpty()) {
				clearSelection();
			}
		} else {
			selectedItems.put(item, itemView);
			tintSelectedBackground(item, itemView);
			updateActionMenu();
		}

		if (hostActivity instanceof MainActivity) {
			((MainActivity) hostActivity).setCountText(selectedItems.size());
		} else if (hostActivity instanceof TrashActivity) {
			((TrashActivity) hostActivity).showSelectedCount(selectedItems.size());
		}
	}

	/**
	 * Folder half of removeSelectedFromView; conversations go through updateConversation instead.
	 */
	private void deletePrivateItem(final Activity2 folder) {
		FolderDao.getInstance().insert(folder);
	}

	/**
	 * Conversation half of removeSelectedFromView; items that are not a Task are ignored.
	 */
	private void updateConversation(final TimedEntity item) {
		if (item instanceof Task) {
			final Task conversation = (Task) item;
			RecordDao.getInstance().deleteById(conversation);
		}
	}

	/**
	 * Used by removeSelected: folders go through FolderDao.delete, conversations through
	 * RecordDao.archive, and other types are skipped.
	 */
	private void archiveItem(final TimedEntity item) {
		if (item instanceof Activity2) {
			final Activity2 folder = (Activity2) item;
			FolderDao.getInstance().delete(folder);
		} else if (item instanceof Task) {
			final Task conversation = (Task) item;
			RecordDao.getInstance().archive(conversation);
		}
	}

	/**
	 * Today shows the time, yesterday the localized word, and anything older the date. A date more
	 * than 86,400,000 ms (24 h) ahead of now shows the date even if it is after todayStart. A date
	 * exactly at todayStart fails after(todayStart) but passes after(yesterdayStart), so it reads
	 * as yesterday.
	 */
	public static void setDateLabel(final Date conversationDate, final Date todayStart, final Date yesterdayStart,
									final TextView dateTextView, final DateFormat timeFormat,
									final DateFormat dateFormat) {
		AdsState.getAppContext();
		// Positive for past dates and negative for future ones; for example, a message 3 hours
		// ahead gives -10,800,000.
		long timeDifference = (new Date()).getTime() - conversationDate.getTime();

		if (conversationDate.after(todayStart)) {
			if (timeDifference < 0) {
				if (timeDifference < -86400000L) {
					dateTextView.setText(dateFormat.format(conversationDate));
				} else {
					dateTextView.setText(timeFormat.format(conversationDate));
				}
			} else {
				dateTextView.setText(timeFormat.format(conversationDate));
			}
		} else if (conversationDate.after(yesterdayStart)) {
			dateTextView.setText(StringRes.yesterday);
		} else {
			dateTextView.setText(dateFormat.format(conversationDate));
		}
	}

	/**
	 * Sends id, version, parentId and the trash flag, with request code 7000000. Setting priority
	 * to 0 in memory makes the next bind hide the unread badge.
	 */
	final void openConversation(final Task conversation) {
		final Intent conversationIntent = new Intent(context, ConversationActivity.class);
		conversationIntent.putExtra(StringDecoder.decode(
				-78137061354148L), conversation.id);
		conversationIntent.putExtra(StringDecoder.decode(-78149946256036L), conversation.version);
		conversationIntent.putExtra(StringDecoder.decode(-78171421092516L), conversation.parentId);
		conversationIntent.putExtra(StringDecoder.decode(-78192895928996L), inTrash);
		hostActivity.startActivityForResult(conversationIntent, 7000000);

		conversation.priority = 0;
	}

	/** Blocks the conversation's sender: a blocklist entry with its name and number. */
	private static void blockSender(final Task conversation) {
		final EventEntity entry = new EventEntity();
		entry.title = conversation.category.mimeType;
		entry.subtitle = conversation.category.title;
		ContactDao.getInstance().update(entry);
		MessageUtils.cacheEntry(entry);
	}

	/** Opens the new-contact screen for the number (the result comes back as 30201010). */
	private void startAddContact(final String number) {
		final Intent contactIntent = new Intent(StringDecoder.decode(-80645322255012L));
		contactIntent.setType(StringDecoder.decode(
				-80804236044964L));
		contactIntent.putExtra(StringDecoder.decode(-80941674998436L), number);
		contactIntent.putExtra(StringDecoder.decode(-80967444802212L), true);
		hostActivity.startActivityForResult(contactIntent, 30201010);
	}

	/**
	 * Runs only after the user confirms. The first selected key must be a Task. notifyItemChanged
	 * rebinds that row after the selection is cleared.
	 */
	public void hideSelectedConversation() {
		AppUtils.showDialog(StringRes.hideConfirm, new Action() {
			@Override
			public void run() {
				final Task conversation = (Task) selectedItems.keySet().iterator().next();
				blockSender(conversation);

				clearSelection();
				notifyItemChanged(items.indexOf(conversation));
				AppUtils.showSuccessToast(StringRes.conversationHidden);
			}
		}, hostActivity);
	}

	/**
	 * The URI is a fixed prefix plus the conversation's name. There is no catch here, so if no
	 * activity handles the intent, startActivity throws ActivityNotFoundException to the caller.
	 */
	public void openSelectedUri() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		Intent intent = new Intent(StringDecoder.decode(-78214370765476L));
		intent.setData(Uri.parse(StringDecoder.decode(
				-78330334882468L) + conversation.name));
		context.startActivity(intent);
	}

	/**
	 * Applies the chosen value to every selected item. Conversations store it in category.album,
	 * which applyAvatarTint then reads; folders store it in note. A null value sends a
	 * conversation back to the app scheme and gives a folder icon the scheme's primary colour.
	 */
	public void applyLabel(final String selectedColor) {
		for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
			final View itemView = (View) selectedItems.get(item);
			if (item instanceof Task) {
				final Task conversation = (Task) item;
				conversation.category.album = selectedColor;
				EntryDao.getInstance().updateLabels(conversation.category);

				applyAvatarTint(conversation,
						(ImageView) itemView.findViewById(IdRes.avatar),
						(TextView) itemView.findViewById(IdRes.unreadCount));
			}

			if (item instanceof Activity2) {
				Activity2 folder = (Activity2) item;
				folder.note = selectedColor;
				FolderDao.getInstance().updateDetails(folder);

				ImageView folderIcon = (ImageView) itemView.findViewById(IdRes.folderIcon);
				if (folder.note != null) {
					folderIcon.getDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
				} else {
					folderIcon.getDrawable().setColorFilter(AdsState.getColorScheme().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
				}
			}
			// Each row is reset here and the selection is ended after the loop, so the host leaves
			// selection mode once.
			resetItemBackground(item, itemView);
		}
		clearSelection();
	}

	/**
	 * Resets each stored row view, then empties the map, notifies the host and clears the flag. An
	 * empty map still notifies the host.
	 */
	public void clearSelection() {
		for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
			resetItemBackground(item, (View) selectedItems.get(item));
		}

		selectedItems.clear();
		if (hostActivity instanceof MainActivity) {
			((MainActivity) hostActivity).hideAllViews();
		} else if (hostActivity instanceof TrashActivity) {
			((TrashActivity) hostActivity).showListMode();
		}
		selectionMode = false;
	}

	/**
	 * After confirmation, each item is deleted from its store and then removed from the list.
	 * removeItems must run before clearSelection, because clear() also empties the key-set view
	 * passed to it.
	 */
	public void deleteSelectedItems() {
		AppUtils.showDialogWithIcon(StringRes.deleteConfirm, StringRes.confirmTitle, new Action() {
			@Override
			public void run() {
				for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
					removeFromStore(item);
				}
				removeItems(selectedItems.keySet());
				AppUtils.showSuccessToast(StringRes.done);
				clearSelection();
			}
		}, context);
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * Three view types: null entries, Activity2 folders and everything else as conversations.
	 * onCreateViewHolder and onBindViewHolder compare against these same constants.
	 */
	@Override
	public int getItemViewType(final int position) {
		if (items.get(position) == null) {
			return 345801289;
		}
		if (items.get(position) instanceof Activity2) {
			return 33454785;
		}
		return 5476735;
	}

	/**
	 * Folders are skipped. Each conversation is marked read in the store and flagD is set, which
	 * updateActionMenu checks before offering MARK_READ. Its badge is hidden on the stored view
	 * without a rebind.
	 */
	public void markSelectedRead() {
		for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
			if (!(item instanceof Task)) {
				continue;
			}
			final Task conversation = (Task) item;
			RecordDao.getInstance().markRead(conversation);
			conversation.flagD = true;
			View unreadView = (TextView) ((View) selectedItems.get(conversation)).findViewById(IdRes.unreadCount);
			if (unreadView != null) {
				unreadView.setVisibility(View.INVISIBLE);
			}
		}
		clearSelection();
	}

	/**
	 * PIN half of pinSelected. The first item gets a rating one above EntryDao.count(); for
	 * example, a count of 4 gives 5. Only conversations have the change written back, through
	 * updateSize on the category.
	 */
	public void toggleSelectedFlag() {
		final TimedEntity item = (TimedEntity) selectedItems.keySet().iterator().next();
		item.setRating(EntryDao.getInstance().count() + 1);
		if (item instanceof Task) {
			final Task conversation = (Task) item;
			EntryDao.getInstance().updateSize(conversation.category);
		}
		clearSelection();
		AppUtils.showSuccessToast(StringRes.pinned);
	}

	/**
	 * Expects a single Activity2 selection. When the dialog's callback runs, the title is read
	 * back from FolderDao by id and written into the stored row view, so the row shows the saved
	 * name without a rebind.
	 */
	public void renameSelectedPrivate() {
		final Activity2 folder = (Activity2) selectedItems.keySet().iterator().next();
		final TextView nameTextView = (TextView) ((View) selectedItems.get(folder)).findViewById(IdRes.folderTitle);
		new EditNoteDialog(folder, new Runnable() {
			@Override
			public void run() {
				ConversationFilter filter = new ConversationFilter();
				filter.id = folder.id;
				nameTextView.setText(((Activity2) FolderDao.getInstance().query(filter).iterator().next()).title);
				clearSelection();
			}
		}, hostActivity).show();
	}

	/**
	 * Move to trash: each item is archived, then all are removed from the list before
	 * clearSelection empties the key set.
	 */
	public void removeSelected() {
		for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
			archiveItem(item);
			final boolean isFolder = item instanceof Activity2;
		}
		removeItems(selectedItems.keySet());
		AppUtils.showSuccessToast(StringRes.movedToTrash);
		clearSelection();
	}

	/**
	 * With exactly one selection, the chooser gets that item's name under a fixed extra key;
	 * request code 32110000.
	 */
	public void openColorChooser() {
		final Intent intent = new Intent(hostActivity, ColorChooserActivity.class);
		if (selectedItems.size() == 1) {
			intent.putExtra(StringDecoder.decode(-78351809718948L), ((TimedEntity) selectedItems.keySet().iterator().next()).getName());
		}
		hostActivity.startActivityForResult(intent, 32110000);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The base class binds first; for the null view type nothing else runs.
		super.onBindViewHolder(holder, position);

		if (getItemViewType(position) == 5476735) {
			final ConversationViewHolder conversationViewHolder = (ConversationViewHolder) holder;
			// Lazy paging. When binding reaches within 5 rows of loadedIndex and rows remain after
			// it, the next 18 rows from loadedIndex+1 load off the main thread. For example, with
			// loadedIndex 17, binding position 12 queues rows 18 to 35 and moves loadedIndex to
			// 35, so positions up to 29 queue nothing more.
			if (position > (loadedIndex - 6) && loadedIndex < items.size() - 1) {
				final int startIndex = loadedIndex + 1;
				// Advanced when the task is queued, before the batch is actually loaded.
				loadedIndex += 18;
				final Runnable loadMessagesRunnable = new Runnable() {
					@Override
					public void run() {
						MessageUtils.loadRows(startIndex, items, 18);
						// Views are touched only on the handler after loadRows has filled the
						// rows. MainActivity's list, hidden while row 0 was unloaded, is shown
						// again here.
						handler.post(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged();
								if (hostActivity instanceof MainActivity) {
									if (((MainActivity) hostActivity).recyclerView.getVisibility() != View.VISIBLE) {
										((MainActivity) hostActivity).recyclerView.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					}
				};
				MessageUtils.getExecutor().execute(loadMessagesRunnable);
			}

			final View itemView = conversationViewHolder.itemView;
			final ImageView avatarImageView = conversationViewHolder.avatarView;
			final TextView nameTextView = conversationViewHolder.nameView;
			final TextView messageTextView = conversationViewHolder.previewView;
			final TextView timeTextView = conversationViewHolder.timeView;
			final ImageView statusIcon = conversationViewHolder.statusIcon;
			final TextView codeTextView = conversationViewHolder.badgeView;
			final TextView unreadCountTextView = conversationViewHolder.unreadView;
			final LinearLayout chipsLayout = conversationViewHolder.attachmentsLayout;

			// Unloaded rows stay unbound. If row 0 is unloaded, MainActivity's list is hidden
			// until the load above finishes.
			if (!((TimedEntity) items.get(position)).loaded) {
				if (position == 0) {
					if (hostActivity instanceof MainActivity) {
						((MainActivity) hostActivity).recyclerView.setVisibility(
								View.INVISIBLE);
					}
				}
				return;
			}

			final TimedEntity item = (TimedEntity) items.get(position);
			// This view type covers every non-null entry that is not an Activity2, so the entry is
			// cast to Task.
			final Task conversation = (Task) item;

			if (AppUtils.isRtl()) {
				messageTextView.setGravity(Gravity.RIGHT);
			} else {
				messageTextView.setGravity(Gravity.LEFT);
			}

			// The preview starts as category.title. A non-null mimeType replaces it below, and the
			// special-title branch may replace it with the joined tag names.
			messageTextView.setText(conversation.category.title);
			setDateLabel(conversation.startTime, todayStart, yesterdayStart, timeTextView,
					timeFormat, dateFormat);
			// Favorite conversations show a fixed string in the badge line instead of the code
			// text, except on PrivateConversationsActivity.
			if (conversation.category.favorite && !(hostActivity instanceof PrivateConversationsActivity)) {
				codeTextView.setText(StringDecoder.decode(
						-78098406648484L));
			} else {
				codeTextView.setText(conversation.code);
			}
			// An outgoing SMS in the outbox that is not scheduled shows its pending or failed
			// status, in italics, in place of the badge.
			if (ConversationKind.SMS.value().equals(conversation.tag) && RecordState.OUTBOX.value().equals(conversation.color) &&
					!RecipientType.SCHEDULED.value().equals(conversation.label)) {
				String statusText = null;
				if (RecipientType.PENDING.value().equals(conversation.label)) {
					statusText = context.getString(StringRes.messagePending);
				} else if (RecipientType.FAILED.value().equals(conversation.label)) {
					statusText = context.getString(StringRes.messageFailed);
				}

				if (statusText != null) {
					Spannable underlinedStatus = new SpannableStringBuilder(statusText);
					underlinedStatus.setSpan(new StyleSpan(Typeface.ITALIC), 0, statusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					codeTextView.setText(underlinedStatus);
				}
			}
			// The unread count comes from priority and is hidden in the trash. For example, 7
			// shows as 7 followed by a fixed suffix, while 150 shows a fixed string because it is
			// over 99.
			if (conversation.priority != 0 && !this.inTrash) {
				unreadCountTextView.setVisibility(View.VISIBLE);
				if (conversation.priority > 99) {
					unreadCountTextView.setText(StringDecoder.decode(
							-78102701615780L));
				} else {
					unreadCountTextView.setText(conversation.priority + StringDecoder.decode(
							-78115586517668L));
				}
			} else {
				unreadCountTextView.setVisibility(View.INVISIBLE);
			}
			if (conversation.category.mimeType != null) {
				messageTextView.setText(conversation.category.mimeType);
			}

			// The circular bitmap is decoded once and cached on category.thumbnail, so later binds
			// reuse it. Without image data, the tinted placeholder shows with the initial on top.
			final byte[] profileImageBlob = conversation.category.data;
			if (profileImageBlob != null) {
				if (conversation.category.thumbnail == null) {
					final Bitmap decodedBitmap = AppUtils.decodeBitmapForView(profileImageBlob, avatarImageView);
					final Bitmap circularBitmap = AppUtils.toCircleBitmap(decodedBitmap);

					conversation.category.thumbnail = circularBitmap;
				}
				avatarImageView.setImageBitmap(conversation.category.thumbnail);
				nameTextView.setVisibility(View.INVISIBLE);
			} else {
				avatarImageView.setImageDrawable(placeholderDrawable);
				nameTextView.setVisibility(View.VISIBLE);
				nameTextView.setText(MessageUtils.getInitial(conversation.category));
			}

			ColorScheme filterColor = AdsState.getColorScheme();
			if (conversation.category.album != null) {
				filterColor = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), conversation.category.album);
			}

			// The initial's colour is derived from the same scheme the avatar uses, so both change
			// together when album is set.
			int avatarTint = MessageUtils.getTintColor(MessageUtils.getAccentColor(filterColor), filterColor);
			nameTextView.setTextColor(avatarTint);

			final String conversationTitle = conversation.category.title;
			// When the title equals a fixed string and there is no mimeType, the preview lists tag
			// names. The tags are queried once through ItemDao, with only the id, title and
			// mimeType columns, and cached on dm.tags. Without image data, the initial view shows
			// the tag count.
			if (StringDecoder.decode(-78119881484964L)
					.equals(conversationTitle)) {
				final MediaItem dm = conversation.category;
				if (dm.mimeType == null) {
					if (dm.tags == null) {
						ReadQuery filter = new ReadQuery();
						filter.id = dm.id;
						filter.conversationQuery = new ConversationQuery();
						filter.conversationQuery.columns = new ArrayList();
						filter.conversationQuery.columns.add(MediaItemDao.Properties2.id.columnName);
						filter.conversationQuery.columns.add(MediaItemDao.Properties2.title.columnName);
						filter.conversationQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);

						dm.tags = ItemDao.getInstance().findWithLabels(filter);
					}
					messageTextView.setText(MessageUtils.joinNames(dm.tags));
					if (dm.data == null) {
						nameTextView.setText(dm.tags.size() + StringDecoder.decode(-78132766386852L));
					}
				}
			}
			// The first matching rule picks the status icon: a pending label gives typingIcon;
			// sent and failed outside debug gives mutedIcon; sent with report extras gives
			// pending, reply or muted by the report value; sent and scheduled gives unreadIcon.
			// Otherwise the icon is hidden.
			if (RecipientType.PENDING.value().equals(conversation.label)) {
				statusIcon.setImageDrawable(typingIcon);
				statusIcon.setVisibility(View.VISIBLE);
			} else if (RecordState.SENT.value().equals(conversation.color) && RecipientType.FAILED.value().equals(conversation.label) && !AdsState.isDebug()) {
				statusIcon.setImageDrawable(mutedIcon);
				statusIcon.setVisibility(View.VISIBLE);
			} else if ((conversation.extra != null || conversation.extra2 != null) && RecordState.SENT.value().equals(conversation.color)) {
				if (conversation.extra2 != null && ReportFlag.PENDING.getValue().equals(conversation.extra2)) {
					statusIcon.setImageDrawable(pendingIcon);
				} else if (conversation.extra2 != null && ReportFlag.DELIVERED.getValue().equals(conversation.extra2)) {
					statusIcon.setImageDrawable(replyIcon);
				} else if (ServiceCode.SUCCESS.value().equals(conversation.extra) || ServiceCode.DELIVERED.value().equals(conversation.extra)) {
					statusIcon.setImageDrawable(replyIcon);
				} else {
					statusIcon.setImageDrawable(mutedIcon);
				}
				statusIcon.setVisibility(View.VISIBLE);
			} else if (RecordState.SENT.value().equals(conversation.color) && RecipientType.SCHEDULED.value().equals(conversation.label)) {
				statusIcon.setImageDrawable(unreadIcon);
				statusIcon.setVisibility(View.VISIBLE);
			} else {
				statusIcon.setVisibility(View.INVISIBLE);
			}

			if (textColorOverride != null) {
				messageTextView.setTextColor(textColorOverride);
				codeTextView.setTextColor(textColorOverride);

				// Time text uses the override colour with its saturation multiplied by 0.618, so a
				// saturation of 1.0 becomes 0.618 and the time reads paler than the other texts.
				float[] timeColor = AppUtils.colorToHsv(textColorOverride);
				timeColor[1] *= 0.618f;
				timeTextView.setTextColor(Color.HSVToColor(timeColor));
			}

			// The stored view is refreshed so a later clearSelection resets the row that now shows
			// this entity.
			if (selectedItems.containsKey(item)) {
				selectedItems.put(item, itemView);
				tintSelectedBackground(item, itemView);
			} else {
				resetItemBackground(item, conversationViewHolder.itemView);
			}

			final MediaItem messageItem = conversation.category;
			// The chip row shows when at least one indicator applies and is rebuilt each time,
			// because a recycled row may still hold another conversation's chips. On
			// PrivateConversationsActivity a favorite flag alone keeps the row hidden, but it
			// still adds the private chip when another indicator shows the row.
			if (messageItem.height != null && messageItem.height > 0 || messageItem.hidden || AdsState.getBlockedNumbers().containsKey(conversation.name) ||
					messageItem.favorite && !(hostActivity instanceof PrivateConversationsActivity) ||
					conversation.label.equals(RecipientType.GROUP.value())) {
				chipsLayout.setVisibility(View.VISIBLE);
				chipsLayout.removeAllViews();

				if (messageItem.hidden) {
					final ImageView pinnedIconView = new ImageView(context);
					pinnedIconView.setImageDrawable(pinnedIcon);
					chipsLayout.addView(pinnedIconView, iconLayoutParams);
				}

				if (messageItem.favorite) {
					final ImageView privateIconView = new ImageView(context);
					privateIconView.setImageDrawable(privateIcon);
					chipsLayout.addView(privateIconView, iconLayoutParams);
				}

				if (messageItem.height != null && messageItem.height > 0) {
					final ImageView countIconView = new ImageView(context);
					countIconView.setImageDrawable(countIcon);
					chipsLayout.addView(countIconView, iconLayoutParams);
				}

				if (AdsState.getBlockedNumbers().containsKey(conversation.name)) {
					final ImageView contactIconView = new ImageView(context);
					contactIconView.setImageDrawable(ConversationListAdapter.this.contactIcon);
					chipsLayout.addView(contactIconView, iconLayoutParams);
				}

				if (conversation.label.equals(RecipientType.GROUP.value())) {
					final ImageView groupIconView = new ImageView(context);
					groupIconView.setImageDrawable(ConversationListAdapter.this.groupIcon);
					chipsLayout.addView(groupIconView, iconLayoutParams);
				}
			} else {
				chipsLayout.setVisibility(View.GONE);
			}

			// With a mimeType, the avatar tap looks up the contact by title, reads its lookup key
			// and opens it. Otherwise, if the title is a valid phone number, it opens the
			// add-contact screen. ActivityNotFoundException is ignored and other exceptions are
			// logged.
			avatarImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (conversation.category.mimeType != null) {
							final ContactInfo contact = ContactLoader.lookupContact(conversation.category.title, false);

							if (contact != null) {
								final Cursor cursor = hostActivity.getContentResolver()
										.query(ContactsContract.Contacts.CONTENT_URI, new String[]{StringDecoder.decode(
												-80164285917860L), StringDecoder.decode(-80181465787044L)},
												StringDecoder.decode(-80211530558116L) + contact.id, null, null);
								if (cursor.moveToNext()) {
									try {
										final String lookupKey = cursor.getString(cursor.getColumnIndex(
												StringDecoder.decode(
														-80233005394596L)));

										final Uri uri = ContactsContract.Contacts.getLookupUri(contact.id.longValue(), lookupKey);
										final Intent intent = new Intent(StringDecoder.decode(-80263070165668L));
										intent.setDataAndType(uri, StringDecoder.decode(
												-80379034282660L));
										intent.putExtra(StringDecoder.decode(-80516473236132L), true);
										hostActivity.startActivityForResult(intent, 0);
									} catch (final ActivityNotFoundException ignored1) {
									}
								}
								cursor.close();
							}
						} else {
							if (AppUtils.isValidPhoneNumber(conversation.category.title)) {
								startAddContact(conversation.category.title);
							}
						}
					} catch (ActivityNotFoundException ignored) {
					} catch (Exception unexpectedError) {
						LOG.error(StringDecoder.decode(-81096293821092L), unexpectedError);
					}
				}
			});

			// Taps go through ItemClickListener; long-presses start or extend the selection.
			itemView.setOnClickListener(new ItemClickListener(this, itemView, item, conversation, unreadCountTextView));
			conversationViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					toggleSelection(itemView, item);
					return true;
				}
			});

			// Runs on every bind because a recycled avatar and badge may still carry another
			// conversation's colours.
			applyAvatarTint(conversation, avatarImageView, unreadCountTextView);
			if (selectedItems.containsKey(conversation)) {
				selectedItems.put(conversation, conversationViewHolder.itemView);
				tintSelectedBackground(conversation, conversationViewHolder.itemView);
			} else {
				resetItemBackground(conversation, conversationViewHolder.itemView);
			}
		} else if (getItemViewType(position) == 33454785) {
			// Folder rows tint the icon with the override, with mutedColor under DARK, or with the
			// scheme's primary colour otherwise. Layer 3 of the background takes the theme colour
			// directly.
			final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
			final Activity2 folder = (Activity2) items.get(position);

			final ImageView folderImageView = sectionViewHolder.iconView;
			final TextView folderTitleView = sectionViewHolder.titleView;
			folderTitleView.setText(folder.title);

			StateListDrawable stateDrawable = (StateListDrawable) sectionViewHolder.itemView.getBackground();
			GradientDrawable backgroundDrawable = (GradientDrawable) MessageUtils.getStateChild(stateDrawable, 3);

			int folderIconTint;
			if (textColorOverride == null) {
				if (ThemeMode.DARK.equals(folderType)) {
					folderIconTint = mutedColor;
				} else {
					folderIconTint = theme6.getPrimaryColor();
				}
			} else {
				folderIconTint = textColorOverride;
				folderTitleView.setTextColor(textColorOverride);
			}

			if (ThemeMode.DARK.equals(folderType)) {
				backgroundDrawable.setColor(darkColor);
			} else {
				backgroundDrawable.setColor(lightColor);
			}

			folderImageView.getDrawable().mutate();
			folderImageView.getDrawable().setColorFilter(folderIconTint, PorterDuff.Mode.SRC_ATOP);

			final View itemView = sectionViewHolder.itemView;
			// In selection mode a tap toggles the folder. Otherwise MainActivity opens it and
			// TrashActivity gets addItem.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectionMode) {
						toggleSelection(itemView, folder);
					} else if (hostActivity instanceof MainActivity) {
						((MainActivity) hostActivity).openConversation(folder);
					} else if (hostActivity instanceof TrashActivity) {
						((TrashActivity) hostActivity).addItem(folder);
					}
				}
			});

			sectionViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					toggleSelection(itemView, folder);
					return true;
				}
			});

			if (selectedItems.containsKey(folder)) {
				selectedItems.put(folder, itemView);
				tintSelectedBackground(folder, itemView);
			} else {
				resetItemBackground(folder, sectionViewHolder.itemView);
			}
		}
	}

	/**
	 * Clears category.hidden, which bind shows as the pinned chip and updateActionMenu reads to
	 * choose between MARK and UNMARK_IMPORTANT, then saves it.
	 */
	public void unmarkSelectedImportant() {
		final Task conversation = (Task) selectedItems.keySet().iterator()
				.next();
		conversation.category.hidden = false;
		EntryDao.getInstance().updateFlag(conversation.category);

		clearSelection();
		notifyItemChanged(items.indexOf(conversation));
		AppUtils.showSuccessToast(StringRes.unmarkedImportant);
	}

	/**
	 * Finds the blocklist entry by the conversation's name. If there is none, the method returns
	 * early with the selection still active; otherwise the entry is deleted from the store and the
	 * cache.
	 */
	public void restoreSelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator()
				.next();

		FolderQuery filter = new FolderQuery();
		filter.name = conversation.name;
		final Collection contacts = ContactDao.getInstance().queryByName(filter);
		if (contacts.isEmpty()) {
			return;
		}

		final EventEntity entry = (EventEntity) contacts.iterator().next();
		ContactDao.getInstance().delete(entry);
		MessageUtils.removeCacheEntry(entry);

		clearSelection();
		notifyItemChanged(items.indexOf(conversation));
		AppUtils.showSuccessToast(StringRes.done);
	}

	/**
	 * Rebuilt on every toggle and sent to the host.
	 */
	public void updateActionMenu() {
		final Collection actions = new ArrayList();
		// In the trash, RESTORE is always offered and DELETE unless a folder is part of a
		// multi-selection. Two folders give RESTORE only; one folder gives both.
		if (inTrash) {
			boolean hasFolders = false;
			for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
				if (item instanceof Activity2) {
					hasFolders = true;
					break;
				}
			}

			actions.add(ContactField.RESTORE);
			if (!hasFolders || (hasFolders && selectedItems.size() == 1)) {
				actions.add(ContactField.DELETE);
			}
		} else {
			boolean hasFolders = false;
			for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
				if (item instanceof Activity2) {
					hasFolders = true;
					break;
				}
			}

			// Outside the trash, MOVE_TO_TRASH is always offered, and MOVE_TO_FOLDER and SPAM only
			// without folders. For example, two conversations with one unread give MOVE_TO_TRASH,
			// MOVE_TO_FOLDER, SPAM, DELETE and MARK_READ.
			actions.add(ContactField.MOVE_TO_TRASH);
			if (!hasFolders) {
				actions.add(ContactField.MOVE_TO_FOLDER);
				actions.add(ContactField.SPAM);
			}

			if (selectedItems.size() > 1) {
				if (!hasFolders) {
					actions.add(ContactField.DELETE);
				}
			} else if (selectedItems.size() == 1) {
				actions.add(ContactField.DELETE);
				if (hasFolders) {
					actions.add(ContactField.RENAME);
				} else {
					// A single selection with no folder is a conversation, so the per-conversation
					// actions are added from its state.
					final TimedEntity selectedItem = (TimedEntity) selectedItems.keySet().iterator().next();
					if (selectedItem.getPriority() != null && selectedItem.getPriority() > 0) {
						actions.add(ContactField.UNPIN);
					} else {
						actions.add(ContactField.PIN);
					}
					final Task conversation = (Task) selectedItem;
					if (!AdsState.getBlockedNumbers().containsKey(conversation.name)) {
						actions.add(ContactField.HIDE);
					} else {
						actions.add(ContactField.UNHIDE);
					}
					if (AppUtils.isValidPhoneNumber(conversation.category.title)) {
						actions.add(ContactField.CALL);
					}
					if (conversation.category.hidden) {
						actions.add(ContactField.UNMARK_IMPORTANT);
					} else {
						actions.add(ContactField.MARK_IMPORTANT);
					}
					// MainActivity's toolbar actions for one conversation; SAVE under the
					// avatar's own rule for adding a contact.
					actions.add(ContactField.REPLY);
					actions.add(ContactField.FORWARD);
					actions.add(ContactField.COPY);
					actions.add(ContactField.SHARE);
					if (conversation.category.mimeType == null && AppUtils.isValidPhoneNumber(conversation.category.title)) {
						actions.add(ContactField.SAVE);
					}
				}
			}

			// MARK_READ is added at most once, when any selected conversation has flagD false.
			for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
				if (item instanceof Activity2) {
					continue;
				}
				if (!((Task) item).flagD) {
					actions.add(ContactField.MARK_READ);
					break;
				}
			}
		}


		if (hostActivity instanceof MainActivity) {
			((MainActivity) hostActivity).updateToolbarButtons(actions);
		} else if (hostActivity instanceof TrashActivity) {
			((TrashActivity) hostActivity).updateActionButtons(actions);
		}
	}

	/**
	 * UNPIN half of pinSelected: the rating is cleared, and only conversations have the change
	 * written back.
	 */
	public void clearSelectedCategory() {
		final TimedEntity item = (TimedEntity) selectedItems.keySet().iterator().next();
		item.setRating(null);
		if (item instanceof Task) {
			final Task conversation = (Task) item;
			EntryDao.getInstance().updateSize(conversation.category);
		}
		clearSelection();
		AppUtils.showSuccessToast(StringRes.unpinned);
	}

	/**
	 * Sends the first item's current parent to MoveToFolderActivity with request code 41200000;
	 * conversations use getId3 and folders use categoryId.
	 */
	public void openMoveToFolder() {
		new ItemCallback2() {
			@Override
			public void onItem(final Object obj) {
				handleItem((Activity2) obj);
			}

			public void handleItem(final Activity2 folder) {
			}
		};

		final TimedEntity item = (TimedEntity) selectedItems.keySet().iterator().next();
		Long categoryId = item.getId3();
		if (item instanceof Activity2) {
			categoryId = ((Activity2) item).categoryId;
		}

		Intent intent = new Intent(context, MoveToFolderActivity.class);
		intent.putExtra(StringDecoder.decode(
				-78368989588132L), categoryId);
		hostActivity.startActivityForResult(intent, 41200000);
	}

	/**
	 * A null selectedFolderId means no parent. A folder whose own id equals the target is skipped,
	 * so it never becomes its own parent. Items leave this list only when their parent actually
	 * changes; for example, a conversation already in folder 5 moved to 5 is relinked but stays
	 * visible.
	 */
	public void moveSelectedToFolder(final Long selectedFolderId) {
		final Collection movedItems = new ArrayList();
		for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
			final View itemView = (View) selectedItems.get(item);
			if (item instanceof Activity2) {
				final Activity2 folder = (Activity2) item;
				final Long previousParentId = folder.categoryId;
				if (selectedFolderId == null || !folder.id.equals(selectedFolderId)) {
					FolderDao.getInstance().setParent(folder, selectedFolderId);
					if ((selectedFolderId == null && previousParentId != null) || (selectedFolderId != null && previousParentId == null) ||
							(selectedFolderId != null && !selectedFolderId.equals(previousParentId))) {
						movedItems.add(folder);
					}
				}
			} else if (item instanceof Task) {
				final Task conversation = (Task) item;
				final Long previousParentId = conversation.parentId;
				RecordDao.getInstance().insertLink(conversation.category.id, conversation.parentId, selectedFolderId);
				conversation.parentId = selectedFolderId;
				if ((selectedFolderId == null && previousParentId != null) || (selectedFolderId != null && previousParentId == null) ||
						(selectedFolderId != null && !selectedFolderId.equals(previousParentId))) {
					movedItems.add(conversation);
				}
			}
		}
		removeItems(movedItems);
		AppUtils.showSuccessToast(StringRes.movedToFolder);
		clearSelection();
	}

	/**
	 * Runs only after confirmation. Folders and conversations go to their own handlers, then all
	 * selected rows are removed before clearSelection empties the key set.
	 */
	public void removeSelectedFromView() {
		AppUtils.showDialogWithIcon(StringRes.removeConfirm, StringRes.confirmTitle, new Action() {
			@Override
			public void run() {
				for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
					if (item instanceof Activity2) {
						deletePrivateItem((Activity2) item);
					} else {
						updateConversation(item);
					}
				}
				removeItems(selectedItems.keySet());
				AppUtils.showSuccessToast(StringRes.removed);
				clearSelection();
			}
		}, hostActivity);
	}

	/**
	 * Sets category.hidden, saves it and rebinds the row so the pinned chip appears.
	 */
	public void markSelectedImportant() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		conversation.category.hidden = true;
		EntryDao.getInstance().updateFlag(conversation.category);

		clearSelection();
		notifyItemChanged(items.indexOf(conversation));
		AppUtils.showSuccessToast(StringRes.markedImportant);
	}

	/**
	 * MainActivity's pin, block and star buttons each stand for a pair of actions
	 * (PIN/UNPIN, HIDE/UNHIDE, MARK/UNMARK_IMPORTANT): each runs the half updateActionMenu offers
	 * for the first selected item.
	 */
	public void pinSelected() {
		final TimedEntity item = (TimedEntity) selectedItems.keySet().iterator().next();
		if (item.getPriority() != null && item.getPriority() > 0) {
			clearSelectedCategory();
		} else {
			toggleSelectedFlag();
		}
	}

	public void blockSelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		if (AdsState.getBlockedNumbers().containsKey(conversation.name)) {
			restoreSelected();
		} else {
			hideSelectedConversation();
		}
	}

	public void starSelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		if (conversation.category.hidden) {
			unmarkSelectedImportant();
		} else {
			markSelectedImportant();
		}
	}

	/**
	 * Spam: each selected conversation's sender is blocked as HIDE blocks it, then the selection
	 * moves to the trash as MOVE_TO_TRASH moves it.
	 */
	public void markSpamSelected() {
		for (final TimedEntity item : (Set<TimedEntity>) selectedItems.keySet()) {
			// Senders already in the blocked map are skipped, so no second entry is written for
			// them.
			if (item instanceof Task && !AdsState.getBlockedNumbers().containsKey(((Task) item).name)) {
				blockSender((Task) item);
			}
		}
		removeSelected();
	}

	/** Reply opens the first selected conversation. */
	public void replySelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		// The entity is held in a local, so the selection can be cleared before the screen opens.
		clearSelection();
		openConversation(conversation);
	}

	/** Forward: a new message to a chosen recipient, prefilled with the conversation's last text. */
	public void forwardSelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		final Intent intent = new Intent(hostActivity, ChooseContactToWriteMessageToActivity.class);
		intent.putExtra(StringDecoder.decode(-5625128495780L), conversation.code);
		clearSelection();
		hostActivity.startActivityForResult(intent, 7000000);
	}

	/** Copies the first selected conversation's last text to the clipboard. */
	public void copySelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip's label is the conversation title and its text is the code field.
		clipboard.setPrimaryClip(ClipData.newPlainText(conversation.category.title, conversation.code));
		clearSelection();
		AppUtils.showSuccessToast(StringRes.done);
	}

	/** Shares the first selected conversation's last text as plain text. */
	public void shareSelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(ClipDescription.MIMETYPE_TEXT_PLAIN);
		intent.putExtra(Intent.EXTRA_TEXT, conversation.code);
		clearSelection();
		hostActivity.startActivity(Intent.createChooser(intent, null));
	}

	/** Saves the sender as a contact, with the intent the avatar uses for a number without one. */
	public void saveSelected() {
		final Task conversation = (Task) selectedItems.keySet().iterator().next();
		clearSelection();
		startAddContact(conversation.category.title);
	}

	/**
	 * The null type reuses the base holder, restyled for the theme and the override colour; folder
	 * and conversation types inflate their own layouts. Any other type falls through to
	 * createHeaderHolder with placeholder texts.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		if (viewType == 345801289) {
			ListItemViewHolder viewHolder = (ListItemViewHolder) super.onCreateViewHolder(parent, viewType);
			if (ThemeMode.LIGHT.equals(folderType)) {
				viewHolder.itemView.setBackgroundResource(DrawableRes.headerBackgroundLight);
			} else if (ThemeMode.DARK.equals(folderType)) {
				viewHolder.itemView.setBackgroundResource(DrawableRes.headerBackgroundDark);
			}
			viewHolder.iconImage.setImageDrawable(placeholderDrawable);
			viewHolder.actionButton.setTextColor(MessageUtils.getToolbarColor(theme6, viewHolder.itemView.getContext()));

			if (ThemeMode.LIGHT.equals(folderType) && viewHolder.itemView.getBackground() instanceof StateListDrawable) {
				MessageUtils.setButtonColors((StateListDrawable) viewHolder.itemView.getBackground());
			}
			if (textColorOverride != null) {
				TextView nameTextView = viewHolder.titleText;
				TextView messageTextView = viewHolder.subtitleText;
				TextView timeTextView = viewHolder.timeText;
				TextView countTextView = viewHolder.actionButton;

				nameTextView.setTextColor(textColorOverride);
				messageTextView.setTextColor(textColorOverride);
				countTextView.setTextColor(textColorOverride);

				float[] timeColor = AppUtils.colorToHsv(textColorOverride);
				timeColor[1] *= 0.618f;
				timeTextView.setTextColor(Color.HSVToColor(timeColor));
			}
			return viewHolder;
		} else if (viewType == 33454785) {
			final View itemView = inflater.inflate(LayoutRes.folderItem, parent, false);
			return new SectionViewHolder(itemView);
		} else if (viewType == 5476735) {
			final View itemView = inflater.inflate(LayoutRes.conversationItem, parent, false);
			return new ConversationViewHolder(itemView);
		}

		final ListItemViewHolder holder = createHeaderHolder(parent);
		MessageUtils.setPlaceholderTexts(holder);
		return holder;
	}

	/**
	 * Caches the folder row's icon and title. Bind mutates the icon drawable before tinting it.
	 */
	static class SectionViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		ImageView iconView;
		TextView titleView;

		public SectionViewHolder(final View folderContainer) {
			super(folderContainer);
			itemView = folderContainer;

			iconView = (ImageView) itemView.findViewById(IdRes.folderIcon);
			titleView = (TextView) itemView.findViewById(IdRes.folderTitle);
		}
	}

	/**
	 * Each row view is looked up once. Field names differ from their ids: nameView is the avatar
	 * initial, previewView is conversationTitle and badgeView is conversationSnippet.
	 */
	static class ConversationViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		ImageView avatarView;
		TextView nameView;
		TextView previewView;
		TextView timeView;
		ImageView statusIcon;
		TextView badgeView;
		TextView unreadView;
		LinearLayout attachmentsLayout;
		RelativeLayout rowLayout;

		public ConversationViewHolder(final View conversationContainer) {
			super(conversationContainer);
			itemView = conversationContainer;

			rowLayout = (RelativeLayout) itemView.findViewById(IdRes.conversationRow);
			avatarView = (ImageView) itemView.findViewById(IdRes.avatar);
			nameView = (TextView) itemView.findViewById(IdRes.avatarInitial);
			previewView = (TextView) itemView.findViewById(IdRes.conversationTitle);
			timeView = (TextView) itemView.findViewById(IdRes.conversationDate);
			statusIcon = (ImageView) itemView.findViewById(IdRes.statusIcon);
			badgeView = (TextView) itemView.findViewById(IdRes.conversationSnippet);
			unreadView = (TextView) itemView.findViewById(IdRes.unreadCount);
			attachmentsLayout = (LinearLayout) itemView.findViewById(IdRes.indicatorIcons);
		}
	}

}
