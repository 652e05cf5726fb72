/*
 * Colour picker screen. It reads a starting colour from the launching intent and builds a colour
 * wheel plus two colour panels in code. One panel keeps showing the starting colour, and the other
 * follows the wheel through its listener. OK returns the wheel's colour. OK, Cancel and Back all
 * leave through showInterstitialOrFinish.
 */
package co.caldeto.messenger.activity;

import res.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;
import strings.StringDecoder;

public class TextColorActivity extends BaseActivity {

    View okButton, cancelButton;
    RelativeLayout previewLayout, wheelLayout, hueLayout, shadeLayout;

    private ColorPickerView colorWheel;
    private ColorPanelView hueSlider;
    private ColorPanelView shadeSlider;
    private int initialColor;

    @Override
    void setupViews() {
        okButton = findViewById(R.id.saveButton);
        cancelButton = findViewById(R.id.cancelButton);
        previewLayout = findViewById(R.id.previewLayout);
        wheelLayout = findViewById(R.id.wheelLayout);
        hueLayout = findViewById(R.id.hueLayout);
        shadeLayout = findViewById(R.id.shadeLayout);
        adContainer = findViewById(R.id.adContainer);
    }
    
    @Override
    public void onBackPressed() {
        // Back behaves exactly like Cancel.
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_color);
        setupViews();
        
        // White is used when the caller supplies no colour extra.
        initialColor = getIntent().getIntExtra(StringDecoder.decode(-21125665467044L), Color.WHITE);

        // The picker views are created in code and placed into placeholder layouts from
        // activity_text_color; both panels fill their containers.
        colorWheel = new ColorPickerView(this);
        wheelLayout.addView(colorWheel);

        hueSlider = new ColorPanelView(this);
        hueLayout.addView(hueSlider, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        shadeSlider = new ColorPanelView(this);
        shadeLayout.addView(shadeSlider, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        previewLayout.invalidate();

        // Registered before setColor(initialColor, true) below. That call's true flag asks the
        // picker to notify this listener, so shadeSlider also starts at initialColor.
        colorWheel.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int pickedColor) {
                shadeSlider.setColor(pickedColor);
            }
        });

        // No alpha slider is offered, so the user cannot change transparency here.
        colorWheel.setAlphaSliderVisible(false);
        // hueSlider is set only here, so it keeps showing the starting colour for comparison.
        hueSlider.setColor(initialColor);
        colorWheel.setColor(initialColor, true);

        refreshAdContainerNow();

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // If the wheel was never touched, this is initialColor.
                data.putExtra(StringDecoder.decode(-23904509307556L), colorWheel.getColor());
                setResult(Activity.RESULT_OK, data);
                showInterstitialOrFinish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No setResult, so the caller gets RESULT_CANCELED.
                showInterstitialOrFinish();
            }
        });
    }
}
