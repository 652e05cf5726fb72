/*
 * Shows one blocked message, loaded from LogDao by the id passed in the intent, with its title (or
 * description fallback) and url. The user can delete it, start an SMS or a call to its sender when
 * the description is a phone number, or move it into a folder. Moving opens MoveToFolderActivity
 * for a result; on success the message is rebuilt as a Task in RecordDao and removed from LogDao.
 * Each change finishes with RESULT_OK so the caller can refresh.
 */
package co.caldeto.messenger.activity;

import types.ConversationKind;
import types.RecipientType;
import types.RecordState;

import app.db.entity.LogEntry;
import app.db.entity.MediaItem;
import app.db.entity.Task;

import app.mms.MessageNotifier;

import query.LogQuery;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.store.LogDao;
import app.store.RecordDao;

import app.util.AppUtils;

import callback.Action;

import strings.StringDecoder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BlockedMessageContentActivity extends BaseActivity {

    /**
     * Entry loaded in onCreate and read again by the click handlers and by onActivityResult.
     */
    LogEntry message;
    View closeButton;
    View moveButton;
    View unblockButton;
    TextView titleView;
    TextView subtitleView;
    View smsButton;
    View callButton;

    @Override
    void setupViews() {
        closeButton = findViewById(IdRes.back_button);
        titleView = (TextView) findViewById(IdRes.title);
        unblockButton = findViewById(IdRes.unblock_button);
        moveButton = findViewById(IdRes.move_button);
        smsButton = findViewById(IdRes.sms_button);
        callButton = findViewById(IdRes.call_button);
        subtitleView = (TextView) findViewById(IdRes.subtitle);
        adContainer = (ViewGroup) findViewById(IdRes.ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_blocked_message_content);
        setupViews();
        // A missing extra yields id -1.
        long id = getIntent().getLongExtra(StringDecoder.decode(-6539956529828L), -1);
        LogQuery query = new LogQuery();
        query.id = id;
        // Takes the first match; if the query returns nothing, next() throws
        // NoSuchElementException and onCreate fails.
        message = (LogEntry) LogDao.getInstance().query(query).iterator().next();
        // A null, empty or whitespace-only title falls back to the description, so a title of "  "
        // shows the description instead.
        if(message.title == null || message.title.trim().isEmpty()) {
            titleView.setText(message.description);
        }
        else {
            titleView.setText(message.title);
        }
        subtitleView.setText(message.url);
        // Both contact buttons are hidden unless the description is a phone number, so the SMS and
        // call handlers below only run with a number.
        if(!AppUtils.isPhoneNumber(message.description)) {
            callButton.setVisibility(View.GONE);
            smsButton.setVisibility(View.GONE);
        }
        refreshAdContainerNow();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showConfirmation(StringRes.confirm_move, new Action() {
                    @Override
                    public void run() {
                        openMoveToFolder();
                    }
                }, BlockedMessageContentActivity.this);
            }
        });
        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the entry without moving it and reports RESULT_OK to the caller.
                LogDao.getInstance().delete(message);
                setResult(RESULT_OK);
                AppUtils.showToast(StringRes.message_deleted);
                finish();
            }
        });
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(StringDecoder.decode(-329433819812L));
                // Separators are stripped before the number is appended to the decoded prefix, so
                // "555-123 4567" becomes "5551234567".
                sendIntent.setData(Uri.parse(StringDecoder.decode(-445397936804L) + PhoneNumberUtils.stripSeparators(message.description)));
                startActivity(sendIntent);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(StringDecoder.decode(-18772023388836L));
                sendIntent.setData(Uri.parse(StringDecoder.decode(-18887987505828L) + PhoneNumberUtils.stripSeparators(message.description)));
                startActivity(sendIntent);
            }
        });
    }

    private void openMoveToFolder() {
        Intent intent = new Intent(this, MoveToFolderActivity.class);
        // Passes a fixed -700000 value under the decoded key; request code 41200000 ties the reply
        // to onActivityResult.
        intent.putExtra(StringDecoder.decode(-6578611235492L), -700000L);
        startActivityForResult(intent, 41200000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a RESULT_OK reply to the move request acts; cancelling leaves the message blocked.
        if(requestCode == 41200000){
            if(resultCode == RESULT_OK) {
                long parentId = intent.getLongExtra(StringDecoder.decode(-6557136399012L), -1);
                // Finds or creates the conversation thread for the sender from description and
                // author; its id, path and mime type are copied into the new record.
                MediaItem thread = MessageNotifier.getOrCreateThread(message.description,message.author);
                Task task = new Task();
                task.parentId = parentId;
                task.version = thread.id;
                task.name = thread.path;
                task.description = thread.mimeType;
                task.code = message.url;
                // The new record is marked as a received, individual SMS.
                task.color = RecordState.RECEIVED.value();
                task.label = RecipientType.INDIVIDUAL.value();
                task.tag = ConversationKind.SMS.value();
                task.flagC = true;
                task.flagD = true;
                task.startTime = message.startTime;
                task.link = message.note;
                // The insert comes before the delete, so the message leaves the blocked log only
                // after it has been written as a record; if the insert throws, the log entry
                // stays.
                RecordDao.getInstance().insert(task);
                LogDao.getInstance().delete(message);
                setResult(RESULT_OK);
                AppUtils.showToast(StringRes.message_moved);
                finish();
            }
        }
    }
}
