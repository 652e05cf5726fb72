package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import co.caldeto.messenger.R;
import customview.ZoomableImageView;
import strings.StringDecoder;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image viewer, opened as the conversation opens an image attachment, and its info screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {

    private Context app;
    private File image;

    @Before
    public void setUp() throws IOException {
        ConvTests.openStores();
        app = RuntimeEnvironment.getApplication();
        image = new File(app.getCacheDir(), "open-photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", image);
    }

    @After
    public void tearDown() {
        ConvTests.closeStores();
    }

    private ImageViewerActivity open(String mimeType) {
        Intent intent = new Intent(app, ImageViewerActivity.class);
        intent.putExtra(StringDecoder.decode(-23917394209444L), image.getAbsolutePath());
        intent.putExtra(StringDecoder.decode(-23938869045924L), "photo.png");
        intent.putExtra(StringDecoder.decode(-23956048915108L), mimeType);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    private static Bitmap shown(ImageViewerActivity viewer) {
        return ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.image_view)).getDrawable()).getBitmap();
    }

    @Test
    public void showsTheImageRotatesItAndSendsWhatItMeasuredToTheInfoScreen() {
        ImageViewerActivity viewer = open("image/png");
        assertTrue(viewer.findViewById(R.id.image_view) instanceof ZoomableImageView);
        assertEquals(40, shown(viewer).getWidth());

        viewer.findViewById(R.id.button_rotate).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(20, shown(viewer).getWidth());
        assertEquals(40, shown(viewer).getHeight());

        viewer.findViewById(R.id.button_info).performClick();
        Intent info = shadowOf(viewer).getNextStartedActivity();
        // The extension is what follows a hidden separator; without it, the whole type.
        assertEquals("IMAGE/PNG", info.getStringExtra(StringDecoder.decode(-21039766121124L)));
        assertEquals(image.length(), info.getLongExtra(StringDecoder.decode(-21061240957604L), -1));

        // The info screen reads each value under an id of its own: it shows its defaults.
        ImageInfoActivity screen = Robolectric.buildActivity(ImageInfoActivity.class, info).setup().get();
        assertEquals("", value(screen, types.SettingsItem.NAME));
        assertEquals(String.format(java.util.Locale.ENGLISH, StringDecoder.decode(-10306642848420L), -1L),
                value(screen, types.SettingsItem.SIZE));
        // Unknown (-1) dimensions are shown as unknown.
        assertEquals("?", value(screen, types.SettingsItem.DIMENSIONS));
    }

    private static String value(ImageInfoActivity screen, types.SettingsItem item) {
        return ((TextView) screen.findViewById(item.getViewId()).findViewById(R.id.value_view)).getText().toString();
    }

    @Test
    public void openWithAndShareHandTheFileToOtherAppsThroughTheFileProvider() {
        ImageViewerActivity viewer = open("image/png");

        viewer.findViewById(R.id.button_open).performClick();
        Intent open = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(StringDecoder.decode(-18969591884452L), open.getAction());
        assertEquals("image/png", open.getType());
        assertEquals(app.getPackageName() + StringDecoder.decode(-18909462342308L), open.getData().getAuthority());

        viewer.findViewById(R.id.button_share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(StringDecoder.decode(-11543593429668L), share.getAction());
        assertEquals("image/png", share.getType());
    }
}
