/*
 * A WorkManager worker whose doWork sets up MessageUtils, starts MmsReceiver's pending work and
 * resends pending messages. It returns success even when resending throws, so WorkManager does not
 * retry. sendPendingMms is a separate static pass over link records whose enabled is false. For
 * each one it loads the linked message. When that message has flagD set and a SUCCESS label, it
 * encodes a single-recipient send request into a cache file and hands it to the SmsManager for the
 * message's SIM through an MmsFileProvider Uri. It then marks the link flagged.
 */
package co.caldeto.messenger.worker;

import types.RecipientType;

import pdu.EncodedString;
import pdu.PduWriter;
import pdu.SendRequest;

import app.db.entity.Note3;
import app.db.entity.PostDao;
import app.db.entity.Task;

import query.LinkQuery;
import query.MessageQuery;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.mms.MmsReceiver;
import app.store.LinkDao;
import app.store.RecordDao;

import co.caldeto.messenger.provider.MmsFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Random;

import strings.StringDecoder;

public class MmsWorker extends MyWorker {

    /**
     * Kept for doWork, which passes it to MessageUtils.initialize.
     */
    Context context;

    public MmsWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    public static void sendPendingMms() throws IOException {
        // SmsManager.sendMultimediaMessage exists only from API 21, so older releases return at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Context context;
        context = AdsState.getAppContext();
        LinkQuery messageLinkQuery = new LinkQuery();
        messageLinkQuery.enabled = Boolean.FALSE;
        Collection<Note3> notes = LinkDao.getInstance().find(messageLinkQuery);
        for (Note3 note : notes) {
            // The link's count holds the local message id; only the columns read below are
            // fetched, plus one more when AdsState.isDebug() is true.
            MessageQuery messageQuery = new MessageQuery();
            messageQuery.id = note.count;
            messageQuery.columns = new ArrayList<String>();
            messageQuery.columns.add(PostDao.PostColumns.colId.columnName);
            if (AdsState.isDebug()) {
                messageQuery.columns.add(PostDao.PostColumns.colText3.columnName);
            }
            messageQuery.columns.add(PostDao.PostColumns.colText5.columnName);
            messageQuery.columns.add(PostDao.PostColumns.colFlag4.columnName);
            messageQuery.columns.add(PostDao.PostColumns.colText9.columnName);
            messageQuery.columns.add(PostDao.PostColumns.colDate3.columnName);
            Collection<Task> messages = RecordDao.getInstance().queryRecords(messageQuery);
            if (messages.isEmpty()) {
                continue;
            }
            Task message = messages.iterator().next();
            // A successful message whose link body equals one fixed value is flagged without
            // sending anything.
            if (RecipientType.SUCCESS.value().equals(message.label) &&
                    StringDecoder.decode(-24024768391844L).equals(note.body)) {
                note.flagged = true;
                LinkDao.getInstance().update(note);
                continue;
            }

            if (message.flagD && RecipientType.SUCCESS.value().equals(message.label)) {
                byte[] body = note.body.getBytes(StandardCharsets.UTF_8);
                EncodedString from = new EncodedString(note.tag);
                String[] destinations = note.category.split(StringDecoder.decode(-24033358326436L));
                EncodedString[] to = new EncodedString[destinations.length];
                for (int i = 0; i < destinations.length; i++) {
                    to[i] = new EncodedString(destinations[i].trim());
                }
                // When category splits into more than one address the link is flagged and skipped,
                // so only single-address entries reach the send request.
                if (to.length > 1) {
                    note.flagged = true;
                    LinkDao.getInstance().update(note);
                    continue;
                }
                SendRequest sendRequest = new SendRequest(new EncodedString(StringDecoder.decode(-24041948261028L).getBytes()), body,
                        18, 128, new EncodedString[]{from});
                Date date = message.dueTime;
                // The request date is in seconds: getTime() in milliseconds divided by 1000, e.g.
                // 5,000 ms becomes 5. With no dueTime no date is set.
                if (date != null) {
                    sendRequest.setDate(date.getTime() / 1000l);
                }
                PduWriter requestManager = new PduWriter(context, sendRequest);
                byte[] response = requestManager.compose();
                if (response != null) {
                    String filePartName = StringDecoder.decode(-24132142574244L) +
                            String.valueOf(Math.abs(new Random().nextLong())) + StringDecoder.decode(-24157912378020L);
                    File sendFile = new File(context.getCacheDir(), filePartName);
                    // The Uri uses MmsFileProvider's class name as authority and the file's
                    // absolute path, so the PDU bytes are written to that file before the send.
                    Uri mmsFile = new Uri.Builder()
                            .authority(MmsFileProvider.class.getName())
                            .path(sendFile.getAbsolutePath())
                            .scheme(StringDecoder.decode(-24179387214500L))
                            .build();
                    FileOutputStream os;
                    os = new FileOutputStream(sendFile);
                    os.write(response);
                    SmsManager smsManager = MessageUtils.getSmsManagerForSim(message.link);
                    // A null manager ends the whole pass, leaving this link and all later ones
                    // unflagged.
                    if (smsManager == null) return;
                    smsManager.sendMultimediaMessage(context, mmsFile, null, null, null);
                    // The link is flagged only after sendMultimediaMessage has been called.
                    note.flagged = true;
                    LinkDao.getInstance().update(note);
                    AppUtils.closeQuietly(os);
                }
            }
        }

    }

    @Override
    public ListenableWorker.Result doWork() {
        MessageUtils.initialize(context);

        MmsReceiver.runPendingAsync();
        try {
            MessageUtils.resendPendingMessages();
        } catch (Exception e) {
            log.error(StringDecoder.decode(-24020473424548L), e);
        }
        return ListenableWorker.Result.success();
    }
}
