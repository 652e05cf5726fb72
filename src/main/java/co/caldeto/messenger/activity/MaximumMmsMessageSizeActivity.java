/*
 * Lets the user pick a maximum MMS message size from five fixed options and returns it as an
 * activity result. The incoming size preselects the matching label, tapping an option updates
 * selectedSize, and confirm puts it in the result with RESULT_OK. Cancel and back leave without
 * calling setResult, and every exit goes through showInterstitialOrFinish.
 */
package co.caldeto.messenger.activity;

import res.IdRes;
import res.LayoutRes;

import app.pref.RadioListAdapter;

import ads2.AdsState;

import callback.ItemCallback;
import strings.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MaximumMmsMessageSizeActivity extends BaseActivity {

    /**
     * A LinkedHashMap keeps insertion order, so the list shows options as added, with values
     * ascending from 307200 to 10485760.
     */
    Map sizeOptions;
    RecyclerView sizeList;

    int selectedSize;

    View confirmButton;
    View cancelButton;

    /**
     * Scans every option and returns the label whose value equals selectedSize, or null when none
     * does, as with the default -1; with duplicate values the last match would win.
     */
    private String findSelectedSizeLabel() {
        String selectedLabel = null;
        for (String label : (Set<String>) ((Map) sizeOptions).keySet()) {
            Integer value = (Integer) ((Map) sizeOptions).get(label);

            // The boxed Integer is unboxed for the comparison.
            if (selectedSize == value)
                selectedLabel = label;
        }
        return selectedLabel;
    }

    @Override
    void setupViews() {
        confirmButton = findViewById(IdRes.toolbar_confirm);
        cancelButton = findViewById(IdRes.toolbar_cancel);
        sizeList = findViewById(IdRes.size_list);
        adContainer = findViewById(IdRes.native_ad_container);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_maximum_mms_message_size);

        setupViews();

        // Defaults to -1 when the caller sent no size, which leaves no option preselected.
        selectedSize = getIntent().getIntExtra(StringDecoder.decode(-17616677186212L), -1);

        sizeOptions = new LinkedHashMap();
        sizeOptions.put(StringDecoder.decode(-17638152022692L), 307200);
        sizeOptions.put(StringDecoder.decode(-17668216793764L), 1048576);
        sizeOptions.put(StringDecoder.decode(-17689691630244L), 2097152);
        sizeOptions.put(StringDecoder.decode(-17711166466724L), 5242880);
        sizeOptions.put(StringDecoder.decode(-17732641303204L), 10485760);

        sizeList.setLayoutManager(new LinearLayoutManager(this));
        RadioListAdapter adapter = new RadioListAdapter((Set<String>) sizeOptions.keySet(), new ItemCallback<String>() {
            @Override
            public void onSelected(String option) {
                selectedSize = (Integer) sizeOptions.get(option);
            }
        }, findSelectedSizeLabel(), AdsState.getThemeMode(), this);
        sizeList.setAdapter(adapter);

        refreshAdContainerNow(); 

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Only confirm writes the chosen size into the result.
                intent.putExtra(StringDecoder.decode(-8300893121188L), selectedSize);
                setResult(RESULT_OK, intent);

                showInterstitialOrFinish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialOrFinish();
            }
        });
    }

}
