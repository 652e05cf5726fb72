/*
 * Shows one image file full screen under a dark theme and offers info, open, share, save and
 * rotate actions for it. onCreate swaps AdsState's theme mode and pending scheme for viewer values
 * before super.onCreate, and closeScreen puts the saved values back, recycles the decoded bitmap
 * and deletes the image file. The file path, display name and MIME type come from the intent. One
 * MIME type branch shows the file through a GifDrawable in a newly created view and hides
 * rotation; the other shows the decoded bitmap in a RecyclingDrawable. Tapping the image or the
 * background toggles the toolbar and the system bars together.
 */
package co.caldeto.messenger.activity;

import theme.ColorScheme;
import model.ThemeMode;

import errors.UserFacingException;

import ads2.AdsState;

import co.caldeto.messenger.R;

import app.util.AppUtils;
import app.util.RecyclingDrawable;

import callback.Action;
import strings.StringDecoder;

import androidx.documentfile.provider.DocumentFile;

import compat.WindowParamsCompat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import customview.ZoomableImageView;

import pl.droidsonroids.gif.GifDrawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image Viewer
 */
public class ImageViewerActivity extends BaseActivity {

    // Core
    RelativeLayout contentContainer, rootLayout, topBar;
    /**
     * The view from the layout. Zoom reset and rotation work only when it is a ZoomableImageView.
     */
    ImageView imageView;
    View closeButton, infoButton, openButton, shareButton, saveButton, rotateButton;
    /**
     * Decoded image, kept for the dimensions sent to the info screen and recycled in closeScreen.
     * It is null when decoding fails.
     */
    Bitmap bitmap;
    File imageFile;
    String mimeType;
    /**
     * themeModeA holds the mode in effect before this screen forced DARK and is restored on close.
     * themeModeB is read after that switch and picks the toolbar icon tint.
     */
    ThemeMode themeModeA, themeModeB;
    /**
     * Pending scheme saved before IMAGE_VIEWER replaces it; it is restored on close.
     */
    ColorScheme colorSchemeB;
    String fileName;

    // Flags
    boolean isNarrow = false;

    /**
     * Lays content out behind the status bar while keeping insets stable. Callers add
     * SYSTEM_UI_FLAG_FULLSCREEN when the bar itself should also be hidden.
     */
    private int getFullscreenFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    /**
     * Resets zoom, then posts the rotation to the UI thread so that it runs after the reset. The
     * posted step replaces the drawable with a rotated copy of its bitmap. Nothing happens unless
     * imageView is a ZoomableImageView. The bitmap field is not touched, so the info screen still
     * reports the unrotated width and height.
     */
    private void rotateImage(final int degrees) {

        if (imageView instanceof ZoomableImageView)
            ((ZoomableImageView)imageView).resetZoom();
        else
            return;

        closeButton.post(new Runnable() {

            @Override
            public void run() {

                // Only the RecyclingDrawable set in onCreate can be rotated; an empty view is left as it is.
                if (!(imageView.getDrawable() instanceof RecyclingDrawable))
                    return;
                final Bitmap srcBitmap = ((RecyclingDrawable) imageView.getDrawable()).getBitmap();
                final Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // Each call rotates the bitmap currently shown, so width and height swap on every
                // 90-degree turn, and four clockwise taps return the image to its starting
                // orientation.
                final Bitmap scaledBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
                imageView.setImageDrawable(new RecyclingDrawable(scaledBitmap, ImageViewerActivity.this));
            }
        });
    }

    private void rotateClockwise() {
        rotateImage(90);
    }

