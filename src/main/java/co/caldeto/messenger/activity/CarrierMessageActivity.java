/*
 * Displays a carrier message received through intent extras as a CarrierMessageDialog; the
 * activity itself sets no layout.
 */
package co.caldeto.messenger.activity;

import dialogs.CarrierMessageDialog;

import android.os.Bundle;

import java.util.Date;

import strings.StringDecoder;

public class CarrierMessageActivity extends AppThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(StringDecoder.decode(-20940981873316L));
        String message = getIntent().getStringExtra(StringDecoder.decode(-20966751677092L));
        // A missing timestamp extra becomes Date(-1), one millisecond before the epoch.
        Date timestamp = new Date(getIntent().getLongExtra(StringDecoder.decode(-20988226513572L), -1));
        CarrierMessageDialog dialog = new CarrierMessageDialog(title, message, timestamp, this);
        dialog.show();
    }
}
