package co.caldeto.messenger.activity;

import callback.Action;
import theme.ColorScheme;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import ads2.AdsState;

import app.db.entity.FileEntry;
import app.db.entity.MediaItem;
import app.db.entity.Note2;
import app.db.entity.Task;
import app.dialog.AttachmentMenu;
import app.dialog.ChoiceDialog;
import app.pref.MessageListAdapter;
import app.res.StringRes;
import app.store.EntryDao;
import app.store.FileStore;
import app.store.ItemDao;
import app.store.RecordDao;
import app.util.AppUtils;
import app.util.MessageUtils;

import co.caldeto.messenger.R;
import co.caldeto.messenger.receiver.DeliveredMessageReceiver;
import co.caldeto.messenger.receiver.ScheduledMessageReceiver;
import co.caldeto.messenger.receiver.SentMessageReceiver;

import query.ConversationQuery;
import query.MessageQuery;
import query.ReadQuery;
import query.SortOrder;

import strings.StringDecoder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One conversation: its messages (through ThreadLoader into a
 * MessageListAdapter), the text field with its attachments (AttachmentMenu) and the send button.
 * Opened from the conversation list, the compose screen, the sms: link screen and the
 * notifications, each with its own extras.
 */
public class ConversationActivity extends BaseActivity {

	// Request codes of the pickers AttachmentMenu starts, and of the colour screen.
	static final int REQUEST_ATTACHMENT = 16000000;
	static final int REQUEST_CONTACT = 15100000;
	static final int REQUEST_GROUP_COLORS = 18226562;

	MessageQuery messageQuery;
	boolean isGroup;
	Collection<Note2> recipients = new ArrayList<>();
	Handler handler3;
	ProgressDialog pendingDialog;
	MessageListAdapter messageAdapter;
	MediaItem thread;
	boolean isFromShare;
	ColorScheme colorTheme;
	boolean isReadOnlyThread;
	RecyclerView messageList;
	TextView subtitleView;

	TextView titleView;
	View backButton, colorsButton, sendButton, attachButton;
	View selectionBar, copyButton, deleteButton, detailsButton, cancelSelectionButton;
	EditText messageInput;
	ViewGroup attachmentList;
	TextView scheduleView;
	AttachmentMenu attachmentMenu;

	/** The attachments of the message being written, in the order they were added. */
	final List<FileEntry> attachments = new ArrayList<>();
	final List<View> attachmentViews = new ArrayList<>();
	/** Send time of the message being written; null sends it now. */
	Date scheduledDate;
	Long folderId;
	long openedMessageId = -1;
	long lastSentId = -1;
	boolean colorsChanged;