    /**
     * The screen counts as narrow when six toolbar buttons would not fit its width; with 48 px
     * buttons, for example, that means any width under 288 px. The rotate button is then hidden.
     * It is also hidden for the MIME type that takes the GifDrawable path.
     */
    private void updateRotateVisibility() {

        int width = AppUtils.getDisplayMetrics().widthPixels;

        if ((getResources().getDimensionPixelSize(R.dimen.toolbar_button_size) * 6) > width)
            isNarrow = true;
        else
            isNarrow = false;

        if (isNarrow || mimeType.contains(StringDecoder.decode(-23977523751588L)))
            rotateButton.setVisibility(View.GONE);
        else
            rotateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the toolbar and the system bars, using the insets controller on Android 11 and later
     * and the legacy visibility flags on earlier releases.
     */
    private void hideSystemUi() {

        topBar.setVisibility(View.INVISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowInsetsControllerCompat windowInsetsController =
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        } else
            getWindow().getDecorView().setSystemUiVisibility(getFullscreenFlags() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Reverses hideSystemUi. On older releases the layout flags stay set, so content keeps its
     * place behind the bars.
     */
    private void showSystemUi() {

        topBar.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowInsetsControllerCompat windowInsetsController =
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

            windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
        } else
            getWindow().getDecorView().setSystemUiVisibility(getFullscreenFlags());
    }


    @Override
    void setupViews() {

        contentContainer = findViewById(R.id.content_container);
        topBar = findViewById(R.id.toolbar);
        // The toolbar's parent receives background taps, and the GIF view is added to it.
        rootLayout = (RelativeLayout)topBar.getParent();
        closeButton = findViewById(R.id.button_back);
        infoButton = findViewById(R.id.button_info);
        openButton = findViewById(R.id.button_open);
        shareButton = findViewById(R.id.button_share);
        saveButton = findViewById(R.id.button_save);
        rotateButton = findViewById(R.id.button_rotate);
        imageView = findViewById(R.id.image_view);
    }

    @Override
    public void closeScreen() {

        // Restores the theme mode and pending scheme that onCreate replaced.
        AdsState.setThemeMode(themeModeA);
        AdsState.setPendingScheme(colorSchemeB);

        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();

        // Deleting the file here means the file passed in by the intent lasts only as long as this
        // screen.
        imageFile.delete();
        super.closeScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 9459 is the request code the save button uses for its folder picker; any other result,
        // or a cancel, is ignored.
        if (requestCode != 9459 || resultCode != Activity.RESULT_OK)
            return;

        // The copy runs as an Action passed to postAction; its run method may throw IOException.
        postAction(new Action() {

            @Override
            public void run() throws IOException {

                InputStream is = null;
                OutputStream os = null;

                Uri uri = intent.getData();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                    // Keeps read and write access to the chosen folder across app restarts.
                    int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                }

                DocumentFile pathResolver = DocumentFile.fromTreeUri(ImageViewerActivity.this, uri);
                // Creates a new document with the image's MIME type and display name inside the
                // chosen folder tree.
                pathResolver = pathResolver.createFile(mimeType, fileName);

                os = getContentResolver().openOutputStream(pathResolver.getUri());

                try {

                    is = new BufferedInputStream(new FileInputStream(imageFile), 16 * 1024);
                    // Copies the file in 16 KB chunks until read returns -1. The finally block
                    // closes the output stream even when a write fails.
                    byte[] ioBuffer = new byte[16 * 1024];
                    int l;
                    while ((l = is.read(ioBuffer)) != -1)
                        os.write(ioBuffer, 0, l);

                    os.flush();

                } finally {
                    os.close();
                    AppUtils.closeQuietly(is);
                }

                // When the saved document's path can be resolved it is shown in the message;
                // otherwise a generic saved message is shown.
                String completePath = AppUtils.getFilePathFromUri(pathResolver.getUri());

                if (completePath != null)
                    AppUtils.showFormattedMessage(R.string.template_file_saved, completePath);
                else
                    AppUtils.showMessage(R.string.file_saved);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back goes through showInterstitialOrFinish rather than closing directly.
        showInterstitialOrFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // The width changes with rotation, so narrowness and the rotate button are checked again
        // and the zoomable view lays itself out again.
        updateRotateVisibility();

        if (imageView instanceof ZoomableImageView)
            ((ZoomableImageView)imageView).refreshLayout();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        // Local themes
        themeModeA = AdsState.getThemeMode();
        // The current theme mode and pending scheme are saved and replaced with DARK and
        // IMAGE_VIEWER before super.onCreate runs; closeScreen restores them.
        AdsState.setThemeMode(ThemeMode.DARK);
        colorSchemeB = AdsState.getPendingScheme();
        AdsState.setPendingScheme(ColorScheme.IMAGE_VIEWER);
        super.onCreate(bundle);

        // Lets content draw into the display cutout: on every edge from Android 11, and on short
        // edges on Android 9 and 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            WindowParamsCompat.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            WindowParamsCompat.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // Set the status bar color
            final Window window = getWindow();
            // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
            // and FLAG_TRANSLUCENT_STATUS is cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(ImageViewerActivity.this, R.color.image_viewer_status_bar));

            // Update the appearance of the status bar
            getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        }

        setContentView(R.layout.activity_image_viewer);
        setupViews();

        // contentContainer's height follows the bottom system-bar inset, so a 48 px navigation bar
        // gives it a height of 48 px. The insets are passed on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(
                getWindow().getDecorView().findViewById(android.R.id.content),
                new OnApplyWindowInsetsListener() {

                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View pView, WindowInsetsCompat pInsets) {

                        Insets inset = pInsets.getInsets( WindowInsetsCompat.Type.systemBars());
                        contentContainer.getLayoutParams().height = inset.bottom;
                        return pInsets;
                    }
                }
        );

        // Draws behind the system bars: with setDecorFitsSystemWindows(false) on Android 11 and
        // later, and with the layout flags on earlier releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            getWindow().setDecorFitsSystemWindows(false);
        else
            getWindow().getDecorView().setSystemUiVisibility(getFullscreenFlags());

        // On KitKat and older, the toolbar is pushed down by the status bar height by hand.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight();

        // Read after the switch to DARK above; it selects the toolbar icon tint below.
        themeModeB = AdsState.getThemeMode();

        // Path of the image to show. The same file is opened, shared, copied and finally deleted
        // on close.
        imageFile = new File(getIntent().getStringExtra(StringDecoder.decode(-23917394209444L)));
        fileName = getIntent().getStringExtra(StringDecoder.decode(-23938869045924L));
        mimeType = getIntent().getStringExtra(StringDecoder.decode(-23956048915108L));
        updateRotateVisibility();

        // For this MIME type, the layout's imageView is replaced in rootLayout by a new centered
        // ImageView holding a GifDrawable of the file. If that fails, the error is logged and the
        // layout view stays in place.
        if (mimeType.contains(StringDecoder.decode(-23977523751588L))) {

            try {

                rotateButton.setVisibility(View.GONE);
                final ImageView gifImageView;
                gifImageView = new ImageView(ImageViewerActivity.this);
                gifImageView.setImageDrawable(new GifDrawable(imageFile));
                rootLayout.removeView(imageView);
                rootLayout.addView(gifImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams)gifImageView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

            } catch (Exception e) {
                LOG.error(StringDecoder.decode(-23994703620772L), e);
            }

            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bitmapOptions);

            // NOTE: Above Bitmap Not Visible, Only there so that
            // we could access the decoded image's width & height !
        } else {

            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bitmapOptions);

            // A failed decode leaves the view empty and bitmap null.
            if (bitmap != null) {

                RecyclingDrawable recyclingDrawable = new RecyclingDrawable(bitmap, ImageViewerActivity.this);
                imageView.setImageDrawable(recyclingDrawable);
            }
        }

