/*
 * Base for view builders; hasCustomLayout records which constructor was used: false for the
 * no-argument one, true for the int one, whose value is not read.
 */
package app.ads2;

import android.content.Context;
import android.view.View;

public abstract class ViewFactory {
    public final boolean hasCustomLayout;

    public abstract View createView(Context context, AdRequestParams params);

    public ViewFactory() {
        hasCustomLayout = false;
    }

    public ViewFactory(int i) {
        hasCustomLayout = true;
    }
}
