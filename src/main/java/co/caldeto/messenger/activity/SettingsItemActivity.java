/*
 * Base for settings screens. A subclass builds its screen through setupWithHeader or
 * setupWithoutHeader. That call sets the layout, stores optional title and icon resources, fills
 * each SettingsItem row with title, status text and an accent-tinted icon, and loads the default
 * shared preferences. onContentChanged then copies the stored title and icon into the header
 * views, and onPostCreate applies the colour scheme's style.
 */
package co.caldeto.messenger.activity;

import model.SettingsItem;

import ads2.AdsState;

import res.R;
import app.util.AppUtils;
import app.util.MessageUtils;

import strings.StringDecoder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public abstract class SettingsItemActivity extends BaseActivity {
    /**
     * Null means the header view is not touched; setupWithoutHeader leaves both title and icon
     * null.
     */
    private Integer iconResource = null;
    /**
     * Stays null until setupWithHeader gets past the permissions-screen check.
     */
    SharedPreferences preferences;
    private Integer titleResource = null;

    public static void showMessage(int messageRes) {
        AppUtils.showToast(messageRes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The casts require R.id.title to be a TextView and R.id.icon an ImageView whenever the
        // matching resource is set.
        if (this.titleResource != null) {
            ((TextView) findViewById(R.id.title)).setText(this.titleResource.intValue());
        }
        if (this.iconResource != null) {
            ((ImageView) findViewById(R.id.icon)).setImageDrawable(getResources().getDrawable(this.iconResource.intValue()));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            // Any exception, including a NullPointerException from a null colour scheme, is logged
            // and swallowed so the screen still opens.
            AppUtils.applyStyle(AdsState.getColorScheme().getStyle());
        } catch (Exception err) {
            LOG.error(StringDecoder.decode(-18591634762404L), err);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Calls super.onCreate itself, so subclasses call this instead of super.onCreate. While the
     * permissions screen has taken over, only super.onCreate runs: no layout is set and preferences
     * stays null.
     */
    protected void setupWithHeader(Bundle savedInstanceState, int layoutId, Integer titleRes, Integer iconRes, SettingsItem[] settingsItems) {
        super.onCreate(savedInstanceState);
        if (!AdsState.isPermissionsScreenOpened()) {
            // Assigned before setContentView because setContentView triggers onContentChanged,
            // which reads these two fields.
            this.titleResource = titleRes;
            this.iconResource = iconRes;
            setContentView(layoutId);
            setupViews();
            // Read once and used for every row's icon.
            int accentColor = MessageUtils.getBubbleColor();
            for (SettingsItem settingsItem : settingsItems) {
                // Items whose view id is not in this layout are skipped silently.
                View layout = findViewById(settingsItem.getViewId());
                if (layout != null) {
                    ((TextView) layout.findViewById(R.id.itemTitle)).setText(settingsItem.getTitle());
                    TextView status = (TextView) layout.findViewById(R.id.status);
                    // the marker value 436437 leaves the status text untouched
                    if (settingsItem.getStatus() != null && !settingsItem.getStatus().equals(436437)) {
                        status.setText(settingsItem.getStatus().intValue());
                    } else if (settingsItem.getStatus() == null) {
                        status.setVisibility(View.GONE);
                    }
                    if (settingsItem.getIcon() != null) {
                        ImageView icon = (ImageView) layout.findViewById(R.id.itemIcon);
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), settingsItem.getIcon(), null);
                        // mutate gives this drawable its own state, so the colour filter does not
                        // tint other drawables loaded from the same resource.
                        drawable.mutate();
                        // SRC_ATOP paints the accent only over the icon's opaque pixels, keeping
                        // its shape.
                        drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                        icon.setImageDrawable(drawable);
                    }
                }
            }
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
    }

    protected void setupWithoutHeader(Bundle savedInstanceState, int layoutId, SettingsItem[] settingsItems) {
        // Null title and icon make onContentChanged skip the header views, so the layout need not
        // contain them.
        setupWithHeader(savedInstanceState, layoutId, null, null, settingsItems);
    }

    @Override
    abstract void setupViews();
}
