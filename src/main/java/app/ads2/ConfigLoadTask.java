/*
 * Sends the suggest request under the key "ai", passes the reply bytes to X_2.g and returns the
 * result as a PrefsContainer. onPostExecute then passes its pref to Globals.shared.applyUpdate.
 * Any exception during the send, cast or check yields null, so no update is applied.
 */
package app.ads2;

import app.analytics.PrefsContainer;
import app.analytics.SuggestRequest;
import app.internal.BackgroundTask;
import app.net.RequestClient;
import com.appbrain.d.G0_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.k_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.m_2;

public final class ConfigLoadTask extends BackgroundTask {
    public final SuggestRequest request;

    public ConfigLoadTask(SuggestRequest suggestRequest) {
        super();
        this.request = suggestRequest;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        try {
            RequestClient instance = RequestBuilderProvider.getInstance();
            SuggestRequest suggestRequest = this.request;
            l0_2 storage = PrefsContainer.parser();
            byte[] build = instance.send(suggestRequest, "ai");
            X_2 parse;
            // No reply bytes gives a null result, which onPostExecute ignores.
            if (build == null) {
                parse = null;
            } else {
                // The cast fails with ClassCastException if the storage is not an S_2, and the
                // catch below turns that into null.
                S_2 storageImpl = (S_2) storage;
                k_2 registry = S_2.b;
                parse = X_2.g(storageImpl.a, build, build.length, registry);
                // reject messages that are not fully initialized
                if (parse != null && !X_2.l(parse, true)) {
                    Throwable e = new m_2();
                    throw new G0_2(e.getMessage());
                }
            }
            return (PrefsContainer) parse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        PrefsContainer prefsContainer = (PrefsContainer) obj;
        // The update applies only to a non-null container that has a pref.
        if (prefsContainer != null && prefsContainer.hasPref()) {
            Globals.shared.applyUpdate(prefsContainer.getPref());
        }
    }
}
