/*
 * Handles the actions fired from message notifications, choosing the work by the intent's action
 * string. "mmara" marks the ids in the "mia" extra as read and cancels notification "notid".
 * "rpla" clears the notification, sends the RemoteInput text as one MMS or as SMS, and marks the
 * replied message read. "sca" starts ConversationActivity with the incoming extras. Both paths
 * that remove a notification also lower the count kept under "nognc" in the default shared
 * preferences, which decrementNotificationCount owns.
 */
package co.caldeto.messenger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import co.caldeto.messenger.activity.ConversationActivity;
import co.caldeto.messenger.activity.LockScreenActivity;

import core.config.AppConfig;
import core.dao.ConversationDao;
import core.dao.MessageDao;
import core.dao.RecipientDao;
import core.types.MessageState;
import core.types.MessageType;
import core.types.TransferStatus;
import core.model.ColumnSet;
import core.model.Conversation;
import core.model.Message;
import core.model.Recipient;
import core.query.QueryFilter;
import core.query.RecipientQuery;
import core.util.AdUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kite.receiver.MmsReceiver;

import n.b.b;
import n.b.c;

/**
 * This receiver handles the different actions performed on the notification.
 * The following actions are supported:
 * <ul>
 *  <li>mmara: marks the listed messages and removes the notification</li>
 *  <li>rpla: sends the reply entered through RemoteInput</li>
 *  <li>sca: opens the conversation</li>
 * </ul>
 * 
 */
public class MessageNotificationReceiver extends BroadcastReceiver {
    
    private static b log = c.a("kite");
    
    /**
     * Marks the specified message(s) and removes their notification.
     * @param intent
     * @param context
     */
    private void cancelMessages(Intent intent, Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        
        long[] mia = intent.getLongArrayExtra("mia");
        // Copies the ids into a boxed list because markAsRead takes a List<Long>; for example {5,
        // 9} becomes [5, 9].
        List<Long> ilist = new ArrayList<Long>();
        for (int i = 0; i < mia.length; i++) {
            ilist.add(mia[i]);
        }
        MessageDao.getInstance().markAsRead(ilist);
        // Without a "notid" extra the id falls back to -1, and that value is what gets cancelled.
        int notId = intent.getIntExtra("notid", -1);
        nm.cancel(notId);
        decrementNotificationCount(notId, nm, context);
    }
    
