/*
 * Package-private IntentService base that only forwards the worker thread name.
 */
package co.caldeto.messenger.service;

import android.app.IntentService;

abstract class BaseIntentService extends IntentService {
    public BaseIntentService(String name) {
        super(name);
    }
}
