/*
 * Receives incoming SMS broadcasts, sorts each message as a class 0 display, a blocked or
 * keyword-matched message, or an ordinary one, and stores and announces it accordingly. onReceive
 * moves the work onto an executor under a wake lock. handleSms joins the PDUs, resolves the SIM
 * subscription with getSubscriptionId2, and routes blocked messages to handleKeywordMatch (log
 * entry plus blocklist notification) and the rest to storeUnknownMessage. storeUnknownMessage
 * finds or creates the thread through getOrCreateThread and inserts the record. It then either
 * sounds for the open conversation or calls showMessageNotifications, which builds one
 * notification or a grouped set from every unread inbox record, each through
 * buildMessageNotification. Shared state is the static single-thread scheduler, default
 * SharedPreferences keys for counters, child ids and channel ids, and the per-instance
 * pendingResult set by onReceive and read by abortIncoming.
 */
package app.mms;

import theme.ColorScheme;
import types.ConversationKind;
import types.RecipientType;
import types.RecordState;
import model.ThemeMode;

import app.db.entity.FileDao;
import app.db.entity.FileEntry;
import app.db.entity.LogEntry;
import app.db.entity.MediaItem;
import app.db.entity.MediaItemDao;
import app.db.entity.PostDao;
import app.db.entity.Task;

import app.message.ContactLoader;

import app.res.DimenRes;
import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.store.EntryDao;
import app.store.FileStore;
import app.store.ItemDao;
import app.store.LogDao;
import app.store.RecordDao;

import app.util.AppUtils;
import app.util.MessageUtils;
import app.util.WakeLockUtil;

import ads2.AdsState;

import query.ConversationQuery;
import query.MessageQuery;
import query.ReadQuery;
import query.SortOrder;

import model.ContactInfo;

import strings.StringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import co.caldeto.messenger.activity.BlocklistActivity;
import co.caldeto.messenger.activity.CarrierMessageActivity;
import co.caldeto.messenger.activity.ConversationActivity;
import co.caldeto.messenger.activity.MainActivity;
import co.caldeto.messenger.activity.MessageNotificationActivity;
import co.caldeto.messenger.receiver.MessageNotificationReceiver;
import co.caldeto.messenger.receiver.SentMessageReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Every method except handleKeywordMatch, abortIncoming, storeUnknownMessage, handleSms and
 * onReceive is static, so the notification, logging and sound helpers can be called without a
 * receiver instance; only the instance methods depend on pendingResult.
 */
public abstract class MessageNotifier extends co.caldeto.messenger.receiver.BaseReceiver {

