/*
 * Shows a file's name, size and dimensions, taken from the launching intent, in three settings
 * rows, with a close button that finishes the screen. The size is scaled to megabytes, kilobytes
 * or bytes before formatting, and missing dimensions show a question mark.
 */
package co.caldeto.messenger.activity;

import types.SettingsItem;

import co.caldeto.messenger.R;

import strings.StringDecoder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Image Info
 */
public class ImageInfoActivity extends SettingsItemActivity {

    View closeView;
    TextView nameView, sizeView, dimensionsView;

    @Override
    void setupViews() {

        closeView = findViewById(R.id.button_close);

        // Name
        nameView = findViewById(SettingsItem.NAME.getViewId()).findViewById(R.id.value_view);

        // Size
        sizeView = findViewById(SettingsItem.SIZE.getViewId()).findViewById(R.id.value_view);

        // Dimensions
        dimensionsView = findViewById(SettingsItem.DIMENSIONS.getViewId()).findViewById(R.id.value_view);

        // Ad Container
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Builds the screen from the layout with every SettingsItem value and no header.
        super.setupWithoutHeader(bundle, R.layout.activity_image_info, SettingsItem.values());

        setupBackButton();

        final String name = getIntent().getStringExtra(StringDecoder.decode(-10152024025764L));
        // -1 marks a missing extra. A size of -1 falls through to the plain-bytes branch, while a
        // negative width or height shows "?".
        final long size = getIntent().getLongExtra(StringDecoder.decode(-10173498862244L), -1);
        final int width = getIntent().getIntExtra(StringDecoder.decode(-10194973698724L), -1);
        final int height = getIntent().getIntExtra(StringDecoder.decode(-10216448535204L), -1);

        nameView.setText(name);

        // Locale.ENGLISH keeps the decimal point a dot on any device. A size of 1536 passes the
        // second test and is formatted from 1536 / 1024. = 1.5; exactly 1024 fails both tests and
        // is printed as a whole number.
        if (size >= 1024 * 1024)
            sizeView.setText(String.format(Locale.ENGLISH, StringDecoder.decode(-10237923371684L), size / 1048576.));
        else if (size > 1024)
            sizeView.setText(String.format(Locale.ENGLISH, StringDecoder.decode(-10272283110052L), size / 1024.));
        else
            sizeView.setText(String.format(Locale.ENGLISH, StringDecoder.decode(-10306642848420L), size));

        // Either value missing hides both behind a single "?".
        if (width < 0 || height < 0)
            dimensionsView.setText("?");
        else
            dimensionsView.setText(width + StringDecoder.decode(-10328117684900L) + height);

        refreshAdContainerNow();

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageInfoActivity.this.finish();
            }
        });
    }
}
