package dialogs;

import app.dialog.BaseDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.caldeto.messenger.R;

import java.util.Date;

/**
 * Shows a class-0 (flash) message: its sender, the time it arrived and its text, with OK. The
 * message is not stored. Any dismissal finishes the host activity.
 */
public class CarrierMessageDialog extends BaseDialog {
    String address;
    String body;
    Date date;
    Activity activity;
    TextView titleView;
    TextView dateView;
    TextView messageView;
    Button okButton;

    public CarrierMessageDialog(String address, String body, Date date, Activity activity) {
        super(activity);
        this.address = address;
        this.body = body;
        this.date = date;
        this.activity = activity;
    }

    @Override
    protected void bindViews() {
        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.carrier_message_date);
        messageView = findViewById(R.id.message);
        okButton = findViewById(R.id.okButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.msg_carrier_message_dialog);

        titleView.setText(address);
        dateView.setText(DateFormat.getDateFormat(activity).format(date) + " "
                + DateFormat.getTimeFormat(activity).format(date));
        messageView.setText(body);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
    }
}
