/*
 * Shows the notification text for a task and, on confirm, schedules that task's message to be sent
 * again after a short delay. If the task belongs to the open conversation, its label is set to the
 * resend value, saved, and broadcast under SentMessageReceiver's class name. Every dismissal
 * finishes the host activity, so closing the dialog ends the screen. onContentChanged sizes the
 * window to 90% of the display height in landscape and 90% of its width otherwise.
 */
package app.dialog;

import types.RecipientType;

import app.db.entity.Task;
import app.store.RecordDao;
import app.util.AppUtils;
import app.util.MessageUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import co.caldeto.messenger.R;
import co.caldeto.messenger.receiver.SentMessageReceiver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SentMessageDialog extends BaseDialog {
    TextView titleView, messageView;
    Button closeButton, confirmButton;
    Task task;
    Activity activity;
    /**
     * Passed together with the task to buildNotificationText to produce the message text.
     */
    int index;

    public SentMessageDialog(Task task, int index, Activity activity) {
        super(activity);
        this.task = task;
        this.index = index;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initContent(savedInstanceState, R.layout.sent_message_dialog);
        messageView.setText(SentMessageReceiver.buildNotificationText(task, index));

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only a task whose version equals the open conversation id is relabelled and
                // broadcast; every other task goes straight to the delayed send.
                if (task.version == ads2.AdsState.getOpenConversationId()) {
                    task.label = RecipientType.RESEND.value();
                    RecordDao.getInstance().updateDescription(task);
                    Intent intent = new Intent(SentMessageReceiver.class.getName());
                    // The broadcast carries the task id and the new label under decoded extra
                    // keys.
                    intent.putExtra(strings.StringDecoder.decode(-227516023909028L), task.id);
                    intent.putExtra(strings.StringDecoder.decode(-227528908810916L), task.label);
                    getContext().sendBroadcast(intent);
                }

                // A one-thread scheduler runs the send 1800 ms later on its own thread; calling
                // shutdown() right after still lets the delayed task already scheduled run.
                ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                MessageUtils.sendMessage(task);
                            }
                        },
                        1800L,
                        TimeUnit.MILLISECONDS);
                scheduler.shutdown();

                // Dismissing fires the listener below, which finishes the activity.
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activity.finish();
            }
        });
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        closeButton = (Button) findViewById(R.id.close_menuButton);
        confirmButton = (Button) findViewById(R.id.send_menuButton);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        double width = AppUtils.getDisplayMetrics().widthPixels;
        double height = AppUtils.getDisplayMetrics().heightPixels;
        // Example: a 1080 by 2340 display in portrait gives 972 px; in landscape the height is
        // used instead.
        double maxWidth = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? height * 0.9 : width * 0.9;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout((int) maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
