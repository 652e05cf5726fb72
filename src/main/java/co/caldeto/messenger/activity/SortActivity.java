/*
 * Lets the user pick a sort order from a radio list of every SortOrder and saves the choice. The
 * stored value is read from default shared preferences. options maps each SortOrder's toString
 * label to its value. The adapter shows the labels, and a tap maps the label back into
 * selectedValue. Save writes selectedValue to preferences and returns it in the result intent;
 * Cancel writes nothing.
 */
package co.caldeto.messenger.activity;

import model.SortOrder;

import res.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import ads2.AdsState;
import app.pref.RadioListAdapter;
import callback.ItemCallback;
import strings.StringDecoder;

public class SortActivity extends BaseActivity {

    SharedPreferences preferences;
    /**
     * A LinkedHashMap, so labels keep SortOrder declaration order in the list.
     */
    Map options;
    /**
     * Holds a SortOrder value, not a label; the adapter deals only in labels.
     */
    String selectedValue;

    RecyclerView listView;
    View saveButton, cancelButton;

    @Override
    void setupViews() {
        saveButton = findViewById(R.id.saveButton);
        cancelButton = findViewById(R.id.cancelButton);
        listView = findViewById(R.id.listView);
        adContainer = findViewById(R.id.adContainer);
    }

    /**
     * Reverse lookup by linear scan. If selectedValue equals DATE_DESCENDING.value(), this returns
     * DATE_DESCENDING.toString(). A stored string that matches no current value returns null, and
     * that null is passed to the adapter as the selected key.
     */
    private String findSelectedKey() {
        for (Object o : options.keySet()) {
            if (options.get(o).equals(selectedValue)) {
                return (String) o;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sort_conversations);
        setupViews();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to SortOrder.DATE_DESCENDING when nothing has been saved yet.
        selectedValue = preferences.getString(StringDecoder.decode(-21361888668324L),
                SortOrder.DATE_DESCENDING.value());

        // Must be filled before findSelectedKey and the adapter read it below.
        options = new LinkedHashMap();

        SortOrder[] sorts = SortOrder.values();
        for (SortOrder sort : sorts) {
            options.put(sort.toString(), sort.value());
        }

        listView.setLayoutManager(new LinearLayoutManager(this));

        // A tap only changes selectedValue in memory; nothing is persisted until Save.
        RadioListAdapter adapter = new RadioListAdapter(options.keySet(),
                new ItemCallback() {
                    @Override
                    public void onItemSelected(Object item) {
                        selectKey((String)item);
                    }

                    public void selectKey(String item) {
                        selectedValue = (String) options.get(item);
                    }
                },
                findSelectedKey(),
                AdsState.getThemeMode(), this);

        listView.setAdapter(adapter);

        refreshAdContainerNow();

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // apply writes asynchronously; the same value also goes into the result intent, so
                // the caller can use it at once.
                preferences.edit().
                        putString(StringDecoder.decode(-23599566629540L), selectedValue).apply();
                Intent data = new Intent();
                data.putExtra(StringDecoder.decode(-23612451531428L), selectedValue);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives the default RESULT_CANCELED.
                finish();
            }
        });
    }

}
