/*
 * Lets the user browse a folder tree and pick a destination folder, returning its id to the
 * caller. onCreate seeds folderStack with a starting path, and each tap on a folder pushes it and
 * re-renders that folder's children; back pops the stack, and at an empty stack leaves the screen.
 * refreshFolders clears folderTable and rebuilds it from queryFolders, wrapping items into
 * TableRows by comparing measured row width against screenWidth, so screenWidth, itemWidth and the
 * inflater must be set before it runs. currentFolder always mirrors the last entry of folderStack,
 * or is null for the top level.
 */
package co.caldeto.messenger.activity;

import app.dialog.EditNoteDialog;

import model.ThemeMode;
import theme.ColorScheme;

import app.db.entity.Activity2;

import filter.ConversationFilter;

import app.util.AppUtils;

import app.res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.store.FolderDao;

import callback.Action;
import strings.StringDecoder;

import ads2.AdsState;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MoveToFolderActivity extends BaseActivity {
    int accentColor;
    TextView titleView;
    View createFolderButton;
    View cancelButton;
    View confirmButton;
    ImageView iconView;
    TableLayout folderTable;
    View backButton;
    View emptyStateView;
    LayoutInflater inflater;
    /**
     * Navigation path of Activity2 folders; the last entry is the folder being shown, and an empty
     * list means the top level is shown.
     */
    List folderStack;
    TableRow currentRow;
    /**
     * Folder whose children are listed, or null for the top level; its id is what confirm returns.
     */
    Activity2 currentFolder;
    /**
     * Id read from the launching intent; -1 means no starting folder, so browsing begins at the
     * top level.
     */
    long folderId = -1;
    /**
     * May be null, in which case item labels keep the layout's typeface.
     */
    Typeface typeface2 = AdsState.getTypeface();
    /**
     * A pending scheme, when present, takes priority over the current one.
     */
    ColorScheme theme = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
    /**
     * Width the rows are wrapped against; itemSize is one item's base width of 70dp in pixels, and
     * itemWidth is that size widened to share out the space left over in a row.
     */
    int screenWidth;
    int itemWidth;
    int itemSize;
    int highlightColor = Color.parseColor(StringDecoder.decode(-23294623951524L));

    /**
     * Inflates one folder cell into the given row and wires a tap on it to open that folder.
     */
    private void addFolderItem(final Activity2 folder, TableRow row) {
        View folderItem = inflater.inflate(LayoutRes.folderItem, null);
        
        final ImageView folderIcon = (ImageView) folderItem.findViewById(IdRes.itemIcon);
        
        TextView nameText = (TextView) folderItem.findViewById(IdRes.itemName);
        
        if (typeface2 != null) {
            nameText.setTypeface(typeface2);
        }
        
        nameText.setText(folder.title);
        // mutate gives this icon its own drawable state, so the colour filter below does not tint
        // other views built from the same drawable resource.
        folderIcon.getDrawable().mutate();
        
        // Light mode tints with the scheme's primary colour and dark mode with accentColor; any
        // other mode leaves the icon untinted.
        if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
            folderIcon.getDrawable().setColorFilter(theme.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        } else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
            folderIcon.getDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }
        
        row.addView(folderItem);
        
        folderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Descends one level: the tapped folder becomes the top of the stack, and its
                // children replace the current grid.
                currentFolder = folder;
                folderStack.add(currentFolder);
                refreshFolders(folder);
                emptyStateView.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.VISIBLE);
                
                if (currentFolder != null) {
                    titleView.setText(currentFolder.title);
                } else {
                    titleView.setText(StringRes.rootFolder);
                }
            }
        });
        
        // Width is set after addView because the item was inflated without a parent and only gets
        // layout params when added to the row; before that the params are null.
        folderItem.getLayoutParams().width = itemWidth;
    }

    /**
     * Starts a new row and makes it currentRow, which addFolderItem then appends to.
     */
    private void addRow() {
        currentRow = new TableRow(this);
        currentRow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setOrientation(LinearLayout.VERTICAL);
        folderTable.addView(currentRow);
    }

    /**
     * Both the back button and system back land here. With nothing on the stack the screen closes;
     * otherwise one level is popped, e.g. [A, B] becomes [A] and A's children are shown, while [A]
     * becomes [] and the top level is shown with the back button hidden.
     */
    private void navigateBack() {
        if (folderStack.isEmpty()) {
            showInterstitialOrFinish();
            return;
        }
        
        folderStack.remove(folderStack.size() - 1);
        
        if (!folderStack.isEmpty()) {
            currentFolder = (Activity2) folderStack.get(folderStack.size() - 1);
        } else {
            currentFolder = null;
            emptyStateView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }
        
        refreshFolders(currentFolder);
        
        if (currentFolder != null) {
            titleView.setText(currentFolder.title);
        } else {
            titleView.setText(StringRes.moveToFolder);
        }
    }

    /**
     * Opens the folder-creation dialog with the current folder's id as parent (null at the top
     * level) and re-renders when the dialog's callback runs.
     */
    private void showNewFolderDialog() {
        postAction(new Action() {
            @Override
            public void run() {
                Long parentId = null;
                
                if (currentFolder != null) {
                    parentId = currentFolder.id;
                }
                
                new EditNoteDialog(parentId, new Runnable() {
                    @Override
                    public void run() {
                        // Uses currentFolder as it is when the callback fires, not as it was when
                        // the dialog opened.
                        refreshFolders(currentFolder);
                    }
                }, MoveToFolderActivity.this).show();
            }
        });
    }

    /**
     * Rebuilds the grid for a folder's children and returns them so onCreate can test for an empty
     * top level. Items fill a row until the next one would overflow screenWidth: with screenWidth
     * 1080 and itemWidth 216, a row of five items measures 1080, and 1080 + 216 exceeds it, so the
     * sixth item opens a new row.
     */
    private Collection refreshFolders(Activity2 folder) {
        // Cleared so the first folder always opens a fresh row.
        currentRow = null;
        
        for (int i = 0; i < folderTable.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) folderTable.getChildAt(i);
            row.removeAllViews();
        }
        
        folderTable.removeAllViews();
        
        Collection folders = queryFolders(folder);
        
        for (Activity2 folder2 : (Collection<Activity2>) folders) {
            if (currentRow == null) {
                addRow();
                addFolderItem(folder2, currentRow);
            } else {
                // measure(0, 0) is an unspecified measure, giving the row's natural width from the
                // widths set on its items.
                currentRow.measure(0, 0);
                
                if (currentRow.getMeasuredWidth() + itemWidth <= screenWidth) {
                    addFolderItem(folder2, currentRow);
                } else {
                    addRow();
                    addFolderItem(folder2, currentRow);
                }
            }
        }
        
        return folders;
    }

    /**
     * Lists folders not marked done, either at the top level (no category) when folder is null, or
     * directly under folder's id.
     */
    private Collection queryFolders(Activity2 folder) {
        ConversationFilter filter = new ConversationFilter();
        filter.done = Boolean.FALSE;
        filter.isFolder = true;
        
        if (folder == null) {
            filter.categoryIsNull = true;
        } else {
            filter.categoryId = folder.id;
        }
        
        return FolderDao.getInstance().query(filter);
    }

    @Override
    void setupViews() {
        emptyStateView = findViewById(IdRes.emptyState);
        backButton = findViewById(IdRes.backButton);
        iconView = (ImageView) findViewById(IdRes.headerIcon);
        createFolderButton = findViewById(IdRes.createFolderButton);
        titleView = (TextView) findViewById(IdRes.title);
        folderTable = (TableLayout) findViewById(IdRes.folderTable);
        confirmButton = findViewById(IdRes.confirmButton);
        cancelButton = findViewById(IdRes.cancelButton);
        adContainer = (ViewGroup) findViewById(IdRes.adContainer);
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the width is refreshed; itemWidth keeps the value computed in onCreate, and the
        // grid is rewrapped against the new width.
        screenWidth = AppUtils.getDisplayMetrics().widthPixels;
        refreshFolders(currentFolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMoveToFolder);
        setupViews();
        inflater = getLayoutInflater();
        // Starting folder id; without the extra, the -1 default selects the top level.
        folderId = getIntent().getLongExtra(StringDecoder.decode(-23328983689892L), -1);
        accentColor = ContextCompat.getColor(this, ColorRes.iconTintDark);

        if (folderId != -1) {
            // The ancestor list becomes the navigation stack, so back walks up through it; an
            // empty result falls back to the top level.
            folderStack = FolderDao.getInstance().getAncestors(folderId);
            
            if (!folderStack.isEmpty()) {
                currentFolder = (Activity2) folderStack.get(folderStack.size() - 1);
                emptyStateView.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.VISIBLE);
            } else {
                emptyStateView.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
            }
        } else {
            folderStack = new ArrayList();
            emptyStateView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }
        
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        itemSize = (int) AppUtils.dpToPx(70.0f, this);
        
        // Worked example: screenWidth 1080 and itemSize 192 give itemsPerRow 5.625 and itemCount
        // 5, so itemWidth = 192 + 0.625 × 192 / 5 = 216, and five items span exactly 1080.
        double itemsPerRow = (double) screenWidth / (double) itemSize;
        double itemCount = (int) itemsPerRow;
        
        // Widen each item so that the whole items of a row fill the screen width
        itemWidth = (int) ((double) itemSize + (itemsPerRow - itemCount) * itemSize / itemCount);

        if (currentFolder != null) {
            titleView.setText(currentFolder.title);
        }
        
        // Runs only after itemWidth is known, since row wrapping depends on it.
        Collection folders = refreshFolders(currentFolder);
        
        // Only an empty top level triggers the prompt, shown 360 ms later, offering to create a
        // folder.
        if (currentFolder == null && folders.isEmpty()) {
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showConfirmDialog(StringRes.noFoldersMessage, StringRes.createFolder, new Action() {
                        @Override
                        public void run() {
                            showNewFolderDialog();
                        }
                    }, MoveToFolderActivity.this);
                }
            }, 360);
        }
        
        refreshAdContainerNow();
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(new Action() {
                    @Override
                    public void run() {
                        Intent resultIntent = new Intent();
                        
                        // At the top level no id extra is added, so the caller receives a result
                        // without a folder id.
                        if (currentFolder != null) {
                            resultIntent.putExtra(StringDecoder.decode(-19927369591460L), currentFolder.id);
                        }
                        
                        // -1 is Activity.RESULT_OK.
                        setResult(-1, resultIntent);
                        showInterstitialOrFinish();
                    }
                });
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets no result here.
                showInterstitialOrFinish();
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        
        createFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFolderDialog();
            }
        });
    }
}