    /**
     * Handles the reply action for the specified conversation.
     * @param intent
     * @param context
     */
    private void handleReply(Intent intent, Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final int notId = intent.getIntExtra("notid", -1);
        final long conversationId = intent.getLongExtra("coni", -1);
        // The notification is cleared before the reply text is checked, so it disappears even when
        // nothing gets sent.
        clearNotification(notId, conversationId);
        
        Bundle bundle = RemoteInput.getResultsFromIntent(intent);
        if (bundle == null) {
            return;
        }
        final CharSequence text = bundle.getCharSequence("rtxt");
        // A blank reply such as "   " trims to empty and ends the method here, so nothing is sent
        // and the replied message stays unread.
        if (text == null || text.toString().trim().isEmpty()) {
            return;
        }
        
        // Id of the message the reply answers; it is used only at the end, to mark that message
        // read.
        long mainMessageId = intent.getLongExtra("mi", -1);
        
        QueryFilter filter = new QueryFilter();
        filter.id = conversationId;
        Collection<Conversation> clist = ConversationDao.getInstance().find(filter);
        // The conversation id from the "coni" extra is looked up, and the first match supplies the
        // address, contact, group data and skipText flag for the new message.
        Conversation conv = clist.iterator().next();

        final String subscription = intent.getStringExtra("ssn");
        // Picks the transport. groupData "{}" with the groupSms setting off sends one MMS. "{}"
        // with groupSms on sends an SMS to each recipient. Any other groupData sends one SMS to
        // conv.address.
        if ("{}".equals(conv.groupData) && !AppConfig.getSettings().groupSms) {
            // send as a single mms

            Message msg = new Message();
            msg.conversationId = conversationId;
            msg.contact = conv.contact;
            msg.address = conv.address;
            msg.groupData = conv.groupData;
            // With skipText set, the body is left unset before the PDU is built.
            if (!conv.skipText) {
                msg.body = text.toString();
            }
            msg.state = MessageState.SENT.value();
            msg.transferStatus = TransferStatus.PENDING.value();
            msg.read = false;
            msg.type = MessageType.MMS.value();
            msg.sending = true;
            msg.date = new Date();
            msg.subscription = subscription;
            // create the pdu
            byte[] pdu = AdUtils.createMmsPdu(msg);
            // send
            
            try {
                // From Lollipop on, the PDU goes to AdUtils.sendMms; older releases first wait for
                // the MMS network and then use the legacy sender.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AdUtils.sendMms(pdu, msg);
                } else {
                    if (!MmsReceiver.waitForMmsNetwork()) {
                        // When the MMS network is not available the method returns here, so no
                        // failure is reported and the replied message is not marked read.
                        return;
                    }
                    
                    boolean sent = AdUtils.sendMmsLegacy(pdu, msg);
                    if (!sent) {
                        // A false result from the legacy sender is reported the same way as an
                        // IOException.
                        AppConfig.onMmsSendFailed();
                    }
                }
            } catch (IOException e) {
                // An IOException is logged and reported as a failed send; the replied message is
                // still marked read below.
                log.a("", e);
                AppConfig.onMmsSendFailed();
            }
            
        } else {
            // send sms's to recipients
            
            final Collection<Recipient> concatenateRecipients;
            // Only the "{}" case needs per-recipient numbers; the query asks for the DEFAULT and
            // CONTACT columns so that each recipient.contact.number is filled.
            if ("{}".equals(conv.groupData)) {
                RecipientQuery rquery = new RecipientQuery();
                rquery.conversationId = conv.id;
                rquery.filter = new QueryFilter();
                rquery.filter.columns = new ArrayList<>();
                rquery.filter.columns.add(ColumnSet.Field.DEFAULT.column);
                rquery.filter.columns.add(ColumnSet.Field.CONTACT.column);
                concatenateRecipients = RecipientDao.getInstance().find(rquery);
            } else {
                // Null marks a single-address send to conv.address in the branches below.
                concatenateRecipients = null;
            }
            
            Message msg = new Message();
            msg.subscription = subscription;
            msg.conversationId = conversationId;
            msg.contact = conv.contact;
            msg.address = conv.address;
            if (!conv.skipText) {
                msg.body = text.toString();
            }
            // Mark message as sent.
            msg.state = MessageState.SENT.value();
            msg.transferStatus = TransferStatus.PENDING.value();
            msg.type = MessageType.SMS.value();
            // show sending progress
            msg.sending = true;
            msg.date = new Date();
            // The message is stored before the sent intent is built, so the "mi" extra carries
            // msg.id for SentMessageReceiver to update this row.
            MessageDao.getInstance().insert(msg);
            // get intent for reporting message status
            Intent sentIntent = new Intent(context, SentMessageReceiver.class);
            sentIntent.putExtra("mi", msg.id);
            sentIntent.putExtra("coni", conversationId);
            // A random request code below 1,600,000,000 ((int) 1.6E9) makes this PendingIntent
            // differ from earlier ones for the same receiver. PendingIntent matching ignores
            // extras, so with flags 0 a repeated request code could hand back an older intent
            // carrying another message's "mi".
            final PendingIntent sentPending =  PendingIntent.getBroadcast(context, 
                    new Random().nextInt((int) 1.6E9), sentIntent, 0);
            
            // send the sms via the android services
            {
                // send message(s) to recipient(s)
                
                final SmsManager sm = AdUtils.getSmsManager(subscription);
                // each recipient of a group gets its own message, 1800 ms
                // apart; only the last one reports the sent status
                final ArrayList<String> parts = sm.divideMessage(text.toString());
                // divideMessage splits text longer than one SMS. The multipart calls get pis, a
                // list holding one further PendingIntent built from the same sentIntent with its
                // own random request code.
                if (parts.size() > 1) {
                    ArrayList<PendingIntent> pis = new ArrayList<>();
                    pis.add(PendingIntent.getBroadcast(context, 
                            new Random().nextInt((int) 1.6E9), sentIntent, 0));
                    
                    if (concatenateRecipients != null) {
                        ScheduledExecutorService scheduler = Executors
                                .newScheduledThreadPool(1);
                        int i = 0;
                        int delay = 0;
                        // With three recipients the tasks run at 0, 1800 and 3600 ms, and only
                        // index 2 gets pis.
                        for (final Recipient recipient : concatenateRecipients) {
                            final int index = i;
                            scheduler.schedule(new Runnable() {
                                
                                @Override
                                public void run() {
                                    // index counts recipients in iteration order, so the last one
                                    // scheduled, at the largest delay, is the one whose sent
                                    // status reaches SentMessageReceiver.
                                    if (index == concatenateRecipients.size() - 1) {
                                        sm.sendMultipartTextMessage(recipient.contact.number, 
                                                null, parts, pis, null);
                                    } else {
                                        sm.sendMultipartTextMessage(recipient.contact.number, 
                                                null, parts, null, null);
                                    }
                                }
                            }, delay, TimeUnit.MILLISECONDS);
                            i++;
                            delay += 1800;
                        }
                        // shutdown accepts no new tasks, but under the scheduled executor's
                        // default policy it still runs the delayed sends already queued, then lets
                        // its single thread end.
                        scheduler.shutdown();
                    } else {
                        // One address with several parts is sent at once, and pis reports the
                        // result.
                        sm.sendMultipartTextMessage(conv.address, null, parts, pis, null);
                    }
                } else if (concatenateRecipients != null) {
                    // The single-part group send is timed like the multipart loop above; only the
                    // last recipient is given sentPending.
                    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                    int i = 0;
                    int delay = 0;
                    for (final Recipient recipient : concatenateRecipients) {
                        final int index = i;
                        scheduler.schedule(new Runnable() {
                            
                            @Override
                            public void run() {
                                if (index == concatenateRecipients.size() - 1) {
                                    sm.sendTextMessage(recipient.contact.number, null, 
                                            text.toString(), sentPending, null);
                                } else {
                                    sm.sendTextMessage(recipient.contact.number, null, 
                                            text.toString(), null, null);
                                }
                            }
                        }, delay, TimeUnit.MILLISECONDS);
                        i++;
                        delay += 1800;
                    }
                    scheduler.shutdown();
                } else {
                    // One address with one part is sent right away, and sentPending reports the
                    // result.
                    sm.sendTextMessage(conv.address, null, text.toString(), sentPending, null);
                }
            }
        }
            
