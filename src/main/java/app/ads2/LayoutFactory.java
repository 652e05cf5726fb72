/*
 * Builds a RelativeLayout for a context from TextButtonSpec settings.
 */
package app.ads2;

import android.content.Context;
import android.widget.RelativeLayout;

public interface LayoutFactory {
    RelativeLayout createLayout(Context context, TextButtonSpec settings);
}
