/*
 * Shows a long toast saying the SDK's ProGuard configuration needs changes; as a Runnable it can
 * be posted to a thread with a Looper, which a toast requires.
 */
package app.ads2;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;

    public ToastRunnable(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.context, "The AppBrain SDK requires changes to your ProGuard config!", Toast.LENGTH_LONG).show();
    }
}
