package com.appbrain;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad SDK's missing activity, which hosts its full-screen ads. Its screens are
 * not in the tree and no ad server is reached, so it closes at once.
 */
public class AppBrainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
