/*
 * Shows a title and message with an OK button, and finishes the owning activity whenever the
 * dialog is dismissed, whether by OK or any other way. The title row is hidden when the title is
 * null.
 */
package app.dialog;

import app.res.IdRes;
import app.res.LayoutRes;
import app.util.AppUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends BaseDialog {
    String title;
    String message;
    TextView titleView;
    TextView messageView;
    Button okButton;
    /**
     * Supplies both the dialog context and the orientation used for sizing, and is the activity
     * that is finished on dismiss.
     */
    Activity activity;

    public MessageDialog(String title, String message, Activity activity) {
        super(activity);
        this.title = title;
        this.message = message;
        this.activity = activity;
    }

    /**
     * Runs after the base sizing, so this width wins: 90% of the shorter side, chosen by the
     * activity's orientation. A 1080 x 2340 px screen gives (int)(0.90 * 1080) = 972 px in either
     * orientation, since landscape uses the height.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        int width = AppUtils.getDisplayMetrics().widthPixels;
        int height = AppUtils.getDisplayMetrics().heightPixels;

        int orientation = this.activity.getResources().getConfiguration().orientation;
        double minorDimension;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            minorDimension = (double) height;
        } else {
            minorDimension = (double) width;
        }

        int dWidth = (int) (0.90 * minorDimension);
        
        // Both orientations get the same width, with the height wrapping the content.
        Configuration conf = this.getContext().getResources().getConfiguration();
        if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout(dWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(dWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void bindViews() {
        this.titleView = findViewById(IdRes.title);
        this.messageView = findViewById(IdRes.message);
        this.okButton = findViewById(IdRes.okButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, LayoutRes.dialogMessage);

        if (this.title != null) {
            titleView.setText(this.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        this.messageView.setText(this.message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.this.dismiss();
            }
        });

        // Any dismissal, including OK, back, or a touch outside if the style allows it, calls
        // finish on the stored activity.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MessageDialog.this.activity.finish();
            }
        });

    }
}
