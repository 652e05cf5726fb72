/*
 * Shows the font choices from PlaylistLoader.buildSourceMap as a radio list and returns the chosen
 * font name. The font passed in the intent is preselected in the RadioAdapter, whose callback
 * overwrites selectedFont on each pick. Confirm returns that field, while cancel and back close
 * without setting a result.
 */
package co.caldeto.messenger.activity;

import ads2.AdsState;

import callback.ItemCallback;
import app.pref.RadioAdapter;
import app.res.IdRes;
import app.res.LayoutRes;
import strings.StringDecoder;
import app.util.PlaylistLoader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FontActivity extends BaseActivity {
    RecyclerView fontList;
    View confirmButton;
    View cancelButton;
    /**
     * Starts as the intent's value, so confirming without a pick returns the font that was passed
     * in, which may be null.
     */
    String selectedFont;

    @Override
    void setupViews() {
        confirmButton = findViewById(IdRes.confirmButton);
        cancelButton = findViewById(IdRes.closeButton);
        fontList = findViewById(IdRes.fontList);
        adContainer = (ViewGroup) findViewById(IdRes.contentContainer);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.fontLayout);
        setupViews();
        selectedFont = getIntent().getStringExtra(StringDecoder.decode(-19910189722276L));
        fontList.setLayoutManager(new LinearLayoutManager(this));
        RadioAdapter radioAdapter = new RadioAdapter(PlaylistLoader.buildSourceMap(),
                new ItemCallback() {
                    @Override
                    public void accept(Object obj) {
                        // The adapter hands back the picked item as an Object, cast here to the
                        // String that selectedFont holds.
                        onFontSelected((String) obj);
                    }

                    public void onFontSelected(final String font) {
                        selectedFont = font;
                    }
                }, selectedFont
                , AdsState.getThemeMode(), this);
        fontList.setAdapter(radioAdapter);
        refreshAdContainerNow();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The result is set before showInterstitialOrFinish, so it is in place whichever
                // way the screen then closes.
                intent.putExtra(StringDecoder.decode(-21138550368932L), selectedFont);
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
