/*
 * Shows a message dialog whose title and message come from two string extras of the launching
 * intent; no layout is set, so the dialog is the only content.
 */
package co.caldeto.messenger.activity;

import app.dialog.MessageDialog;

import android.os.Bundle;

import strings.StringDecoder;

public class NotificationMessageActivity extends AppThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra(StringDecoder.decode(-11371794737828L));
		String message = getIntent().getStringExtra(StringDecoder.decode(-11393269574308L));

		new MessageDialog(title, message, NotificationMessageActivity.this).show();
	}
}