    /**
     * Used by playRingtone, vibrateDevice and onReceive to record failures that are caught instead
     * of thrown.
     */
    static org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(StringDecoder.decode(-53312150383268L));
    static Z1.h_2 settings = Z1.h_2.q();
    /**
     * One thread serves both the delayed notification retry in storeUnknownMessage and the delayed
     * cancel in showMessageNotifications, so those tasks run one after another, never in parallel.
     */
    static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Attaches a delete intent, so swiping the notification away broadcasts to
     * MessageNotificationReceiver with the message ids and the notification id; it adds no visible
     * button. The request code is random in the range 0 to 1599999999, so PendingIntents built for
     * different notifications are almost always distinct and one notification's extras do not
     * replace another's.
     */
    private static void addDismissAction(Collection<Long> messageIds, int
            notificationId, NotificationCompat.Builder mBuilder, Context context) {

        Intent dismissIntent = new Intent(context, MessageNotificationReceiver.class);
        dismissIntent.setAction(StringDecoder.decode(-52968552999588L));
        // The array follows the collection's iteration order; an empty collection gives an empty
        // array, and a null element would fail on unboxing.
        long[] ids = new long[messageIds.size()];
        int i = 0;
        for (Long id : messageIds) {
            ids[i] = id;
            i++;
        }
        dismissIntent.putExtra(StringDecoder.decode(-52994322803364L), ids);
        dismissIntent.putExtra(StringDecoder.decode(-53011502672548L), notificationId);
        // Immutable because the receiver only needs the extras set here and nothing is filled in
        // later.
        PendingIntent p_intent = PendingIntent.getBroadcast(context, new Random().nextInt(1600000000),
                dismissIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setDeleteIntent(p_intent);
    }

    /**
     * Adds a button, labelled with StringRes.download, that opens MessageNotificationActivity with
     * the message id, thread id (version) and notification id. buildMessageNotification adds it
     * only for MMS records whose label is PENDING.
     */
    private static void addOpenMessageAction(Task message, int
            notificationId, NotificationCompat.Builder mBuilder, Context context) {

        Intent readIntent = new Intent(context, MessageNotificationActivity.class);
        readIntent.setAction(StringDecoder.decode(-53174711429796L));
        readIntent.putExtra(StringDecoder.decode(-53200481233572L), message.id);
        readIntent.putExtra(StringDecoder.decode(-53213366135460L), message.version);
        readIntent.putExtra(StringDecoder.decode(-53234840971940L), notificationId);
        PendingIntent p_intent = PendingIntent.getActivity(context, new Random().nextInt
                (1600000000), readIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.addAction(DrawableRes.ic_open, context.getString(StringRes.download),
                p_intent);
    }
 
    /**
     * Adds an inline reply action whose typed text reaches MessageNotificationActivity through
     * RemoteInput, together with the thread id, message id, SIM id (link) and notification id.
     */
    private static void addCarrierAction(Task message, int
            notificationId, NotificationCompat.Builder mBuilder, Context context) {

        // Inline reply through RemoteInput in a notification needs API 24 (N); older versions get
        // no reply action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        // Only a sender whose title is a phone number, or equals one fixed string, can be replied
        // to.
        if (!(AppUtils.isPhoneNumber(message.category.title)) &&
                   !StringDecoder.decode(-53037272476324L).equals(message.category.title)) {
            return;
        }

        // MMS records still pending or failed get no reply; every SMS and any MMS with label DONE
        // pass.
        if (ConversationKind.MMS.value().equals(message.tag) &&
                !RecipientType.DONE.value().equals(message.label)) {
            return;
        }

        Intent carrierIntent = new Intent(context, MessageNotificationActivity.class);
        carrierIntent.setAction(StringDecoder.decode(-53050157378212L));
        carrierIntent.putExtra(StringDecoder.decode(-53075927181988L), message.version);
        carrierIntent.putExtra(StringDecoder.decode(-53097402018468L), message.id);
        carrierIntent.putExtra(StringDecoder.decode(-53110286920356L), message.link);
        carrierIntent.putExtra(StringDecoder.decode(-53127466789540L), notificationId);
        // Mutable, unlike the other intents here, because the system must write the RemoteInput
        // reply text into this intent when the user sends.
        PendingIntent carrierIntentPending = PendingIntent.getActivity(context, new Random()
                .nextInt(1600000000), carrierIntent, PendingIntent.FLAG_MUTABLE);

        String replyLabel = context.getString(StringRes.reply);
        // The result key given here is the name under which the receiving activity finds the typed
        // reply.
        RemoteInput remoteInput = new RemoteInput.Builder(
        StringDecoder.decode(-53153236593316L)).setLabel(replyLabel).build();

        // Allowing generated replies lets the system offer suggested responses alongside the input
        // field.
        NotificationCompat.Action action =
        new NotificationCompat.Action.Builder(DrawableRes.ic_reply, replyLabel,
                carrierIntentPending).addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();
 
        mBuilder.addAction(action);
    }

    /**
     * The order matters: the broadcast is aborted first so later receivers do not get the message,
     * then the message is written to the blocked log (LogDao, not the message store), then the
     * daily blocked count notification is shown.
     */
    private void handleKeywordMatch(String phoneNumber, String name, String message, Integer subscription) {
        abortIncoming(phoneNumber, message);
        saveMessageWithSubscription(phoneNumber, name, message, subscription);
        showBlocklistNotification(name, phoneNumber);
    }

    /**
     * Depends on pendingResult having been set by goAsync in onReceive; called before that it
     * would dereference null.
     */
    private void abortIncoming(String phoneNumber, String message) {
        pendingResult.abortBroadcast();
    }

    /**
     * Fills one builder with two custom RemoteViews (collapsed and expanded), the thread's accent
     * colour, avatar, sender, body, an optional image preview and actions. When messageSummary and
     * inlineSummary are both non-null it also appends a bold-prefixed "sender and text" line to
     * each; showMessageNotifications passes them for grouped children and nulls for the single
     * notification and the brief preview.
     */
    private static void buildMessageNotification(Task message, int notificationId, NotificationCompat.Builder mBuilder, NotificationCompat.InboxStyle messageSummary, SpannableStringBuilder inlineSummary) {

        Context context = AdsState.getAppContext();
        ColorScheme messageScheme;

        // album holds the name of a ColorScheme constant for the thread; without one the app-wide
        // scheme is used.
        if (null != message.category.album) {
            messageScheme = ((ColorScheme)AppUtils.findByName(ColorScheme.values(), message.category.album));
        } else {
            messageScheme = AdsState.getColorScheme();
        }

        // Create the PendingIntent
        Intent notificationIntent = new Intent(context, ConversationActivity.class);
        notificationIntent.putExtra(StringDecoder.decode(-52680790190756L), message.id);
        notificationIntent.putExtra(StringDecoder.decode(-52693675092644L), message.version);
        notificationIntent.putExtra(StringDecoder.decode(-52715149929124L), notificationId);
        notificationIntent.putExtra(StringDecoder.decode(-52740919732900L), true);
        // Tapping opens the conversation; the random request code keeps this PendingIntent
        // separate from those of other notifications.
        PendingIntent notificationIntentPending = PendingIntent.getActivity(context, new Random().nextInt(1600000000), notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setColor(messageScheme.getAccentColor());

        // The body defaults to the message text; an MMS that is not DONE shows a PENDING or FAILED
        // status string instead, and any other label keeps the text.
        String notificationText = message.code;
        if (ConversationKind.MMS.value().equals(message.tag) &&
                !RecipientType.DONE.value().equals(message.label)) {
            if (RecipientType.PENDING.value().equals(message.label)) {
               notificationText = context.getString(StringRes.mms_pending);
            } else if (RecipientType.FAILED.value().equals(message.label)) {
                notificationText = context.getString(StringRes.mms_failed);
            }
        }

        // For a favorite thread the text is replaced by a fixed string and, below, the sender by
        // the private_contact label, so neither the content nor the name appears in the
        // notification.
        if (message.category.favorite) {
            notificationText = StringDecoder.decode(-52753804634788L);
        }

        // The sender shown is mimeType when set, otherwise title.
        String notificationSender = (null != message.category.mimeType) ? message.category.mimeType : message.category.title;
        // For a thread whose title equals this fixed string, the participant list is loaded once
        // into category.tags and the sender becomes their joined names.
        if (StringDecoder.decode(-52758099602084L).equals(message.category.title)) {
            loadThreadDetails(message);
            notificationSender = MessageUtils.joinNames(message.category.tags);
        }

        if (message.category.favorite) {
            notificationSender = context.getString(StringRes.private_contact);
        }

        // Both views get the same click intent, so a tap on either size opens the conversation.
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), LayoutRes.notification_message);
        RemoteViews notificationViewExpanded = new RemoteViews(context.getPackageName(), LayoutRes.notification_message_expanded);

        notificationView.setOnClickPendingIntent(IdRes.notification_root, notificationIntentPending);
        notificationViewExpanded.setOnClickPendingIntent(IdRes.notification_root, notificationIntentPending);

        // With a stored contact image, it is decoded to the contact_image_size dimension, cropped
        // to a circle and used in both views, and the initial text is overwritten with a fixed
        // string.
        if (null != message.category.data) {

            float dimension = context.getResources().getDimension(DimenRes.contact_image_size);
            Bitmap orig = AppUtils.decodeBitmap(message.category.data,
                    dimension, dimension);
            orig = AppUtils.getCircularBitmap(orig);

            notificationView.setImageViewBitmap(IdRes.contact_image, orig);
            notificationViewExpanded.setImageViewBitmap(IdRes.contact_image, orig);
            notificationView.setTextViewText(IdRes.contact_initial, StringDecoder.decode(-52770984503972L));
            notificationViewExpanded.setTextViewText(IdRes.contact_initial, StringDecoder.decode(-52775279471268L));

        } else {

            // mutate gives this drawable its own state, so the colour filter below does not tint
            // other uses of the same resource.
            Drawable d = ResourcesCompat.getDrawable(context.getResources(), DrawableRes.contact_background, null);
            d.mutate();

            int tint = MessageUtils.computeColor(messageScheme, ThemeMode.LIGHT);
            d.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);

            // The tinted background is drawn into a 36 dp square bitmap because RemoteViews take
            // bitmaps, not drawables.
            Bitmap bm = Bitmap.createBitmap((int) AppUtils.dpToPx( 36, context),(int) AppUtils.dpToPx(36, context), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);

            notificationView.setImageViewBitmap(IdRes.contact_image, bm);
            notificationViewExpanded.setImageViewBitmap(IdRes.contact_image, bm);

            String contactInitial = MessageUtils.getInitial(message.category);

            // For this fixed title the initial becomes the participant count joined with a fixed
            // string, for example 3 tags give "3" followed by that string; category.tags must be
            // non-null here.
            if (StringDecoder.decode(-52779574438564L).equals(message.category.title)) {

                contactInitial = message.category.tags.size() + StringDecoder.decode(-52792459340452L);
            }

            notificationView.setTextViewText(IdRes.contact_initial, contactInitial);
            notificationViewExpanded.setTextViewText(IdRes.contact_initial, contactInitial);

            // The initial's text colour is derived from the background tint so it contrasts with
            // it.
            tint = MessageUtils.resolveTintColor(tint, messageScheme, ThemeMode.LIGHT);
            notificationView.setTextColor(IdRes.contact_initial, tint);
            notificationViewExpanded.setTextColor(IdRes.contact_initial, tint);
        }

        notificationView.setTextViewText(IdRes.sender, notificationSender);
        notificationViewExpanded.setTextViewText(IdRes.sender, notificationSender);

        // Status text of an unfinished MMS is shown in italics across its whole length so it
        // stands apart from real message bodies.
        if (ConversationKind.MMS.value().equals(message.tag) &&
                !RecipientType.DONE.value().equals(message.label)) {

            Spannable sb = new SpannableStringBuilder(notificationText);

            sb.setSpan(new StyleSpan(Typeface.ITALIC),
                    0, notificationText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationView.setTextViewText(IdRes.body, sb);
            notificationViewExpanded.setTextViewText(IdRes.body, sb);
        } else {
            notificationView.setTextViewText(IdRes.body, notificationText);
            notificationViewExpanded.setTextViewText(IdRes.body, notificationText);
        }

        // For a completed MMS, only the id and thumbnail of image attachments are fetched and the
        // first thumbnail, decoded as RGB565, becomes the preview; a null decode leaves the
        // preview unset.
        if (ConversationKind.MMS.value().equals(message.tag) &&
                RecipientType.DONE.value().equals(message.label)) {

            SortOrder attachmentQuery = new SortOrder();
            attachmentQuery.messageId = message.id;
            attachmentQuery.imagesOnly = true;
            attachmentQuery.columns = new ArrayList<>();
            attachmentQuery.columns.add(FileDao.FileProperties.id.columnName);
            attachmentQuery.columns.add(FileDao.FileProperties.thumbnail.columnName);

            Collection<FileEntry> image_list =
                    FileStore.getInstance().query(attachmentQuery);

            if (!image_list.isEmpty()) {

                Bitmap preview = MessageUtils.decodeRgb565(image_list.iterator().next()
                        .thumbnail);

                if (preview != null) {

                    notificationView.setImageViewBitmap(IdRes.attachment_preview, preview);
                    notificationViewExpanded.setImageViewBitmap(IdRes.attachment_preview, preview);
                    // Calls a RemoteViews setter on the preview view with argument 0, applied to
                    // both views in the same way.
                    notificationView.setInt(IdRes.attachment_preview,
                            StringDecoder.decode(-52796754307748L), 0);
                    notificationViewExpanded.setInt(IdRes.attachment_preview,
                            StringDecoder.decode(-52856883849892L), 0);
                }
            }
        }

        // Notification actions are added only from API 24: Open always, dismiss and reply only for
        // non-favorite threads, and the download-style open action for pending MMS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.addAction(DrawableRes.ic_open, context.getString(StringRes.open), notificationIntentPending);

            if (!message.category.favorite) {

                List<Long> ids = new ArrayList<>();
                ids.add(message.id);
                addDismissAction(ids, notificationId,mBuilder, context);

                // Reply is offered only to phone-number or fixed-title senders whose label is
                // DONE; addCarrierAction repeats its own checks and may still add nothing.
                if ((AppUtils.isPhoneNumber(message.category.title) ||
                        StringDecoder.decode(-52917013392036L).equals(message.category.title)) &&
                        RecipientType.DONE.value().equals(message.label)) {

                    addCarrierAction(message, notificationId, mBuilder, context);
                }
            }

            if (ConversationKind.MMS.value().equals(message.tag) &&
                    RecipientType.PENDING.value().equals(message.label)) {
                addOpenMessageAction(message, notificationId, mBuilder, context);
            }
        }

        // The decorated style wraps the custom views in the system header, icon and actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        // Set remote view
        mBuilder.setCustomBigContentView(notificationViewExpanded);
        mBuilder.setCustomContentView(notificationView);

        // The summary line is built from a format string with sender and text. The bold span
        // covers everything up to and including the first occurrence of a separator: with the
        // separator at index 5 characters 0 to 5 are bold; if it is absent, indexOf gives -1 and
        // the span is empty.
        if (null != messageSummary && null != inlineSummary) {

            String summaryText = String.format(StringDecoder.decode(-52929898293924L), notificationSender, notificationText);

            Spannable sb = new SpannableStringBuilder(summaryText);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    summaryText.indexOf(StringDecoder.decode(-52959963064996L)) + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            messageSummary.addLine(sb);
            inlineSummary.append(sb);
        }

        // From API 24 the standard title and text are also set, alongside the custom views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            mBuilder.setContentTitle(notificationSender);
            mBuilder.setContentText(notificationText);
        }
    }

    /**
     * Channels exist only from API 26, so earlier versions return at once. If creation throws
     * IllegalStateException, every channel of this app is deleted and the exception rethrown; it
     * reaches storeUnknownMessage through showMessageNotifications, which schedules one retry.
     */
    private static void createChannelSafely(NotificationChannel channel, NotificationManager notificationManager) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        try {
            notificationManager.createNotificationChannel(channel);
        }
        catch (IllegalStateException e) {

            for (NotificationChannel c : notificationManager.getNotificationChannels()) {

                notificationManager.deleteNotificationChannel(c.getId());
            }
            throw(e);
        }
    }

    /**
     * Loads participants only when category.tags is still null, so repeated calls for the same
     * record query once. It fetches id, title, path and mimeType of each item linked to the thread
     * and stores the list on the record's category.
     */
    private static void loadThreadDetails(Task message) {

        if (null != message.category.tags) return;

        ReadQuery participantsQuery = new ReadQuery();
        participantsQuery.id = message.category.id;
        participantsQuery.conversationQuery = new ConversationQuery();
        participantsQuery.conversationQuery.columns = new ArrayList<>();
        participantsQuery.conversationQuery.columns.add(MediaItemDao.Properties2.id.columnName);
        participantsQuery.conversationQuery.columns.add(MediaItemDao.Properties2.title.columnName);
        participantsQuery.conversationQuery.columns.add(MediaItemDao.Properties2.path.columnName);
        participantsQuery.conversationQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);
        message.category.tags = ItemDao.getInstance().findWithLabels(participantsQuery);
    }

    /**
     * Looks a thread up by the name argument (callers in this class pass the normalized number)
     * and returns the first match. With no match it inserts a new item: built from ContactLoader
     * when the checked permission is granted and a contact is found, otherwise titled with the raw
     * phoneNumber.
     */
    public static MediaItem getOrCreateThread(String phoneNumber, String name) {

        ConversationQuery threadQuery = new ConversationQuery();
        threadQuery.number = name;
        threadQuery.columns = new ArrayList<>();
        threadQuery.columns.add(MediaItemDao.Properties2.id.columnName);
        threadQuery.columns.add(MediaItemDao.Properties2.path.columnName);
        threadQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);
        threadQuery.columns.add(MediaItemDao.Properties2.caption.columnName);

        Collection<MediaItem> queryResults = EntryDao.getInstance().query(threadQuery);

        if (queryResults.isEmpty()) {

            MediaItem category = null;
            ContactInfo contactInfo = null;

            if (ContextCompat.checkSelfPermission(AdsState.getAppContext(), StringDecoder.decode(-52539056269988L)) == PackageManager.PERMISSION_GRANTED) {

                // The second argument asks ContactLoader to include extra contact data; its result
                // supplies title, mimeType, image data and width of the new thread.
                contactInfo = ContactLoader.lookupContact(phoneNumber, true);
            }

            if (null != contactInfo) {

                category  = new MediaItem();
                category.title = contactInfo.value;
                category.mimeType = contactInfo.label;
                category.data = contactInfo.blob;
                category.width = contactInfo.status;

                EntryDao.getInstance().insert(category);
                return category;

            } else {

                category  = new MediaItem();
                category.title = phoneNumber;
                EntryDao.getInstance().insert(category);
                return category;
            }
        } else {

            return queryResults.iterator().next();
        }
    }

    /**
     * Stores a message that passed the filters as an unread or read inbox SMS, picks its SIM, then
     * either alerts for the open conversation or posts notifications. A hidden thread, or a device
     * where this app is not the default SMS app on API 19 or later, gets the record but no
     * notification.
     */
    private void storeUnknownMessage(String phoneNumber, String name, String
            message, Integer subscription) {

        MediaItem category = getOrCreateThread(phoneNumber, name);

        final Task data = new Task();

        // version holds the thread id; it is what later code groups by and compares with the open
        // conversation id.
        data.version = category.id;
        data.name = category.path;
        data.description = category.mimeType;
        data.code = message;

        // Every message stored here is an incoming SMS with the finished label, which
        // showMessageNotifications' inbox query relies on.
        data.color = RecordState.INBOX.value();
        data.label = RecipientType.DONE.value();
        data.tag = ConversationKind.SMS.value();

        // A thread id equal to AdsState.getOpenConversationId() stores the message already read and
        // seen. It then sounds or vibrates according to the ringer mode, broadcasts the record id,
        // and posts no notification.
        if (data.version == AdsState.getOpenConversationId()) {
            data.flagD = true;
            data.flagC = true;
        } else {
            data.flagD = false;
            data.flagC = false;
        }

        data.startTime = new Date();

        // SubscriptionManager needs API 22 and the checked permission. With one active SIM its ICC
        // id is used whatever subscription says; with several, the one whose id equals
        // subscription; otherwise link stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                ContextCompat.checkSelfPermission(AdsState.getAppContext(), StringDecoder.decode(-51808911829668L)) == PackageManager.PERMISSION_GRANTED) {

            SubscriptionManager manager = (SubscriptionManager) AdsState.getAppContext().getSystemService(StringDecoder.decode(-51963530652324L));
            List<SubscriptionInfo> subscriptions = manager.getActiveSubscriptionInfoList();

            if (null != subscriptions) {
                if (subscriptions.size() == 1) {

                    data.link = MessageUtils.getSimIccId(subscriptions.get(0));
                } else if (null != subscription) {

                     for (SubscriptionInfo info : subscriptions) {
                        if (info.getSubscriptionId() == subscription) {

                            data.link = MessageUtils.getSimIccId(info);
                            break;
                        }
                    }
                }
            }
        }

        // The record must be in the store before showMessageNotifications runs, because that
        // method reads unread inbox records from the store, not this object.
        RecordDao.getInstance().insert(data);

        Context context = AdsState.getAppContext();

        // The ringer mode decides between sound, vibration or neither for the open-conversation
        // case.
        AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(-52096674638500L));
        int ringerMode = audioManager.getRingerMode();

        if (data.version == AdsState.getOpenConversationId()) {
            Intent noticeProcessed = new Intent(SentMessageReceiver.class.getName());
            noticeProcessed.putExtra(StringDecoder.decode(-52122444442276L), data.id);
            noticeProcessed.putExtra(StringDecoder.decode(-52135329344164L), true);

            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                MessageNotifier.playRingtone(category);
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                MessageNotifier.vibrateDevice();
            }

            context.sendBroadcast(noticeProcessed);
            return;
        }

        // The condition reduces to "thread not hidden and (API below 19 or this is the default SMS
        // app)".
        if (!(category.hidden) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                MessageUtils.isDefaultSms()))) {

            // An IllegalStateException, such as the one createChannelSafely rethrows, gets one
            // retry 3600 ms later on the scheduler, holding a wake lock that the finally block
            // releases whether or not the retry succeeds.
            try {
                showMessageNotifications(data.id);
            } catch (IllegalStateException se) {
                WakeLockUtil.acquire2(context);
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showMessageNotifications(data.id);
                        } finally {
                            WakeLockUtil.release();
                        }
                    }
                }, 3600L, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Converts the subscription id to a SIM ICC id (its handling of null is in MessageUtils) and
     * logs the blocked message with it.
     */
    public static void saveMessageWithSubscription(String phoneNumber, String name, String
            message, Integer subscription) {
        String simIccId = MessageUtils.getSimIccIdBySubscription(subscription);
        saveNotificationRecord(phoneNumber, name, message, simIccId);
    }

    /**
     * Writes a blocked-message log entry. A null message becomes a fixed string. If a thread
     * exists for phoneNumber, its mimeType replaces name, which may then be null. The entry keeps
     * both the raw and normalized number and is stored already archived.
     */
    public static void saveNotificationRecord(String phoneNumber, String name, String message, String simIccId) {

        String notificationMessage = message == null ?
                StringDecoder.decode(-50649270659748L) : message;

        ConversationQuery messageQuery = new ConversationQuery();
        messageQuery.number = phoneNumber;
        messageQuery.columns = new ArrayList<>();
        messageQuery.columns.add(MediaItemDao.Properties2.id.columnName);
        messageQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);

        Collection<MediaItem> categories = EntryDao.getInstance().query(messageQuery);

        if (!categories.isEmpty()) {
            name = categories.iterator().next().mimeType;
        }

        LogEntry item = new LogEntry();
        item.title = name;
        item.description = phoneNumber;
        item.author = AppUtils.normalizeNumber(phoneNumber);
        item.url = notificationMessage;
        item.startTime = new Date();
        item.archived = true;
        item.note = simIccId;

        LogDao.getInstance().insert(item);
    }

    /**
     * Broadcasts to the blocklist screen so it can refresh, then, only when the configuration's
     * notifyBlocked flag is set, posts one low-importance notification counting today's blocked
     * messages. The fixed id 3456346 makes each new post replace the previous one.
     */
    public static void showBlocklistNotification(String name, String phoneNumber) {

        Context context = AdsState.getAppContext();

        Intent filter = new Intent(BlocklistActivity.class.getName());
        filter.putExtra(StringDecoder.decode(-50653565627044L), true);
        context.sendBroadcast(filter);

        if(AdsState.getConfiguration().notifyBlocked) {
            final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                    StringDecoder.decode(-50670745496228L));

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(DrawableRes.ic_blocked);
            mBuilder.setAutoCancel(true);

            Intent filterIntent = new Intent(context, BlocklistActivity.class);
            filterIntent.putExtra(StringDecoder.decode(-50726580071076L), true);
            PendingIntent filterIntentPending = PendingIntent.getActivity(context, new Random().nextInt(1600000000), filterIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(filterIntentPending);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

            // The stored day start is compared with the start of today; on a mismatch an int
            // setting is zeroed and today's start saved, so the count begins again each day.
            long filterNotificationDate = settings.getLong(StringDecoder.decode(-50748054907556L), 0);
            long currentStartOfDay = MessageUtils.getTodayStart().getTime();

            // Reset the daily counter when a new day has started
            if (filterNotificationDate != currentStartOfDay) {
                settings.edit().putInt(StringDecoder.decode(-50791004580516L), 0).apply();
                settings.edit().putLong(StringDecoder.decode(-50821069351588L), currentStartOfDay).apply();
            }

            // The stored count is incremented and written back before the title is built, so a
            // stored 2 becomes 3 and the title shows 3.
            int dailyNotifications = settings.getInt(StringDecoder.decode(-50864019024548L), 0);
            dailyNotifications++;
            settings.edit().putInt(StringDecoder.decode(-50894083795620L), dailyNotifications).apply();
            mBuilder.setContentTitle(context.getString(StringRes.blocked_messages_count, dailyNotifications));
            mBuilder.setChannelId(StringDecoder.decode(-50924148566692L));

            Notification notification = mBuilder.build();

            // The channel is created on every call; creating an existing channel id leaves the
            // user's settings for it unchanged. It is silent and does not vibrate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(StringDecoder.decode(-50958508305060L),
                        context.getString(StringRes.blocked_messages), NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.setSound(null, null);
                mNotificationManager.createNotificationChannel(channel);
            }

            mNotificationManager.notify(3456346, notification);
        }
    }

    /**
     * Plays the thread's own sound URI (caption), else the configured one, else the system default
     * notification sound. If RingtoneManager cannot give a Ringtone for the chosen URI, the
     * default is tried; if that also fails a MediaPlayer path is attempted, and any exception
     * there is logged, not thrown.
     */
    public static void playRingtone(MediaItem category) {

        Context context = AdsState.getAppContext();
        Uri ringtoneUri;
        if (null != category.caption) {
            ringtoneUri = Uri.parse(category.caption);
        } else if(null != AdsState.getConfiguration().tag) {
            ringtoneUri = Uri.parse(AdsState.getConfiguration().tag);
        } else {
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        Ringtone r = RingtoneManager.getRingtone(context, ringtoneUri);

        if (r == null) {
            r = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if (r == null) {
            try {
                final MediaPlayer mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mp.prepare();
                // The player releases itself when playback completes, since no reference to it is
                // kept.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mp.start();
            } catch (Exception e) {
                log.error(StringDecoder.decode(-53260610775716L), e);
            }
        } else {
            r.play();
        }
    }

    /**
     * Vibrates for 999 ms. From API 26 a one-shot effect with amplitude -1, the platform's default
     * amplitude, is used and exceptions are logged; earlier versions call the older duration
     * overload.
     */
    public static void vibrateDevice() {

        // Vibrate device
        Context context = AdsState.getAppContext();
        Vibrator v = (Vibrator) context.getSystemService(StringDecoder.decode(-53264905743012L));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                v.vibrate(VibrationEffect.createOneShot(999, -1));
            } catch (NullPointerException npe) {
                log.warn(StringDecoder.decode(-53303560448676L), npe);
            } catch (Exception e) {
                log.error(StringDecoder.decode(-53307855415972L), e);
            }
        } else {
            v.vibrate(999);
        }
    }

    /**
     * Rebuilds the message notifications from every unread inbox record and returns 345767, the
     * main notification id, or -1 when nothing is shown (no unread records, or the first record's
     * thread is hidden). One visible message gives a single notification; more give one child per
     * message plus a summary, and on API 24 and later a short-lived preview of the newest thread.
     */
    public static int showMessageNotifications(long modifiedDate) {

        final Context context = AdsState.getAppContext();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // The set returned by getStringSet is copied before changing it, as Android does not allow
        // the stored instance to be modified. The main id 345767 joined with a fixed string is
        // added and saved.
        Set<String> exclusion_set = new HashSet<>(
                settings.getStringSet(StringDecoder.decode(-52156804180644L), new HashSet<String>()));
        exclusion_set.add("345767" + StringDecoder.decode(-52173984049828L));
        settings.edit().putStringSet(StringDecoder.decode(-52178279017124L), exclusion_set).apply();

        AudioManager audioManager = (AudioManager) context.getSystemService(
                StringDecoder.decode(-52195458886308L));
        int ringerMode = audioManager.getRingerMode();

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                StringDecoder.decode(-52221228690084L));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Maximum priority lets the notification appear as heads-up on versions without channels.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setSmallIcon(DrawableRes.ic_message);
        mBuilder.setAutoCancel(true);

        // Selects unread inbox records with their thread joined, fetching only the record and
        // thread columns used when building notifications.
        final MessageQuery messageQuery = new MessageQuery();
        messageQuery.read = false;
        messageQuery.state = RecordState.INBOX;
        messageQuery.withContact = true;
        messageQuery.columns = new ArrayList<>();
        messageQuery.columns.add(PostDao.PostColumns.colId.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colLong1.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colText1.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colText3.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colText4.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colText6.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colText5.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colDate1.columnName);
        messageQuery.columns.add(PostDao.PostColumns.colText9.columnName);

        messageQuery.conversationQuery= new ConversationQuery();
        messageQuery.conversationQuery.columns = new ArrayList<>();
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.id.columnName);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.data.columnName);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.favorite.columnName);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.album.columnName);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.mimeType.columnName);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.title.columnName);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.hidden.columnName);
        messageQuery.conversationQuery.columns.add(MediaItemDao.Properties2.caption.columnName);

        Collection<Task> queryResults = RecordDao.getInstance().query(messageQuery);
        if (queryResults.isEmpty()) {
            return -1;
        }

        // The first record's thread supplies sender, sound, LED colour and channel for the whole
        // set; if it is hidden the method returns -1 without looking at the other records.
        Task message = queryResults.iterator().next();
        MediaItem category = message.category;

        if (category.hidden) {
            return -1;
        }

        // Records of hidden threads are removed from a copy, so groupCount counts only visible
        // messages.
        ArrayList<Task> messages = new ArrayList<>(queryResults);
        ListIterator<Task> messageTraversal = messages.listIterator();

        while (messageTraversal.hasNext()) {
            if (messageTraversal.next().category.hidden) {
                messageTraversal.remove();
            }
        }

        int groupCount = messages.size();
        String notificationSender = (null != category.mimeType) ? category.mimeType : category.title;

        List<Long> bulkPruningQueue = new ArrayList<>();
        Map<Long,List<String>> notificationIdMap = new HashMap<>();
        // 345767 is the main or summary notification; children take 345768 onwards, one number per
        // message.
        int notificationId = 345767;

        // Insertion order is kept so children are posted in the order they were built.
        Map<NotificationCompat.Builder, Integer> notificationSet = new LinkedHashMap<>();

        // With one visible message the main builder itself shows it, with no group or summary.
        if (groupCount == 1) {

            bulkPruningQueue.add(message.id);
            buildMessageNotification(message, notificationId, mBuilder, null, null);

        } else {

            // Create the PendingIntent
            Intent notificationIntent = new Intent(context, MainActivity.class);
            PendingIntent notificationIntentPending = PendingIntent.getActivity(context, new Random().nextInt(1600000000), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(notificationIntentPending);

            mBuilder.setSmallIcon(DrawableRes.ic_messages);

            NotificationCompat.InboxStyle multiMessageSummary = new NotificationCompat.InboxStyle();
            SpannableStringBuilder messageBuilder = new SpannableStringBuilder();

            int offset = 0;

            // Groups messages by thread id, keeping the order in which threads first appear in the
            // query result.
            Map<Long,List<Task>> messageMap = new LinkedHashMap<>();

            for (Task representedMessage : messages) {

                if (null == messageMap.get(representedMessage.version)) {
                    messageMap.put(representedMessage.version, new ArrayList<Task>());
                }

                messageMap.get(representedMessage.version).add(representedMessage);
            }

            for (List<Task> personMessages : messageMap.values()) {

                // A thread with several messages gets a separate child notification for each of
                // them.
                if (personMessages.size() > 1) {

                    Task sample = personMessages.iterator().next();
                    if (sample.category.hidden) {
                        continue;
                    }

                    List<Long> childPruningQueue = new ArrayList<>();

                    int childAlarmID = -1;

                    for (int i=0; i<personMessages.size(); i++) {

                        // The number comes from a running offset across all threads: a first
                        // thread with two messages takes 345768 and 345769, and a following
                        // single-message thread takes 345770, leaving offset at 3.
                        int notificationNumber = 345768 + offset;
                        if (childAlarmID == -1) {
                            childAlarmID = notificationNumber;
                        }

                        Task childMessage = personMessages.get(i);
                        // Group alert behavior 1 is GROUP_ALERT_SUMMARY, so children stay silent
                        // and only the summary sounds or vibrates.
                        NotificationCompat.Builder mOtherBuilder = new NotificationCompat.Builder(context).setSmallIcon
                        (DrawableRes.ic_message).setGroup(StringDecoder.decode(-52277063264932L)).setGroupAlertBehavior(1);

                        buildMessageNotification(childMessage, notificationNumber, mOtherBuilder, multiMessageSummary, messageBuilder);
                        mOtherBuilder.setSortKey(notificationNumber +
                                StringDecoder.decode(-52302833068708L));
                        // The timestamp comes from the message's startTime, so the shown time is
                        // when it was stored, not when it is posted.
                        mOtherBuilder.setWhen(childMessage.startTime.getTime());
                        mOtherBuilder.setShowWhen(true);

                        if (null == notificationIdMap.get(childMessage.version)) {
                            notificationIdMap.put(childMessage.version, new ArrayList<String>());
                        }

                        // Child ids are kept as strings per thread, the form a string set in
                        // SharedPreferences needs.
                        notificationIdMap.get(childMessage.version).add(notificationNumber + StringDecoder.decode(-52307128036004L));

                        // The separator is appended after this message's summary line for every
                        // message but the first of the thread.
                        if (i > 0) {
                            messageBuilder.append(StringDecoder.decode(-52311423003300L));
                        }

                        childPruningQueue.add(childMessage.id);
                        bulkPruningQueue.add(childMessage.id);

                        notificationSet.put(mOtherBuilder, notificationNumber);
                        offset++;
                    }

                } else {

                    // A single-message thread gets one child built the same way; its separator is
                    // skipped only for the very first child overall (offset 0).
                    int notificationNumber = 345768 + offset;
                    Task childMessage = personMessages.iterator().next();
                    if (childMessage.category.hidden) {
                        continue;
                    }

                    NotificationCompat.Builder mOtherBuilder = new NotificationCompat.Builder(context).setSmallIcon
                    (DrawableRes.ic_message).setGroup(StringDecoder.decode(-52324307905188L)).setGroupAlertBehavior(1);

                    buildMessageNotification(childMessage, notificationNumber, mOtherBuilder, multiMessageSummary, messageBuilder);
                    mOtherBuilder.setSortKey(notificationNumber + StringDecoder.decode(-52350077708964L));
                    mOtherBuilder.setWhen(childMessage.startTime.getTime());
                    mOtherBuilder.setShowWhen(true);

                    if (null == notificationIdMap.get(childMessage.version)) {
                        notificationIdMap.put(childMessage.version, new ArrayList<String>());
                    }

                    notificationIdMap.get(childMessage.version).add(notificationNumber + StringDecoder.decode(-52354372676260L));

                    if (offset > 0) {
                        messageBuilder.append(StringDecoder.decode(-52358667643556L));
                    }

                    bulkPruningQueue.add(childMessage.id);

                    notificationSet.put(mOtherBuilder, notificationNumber);
                    offset++;
                }
            }

            // Each thread's child ids are saved under a key made of a fixed prefix and the thread
            // id, and the total child count is saved too.
            for (Long childVersion : notificationIdMap.keySet()) {
                settings.edit().putStringSet(StringDecoder.decode(-52371552545444L) + childVersion,
                    new HashSet<>(notificationIdMap.get(childVersion))).apply();
            }

            settings.edit().putInt(StringDecoder.decode(-52401617316516L),
                    offset).apply();

            // Below API 24 children are not shown on their own, so the summary itself carries the
            // count title, the inline text, an inbox-style list and a delete intent with all
            // message ids; from API 24 the count only becomes sub text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mBuilder.setContentTitle(context.getString(StringRes.new_messages_count, groupCount));
                mBuilder.setContentText(messageBuilder);
                multiMessageSummary.setBigContentTitle(context.getString(StringRes.new_messages_count, groupCount));
                mBuilder.setStyle(multiMessageSummary);

                addDismissAction(bulkPruningQueue, notificationId, mBuilder, context);
            } else {
                mBuilder.setSubText(context.getString(StringRes.new_messages_count, groupCount));
            }

            // The main builder becomes the group summary for the grouped case only.
            mBuilder.setGroup(StringDecoder.decode(-52427387120292L));
            mBuilder.setGroupSummary(true);
        }

        // Before Android O the sound is set on the builder instead of the channel
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {

                if (null != category.caption) {
                    mBuilder.setSound(Uri.parse(category.caption));
                } else if (null != AdsState.getConfiguration().tag) {
                    mBuilder.setSound(Uri.parse(AdsState.getConfiguration().tag));
                } else {
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
            }
        }

        // The pattern is no delay then 999 ms of vibration; the LED blinks in the thread's primary
        // colour, 500 ms on and 50 ms off.
        long[] pattern = {0, 999};
        mBuilder.setVibrate(pattern);
        int resolvedColor = (category.album == null ? AdsState.getColorScheme() : (ColorScheme) AppUtils.findByName(ColorScheme.values(), category.album)).getPrimaryColor();
        int ledOnMS = 500;
        int ledOffMS = 50;
        mBuilder.setLights(resolvedColor, ledOnMS, ledOffMS);

        // Sound and importance of a channel can no longer be changed by the app once it exists, so
        // each post creates a channel with a new random id and deletes the one previously saved
        // for this thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelIdKey = message.version + StringDecoder.decode(-52453156924068L);
            String previousChannelID = settings.getString(channelIdKey, null);

            String channelID = new Random().nextLong() + StringDecoder.decode(-52466041825956L);

            if (null != previousChannelID) {
                mNotificationManager.deleteNotificationChannel(previousChannelID);
            }

            NotificationChannel channel1;

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // A single message gets high importance, a group default importance.
            if (groupCount == 1) {
                importance = NotificationManager.IMPORTANCE_HIGH;
            }

            channel1 = new NotificationChannel(channelID, notificationSender, importance);

            // Silent mode strips the sound; normal mode sets the caption, configured or default
            // sound with notification usage; vibrate mode leaves the channel's default sound
            // setting.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                channel1.setSound(null, null);
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {

                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                if (null != category.caption) {
                    channel1.setSound(Uri.parse(category.caption), att);
                } else if (null != AdsState.getConfiguration().tag) {
                    channel1.setSound(Uri.parse(AdsState.getConfiguration().tag), att);
                } else {
                    channel1.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
                }
            }

            channel1.enableVibration(true);
            mBuilder.setVibrate(pattern);

            channel1.enableLights(true);
            channel1.setLightColor(resolvedColor);

            // May throw IllegalStateException after clearing all channels; the caller in
            // storeUnknownMessage turns that into one delayed retry.
            createChannelSafely(channel1, mNotificationManager);
            mBuilder.setChannelId(channelID);

            // Children share the new channel, so they are created against a channel that exists.
            for (NotificationCompat.Builder e: notificationSet.keySet()) {
                e.setChannelId(channelID);
            }

            settings.edit().putString(message.version + StringDecoder.decode(-52470336793252L), channelID).apply();
        }

        // Children are posted before the summary.
        for (NotificationCompat.Builder builder : notificationSet.keySet()) {
            mNotificationManager.notify(notificationSet.get(builder), builder.build());
        }

        // Build notification
        Notification notify = mBuilder.build();

        // For a group on API 24 and later a separate alerting copy of the newest message is posted
        // with a random id on a silent, non-vibrating high-importance channel and cancelled after
        // 5000 ms, since the grouped children themselves stay silent.
        if (groupCount > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            notify.tickerView = null;
            final int summaryID = new Random().nextInt();

            // The first child number stored for the newest message's thread is reused so the
            // preview's intents carry the id of a notification that exists; that thread is in the
            // map because hidden threads were checked above.
            List<String> childNotificationIds = notificationIdMap.get(message.version);
            int summaryChild = Integer.valueOf(childNotificationIds.get(0));

            NotificationCompat.Builder mSummaryBuilder = new NotificationCompat.Builder(context);
            mSummaryBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mSummaryBuilder.setSmallIcon(DrawableRes.ic_message);
            mSummaryBuilder.setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String category_id = StringDecoder.decode(-52483221695140L);
                NotificationChannel channel;

                channel = new NotificationChannel(category_id, context.getString(StringRes.private_contact), NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setSound(null, null);
                mNotificationManager.createNotificationChannel(channel);
                mSummaryBuilder.setChannelId(category_id);
            }

            bulkPruningQueue.add(message.id);

            // Briefly show the latest message on its own, then remove it again
            buildMessageNotification(message, summaryChild, mSummaryBuilder, null, null);
            mNotificationManager.notify(summaryID, mSummaryBuilder.build());

            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    mNotificationManager.cancel(summaryID);
                }
            }, 5000L, TimeUnit.MILLISECONDS);
        }

        // The fixed id 345767 makes each call replace the previous main or summary notification.
        mNotificationManager.notify(notificationId, notify);

        // Tells the main screen which thread has new messages.
        Intent filter = new Intent(MainActivity.class.getName());
        filter.putExtra(StringDecoder.decode(-52500401564324L), true);
        filter.putExtra(StringDecoder.decode(-52517581433508L), message.version);
        context.sendBroadcast(filter);

        return notificationId;
    }

    /**
     * Returns the subscription id the SMS arrived on, or null. A standard extra holding a value
     * other than -1 is returned as is. Otherwise the bundle's keys are searched for a slot index,
     * which is then mapped to a subscription id.
     */
    public static Integer getSubscriptionId2(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }

        Integer result = bundle.getInt(StringDecoder.decode(-50992868043428L), -1);
        if (result != -1) {
            return result;
        }

        // Look for a SIM slot index under the extra names used by different vendors
        result = -1;
        // Seven fixed key names each read an int under a paired name; any other key whose
        // lowercase form contains either of two fixed substrings is read as a string and parsed,
        // keeping non-negative values. Later keys overwrite earlier results, and the bundle gives
        // no key order.
        for (String key : bundle.keySet()) {
            if (key.equals(StringDecoder.decode(-51048702618276L))) {
                result = bundle.getInt(StringDecoder.decode(-51259156015780L), -1);
            } else if (key.equals(StringDecoder.decode(-51070177454756L))) {
                result = bundle.getInt(StringDecoder.decode(-51280630852260L), -1);
            } else if (key.equals(StringDecoder.decode(-51095947258532L))) {
                result = bundle.getInt(StringDecoder.decode(-51306400656036L), -1);
            } else if (key.equals(StringDecoder.decode(-51130306996900L))) {
                result = bundle.getInt(StringDecoder.decode(-51340760394404L), -1);
            } else if (key.equals(StringDecoder.decode(-51164666735268L))) {
                result = bundle.getInt(StringDecoder.decode(-51375120132772L), -1);
            } else if (key.equals(StringDecoder.decode(-51194731506340L))) {
                result = bundle.getInt(StringDecoder.decode(-51405184903844L), -1);
            } else if (key.equals(StringDecoder.decode(-51224796277412L))) {
                result = bundle.getInt(StringDecoder.decode(-51435249674916L), -1);
            } else {
                String lowKey = key.toLowerCase();
                if (lowKey.contains(StringDecoder.decode(-51469609413284L)) || lowKey.contains(StringDecoder.decode(-51491084249764L))){
                    // A non-string value under such a key yields the default string, and any parse
                    // failure is ignored, leaving result unchanged.
                    String value = bundle.getString(key, StringDecoder.decode(-51508264118948L));
                    try {
                        int temp = Integer.parseInt(value);
                        if (temp >= 0) {
                            result = temp;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (result == -1) {
            return null;
        }

        // For example slot index 1 becomes whatever subscription id is active in slot 1.
        Context c = AdsState.getAppContext();
        if (ContextCompat.checkSelfPermission(c, StringDecoder.decode(-51521149020836L)) == PackageManager.PERMISSION_GRANTED) {

            SubscriptionManager subscriptionManager = (SubscriptionManager)
            c.getSystemService(StringDecoder.decode(-51675767843492L));
            // The slot index is turned into a subscription id only when the permission is granted.
            // Otherwise the result is null.
            // A slot without an active subscription gives null.
            SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(result);
            return info == null ? null : info.getSubscriptionId();
        }

        return null;
    }

    /**
     * Joins the PDUs of one SMS and decides its route: class 0 messages are shown without being
     * stored, allowed numbers are stored only when this is the default SMS app on API 19 or later,
     * and all others go through number, pattern and keyword filters before storage. A bundle
     * without the PDU array throws, which onReceive logs.
     */
    public void handleSms(Intent intent, Context context) {

        MessageUtils.initialize(context);
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            SmsMessage[] messages;
            SmsMessage.MessageClass messageClass = null;
            StringBuilder bodyBuilder = new StringBuilder();
            Object[] pdu = (Object[]) bundle.get(StringDecoder.decode(-50533306542756L));
            String senderPhoneNumberValue = null;
            // Resolved once and passed to every storage path, blocked or not.
            final Integer id = getSubscriptionId2(bundle);

            messages = new SmsMessage[pdu.length];

            // The sender and class come from the first PDU that supplies them; bodies are appended
            // in PDU order to rebuild a multi-part message.
            for (int i = 0; i < pdu.length; i++) {

                messages[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);

                if (senderPhoneNumberValue == null) {
                    senderPhoneNumberValue = messages[i].getOriginatingAddress();
                }

                if (messageClass == null) {
                    messageClass = messages[i].getMessageClass();
                }

                bodyBuilder.append(messages[i].getMessageBody());
            }

            // A missing sender is replaced by a fixed string so normalization and the list lookups
            // get a non-null value.
            if (senderPhoneNumberValue == null) {
                senderPhoneNumberValue = StringDecoder.decode(-50554781379236L);
            }

            // The normalized number is the key for the allowed, blocked and pattern lookups and is
            // passed as the thread name to storeUnknownMessage.
            final String entry = AppUtils.normalizeNumber(senderPhoneNumberValue);
            String bodyValue = bodyBuilder.toString();

            // A class 0 message is displayed at once and never stored; when this app is not the
            // default SMS app on API 19 or later, the method ends without doing anything.
            if (SmsMessage.MessageClass.CLASS_0.equals(messageClass)) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT
                        >= Build.VERSION_CODES.KITKAT && MessageUtils.isDefaultSms())) {

                    // -1 from AdsState.getOpenConversationId() opens CarrierMessageActivity. It needs
                    // FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity. Any
                    // other value hands the message to AdsState.showClassZeroMessage.
                    if (AdsState.getOpenConversationId() != -1) {
                        Task data = new Task();
                        data.name = entry;
                        data.code = bodyValue;
                        data.startTime = new Date();

                        AdsState.showClassZeroMessage(data);
                    } else {
                        Intent intentNotification = new Intent(context, CarrierMessageActivity.class);
                        intentNotification.putExtra(StringDecoder.decode(-50559076346532L), senderPhoneNumberValue);
                        intentNotification.putExtra(StringDecoder.decode(-50584846150308L), bodyValue);
                        intentNotification.putExtra(StringDecoder.decode(-50606320986788L), System.currentTimeMillis());
                        intentNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentNotification);
                    }

                    return;
                }
            } else {

                // An allowed number skips every filter. Such a message is stored
                // only on KitKat or later while this app is the default SMS app.
                if (!AdsState.getAllowedNumbers().containsKey(entry)) {

                    // The map goes from normalized number to display name; containsKey also
                    // catches entries stored with a null name.
                    String name = AdsState.getBlockedNumbers().get(entry);

                    if (null != name ||
                            AdsState.getBlockedNumbers().containsKey(entry)) {

                        handleKeywordMatch(senderPhoneNumberValue, name, bodyValue, id);
                        return;
                    }

                    boolean matched = false;

                    // Keys are regular expressions matched against the whole normalized number.
                    // Only the first matching key calls handleKeywordMatch.
                    for (String source : AdsState.getBlockedPatterns().keySet()) {

                        if( entry.matches(source)) {
                            handleKeywordMatch(senderPhoneNumberValue, AdsState.getBlockedPatterns().get(source), bodyValue, id);
                            matched = true;
                            break;
                        }
                    }

                    // The body is lowercased with a fixed locale so case changes do not depend on
                    // the device language.
                    String lowerCase = (bodyValue != null) ?
                            bodyValue.toLowerCase(Locale.CANADA) :
                            StringDecoder.decode(-50627795823268L);

                    // A keyword set matches only when every one of its words occurs in the body
                    for (String[] array : AdsState.getKeywordGroups()) {

                        boolean notFound = false;

                        for (String item : array) {
                            // In languages written without spaces a keyword matches anywhere;
                            // otherwise it must appear joined with a fixed string after it, or
                            // with that string before it.
                            if (AppUtils.isNoSpaceLanguage()) {
                                notFound = !lowerCase.contains(item);
                            } else {
                                notFound = !lowerCase.contains(item + StringDecoder.decode(-50632090790564L))
                                && !lowerCase.contains(StringDecoder.decode(-50640680725156L) + item);
                            }

                            if (notFound) {
                                break;
                            }
                        }

                        // A group with no words leaves notFound false and so matches any body. For
                        // the group "a", "b", a body containing "a" but not "b" sets notFound on
                        // "b" and that group does not match.
                        if (!notFound && !matched) {
                            handleKeywordMatch(senderPhoneNumberValue, null, bodyValue, id);
                            matched = true;
                            break;
                        }
                    }

                    // Only a message that matched no blocked number, pattern or keyword group is
                    // stored and notified.
                    if (!matched) {
                        storeUnknownMessage(senderPhoneNumberValue, entry, bodyValue, id);
                    }

                    return;
                } else if (MessageUtils.isAtLeastKitKat() && MessageUtils.isDefaultSms()) {
                    storeUnknownMessage(senderPhoneNumberValue, entry, bodyValue, id);
                    return;
                }
            }
        }
    }

    /** The broadcast that onReceive holds open with goAsync while the SMS is handled. */
    private PendingResult pendingResult;

    /**
     * Only the first action (accepted below API 19) and the second action are handled. The
     * broadcast is aborted before handling, so later receivers never get a message processed here.
     * A SecurityException is logged as a warning, anything else, including a null action, as an
     * error, and finish always ends the broadcast.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The work runs on the shared executor under a wake lock. The lock is released in finally
        // even when handling throws. goAsync keeps the broadcast open until then, so the abort
        // below still reaches it.
        pendingResult = goAsync();
        MessageUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WakeLockUtil.acquire2(context);

                try {

                    if((intent.getAction().equals(StringDecoder.decode(-50159644388004L)) &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) ||
                            intent.getAction().equals(StringDecoder.decode(-50331443079844L))) {

                        pendingResult.abortBroadcast();
                        handleSms(intent, context);
                    }
                } catch (SecurityException se) {
                    log.warn(StringDecoder.decode(-50498946804388L), se);
                } catch (Exception e) {
                    log.error(StringDecoder.decode(-50503241771684L), e);
                } finally {
                    WakeLockUtil.release();
                    pendingResult.finish();
                }
            }
        });
    }
}
