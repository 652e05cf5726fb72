package com.appbrain;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the ad SDK's missing background service (the manifest check asks for it). It has
 * no work of its own here.
 */
public class AppBrainService extends IntentService {
    public AppBrainService() {
        super("AppBrainService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
