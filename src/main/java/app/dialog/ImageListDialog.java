/*
 * Builds a popup list where each row shows a text label and an icon taken from an
 * insertion-ordered map, and reports the chosen key through an ItemCallback. The constructor
 * copies the map's keys into a list and inflates one row per key into the inherited container,
 * with a divider between rows, and then calls initLayout. applyTint recolours every icon from the
 * current theme mode and colour scheme before handing off to the base tint. measureContentWidth
 * sizes the popup from the widest row. The keys list and the icons map keep the same order, so a
 * row's position indexes both.
 */
package app.dialog;

import model.ThemeMode;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.caldeto.messenger.R;

import customview.DividerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageListDialog extends BaseListDialog {
    /**
     * Snapshot of the icon map's keys in iteration order; click handlers look up the selected key
     * here by row position.
     */
    List keys;
    LinkedHashMap icons;
    /**
     * tintColor is filled in the constructor from a colour resource; highlightColor is parsed
     * once, at construction, from a decoded colour string and is used for light schemes in
     * applyTint.
     */
    int tintColor, highlightColor = Color.parseColor(strings.StringDecoder.decode(-232004264733348L));
    theme.ColorScheme theme;

    /**
     * The three shorter constructors take the colour scheme from AdsState and prefer the pending
     * scheme whenever one is set over the current scheme.
     */
    public ImageListDialog(View view, LinkedHashMap icons, callback.ItemCallback callback) {
        this(view, icons, callback, ads2.AdsState.getPendingScheme() != null ? ads2.AdsState.getPendingScheme() : ads2.AdsState.getColorScheme(), false, false);
    }

    public ImageListDialog(View view, LinkedHashMap icons, callback.ItemCallback callback, boolean primaryFlag) {
        this(view, icons, callback, ads2.AdsState.getPendingScheme() != null ? ads2.AdsState.getPendingScheme() : ads2.AdsState.getColorScheme(), primaryFlag, false);
    }

    public ImageListDialog(View view, LinkedHashMap icons, callback.ItemCallback callback, boolean primaryFlag, boolean secondaryFlag) {
        this(view, icons, callback, ads2.AdsState.getPendingScheme() != null ? ads2.AdsState.getPendingScheme() : ads2.AdsState.getColorScheme(), primaryFlag, secondaryFlag);
    }

    public ImageListDialog(View view, LinkedHashMap icons, callback.ItemCallback callback, theme.ColorScheme theme, boolean primaryFlag, boolean secondaryFlag) {
        super(view);
        this.icons = icons;
        // LinkedHashMap keeps insertion order, so rows appear in the order in which the caller
        // added the icons.
        this.keys = new ArrayList(icons.keySet());
        this.theme = theme;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        tintColor = ContextCompat.getColor(view.getContext(), R.color.DarkGrey8);

        for (int i = 0; i < keys.size(); i++) {
            View item = inflater.inflate(R.layout.image_list_item, null);
            TextView textView = item.findViewById(R.id.title);
            ImageView imageView = item.findViewById(R.id.body);
            textView.setText(keys.get(i).toString());
            imageView.setImageDrawable((Drawable) icons.get(keys.get(i)));

            // Copied on each iteration so that each listener reports its own row's key and not the
            // final loop value.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback receives the key before the popup is dismissed.
                    AppUtils.execute(new callback.Action() {
                        @Override
                        public void run() {
                            callback.onItemSelected(keys.get(position));
                            popup.dismiss();
                        }
                    });
                }
            });

            container.addView(item);

            // Dividers go only between rows: with 3 keys, rows 0 and 1 are followed by a divider
            // and row 2 is not, which gives 5 children.
            if (i < keys.size() - 1) {
                DividerView dividerView = new DividerView(item.getContext());
                container.addView(dividerView);
            }
        }

        initLayout(container);
    }

    @Override
    public void applyTint() {
        for (Drawable drawable : (Collection<Drawable>) icons.values()) {
            // mutate() gives the drawable its own state, so the colour filter does not spread to
            // other users of the same resource.
            drawable.mutate();
            // Light mode always uses the DarkGrey8 tint; otherwise schemes in the light-schemes
            // list get highlightColor and every other scheme uses its own colour.
            drawable.setColorFilter(ThemeMode.LIGHT.equals(ads2.AdsState.getThemeMode()) ? tintColor :
                    ads2.AdsState.getLightSchemes().contains(theme) ? highlightColor : theme.getColor(), PorterDuff.Mode.SRC_ATOP);
        }
        super.applyTint();
    }

    @Override
    public int measureContentWidth(LinearLayout layout) {
        Context context = layout.getContext();
        int count = layout.getChildCount();
        int maxWidth = 0;

        for (int i = 0; i < count; i++) {
            View child = layout.getChildAt(i);
            // Each child's layout params are replaced with a 0 by 0 size before measuring;
            // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural size.
            child.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

            TextView labelView = child.findViewById(R.id.title);
            // Divider children have no title view and are skipped; a row's width is its label
            // width plus its icon width.
            if (labelView != null) {
                labelView.measure(0, 0);
                int width = labelView.getMeasuredWidth();

                View bodyView = child.findViewById(R.id.body);
                bodyView.measure(0, 0);
                width += bodyView.getMeasuredWidth();

                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }

        // The result is clamped to the screen: a 1400 px row on a 1080 px wide display yields
        // 1080.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return maxWidth > screenWidth ? screenWidth : maxWidth;
    }
}
