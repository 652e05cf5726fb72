/*
 * Shows every ColorScheme value as a tappable swatch grid and returns the picked scheme's value to
 * the caller. onCreate reads the preselected value and a no-reset flag from the intent, caches the
 * theme background colours and the screen width, then calls populateColorGrid.
 * onConfigurationChanged calls it again to rebuild the grid for the new orientation. Swatch clicks
 * update the shared selectedColor and selectedView fields, and every exit goes through
 * showInterstitialOrFinish, each setting a different result first or none.
 */
package co.caldeto.messenger.activity;

import ads2.AdsState;

import app.res.IdRes;
import app.res.LayoutRes;
import strings.StringDecoder;
import theme.ColorScheme;
import model.ThemeMode;
import app.util.AppUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ColorChooserActivity extends BaseActivity {
    TableLayout colorTable;
    View closeButton;
    ColorScheme selectedColor;
    View resetButton;
    View confirmButton;
    /**
     * Screen width in pixels, refreshed on each configuration change and divided by the per-row
     * count to size each cell's height.
     */
    int columnWidth;
    /**
     * The cell that currently has the highlight background, kept so the next click can restore its
     * plain background; null until a swatch is preselected or clicked.
     */
    View selectedView;
    private int lightBackgroundColor;
    private int darkBackgroundColor;

    /**
     * Rebuilds the grid from scratch, placing cells row by row in ColorScheme declaration order,
     * and highlights the selected colour again so a rebuild keeps the visible selection.
     */
    private void populateColorGrid() {
        // Each row is emptied before the rows themselves are removed, so no old cell stays
        // attached when the grid is laid out again.
        for (int i = 0; i < colorTable.getChildCount(); i++) {
            View view = colorTable.getChildAt(i);
            ViewGroup row = (ViewGroup) view;
            row.removeAllViews();
        }
        colorTable.removeAllViews();
        // Seven cells per row in portrait, doubled to fourteen in landscape.
        int itemCount = 7;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemCount += itemCount;
        }
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(StringDecoder.decode(-20335391484580L));
        int itemIndex = 0;
        TableRow row = null;
        for (final ColorScheme colorItem : ColorScheme.values()) {
            // A new row starts whenever the running index is a multiple of the row size, so with
            // seven per row that happens at indices 0, 7 and 14.
            if (itemIndex % itemCount == 0) {
                row = new TableRow(ColorChooserActivity.this);
                TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(rowLayoutParams);
                row.setOrientation(LinearLayout.VERTICAL);
                colorTable.addView(row);
            }
            View itemView = inflater.inflate(LayoutRes.colorItem, null, false);
            View swatchView = itemView.findViewById(IdRes.colorSwatch);
            swatchView.setBackgroundColor(colorItem.getColor());
            // Restores the highlight for the colour passed in or picked before a rebuild, and
            // records that cell as selectedView.
            if (colorItem == selectedColor) {
                selectedView = itemView;
                itemView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-20404110961316L)));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The theme is looked up on each click, so the cleared cell gets the
                    // background of whichever theme is active at that moment.
                    ThemeMode appTheme = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AdsState.getConfiguration().title);
                    if (selectedView != null) {
                        if (appTheme.equals(ThemeMode.LIGHT)) {
                            selectedView.setBackgroundColor(lightBackgroundColor);
                        } else {
                            selectedView.setBackgroundColor(darkBackgroundColor);
                        }
                    }
                    selectedColor = colorItem;
                    selectedView = itemView;
                    itemView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-23161479965348L)));
                }
            });
            // This size fixes the cell height only, because the width is then set to zero with
            // weight one so the row splits its width equally among its cells.
            int size = columnWidth / itemCount;
            row.addView(itemView, size, size);
            LinearLayout.LayoutParams cellLayoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            cellLayoutParams.width = 0;
            cellLayoutParams.weight = 1;
            itemIndex += 1;
        }
        // Fill the last row with transparent cells so all cells keep the same width.
        if ((ColorScheme.values().length % itemCount) > 0) {
            // Example: with 20 colours and seven per row, 20 % 7 is 6, so one transparent cell
            // fills the last row; if the count divides evenly, nothing is added.
            int paddingItems = itemCount - (ColorScheme.values().length % itemCount);
            for (int i = 0; i < paddingItems; i++) {
                View itemView = inflater.inflate(LayoutRes.colorItem, null, false);
                itemView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                int size = columnWidth / itemCount;
                row.addView(itemView, size, size);
                LinearLayout.LayoutParams cellLayoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                cellLayoutParams.width = 0;
                cellLayoutParams.weight = 1;
            }
        }
    }

    @Override
    void setupViews() {
        colorTable = (TableLayout) findViewById(IdRes.colorTable);
        resetButton = findViewById(IdRes.resetButton);
        closeButton = findViewById(IdRes.closeButton);
        confirmButton = findViewById(IdRes.confirmButton);
        adContainer = (ViewGroup) findViewById(IdRes.contentContainer);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width changes on rotation, so it is read again before the grid is rebuilt.
        columnWidth = AppUtils.getDisplayMetrics().widthPixels;
        populateColorGrid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.colorChooserLayout);
        setupViews();
        String colorValue = getIntent().getStringExtra(StringDecoder.decode(-20292441811620L));
        boolean noReset = getIntent().getBooleanExtra(StringDecoder.decode(-20309621680804L),
                false);
        selectedColor = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), colorValue);
        lightBackgroundColor = getResources().getColor(android.R.color.background_light);
        darkBackgroundColor = getResources().getColor(android.R.color.background_dark);
        columnWidth = AppUtils.getDisplayMetrics().widthPixels;
        // Reset is hidden when there is no preselected colour to clear or when the caller asked
        // for no reset option.
        if ((selectedColor == null) || noReset) {
            resetButton.setVisibility(View.INVISIBLE);
        }
        // Runs after the background colours, width and selectedColor are set, since the grid reads
        // all of them.
        populateColorGrid();
        refreshAdContainerNow();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // If nothing was preselected or clicked, the result is OK with no colour extra,
                // the same shape as a reset.
                if (selectedColor != null) {
                    intent.putExtra(StringDecoder.decode(-18351116593828L),
                            selectedColor.value());
                }
                setResult(RESULT_OK, intent);
                showInterstitialOrFinish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sets no result, so the caller gets the platform default of cancelled.
                showInterstitialOrFinish();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent());
                showInterstitialOrFinish();
            }
        });
    }
}