	@Override
	void setupViews() {
		backButton = findViewById(R.id.conv_back);
		titleView = findViewById(R.id.conv_title);
		subtitleView = findViewById(R.id.conv_subtitle);
		colorsButton = findViewById(R.id.conv_colors);
		selectionBar = findViewById(R.id.conv_selection_bar);
		copyButton = findViewById(R.id.conv_copy);
		deleteButton = findViewById(R.id.conv_delete);
		detailsButton = findViewById(R.id.conv_details);
		cancelSelectionButton = findViewById(R.id.conv_cancel_selection);
		messageList = findViewById(R.id.conv_message_list);
		attachmentList = findViewById(R.id.conv_attachments);
		scheduleView = findViewById(R.id.conv_schedule);
		messageInput = findViewById(R.id.conv_input);
		sendButton = findViewById(R.id.conv_send);
		attachButton = findViewById(R.id.attachButton);
		adContainer = findViewById(R.id.conv_ad_container);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The permissions screen took over: nothing is set up.
		if (AdsState.isPermissionsScreenOpened()) {
			return;
		}
		setContentView(R.layout.conv_conversation);
		setupViews();
		handler3 = new Handler(Looper.getMainLooper());

		Intent intent = getIntent();
		thread = findThread(intent);
		if (thread == null) {
			finish();
			return;
		}
		openedMessageId = firstLong(intent, -52680790190756L, -78137061354148L, -25334733417124L, -24784977603236L);
		folderId = intent.hasExtra(StringDecoder.decode(-78171421092516L))
				? (Long) intent.getSerializableExtra(StringDecoder.decode(-78171421092516L)) : null;
		isReadOnlyThread = intent.getBooleanExtra(StringDecoder.decode(-78192895928996L), false);
		int notificationId = intent.getIntExtra(StringDecoder.decode(-52715149929124L), -1);
		if (notificationId != -1) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notificationId);
		}

		loadRecipients();
		colorTheme = schemeOf(thread);
		showTitle();

		messageQuery = new MessageQuery();
		messageQuery.threadId = thread.id;
		messageQuery.deleted = isReadOnlyThread;
		messageQuery.sortDateAscending = true;
		// The attachments come with their messages, without their content (read on opening).
		messageQuery.sortOrder = new SortOrder();
		messageQuery.sortOrder.columns = new ArrayList<>();
		messageQuery.sortOrder.columns.add(app.db.entity.FileDao.FileProperties.id.e);
		messageQuery.sortOrder.columns.add(app.db.entity.FileDao.FileProperties.size.e);
		messageQuery.sortOrder.columns.add(app.db.entity.FileDao.FileProperties.path.e);
		messageQuery.sortOrder.columns.add(app.db.entity.FileDao.FileProperties.name.e);
		messageQuery.sortOrder.columns.add(app.db.entity.FileDao.FileProperties.version.e);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setStackFromEnd(true);
		messageList.setLayoutManager(layoutManager);

		// Draft text: ConversationAdapter's draft or the sms: link's body.
		String draft = firstString(intent, -78454888934052L, -23393408199332L);
		if (draft != null) {
			messageInput.setText(draft);
		}
		ArrayList shared = (ArrayList) intent.getSerializableExtra(StringDecoder.decode(-78566558083748L));
		isFromShare = shared != null;

		if (isReadOnlyThread) {
			findViewById(R.id.attachmentAnchor).setVisibility(View.GONE);
		} else {
			attachmentMenu = new AttachmentMenu(this);
			if (shared != null) {
				for (Object uri : shared) {
					addAttachment(Uri.parse(String.valueOf(uri)));
				}
			}
		}
		bindButtons();
		updateResult();
		reload(true);
		RecordDao.getInstance().markRead(readMarker());
		refreshAdContainerNow();
	}

	/**
	 * The thread named by the extras; a long[] of contacts opens theirs, for several the group
	 * conversation of exactly those (made when there is none).
	 */
	MediaItem findThread(Intent intent) {
		long[] contacts = intent.getLongArrayExtra(StringDecoder.decode(-5779747318436L));
		if (contacts != null && contacts.length > 1) {
			return MessageUtils.findThreadForContacts(contacts);
		}
		long threadId = contacts != null && contacts.length == 1 ? contacts[0]
				: firstLong(intent, -52693675092644L, -78149946256036L, -78390464424612L, -23350458526372L,
				-25347618319012L, -24797862505124L);
		if (threadId == -1) {
			return null;
		}
		ConversationQuery query = new ConversationQuery();
		query.id = threadId;
		Collection<MediaItem> found = EntryDao.getInstance().queryFiltered(query);
		if (found.isEmpty()) {
			return null;
		}
		MediaItem item = found.iterator().next();
		// SendMessageActivity names the number it was opened for.
		String number = intent.getStringExtra(StringDecoder.decode(-23371933362852L));
		if (item.title == null && number != null) {
			item.title = number;
		}
		return item;
	}

	/** The thread's members; more than one makes it a group. */
	void loadRecipients() {
		ReadQuery query = new ReadQuery();
		query.id = thread.id;
		query.conversationQuery = new ConversationQuery();
		recipients = ItemDao.getInstance().findWithLabels(query);
		isGroup = recipients.size() > 1;
	}

	void showTitle() {
		String name = thread.mimeType;
		titleView.setText(name != null && !name.trim().isEmpty() ? name : thread.title);
		if (isGroup) {
			subtitleView.setText(getString(R.string.conv_members, recipients.size()));
		} else {
			subtitleView.setText(thread.title);
		}
		colorsButton.setVisibility(isGroup ? View.VISIBLE : View.GONE);
	}

	/** Loads the messages again: a new adapter for a full reload, else the same one refilled. */
	void reload(boolean fullReload) {
		MessageUtils.getExecutor().execute(new ThreadLoader(this, fullReload));
	}

	void bindButtons() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		colorsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConversationActivity.this, GroupColorsActivity.class);
				intent.putExtra(StringDecoder.decode(-18226562542244L), thread.id);
				startActivityForResult(intent, REQUEST_GROUP_COLORS);
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		attachButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (attachmentMenu.isPopupShowing()) {
					attachmentMenu.dismissPopup();
				} else {
					attachmentMenu.showPopup();
				}
			}
		});
		scheduleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSchedule(null);
			}
		});
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder text = new StringBuilder();
				for (Task task : messageAdapter.getSelectedItems()) {
					text.append(text.length() > 0 ? "\n" : "").append(task.code);
				}
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
				messageAdapter.clearSelection();
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<Task> selected = messageAdapter.getSelectedItems();
				AppUtils.showConfirmDialog(0, R.string.conv_delete_confirm, new callback.Action() {
					@Override
					public void run() {
						for (Task task : selected) {
							RecordDao.getInstance().deleteById(task);
						}
						reload(false);
					}
				}, ConversationActivity.this);
			}
		});
		detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Task> selected = messageAdapter.getSelectedItems();
				if (selected.size() == 1) {
					Intent intent = new Intent(ConversationActivity.this, InfoActivity.class);
					intent.putExtra(StringDecoder.decode(-8558591158948L), selected.get(0).id.longValue());
					startActivity(intent);
				}
				messageAdapter.clearSelection();
			}
		});
		cancelSelectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageAdapter.clearSelection();
			}
		});
	}

	/** Called by the adapter whenever its selection changes. */
	public void onSelectionChanged(int count) {
		selectionBar.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		detailsButton.setEnabled(count == 1);
	}

	/**
	 * Stores the message being written and hands it to MessageUtils.sendMessage, or, with a send
	 * time picked, sets the alarm that ScheduledMessageReceiver sends it on.
	 */
	void send() {
		final String text = messageInput.getText().toString();
		if (text.trim().isEmpty() && attachments.isEmpty()) {
			return;
		}
		final Task task = new Task();
		task.version = thread.id;
		task.description = thread.mimeType;
		task.name = thread.path != null ? thread.path : thread.title;
		// A private conversation's text is sent but not stored, unless it is scheduled for later.
		if (!thread.favorite || scheduledDate != null) {
			task.code = text;
		}
		task.color = RecordState.OUTGOING.value();
		task.tag = attachments.isEmpty() && !isGroup ? ConversationKind.SMS.value() : ConversationKind.MMS.value();
		task.flagC = true;
		task.flagD = true;
		task.category = thread;
		task.items = new ArrayList<>(attachments);
		final Date sendAt = scheduledDate;
		task.label = sendAt != null ? RecipientType.SCHEDULED.value() : RecipientType.PENDING.value();
		task.startTime = sendAt != null ? sendAt : new Date();

		messageInput.setText("");
		for (View view : new ArrayList<>(attachmentViews)) {
			removeAttachment(view);
		}
		setSchedule(null);
		MessageUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				RecordDao.getInstance().insert(task);
				int position = 0;
				for (Object item : task.items) {
					FileEntry entry = (FileEntry) item;
					entry.size = task.id;
					entry.version = position++;
					FileStore.getInstance().insert(entry);
				}
				// The message text goes out even for a private conversation.
				task.code = text;
				lastSentId = task.id;
				// the sending delay the settings keep, in seconds
				int delay = AdsState.getConfiguration().version;
				if (sendAt != null) {
					scheduleAlarm(task.id, sendAt.getTime());
				} else if (delay > 0) {
					handler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							MessageUtils.getExecutor().execute(new Runnable() {
								@Override
								public void run() {
									MessageUtils.sendMessage(task);
								}
							});
						}
					}, delay * 1000L);
				} else {
					MessageUtils.sendMessage(task);
				}
				handler3.post(new Runnable() {
					@Override
					public void run() {
						updateResult();
						reload(false);
					}
				});
			}
		});
	}

	void scheduleAlarm(long messageId, long time) {
		Intent intent = new Intent(this, ScheduledMessageReceiver.class);
		intent.putExtra(StringDecoder.decode(-24248106691236L), messageId);
		PendingIntent pending = PendingIntent.getBroadcast(this, (int) messageId, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pending);
	}

	/**
	 * Scheduling needs exact alarms: without the permission (API 31+) the system screen that
	 * grants it opens; with it the user picks the send time.
	 */
	public void checkExactAlarmAndSchedule() {
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarms.canScheduleExactAlarms()) {
			startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
					Uri.fromParts("package", getPackageName(), null)));
			return;
		}
		attachmentMenu.dismissPopup();
		final Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				new TimePickerDialog(ConversationActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(android.widget.TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						calendar.set(Calendar.SECOND, 0);
						setSchedule(calendar.getTime());
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), AppUtils.is24HourFormat()).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** A time in the past sends at once; null clears the schedule. */
	void setSchedule(Date date) {
		scheduledDate = date != null && date.after(new Date()) ? date : null;
		if (scheduledDate == null) {
			scheduleView.setVisibility(View.GONE);
		} else {
			scheduleView.setText(getString(R.string.conv_scheduled,
					DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(scheduledDate)));
			scheduleView.setVisibility(View.VISIBLE);
		}
	}

	/** Scheduling is offered for a conversation outside the folders. */
	public boolean isUnfiled() {
		return folderId == null;
	}

	/** The thread's own colour scheme, or the app's where it has none. */
	private static ColorScheme schemeOf(MediaItem thread) {
		return thread.album != null
				? (ColorScheme) AppUtils.findByValue(ColorScheme.values(), thread.album) : AdsState.getColorScheme();
	}

	/** Copies what the URI names into the cache and adds it to the message being written. */
	void addAttachment(Uri uri) {
		try {
			String name = AppUtils.getFileName(uri);
			File file = new File(getCacheDir(), System.currentTimeMillis() + "-" + name);
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			try {
				AppUtils.copy(in, out);
			} finally {
				AppUtils.closeQuietly(in);
				out.close();
			}
			String type = getContentResolver().getType(uri);
			addAttachment(file, name, type != null ? type : "application/octet-stream");
		} catch (IOException | RuntimeException e) {
			LOG.error("attachment " + uri, e);
			AppUtils.showError(R.string.conv_attachment_failed);
		}
	}

	void addAttachment(File file, String name, String mimeType) {
		FileEntry entry = new FileEntry();
		entry.file = file;
		entry.path = name;
		entry.name = mimeType;
		View view = LayoutInflater.from(this).inflate(R.layout.conv_attachment, attachmentList, false);
		ImageView preview = view.findViewById(R.id.conv_attachment_image);
		TextView label = view.findViewById(R.id.conv_attachment_name);
		label.setText(name);
		if (mimeType.startsWith("image/")) {
			android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				preview.setImageBitmap(bitmap);
			}
		}
		view.setOnClickListener(new AttachmentClickListener(this, entry, view));
		attachments.add(entry);
		attachmentViews.add(view);
		attachmentList.addView(view);
		attachmentList.setVisibility(View.VISIBLE);
	}

	/** Takes the attachment shown by this view off the message being written. */
	public void removeAttachment(View view) {
		int index = attachmentViews.indexOf(view);
		if (index == -1) {
			return;
		}
		attachmentViews.remove(index);
		attachments.remove(index);
		attachmentList.removeView(view);
		if (attachments.isEmpty()) {
			attachmentList.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows an attachment: an image in ImageViewerActivity, anything else in the app the system
	 * picks. A stored attachment's content is read from the database into the cache first.
	 */
	public void openAttachment(FileEntry entry) {
		try {
			File file = new File(getCacheDir(), "open-" + System.currentTimeMillis() + "-"
					+ (entry.path != null ? entry.path : "attachment"));
			if (entry.file != null) {
				AppUtils.copyFile(entry.file, file);
			} else {
				byte[] data = entry.data;
				if (data == null) {
					// The message's attachments with their content; this one is picked by its id.
					SortOrder query = new SortOrder();
					query.messageId = entry.size;
					for (Object stored : FileStore.getInstance().query(query)) {
						if (entry.id.equals(((FileEntry) stored).id)) {
							data = ((FileEntry) stored).data;
						}
					}
				}
				AppUtils.writeToFile(data, file);
			}
			String mimeType = entry.name != null ? entry.name : "application/octet-stream";
			if (mimeType.startsWith("image/")) {
				Intent intent = new Intent(this, ImageViewerActivity.class);
				intent.putExtra(StringDecoder.decode(-23917394209444L), file.getAbsolutePath());
				intent.putExtra(StringDecoder.decode(-23938869045924L), entry.path);
				intent.putExtra(StringDecoder.decode(-23956048915108L), mimeType);
				startActivity(intent);
			} else {
				Uri uri = FileProvider.getUriForFile(this, getPackageName() + StringDecoder.decode(-18909462342308L), file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, mimeType);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(intent, null));
			}
		} catch (IOException | RuntimeException e) {
			LOG.error("open attachment", e);
			AppUtils.showError(R.string.conv_attachment_failed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_ATTACHMENT) {
			attachmentMenu.dismissPopup();
			// The camera writes to the URI it was given and returns no data.
			if (data == null || (data.getData() == null && data.getClipData() == null)) {
				if (attachmentMenu.getPendingPhotoUri() != null) {
					addAttachment(attachmentMenu.getPendingPhotoUri());
				}
			} else if (data.getClipData() != null) {
				for (int i = 0; i < data.getClipData().getItemCount(); i++) {
					addAttachment(data.getClipData().getItemAt(i).getUri());
				}
			} else {
				addAttachment(data.getData());
			}
		} else if (requestCode == REQUEST_CONTACT && data != null) {
			attachmentMenu.dismissPopup();
			long[] ids = data.getLongArrayExtra(StringDecoder.decode(-18084828621476L));
			if (ids != null) {
				attachContacts(ids);
			}
		} else if (requestCode == REQUEST_GROUP_COLORS) {
			colorsChanged = true;
			updateResult();
			AdsState.setPendingScheme(null);
			thread = findThread(getIntent());
			colorTheme = schemeOf(thread);
			loadRecipients();
			reload(true);
		}
	}

	/** Each picked contact goes along as a vCard. */
	void attachContacts(long[] ids) {
		ConversationQuery query = new ConversationQuery();
		query.ids = new ArrayList<Long>();
		for (long id : ids) {
			query.ids.add(id);
		}
		for (Object item : EntryDao.getInstance().queryFiltered(query)) {
			MediaItem contact = (MediaItem) item;
			String name = contact.mimeType != null ? contact.mimeType : contact.title;
			String card = "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:" + name + "\r\nTEL:" + contact.title + "\r\nEND:VCARD\r\n";
			try {
				File file = new File(getCacheDir(), System.currentTimeMillis() + "-" + contact.id + ".vcf");
				AppUtils.writeToFile(card.getBytes("UTF-8"), file);
				addAttachment(file, name + ".vcf", "text/x-vcard");
			} catch (IOException e) {
				LOG.error("vcard", e);
			}
		}
	}

	Task readMarker() {
		Task marker = new Task();
		marker.version = thread.id;
		return marker;
	}

	/**
	 * The receivers tell the open conversation (AdsState.getOpenConversationId) of a new message or
	 * a changed state by a broadcast named for SentMessageReceiver or DeliveredMessageReceiver.
	 */
	final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MessageUtils.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					RecordDao.getInstance().markRead(readMarker());
				}
			});
			reload(false);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Messaging shows no notification for the thread that is open.
		if (thread != null) {
			AdsState.setOpenConversationId(thread.id);
			IntentFilter filter = new IntentFilter(SentMessageReceiver.class.getName());
			filter.addAction(DeliveredMessageReceiver.class.getName());
			AppUtils.registerReceiver(updateReceiver, filter, this);
		}
	}

	@Override
	protected void onPause() {
		AdsState.setOpenConversationId(-1);
		if (thread != null) {
			unregisterReceiver(updateReceiver);
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (attachmentMenu != null && attachmentMenu.isPopupShowing()) {
			attachmentMenu.dismissPopup();
			return;
		}
		if (messageAdapter != null && messageAdapter.isInSelectionMode()) {
			messageAdapter.clearSelection();
			return;
		}
		showInterstitialOrFinish();
	}

	/**
	 * The screens that started this one learn which message was last sent or opened, whether one
	 * was sent, and whether the colours changed.
	 */
	void updateResult() {
		Intent result = new Intent();
		long id = lastSentId != -1 ? lastSentId : openedMessageId;
		result.putExtra(StringDecoder.decode(-8051785018020L), id);
		result.putExtra(StringDecoder.decode(-20451355601572L), id);
		result.putExtra(StringDecoder.decode(-8064669919908L), lastSentId != -1);
		result.putExtra(StringDecoder.decode(-8034605148836L), colorsChanged);
		setResult(Activity.RESULT_OK, result);
	}

	static long firstLong(Intent intent, long... keys) {
		for (long key : keys) {
			String name = StringDecoder.decode(key);
			if (intent.hasExtra(name)) {
				Object value = intent.getExtras().get(name);
				if (value instanceof Long) {
					return (Long) value;
				}
			}
		}
		return -1;
	}

	static String firstString(Intent intent, long... keys) {
		for (long key : keys) {
			String value = intent.getStringExtra(StringDecoder.decode(key));
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Queries the thread's messages, then posts the adapter update through handler3.
	 */
	static class ThreadLoader implements Runnable {
		final ConversationActivity activity;
		final boolean fullReload;

		ThreadLoader(ConversationActivity activity, boolean fullReload) {
			this.activity = activity;
			this.fullReload = fullReload;
		}

		public void run() {
			ArrayList<Task> list = new ArrayList<>(RecordDao.getInstance().queryRecords(activity.
					messageQuery));
			// Passes the last index, which is -1 for an empty result.
			MessageUtils.loadMessagesAround(list.size() - 1, list, 9);
			if (activity.isGroup) {
				// Attach the matching recipient to each text message of a group thread.
				for (Task task : list) {
					// Only TEXT records get a recipient. The first recipient whose reference name
					// equals the task name wins.
					if (!RecordState.TEXT.value().equals(task.color)) {
						continue;
					}
					for (Iterator it = activity.recipients.iterator(); it.hasNext(); ) {
						Note2 next = (Note2) it.next();
						if (task.name.equals(next.reference.title)) {
							task.note = next;
							break;
						}
					}
				}
			}
			// The dialog, selection and adapter are touched only inside the posted runnable.
			activity.handler3.post(new Runnable() {
				@Override
				public void run() {
					if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
						activity.pendingDialog.dismiss();
					}
					// Selection is cleared before the items are replaced.
					if ((activity.messageAdapter != null) && activity.messageAdapter.isInSelectionMode()) {
						activity.messageAdapter.clearSelection();
					}
					// A full reload builds a new adapter. Otherwise the existing adapter must already
					// be set.
					if (fullReload) {
						String threadName = activity.thread.mimeType;
						if (((threadName == null || threadName.trim().isEmpty()) && !AppUtils.isEmptyText(activity.thread.title))) {
							String str = activity.thread.title;
						}
						activity.messageAdapter = new MessageListAdapter(list, activity.isFromShare, activity.thread, activity.colorTheme,
								activity.messageQuery.sortOrder,
								activity.isReadOnlyThread, activity);
						activity.messageList.setAdapter(activity.messageAdapter);
					} else {
						activity.messageAdapter.setItems(list);
					}
				}
			});
		}
	}

	/**
	 * Clicking an attachment offers open or remove in a choice dialog.
	 */
	static class AttachmentClickListener implements View.OnClickListener {
		final ConversationActivity activity;
		final FileEntry attachment;
		final View anchorView;

		AttachmentClickListener(ConversationActivity activity, FileEntry attachment, View anchorView) {
			this.activity = activity;
			this.attachment = attachment;
			this.anchorView = anchorView;
		}

		public void onClick(View view) {
			Context context = activity;
			List<String> list = new ArrayList<>();
			list.add(context.getString(StringRes.openLabel));
			list.add(context.getString(StringRes.removeLabel));
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					AppUtils.runOnBackground(new Action() {
						@Override
						public void run() {
							// The choice is matched by label text rather than position. Either action
							// runs through AppUtils.runOnBackground, off the dialog callback.
							if (list.get(i).equals(context.getString(StringRes.openLabel))) {
								activity.openAttachment(attachment);
							} else if (list.get(i).equals(context.getString(StringRes.removeLabel))) {
								activity.removeAttachment(anchorView);
							}
						}
					});
				}
			};
			ChoiceDialog dialog = new ChoiceDialog(list, listener, null, true, context);
			dialog.show();
		}
	}
}
