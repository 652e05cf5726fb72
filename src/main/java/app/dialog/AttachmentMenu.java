/*
 * Builds and shows the attachment popup of a conversation screen: a grid of entries for media,
 * photo, file, contact and, for unfiled conversations, scheduling, each launching its own picker
 * or action. The constructor fills the entry list, measures one row's height and sizes the frame
 * that sits under the popup. showPopup then rebuilds the table, colors icons and labels for the
 * theme, hides the keyboard, shows the popup over that frame and turns the attach button 45
 * degrees. Dismissing the popup collapses the frame and turns the button back, and popupShowing
 * tracks which of these two states is current.
 */
package app.dialog;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.promo.popup.SwatchItem;

import callback.Action;
import strings.StringDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import co.caldeto.messenger.activity.ContactsSelectionActivity;
import co.caldeto.messenger.activity.ConversationActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AttachmentMenu {

    static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-227782311881380L));

    private int portraitColumns = 3;
    private int landscapeColumns = 6;
    /**
     * Height in pixels of one grid row, set in the constructor; the frame and popup heights are
     * multiples of it.
     */
    int itemHeight = -1;

    List items; // the menu entries, one SwatchItem each
    Typeface typeface = AdsState.getTypeface();

    ThemeMode theme;

    // the popup's anchor, the rotating attach button and the frame that reserves the popup's space
    View anchorView, arrowView, itemsFrame;

    ConversationActivity activity;
    PopupWindow popup;
    LayoutInflater inflater;

    View popupContentView;

    ColorScheme accentColor;

    /**
     * Content URI of the file the camera is asked to write. It is set when the photo entry runs,
     * read back through getPendingPhotoUri, and keeps the last value until the next photo request.
     */
    Uri pendingPhotoUri;

    private boolean popupShowing = false;

    public AttachmentMenu(final ConversationActivity activity) {
        popup = null;
        // Theme and accent are read once here, so icon colors in showPopup follow the values at
        // construction.
        theme = AdsState.getThemeMode();
        // A pending scheme, when set, wins over the stored one.
        accentColor = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
        anchorView = activity.findViewById(IdRes.attachmentAnchor);
        arrowView = activity.findViewById(IdRes.attachButton);
        itemsFrame = activity.findViewById(IdRes.attachmentFrame);
        this.activity = activity;
        LayoutInflater li = activity.getLayoutInflater();
        inflater = li;
        popupContentView = li.inflate(LayoutRes.attachmentPopup, null);

        // to determine the item height, we create a test view.
        TextView testView = new TextView(activity);
        testView.setTextSize(12);

        Paint.FontMetrics fm = testView.getPaint().getFontMetrics();
        // the label's line height: bottom - top + leading
        int fontSize = (int) (fm.bottom - fm.top + fm.leading);
        // an item is the label plus the icon plus some spacing
        int imageSize = activity.getResources().getDimensionPixelSize(DimenRes.attachmentIconSize);
        // A row is the icon size plus the label's line height plus twelve passed through dpToPx.
        // For example, a 48 px icon, a 16 px line and a dpToPx result of 24 give 48 + 16 + 24 = 88
        // px.
        itemHeight = (int) (imageSize + fontSize + AppUtils.dpToPx(12, activity));

        popup = new PopupWindow();
        popup.setContentView(popupContentView);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This height is replaced in showPopup before every show.
        popup.setHeight(255);
        popup.setFocusable(true);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes showPopup: GONE drops the frame's reserved space, and the arrow turns
                // from 45 back to 0 degrees over 90 ms, with fillAfter keeping the final angle.
                itemsFrame.setVisibility(View.GONE);
                popupShowing = false;
                Animation rotate = new RotateAnimation(45, 0f, arrowView.getPivotX(), arrowView.getPivotY());
                rotate.setDuration(90l);
                rotate.setRepeatCount(0);
                rotate.setFillAfter(true);
                arrowView.startAnimation(rotate);
            }
        });

        items = new ArrayList();
        SwatchItem item = new SwatchItem();
        item.iconRes = (DrawableRes.attachMedia);
        item.label = activity.getString(StringRes.attachMedia);
        // Builds an intent with an action, a type and an extra holding a one-element type array.
        // It starts the intent for a result under request code 16000000, the code the photo and
        // file entries also use.
        item.action = new Action() {
            @Override
            public void run() {
                Intent intent = new Intent(StringDecoder.decode(-224840259283620L), null);
                intent.setType(StringDecoder.decode(-224986288171684L));
                String[] mimetypes = {StringDecoder.decode(-225158086863524L)};
                intent.putExtra(StringDecoder.decode(-225020647910052L), mimetypes);
                activity.startActivityForResult(intent, 16000000);
            }
        };
        items.add(item);

        item = new SwatchItem();
        item.iconRes = (DrawableRes.attachPhoto);
        item.label = activity.getString(StringRes.attachPhoto);
        item.action = new Action() {
            @Override
            public void run() {
                Intent intent = new Intent(StringDecoder.decode(-228899003378340L));
                String authority = activity.getPackageName() + StringDecoder.decode(-229049327233700L);
                File cacheDir = activity.getCacheDir();
                // Names a file in the cache directory with the current time in milliseconds, so
                // each request gets its own path; new File only names it and does not create it.
                // The FileProvider URI for it, under an authority built from the package name,
                // goes into pendingPhotoUri before the intent starts, so it is in place when the
                // result arrives.
                File tempFile = new File(cacheDir.getAbsolutePath() + StringDecoder.decode(-229109456775844L) + System.currentTimeMillis() + StringDecoder.decode(-229135226579620L));
                tempFile.deleteOnExit();
                pendingPhotoUri = FileProvider.getUriForFile(activity.getApplicationContext(), authority, tempFile);
                intent.putExtra(StringDecoder.decode(-229156701416100L), pendingPhotoUri);
                activity.startActivityForResult(intent, 16000000);
            }
        };
        items.add(item);

        item = new SwatchItem();
        item.iconRes = (DrawableRes.attachFile);
        item.label = activity.getString(StringRes.attachFile);
        item.action = new Action() {
            @Override
            public void run() {
                String[] mimeTypes = {
                        StringDecoder.decode(-229964155267748L),
                        StringDecoder.decode(-230045759646372L),
                        StringDecoder.decode(-230354997291684L),
                        StringDecoder.decode(-230483846310564L),
                        StringDecoder.decode(-230801673890468L),
                        StringDecoder.decode(-230909048072868L),
                        StringDecoder.decode(-231192515914404L),
                        StringDecoder.decode(-231239760554660L),
                        StringDecoder.decode(-231308480031396L),
                        StringDecoder.decode(-231377199508132L),
                        StringDecoder.decode(-231411559246500L),
                        StringDecoder.decode(-231445918984868L)};
                Intent intent = new Intent(StringDecoder.decode(-231480278723236L), null);
                // From KitKat on, the allowed types travel as an array extra next to one general
                // type; on older releases they are joined into the type string itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setType(StringDecoder.decode(-231626307611300L));
                    intent.putExtra(StringDecoder.decode(-231643487480484L), mimeTypes);
                } else {
                    String mimeType = StringDecoder.decode(-231780926433956L);
                    // The bound matches the twelve entries of mimeTypes. Each entry is appended
                    // with a separator, and substring then removes the final character, so a
                    // one-character separator leaves none trailing.
                    for (int i = 0; i < 12; i++) {
                        mimeType += mimeTypes[i] + StringDecoder.decode(-231785221401252L);
                    }
                    intent.setType(mimeType.substring(0, mimeType.length() - 1));
                }
                intent.addCategory(StringDecoder.decode(-231793811335844L));
                activity.startActivityForResult(intent, 16000000);
            }
        };
        items.add(item);

        item = new SwatchItem();
        item.iconRes = DrawableRes.attachContact;
        item.label = activity.getString(StringRes.attachContact);
        item.action = new Action() {
            @Override
            public void run() {
                // Opens the app's contact picker with a boolean extra set to true, under request
                // code 15100000, which keeps its result apart from the three file entries.
                Intent i = new Intent(activity, ContactsSelectionActivity.class);
                i.putExtra(StringDecoder.decode(-232141703686820L), true);
                activity.startActivityForResult(i, 15100000);
            }
        };
        items.add(item);

        // The schedule entry exists only for unfiled conversations, giving four or five entries in
        // all.
        if (activity.isUnfiled()) {
            item = new SwatchItem();
            item.iconRes = DrawableRes.attachSchedule;
            item.label = activity.getString(StringRes.attachSchedule);
            item.action = new Action() {
                @Override
                public void run() {
                    activity.checkExactAlarmAndSchedule();
                }
            };
            items.add(item);
        }

        int rows = computeRowCount();
        itemsFrame.getLayoutParams().height = rows * itemHeight;
    }

    /**
     * Rows needed for all entries at the configuration's orientation, rounded up: five entries
     * give ceil(5 / 3) = 2 rows in portrait and ceil(5 / 6) = 1 in landscape.
     */
    private int computeRowCount() {
        int itemCount = items.size();
        int columns = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? portraitColumns : landscapeColumns;
        return (int) Math.ceil(((double) itemCount / (double) columns));
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    public Uri getPendingPhotoUri() {
        return pendingPhotoUri;
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    public void showPopup() {
        int itemCount = items.size();

        if (popup != null && popup.isShowing()) {
            // if the menu is already showing, don't do anything
            return;
        }
        Display display = ((WindowManager) activity.getSystemService(StringDecoder.decode(-227550383647396L)))
                .getDefaultDisplay();


        // Orientation here comes from the display's width and height, not from the configuration
        // that computeRowCount reads.
        boolean landscape = display.getWidth() > display.getHeight();

        int columns = landscape ? landscapeColumns : portraitColumns;

        // determine number rows
        int rowCount;
        // Rounds up like computeRowCount: four entries in portrait give 4 / 3 = 1, plus one for
        // the remainder, so 2 rows. Fewer entries than columns always give one row.
        if (itemCount < columns) {
            rowCount = 1;
        } else {
            rowCount = itemCount / columns;
            if (itemCount % columns != 0) {
                rowCount++;
            }
        }
        TableLayout table = (TableLayout) popupContentView.findViewById(IdRes.attachmentTable);
        // Cells from an earlier show are cleared so that repeated calls don't stack rows.
        table.removeAllViews();
        TableRow tableRow;
        int rowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;


        // determine the color of the icons
        int iconColor = Color.WHITE;
        int darkColor = activity.getResources().getColor(ColorRes.primaryTextLight);
        int lightColor = activity.getResources().getColor(ColorRes.primaryTextDark);

        // The light theme uses a fixed light icon color for accents in the light-scheme list, and
        // the accent itself for any other accent. The dark theme uses a fixed dark icon color, and
        // any other mode keeps white.
        if (ThemeMode.LIGHT.equals(theme)) {
            if (AdsState.getLightSchemes().contains(accentColor)) {
                iconColor = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.attachmentIconLight);
            } else {
                float[] hsv = new float[3];
                Color.colorToHSV(accentColor.getColor(), hsv);
                hsv[1] = hsv[1] * 1.4f;
                hsv[2] = hsv[2] * .81f;
                iconColor = accentColor.getColor();
            }
        } else if (ThemeMode.DARK.equals(theme)) {
            iconColor = ContextCompat.getColor(AdsState.getAppContext(), ColorRes.attachmentIconDark);
        }


        for (int row = 0; row < rowCount; row++) {
            tableRow = new TableRow(activity);
            tableRow.setLayoutParams(new TableLayout.LayoutParams(rowWidth, rowHeight));
            for (int column = 0; column < columns; column++) {
                int cellIndex = row * columns + column;
                // The last row stops early when entries run out, so it may hold fewer cells than
                // columns.
                if (cellIndex >= itemCount) {
                    break;
                }
                final SwatchItem item = (SwatchItem) items.get(cellIndex);
                View cellRelativeLayout = inflater.inflate(LayoutRes.attachmentItem, null);

                // apply the theme
                GradientDrawable shape = (GradientDrawable) MessageUtils.getStateChild(
                        (StateListDrawable) cellRelativeLayout.getBackground(), 0);

                // The cell background is a state list whose first child is recolored here.
                shape.setColor(ContextCompat.getColor(activity, ColorRes.attachmentItemBackground));

                // set the text
                TextView labelField = (TextView) cellRelativeLayout.findViewById(IdRes.attachmentLabel);

                labelField.setText(item.getLabel());

                // Label color follows the theme mode read now from AdsState, while icons use the
                // theme captured at construction.
                if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
                    labelField.setTextColor(darkColor);
                } else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
                    labelField.setTextColor(lightColor);
                }
                if (typeface != null) {
                    labelField.setTypeface(typeface);
                }

                // set the icon
                ImageView imageView = (ImageView) cellRelativeLayout.findViewById(IdRes.attachmentIcon);
                imageView.setImageResource(item.getIconRes());
                // first call mutate. Otherwise, the theme is applied to ALL images.
                imageView.getDrawable().mutate();
                imageView.getDrawable().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

                cellRelativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Entries without an action do nothing on tap, and the click itself never
                        // dismisses the popup.
                        if (item.action != null) {
                            AppUtils.runAction(item.action);
                        }


                    }
                });
                tableRow.addView(cellRelativeLayout);
                // Width 0 with weight 1 gives each cell an equal share of the row; the params are
                // changed after addView, which supplied them.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cellRelativeLayout.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 1;
            }
            table.addView(tableRow);
        }
            // Looks up a method of InputMethodManager by name through reflection and calls it,
            // expecting an Integer. A positive result hides the keyboard from the focused view's
            // window. Any exception, such as a missing method or no focused view, is swallowed, so
            // the popup is still shown.
            try {
                // hide the soft keyboard if it is showing
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(-227580448418468L));
                Method method = InputMethodManager.class.getMethod(StringDecoder.decode(-227636282993316L));
                Integer invoke = (Integer) method.invoke(imm);
                if (invoke > 0) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception ex) {
            }

        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Popup and frame get the same height, itemHeight times rowCount, so the frame reserves
        // exactly the popup's space.
        int itemsHeight = itemHeight * rowCount;
        popup.setHeight(itemsHeight);
            itemsFrame.getLayoutParams().height = itemsHeight;

        // INVISIBLE keeps the frame's space in the layout while drawing nothing, unlike the GONE
        // set on dismiss.
        itemsFrame.setVisibility(View.INVISIBLE);

        // The popup is shown at the bottom of the anchor's window. popupShowing and the 0 to 45
        // degree turn of the arrow mark the open state until the dismiss listener reverses them.
        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        popupShowing = true;
        Animation rotate = new RotateAnimation(0f, 45f, arrowView.getPivotX(), arrowView.getPivotY());
        rotate.setDuration(90l);
        rotate.setRepeatCount(0);
        rotate.setFillAfter(true);
        arrowView.startAnimation(rotate);
    }
}
