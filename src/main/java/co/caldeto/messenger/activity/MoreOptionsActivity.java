/*
 * Shows a settings-style screen with three option rows and a cancel control. Tapping a row opens
 * an OptionDialog for its OptionType, and when the dialog passes a result back, the activity
 * returns RESULT_OK to its caller and closes. Cancel closes without setting a result, so the
 * caller gets the default RESULT_CANCELED.
 */
package co.caldeto.messenger.activity;

import types.OptionType;
import types.SettingsItem;

import dialog.OptionDialog;
import res.IdRes;
import res.LayoutRes;

import callback.ObjectConsumer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class MoreOptionsActivity extends SettingsItemActivity {

    View cancelView;
    View firstOptionView;
    View secondOptionView;
    View thirdOptionView;

    /**
     * The consumer ignores the result object: any value it receives sets RESULT_OK and finishes.
     */
    private void showOptionDialog(OptionType optionType) {
        new OptionDialog(MoreOptionsActivity.this, new ObjectConsumer() {

            @Override
            public void accept(Object result) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, optionType).show();
    }

    @Override
    void setupViews() {
        cancelView = findViewById(IdRes.cancel);
        firstOptionView = findViewById(SettingsItem.FIRST_OPTION.viewId());
        secondOptionView = findViewById(SettingsItem.SECOND_OPTION.viewId());
        thirdOptionView = findViewById(SettingsItem.THIRD_OPTION.viewId());
        // adContainer is an inherited field. It is bound here so that refreshAdContainerNow can
        // use it in onCreate.
        adContainer = (ViewGroup) findViewById(IdRes.ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All SettingsItem values are handed to the base setup, and the three option rows are
        // found through the view ids of FIRST_OPTION, SECOND_OPTION and THIRD_OPTION.
        super.setupWithoutHeader(savedInstanceState, LayoutRes.activity_more_options, SettingsItem.values());

        refreshAdContainerNow();

        firstOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // show dialog
                showOptionDialog(OptionType.FIRST);
            }

        });
        secondOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // show dialog
                showOptionDialog(OptionType.SECOND);
            }

        });
        thirdOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // show dialog
                showOptionDialog(OptionType.FOURTH);
            }

        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // close without selection
                finish();
            }

        });
    }
}
