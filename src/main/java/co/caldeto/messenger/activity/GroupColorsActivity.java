/*
 * Lets the user pick a color for a group and for each of its members, and saves the choices when
 * the screen closes. onCreate loads the group whose id comes from the launching intent and shows a
 * first row for the group's own color. It then loads the member notes, sorts them and adds one row
 * per member, with a thin swatch divider between rows. Each row opens a ColorPickerDialog whose
 * callback changes only the in-memory entity (group.album or note.body) and that row's color
 * square. closeScreen, reached from the back key or the back button, writes the group and every
 * member through their DAOs and returns RESULT_OK.
 */
package co.caldeto.messenger.activity;

import dialog.ColorPickerDialog;

import co.caldeto.messenger.R;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import app.store.EntryDao;
import app.store.ItemDao;

import theme.ColorScheme;
import model.ThemeMode;

import app.db.entity.MediaItem;
import app.db.entity.Note2;

import query.ConversationQuery;
import query.ReadQuery;

import callback.ItemCallback2;
import strings.StringDecoder;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class GroupColorsActivity extends BaseActivity {

    /**
     * Group entity loaded in onCreate. Its album field holds the group's color value, or null when
     * none is set, and it is written back in closeScreen.
     */
    MediaItem group;
    /**
     * Color shown on the group row and used as the fallback for members without a color. It is
     * replaced whenever a group color is picked.
     */
    ColorScheme currentColor;
    ThemeMode themeMode;

    /**
     * Member notes in display order. They are set in onCreate and iterated again by closeScreen to
     * save each one, so onCreate must have run before closeScreen.
     */
    Collection<Note2> sortedMembers;

    View backButton;
    LinearLayout colorContainer;

    @Override
    void setupViews() {

        backButton = findViewById(R.id.button_back);
        colorContainer = findViewById(R.id.color_container);
        // adContainer belongs to the base class and is looked up here along with this screen's own
        // views.
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    public void closeScreen() {

        // Saving happens only here, so picks made in the dialogs are stored only when the screen
        // is left. The group is saved first, then each member in sorted order.
        EntryDao.getInstance().update(group);

        for (Note2 note : sortedMembers)
            ItemDao.getInstance().update(note);

        // The result is RESULT_OK whether or not anything was changed.
        setResult(Activity.RESULT_OK);
        super.closeScreen();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeScreen so that the edits are saved rather than dropped.
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_color_picker);

        setupViews();

        themeMode = AdsState.getThemeMode();

        final LayoutInflater inflater = LayoutInflater.from(this);
        // -1 is the fallback when the intent carries no group id. The id then filters the group
        // query.
        final long groupId = getIntent().getLongExtra(StringDecoder.decode(-18226562542244L), -1);
        final ConversationQuery groupQuery = new ConversationQuery();
        groupQuery.id = groupId;
        Collection<MediaItem> groups = EntryDao.getInstance().queryFiltered(groupQuery);
        // The first match is taken as the group; because the query filters by a single id, one
        // result is expected.
        group = groups.iterator().next();

        // A null album means the group has no color of its own, so the value from
        // AdsState.getColorScheme() is shown instead.
        if (group.album == null)
            currentColor = AdsState.getColorScheme();
        else
            currentColor = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), group.album);

        // The group's starting color is stored as AdsState's pending scheme. Later picks on this
        // screen do not update it.
        AdsState.setPendingScheme(currentColor);

        // Needs currentColor, so it must run after currentColor has been resolved above.
        refreshColorPreview();

        // Show group color first
        View view = inflater.inflate(R.layout.row_color_picker_item, null);
        View chevron = view.findViewById(R.id.chevron);
        // INVISIBLE keeps the chevron's space in the row layout while hiding it.
        chevron.setVisibility(View.INVISIBLE);
        TextView textView = view.findViewById(R.id.text_view);
        textView.setText(R.string.all_group_standard_color);
        view.findViewById(R.id.color_code).setBackgroundColor(currentColor.getColor());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ItemCallback2<ColorScheme> callback = new ItemCallback2<ColorScheme>() {

                    // Stores the picked color's value on the group and repaints this row's square.
                    // currentColor changes too, so a member row opened later with no color of its
                    // own starts from the new color, while member squares already drawn keep the
                    // old one.
                    void select(ColorScheme colorScheme) {

                        group.album = colorScheme.value();
                        view.findViewById(R.id.color_code).setBackgroundColor(colorScheme.getColor());
                        currentColor = colorScheme;
                    }

                    @Override
                    public void onItem(ColorScheme item) {
                        select(item);
                    }
                };

                // The dialog opens on the current group color and reports the user's choice
                // through the callback.
                ColorPickerDialog dialog = new ColorPickerDialog(GroupColorsActivity.this, callback, currentColor);
                dialog.show();
            }
        });
        colorContainer.addView(view);

        // Divider between the group row and the first member row, drawn in the group color.
        addColorSwatch(currentColor);

        // Query all member notes
        final ReadQuery query = new ReadQuery();
        query.id = groupId;
        query.conversationQuery = new ConversationQuery();
        // The query carries the group id and an empty ConversationQuery.
        Collection<Note2> rawNotes = ItemDao.getInstance().findWithLabels(query);

        // Next, sort them before showing
        final List<Note2> sortedList = new ArrayList<Note2>(rawNotes);
        Collections.sort(sortedList, new Comparator() {

            // Notes whose reference has a mimeType come before notes without one. Two notes that
            // both have one compare case-insensitively by mimeType, and two without fall back to a
            // case-sensitive title comparison. For example, mimeType values "beta" and "Alpha"
            // sort as Alpha, beta, and both come before a note that has only a title.
            int compareNotes(Note2 leftNote, Note2 rightNote) {

                final String leftSortKey = leftNote.reference.mimeType;
                final String rightSortKey = rightNote.reference.mimeType;

                if (leftSortKey != null && rightNote.reference.mimeType == null)
                    return -1;
                else if (leftSortKey == null && rightNote.reference.mimeType != null)
                    return 1;
                else if (leftSortKey != null && rightNote.reference.mimeType != null)
                    return leftSortKey.toLowerCase().compareTo(rightNote.reference.mimeType.toLowerCase());
                else
                    return leftNote.reference.title.compareTo(rightNote.reference.title);
            }

            @Override
            public int compare(Object leftItem, Object rightItem) {
                return compareNotes((Note2)leftItem, (Note2)rightItem);
            }
        });
        sortedMembers = sortedList;

        // Render Colors for each Of Them
        int cursor = 0;

        for (final Note2 note : sortedMembers) {

            view = inflater.inflate(R.layout.row_color_picker_item, null);

            final ColorScheme color;

            // A member without its own body value shows the group's current color.
            if (note.body != null)
                color = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), note.body);
            else
                color = currentColor;

            // The label uses the same key as the sort: mimeType when present, otherwise title.
            final String label = note.reference.mimeType != null ? note.reference.mimeType : note.reference.title;

            // Skipped for the first member because the divider after the group row already
            // separates it. Every other divider takes the color of the member row below it.
            if (cursor > 0)
                addColorSwatch(color);

            textView = view.findViewById(R.id.text_view);
            final ImageView iconView = view.findViewById(R.id.icon_view);
            final TextView bigInitialView = view.findViewById(R.id.initial_view);

            if (note.reference.data != null) {

                // The decoded thumbnail is cached on the reference, sized for iconView, so it is
                // decoded only while the cache is empty.
                if (note.reference.thumbnail == null)
                    note.reference.thumbnail = AppUtils.decodeBitmap(AppUtils.computeSampling(note.reference.data, iconView));

                iconView.setImageBitmap(note.reference.thumbnail);
                bigInitialView.setVisibility(View.INVISIBLE);

            } else {

                // Without a picture, the default icon is tinted for a light or dark theme and the
                // reference's initial is shown instead. Any other theme mode leaves the icon
                // untinted.
                if (ThemeMode.LIGHT.equals(themeMode))
                    iconView.getDrawable().setColorFilter(ContextCompat.getColor(AdsState.getAppContext(), R.color.contact_icon_light), PorterDuff.Mode.SRC_ATOP);
                else if (ThemeMode.DARK.equals(themeMode))
                    iconView.getDrawable().setColorFilter(ContextCompat.getColor(AdsState.getAppContext(), R.color.contact_icon_dark), PorterDuff.Mode.SRC_ATOP);

                bigInitialView.setText(MessageUtils.getInitial(note.reference));
            }

            textView.setText(label);

            // Show this member's color
            view.findViewById(R.id.color_code).setBackgroundColor(color.getColor());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    ItemCallback2<ColorScheme> callback = new ItemCallback2<ColorScheme>() {

                        void select(ColorScheme colorScheme) {

                            // Only the note in memory changes; closeScreen saves it.
                            note.body = colorScheme.value();
                            view.findViewById(R.id.color_code).setBackgroundColor(colorScheme.getColor());
                        }

                        @Override
                        public void onItem(ColorScheme item) {
                            select(item);
                        }
                    };

                    // Resolved again on each click rather than reusing the outer color, so the
                    // dialog starts from the member's latest pick or from the group's current
                    // color.
                    final ColorScheme color;

                    if (note.body != null)
                        color = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), note.body);
                    else
                        color = currentColor;

                    ColorPickerDialog dialog = new ColorPickerDialog(GroupColorsActivity.this, callback, color);
                    dialog.show();
                }
            });
            colorContainer.addView(view);

            cursor ++;
        }

        refreshAdContainerNow();
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    /**
     * Adds a full-width divider 1 dp tall. Its background is the highlight drawable, themed with
     * the given color by MessageUtils.applyTheme.
     */
    private void addColorSwatch(ColorScheme color) {

        final View swatch = new View(GroupColorsActivity.this);
        final GradientDrawable colorDrawable = (GradientDrawable) ContextCompat.getDrawable(GroupColorsActivity.this, R.drawable.d_highlight);
        MessageUtils.applyTheme(colorDrawable, color);
        swatch.setBackgroundDrawable(colorDrawable);
        colorContainer.addView(swatch, ViewGroup.LayoutParams.MATCH_PARENT, (int)AppUtils.dpToPx(1, GroupColorsActivity.this));
    }

    /**
     * Fills the preview container's GradientDrawable with currentColor and passes the same color
     * to the base class's theme and tint helpers. It is called only once, in onCreate, so later
     * picks do not update the preview.
     */
    private void refreshColorPreview() {

        final GradientDrawable bg = (GradientDrawable) ((RelativeLayout) findViewById(R.id.color_preview_container)).getBackground();
        bg.setColor(currentColor.getColor());

        applyThemeColor(currentColor);
        applyTintForTheme(currentColor);
    }
}
