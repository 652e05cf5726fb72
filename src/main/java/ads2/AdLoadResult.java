package ads2;

import android.graphics.Bitmap;

/**
 * A promo or house ad as loaded from the server: its texts, links and images.
 */
public class AdLoadResult {

    public String title;
    public String description;
    public String body;
    public String link;
    public String iconUrl;
    public String imageUrl;
    public String bannerUrl;
    public String clickUrl;
    public String ctaText;
    public String videoPath;
    public Bitmap iconBitmap;
    public Bitmap mediaBitmap;
}
