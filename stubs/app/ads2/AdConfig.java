package app.ads2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appbrain.AppBrainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's missing ad configuration and screen launcher: which activities are
 * the SDK's own (isCounted), the registered ad configurations (none here), and launch /
 * showHolder, which start the SDK's activity with the screen's extras.
 */
public final class AdConfig {
    public static final List configs = Collections.synchronizedList(new ArrayList());
    public static final List entries = Collections.synchronizedList(new ArrayList());

    private AdConfig() {
    }

    /** The SDK's own activities are not counted as the app's. */
    public static boolean isCounted(Activity activity) {
        return activity instanceof AppBrainActivity;
    }

    public static void launch(Activity activity, Bundle extras, Object screenType) {
        Intent intent = new Intent(activity, AppBrainActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static void showHolder(Activity activity, ListenerHolder holder) {
        Bundle extras = new Bundle();
        extras.putString("screen", "offerwall");
        launch(activity, extras, null);
    }
}
