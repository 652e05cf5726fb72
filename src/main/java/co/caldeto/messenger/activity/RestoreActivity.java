/*
 * Handles an incoming file meant to restore the message database. A missing data URI finishes the
 * activity at once. A file name ending in neither of two accepted suffixes shows an error and
 * finishes 2.5 seconds later. Otherwise the user is asked to confirm, and only then is the file
 * streamed into MessageUtils.restoreDatabase and MainActivity reopened.
 */
package co.caldeto.messenger.activity;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.StringRes;

import ads2.AdsState;

import callback.Action;

import strings.StringDecoder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class RestoreActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URI is final so the confirmation callback, which runs later, can still open it.
        final Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        String uriStr = AppUtils.getFileName(uri);
        if (!uriStr.endsWith(StringDecoder.decode(-13656717339300L)) && !uriStr.endsWith(StringDecoder.decode(-13678192175780L))) {
            AppUtils.showError(StringRes.unsupportedFile);
            // Finishing waits 2500 ms rather than happening at once, which leaves time for the
            // error just shown to be seen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RestoreActivity.this.finish();
                }
            }, 2500L);
            return;
        }
        // Nothing is read until the user confirms; the callback's run declares
        // FileNotFoundException, which openInputStream can throw.
        AppUtils.confirm(StringRes.restoreConfirmation, new Action() {
            @Override
            public void run() throws FileNotFoundException {
                InputStream inputStream = AdsState.getAppContext().getContentResolver().openInputStream(uri);
                MessageUtils.restoreDatabase(inputStream);
                AppUtils.showMessage(StringRes.restoreCompleted);
                finish();
                Intent intent = new Intent(RestoreActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }, this);
    }

}
