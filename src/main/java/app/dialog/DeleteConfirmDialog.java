package app.dialog;

import app.util.MessageUtils;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.caldeto.messenger.R;
import co.caldeto.messenger.activity.MainActivity;

import strings.StringDecoder;

/**
 * Review prompt shown on leaving the app (MainActivity.onBackPressed) while
 * MessageUtils.shouldShowReview() holds; a sibling of WelcomeDialog and RateAppDialog. Showing it
 * stamps the review reminder, so it comes once. Review opens the store page through the menu's
 * rate action; review, later and back all close the screen, as the siblings do.
 */
public class DeleteConfirmDialog extends BaseDialog {
    SharedPreferences prefs;
    Button reviewButton, laterButton;
    TextView titleView;
    MainActivity activity;

    public DeleteConfirmDialog(MainActivity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initContent(savedInstanceState, R.layout.rate_app_dialog);
        titleView.setText(R.string.main_review_title);
        reviewButton.setText(R.string.main_review_button);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The reminder BaseActivity.openPremium stamps; shouldShowReview reads it.
        prefs.edit().putLong(StringDecoder.decode(-16306712160932L), System.currentTimeMillis()).apply();
        StateListDrawable drawable = (StateListDrawable) reviewButton.getBackground();
        ((GradientDrawable) MessageUtils.getStateChild(drawable, 1)).setColor(MessageUtils.getHighlightColor(ads2.AdsState.getColorScheme()));
        ((GradientDrawable) MessageUtils.getStateChild(drawable, 0)).setColor(MessageUtils.getDefaultTintColor(ads2.AdsState.getColorScheme()));
        reviewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 33688677 is the menu's rate item: BaseActivity.openRateApp.
                activity.handleMenuAction(33688677, activity);
                dismiss();
                activity.closeScreen();
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                activity.closeScreen();
            }
        });
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        reviewButton = (Button) findViewById(R.id.rate_menuButton);
        laterButton = (Button) findViewById(R.id.later_menuButton);
    }

    @Override
    public void onBackPressed() {
        dismiss();
        activity.closeScreen();
    }
}