        // Tints the first ImageView of each ViewGroup child of the toolbar according to the theme
        // mode. Children that are not ViewGroups, or whose first child is not an ImageView, are
        // left as they are.
        for (int i = 0; i < topBar.getChildCount(); i ++) {

            final View child = topBar.getChildAt(i);

            if (child instanceof ViewGroup) {

                final ViewGroup viewGroup = (ViewGroup)child;

                if (viewGroup.getChildCount() > 0 && viewGroup.getChildAt(0) instanceof ImageView) {

                    final ImageView childImageView = (ImageView)viewGroup.getChildAt(0);

                    if (ThemeMode.LIGHT.equals(themeModeB))
                        childImageView.setColorFilter(ContextCompat.getColor(ImageViewerActivity.this, R.color.toolbar_icon_light), PorterDuff.Mode.SRC_ATOP);
                    else if (ThemeMode.DARK.equals(themeModeB))
                        childImageView.setColorFilter(ContextCompat.getColor(ImageViewerActivity.this, R.color.toolbar_icon_dark), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        final View.OnClickListener toggleVisibilityListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (topBar.getVisibility() == View.VISIBLE)
                    hideSystemUi();
                else
                    showSystemUi();
            }
        };

        rootLayout.setOnClickListener(toggleVisibilityListener);
        imageView.setOnClickListener(toggleVisibilityListener);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInterstitialOrFinish();
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The text after the last occurrence of the decoded separator in the MIME type,
                // upper-cased, is sent as the name shown on the info screen.
                final String fileExtension = mimeType.substring(mimeType.lastIndexOf(StringDecoder.decode(-21031176186532L)) + 1).toUpperCase();
                final long fileSize = imageFile.length();
                // -1 is sent when no bitmap was decoded, so the info screen shows "?" for
                // dimensions.
                int imageWidth = -1;
                int imageHeight = -1;

                if (bitmap != null) {
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                }

                Intent intent = new Intent(ImageViewerActivity.this, ImageInfoActivity.class);
                intent.putExtra(StringDecoder.decode(-21039766121124L), fileExtension);
                intent.putExtra(StringDecoder.decode(-21061240957604L), fileSize);
                intent.putExtra(StringDecoder.decode(-21082715794084L), imageWidth);
                intent.putExtra(StringDecoder.decode(-21104190630564L), imageHeight);
                startActivity(intent);
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The FileProvider authority is the package name plus a fixed suffix. The content
                // URI and the read grant let the chosen app open the private file.
                final String authority = getPackageName() + StringDecoder.decode(-18909462342308L);
                final Uri privateFileURI = FileProvider.getUriForFile(getApplicationContext(), authority, imageFile);
                Intent intent = new Intent(StringDecoder.decode(-18969591884452L));
                intent.setDataAndType(privateFileURI, mimeType);
                intent.putExtra(StringDecoder.decode(-19115620772516L), mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ImageViewerActivity.this.startActivity(Intent.createChooser(intent, getString(R.string.file_open_via)));
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the same authority scheme as open, but the file URI travels in an extra
                // instead of as the intent's data.
                final String authority = getPackageName() + StringDecoder.decode(-11483463887524L);
                final Uri privateFileURI = FileProvider.getUriForFile(getApplicationContext(), authority, imageFile);
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(-11543593429668L));
                intent.putExtra(StringDecoder.decode(-11659557546660L), privateFileURI);
                intent.setType(mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ImageViewerActivity.this.startActivity(Intent.createChooser(intent, getString(R.string.file_share_via)));
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // From Lollipop on, the user picks a folder, and the copy continues in
                // onActivityResult under request code 9459.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Intent intent = new Intent(StringDecoder.decode(-5964430912164L));
                    intent.putExtra(StringDecoder.decode(-6140524571300L), true);
                    startActivityForResult(intent, 9459);
                    return;
                }

                // Older releases copy directly to a path built from the external storage directory
                // and the file name, and fail with a user-facing error when that directory is
                // missing or not writable.
                final File storageDir = Environment.getExternalStorageDirectory();

                if (storageDir == null || !storageDir.exists() || !storageDir.canWrite())
                    throw new UserFacingException(R.string.exception_external_storage_not_writable);

                final File dest = new File(storageDir.getAbsolutePath() + StringDecoder.decode(-6295143393956L) + fileName);
                try {
                    AppUtils.copyFile(imageFile, dest);
                } catch (IOException e) {
                    // Rethrown unchecked because onClick cannot declare IOException.
                    throw new java.io.UncheckedIOException(e);
                }
                AppUtils.showFormattedMessage(R.string.template_file_saved, dest.getAbsolutePath());
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap turns the shown image another 90 degrees clockwise.
                rotateClockwise();
            }
        });
    }
}
