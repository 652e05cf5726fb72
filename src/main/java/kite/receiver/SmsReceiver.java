/*
 * Handles incoming SMS broadcasts. It joins the PDUs of one delivery into a single body and sends
 * class 0 messages to a flash screen or a buffer. Everything else is screened against allowed
 * addresses, blocked addresses, blocked address patterns and blocked keyword groups. A blocked
 * message goes through dispatch, which saves it as a MessageDraft and updates a daily-count
 * notification. A message that passes goes to storeAndNotify, which finds or creates its
 * conversation, tags the SIM, and then either signals the open conversation screen or builds a
 * notification, single or grouped, through showInboxNotification and its helpers. Channel ids and
 * posted notification ids are kept per conversation in the default SharedPreferences.
 */
package kite.receiver;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import co.caldeto.messenger.MessageNotificationReceiver;
import co.caldeto.messenger.R;
import co.caldeto.messenger.SentMessageReceiver;
import co.caldeto.messenger.activity.BlocklistActivity;
import co.caldeto.messenger.activity.CarrierMessageActivity;
import co.caldeto.messenger.activity.ConversationActivity;
import co.caldeto.messenger.activity.MainActivity;

import g.h.f.a.d;

import messenger.contact.lookup.ContactLookup;
import messenger.contact.model.ContactEntry;
import messenger.core.AppConfig;
import messenger.dao.ConversationDao;
import messenger.dao.MessageDao;
import messenger.dao.MessageDraftDao;
import messenger.dao.RecipientDao;
import messenger.model.ColumnSet;
import messenger.model.Conversation;
import messenger.model.Message;
import messenger.model.MessageDraft;
import messenger.model.MessageProjection;
import messenger.model.Recipient;
import messenger.query.MessageQuery;
import messenger.query.QueryFilter;
import messenger.query.RecipientQuery;
import messenger.type.MessageState;
import messenger.type.MessageType;
import messenger.type.ThemeColor;
import messenger.type.ThemeMode;
import messenger.type.TransferStatus;
import messenger.util.AdUtils;
import messenger.util.ScreenUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import n.b.b;
import n.b.c;

public class SmsReceiver extends BroadcastReceiver {

  static b log = c.a("kite");

  static {
    d.a();
    Executors.newScheduledThreadPool(1);
  }

