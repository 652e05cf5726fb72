/*
 * Lets the user pick a message bubble style from a list and returns it to the caller. The starting
 * choice is looked up from the stored configuration's category value. The adapter's callback
 * overwrites selectedShape on each tap, and Done sends selectedShape.value() back with RESULT_OK,
 * while Cancel finishes without setting a result.
 */
package co.caldeto.messenger.activity;

import theme.BubbleStyle;

import ads2.AdsState;

import app.pref.BubbleStyleAdapter;

import app.res.IdRes;
import app.res.LayoutRes;

import app.util.AppUtils;

import callback.ItemCallback;

import strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BubbleShapeActivity extends BaseActivity {

    View doneButton;
    View cancelButton;
    RecyclerView bubbleList;
    /**
     * Current pick, shared between the adapter callback and the Done handler.
     */
    BubbleStyle selectedShape;

    @Override
    void setupViews() {
        doneButton = findViewById(IdRes.done_button);
        cancelButton = findViewById(IdRes.cancel_button);
        bubbleList = (RecyclerView) findViewById(IdRes.bubble_list);
        adContainer = (ViewGroup) findViewById(IdRes.ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_bubble_shape);
        setupViews();
        // Matches the stored category against the BubbleStyle constants to preselect the saved
        // style.
        selectedShape = (BubbleStyle) AppUtils.fromValue(BubbleStyle.values(), AdsState.getConfiguration().category);
        bubbleList.setLayoutManager(new LinearLayoutManager(this));
        BubbleStyleAdapter adapter = new BubbleStyleAdapter(new ItemCallback() {
            @Override
            public void onItemSelected(Object data) {
                setSelectedShape((BubbleStyle) data);
            }

            // Reached only through onItemSelected, whose cast expects the adapter to pass
            // BubbleStyle items.
            public void setSelectedShape(BubbleStyle shape) {
                selectedShape = shape;
            }
        }, selectedShape, this);
        bubbleList.setAdapter(adapter);
        refreshAdContainerNow();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Only the style's value goes into the result extra, not the enum constant.
                intent.putExtra(StringDecoder.decode(-6677395483300L), selectedShape.value());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
