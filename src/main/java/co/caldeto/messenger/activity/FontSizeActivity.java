/*
 * Lets the user choose a text size on a seek bar with a live preview, and returns the chosen size.
 * onCreate reads the current size from the intent, tints the seek bar and the preview with the
 * active colour scheme, and moves the bar to that size. Each progress change resizes the preview
 * text. Confirm returns the bar's progress, while cancel and back close without setting a result.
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
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class FontSizeActivity extends BaseActivity {
    TextView previewText;
    SeekBar sizeSeekBar;
    View confirmButton;
    View cancelButton;
    int initialSize;

    /**
     * In the light theme only, fills the preview's shape background with the scheme colour at half
     * its saturation; a saturation of 0.8 becomes 0.4, with hue and value unchanged. Any
     * exception, such as a background that is not a GradientDrawable, is swallowed and leaves the
     * background as it was.
     */
    private void tintPreviewBackground() {
        ColorScheme colorScheme = AdsState.getColorScheme();
        if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
            try {
                GradientDrawable shape = (GradientDrawable) previewText.getBackground();
                float[] hsvFloats = AppUtils.toHsv(colorScheme.getColor());
                hsvFloats[1] *= 0.5f;
                shape.setColor(Color.HSVToColor(hsvFloats));
            } catch (
                    Exception ignored) {
            }
        }
    }

    @Override
    void setupViews() {
        confirmButton = findViewById(IdRes.confirmButton);
        cancelButton = findViewById(IdRes.closeButton);
        sizeSeekBar = findViewById(IdRes.sizeSeekBar);
        previewText = findViewById(IdRes.previewText);
        adContainer = (ViewGroup) findViewById(IdRes.contentContainer);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.fontSizeLayout);
        setupViews();
        // -1 when the caller passes no size.
        initialSize = getIntent().getIntExtra(StringDecoder.decode(-20850787560100L), -1);
        AppUtils.tintSeekBar(sizeSeekBar, AdsState.getColorScheme().getColor());
        tintPreviewBackground();
        sizeSeekBar.setProgress(initialSize);
        previewText.setTextSize(initialSize);
        // Lets the preview text scroll when large sizes overflow its box.
        previewText.setMovementMethod(new ScrollingMovementMethod());
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is used directly as the text size, so the preview shows the
                // same number that confirm returns.
                previewText.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        refreshAdContainerNow();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the size from the bar rather than from initialSize, so the last value the
                // user dragged to is returned.
                int fontSize = sizeSeekBar.getProgress();
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(-20867967429284L), fontSize);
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

    @Override
    protected void onResume() {
        super.onResume();
    }
}