  /**
   * Entry point for each SMS broadcast. Screening runs in a fixed order: class 0 first, then the
   * allowed list, then exact blocked addresses, then patterns, then keyword groups. Only a message
   * that passes all of them reaches storeAndNotify, and any exception is logged instead of
   * escaping the receiver.
   */
  @Override
  public void onReceive(Context context, final Intent intent) {
    // The receiver can run before any screen has started, so shared setup is done here with the
    // application context when the config is not yet initialized.
    if (!AppConfig.isInitialized()) {
      AdUtils.initialize(context.getApplicationContext());
    }

    if (!(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
        || intent.getAction().equals("android.provider.Telephony.SMS_DELIVER")))
      return; // SMS_RECEIVED is only handled below API 19, SMS_DELIVER always

    // For an ordered broadcast this stops lower-priority receivers from also getting the SMS. It
    // runs before any screening, so blocked, stored and flash messages are all withheld from them.
    abortBroadcast();
    Bundle bundle = intent.getExtras();   //---get the SMS message passed in---
    SmsMessage[] msgs = null;
    StringBuilder sb = new StringBuilder();
    if (bundle != null) {
      try {
        // A long SMS arrives as several PDUs in one broadcast. Each PDU is parsed in order and the
        // bodies are joined, while the address and message class come from the first PDU that
        // supplies them.
        Object[] pdus = (Object[]) bundle.get("pdus");
        // Read before parsing so the SIM can be tagged later; it is null when the extras carry no
        // usable subscription or slot.
        Integer subscriptionId = getSubscriptionId2(bundle);
        msgs = new SmsMessage[pdus.length];
        String address = null;
        SmsMessage.MessageClass messageClass = null;
        for (int i = 0; i < msgs.length; ++i) {

          msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
          if (address == null)
            address = msgs[i].getOriginatingAddress();

          if (messageClass == null)
            messageClass = msgs[i].getMessageClass();

          sb.append(msgs[i].getMessageBody());
        }

        String body = sb.toString();
        // Class 0 messages are never screened or stored, and the method returns here in every
        // case. On KitKat and later they are shown or buffered only when this app is the default
        // SMS app.
        if (SmsMessage.MessageClass.CLASS_0.equals(messageClass)) { //Dispatch to flash sms
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AdUtils.isDefaultSmsApp())) {
            // When no conversation is open (-1), the flash screen starts at once with the address,
            // text and receive time. Otherwise the message is kept in AppConfig rather than
            // interrupting the open conversation.
            if (AppConfig.getOpenConversationId() == -1L) {
              Intent i = new Intent(context, CarrierMessageActivity.class);
              i.putExtra("madrs", address);
              i.putExtra("mtxt", body);
              i.putExtra("mdat", System.currentTimeMillis());
              i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(i);
            } else { // Buffer the message
              Message message = new Message();
              message.address = address;
              message.body = body;
              message.date = new Date();
              AppConfig.addCarrierMessage(message);
            }
          }
          return;
        }

        // The normalized form is the key for the allowed map, the blocked map and the patterns,
        // while the raw address is what gets stored and shown. It is computed before the null
        // fallback below, so a null address is normalized as null.
        String normalizedAddress = ScreenUtils.normalizeAddress(address);

        if (address == null)
          address = "";

        // Allowed addresses skip every block check. They are stored only when storing is enabled
        // and this is the default SMS app; otherwise nothing more is done with the message.
        if (AppConfig.getAllowedAddresses().containsKey(normalizedAddress)) {
          if (AdUtils.shouldStoreMessages() && AdUtils.isDefaultSmsApp())
            storeAndNotify(address, normalizedAddress, body, subscriptionId);
          return;
        }

        // containsKey is checked as well, so an entry whose mask is null still counts as blocked
        // and reaches the else branch with a null mask.
        String forwardMask = (String) AppConfig.getBlockedAddresses().get(normalizedAddress); // mask of a blocked address
        if (forwardMask == null && !AppConfig.getBlockedAddresses().containsKey(normalizedAddress)) { //if the number is not on the block list
          // check the blocked address patterns
          boolean longCode = false;
          // Only the first matching pattern dispatches, and a pattern match skips the keyword
          // dispatch below, so one message is recorded and counted once.
          for (String rx : AppConfig.getBlockedPatterns().keySet()) {
            // Patterns are regular expressions that must match the whole normalized address. For
            // example, 1800\d+ matches 18005551234 but not +18005551234.
            if (normalizedAddress.matches(rx)) {
              dispatch(address, (String) AppConfig.getBlockedPatterns().get(rx), body);
              longCode = true;
              break;
            }
          }

          // Lower-casing the body once makes keyword checks case-insensitive for lower-case
          // keywords. A null body becomes empty, so no group with a non-empty keyword can match
          // it.
          String lowerBody = body != null ? body.toLowerCase(Locale.CANADA) : "";
          for (String[] segment : AppConfig.getBlockedKeywords()) {
            boolean containsAll = true;
            for (String s : segment) {
              // In word mode a keyword must be followed or preceded by a space. Example: group
              // {win, prize} against "You WIN a prize" becomes "you win a prize"; "win " and "
              // prize" are both found, so the group matches. A body of just "prize" fails in word
              // mode but passes when matching anywhere.
              if ((!ScreenUtils.matchKeywordsAnywhere() && (lowerBody.contains(s + " ") || lowerBody.contains(" " + s)))
                  || (ScreenUtils.matchKeywordsAnywhere() && lowerBody.contains(s)))
                continue; // this keyword is contained
              containsAll = false;
              break;
            }
            // The first group whose keywords are all found ends the scan, and it dispatches only
            // if no pattern matched first.
            if (containsAll && !longCode) {
              dispatch(address, null, body);
              longCode = true;
              break;
            }
          }

          if (!longCode) { // if neither a pattern nor a keyword group matched
            storeAndNotify(address, normalizedAddress, body, subscriptionId);
          }
        } else {
          // An exact blocked address is dispatched with the mask from the block list;
          // recordMessage may still replace that mask with an existing conversation name.
          dispatch(address, forwardMask, body);
        }
      } catch (SecurityException ex) {
        log.b("", ex);
      } catch (Exception e) {
        log.a("", e);
      }
    }
  }

  /**
   * Handles one blocked message: it withholds the broadcast, saves the message for the block list
   * screen, and updates the blocked-count notification. onReceive reaches this at most once per
   * SMS.
   */
  private void dispatch(final String address, final String mask, final String body) {
    abortSms(address, body);
    recordMessage(address, mask, body);
    showBlockedNotification(mask, address); // notification mentioning the blocked message
  }

  private void abortSms(final String address, final String body) {
    abortBroadcast();
  }

  /**
   * Saves a blocked message as a MessageDraft stamped with the current time. If a conversation
   * already exists for the raw address, its name replaces the given mask, even when that name is
   * null. A null body is saved as an empty string.
   */
  public static void recordMessage(String address, String mask, String body) {
    body = body == null ? "" : body;

    QueryFilter filter = new QueryFilter();
    filter.address = address;
    filter.columns = new ArrayList<>();
    filter.columns.add(ColumnSet.Column.ID.column);
    filter.columns.add(ColumnSet.Column.NAME.column);

    ConversationDao conversationDao = ConversationDao.getInstance();
    Collection<Conversation> conversations = conversationDao.query(filter);
    if (!conversations.isEmpty()) {
      mask = conversations.iterator().next().name;
    }

    MessageDraft draft = new MessageDraft();
    draft.mask = mask;
    draft.address = address;
    draft.body = body;
    draft.date = new Date();
    MessageDraftDao.getInstance().insert(draft);
  }

  /**
   * Tells any open block list screen to refresh. Then, when blocked notifications are enabled, it
   * posts one low-importance notification whose title gives today's blocked count.
   */
  public static void showBlockedNotification(String mask, String address) {
    Context context = AppConfig.getContext();

    // This is sent before the settings check, so the refresh goes out even when the notification
    // is turned off.
    Intent rf = new Intent(BlocklistActivity.class.getName());
    rf.putExtra("rfl", true);
    context.sendBroadcast(rf);

    if (!AppConfig.getSettings().blockedNotificationsEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      return; // user has disabled notification

    NotificationManager mNotificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

    String msg;
    mBuilder.setSmallIcon(R.drawable.message_blocked_ticker);
    mBuilder.setAutoCancel(true);
    Intent myIntent = new Intent(context, BlocklistActivity.class);
    myIntent.putExtra("stlt", true);
    // A random request code keeps this PendingIntent distinct from earlier ones for the same
    // intent, which FLAG_UPDATE_CURRENT would otherwise update in place.
    PendingIntent pendingIntent = PendingIntent
        .getActivity(context, new Random().nextInt(1600000000), myIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    mBuilder.setContentIntent(pendingIntent);
    // The notification id is a fixed value, so each blocked message replaces the previous
    // notification instead of adding another.
    String channelId = "3456346";
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // The counter resets when the stored day differs from today. Example: the third blocked
    // message of a day reads 2, stores 3 and shows 3. The first one on the next day sees a new
    // date, resets to 0, and shows 1.
    long lastCall = prefs.getLong("dfwnobmac", 0);
    long today = AdUtils.getToday().getTime();

    if (lastCall != today) {
      prefs.edit().putInt("nobmft", 0).commit();
      prefs.edit().putLong("dfwnobmac", today).commit();
    }

    int notificationsFromThatDayCount = prefs.getInt("nobmft", 0) + 1;
    prefs.edit().putInt("nobmft", notificationsFromThatDayCount).commit();

    msg = context.getString(R.string.messages_blocked_today, notificationsFromThatDayCount);

    mBuilder.setContentTitle(msg);
    mBuilder.setChannelId(channelId);

    Notification notification = mBuilder.build();
    // Channels exist only on Android O and later; this one is set without sound or vibration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel mChannel = new NotificationChannel(channelId,
          context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
      mChannel.enableVibration(false);
      mChannel.setSound(null, null);
      mNotificationManager.createNotificationChannel(mChannel);
    }
    mNotificationManager.notify(3456346, notification);
  }

  /**
   * Finds the subscription id of the SIM that received the SMS. A direct subscription extra is
   * returned as is. Otherwise a SIM slot index is read from the extras and mapped to a
   * subscription id through SubscriptionManager. Returns null before API 22, without
   * READ_PHONE_STATE, or when nothing usable is found.
   */
  public static Integer getSubscriptionId2(Bundle bundle) {
    if (bundle == null)
      return null;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
      return null;
    int val = -1;

    val = bundle.getInt("subscription", -1);
    if (val != -1)
      return val;

    // otherwise look for a SIM slot index under the known or vendor specific keys
    for (String key : bundle.keySet()) {
      switch (key) {
      case "slot":
        val = bundle.getInt("slot", -1);
        break;
      case "slot_id":
        val = bundle.getInt("slot_id", -1);
        break;
      case "simId":
        val = bundle.getInt("simId", -1);
        break;
      case "simnum":
        val = bundle.getInt("simnum", -1);
        break;
      case "slotId":
        val = bundle.getInt("slotId", -1);
        break;
      case "slotIdx":
        val = bundle.getInt("slotIdx", -1);
        break;
      case "simSlot":
        val = bundle.getInt("simSlot", -1);
        break;
      default:
        // Any other key containing slot or sim is read as a string and kept only if it parses to a
        // non-negative number; parse errors are ignored.
        if (key.toLowerCase().contains("slot") || key.toLowerCase().contains("sim")) {
          String sval = bundle.getString(key, "-1");
          try {
            Integer tmp = Integer.parseInt(sval);
            if (tmp >= 0)
              val = tmp;
          } catch (Exception e) {
          }
        }
      }
    }

    if (val != -1) {
      // Mapping a slot needs READ_PHONE_STATE. Example: slot 1 holding an active SIM returns that
      // SIM's subscription id, while an empty slot returns null.
      if (ContextCompat.checkSelfPermission(AppConfig.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        return null;
      SubscriptionManager manager =
          (SubscriptionManager) AppConfig.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      SubscriptionInfo info = manager.getActiveSubscriptionInfoForSimSlotIndex(val);
      if (info == null)
        return null;
      return info.getSubscriptionId();
    }

    return null;
  }

  /**
   * Returns the first conversation whose address matches the given key; storeAndNotify passes the
   * normalized address here. When none exists, it creates one and inserts it before returning. The
   * new conversation is filled from the contact when ContactLookup finds one, or holds just the
   * raw address otherwise.
   */
  public static Conversation findOrCreateConversation(String address, String mask) {
    QueryFilter filter = new QueryFilter();
    filter.address = mask;
    filter.columns = new ArrayList<>();
    filter.columns.add(ColumnSet.Column.ID.column);
    filter.columns.add(ColumnSet.Column.NORMALIZED_ADDRESS.column);
    filter.columns.add(ColumnSet.Column.NAME.column);

    ConversationDao conversationDao = ConversationDao.getInstance();
    Collection<Conversation> conversations = conversationDao.query(filter);

    Conversation result;
    if (conversations.isEmpty()) {
      ContactEntry entry = ContactLookup.find(address, true);
      if (entry != null) {
        result = new Conversation();
        result.address = entry.address;
        result.name = entry.name;
        result.photo = entry.photo;
        result.lookupKey = entry.lookupKey;

        ConversationDao.getInstance().insert(result);
      } else {
        result = new Conversation();
        result.address = address;
        ConversationDao.getInstance().insert(result);
      }
    } else {
      result = conversations.iterator().next();
    }

    return result;
  }

  /**
   * Stores an accepted SMS in the inbox and announces it. The conversation is resolved first
   * because the message copies its id, normalized address and name.
   */
  private void storeAndNotify(String address, String mask, String body, Integer subscriptionId) {
    Conversation conversation = findOrCreateConversation(address, mask);
    Message message = new Message();
    message.conversationId = conversation.id;
    message.address = conversation.normalizedAddress;
    message.name = conversation.name;
    message.body = body;
    message.state = MessageState.INBOX.value();
    message.status = TransferStatus.SUCCESS.value();
    message.type = MessageType.SMS.value();
    message.date = new Date();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        && ContextCompat.checkSelfPermission(AppConfig.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
      SubscriptionManager m =
          (SubscriptionManager) AppConfig.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      List<SubscriptionInfo> subscriptions = m.getActiveSubscriptionInfoList();
      if (subscriptions != null) {
        // With one active SIM, that SIM's ICC id is used whatever the extras said. With several,
        // the SIM whose subscription id matches is used; no match gives a null ICC id, and a null
        // subscription id leaves the field unset.
        if (subscriptions.size() == 1) { // Single-SIM device
          message.iccId = subscriptions.get(0).getIccId();
        } else if (subscriptionId != null) {
          String iccId = null;
          for (SubscriptionInfo info : subscriptions) {
            if (info.getSubscriptionId() == subscriptionId) {
              iccId = info.getIccId();
              break;
            }
          }

          message.iccId = iccId;
        }
      }
    }
    // The message is inserted before anything is announced, because the broadcast and
    // showInboxNotification refer to it by id.
    MessageDao.getInstance().insert(message);
    Context context = AppConfig.getContext();

    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int ringerMode = audioManager.getRingerMode();

    // When this conversation is on screen, no notification is posted. Instead, the broadcast
    // carries the message id plus a sound flag in normal ringer mode or a vibrate flag in vibrate
    // mode, and neither flag in silent mode.
    if (message.conversationId == AppConfig.getOpenConversationId()) {
      // The conversation is open: tell the receiver instead of creating a notification
      Intent receiver = new Intent(SentMessageReceiver.class.getName());
      receiver.putExtra("mi", message.id);
      receiver.putExtra("amtc", true);
      if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
        receiver.putExtra("pns", true);
      } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
        receiver.putExtra("pv", true);
      }

      context.sendBroadcast(receiver);
    } else if (!conversation.hidden) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AdUtils.isDefaultSmsApp())) {
        try {
          showInboxNotification(message.id);
        } catch (Exception e) {
          log.a("", e);
        }
      }
    }
  }


  /**
   * Show message notification in the notification bar.
   *
   * @param messageId id of the received message
   * @return notification id, or -1 if the message belongs to a hidden conversation
   */
  public static int showInboxNotification(long messageId) {
    // notId is random for each call and identifies the single or summary notification; child
    // notifications take the ids right after it.
    Context context = AppConfig.getContext();
    int notId = new Random().nextInt();
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int ringerMode = audioManager.getRingerMode();

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

    mBuilder.b(2);

    mBuilder.setSmallIcon(R.drawable.messenger_ticker);
    mBuilder.setAutoCancel(true);
    MessageQuery query = new MessageQuery();
    query.messageId = messageId;

    query.columns = new ArrayList<>();
    query.columns.add(MessageProjection.Column.ID.column);
    query.columns.add(MessageProjection.Column.CONVERSATION_ID.column);
    query.columns.add(MessageProjection.Column.ADDRESS.column);
    query.columns.add(MessageProjection.Column.BODY.column);
    query.columns.add(MessageProjection.Column.STATE.column);
    query.columns.add(MessageProjection.Column.TYPE.column);
    query.columns.add(MessageProjection.Column.STATUS.column);
    query.columns.add(MessageProjection.Column.DATE.column);
    query.columns.add(MessageProjection.Column.ICC_ID.column);

    query.conversationFilter = new QueryFilter();
    query.conversationFilter.columns = new ArrayList<>();
    query.conversationFilter.columns.add(ColumnSet.Column.ID.column);
    query.conversationFilter.columns.add(ColumnSet.Column.PHOTO.column);
    query.conversationFilter.columns.add(ColumnSet.Column.PRIVACY_MODE.column);
    query.conversationFilter.columns.add(ColumnSet.Column.COLOR.column);
    query.conversationFilter.columns.add(ColumnSet.Column.NAME.column);
    query.conversationFilter.columns.add(ColumnSet.Column.ADDRESS.column);
    query.conversationFilter.columns.add(ColumnSet.Column.HIDDEN.column);
    query.conversationFilter.columns.add(ColumnSet.Column.RINGTONE.column);

    // Only the first row decides the name, text and hidden check. Rows from hidden conversations
    // are dropped, and the number left decides between a single notification and a group.
    Collection<Message> messages = MessageDao.getInstance().query(query);
    Message message = messages.iterator().next();
    if (message.conversation.hidden)
      return -1;

    List<Message> messageList = new ArrayList<>(messages);
    ListIterator<Message> iterator = messageList.listIterator();
    while (iterator.hasNext()) {
      if (iterator.next().conversation.hidden) {
        iterator.remove();
      }
    }

    int unreadCount = messageList.size();
    String maskOrPhone = message.conversation.name;
    if (maskOrPhone == null) {
      maskOrPhone = message.conversation.address;
    }

    String messageText = message.body;
    if (MessageType.MMS.value().equals(message.type) && !TransferStatus.SUCCESS.value().equals(message.status)) {
      if (TransferStatus.PENDING.value().equals(message.status)) {
        messageText = context.getString(R.string.waiting_to_be_downloaded);
      } else if (TransferStatus.FAILED.value().equals(message.status)) {
        messageText = context.getString(R.string.could_not_be_downloaded);
      }
    }
    // In privacy mode the ticker shows only the bold new-message string. Otherwise it joins name
    // and text, and the bold span covers the name plus its colon, e.g. "Ann: hi" bolds "Ann:".
    if (message.conversation.privacyMode) {
      CharSequence newMessageText = context.getText(R.string.new_message);
      SpannableStringBuilder builder1 = new SpannableStringBuilder(newMessageText);
      builder1.setSpan(new StyleSpan(Typeface.BOLD), 0, newMessageText.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mBuilder.setTicker(builder1);
    } else {
      SpannableStringBuilder builder1 =
          new SpannableStringBuilder(maskOrPhone + ": " + messageText);
      builder1.setSpan(new StyleSpan(Typeface.BOLD), 0, maskOrPhone.length() + 1,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mBuilder.setTicker(builder1);
    }

    List<Long> messageIds = new ArrayList<>();
    List<NotificationCompat.Builder> secondaryNotifications = new ArrayList<>();
    // In the grouped case each message gets its own child notification with its own actions. The
    // main builder becomes the group summary, and tapping it opens the main screen.
    if (unreadCount != 1) { // Group messages into one notification
      Intent intent = new Intent(context, MainActivity.class);
      PendingIntent contentIntent = PendingIntent
          .getActivity(context, new Random().nextInt(1600000000), intent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      mBuilder.setContentIntent(contentIntent);
      mBuilder.setSmallIcon(R.drawable.message_group_ticker);
      NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();


      SpannableStringBuilder boldText = new SpannableStringBuilder();
      int counter = 0;

      for (Message m : messageList) {
        if (m.conversation.hidden) //skip if it belongs to invisible conversation
          continue;

        NotificationCompat.Builder secondaryNotification = new NotificationCompat.Builder(context);
        secondaryNotification.setSmallIcon(R.drawable.messenger_ticker);
        secondaryNotification.setGroup("mnotg");

        secondaryNotification.a(1);
        // Children are numbered from notId + 1 in list order, matching the ids they are posted
        // with later. Example: notId 100 and three messages give children 101, 102 and 103, with
        // the summary at 100.
        int additionalNotId = notId + counter + 1; //the summary keeps notId

        buildMessageView(m, additionalNotId, secondaryNotification);

        secondaryNotification.setSortKey(additionalNotId + "");


        List<Long> id = new ArrayList<>();
        id.add(m.id);

        addMarkAsReadAction(id, additionalNotId, secondaryNotification, context);
        addReplyAction(m, additionalNotId, secondaryNotification, context);

        secondaryNotifications.add(secondaryNotification);

        String messageText2 = m.body;
        if (MessageType.MMS.value().equals(m.type) && !TransferStatus.SUCCESS.value()
            .equals(m.status)) {
          if (TransferStatus.PENDING.value().equals(m.status)) {
            messageText2 = context.getString(R.string.waiting_to_be_downloaded);
          } else if (TransferStatus.FAILED.value().equals(m.status)) {
            messageText2 = context.getString(R.string.could_not_be_downloaded);
          }
        }

        String maskOrPhone2 = m.conversation.name;
        if (maskOrPhone2 == null) {
          maskOrPhone2 = m.conversation.address;
        }

        // An unnamed group conversation has the address {}. Its line is labelled with the
        // recipient count and the sender's contact name or address, e.g. "(3) Bob".
        if (m.conversation.name == null && "{}".equals(m.conversation.address)) {
          loadRecipients(m);
          Recipient recipient = null;
          for (Recipient r : m.conversation.recipients) {
            if (m.address.equals(r.contact.normalizedAddress)) {
              recipient = r;
              break;
            }
          }

          maskOrPhone2 = String.format("(%d) %s", m.conversation.recipients.size(),
              recipient != null ? recipient.contact.name != null ? recipient.contact.name : recipient.contact.address : null);
        }

        // The bold span ends at the first colon, so a name that itself contains a colon is bolded
        // only up to it.
        String text = String.format("%s: %s", maskOrPhone2, messageText2);
        SpannableStringBuilder boldText2 = new SpannableStringBuilder(text);
        boldText2.setSpan(new StyleSpan(Typeface.BOLD), 0, text.indexOf(":") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.addLine(boldText2);

        // boldText joins all lines with commas and becomes the summary text below API 24.
        if (counter > 0) {
          boldText.append(", ");
        }
        boldText.append(boldText2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          secondaryNotification.setContentTitle(maskOrPhone2);
          secondaryNotification.setContentText(messageText2);
        }

        messageIds.add(m.id);
        ++counter;
      }

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      prefs.edit().putInt("nognc", counter).commit();

      // Below API 24 the summary carries the inbox list and one mark-as-read action that covers
      // every grouped id. From API 24 the children carry their own content and actions.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        mBuilder.setContentTitle(context.getString(R.string.new_message_with_number, unreadCount));
        mBuilder.setContentText(boldText);
        style.b(context.getString(R.string.new_message_with_number, unreadCount));
        mBuilder.setStyle(style);

        addMarkAsReadAction(messageIds, notId, mBuilder, context);
      } else {
        mBuilder.c(context.getString(R.string.new_message_with_number, unreadCount));
      }
      mBuilder.setGroup("mnotg");
      mBuilder.setGroupSummary(true);
    } else { // No grouping
      // In the single case the message view is built on the main notification. Mark-as-read and
      // reply are added only from API 24 and never for privacy-mode conversations.
      messageIds.add(message.id); // prepare to mark it as read
      buildMessageView(message, notId, mBuilder);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
          && !message.conversation.privacyMode) {
        addMarkAsReadAction(messageIds, notId, mBuilder, context);
        addReplyAction(message, notId, mBuilder, context);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (message.conversation.privacyMode) {//we don't want to expose the message details
          mBuilder.setContentTitle(context.getText(R.string.new_message));
        } else {
          mBuilder.setContentTitle(maskOrPhone);
          mBuilder.setContentText(messageText);
        }
      }
    }

    // Below API 26 sound is set on the notification, and only in normal ringer mode. The
    // conversation ringtone wins over the app setting, which wins over the system default.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
        String ringPath = message.conversation.ringtone;
        if (ringPath != null) {
          mBuilder.setSound(Uri.parse(ringPath));
        } else if (AppConfig.getSettings().ringtone == null) {
          mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
          mBuilder.setSound(Uri.parse(AppConfig.getSettings().ringtone));
        }
      }
    }

    // The pattern means no delay, then 999 ms of vibration. The lights blink 500 ms on and 50 ms
    // off in the conversation color, or the theme color when none is set.
    long[] vibrationPattern = new long[]{0, 999};
    mBuilder.setVibrate(vibrationPattern);

    ThemeColor color = message.conversation.color == null ? AppConfig.getThemeColor() : ScreenUtils
        .findByName(ThemeColor.values(), message.conversation.color);
    int lightColor = color.getArgb();
    mBuilder.setLights(lightColor, 500, 50);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // The set is copied because the one SharedPreferences returns must not be modified. It holds
    // the ids of notifications already posted for this conversation.
    Set<String> notifIdsSet = new HashSet<>(prefs.getStringSet("" + message.conversationId, new HashSet<String>()));

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      // Each conversation keeps one channel id, stored under its id followed by ci. A stored
      // channel is reused while the conversation has recorded notification ids; with none
      // recorded, a fresh random id replaces it. Silent mode removes the sound, normal mode sets
      // the chosen ringtone, and vibrate mode leaves the sound untouched.
      String previousChannelId = prefs.getString(message.conversationId + "ci", null);
      String channelId = "" + new Random().nextLong();
      if (previousChannelId != null) {
        if (notifIdsSet.isEmpty()) { // no notification shown for it: replace the channel
          notificationManager.a(previousChannelId);
        } else
          channelId = previousChannelId;
      }

      NotificationChannel mChannel = new NotificationChannel(channelId, maskOrPhone,
          NotificationManager.IMPORTANCE_HIGH);
      if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
        mChannel.setSound(null, null);
      } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
        AudioAttributes att = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build();
        String ringPath = message.conversation.ringtone;
        if (ringPath != null) {
          mChannel.setSound(Uri.parse(ringPath), att);
        } else if (AppConfig.getSettings().ringtone == null) {
          mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
        } else {
          mChannel.setSound(Uri.parse(AppConfig.getSettings().ringtone), att);
        }
      }

      mChannel.enableVibration(true);
      mBuilder.setVibrate(vibrationPattern);

      mChannel.enableLights(true);
      mChannel.setLightColor(lightColor);
      notificationManager.createNotificationChannel(mChannel);

      mBuilder.setChannelId(channelId);

      // Children are given the summary's channel here, after the channel id is settled.
      for (NotificationCompat.Builder secondaryNotification : secondaryNotifications) {
        secondaryNotification.setChannelId(channelId);
      }

      prefs.edit().putString(message.conversationId + "ci", channelId).commit();
    }

    // Children are posted before the summary, using the same ids that were given to them as sort
    // keys.
    for (int i = 0; i < secondaryNotifications.size(); ++i) {
      NotificationCompat.Builder notification = secondaryNotifications.get(i);

      Notification n = notification.build();
      notificationManager.notify(notId + i + 1, n);
    }

    Notification notification = mBuilder.build();
    // The summary id is recorded for the conversation before posting; this record is what lets the
    // channel be reused next time.
    notifIdsSet.add("" + notId);
    prefs.edit().putStringSet("" + message.conversationId, notifIdsSet).commit();
    notificationManager.notify(notId, notification);

    // Asks the main screen to refresh.
    Intent res = new Intent(MainActivity.class.getName());
    res.putExtra("rfm", true);
    context.sendBroadcast(res);

    return notId;
  }

  /**
   * Fills the custom RemoteViews for one message and attaches them to the given builder. The view
   * holds the name (or the new-message string in privacy mode), the text, and either the contact
   * picture or a colored initial circle. Tapping it opens the conversation, passing the message,
   * conversation and notification ids.
   */
  private static void buildMessageView(Message message, int notId, NotificationCompat.Builder mBuilder) {
    Context context = AppConfig.getContext();
    int layoutId = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? R.layout.message_item_notification_pre_nougat : R.layout.message_item_notification;


    Intent myIntent = new Intent(context, ConversationActivity.class);
    myIntent.putExtra("mi", message.id);
    myIntent.putExtra("coni", message.conversationId);
    myIntent.putExtra("notid", notId);
    myIntent.putExtra("sa", true);
    // A random request code gives each notification's tap its own PendingIntent, so one message's
    // extras do not overwrite another's.
    PendingIntent pendingIntent = PendingIntent
        .getActivity(context, new Random().nextInt(1600000000), myIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);


    String maskOrPhone = message.conversation.name;
    if (maskOrPhone == null)
      maskOrPhone = message.conversation.address;

    if (message.conversation.privacyMode) {
      maskOrPhone = context.getString(R.string.new_message);
    }

    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    remoteViews.setTextViewText(R.id.name_or_address_textview, maskOrPhone);

    // An MMS that is not yet downloaded shows its download state in italics in place of a body.
    if (MessageType.MMS.value().equals(message.type) && !TransferStatus.SUCCESS.value().equals(message.status)) {
      String text = null;
      if (TransferStatus.PENDING.value().equals(message.status)) {
        text = context.getString(R.string.waiting_to_be_downloaded);
      } else if (TransferStatus.FAILED.value().equals(message.status)) {
        text = context.getString(R.string.could_not_be_downloaded);
      }

      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      builder.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      remoteViews.setTextViewText(R.id.message_textview, builder);
    } else if (message.conversation.privacyMode) {// private conversation, the text is not shown
      remoteViews.setTextViewText(R.id.message_textview, "");
    } else {
      remoteViews.setTextViewText(R.id.message_textview, message.body);
    }

    remoteViews.setOnClickPendingIntent(R.id.root_layout, pendingIntent);

    byte[] imageBytes = message.conversation.photo;
    if (imageBytes != null) {
      remoteViews.setImageViewBitmap(R.id.contact_picture_imageview, ScreenUtils.toContactPicture(ScreenUtils.decodeBitmap(imageBytes,
          context.getResources().getDimension(R.dimen.contact_image_size),
          context.getResources().getDimension(R.dimen.contact_image_size))));
      remoteViews.setTextViewText(R.id.contact_mnemonic_textview, "");
    } else {
      // Without a photo, a 36 dp circle is drawn in the light-mode shade of the conversation or
      // theme color. mutate keeps the color filter from changing the shared drawable instance used
      // elsewhere.
      ThemeColor color = message.conversation.color != null ? ScreenUtils
          .findByName(ThemeColor.values(), message.conversation.color) : AppConfig.getThemeColor();

      Drawable inboxItemBackground = ResourcesCompat.getDrawable(context.getResources(),
          R.drawable.inbox_contact_circle_background, null);
      inboxItemBackground.mutate();
      inboxItemBackground
          .setColorFilter(AdUtils.getColor(color, ThemeMode.LIGHT), PorterDuff.Mode.SRC_ATOP);
      Bitmap bitmap = Bitmap.createBitmap((int) ScreenUtils.dpToPx(36, context),
          (int) ScreenUtils.dpToPx(36, context), Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(bitmap);
      inboxItemBackground.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      inboxItemBackground.draw(canvas);

      remoteViews.setImageViewBitmap(R.id.contact_picture_imageview, bitmap);
      remoteViews.setTextViewText(R.id.contact_mnemonic_textview, AdUtils.getMnemonic(message.conversation));
    }

    // From API 24 the view is wrapped in the decorated custom view style. Below that, the time is
    // written into the layout, and the view is attached through a second call as well.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      NotificationCompat.DecoratedCustomViewStyle customViewStyle = new NotificationCompat.DecoratedCustomViewStyle();
      mBuilder.setStyle(customViewStyle);
      mBuilder.setCustomContentView(remoteViews);
    } else {
      String pattern;
      // Example: a message at 14:05 shows 14:05 in 24-hour mode and 2:05 PM otherwise in an
      // English locale.
      if (ScreenUtils.is24HourFormat()) {
        pattern = "H:mm";
      } else {
        pattern = "h:mm a";
      }

      DateFormat formatter = new SimpleDateFormat(pattern);

      remoteViews
          .setTextViewText(R.id.date_time_textview, formatter.format(message.date));
      mBuilder.setCustomContentView(remoteViews);
      mBuilder.a(remoteViews);
    }

    // This runs last and overwrites the name field of an unnamed group conversation with the
    // recipient names. When there is no photo, it also replaces the initial with the recipient
    // count.
    if ("{}".equals(message.conversation.address) /*Multi person conversation*/
        && message.conversation.name == null /*no mask*/) {
      loadRecipients(message);
      remoteViews.setTextViewText(R.id.name_or_address_textview, AdUtils.getRecipientNames(message.conversation.recipients));
      if (message.conversation.photo == null) {
        remoteViews.setTextViewText(R.id.contact_mnemonic_textview, message.conversation.recipients.size() + "");
      }
    }
  }

  /**
   * Adds a mark-as-read action whose broadcast to MessageNotificationReceiver carries every given
   * message id as a long array, plus the notification id. The same PendingIntent is also the
   * delete intent, so swiping the notification away sends the same broadcast as tapping the
   * action.
   */
  private static void addMarkAsReadAction(Collection<Long> messageIds, int notId,
      NotificationCompat.Builder mBuilder, Context context) {

    Intent myIntent = new Intent(context, MessageNotificationReceiver.class);
    myIntent.setAction("mmara");

    long[] lArray = new long[messageIds.size()];
    Iterator<Long> ii = messageIds.iterator();
    for (int i = 0; ii.hasNext(); i++) lArray[i] = ii.next();
    myIntent.putExtra("mia", lArray);

    myIntent.putExtra("notid", notId);

    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
        new Random().nextInt(1600000000), myIntent, 0);

    String actionName = context.getString(R.string.mark_as_read);
    mBuilder.addAction(R.drawable.transparent_drawable, actionName, pendingIntent);
    mBuilder.setDeleteIntent(pendingIntent);
  }

  /**
   * Adds an inline reply action from API 24 onward. It is added only for conversations whose
   * address is a phone number or the group marker {}, and never for undownloaded MMS. The
   * broadcast carries the conversation id, message id, SIM ICC id and notification id, and the
   * typed text arrives under the rtxt RemoteInput key.
   */
  private static void addReplyAction(Message message, int notId,
      NotificationCompat.Builder mBuilder, Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { //only on Nougat or later
      return;
    }

    boolean isNormalMessage = ScreenUtils.isPhoneNumber(message.conversation.address);
    boolean isGroupMessage = "{}".equals(message.conversation.address);
    if (!(isNormalMessage || isGroupMessage))
      return;

    if (MessageType.MMS.value().equals(message.type) && !TransferStatus.SUCCESS.value()
        .equals(message.status)) {
      return;
    }

    Intent myIntent = new Intent(context, MessageNotificationReceiver.class);
    myIntent.setAction("rpla");
    myIntent.putExtra("coni", message.conversationId);
    myIntent.putExtra("mi", message.id);
    myIntent.putExtra("ssn", message.iccId);
    myIntent.putExtra("notid", notId);

    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
        new Random().nextInt(1600000000), myIntent, 0);

    String name = context.getString(R.string.reply);
    RemoteInput.Builder builder = new RemoteInput.Builder(
        "rtxt");
    builder.setLabel(name);

    RemoteInput remoteInput = builder.build();
    NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(R.drawable.send,
        name, pendingIntent);
    actionBuilder.addRemoteInput(remoteInput);

    actionBuilder.a(true);
    mBuilder.addAction(actionBuilder.build());
  }

  /**
   * Loads the recipients of the message's conversation only once. A list that is already set is
   * kept, so the group line and the view builder trigger a single query between them.
   */
  private static void loadRecipients(Message message) {
    if (message.conversation.recipients != null)
      return;

    RecipientQuery rq = new RecipientQuery();
    rq.conversationId = message.conversation.id;
    rq.contactFilter = new QueryFilter();
    rq.contactFilter.columns = new ArrayList<>();
    rq.contactFilter.columns.add(ColumnSet.Column.ID.column);
    rq.contactFilter.columns.add(ColumnSet.Column.ADDRESS.column);
    rq.contactFilter.columns.add(ColumnSet.Column.NORMALIZED_ADDRESS.column);
    rq.contactFilter.columns.add(ColumnSet.Column.NAME.column);

    Collection<Recipient> recipients = RecipientDao.getInstance().query(rq);
    message.conversation.recipients = recipients;
  }
}
