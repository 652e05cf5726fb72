package app.promo.popup;

import ads2.AdsState;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;

import app.util.AppUtils;
import app.util.MessageUtils;

import model.AdTimings;
import theme.ColorScheme;
import model.ThemeMode;

import strings.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * SwatchPopup -- a popup at the bottom of the screen showing SwatchItems in a grid
 * (3 columns in portrait, 6 in landscape); tapping an item notifies the listener.
 */
public class SwatchPopup {
    /**
     * @return true if the stored time is unset, in the future or older than the interval,
     * the stored counter is positive and AppUtils allows the promo.
     */
    public static boolean isPromoEligible() {
        // Stored times are compared against System.currentTimeMillis().
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AdsState.getAppContext());
        long timestamp = pref.getLong(StringDecoder.decode(-40994184178340L), -1);

        // Passes when the time was never stored (-1), lies in the future, or is older than
        // promoIntervalDays. For example, 1 day is 86,400,000 ms. The empty branch falls through;
        // any other case returns false.
        if (timestamp == -1 || timestamp > System.currentTimeMillis() ||
                System.currentTimeMillis() - timestamp > AdTimings.promoIntervalDays*86400*1000L)

        {
        } else return false;
        // A missing counter reads as 0, which makes the promo ineligible.
        long storedCount = pref.getLong(StringDecoder.decode(-41028543916708L), 0L);
        return storedCount > 0 && AppUtils.isPromoEnabled();
    }
    /**
     * @return true if the promo or a rate/review prompt is due and the stored time is unset,
     * in the future or older than the interval. */public static boolean shouldShowPromo() {
        // Any one of the three conditions lets the time check run.
        if (!isPromoEligible() && !MessageUtils.shouldShowRatePrompt() && !MessageUtils.shouldShowReview())
            return false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AdsState.getAppContext());
        long  timestamp = pref.getLong(StringDecoder.decode(-41058608687780L), -1);

        // Same window rule as isPromoEligible: false only when the time is set, not in the future
        // and within the interval.
        if (timestamp != -1 && timestamp <= System.currentTimeMillis() &&
                !(System.currentTimeMillis() - timestamp > AdTimings.promoIntervalDays*86400*1000L)) {
            return false;
        }
        return true;
    }
    // --- Selection listener ---
    public interface OnSwatchSelectedListener {
        void onSelected(SwatchItem item);
    }

    // --- Members ---
    public boolean isShowing() {
        return shown;
    }

    private OnSwatchSelectedListener listener = null;
    /**
     * Raw list. show() casts each entry to SwatchItem.
     */
    private ArrayList items = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private PopupWindow popup = null;
    /**
     * Set by show() and cleared only by dismiss().
     */
    private boolean shown = false;
    private boolean dismissOnSelect = true;
    private int rowCount = 0;
    private int portraitColumns = 3;
    private int landscapeColumns = 6;

    public void setDismissOnSelect(boolean dismissOnSelect){
        this.dismissOnSelect = dismissOnSelect;
    }
    /**
     * Icons are shown unless this is set to false; then each cell shows its title only.
     */
    public void setShowIcons(boolean showIcons){
        this.showIcons = showIcons;
    }
    private boolean showIcons = true;
    private Typeface typeface;
    ThemeMode theme;
    ColorScheme colorScheme;

    public SwatchPopup(Context context, OnSwatchSelectedListener listener, LayoutInflater inflater) {
        this.typeface = AdsState.getTypeface();
        theme = AdsState.getThemeMode();
        // Theme and scheme are captured once here. A pending scheme wins over the current one.
        colorScheme = AdsState.getPendingScheme()!= null?AdsState.getPendingScheme():AdsState.getColorScheme();
        this.listener = listener;
        this.items = new ArrayList();
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Set the items to display in the popup. Must be called before show().
     * @param items List of SwatchItems
     */
    public synchronized void setItems(ArrayList items) throws Exception {
        // Throws once show() has run, until dismiss() clears the flag.
        if (shown)
            throw new Exception(StringDecoder.decode(-40727896205988L));
        this.items = items;
    }

    /**
     * Show the popup anchored at the given view. The popup will be positioned at the
     * bottom of the screen, full width.
     * @param anchorView The view to anchor the popup to
     */
    public synchronized void show(View anchorView) {
        // Set before the empty check, so showing an empty list still blocks setItems until
        // dismiss().
        shown = true;
        int itemsCount = this.items.size(); // Total number of swatch items
        if (itemsCount < 1) {
            return; // No items to display
        }

        // Already showing
        if (popup != null) {
            // A second show while open returns early and does not rebuild the grid.
            return;
        }

        int numColl = portraitColumns;
        // Get screen width.
        Display display = ((WindowManager) this.context.getSystemService(StringDecoder.decode(-40964119407268L))).getDefaultDisplay();
        int screenWidth = display.getWidth();

        //
        boolean landscape = false;
        // Only width greater than height counts as landscape, so a square display uses portrait
        // columns.
        if(screenWidth > display.getHeight()){
            landscape = true;
            //it's landscape
        }

        // Inflate the popup layout
        View popupView = this.inflater.inflate(LayoutRes.swatchPopup, null);

        // Initialize the popup window
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Set animation
        popup.setAnimationStyle(android.R.style.Animation_Dialog);

        // Set full width
        screenWidth = display.getWidth();
        popup.setWidth(screenWidth);

        // Show at the bottom of the screen
        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        if (landscape)
            numColl = landscapeColumns;

        // Number of rows
        if (itemsCount < numColl) {
            // Rows round up. For example, 7 items in 3 columns is 2 full rows plus 1, giving 3. 4
            // items in 6 columns gives 1.
            rowCount = 1;
        } else {
            // Rows needed for all items
            rowCount = itemsCount / numColl;
            if (itemsCount  % numColl != 0) {
                rowCount++;
            }
        }

        // Create TableRows for grid
        TableLayout tl = (TableLayout) popupView.findViewById(IdRes.swatchTable);
        // Clears cells left in the inflated layout before rows are added.
        tl.removeAllViews();
        int[] boxColor = new int[1];

        final int darkColor = this.context.getResources().getColor(ColorRes.darkText);
        final int lightColor = this.context.getResources().getColor(ColorRes.lightText);
        // DARK: schemes in getLightSchemes use darkIcon, and others use the scheme's own color.
        // LIGHT uses lightIcon. Any other theme uses white.
        if(ThemeMode.DARK.equals(theme)){
            if(AdsState.getLightSchemes().contains(colorScheme))
                boxColor[0] = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.darkIcon);
            else{
                float hsv[] = new float[3];
                Color.colorToHSV(colorScheme.getColor(),hsv);
                hsv[1] *= 1.4f;
                boxColor[0] =colorScheme.getColor();
                hsv[2] *= .81f;
            }
        } else if (ThemeMode.LIGHT.equals(theme)) {

            boxColor[0] = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.lightIcon);
        } else{
            boxColor[0] = Color.WHITE;
        }

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            TableRow tableRow = new TableRow(this.context);
            // Row layout params
            TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(rowParams);

            for (int colIndex = 0; colIndex < numColl; colIndex++) {
                // Row-major position. For example, row 1, column 2 with 3 columns is index 5.
                int index = rowIndex * numColl + colIndex;
                if (index >= itemsCount) {
                    break; // No more items to add
                }

                final SwatchItem item = (SwatchItem) this.items.get(index);

                // Handle divider
                if (item.getType() == 9765433) { // DIVIDER type
                    // A divider still takes an index but adds no cell, so its row ends with fewer
                    // cells.
                    continue;
                }

                View cellView;

                if (item.getType() == 43643322) { // PROMO type
                    // Use promo layout
                    cellView = this.inflater.inflate(LayoutRes.swatchPromoItem, null);
                    final View indicator = cellView.findViewById(IdRes.promoIndicator);

                    float hsv[] = AppUtils.colorToHsv(boxColor[0]);
                    // Saturation and value are scaled by 1.613. For example, value 0.5 becomes
                    // about 0.81.
                    hsv[1] *= 1.613f;
                    hsv[2] *= 1.613f;
                    indicator.getBackground().setColorFilter(Color.HSVToColor(hsv), PorterDuff.Mode.SRC_ATOP);

                    if(isPromoEligible())
                        indicator.setVisibility(View.VISIBLE);
                    else
                        indicator.setVisibility(View.INVISIBLE);
                    // Returns false, so the touch is not consumed and the click listener still
                    // fires.
                    cellView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Hide the indicator and store the touch time
                            indicator.setVisibility(View.INVISIBLE);
                            // The indicator is hidden on any touch, but the time is stored only
                            // when AppUtils allows the promo.
                            if (AppUtils.isPromoEnabled()) {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                                pref.edit().putLong(StringDecoder.decode(-41097263393444L), System.currentTimeMillis()).apply();

                            }
                            return false;

                        }
                    });
                } else {
                    // Use regular item layout
                    cellView = this.inflater.inflate(LayoutRes.swatchItem, null);
                }

                // Apply color from theme
                // Get current StateListDrawable
                StateListDrawable stateListDrawable = (StateListDrawable) cellView.getBackground();

                // Extract the GradientDrawable from the state
                GradientDrawable gradientDrawable = (GradientDrawable) MessageUtils.getStateChild(stateListDrawable, 0);

                // Modify colors dynamically
                gradientDrawable.setColor(MessageUtils.getDefaultTintColor(colorScheme));

                // Step 2: Add item content
                TextView titleTextView;
                // Title
                titleTextView = (TextView) cellView.findViewById(IdRes.swatchTitle);

                titleTextView.setText(item.getLabel());
                // Reads the theme again rather than the captured one. Other themes keep the
                // layout's text color.
                if (ThemeMode.DARK.equals(AdsState.getThemeMode()))
                    titleTextView.setTextColor(darkColor);
                else if (ThemeMode.LIGHT.equals(AdsState.getThemeMode()))
                    titleTextView.setTextColor(lightColor);
                if (this.typeface != null)
                    titleTextView.setTypeface(this.typeface);
                ImageView imageView = (ImageView) cellView.findViewById(IdRes.swatchIcon);
                // Mutated before tinting so the filter stays on this view's drawable.
                imageView.setImageResource(item.getIconRes());
                // Mutate so the tint does not affect shared drawables
                imageView.getDrawable().mutate();
                // Rate and review items are highlighted only while their prompt is due. All others
                // use the box color.
                if((item.getType() ==33688677 && MessageUtils.shouldShowRatePrompt())||
                        (item.getType() ==5643369 && MessageUtils.shouldShowReview()))
                    imageView.getDrawable().setColorFilter(ContextCompat.getColor(context,ColorRes.highlightIcon), PorterDuff.Mode.SRC_ATOP);
                else
                    imageView.getDrawable().setColorFilter(boxColor[0], PorterDuff.Mode.SRC_ATOP);
                if (!showIcons)
                    imageView.setVisibility(View.GONE);

                // Set click listener
                cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before any dismissal.
                        listener.onSelected(item);
                        if (dismissOnSelect)
                            dismiss();
                    }
                });

                // Add cell to row
                tableRow.addView(cellView);

// Equal width for each cell
                ViewGroup.LayoutParams layoutParams = cellView.getLayoutParams();
                ((LinearLayout.LayoutParams) layoutParams).width = 0;
                ((LinearLayout.LayoutParams) layoutParams).weight = 1f;

            }

            // Add row to table
            tl.addView(tableRow);
        }
    }

    /**
     * Dismiss the popup if showing
     */
    public synchronized void dismiss() {
        // Cleared even when no window exists, which lets setItems run again.
        shown = false;
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
    }
}
