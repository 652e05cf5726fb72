/*
 * Base for settings screens built from a layout and an array of PreferenceItem. A subclass calls
 * setupPreferences, which runs the base onCreate itself, sets the content view, and fills each
 * item's title, summary and tinted icon. An optional screen title and icon are stored first, so
 * that onContentChanged, fired by setContentView, can apply them. onPostCreate then applies the
 * custom style and logs any failure.
 */
package co.caldeto.messenger.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import co.caldeto.messenger.R;

import core.data.AppConfig;
import core.type.PreferenceItem;
import core.util.AdUtils;
import core.util.ScreenUtils;

public abstract class MyPreferenceActivity extends MyActivity {
	
    /**
     * Must be assigned before setContentView, because onContentChanged reads them during that
     * call.
     */
    private Integer titleResId2;
    private Integer iconResId2;

    /**
     * Variant without a screen title or icon; onContentChanged then leaves those views as the
     * layout defines them.
     */
    protected void setupPreferences(Bundle savedInstanceState, int contentViewResId, PreferenceItem[] items) {
        setupPreferences(savedInstanceState, contentViewResId, null, null, items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on each setContentView; a null title or icon leaves that view unchanged.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (titleResId2 != null) {
            ((TextView) findViewById(R.id.title_textview)).setText(titleResId2);
        }
        if (iconResId2 != null) {
            ((ImageView) findViewById(R.id.icon_imageview)).setImageDrawable(getResources().getDrawable(iconResId2));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {
            ScreenUtils.applyStyle(AppConfig.getStyle().getCustomStyle());
        } catch (Exception e) {
        	log.error("Error during setting the custom style", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * super.onCreate is invoked here, so this method takes the place of the base onCreate call.
     */
    protected void setupPreferences(Bundle savedInstanceState, int contentViewResId, Integer titleResId,
            Integer iconResId, PreferenceItem[] items) {
        super.onCreate(savedInstanceState);

        this.titleResId2 = titleResId;
        this.iconResId2 = iconResId;

        setContentView(contentViewResId);

        setupLayout();

        int colorNormal = AdUtils.getPreferenceTint();
        // Items whose view is not in this layout are skipped.
        for (PreferenceItem item : items) {
            View container = findViewById(item.getViewId());
            if (container == null) {
                continue;
            }

            ((TextView) container.findViewById(R.id.preference_title_textview)).setText(item.getTitleResId());

            TextView summaryTextView = (TextView) container.findViewById(R.id.preference_summary_textview);
            // A null summary hides the summary view. The value 436437 leaves the layout's text as
            // it is and visible. Any other id sets the text.
            if (item.getSummaryResId() != null && !item.getSummaryResId().equals(436437)) {
                summaryTextView.setText(item.getSummaryResId());
            } else if (item.getSummaryResId() == null) {
                summaryTextView.setVisibility(View.GONE);
            }

            // Items without an icon keep the layout's image untouched; others get the drawable
            // tinted with the preference tint.
            if (item.getIconResId() == null) {
                continue;
            }

            ImageView imageView = (ImageView) container.findViewById(R.id.preference_image_imageview);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), item.getIconResId(), null);
            drawable.setColorFilter(colorNormal, PorterDuff.Mode.SRC_ATOP);
            imageView.setImageDrawable(drawable);
        }
        
        PreferenceManager.getDefaultSharedPreferences(this);
    }
}