        // mark the message that was replied to
        List<Long> ilist = new ArrayList<Long>();
        // Reached after either transport unless an earlier return was taken; it marks the message
        // the reply answered.
        ilist.add(mainMessageId);
        MessageDao.getInstance().markAsRead(ilist);
    }

    /**
     * Opens the specified conversation.
     * @param intent
     * @param context
     */
    private void openConversation(Intent intent, Context context) {
        Intent openIntent = new Intent(context, ConversationActivity.class);
        // NEW_TASK is required because the activity is started from a receiver's context rather
        // than from an activity.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // pass through other information to the activity
        LockScreenActivity.copyExtras(intent, openIntent, context);
        context.startActivity(openIntent);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike the other receivers, this one initializes on every broadcast without checking
        // AppConfig.isInitialized.
        AdUtils.init(context);
        // Each action check is a separate if, so all three comparisons run in turn on every
        // broadcast.
        if(intent.getAction().equals("mmara")) {
            cancelMessages(intent, context);
        } if (intent.getAction().equals("rpla")) {
            handleReply(intent, context);
        } if (intent.getAction().equals("sca")) {
            openConversation(intent, context);
        }
    }

    /**
     * Removes the notification of the conversation. On Android 9 and later a
     * notification with a transparent icon is posted under the same id first
     * and cancelled again after 90 ms.
     * 
     * @param notId
     * @param conversationId
     */
    private void clearNotification(final int notId, long conversationId) {
        // Uses the application-wide context from AppConfig, since no receiver context is passed
        // in.
        Context context = AppConfig.getContext();
        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notId);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotificationCompat.Builder ncomp = new NotificationCompat.Builder(context);
            ncomp.c(R.drawable.transparent_ticker);
            // The preference stored under conversationId + "ci", such as "42ci" for conversation
            // 42, is handed to the builder; it is null when no value was saved.
            ncomp.a(PreferenceManager.getDefaultSharedPreferences(context)
                            .getString(conversationId + "ci", null));
            ncomp.c(true);
            nm.notify(notId, ncomp.a());
            // A Handler built without a Looper binds to the calling thread's looper, here the one
            // onReceive runs on, so the cancel and count decrement run 90 ms later on that thread.
            Handler h = new Handler();
            Runnable remove = new Runnable() {
                @Override
                public void run() {
                    nm.cancel(notId);
                    decrementNotificationCount(notId, nm, context);
                };
            };
            h.postDelayed(remove, 90);
        } else {
            // Before Android 9 the count is lowered straight after the cancel.
            decrementNotificationCount(notId, nm, context);
        }
    }

    /**
     * Decrements the notification count.
     * @param notId
     * @param nm
     * @param context
     */
    static public void decrementNotificationCount(final int notId,
            final NotificationManager nm, Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A missing key reads as -1, and together with the check below the count never drops below
        // zero: 3 becomes 2, while 0 or -1 leaves it untouched.
        int nc = prefs.getInt("nognc", -1);
        if (nc <= 0) {
            return;
        }
        
        // update the notification count
        prefs.edit().putInt("nognc", nc - 1).commit();
    }
}
