package ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's missing banner view (the platform helper names it; the app shows no
 * SDK banner).
 */
public class AdRequest extends FrameLayout {
    public AdRequest(Context context) {
        super(context);
    }
}
