/*
 * Lets the user choose a sending delay of 0, 1, 3, 5, 7 or 9 seconds from a radio list whose
 * labels map to those second counts. The incoming delay extra, defaulting to -1, chooses the
 * preselected label through findSelectedKey. Each tap overwrites delaySeconds. OK returns it as an
 * int extra with result code -1 (RESULT_OK), while cancel and back finish without a result; all
 * three go through showInterstitialOrFinish.
 */
package co.caldeto.messenger.activity;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.pref.RadioListAdapter;

import ads2.AdsState;

import callback.ItemCallback;

import strings.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SendingDelayActivity extends BaseActivity {
    View cancelButton;

    /**
     * Current choice in seconds; -1 when no delay extra arrived, which matches none of the
     * options.
     */
    int delaySeconds;

    /**
     * A LinkedHashMap keeps insertion order, so keySet hands the labels to the list from no delay
     * up to 9 seconds.
     */
    Map delayOptions;

    View okButton;

    RecyclerView recyclerView;

    /**
     * Scans every label and keeps the last one whose seconds equal delaySeconds; since the six
     * values are distinct, at most one matches. An input of -1, or any value outside 0, 1, 3, 5, 7
     * and 9 such as 4, yields null.
     */
    private String findSelectedKey() {
        String str = null;
        for (String k : (Set<String>) delayOptions.keySet()) {
            if (((Integer) delayOptions.get(k)).intValue() == delaySeconds) {
                str = k;
            }
        }
        return str;
    }

    @Override
    void setupViews() {
        this.okButton = findViewById(IdRes.okButton);
        this.cancelButton = findViewById(IdRes.cancelButton);
        this.recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        this.adContainer = (ViewGroup) findViewById(IdRes.adContainer);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activitySendingDelay);
        setupViews();
        this.delaySeconds = getIntent().getIntExtra(StringDecoder.decode(-23573796825764L), -1);
        this.delayOptions = new LinkedHashMap();
        this.delayOptions.put(getString(StringRes.noDelay), Integer.valueOf(0));
        // Singular format for 1 and plural for the rest; each label is also the map key, so two
        // equal labels would collapse into one entry.
        this.delayOptions.put(getString(StringRes.secondFormat, 1), 1);
        this.delayOptions.put(getString(StringRes.secondsFormat, 3), 3);
        this.delayOptions.put(getString(StringRes.secondsFormat, 5), 5);
        this.delayOptions.put(getString(StringRes.secondsFormat, 7), 7);
        this.delayOptions.put(getString(StringRes.secondsFormat, 9), 9);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // findSelectedKey must run after delaySeconds is read and the map is filled, which is why
        // it comes only here.
        RadioListAdapter radioListAdapter = new RadioListAdapter(this.delayOptions.keySet(), new ItemCallback() {
            @Override
            public void onItemSelected(Object obj) {
                select((String) obj);
            }

            public void select(String str) {
                // Only the field changes; the caller receives the value when OK is pressed.
                SendingDelayActivity.this.delaySeconds = (Integer) SendingDelayActivity.this.delayOptions.get(str);
            }

        }, findSelectedKey(), AdsState.getThemeMode(), this);
        this.recyclerView.setAdapter(radioListAdapter);
        refreshAdContainerNow();
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The extra always holds an int, -1 if the user confirms without any option
                // matched or tapped.
                intent.putExtra(StringDecoder.decode(-18565864958628L), SendingDelayActivity.this.delaySeconds);
                SendingDelayActivity.this.setResult(-1, intent);
                SendingDelayActivity.this.showInterstitialOrFinish();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendingDelayActivity.this.showInterstitialOrFinish();
            }
        });
    }

}
