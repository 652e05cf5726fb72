package ads2;

/**
 * Impression and click counters of one ad source and format (AdsState.getAdCounters()). The
 * native-ad code records them as mimeType (source), url (format), width (impressions) and height
 * (clicks); the house interstitial as placement, kind, impressions and clicks.
 */
public class ImageSpec {

    public String mimeType;
    public String url;
    public int width;
    public int height;

    public String placement;
    public String kind;
    public int impressions;
    public int clicks;
}
